package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * File representing Layout file.
 */
public class LayoutDataFile<C extends LayoutDataFileController> extends AImpactDataFile
{

	/**
	 * Instantiates a new layout data file.
	 *
	 * @param impactDataFile
	 *            the layout file
	 */
	public LayoutDataFile(final File impactDataFile)
	{
		// Every layout file is bound to the one shared LayoutDataFileController instance.
		super(LayoutDataFileController.getSingleton(), impactDataFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(final File file)
	{
		// Returns the same type, so files made from this one keep the layout controller.
		return new LayoutDataFile<>(file);
	}
}
