/*
 * Wraps one file under the shared AASettingsDataFileController; createImpactDataFile builds
 * another wrapper of this same type for a given file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class AASettingsDataFile<C extends AASettingsDataFileController> extends AImpactDataFile {

	public AASettingsDataFile(File impactDataFile) {
		super(AASettingsDataFileController.getSingleton(), impactDataFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file) {
		return new AASettingsDataFile(file);
	}

}
