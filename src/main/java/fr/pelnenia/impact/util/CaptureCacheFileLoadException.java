package fr.pelnenia.impact.util;

import java.io.File;
import java.io.IOException;

/**
 * Thrown when a cache file cannot be read or does not match the data it is loaded for.
 */
public class CaptureCacheFileLoadException extends IOException
{
	private static final long serialVersionUID = 1L;

	public CaptureCacheFileLoadException(File file, String message)
	{
		super(file + ": " + message);
	}

	public CaptureCacheFileLoadException(File file, IOException cause)
	{
		super(String.valueOf(file), cause);
	}
}
