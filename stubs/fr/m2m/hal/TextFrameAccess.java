/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the frames of an opened plain text data file.
 */
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Frames read from the data file, kept in memory in file order until closed.
 */
final class TextFrameAccess implements IFrameAccess
{
	private final TextFrameInfo frameInfo;

	private Map<Integer, TextFrame> frames;

	private int[] frameIds;

	TextFrameAccess(Map<Integer, TextFrame> frames, TextFrameInfo frameInfo)
	{
		this.frameInfo = frameInfo;
		this.frames = frames;
		this.frameIds = frames.keySet().stream().mapToInt(Integer::intValue).toArray();
	}

	@Override
	public IFrameInfo getFrameInfo()
	{
		return frameInfo;
	}

	@Override
	public int getAvailableFrameCount()
	{
		return frameIds.length;
	}

	@Override
	public int getAvailableFrameId(int index)
	{
		return frameIds[index];
	}

	@Override
	public boolean isFrameAvailable(int frameId)
	{
		return frames.containsKey(frameId);
	}

	@Override
	public IFrameExtractor getFrameExtractor(int frameId) throws IOException
	{
		TextFrame frame = frames.get(frameId);
		if (frame == null)
		{
			throw new IOException("No frame " + frameId + " in the data file");
		}
		return frame;
	}

	@Override
	public void close()
	{
		frames = Collections.emptyMap();
		frameIds = new int[0];
	}
}
