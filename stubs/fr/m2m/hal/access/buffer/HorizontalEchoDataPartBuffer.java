/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the horizontal echo of a TFM image.
 */
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Holds the horizontal echo (one peak per column) of a TFM image,
 * from the last frame read, as an {@link IFrameExtractor.IEchoData}.
 */
public class HorizontalEchoDataPartBuffer extends ADataPartBuffer
{
	private final int salvoId;

	private final int imageId;

	public HorizontalEchoDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId)
	{
		super(frameAccess);
		this.salvoId = salvoId;
		this.imageId = imageId;
	}

	@Override
	protected Object extract(IFrameExtractor frame)
	{
		return frame.getHorizontalEchoData(salvoId, imageId);
	}
}
