/*
 * Binds a file to the TCG file controller singleton, and createImpactDataFile makes further files
 * of that same kind.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * A TCG file.
 */
public class TCGDataFile extends AImpactDataFile
{
	public TCGDataFile(File tcgFile)
	{
		super(TCGFileController.getSingleton(), tcgFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file)
	{
		return new TCGDataFile(file);
	}
}
