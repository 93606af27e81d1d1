/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * base of the buffers that hold one part of the last frame read.
 */
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

import java.io.IOException;

/**
 * Holds one part (peak, signal, image...) of the last frame read. A buffer is not shared between
 * threads.
 */
public abstract class ADataPartBuffer
{
	private final IFrameAccess frameAccess;

	/**
	 * -1 until a frame has been read.
	 */
	private int currentFrameId = -1;

	private Object currentFrameData;

	protected ADataPartBuffer(IFrameAccess frameAccess)
	{
		this.frameAccess = frameAccess;
	}

	/**
	 * Reads the part of this frame; it becomes the current frame data.
	 *
	 * @throws IOException when the file holds no such frame, or the frame no such part.
	 */
	public void read(int frameId) throws IOException
	{
		Object data = extract(frameAccess.getFrameExtractor(frameId));
		if (data == null)
		{
			throw new IOException("Frame " + frameId + " holds no data for " + getClass().getSimpleName());
		}
		currentFrameData = data;
		currentFrameId = frameId;
	}

	/**
	 * @return the id of the last frame read, -1 before the first read.
	 */
	public int getCurrentFrameId()
	{
		return currentFrameId;
	}

	/**
	 * @return the part of the last frame read, of the IFrameExtractor type the buffer names.
	 */
	public Object getCurrentFrameData()
	{
		return currentFrameData;
	}

	/**
	 * @return the part this buffer holds, taken from the frame, or null when the frame lacks it.
	 */
	protected abstract Object extract(IFrameExtractor frame);
}
