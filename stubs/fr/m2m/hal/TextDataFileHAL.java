/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * reads and repairs the plain text data file described in IHAL.
 */
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * HAL over the plain text data file: the whole file is read when opened.
 */
final class TextDataFileHAL implements IHAL
{
	/**
	 * Every byte maps to a character, so a damaged file still reads as lines.
	 */
	private static final Charset CHARSET = StandardCharsets.ISO_8859_1;

	@Override
	public IFrameAccess openDataFile(EnumPlatform platform, File dataFile)
	{
		List<String> lines;
		try
		{
			lines = Files.readAllLines(dataFile.toPath(), CHARSET);
		}
		catch (IOException e)
		{
			throw new HALFileAccessException(dataFile, e);
		}
		TextFrameInfo frameInfo = new TextFrameInfo();
		Map<Integer, TextFrame> frames = new LinkedHashMap<>();
		TextFrame frame = null;
		for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++)
		{
			String[] fields = split(lines.get(lineIndex));
			if (fields == null)
			{
				continue;
			}
			try
			{
				if (fields[0].equals("SHOTS"))
				{
					parseShots(fields, frameInfo);
				}
				else if (fields[0].equals("FRAME"))
				{
					frame = parseFrame(fields);
					frames.put(frame.getId(), frame);
				}
				else if (frame == null)
				{
					throw new IllegalArgumentException("record before the first FRAME");
				}
				else
				{
					parseRecord(fields, frame, frameInfo);
				}
			}
			catch (IllegalArgumentException e)
			{
				throw new HALDataFileCorruptedException(dataFile, "line " + (lineIndex + 1) + " does not parse (" + e.getMessage() + ")");
			}
		}
		return new TextFrameAccess(frames, frameInfo);
	}

	@Override
	public boolean repairDataFile(File dataFile)
	{
		try
		{
			List<String> lines = Files.readAllLines(dataFile.toPath(), CHARSET);
			List<String> keptLines = new ArrayList<>();
			// Lines of the frame being read, kept only if all of them parse.
			List<String> frameLines = null;
			boolean frameParses = false;
			TextFrame frame = null;
			TextFrameInfo scratchInfo = new TextFrameInfo();
			for (String line : lines)
			{
				String[] fields = split(line);
				try
				{
					if (fields == null)
					{
						(frameLines == null ? keptLines : frameLines).add(line);
					}
					else if (fields[0].equals("SHOTS"))
					{
						parseShots(fields, scratchInfo);
						keptLines.add(line);
					}
					else if (fields[0].equals("FRAME"))
					{
						if (frameParses)
						{
							keptLines.addAll(frameLines);
						}
						frameLines = new ArrayList<>();
						frameLines.add(line);
						frameParses = false;
						frame = parseFrame(fields);
						frameParses = true;
					}
					else if (frameLines != null)
					{
						frameLines.add(line);
						if (frameParses)
						{
							parseRecord(fields, frame, scratchInfo);
						}
					}
				}
				catch (IllegalArgumentException e)
				{
					// A bad SHOTS line or a record before the first frame is dropped alone; a bad
					// record inside a frame drops the whole frame.
					if (frameLines != null && !fields[0].equals("SHOTS"))
					{
						frameParses = false;
					}
				}
			}
			if (frameParses)
			{
				keptLines.addAll(frameLines);
			}
			Files.write(dataFile.toPath(), keptLines, CHARSET);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * @return the blank-separated fields of a line, null for a blank or comment line.
	 */
	private static String[] split(String line)
	{
		String trimmed = line.trim();
		if (trimmed.isEmpty() || trimmed.startsWith("#"))
		{
			return null;
		}
		return trimmed.split("\\s+");
	}

	private static void parseShots(String[] fields, TextFrameInfo frameInfo)
	{
		Fields record = new Fields(fields);
		int salvoId = record.nextInt();
		int shotCount = record.nextInt();
		record.end();
		frameInfo.setShotCount(salvoId, shotCount);
	}

	private static TextFrame parseFrame(String[] fields)
	{
		Fields record = new Fields(fields);
		int frameId = record.nextInt();
		float timer = record.nextFloat();
		int[] coders = new int[record.remaining()];
		for (int coderIndex = 0; coderIndex < coders.length; coderIndex++)
		{
			coders[coderIndex] = record.nextInt();
		}
		return new TextFrame(frameId, timer, coders);
	}

	/**
	 * Stores a data record in its frame and notes its kind in the frame info.
	 *
	 * @throws IllegalArgumentException when the record does not parse.
	 */
	private static void parseRecord(String[] fields, TextFrame frame, TextFrameInfo frameInfo)
	{
		Fields record = new Fields(fields);
		String kind = fields[0];
		int salvoId;
		int id;
		switch (kind)
		{
			case "PEAK":
			{
				salvoId = record.nextInt();
				id = record.nextInt();
				int shotIndex = record.nextInt();
				float value = record.nextFloat();
				int sampleIndex = record.nextInt();
				char flag = record.nextFlag();
				record.end();
				frame.putPart(TextFrame.key(kind, salvoId, id, shotIndex), new TextFrame.PeakPart(value, sampleIndex, flag));
				break;
			}
			case "PEAKECHO":
			case "HECHO":
			case "VECHO":
			{
				salvoId = record.nextInt();
				id = record.nextInt();
				// Peak-echo gives a flag with each peak; image echoes are always valid.
				boolean flagged = kind.equals("PEAKECHO");
				int peakCount = record.groupCount(flagged ? 3 : 2);
				float[] values = new float[peakCount];
				int[] sampleIndexes = new int[peakCount];
				char[] flags = new char[peakCount];
				for (int peakIndex = 0; peakIndex < peakCount; peakIndex++)
				{
					values[peakIndex] = record.nextFloat();
					sampleIndexes[peakIndex] = record.nextInt();
					flags[peakIndex] = flagged ? record.nextFlag() : TextFrame.VALID;
				}
				frame.putPart(TextFrame.key(kind, salvoId, id), new TextFrame.EchoPart(values, sampleIndexes, flags));
				break;
			}
			case "SIGNAL":
			{
				salvoId = record.nextInt();
				id = record.nextInt();
				int shotIndex = record.nextInt();
				int compressionFactor = record.nextInt();
				float[] samples = record.nextFloats();
				frame.putPart(TextFrame.key(kind, salvoId, id, shotIndex, compressionFactor), new TextFrame.CurvePart(samples));
				frameInfo.addCompressionFactor(salvoId, id, compressionFactor);
				break;
			}
			case "IMAGE":
			{
				salvoId = record.nextInt();
				id = record.nextInt();
				int columnCount = record.nextInt();
				int rowCount = record.nextInt();
				float[] values = record.nextFloats();
				if (columnCount < 0 || rowCount < 0 || values.length != (long) columnCount * rowCount)
				{
					throw new IllegalArgumentException("expected columns * rows values");
				}
				frame.putPart(TextFrame.key(kind, salvoId, id), new TextFrame.ImagePart(columnCount, rowCount, values));
				break;
			}
			case "PROFILE":
			{
				salvoId = record.nextInt();
				id = record.nextInt();
				frame.putPart(TextFrame.key(kind, salvoId, id), new TextFrame.CurvePart(record.nextFloats()));
				break;
			}
			default:
				throw new IllegalArgumentException("unknown record " + kind);
		}
		frameInfo.addStoredPart(kind, salvoId, id);
	}

	/**
	 * Reads the fields of a record one after the other, after its keyword.
	 */
	private static final class Fields
	{
		private final String[] fields;

		private int next = 1;

		Fields(String[] fields)
		{
			this.fields = fields;
		}

		int remaining()
		{
			return fields.length - next;
		}

		int nextInt()
		{
			return Integer.parseInt(take());
		}

		float nextFloat()
		{
			return Float.parseFloat(take());
		}

		/**
		 * @return all the remaining fields as floats.
		 */
		float[] nextFloats()
		{
			float[] values = new float[remaining()];
			for (int index = 0; index < values.length; index++)
			{
				values[index] = nextFloat();
			}
			return values;
		}

		char nextFlag()
		{
			String flag = take();
			if (flag.length() != 1 || "VIS".indexOf(flag.charAt(0)) < 0)
			{
				throw new IllegalArgumentException("unknown flag " + flag);
			}
			return flag.charAt(0);
		}

		/**
		 * @return the number of groups of this size the remaining fields make.
		 */
		int groupCount(int groupSize)
		{
			if (remaining() % groupSize != 0)
			{
				throw new IllegalArgumentException("incomplete group of " + groupSize + " fields");
			}
			return remaining() / groupSize;
		}

		void end()
		{
			if (remaining() > 0)
			{
				throw new IllegalArgumentException("extra field " + fields[next]);
			}
		}

		private String take()
		{
			if (remaining() == 0)
			{
				throw new IllegalArgumentException("missing field");
			}
			return fields[next++];
		}
	}
}
