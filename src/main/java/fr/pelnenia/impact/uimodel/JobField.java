/*
 * JAXB bean for one report field: a type, a localized name and the field's value as text, all
 * stored as child elements.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Report field of a job. */
@XmlAccessorType(XmlAccessType.FIELD)
public class JobField
{
	/**
	 * Each field stays null when its element is missing from the XML.
	 */
	protected EnumJobFieldType fieldType;
	protected String localizedName;
	protected String fieldValue;

	public EnumJobFieldType getFieldType()
	{
		return fieldType;
	}

	public void setFieldType(EnumJobFieldType value)
	{
		this.fieldType = value;
	}

	public String getLocalizedName()
	{
		return localizedName;
	}

	public void setLocalizedName(String value)
	{
		this.localizedName = value;
	}

	public String getFieldValue()
	{
		return fieldValue;
	}

	public void setFieldValue(String value)
	{
		this.fieldValue = value;
	}
}
