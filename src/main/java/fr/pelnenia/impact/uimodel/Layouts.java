/*
 * Root JAXB element of a layouts file, holding just the software version that created it. That
 * version is null when its element is absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Layouts file. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Layouts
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
