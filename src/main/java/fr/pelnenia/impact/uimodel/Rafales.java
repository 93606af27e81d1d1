/*
 * JAXB wrapper for the salvos. ImpactReferenceTools indexes this list by salvo id, so the order of
 * entries matters.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** List of the salvos. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Rafales
{
	protected List<Rafale> rafale;

	public List<Rafale> getRafale()
	{
		if (rafale == null)
		{
			rafale = new ArrayList<>();
		}
		return rafale;
	}
}
