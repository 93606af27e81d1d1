package fr.m2m.capture.review.gate;

/**
 * How a gate picks its peak in the signal.
 */
public enum EDetectionMode
{
	/** The highest peak of the gate. */
	MAX_PEAK,
	/** The first peak of the gate. */
	FIRST_PEAK,
	/** The last peak of the gate. */
	LAST_PEAK,
	/** The highest peak once the threshold is crossed. */
	MAX_THRESHOLD,
	/** The first crossing of the threshold. */
	FIRST_THRESHOLD
}
