package fr.pelnenia.impact.util;

import java.io.File;
import java.io.IOException;

/**
 * Thrown when a cache file cannot be written.
 */
public class CaptureCacheFileSaveException extends IOException
{
	private static final long serialVersionUID = 1L;

	public CaptureCacheFileSaveException(File file, IOException cause)
	{
		super(String.valueOf(file), cause);
	}
}
