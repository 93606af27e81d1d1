package fr.m2m.capture.review.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;

import java.io.IOException;
import java.util.Set;

/**
 * Signals of a gate at one compression factor, read through a {@link GateDataAccess}.
 */
public class StandardSignalDataAccessImpl implements IStandardSignalDataAccess
{
	private final GateDataAccess gateDataAccess;

	private final int shotCount;

	private final Set<Integer> triggerIds;

	public StandardSignalDataAccessImpl(int salvoId,
			int gateId,
			int shotCount,
			FloatList startTimes,
			FloatList endTimes,
			float samplingPeriod,
			int compressionFactor,
			IFrameAccess frameAccess,
			Set<Integer> triggerIds,
			HardwareInfoProperties hwInfoProperties,
			boolean conventional)
	{
		this.gateDataAccess = new GateDataAccess(frameAccess, new TriggerCacheAccess(frameAccess), hwInfoProperties, conventional, salvoId, gateId, startTimes, endTimes, samplingPeriod, compressionFactor);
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
	public ISignalData getSignalData(int triggerId, int shotIndex) throws IOException
	{
		// A snapshot exposes only its first frame, even when the data file holds more.
		if (!this.triggerIds.contains(triggerId))
		{
			throw new IllegalArgumentException("Unknown trigger " + triggerId);
		}
		return this.gateDataAccess.getSignalData(triggerId, shotIndex);
	}
}
