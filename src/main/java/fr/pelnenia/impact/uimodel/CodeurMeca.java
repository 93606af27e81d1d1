package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Mechanical (encoder) coder. */
@XmlAccessorType(XmlAccessType.FIELD)
public class CodeurMeca extends Codeur
{
	/** Coder steps per mm. */
	protected double resolution;
	/** True for a sine-arm scanner. */
	protected boolean brasSinus;

	public double getResolution()
	{
		return resolution;
	}

	public void setResolution(double value)
	{
		this.resolution = value;
	}

	public boolean isBrasSinus()
	{
		return brasSinus;
	}

	public void setBrasSinus(boolean value)
	{
		this.brasSinus = value;
	}
}
