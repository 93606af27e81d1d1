package fr.m2m.capture.review.specimen;

/**
 * The shape of a specimen.
 */
public enum EGeometryType
{
	/** A flat plate. */
	PLATE,
	/** A cylinder (tube or bar). */
	CYLINDER
}
