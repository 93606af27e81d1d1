/*
 * Root JAXB element listing the indications of an acquisition.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/** Indications file: the indications of an acquisition. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Indications
{
	protected List<Indication> indication;

	public List<Indication> getIndication()
	{
		// The list is created lazily, so callers always get a live list to add to, even when the
		// XML had no entries.
		if (indication == null)
		{
			indication = new ArrayList<>();
		}
		return indication;
	}
}
