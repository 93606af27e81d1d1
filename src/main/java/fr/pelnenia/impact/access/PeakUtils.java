package fr.pelnenia.impact.access;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;

import java.util.ArrayList;
import java.util.List;

/**
 * Peak detection in a signal window and echo detection in an image, as a gate does it.
 * <p>
 * Each sample is first turned into a detection amplitude: for {@link EnumThresholdType#ABSOLUTE}
 * its absolute value times the gain. A sample is over the threshold when that amplitude reaches
 * thresholdLevel times refValue. Among those samples the detection mode picks the peak:
 * <ul>
 * <li>PIC_MAX: the highest sample (the first one on a tie);</li>
 * <li>PREMIER_PIC: the top of the first rise over the threshold;</li>
 * <li>DERNIER_PIC: the top of the last rise over the threshold;</li>
 * <li>FRONT_MAX: the value of the highest sample, at the place where its rise crossed the
 * threshold;</li>
 * <li>PREMIER_FRONT: the value of the first peak, at the place where the signal first crossed the
 * threshold.</li>
 * </ul>
 * The value given is the sample's own value, without the gain. When no sample reaches the
 * threshold there is no peak: its value is 0 and its time positive infinity (an invalid peak).
 */
public final class PeakUtils
{
	private PeakUtils()
	{
	}

	/**
	 * Finds the peak of a signal between two times.
	 *
	 * @param signalData signal to search; null gives no peak.
	 * @param detection detection mode.
	 * @param startTime window start, in µs.
	 * @param endTime window end, in µs.
	 * @param thresholdLevel threshold level, in units of refValue.
	 * @param thresholdType threshold type.
	 * @param gain linear gain applied to the samples before the threshold.
	 * @param refValue reference amplitude of the signal.
	 * @return the peak, invalid (infinite time) when no sample reaches the threshold.
	 */
	public static ISampleData computePeakData(ISignalData signalData, EnumModeDetection detection, float startTime, float endTime, float thresholdLevel, EnumThresholdType thresholdType, float gain, float refValue)
	{
		if (signalData == null)
			return new Peak(0f, Float.POSITIVE_INFINITY);
		List<ISampleData> samples = signalData.limit(startTime, endTime).getSamples();
		int count = samples.size();
		float[] values = new float[count];
		double[] amplitudes = new double[count];
		for (int index = 0; index < count; index++)
		{
			values[index] = samples.get(index).getValue();
			amplitudes[index] = getAmplitude(values[index], thresholdType, gain);
		}
		int[] found = detect(amplitudes, detection, (double) thresholdLevel * refValue);
		if (found == null)
			return new Peak(0f, Float.POSITIVE_INFINITY);
		return new Peak(values[found[1]], samples.get(found[0]).getTime());
	}

	/**
	 * Finds the echo of each column of an image along its rows: the distance echo, one pixel per
	 * column at the depth of the column's peak.
	 *
	 * @return the echo; a column without peak gives a pixel of value 0 and NaN depth.
	 */
	public static IEchoData computeRowEchoData(IImageData imageData, EnumModeDetection detection, float thresholdLevel, EnumThresholdType thresholdType, float gain, float refValue)
	{
		int columnCount = imageData.getColumnCount();
		int rowCount = imageData.getRowCount();
		List<IPixelData> pixels = new ArrayList<>(columnCount);
		for (int column = 0; column < columnCount; column++)
		{
			double[] amplitudes = new double[rowCount];
			for (int row = 0; row < rowCount; row++)
				amplitudes[row] = getAmplitude(imageData.getPixel(column, row).getValue(), thresholdType, gain);
			int[] found = detect(amplitudes, detection, (double) thresholdLevel * refValue);
			if (found == null)
			{
				pixels.add(new Pixel(0f, imageData.getPixel(column, 0).getHorizontalCoord(), Float.NaN));
			}
			else
			{
				IPixelData place = imageData.getPixel(column, found[0]);
				pixels.add(new Pixel(imageData.getPixel(column, found[1]).getValue(), place.getHorizontalCoord(), place.getVerticalCoord()));
			}
		}
		return () -> pixels;
	}

	/**
	 * Finds the echo of each row of an image along its columns: the depth echo, one pixel per row
	 * at the distance of the row's peak.
	 *
	 * @return the echo; a row without peak gives a pixel of value 0 and NaN distance.
	 */
	public static IEchoData computeColumnEchoData(IImageData imageData, EnumModeDetection detection, float thresholdLevel, EnumThresholdType thresholdType, float gain, float refValue)
	{
		int columnCount = imageData.getColumnCount();
		int rowCount = imageData.getRowCount();
		List<IPixelData> pixels = new ArrayList<>(rowCount);
		for (int row = 0; row < rowCount; row++)
		{
			double[] amplitudes = new double[columnCount];
			for (int column = 0; column < columnCount; column++)
				amplitudes[column] = getAmplitude(imageData.getPixel(column, row).getValue(), thresholdType, gain);
			int[] found = detect(amplitudes, detection, (double) thresholdLevel * refValue);
			if (found == null)
			{
				pixels.add(new Pixel(0f, Float.NaN, imageData.getPixel(0, row).getVerticalCoord()));
			}
			else
			{
				IPixelData place = imageData.getPixel(found[0], row);
				pixels.add(new Pixel(imageData.getPixel(found[1], row).getValue(), place.getHorizontalCoord(), place.getVerticalCoord()));
			}
		}
		return () -> pixels;
	}

	private static double getAmplitude(float value, EnumThresholdType thresholdType, float gain)
	{
		switch (thresholdType)
		{
			case ABSOLUTE:
				return Math.abs(value) * (double) gain;
			default:
				throw new IllegalArgumentException("Unknown threshold type " + thresholdType);
		}
	}

	/**
	 * @return the index giving the place and the index giving the value of the peak, or null when
	 *         no amplitude reaches the level.
	 */
	private static int[] detect(double[] amplitudes, EnumModeDetection detection, double level)
	{
		int first = -1;
		int last = -1;
		int max = -1;
		for (int index = 0; index < amplitudes.length; index++)
		{
			if (amplitudes[index] >= level)
			{
				if (first < 0)
					first = index;
				last = index;
				if (max < 0 || amplitudes[index] > amplitudes[max])
					max = index;
			}
		}
		if (first < 0)
			return null;
		switch (detection)
		{
			case PIC_MAX:
				return new int[] { max, max };
			case PREMIER_PIC:
			{
				int top = climbForward(amplitudes, first);
				return new int[] { top, top };
			}
			case DERNIER_PIC:
			{
				int top = last;
				while (top > 0 && amplitudes[top - 1] > amplitudes[top])
					top--;
				return new int[] { top, top };
			}
			case FRONT_MAX:
			{
				int front = max;
				while (front > 0 && amplitudes[front - 1] >= level)
					front--;
				return new int[] { front, max };
			}
			case PREMIER_FRONT:
				return new int[] { first, climbForward(amplitudes, first) };
			default:
				throw new IllegalArgumentException("Unknown detection mode " + detection);
		}
	}

	/**
	 * @return the top of the rise that starts at this index.
	 */
	private static int climbForward(double[] amplitudes, int index)
	{
		int top = index;
		while (top + 1 < amplitudes.length && amplitudes[top + 1] > amplitudes[top])
			top++;
		return top;
	}

	private static final class Peak implements ISampleData
	{
		private final float value;
		private final float time;

		Peak(float value, float time)
		{
			this.value = value;
			this.time = time;
		}

		@Override
		public float getValue()
		{
			return value;
		}

		@Override
		public float getTime()
		{
			return time;
		}
	}

	private static final class Pixel implements IPixelData
	{
		private final float value;
		private final float horizontalCoord;
		private final float verticalCoord;

		Pixel(float value, float horizontalCoord, float verticalCoord)
		{
			this.value = value;
			this.horizontalCoord = horizontalCoord;
			this.verticalCoord = verticalCoord;
		}

		@Override
		public float getValue()
		{
			return value;
		}

		@Override
		public float getHorizontalCoord()
		{
			return horizontalCoord;
		}

		@Override
		public float getVerticalCoord()
		{
			return verticalCoord;
		}
	}
}
