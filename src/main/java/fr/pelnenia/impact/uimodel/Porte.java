package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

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

	/** Id of the gate in the data file. */
	@XmlAttribute
	protected int gateId;
	/** Id of the gate this gate is synchronised on, null when it is not synchronised. */
	@XmlAttribute
	protected Integer synchroGateId;

	public int getGateId()
	{
		return gateId;
	}

	public void setGateId(int value)
	{
		this.gateId = value;
	}

	public Integer getSynchroGateId()
	{
		return synchroGateId;
	}

	public void setSynchroGateId(Integer value)
	{
		this.synchroGateId = value;
	}
}
