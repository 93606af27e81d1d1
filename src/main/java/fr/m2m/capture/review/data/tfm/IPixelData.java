package fr.m2m.capture.review.data.tfm;

/**
 * One pixel of a TFM image or echo: an amplitude and its place, in mm from the image origin.
 */
public interface IPixelData
{
	/**
	 * @return the amplitude of the pixel.
	 */
	float getValue();

	/**
	 * @return the horizontal coordinate (distance) in mm from the image start.
	 */
	float getHorizontalCoord();

	/**
	 * @return the vertical coordinate (depth) in mm from the image start.
	 */
	float getVerticalCoord();
}
