/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the signal of one shot of a gate.
 */
package fr.m2m.hal.access.buffer;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;

/**
 * Holds the signal of one shot of a gate at one compression factor, from the last frame read,
 * as an {@link IFrameExtractor.ICurveData}.
 */
public class SignalDataPartBuffer extends ADataPartBuffer
{
	private final int salvoId;

	private final int gateId;

	private final int compressionFactor;

	private final int shotIndex;

	public SignalDataPartBuffer(IFrameAccess frameAccess, int salvoId, int gateId, int compressionFactor, int shotIndex)
	{
		super(frameAccess);
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.compressionFactor = compressionFactor;
		this.shotIndex = shotIndex;
	}

	@Override
	protected Object extract(IFrameExtractor frame)
	{
		return frame.getSignalData(salvoId, gateId, shotIndex, compressionFactor);
	}
}
