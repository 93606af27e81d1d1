package fr.m2m.capture.review.colorMap;

/**
 * A palette that gives the colour of a value.
 */
public interface IColorMap
{
	/**
	 * @param value a value in the unit of the palette
	 * @return the colour of the value, as 0xRRGGBB
	 */
	int getColor(double value);
}
