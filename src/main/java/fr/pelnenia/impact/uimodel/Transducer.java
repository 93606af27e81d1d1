package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Transducer (equipment file and part of the root model). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Transducer
{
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
}
