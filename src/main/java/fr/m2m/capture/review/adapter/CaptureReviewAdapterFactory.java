package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;

/**
 * Gives the model file helper the model classes that the Capture Review API reads.
 */
public class CaptureReviewAdapterFactory
{
	/**
	 * @return the root classes of the files that an acquisition and a palette hold
	 */
	public Class<?>[] getModelClasses()
	{
		return new Class<?>[] { Impact.class, JobDetails.class, Indications.class, ColorMap.class };
	}
}
