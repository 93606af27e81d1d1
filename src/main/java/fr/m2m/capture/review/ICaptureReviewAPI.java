package fr.m2m.capture.review;

import fr.m2m.capture.review.colorMap.IColorMap;

import java.io.File;
import java.io.IOException;

/**
 * Entry point of the Capture Review API: checks, opens and repairs acquisitions and opens palettes.
 */
public interface ICaptureReviewAPI
{
	/**
	 * @return the version of this API
	 */
	String getCaptureReviewApiVersion();

	/**
	 * @return the version of the acquisition software this API goes with
	 */
	String getCaptureSoftwareVersion();

	/**
	 * @return the release date of this API
	 */
	String getReleaseDate();

	/**
	 * @param acqFile the acquisition
	 * @return the software version that wrote the acquisition, "Unknown" for an unknown file
	 */
	String getAcquisitionSoftwareVersion(File acqFile);

	/**
	 * Compares two software versions.
	 *
	 * @param version1 first version
	 * @param version2 second version
	 * @return a negative number, zero or a positive number as the first version is lower than,
	 *         equal to or greater than the second
	 */
	int compareSoftwareVersion(String version1, String version2);

	/**
	 * @param acqFile the acquisition
	 * @return the opened acquisition, null for an unknown file
	 * @throws IOException when the acquisition cannot be read
	 */
	IAcquisition openAcquisition(File acqFile) throws IOException;

	/**
	 * @param capturePalFile a palette file
	 * @return the colour map of the palette, null when it is neither discrete nor gradient
	 */
	IColorMap openPalette(File capturePalFile);

	/**
	 * @param acqFile the acquisition
	 * @return the status of the acquisition
	 */
	EAcquisitionStatus checkAcquisition(File acqFile);

	/**
	 * Repairs a corrupted acquisition.
	 *
	 * @param acqFile the acquisition
	 * @return true when the acquisition was repaired
	 */
	boolean repairAcquisition(File acqFile);
}
