package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Colour map (palette file and part of the palettes). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class ColorMap
{
	protected EnumColorMode colorMode;

	public EnumColorMode getColorMode()
	{
		return colorMode;
	}

	public void setColorMode(EnumColorMode value)
	{
		this.colorMode = value;
	}
}
