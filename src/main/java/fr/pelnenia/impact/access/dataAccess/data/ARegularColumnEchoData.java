package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IPixelData;

import java.util.AbstractList;
import java.util.List;

/**
 * Echo along the depth: one pixel per image row, evenly spaced from vertical coordinate
 * 0. Subclasses give each pixel's value and distance; pixels are read through on each call.
 */
public abstract class ARegularColumnEchoData implements IEchoData
{
	private final float verticalStep;
	private final int pixelCount;

	/**
	 * @param verticalStep depth between two pixels, in mm.
	 * @param pixelCount number of pixels.
	 */
	public ARegularColumnEchoData(float verticalStep, int pixelCount)
	{
		this.verticalStep = verticalStep;
		this.pixelCount = pixelCount;
	}

	/**
	 * @return the amplitude of the pixel at this index.
	 */
	protected abstract float getPixelValue(int pixelIndex);

	/**
	 * @return the horizontal coordinate (distance from the image start, in mm) of the pixel at this
	 *         index.
	 */
	protected abstract float getPixelHorizontalCoord(int pixelIndex);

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
						return getPixelHorizontalCoord(index);
					}

					@Override
					public float getVerticalCoord()
					{
						return verticalStep * index;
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
