package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.ColorMapEntry;
import fr.m2m.capture.review.colorMap.IColorMap;

import java.util.List;

/**
 * Gradient colour map: between two entries, each of red, green and blue goes linearly from the
 * colour of the first to the colour of the second; outside the entries, the colour of the nearest
 * one. For example, halfway between black at 0 and (200, 100, 0) at 10, 5 gives (100, 50, 0).
 */
public class LinearColorMapImpl implements IColorMap
{
	private final List<ColorMapEntry> entries;

	/**
	 * @param colorMap a gradient colour map, its entries by increasing value
	 */
	public LinearColorMapImpl(ColorMap colorMap)
	{
		this.entries = colorMap.getEntry();
	}

	@Override
	public int getColor(double value)
	{
		ColorMapEntry first = this.entries.get(0);
		if (value <= first.getValue())
		{
			return DiscreteColorMapImpl.toRgb(first.getRed(), first.getGreen(), first.getBlue());
		}
		for (int index = 1; index < this.entries.size(); index++)
		{
			ColorMapEntry low = this.entries.get(index - 1);
			ColorMapEntry high = this.entries.get(index);
			if (value <= high.getValue())
			{
				double ratio = (value - low.getValue()) / (high.getValue() - low.getValue());
				return DiscreteColorMapImpl.toRgb(mix(low.getRed(), high.getRed(), ratio), mix(low.getGreen(), high.getGreen(), ratio), mix(low.getBlue(), high.getBlue(), ratio));
			}
		}
		ColorMapEntry last = this.entries.get(this.entries.size() - 1);
		return DiscreteColorMapImpl.toRgb(last.getRed(), last.getGreen(), last.getBlue());
	}

	private static int mix(int low, int high, double ratio)
	{
		return (int)Math.round(low + (high - low) * ratio);
	}
}
