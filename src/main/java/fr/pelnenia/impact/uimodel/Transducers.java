/*
 * JAXB wrapper for the transducers of the model, searched by id in ImpactReferenceTools.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** List of the transducers. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Transducers
{
	protected List<Transducer> transducer;

	public List<Transducer> getTransducer()
	{
		// Creating the list lazily keeps it non-null for searches.
		if (transducer == null)
		{
			transducer = new ArrayList<>();
		}
		return transducer;
	}
}
