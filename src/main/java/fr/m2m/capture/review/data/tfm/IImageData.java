package fr.m2m.capture.review.data.tfm;

/**
 * A TFM image: columns along the distance, rows along the depth.
 */
public interface IImageData
{
	/**
	 * @return the number of columns.
	 */
	int getColumnCount();

	/**
	 * @return the number of rows.
	 */
	int getRowCount();

	/**
	 * @return the pixel at this column and row.
	 */
	IPixelData getPixel(int columnIndex, int rowIndex);

	/**
	 * @param startHorizontalCoord first distance kept, in mm from the image start.
	 * @param endHorizontalCoord last distance kept, in mm from the image start.
	 * @param startVerticalCoord first depth kept, in mm from the image start.
	 * @param endVerticalCoord last depth kept, in mm from the image start.
	 * @return the part of the image whose pixels lie within these bounds.
	 */
	IImageData limit(float startHorizontalCoord, float endHorizontalCoord, float startVerticalCoord, float endVerticalCoord);
}
