package fr.pelnenia.impact.core.utils;

/**
 * Marks the classes that write binary cache files.
 */
public interface BinarySizeConstants
{
}
