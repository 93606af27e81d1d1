package fr.m2m.capture.review.gate;

/**
 * A gate window along the sound path, in µs, shared by every shot.
 */
public interface ISoundPathRange extends IRange
{
	/**
	 * @return the start time in µs
	 */
	double getStartTime();

	/**
	 * @return the end time in µs
	 */
	double getEndTime();
}
