/*
 * JAXB bean for one indication, holding a name and a free comment as child elements.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Indication found in an acquisition. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Indication
{
	/**
	 * Each value is null when its element is absent from the XML.
	 */
	protected String name;
	protected String comment;

	public String getName()
	{
		return name;
	}

	public void setName(String value)
	{
		this.name = value;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String value)
	{
		this.comment = value;
	}
}
