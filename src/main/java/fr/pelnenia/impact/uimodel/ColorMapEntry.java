/*
 * Holds one stop of a colour map, a value and its red, green and blue. Each field is written as an
 * XML attribute of the entry element rather than a child element, so renaming a field changes the
 * attribute name.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/** Colour of a colour map at a value (red, green and blue from 0 to 255). */
@XmlAccessorType(XmlAccessType.FIELD)
public class ColorMapEntry
{
	@XmlAttribute
	protected double value;
	@XmlAttribute
	protected int red;
	@XmlAttribute
	protected int green;
	@XmlAttribute
	protected int blue;

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public int getRed()
	{
		return red;
	}

	/**
	 * The colour setters store any int they get; nothing here holds them to 0 to 255.
	 */
	public void setRed(int value)
	{
		this.red = value;
	}

	public int getGreen()
	{
		return green;
	}

	public void setGreen(int value)
	{
		this.green = value;
	}

	public int getBlue()
	{
		return blue;
	}

	public void setBlue(int value)
	{
		this.blue = value;
	}
}
