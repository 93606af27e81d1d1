/*
 * JAXB bean pairing two color maps with the id of the gate they belong to. The id is an XML
 * attribute, while the maps are child elements.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

/** Palettes of a gate. */
@XmlAccessorType(XmlAccessType.FIELD)
public class GatePalette
{
	/**
	 * Either map stays null when its element is missing from the XML.
	 */
	protected ColorMap tofColorMap;
	protected ColorMap depthColorMap;

	public ColorMap getTofColorMap()
	{
		return tofColorMap;
	}

	public void setTofColorMap(ColorMap value)
	{
		this.tofColorMap = value;
	}

	public ColorMap getDepthColorMap()
	{
		return depthColorMap;
	}

	public void setDepthColorMap(ColorMap value)
	{
		this.depthColorMap = value;
	}

	/** Gate these palettes are for (its id in the data file). */
	@XmlAttribute
	protected int gateId;

	public int getGateId()
	{
		return gateId;
	}

	public void setGateId(int value)
	{
		this.gateId = value;
	}
}
