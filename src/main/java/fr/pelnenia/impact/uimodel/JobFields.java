/*
 * JAXB wrapper around the list of report fields of a job.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** List of the report fields of a job. */
@XmlAccessorType(XmlAccessType.FIELD)
public class JobFields
{
	protected List<JobField> fields;

	public List<JobField> getFields()
	{
		// Creating the list on first access gives callers a non-null list to fill.
		if (fields == null)
		{
			fields = new ArrayList<>();
		}
		return fields;
	}
}
