package fr.m2m.capture.review.indications;

import fr.pelnenia.impact.uimodel.Indication;

/**
 * An indication read from the indications file of the acquisition.
 */
public class IndicationImpl implements IIndication
{
	private final Indication indication;

	public IndicationImpl(Indication indication)
	{
		this.indication = indication;
	}

	@Override
	public String getName()
	{
		return this.indication.getName();
	}

	@Override
	public String getComment()
	{
		return this.indication.getComment();
	}
}
