/*
 * Wraps a file under the shared CIVADataFileController, built either from a parent folder path
 * plus a name or from a File; createImpactDataFile makes another such wrapper for a given file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class CIVADataFile extends AImpactDataFile {

	public CIVADataFile(String parentFolder, String name) {
		super(CIVADataFileController.getSingleton(), parentFolder, name, null);
	}

	public CIVADataFile(File civaDataFile) {
		super(CIVADataFileController.getSingleton(), civaDataFile, null);
	}

	@Override
	public AImpactDataFile createImpactDataFile(File file) {
		return new CIVADataFile(file);
	}
}
