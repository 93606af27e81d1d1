package fr.m2m.capture.review.data.standard;

/**
 * One sample: an amplitude and the time (µs) where it lies, such as a gate peak or a signal point.
 */
public interface ISampleData
{
	/**
	 * @return the amplitude of the sample.
	 */
	float getValue();

	/**
	 * @return the time of the sample in µs; NaN for a peak lost by synchronisation, infinite for
	 *         any other invalid peak.
	 */
	float getTime();

	/**
	 * @return true when the sample has a time, that is when its time is finite.
	 */
	default boolean isValid()
	{
		return Float.isFinite(getTime());
	}
}
