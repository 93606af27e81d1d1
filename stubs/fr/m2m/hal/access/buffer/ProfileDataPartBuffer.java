/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the profile of an ATFM image.
 */
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Holds the profile (one surface depth per column) of an ATFM image,
 * from the last frame read, as an {@link IFrameExtractor.ICurveData}.
 */
public class ProfileDataPartBuffer extends ADataPartBuffer
{
	private final int salvoId;

	private final int imageId;

	public ProfileDataPartBuffer(IFrameAccess frameAccess, int salvoId, int imageId)
	{
		super(frameAccess);
		this.salvoId = salvoId;
		this.imageId = imageId;
	}

	@Override
	protected Object extract(IFrameExtractor frame)
	{
		return frame.getProfileData(salvoId, imageId);
	}
}
