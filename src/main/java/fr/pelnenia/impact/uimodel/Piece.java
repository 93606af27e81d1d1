package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Specimen (equipment file and part of the root model). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Piece
{
	protected SoftwareVersion creationVersion;

	public SoftwareVersion getCreationVersion()
	{
		return creationVersion;
	}

	public void setCreationVersion(SoftwareVersion value)
	{
		this.creationVersion = value;
	}
}
