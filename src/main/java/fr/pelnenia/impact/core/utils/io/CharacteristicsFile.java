/*
 * Wraps one file under the shared CharacteristicsFileController; createImpactDataFile builds
 * another wrapper of this type for a given file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class CharacteristicsFile<C extends CharacteristicsFileController> extends AImpactDataFile {

	public CharacteristicsFile(File impactDataFile) {
		super(CharacteristicsFileController.getSingleton(), impactDataFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file) {
		return new CharacteristicsFile(file);
	}

}
