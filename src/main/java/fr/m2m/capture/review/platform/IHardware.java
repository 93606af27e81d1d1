package fr.m2m.capture.review.platform;

/**
 * The acquisition unit the acquisition was recorded with.
 */
public interface IHardware
{
	/**
	 * @return the product type of the unit, such as GEKKO_64x64
	 */
	String getName();
}
