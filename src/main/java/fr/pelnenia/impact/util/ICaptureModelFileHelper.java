package fr.pelnenia.impact.util;

/**
 * Reads the model files of an acquisition: the file helper that the Capture Review API sets up.
 */
public interface ICaptureModelFileHelper
{
}
