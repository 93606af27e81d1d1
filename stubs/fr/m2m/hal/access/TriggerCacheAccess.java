/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the timer and coder values recorded with each frame.
 */
package fr.m2m.hal.access;

import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;

/**
 * Reads the trigger values (timer and coders) of the frames of a data file.
 */
public class TriggerCacheAccess
{
	private final IFrameAccess frameAccess;

	public TriggerCacheAccess(IFrameAccess frameAccess)
	{
		this.frameAccess = frameAccess;
	}

	/**
	 * @throws IOException when the file holds no frame with this id.
	 */
	public float getTimer(int frameId) throws IOException
	{
		return frameAccess.getFrameExtractor(frameId).getTimer();
	}

	/**
	 * @throws IOException when the file holds no frame with this id.
	 */
	public IntList getCoders(int frameId) throws IOException
	{
		return frameAccess.getFrameExtractor(frameId).getCoders();
	}
}
