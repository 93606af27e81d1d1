package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

import java.io.IOException;
import java.util.Set;

/**
 * Peaks of a gate recorded once per shot, read through a {@link GateDataAccess}.
 */
public class StandardPeakDataAccessImpl implements IStandardPeakDataAccess
{
	private final GateDataAccess gateDataAccess;

	private final int shotCount;

	private final Set<Integer> triggerIds;

	public StandardPeakDataAccessImpl(int salvoId,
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
		// Peaks hold no samples, so they are read without compression.
		this.gateDataAccess = new GateDataAccess(frameAccess, new TriggerCacheAccess(frameAccess), hwInfoProperties, conventional, salvoId, gateId, startTimes, endTimes, samplingPeriod, 1);
		this.shotCount = shotCount;
		this.triggerIds = triggerIds;
	}

	@Override
	public int getShotCount()
	{
		return this.shotCount;
	}

	/**
	 * @throws IllegalArgumentException for a trigger that is not one of the acquisition's
	 */
	@Override
	public ISampleData getPeakData(int triggerId, int shotIndex) throws IOException
	{
		// A snapshot exposes only its first frame, even when the data file holds more.
		if (!this.triggerIds.contains(triggerId))
		{
			throw new IllegalArgumentException("Unknown trigger " + triggerId);
		}
		return this.gateDataAccess.getPeakData(triggerId, shotIndex);
	}
}
