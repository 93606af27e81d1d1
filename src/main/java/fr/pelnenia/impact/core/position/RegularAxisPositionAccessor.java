package fr.pelnenia.impact.core.position;

/**
 * Grid of positionCount cells, step apart, the first centred on firstPosition.
 */
public class RegularAxisPositionAccessor implements IAxisPositionAccessor
{
	private final double firstPosition;
	private final double step;
	private final int positionCount;

	public RegularAxisPositionAccessor(double firstPosition, double step, int positionCount)
	{
		this.firstPosition = firstPosition;
		this.step = step;
		this.positionCount = positionCount;
	}

	/**
	 * Grid from min to max (both included) with the given step: (0, 10, 2.5) gives 5 cells.
	 */
	public static RegularAxisPositionAccessor fromRange(double min, double max, double step)
	{
		return new RegularAxisPositionAccessor(min, step, (int)Math.floor((max - min) / step + 0.5) + 1);
	}

	/**
	 * Rounds to the nearest cell: with first 0 and step 2, 2.9 gives 1 and 3.1 gives 2.
	 */
	@Override
	public int getIndex(double position)
	{
		return (int)Math.floor((position - firstPosition) / step + 0.5);
	}

	@Override
	public double getFirstPosition()
	{
		return firstPosition;
	}

	@Override
	public int getPositionCount()
	{
		return positionCount;
	}

}
