package fr.m2m.capture.review.salvo;

/**
 * The rectangle imaged by a TFM salvo, lengths in mm and angles in degrees.
 */
public interface ITfmArea
{
	/**
	 * @return the width of the area
	 */
	double getWidth();

	/**
	 * @return the height of the area
	 */
	double getHeight();

	/**
	 * @return the skew angle of the area
	 */
	double getSkew();

	/**
	 * @return the tilt of the area on a curved specimen, 0 on a flat one
	 */
	double getTilt();

	/**
	 * @return the distance between two pixel columns
	 */
	double getHorizontalStep();

	/**
	 * @return the distance between two pixel rows
	 */
	double getVerticalStep();
}
