package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Transducer (equipment file and part of the root model). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Transducer
{
	/** Position of the transducer along the scanning axis, relative to the scanner (mm). */
	protected double scanOffset;
	/** Position of the transducer along the increment axis, relative to the scanner (mm). */
	protected double indexOffset;
	/** Turn of the transducer from the scanner axes (degrees). */
	protected double skew;
	protected SoftwareVersion creationVersion;
	protected String transducerID;
	protected Sonde sonde;

	public SoftwareVersion getCreationVersion()
	{
		return creationVersion;
	}

	public void setCreationVersion(SoftwareVersion value)
	{
		this.creationVersion = value;
	}

	public String getTransducerID()
	{
		return transducerID;
	}

	public void setTransducerID(String value)
	{
		this.transducerID = value;
	}

	public Sonde getSonde()
	{
		return sonde;
	}

	public void setSonde(Sonde value)
	{
		this.sonde = value;
	}

	public double getScanOffset()
	{
		return scanOffset;
	}

	public void setScanOffset(double value)
	{
		this.scanOffset = value;
	}

	public double getIndexOffset()
	{
		return indexOffset;
	}

	public void setIndexOffset(double value)
	{
		this.indexOffset = value;
	}

	public double getSkew()
	{
		return skew;
	}

	public void setSkew(double value)
	{
		this.skew = value;
	}
}
