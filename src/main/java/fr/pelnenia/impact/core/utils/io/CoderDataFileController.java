/*
 * Adds coder-specific behaviour for equipment files. getCreationSoftwareVersion reads the version
 * through the ModelImpactFileHelper singleton. isLicenseAvailable loads the Codeur through the
 * helper's cached loader, runs the coherency check, and then asks the supplied license tools. Any
 * IOException from either read is rethrown as an unchecked HALFileAccessException that carries the
 * file.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;

public class CoderDataFileController extends EquipmentDataFileController {
	private static CoderDataFileController SINGLETON;

	public static CoderDataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new CoderDataFileController();
		}
		return SINGLETON;
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new CoderDataFile(file);
	}
	
	@Override
	public String getCreationSoftwareVersion(final File file) {
		try {
			return ModelImpactFileHelper.getSingleton().readCodeurSoftwareVersion(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
	}
	
	@Override
	public boolean isLicenseAvailable(final ILicenseTools licenseTools, final File file) {
		Codeur coder = null;
		try {
			coder = ModelImpactFileHelper.getSingleton().loadCodeurWithCache(file);
		} catch (IOException e) {
			throw new HALFileAccessException(file, e);
		}
		// Runs before the null test, so the coherency check receives the loaded coder even when it
		// is null.
		ModelCoherency.checkModelEquipmentCoherency(null, coder);
		if (coder != null) {
			return licenseTools.isLicenseAvailableForModel(coder);
		}
		// When no coder was loaded, the license is reported as unavailable.
		return false;
	}
}
