/*
 * Reads specimen files. The creation software version comes from the helper's piece version
 * reader. The license check loads the piece through the helper's cache, runs it through the
 * coherency check, and asks the license tools about the result. Read failures become
 * HALFileAccessException carrying the file.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;

/**
 * The Class SpecimenDataFileController.  This class is used for open/save
 */
public class SpecimenDataFileController extends EquipmentDataFileController
{

	/** The singleton. */
	private static SpecimenDataFileController SINGLETON;

	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static SpecimenDataFileController getSingleton()
	{
		if (SINGLETON == null)
		{
			SINGLETON = new SpecimenDataFileController();
		}
		return SINGLETON;
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(final File file)
	{
		return new SpecimenDataFile(file);
	}

	@Override
	public String getCreationSoftwareVersion(final File file) {
		try
		{
			return ModelImpactFileHelper.getSingleton().readPieceSoftwareVersion(file);
		}
		catch (IOException e)
		{
			// Wrapping keeps the failing file with the IOException for the caller.
			throw new HALFileAccessException(file, e);
		}
	}

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File file) {
		Piece specimen = null;
		try {
			specimen = ModelImpactFileHelper.getSingleton().loadPieceWithCache(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
		// The coherency result replaces the loaded piece; when it is null, the method reports no
		// license available.
		specimen = ModelCoherency.checkModelEquipmentCoherency(null, specimen);
		if (specimen != null) {
			return licenseTools.isLicenseAvailableForModel(specimen);
		} else {
			return false;
		}
	}

}
