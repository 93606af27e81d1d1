/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the peak of one shot of a gate.
 */
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Holds the peak of one shot of a gate,
 * from the last frame read, as an {@link IFrameExtractor.IPeakData}.
 */
public class PeakDataPartBuffer extends ADataPartBuffer
{
	private final int salvoId;

	private final int gateId;

	private final int shotIndex;

	public PeakDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId, int shotIndex)
	{
		super(frameAccess);
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.shotIndex = shotIndex;
	}

	@Override
	protected Object extract(IFrameExtractor frame)
	{
		return frame.getPeakData(salvoId, gateId, shotIndex);
	}
}
