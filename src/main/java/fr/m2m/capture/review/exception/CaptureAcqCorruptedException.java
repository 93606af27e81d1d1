package fr.m2m.capture.review.exception;

import java.io.IOException;

/**
 * Thrown when an acquisition is opened whose data file is corrupt; the acquisition may be repaired
 * first.
 */
public class CaptureAcqCorruptedException extends IOException
{
	private static final long serialVersionUID = 1L;

	/**
	 * @param cause the failure of the data file reader
	 */
	public CaptureAcqCorruptedException(Throwable cause)
	{
		super("Corrupted Capture acquisition: " + cause.getMessage(), cause);
	}
}
