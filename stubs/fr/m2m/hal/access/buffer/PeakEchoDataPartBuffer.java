/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the peaks of every shot of a gate.
 */
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Holds the peaks of every shot of a gate,
 * from the last frame read, as an {@link IFrameExtractor.IEchoData}.
 */
public class PeakEchoDataPartBuffer extends ADataPartBuffer
{
	private final int salvoId;

	private final int gateId;

	public PeakEchoDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId)
	{
		super(frameAccess);
		this.salvoId = salvoId;
		this.gateId = gateId;
	}

	@Override
	protected Object extract(IFrameExtractor frame)
	{
		return frame.getPeakEchoData(salvoId, gateId);
	}
}
