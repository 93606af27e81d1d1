/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * thrown when the HAL data file holds a record that does not parse.
 */
package fr.m2m.hal.exceptions;

import java.io.File;

public class HALDataFileCorruptedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public HALDataFileCorruptedException(File file, String message)
	{
		super(file + ": " + message);
	}
}
