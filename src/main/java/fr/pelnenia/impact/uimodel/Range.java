package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Range of a gate, from start to end; the kind says what start and end measure. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({DepthRange.class, SoundpathRange.class})
public abstract class Range
{
	protected double start;
	protected double end;

	public double getStart()
	{
		return start;
	}

	public void setStart(double value)
	{
		this.start = value;
	}

	public double getEnd()
	{
		return end;
	}

	public void setEnd(double value)
	{
		this.end = value;
	}

	/**
	 * Copies this range.
	 *
	 * @return a new range of the same kind with the same bounds
	 */
	public abstract Range deepClone();

	/** Copies the bounds of this range into the given new range and returns it. */
	protected <T extends Range> T copyInto(T copy)
	{
		copy.start = start;
		copy.end = end;
		return copy;
	}
}
