/*
 * JAXB wrapper for the gates of a salvo, which GateTools scans by gate id.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** List of the gates of a salvo. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Portes
{
	protected List<Porte> porte;

	public List<Porte> getPorte()
	{
		// The list is created on first access, so it is never null.
		if (porte == null)
		{
			porte = new ArrayList<>();
		}
		return porte;
	}
}
