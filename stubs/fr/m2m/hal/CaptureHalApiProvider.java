/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * gives the HAL instance.
 */
package fr.m2m.hal;

/**
 * Gives the HAL. It keeps no state between calls, so one instance serves every caller.
 */
public final class CaptureHalApiProvider
{
	private static final IHAL HAL = new TextDataFileHAL();

	private CaptureHalApiProvider()
	{
	}

	public static IHAL getHAL()
	{
		return HAL;
	}
}
