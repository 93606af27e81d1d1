package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.util.AbstractList;
import java.util.List;

/**
 * Echo along the distance: one pixel per image column, evenly spaced from horizontal coordinate
 * 0. Subclasses give each pixel's value and depth; pixels are read through on each call.
 */
public abstract class ARegularRowEchoData implements IEchoData
{
	private final float horizontalStep;
	private final int pixelCount;

	/**
	 * @param horizontalStep distance between two pixels, in mm.
	 * @param pixelCount number of pixels.
	 */
	public ARegularRowEchoData(float horizontalStep, int pixelCount)
	{
		this.horizontalStep = horizontalStep;
		this.pixelCount = pixelCount;
	}

	/**
	 * @return the amplitude of the pixel at this index.
	 */
	protected abstract float getPixelValue(int pixelIndex);

	/**
	 * @return the vertical coordinate (depth from the image start, in mm) of the pixel at this
	 *         index.
	 */
	protected abstract float getPixelVerticalCoord(int pixelIndex);

	@Override
	public List<IPixelData> getPixels()
	{
		return new AbstractList<IPixelData>()
		{
			@Override
			public IPixelData get(int index)
			{
				if (index < 0 || index >= pixelCount)
					throw new IndexOutOfBoundsException(index);
				return new IPixelData()
				{
					@Override
					public float getValue()
					{
						return getPixelValue(index);
					}

					@Override
					public float getHorizontalCoord()
					{
						return horizontalStep * index;
					}

					@Override
					public float getVerticalCoord()
					{
						return getPixelVerticalCoord(index);
					}
				};
			}

			@Override
			public int size()
			{
				return pixelCount;
			}
		};
	}
}
