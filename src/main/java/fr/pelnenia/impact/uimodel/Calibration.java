package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Calibration part of the root model: the salvos. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Calibration
{
	protected Rafales rafales;

	public Rafales getRafales()
	{
		return rafales;
	}

	public void setRafales(Rafales value)
	{
		this.rafales = value;
	}
}
