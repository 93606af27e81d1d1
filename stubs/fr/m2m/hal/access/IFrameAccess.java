/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * an opened data file and its frames.
 */
package fr.m2m.hal.access;

import java.io.IOException;

/**
 * Opened data file: the frames it holds, in recording order, and what they store. The part
 * buffers and {@link TriggerCacheAccess} read frames through it.
 */
public interface IFrameAccess
{
	/**
	 * @return what the frames of the file store.
	 */
	IFrameInfo getFrameInfo();

	/**
	 * @return the number of frames the file holds.
	 */
	int getAvailableFrameCount();

	/**
	 * @param index position of the frame in recording order, from 0.
	 * @return the id of that frame.
	 */
	int getAvailableFrameId(int index);

	/**
	 * @return true when the file holds a frame with this id.
	 */
	boolean isFrameAvailable(int frameId);

	/**
	 * @return the extractor of the parts of this frame.
	 * @throws IOException when the file holds no frame with this id.
	 */
	IFrameExtractor getFrameExtractor(int frameId) throws IOException;

	/**
	 * Releases the file; no frame is available afterwards.
	 */
	void close();
}
