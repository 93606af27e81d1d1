package fr.m2m.capture.review.data.standard;

import java.util.List;

/**
 * A recorded signal (A-scan): its samples in time order from a start time.
 */
public interface ISignalData
{
	/**
	 * @return the samples, first at the start time.
	 */
	List<ISampleData> getSamples();

	/**
	 * @return the time of the first sample in µs.
	 */
	float getStartTime();

	/**
	 * @param startTime first time kept, in µs.
	 * @param endTime last time kept, in µs.
	 * @return the part of the signal whose samples lie between the two times.
	 */
	ISignalData limit(float startTime, float endTime);
}
