package fr.m2m.capture.review.gate;

/**
 * The kind of a gate range.
 */
public enum ERangeType
{
	/** A start and end time along the sound path, the same for every shot. */
	SOUNDPATH,
	/** A depth window, given as a start and end time per shot. */
	DEPTH
}
