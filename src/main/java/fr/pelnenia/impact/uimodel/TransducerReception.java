package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Transducer a salvo receives with. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TransducerReception
{
	protected String transducerID;

	public String getTransducerID()
	{
		return transducerID;
	}

	public void setTransducerID(String value)
	{
		this.transducerID = value;
	}

	/** Number of elements the salvo receives with. */
	protected int elementCount;
	/** Digitising frequency of the received signals (MHz). */
	protected double samplingFrequency;

	public int getElementCount()
	{
		return elementCount;
	}

	public void setElementCount(int value)
	{
		this.elementCount = value;
	}

	public double getSamplingFrequency()
	{
		return samplingFrequency;
	}

	public void setSamplingFrequency(double value)
	{
		this.samplingFrequency = value;
	}
}
