/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * a TFM image.
 */
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Holds a TFM image,
 * from the last frame read, as an {@link IFrameExtractor.IImageData}.
 */
public class ImageDataPartBuffer extends ADataPartBuffer
{
	private final int salvoId;

	private final int imageId;

	public ImageDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId)
	{
		super(frameAccess);
		this.salvoId = salvoId;
		this.imageId = imageId;
	}

	@Override
	protected Object extract(IFrameExtractor frame)
	{
		return frame.getImageData(salvoId, imageId);
	}
}
