package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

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

	/** Colours of the map, by increasing value. */
	protected List<ColorMapEntry> entry;

	public List<ColorMapEntry> getEntry()
	{
		if (entry == null)
		{
			entry = new ArrayList<>();
		}
		return entry;
	}
}
