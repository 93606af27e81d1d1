package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * File representing Indicators file.
 */
public class IndicatorsFile<C extends IndicatorsFileController> extends AImpactDataFile
{

	/**
	 * Instantiates a new indicators file.
	 *
	 * @param impactDataFile
	 *            the indicators file
	 */
	public IndicatorsFile(final File impactDataFile)
	{
		// Every indicators file is bound to the one shared IndicatorsFileController instance.
		super(IndicatorsFileController.getSingleton(), impactDataFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(final File file)
	{
		// Returns the same type, so files made from this one keep the indicators controller.
		return new IndicatorsFile<>(file);
	}

}
