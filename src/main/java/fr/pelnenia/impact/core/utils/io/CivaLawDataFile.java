/*
 * Wraps a file under the shared CivaLawDataFileController, built from a parent folder path plus a
 * name or from a File; createImpactDataFile makes another such wrapper for a given file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class CivaLawDataFile extends AImpactDataFile {

	public CivaLawDataFile(String parentFolder, String name) {
		super(CivaLawDataFileController.getSingleton(), parentFolder, name, null);
	}

	public CivaLawDataFile(File civaLawFile) {
		super(CivaLawDataFileController.getSingleton(), civaLawFile, null);
	}

	@Override
	public AImpactDataFile createImpactDataFile(File file) {
		return new CivaLawDataFile(file);
	}
}
