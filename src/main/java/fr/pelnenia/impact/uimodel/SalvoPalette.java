package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

import java.util.ArrayList;
import java.util.List;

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

	/** Salvo these palettes are for (its index among the salvos). */
	@XmlAttribute
	protected int salvoId;
	/** Palettes of the gates of the salvo. */
	protected List<GatePalette> gatePalette;

	public int getSalvoId()
	{
		return salvoId;
	}

	public void setSalvoId(int value)
	{
		this.salvoId = value;
	}

	public List<GatePalette> getGatePalette()
	{
		if (gatePalette == null)
		{
			gatePalette = new ArrayList<>();
		}
		return gatePalette;
	}
}
