/*
 * Wraps an equipment file under the shared CoderDataFileController, inheriting EquipmentDataFile's
 * loading rules; createImpactDataFile makes another coder wrapper for a given file.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class CoderDataFile extends EquipmentDataFile<CoderDataFileController> {
	public CoderDataFile(File equipmentFile) {
		super(CoderDataFileController.getSingleton(), equipmentFile);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file) {
		return new CoderDataFile(file);
	}
}
