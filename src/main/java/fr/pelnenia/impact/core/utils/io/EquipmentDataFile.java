/*
 * Base for equipment-file wrappers. The constructor hands the typed controller and the file to
 * AImpactDataFile. canBeLoaded discards the license tools the caller supplies and runs the
 * inherited check with a private instance whose every model check returns true and whose
 * setLicenseBartMode does nothing.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;

import java.io.File;

public abstract class EquipmentDataFile<C extends EquipmentDataFileController> extends AImpactDataFile {

	protected EquipmentDataFile(C equipmentController, File equipmentFile) {
		super(equipmentController, equipmentFile, null);
	}
	
	// Permissive license tools: equipment files are always loadable regardless of licenses
	private final ILicenseTools licenseTools = new ILicenseTools() {

		@Override
		public boolean isLicenseAvailableForModel(final Codeur coder) {
			return true;
		}

		@Override
		public boolean isLicenseAvailableForModel(final Transducer transducer) {
			return true;
		}

		@Override
		public boolean isLicenseAvailableForModel(final Piece piece) {
			return true;
		}

		@Override
		public boolean isLicenseAvailableForModel(final Impact model, final boolean isVerificationSimulation) {
			return true;
		}

		@Override
		public void setLicenseBartMode(final boolean isBart) {
		}
	};

	@Override
	public boolean canBeLoaded(ILicenseTools ignoredLicenseTools) {
		// The argument is ignored, so the inherited check always sees the permissive tools
		// whatever the caller passes.
		return super.canBeLoaded(this.licenseTools);
	}
}
