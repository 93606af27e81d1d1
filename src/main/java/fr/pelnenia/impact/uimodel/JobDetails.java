/*
 * Root JAXB element for a job, grouping its report fields and its recording settings. It is also
 * reached from the settings part of the root model.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Job details: report fields and recording settings. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class JobDetails
{
	protected JobFields jobFields;
	protected JobRecording jobRecording;

	public JobFields getJobFields()
	{
		return jobFields;
	}

	public void setJobFields(JobFields value)
	{
		this.jobFields = value;
	}

	public JobRecording getJobRecording()
	{
		return jobRecording;
	}

	public void setJobRecording(JobRecording value)
	{
		this.jobRecording = value;
	}
}
