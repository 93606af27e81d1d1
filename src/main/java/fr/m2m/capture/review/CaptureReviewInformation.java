package fr.m2m.capture.review;

import fr.pelnenia.impact.util.VersionTools;

/**
 * This class contains all information relative to the Capture software.
 * It may be accessed through a singleton.
 */
public class CaptureReviewInformation {

	/**
	 * CaptureSoftwareVersion
	 */
	private final String captureSoftwareVersion = "4.1";
	/**
	 * CaptureReviewApiVersion
	 */
	private final String captureReviewApiVersion = "1.8";
	/**
	 * Release date
	 */
	private final String releaseDate           = "25-04-2023";
	/**
	 * CaptureSoftwareVersionId
	 */
	private final long  captureSoftwareVersionId = VersionTools.getSoftwareVersionValue(captureSoftwareVersion);
	/**
	 * CaptureReviewApiVersionId
	 */
	private final long  captureReviewApiVersionId = VersionTools.getSoftwareVersionValue(captureReviewApiVersion);
	
	/**
	 * Constructor
	 */
	private CaptureReviewInformation(){
		// nothing to do
	}
	
	/**
	 * Singleton instance
	 */
	private final static CaptureReviewInformation INSTANCE = new CaptureReviewInformation();
	
	/**
	 * Static getter to access to the singular instance of the class
	 * 
	 * @return The singular instance
	 */
	public static CaptureReviewInformation get() {
		// The instance is created when the class is initialised, so every call returns the same
		// object.
		return INSTANCE;
	}
	
	/**
	 * @return the CaptureSoftwareVersion
	 */
	public final String getCaptureSoftwareVersion() {
		return captureSoftwareVersion;
	}

	/**
	 * @return the CaptureReviewApiVersion
	 */
	public final String getCaptureReviewApiVersion() {
		return captureReviewApiVersion;
	}

	/**
	 * @return the ReleaseDate
	 */
	public final String getReleaseDate() {
		return releaseDate;
	}

	/**
	 * @return the CaptureSoftwareVersionId
	 */
	public final long getCaptureSoftwareVersionId() {
		// The value is derived by VersionTools from the software version string when the instance
		// is built, so editing that string changes this id.
		return captureSoftwareVersionId;
	}

	/**
	 * @return the CaptureReviewApiVersionId
	 */
	public final long getCaptureReviewApiVersionId() {
		// The value is derived from the API version string at construction and stays consistent
		// with it.
		return captureReviewApiVersionId;
	}
}
