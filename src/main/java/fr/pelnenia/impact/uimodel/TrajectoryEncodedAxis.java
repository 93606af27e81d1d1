package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Axis driven by a coder. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TrajectoryEncodedAxis extends TrajectoryAxis
{
	/** Index, among a frame's coder values, of the coder driving this axis. */
	protected int coderIndex;
	/** True when the coder counts down as the axis goes up. */
	protected boolean inverted;

	public int getCoderIndex()
	{
		return coderIndex;
	}

	public void setCoderIndex(int value)
	{
		this.coderIndex = value;
	}

	public boolean isInverted()
	{
		return inverted;
	}

	public void setInverted(boolean value)
	{
		this.inverted = value;
	}
}
