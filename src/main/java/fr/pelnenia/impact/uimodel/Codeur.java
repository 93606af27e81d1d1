package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Coder (equipment file and part of the root model); the kind is chosen by xsi:type. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
@XmlSeeAlso({CodeurMeca.class, CodeurTemps.class})
public abstract class Codeur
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
