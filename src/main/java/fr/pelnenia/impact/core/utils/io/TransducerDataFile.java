package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * File representing a transducer file.
 */
public class TransducerDataFile extends EquipmentDataFile<TransducerDataFileController>
{

	/**
	 * Instantiates a new transducer data file.
	 *
	 * @param equipmentFile
	 *            the equipment file
	 */
	public TransducerDataFile(final File equipmentFile)
	{
		// Binds the file to the one shared transducer controller.
		super(TransducerDataFileController.getSingleton(), equipmentFile);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(final File file)
	{
		// Returns a TransducerDataFile so files made from this one keep the transducer controller.
		return new TransducerDataFile(file);
	}

}
