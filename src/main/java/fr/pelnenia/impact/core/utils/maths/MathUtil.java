package fr.pelnenia.impact.core.utils.maths;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Small numeric helpers.
 */
public final class MathUtil
{
	private MathUtil()
	{
	}

	/**
	 * Returns the indices 0 to count - 1 in order, for use in a for-each loop. A count of 0 or
	 * less gives no index.
	 */
	public static Iterable<Integer> count(final int count)
	{
		return () -> new Iterator<Integer>()
		{
			private int next = 0;

			@Override
			public boolean hasNext()
			{
				return next < count;
			}

			@Override
			public Integer next()
			{
				if (next >= count)
					throw new NoSuchElementException();
				return next++;
			}
		};
	}

	/**
	 * Returns value bounded to [min, max].
	 */
	public static int clamp(int value, int min, int max)
	{
		return Math.max(min, Math.min(max, value));
	}

	/**
	 * Brings value into [min, max) by adding or removing whole periods of max - min. For example,
	 * 270 in [0, 180) gives 90 and -90 gives 90.
	 */
	public static double modulo(double value, double min, double max)
	{
		double period = max - min;
		double offset = (value - min) % period;
		if (offset < 0)
			offset += period;
		return min + offset;
	}

	/**
	 * Rotates the point {x, y} by the angle whose cosine and sine are given.
	 */
	public static double[] rotate(double cos, double sin, double[] point)
	{
		return new double[] { point[0] * cos - point[1] * sin, point[0] * sin + point[1] * cos };
	}
}
