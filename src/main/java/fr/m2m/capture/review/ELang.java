package fr.m2m.capture.review;

/**
 * Languages in which the review API gives names (gate names).
 */
public enum ELang
{
	/** English */
	EN,
	/** French */
	FR
}
