package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.ColorMapEntry;
import fr.m2m.capture.review.colorMap.IColorMap;

import java.util.List;

/**
 * Colour map made of bands: a value takes the colour of the last entry whose value it reaches,
 * and a value below every entry the colour of the first one. For example, with entries 0 (blue)
 * and 50 (red), 49.9 is blue and 50 is red.
 */
public class DiscreteColorMapImpl implements IColorMap
{
	private final List<ColorMapEntry> entries;

	/**
	 * @param colorMap a discrete colour map, its entries by increasing value
	 */
	public DiscreteColorMapImpl(ColorMap colorMap)
	{
		this.entries = colorMap.getEntry();
	}

	@Override
	public int getColor(double value)
	{
		ColorMapEntry band = this.entries.get(0);
		for (ColorMapEntry entry : this.entries)
		{
			if (value >= entry.getValue())
			{
				band = entry;
			}
		}
		return toRgb(band.getRed(), band.getGreen(), band.getBlue());
	}

	/**
	 * @return the colour as 0xRRGGBB
	 */
	static int toRgb(int red, int green, int blue)
	{
		return (red << 16) | (green << 8) | blue;
	}
}
