package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;

/**
 * The Class MaterialDataFileController.  This class is used for open/save
 */
public class MaterialDataFileController extends EquipmentDataFileController
{

	/** The singleton. */
	private static MaterialDataFileController SINGLETON;

	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static MaterialDataFileController getSingleton()
	{
		// Created on first call and reused afterwards.
		if (SINGLETON == null)
		{
			SINGLETON = new MaterialDataFileController();
		}
		return SINGLETON;
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(final File file)
	{
		return new MaterialDataFile(file);
	}

	@Override
	public String getCreationSoftwareVersion(final File file) {
		try
		{
			// Read failures are rethrown as HALFileAccessException naming the file.
			return ModelImpactFileHelper.getSingleton().readMateriauSoftwareVersion(file);
		}
		catch (IOException e)
		{
			throw new HALFileAccessException(file, e);
		}
	}

	@Override
	public boolean isLicenseAvailable(final ILicenseTools licenseTools, final File file) {
		// A material needs no license
		return true;
	}

}
