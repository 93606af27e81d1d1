/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * thrown when a file of the acquisition chain holds data that is not valid.
 */
package fr.m2m.hal.exceptions;

import java.io.File;

public class HALInvalidDataException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public HALInvalidDataException(File file, Throwable cause)
	{
		super(String.valueOf(file), cause);
	}
}
