package fr.m2m.capture.review.salvo;

/**
 * The kind of a salvo.
 */
public enum ESalvoType
{
	/** A salvo of shots read through gates. */
	STANDARD,
	/** A Total Focusing Method salvo, recorded as images. */
	TFM,
	/** An Automatic Total Focusing Method salvo, with a profile area and a specimen area. */
	ATFM
}
