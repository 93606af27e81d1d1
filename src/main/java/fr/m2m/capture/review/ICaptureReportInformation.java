package fr.m2m.capture.review;

/**
 * One information of the report of an acquisition (a job field).
 */
public interface ICaptureReportInformation
{
	/**
	 * @return the type of the information
	 */
	ECaptureReportInformationType getType();

	/**
	 * @return the description (localized name) of the information
	 */
	String getDescription();

	/**
	 * @return the value of the information
	 */
	String getValue();
}
