package fr.m2m.capture.review.data.tfm;

import java.util.List;

/**
 * An echo of a TFM image: one pixel per column (distance echo) or per row (depth echo), each at
 * the place of its peak.
 */
public interface IEchoData
{
	/**
	 * @return the pixels of the echo in column or row order.
	 */
	List<IPixelData> getPixels();
}
