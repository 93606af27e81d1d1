package fr.pelnenia.impact.access.dataAccess.data;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;

/**
 * Image whose pixels are evenly spaced from its origin, (0, 0) unless it is a part of another
 * image: column c lies at the horizontal origin plus c times the horizontal step, row r likewise.
 * Subclasses give the pixel values; pixels are read through on each call.
 */
public abstract class ARegularImageData implements IImageData
{
	private final int columnCount;
	private final int rowCount;
	private final float horizontalStep;
	private final float verticalStep;
	private final float horizontalOrigin;
	private final float verticalOrigin;

	/**
	 * @param columnCount number of columns.
	 * @param rowCount number of rows.
	 * @param horizontalStep distance between two columns, in mm.
	 * @param verticalStep depth between two rows, in mm.
	 */
	public ARegularImageData(int columnCount, int rowCount, float horizontalStep, float verticalStep)
	{
		this(columnCount, rowCount, horizontalStep, verticalStep, 0, 0);
	}

	private ARegularImageData(int columnCount, int rowCount, float horizontalStep, float verticalStep, float horizontalOrigin, float verticalOrigin)
	{
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.horizontalStep = horizontalStep;
		this.verticalStep = verticalStep;
		this.horizontalOrigin = horizontalOrigin;
		this.verticalOrigin = verticalOrigin;
	}

	/**
	 * @return the amplitude of the pixel at this column and row.
	 */
	protected abstract float getPixelValue(int columnIndex, int rowIndex);

	@Override
	public int getColumnCount()
	{
		return columnCount;
	}

	@Override
	public int getRowCount()
	{
		return rowCount;
	}

	@Override
	public IPixelData getPixel(final int columnIndex, final int rowIndex)
	{
		return new IPixelData()
		{
			@Override
			public float getValue()
			{
				return getPixelValue(columnIndex, rowIndex);
			}

			@Override
			public float getHorizontalCoord()
			{
				return horizontalOrigin + horizontalStep * columnIndex;
			}

			@Override
			public float getVerticalCoord()
			{
				return verticalOrigin + verticalStep * rowIndex;
			}
		};
	}

	/**
	 * Keeps the whole pixels inside the bounds, clamped to the image: the first column is the
	 * ceiling of the start over the step, the last the floor of the end over the step, and likewise
	 * for rows. For example, a step of 0.5 and bounds 1.2 to 3.0 keep columns 3 to 6. The part's
	 * coordinates count from the start bounds: there, column 3 lies at 0.3.
	 */
	@Override
	public IImageData limit(float startHorizontalCoord, float endHorizontalCoord, float startVerticalCoord, float endVerticalCoord)
	{
		final int startColumn = MathUtil.clamp((int) Math.ceil((startHorizontalCoord - horizontalOrigin) / horizontalStep), 0, columnCount - 1);
		int endColumn = MathUtil.clamp((int) Math.floor((endHorizontalCoord - horizontalOrigin) / horizontalStep), 0, columnCount - 1);
		final int startRow = MathUtil.clamp((int) Math.ceil((startVerticalCoord - verticalOrigin) / verticalStep), 0, rowCount - 1);
		int endRow = MathUtil.clamp((int) Math.floor((endVerticalCoord - verticalOrigin) / verticalStep), 0, rowCount - 1);
		return new ARegularImageData(Math.max(0, endColumn - startColumn + 1), Math.max(0, endRow - startRow + 1), horizontalStep, verticalStep,
				horizontalOrigin + startColumn * horizontalStep - startHorizontalCoord, verticalOrigin + startRow * verticalStep - startVerticalCoord)
		{
			@Override
			protected float getPixelValue(int columnIndex, int rowIndex)
			{
				return ARegularImageData.this.getPixelValue(startColumn + columnIndex, startRow + rowIndex);
			}
		};
	}
}
