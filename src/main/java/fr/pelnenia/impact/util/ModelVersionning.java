package fr.pelnenia.impact.util;

import fr.m2m.capture.review.CaptureReviewInformation;
import fr.pelnenia.impact.core.utils.io.AImpactDataFileController;
import fr.pelnenia.impact.uimodel.Impact;

import java.io.IOException;

/**
 * Checks that a loaded model was written in a model version this software reads.
 */
public final class ModelVersionning
{
	private ModelVersionning()
	{
	}

	/**
	 * A model is read when its version, written on its root element, is neither newer than this
	 * software nor older than the oldest supported version.
	 *
	 * @param impact the loaded model
	 * @param version the model version read from the file before loading, null when absent
	 * @throws IOException when the model or its version is missing, or the version is not read
	 */
	public static void validateModel(Impact impact, String version) throws IOException
	{
		if (impact == null)
		{
			throw new IOException("No model to validate");
		}
		if (version == null)
		{
			throw new IOException("The model has no version");
		}
		String softwareVersion = CaptureReviewInformation.get().getCaptureSoftwareVersion();
		if (VersionTools.compare(version, softwareVersion) > 0)
		{
			throw new IOException("Model version " + version + " is newer than " + softwareVersion);
		}
		if (VersionTools.compare(version, AImpactDataFileController.OLDEST_SUPPORTED_VERSION) < 0)
		{
			throw new IOException("Model version " + version + " is older than " + AImpactDataFileController.OLDEST_SUPPORTED_VERSION);
		}
	}
}
