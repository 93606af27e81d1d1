/*
 * JAXB bean recording which software version wrote a model and on which date. Both are kept as
 * plain strings, with no parsing or format check.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Software version and date a model was written with. */
@XmlAccessorType(XmlAccessType.FIELD)
public class SoftwareVersion
{
	protected String softwareVersion;
	protected String date;

	public String getSoftwareVersion()
	{
		return softwareVersion;
	}

	public void setSoftwareVersion(String value)
	{
		this.softwareVersion = value;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String value)
	{
		this.date = value;
	}
}
