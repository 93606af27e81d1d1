package fr.m2m.capture.review.scan;

/**
 * The direction a scan axis moves the transducers along.
 */
public enum EAxisDirection
{
	/** Along the length of the specimen. */
	X,
	/** Across the specimen. */
	Y,
	/** Around a cylinder. */
	THETA
}
