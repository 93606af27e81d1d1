package fr.pelnenia.impact.util;

import java.io.File;
import java.io.IOException;

/**
 * Reads the model files of an acquisition.
 */
public interface ICaptureModelFileHelper
{
	/**
	 * Loads a model file.
	 * @param modelClass the class bound to the file's root element
	 * @param file the model file
	 * @return the model
	 * @throws IOException when the file cannot be read or does not hold such a model
	 */
	<T> T load(Class<T> modelClass, File file) throws IOException;

	/**
	 * Reads the model version written on the root element of a model file.
	 */
	String readModelVersion(File file) throws IOException;
}
