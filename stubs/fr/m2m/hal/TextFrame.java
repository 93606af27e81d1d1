/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * one frame read from the plain text data file.
 */
package fr.m2m.hal;

import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.IFrameExtractor;

import java.util.HashMap;
import java.util.Map;

/**
 * A frame of the data file: its timer, its coders and its parts, each kept under the key of its
 * record kind and ids.
 */
final class TextFrame implements IFrameExtractor
{
	/**
	 * Peak flags: V valid, S invalid by synchro loss; I (any other invalid peak) needs no name.
	 */
	static final char VALID = 'V';

	static final char SYNCHRO_LOSS = 'S';

	private final int id;

	private final float timer;

	private final int[] coders;

	private final Map<String, Object> parts = new HashMap<>();

	TextFrame(int id, float timer, int[] coders)
	{
		this.id = id;
		this.timer = timer;
		this.coders = coders;
	}

	/**
	 * @return the key of a part: its record kind and ids, such as "PEAK 0 1 2".
	 */
	static String key(String kind, int... ids)
	{
		StringBuilder key = new StringBuilder(kind);
		for (int id : ids)
		{
			key.append(' ').append(id);
		}
		return key.toString();
	}

	int getId()
	{
		return id;
	}

	void putPart(String key, Object part)
	{
		parts.put(key, part);
	}

	@Override
	public float getTimer()
	{
		return timer;
	}

	@Override
	public IntList getCoders()
	{
		// A frame recorded without coder values has no position.
		if (coders.length == 0)
		{
			return null;
		}
		return new IntList()
		{
			@Override
			public int size()
			{
				return coders.length;
			}

			@Override
			public int get(int index)
			{
				return coders[index];
			}
		};
	}

	@Override
	public IPeakData getPeakData(int salvoId, int gateId, int shotIndex)
	{
		return (IPeakData) parts.get(key("PEAK", salvoId, gateId, shotIndex));
	}

	@Override
	public IEchoData getPeakEchoData(int salvoId, int gateId)
	{
		return (IEchoData) parts.get(key("PEAKECHO", salvoId, gateId));
	}

	@Override
	public ICurveData getSignalData(int salvoId, int gateId, int shotIndex, int compressionFactor)
	{
		return (ICurveData) parts.get(key("SIGNAL", salvoId, gateId, shotIndex, compressionFactor));
	}

	@Override
	public IImageData getImageData(int salvoId, int imageId)
	{
		return (IImageData) parts.get(key("IMAGE", salvoId, imageId));
	}

	@Override
	public IEchoData getHorizontalEchoData(int salvoId, int imageId)
	{
		return (IEchoData) parts.get(key("HECHO", salvoId, imageId));
	}

	@Override
	public IEchoData getVerticalEchoData(int salvoId, int imageId)
	{
		return (IEchoData) parts.get(key("VECHO", salvoId, imageId));
	}

	@Override
	public ICurveData getProfileData(int salvoId, int imageId)
	{
		return (ICurveData) parts.get(key("PROFILE", salvoId, imageId));
	}

	/**
	 * PEAK record.
	 */
	static final class PeakPart implements IPeakData
	{
		private final float value;

		private final int sampleIndex;

		private final char flag;

		PeakPart(float value, int sampleIndex, char flag)
		{
			this.value = value;
			this.sampleIndex = sampleIndex;
			this.flag = flag;
		}

		@Override
		public float getValue()
		{
			return value;
		}

		@Override
		public int getSampleIndex()
		{
			return sampleIndex;
		}

		@Override
		public boolean isValid()
		{
			return flag == VALID;
		}

		@Override
		public boolean isSynchroLoss()
		{
			return flag == SYNCHRO_LOSS;
		}
	}

	/**
	 * PEAKECHO, HECHO or VECHO record.
	 */
	static final class EchoPart implements IEchoData
	{
		private final float[] values;

		private final int[] sampleIndexes;

		private final char[] flags;

		EchoPart(float[] values, int[] sampleIndexes, char[] flags)
		{
			this.values = values;
			this.sampleIndexes = sampleIndexes;
			this.flags = flags;
		}

		@Override
		public int getPeakCount()
		{
			return values.length;
		}

		@Override
		public float getValue(int peakIndex)
		{
			return values[peakIndex];
		}

		@Override
		public int getSampleIndex(int peakIndex)
		{
			return sampleIndexes[peakIndex];
		}

		@Override
		public boolean isValid(int peakIndex)
		{
			return flags[peakIndex] == VALID;
		}

		@Override
		public boolean isSynchroLoss(int peakIndex)
		{
			return flags[peakIndex] == SYNCHRO_LOSS;
		}
	}

	/**
	 * SIGNAL or PROFILE record.
	 */
	static final class CurvePart implements ICurveData
	{
		private final float[] values;

		CurvePart(float[] values)
		{
			this.values = values;
		}

		@Override
		public int getSampleCount()
		{
			return values.length;
		}

		@Override
		public float getValue(int sampleIndex)
		{
			return values[sampleIndex];
		}
	}

	/**
	 * IMAGE record; the values are stored column after column.
	 */
	static final class ImagePart implements IImageData
	{
		private final int columnCount;

		private final int rowCount;

		private final float[] values;

		ImagePart(int columnCount, int rowCount, float[] values)
		{
			this.columnCount = columnCount;
			this.rowCount = rowCount;
			this.values = values;
		}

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
		public float getValue(int columnIndex, int rowIndex)
		{
			return values[columnIndex * rowCount + rowIndex];
		}
	}
}
