/*
 * Wraps one file under the shared CharacteristicsDataFileController; createImpactDataFile builds
 * another wrapper of this type for a given file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class CharacteristicsDataFile< C extends LayoutDataFileController> extends AImpactDataFile {

	public CharacteristicsDataFile(File impactDataFile) {
		super(CharacteristicsDataFileController.getSingleton(), impactDataFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file) {
		return new CharacteristicsDataFile(file);
	}

}
