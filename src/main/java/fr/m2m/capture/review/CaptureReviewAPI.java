package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.util.ICaptureModelFileHelper;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.acquire.captureapi.AcquireAcquisition;
import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;

import java.io.File;
import java.io.IOException;

/**
 * This class implements the entry point of the component advertised by this module.
 * It is intended to propose an implementation to the application launcher interface 
 * used to provide a loosely coupled access.
 *
 */
public class CaptureReviewAPI implements ICaptureReviewAPI {

	/**
	 * The constructor obtains this only after the helper singleton is initialised with the adapter
	 * factory. Reversing those two steps would fetch the helper before it is set up.
	 */
	private final ICaptureModelFileHelper captureModelFileHelper;

	private final IHAL hal;
	
	/**
	 * Capture api service has no factory and it retrieves its specialized collaborator.
	 */
	public CaptureReviewAPI() {
		// Initialization of the model file helper
		ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
		// Getting the object associated to the previous action on the computed file helper
		captureModelFileHelper = ModelImpactFileHelper.getSingleton();
		// Initialization of the HAL
		hal = CaptureHalApiProvider.getHAL();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCaptureReviewApiVersion() {
		return CaptureReviewInformation.get().getCaptureReviewApiVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getCaptureSoftwareVersion() {
		return CaptureReviewInformation.get().getCaptureSoftwareVersion();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getReleaseDate() {
		return CaptureReviewInformation.get().getReleaseDate();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAcquisitionSoftwareVersion(File acqFile) {
		// The AcquireAcquisition format is always tested first, so a file accepted by both readers
		// is handled as that format. The same order is used in every method that picks a reader.
		if (AcquireAcquisition.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquireAcquisition.readSoftwareVersion(acqFile);
		} else if (AcquisitionImpl.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquisitionImpl.readSoftwareVersion(acqFile);
		} else {
			// An unrecognised file gives this literal text, not null.
			return "Unknown";
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int compareSoftwareVersion(String version1, String version2) {
		return VersionTools.compare(version1, version2);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAcquisition openAcquisition(File acqFile) throws IOException {
		if (AcquireAcquisition.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
			return new AcquireAcquisition(acqFile);
		} else if (AcquisitionImpl.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
			return new AcquisitionImpl(acqFile, hal);
		} else {
			// An unrecognised file gives null rather than an exception, so callers must check the
			// result.
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IColorMap openPalette(File capturePalFile) {
		// Stays null when the file loads to nothing or the color mode is neither discrete nor
		// gradient. Unlike the salvo palette lookups, an unknown mode does not throw here.
		IColorMap resultMap = null;
		try {
			// Getting the file helper
			ModelImpactFileHelper mifh = ModelImpactFileHelper.getSingleton();
			
			// Building the resource based on the file
			final ColorMap palette = mifh.load(ColorMap.class, capturePalFile);
			
			// Based on the resource, building the dedicated color map object
			if (palette != null) {
				switch (palette.getColorMode()) {
				case DISCRETE:
					resultMap = new DiscreteColorMapImpl(palette);
					break;
				case GRADIENT:
					resultMap = new LinearColorMapImpl(palette);
					break;
				default:
					// Nothing to be done
				}
			}
		} catch (final IOException e) {
			// The IOException is rethrown unchecked because the method declares no checked
			// exception.
			throw new RuntimeException(e);
		}
		
		return resultMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EAcquisitionStatus checkAcquisition(File acqFile) {
		EAcquisitionStatus acqStatus = AcquireAcquisition.check(acqFile);
		if (acqStatus != EAcquisitionStatus.UNKNOWN_FILE) {
			return acqStatus;
		} else {
			acqStatus = AcquisitionImpl.check(acqFile);
			if (acqStatus != EAcquisitionStatus.UNKNOWN_FILE) {
				return acqStatus;
			} else {
				// Only reached when neither reader recognises the file.
				return EAcquisitionStatus.UNKNOWN_FILE;
			}
		}
		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean repairAcquisition(File acqFile) {
		if (AcquireAcquisition.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquireAcquisition.repair(acqFile);
		} else if (AcquisitionImpl.check(acqFile) != EAcquisitionStatus.UNKNOWN_FILE) {
			return AcquisitionImpl.repair(acqFile, hal);
		} else {
			// Unrecognised files are never repaired, and the method returns false for them.
			return false;
		}
	}
}
