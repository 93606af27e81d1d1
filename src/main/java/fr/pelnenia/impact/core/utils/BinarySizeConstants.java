package fr.pelnenia.impact.core.utils;

/**
 * Byte sizes of the values written in the binary cache files.
 */
public interface BinarySizeConstants
{
	/** Bytes taken by an int. */
	int INT_SIZE = Integer.BYTES;

	/** Bytes taken by a float. */
	int FLOAT_SIZE = Float.BYTES;
}
