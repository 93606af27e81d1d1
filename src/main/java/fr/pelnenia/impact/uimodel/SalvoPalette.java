package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Palettes of a salvo. */
@XmlAccessorType(XmlAccessType.FIELD)
public class SalvoPalette
{
	protected ColorMap ampColorMap;

	public ColorMap getAmpColorMap()
	{
		return ampColorMap;
	}

	public void setAmpColorMap(ColorMap value)
	{
		this.ampColorMap = value;
	}
}
