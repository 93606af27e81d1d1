package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;

import java.util.AbstractList;
import java.util.List;

/**
 * Signal whose samples are evenly spaced from a start time. Subclasses give the sample values;
 * samples are read through on each call, nothing is copied.
 */
public abstract class ARegularSignalData implements ISignalData
{
	/** Share of a sample step by which a limit may miss a sample time and still keep it. */
	private static final double INDEX_TOLERANCE = 1e-3;

	private final float startTime;
	private final float samplingPeriod;
	private final int sampleCount;

	/**
	 * @param startTime time of the first sample, in µs.
	 * @param samplingPeriod time between two samples, in µs.
	 * @param sampleCount number of samples.
	 */
	public ARegularSignalData(float startTime, float samplingPeriod, int sampleCount)
	{
		this.startTime = startTime;
		this.samplingPeriod = samplingPeriod;
		this.sampleCount = sampleCount;
	}

	/**
	 * @return the value of the sample at this index, from 0.
	 */
	protected abstract float getSampleValue(int sampleIndex);

	/**
	 * @return the time of the sample at this index: start time plus index times the period.
	 */
	protected float getSampleTime(int sampleIndex)
	{
		return startTime + samplingPeriod * sampleIndex;
	}

	/**
	 * @return the number of samples.
	 */
	protected int getSampleCount()
	{
		return sampleCount;
	}

	@Override
	public List<ISampleData> getSamples()
	{
		return new AbstractList<ISampleData>()
		{
			@Override
			public ISampleData get(int index)
			{
				if (index < 0 || index >= sampleCount)
					throw new IndexOutOfBoundsException(index);
				return new ISampleData()
				{
					@Override
					public float getValue()
					{
						return getSampleValue(index);
					}

					@Override
					public float getTime()
					{
						return getSampleTime(index);
					}
				};
			}

			@Override
			public int size()
			{
				return sampleCount;
			}
		};
	}

	@Override
	public float getStartTime()
	{
		return startTime;
	}

	/**
	 * Keeps the samples whose time lies in [startTime, endTime]; a sample off a bound by less than
	 * a thousandth of a step is kept. For example, samples from 10 every 0.5 limited to 11 to 12.2
	 * keep the samples at 11, 11.5 and 12. A NaN bound keeps no sample.
	 */
	@Override
	public ISignalData limit(float startTime, float endTime)
	{
		double first = Math.ceil((startTime - this.startTime) / (double) samplingPeriod - INDEX_TOLERANCE);
		double last = Math.floor((endTime - this.startTime) / (double) samplingPeriod + INDEX_TOLERANCE);
		final int firstIndex = (int) Math.max(0, first);
		int lastIndex = (int) Math.min(sampleCount - 1, last);
		int count = (Double.isNaN(first) || Double.isNaN(last)) ? 0 : Math.max(0, lastIndex - firstIndex + 1);
		float firstTime = count > 0 ? getSampleTime(firstIndex) : startTime;
		return new ARegularSignalData(firstTime, samplingPeriod, count)
		{
			@Override
			protected float getSampleValue(int sampleIndex)
			{
				return ARegularSignalData.this.getSampleValue(firstIndex + sampleIndex);
			}

			@Override
			protected float getSampleTime(int sampleIndex)
			{
				return ARegularSignalData.this.getSampleTime(firstIndex + sampleIndex);
			}
		};
	}
}
