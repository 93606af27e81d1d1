package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;

import java.util.Set;

/**
 * The data recorded for one gate of a salvo.
 */
public interface IGateRecording
{
	/**
	 * @return true when peaks (per shot or peak-echo) were recorded
	 */
	boolean hasPeak();

	/**
	 * @return true when signals were recorded
	 */
	boolean hasSignal();

	/**
	 * @return the compression factors the signals were recorded with
	 */
	Set<Integer> getCompressionFactors();

	/**
	 * @return a new access to the peaks, or null when none were recorded
	 */
	IStandardPeakDataAccess createPeakDataAccess();

	/**
	 * @param compressionFactor one of {@link #getCompressionFactors()}
	 * @return a new access to the signals, or null when none were recorded
	 */
	IStandardSignalDataAccess createSignalDataAccess(int compressionFactor);
}
