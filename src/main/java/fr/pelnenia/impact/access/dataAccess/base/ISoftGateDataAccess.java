package fr.pelnenia.impact.access.dataAccess.base;

import fr.m2m.capture.collection.list.FloatList;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;

/**
 * Data access over which a soft gate can be laid: while it is set, peaks are recomputed inside
 * per-shot time windows with its own detection, threshold and gain.
 */
public interface ISoftGateDataAccess extends IDataAccess
{
	/**
	 * Sets the soft gate.
	 *
	 * @param range range of the soft gate.
	 * @param detection detection mode.
	 * @param threshold threshold.
	 * @param gainSoft gain in dB.
	 * @param floatingGateStruct floating gate, or null.
	 * @param startTimeList start time of each shot's window.
	 * @param endTimeList end time of each shot's window.
	 * @return true when the soft gate was off or a setting changed, false when nothing changed.
	 */
	boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft, FloatingGateStruct floatingGateStruct, FloatList startTimeList, FloatList endTimeList);

	/**
	 * Removes the soft gate.
	 *
	 * @return true when a soft gate was set.
	 */
	boolean resetSoftGate();
}
