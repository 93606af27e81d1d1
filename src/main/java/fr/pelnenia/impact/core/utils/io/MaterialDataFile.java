package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * File representing a material file.
 */
public class MaterialDataFile extends EquipmentDataFile<MaterialDataFileController>
{

	/**
	 * Instantiates a new material data file.
	 *
	 * @param equipmentFile
	 *            the equipment file
	 */
	public MaterialDataFile(final File equipmentFile)
	{
		// Binds the file to the one shared material controller.
		super(MaterialDataFileController.getSingleton(), equipmentFile);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(final File file)
	{
		// Returns a MaterialDataFile so files made from this one keep the material controller.
		return new MaterialDataFile(file);
	}
}
