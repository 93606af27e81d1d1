/*
 * JAXB bean for a salvo's digitising window. Its start and length along the sound path are stored
 * as two doubles that default to 0 when absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Digitising window of a salvo (sound path start and length). */
@XmlAccessorType(XmlAccessType.FIELD)
public class RafaleParamAcq
{
	protected double depart;
	protected double profondeur;

	public double getDepart()
	{
		return depart;
	}

	public void setDepart(double value)
	{
		this.depart = value;
	}

	public double getProfondeur()
	{
		return profondeur;
	}

	public void setProfondeur(double value)
	{
		this.profondeur = value;
	}
}
