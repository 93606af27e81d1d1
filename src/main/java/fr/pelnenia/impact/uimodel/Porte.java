package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Gate of a salvo: detection mode, threshold and range. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Porte
{
	protected EnumModeDetection detection;
	protected Threshold threshold;
	protected Range range;

	public EnumModeDetection getDetection()
	{
		return detection;
	}

	public void setDetection(EnumModeDetection value)
	{
		this.detection = value;
	}

	public Threshold getThreshold()
	{
		return threshold;
	}

	public void setThreshold(Threshold value)
	{
		this.threshold = value;
	}

	public Range getRange()
	{
		return range;
	}

	public void setRange(Range value)
	{
		this.range = value;
	}
}
