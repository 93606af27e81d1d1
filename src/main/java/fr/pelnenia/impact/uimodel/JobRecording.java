/*
 * JAXB bean carrying a single int compression factor for a job's recording settings. It reads as 0
 * when the element is absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Recording settings of a job. */
@XmlAccessorType(XmlAccessType.FIELD)
public class JobRecording
{
	protected int factorCompression;

	public int getFactorCompression()
	{
		return factorCompression;
	}

	public void setFactorCompression(int value)
	{
		this.factorCompression = value;
	}
}
