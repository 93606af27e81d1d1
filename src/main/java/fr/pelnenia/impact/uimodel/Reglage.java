/*
 * JAXB bean for the settings part of the root model, holding job details, motion and the palettes
 * of each salvo. ImpactTools searches the palette list by salvo id.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** Settings part of the root model: job details and motion. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Reglage
{
	protected JobDetails jobDetails;
	protected Motion motion;

	public JobDetails getJobDetails()
	{
		return jobDetails;
	}

	public void setJobDetails(JobDetails value)
	{
		this.jobDetails = value;
	}

	public Motion getMotion()
	{
		return motion;
	}

	public void setMotion(Motion value)
	{
		this.motion = value;
	}

	/** Palettes of the salvos. */
	protected List<SalvoPalette> salvoPalette;

	public List<SalvoPalette> getSalvoPalette()
	{
		// Lazy creation lets palette searches run over an empty list instead of hitting null.
		if (salvoPalette == null)
		{
			salvoPalette = new ArrayList<>();
		}
		return salvoPalette;
	}
}
