package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * File representing a wedge file.
 */
public class WedgeDataFile extends EquipmentDataFile<WedgeDataFileController>
{

	/**
	 * Instantiates a new wedge data file.
	 *
	 * @param equipmentFile
	 *            the equipment file
	 */
	public WedgeDataFile(final File equipmentFile)
	{
		// Binds the file to the one shared wedge controller.
		super(WedgeDataFileController.getSingleton(), equipmentFile);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(final File file)
	{
		// Returns a WedgeDataFile so files made from this one keep the wedge controller.
		return new WedgeDataFile(file);
	}

}
