package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * File representing a specimen file.
 */
public class SpecimenDataFile extends EquipmentDataFile<SpecimenDataFileController>
{

	/**
	 * Instantiates a new specimen data file.
	 *
	 * @param equipmentFile
	 *            the equipment file
	 */
	public SpecimenDataFile(final File equipmentFile)
	{
		// Binds the file to the one shared specimen controller.
		super(SpecimenDataFileController.getSingleton(), equipmentFile);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(final File file)
	{
		// Returns a SpecimenDataFile so files made from this one keep the specimen controller.
		return new SpecimenDataFile(file);
	}

}
