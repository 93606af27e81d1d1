package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;

/**
 * Data access whose signals can be straightened on a reference A-scan (TOFD lateral wave).
 */
public interface ITofdToolsDataAccess extends IDataAccess
{
	/**
	 * Sets the straightening gate and reads the reference A-scan.
	 *
	 * @param refFrameId frame id of the reference A-scan.
	 * @param refShotIndex shot index of the reference A-scan.
	 * @param startTime gate start, in µs.
	 * @param endTime gate end, in µs.
	 * @param detection detection mode of the peak to align.
	 * @param thresholdLevel threshold level.
	 * @param thresholdType threshold type.
	 * @param straighteningType straightening kind.
	 * @param gain linear gain applied before the threshold.
	 */
	void setTofdToolsGate(int refFrameId, int refShotIndex, float startTime, float endTime, EnumModeDetection detection, float thresholdLevel, EnumThresholdType thresholdType, EnumTofdStraighteningType straighteningType, float gain);

	/**
	 * Removes the straightening gate.
	 */
	void resetTofdToolsGate();
}
