/*
 * Reads transducer files. The creation software version comes from the helper's transducer version
 * reader. The license check loads the transducer through the helper's cache, runs it through the
 * coherency check, and asks the license tools about the result. Read failures become
 * HALFileAccessException, while any error from the coherency check becomes
 * HALInvalidDataException, both carrying the file.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.IOException;

/**
 * The Class TransducerDataFileController.  This class is used for open/save
 */
public class TransducerDataFileController extends EquipmentDataFileController
{

	/** The singleton. */
	private static TransducerDataFileController SINGLETON;

	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static TransducerDataFileController getSingleton()
	{
		if (SINGLETON == null)
		{
			SINGLETON = new TransducerDataFileController();
		}
		return SINGLETON;
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(final File file) {
		return new TransducerDataFile(file);
	}

	@Override
	public String getCreationSoftwareVersion(final File file) {
		try
		{
			return ModelImpactFileHelper.getSingleton().readTransducerSoftwareVersion(file);
		}
		catch (IOException e)
		{
			throw new HALFileAccessException(file, e);
		}
	}

	@Override
	public boolean isLicenseAvailable(final ILicenseTools licenseTools, final File file) {
		Transducer transducer = null;
		try {
			transducer = ModelImpactFileHelper.getSingleton().loadTransducerWithCache(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
		try {
			// Catching every exception here lets bad content surface as HALInvalidDataException,
			// kept apart from read errors.
			transducer = ModelCoherency.checkModelEquipmentCoherency(null, transducer);
		} catch (Exception e) {
			throw new HALInvalidDataException(file, e);
		}
		// A null coherency result counts as no license available.
		if (transducer != null) {
			return licenseTools.isLicenseAvailableForModel(transducer);
		} else {
			return false;
		}
	}

}
