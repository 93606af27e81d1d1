package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

/**
 * Peaks of a gate recorded as peak-echo, every shot of a frame in one record. The
 * {@link fr.pelnenia.impact.access.dataAccess.GateDataAccess} read underneath takes the peak-echo
 * record whenever the gate has one.
 */
public class StandardPeakEchoDataAccessImpl extends StandardPeakDataAccessImpl
{
	public StandardPeakEchoDataAccessImpl(int salvoId,
			int gateId,
			int shotCount,
			FloatList startTimes,
			FloatList endTimes,
			float samplingPeriod,
			IFrameAccess frameAccess,
			Set<Integer> triggerIds,
			HardwareInfoProperties hwInfoProperties,
			boolean conventional)
	{
		super(salvoId, gateId, shotCount, startTimes, endTimes, samplingPeriod, frameAccess, triggerIds, hwInfoProperties, conventional);
	}
}
