/*
 * Gives read access to one gate's acquired data for one salvo. Every query goes straight to the
 * acquisition buffer's frame info, nothing is cached, and each create call builds a new
 * data-access object. Peak and signal accessors share the same inputs: the salvo's shot count,
 * per-shot start and end times derived from the gate range, the reception transducer's sampling
 * period, and whether the salvo is mono. When the requested data is absent the create methods
 * return null, so hasPeak and hasSignal tell callers beforehand whether a create call will
 * succeed.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.dataAccess.StandardPeakDataAccessImpl;
import fr.m2m.capture.review.dataAccess.StandardPeakEchoDataAccessImpl;
import fr.m2m.capture.review.dataAccess.StandardSignalDataAccessImpl;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

public class GateRecordingImpl implements IGateRecording
{
	/**
	 * access to the acquisition buffer (Gekko related stuff)
	 */
	private final int salvoId;

	private final int gateId;

	private final Rafale rafale;

	private final IFrameAccess frameAccess;

	private final HardwareInfoProperties hwInfoProperties;

	private final IRange range;

	private final Set<Integer> triggerIds;

	public GateRecordingImpl(int salvoId,
			int gateId,
			Rafale rafale,
			IFrameAccess frameAccess,
			HardwareInfoProperties hwInfoProperties,
			IRange range,
			Set<Integer> triggerIds)
	{
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.rafale = rafale;
		this.frameAccess = frameAccess;
		this.hwInfoProperties = hwInfoProperties;
		this.range = range;
		this.triggerIds = triggerIds;
	}

	@Override
	public boolean hasPeak()
	{
		// True when either plain peak data or peak-echo data is recorded for this gate.
		return this.frameAccess.getFrameInfo().hasPeakData(this.salvoId, this.gateId)
				|| this.frameAccess.getFrameInfo().hasPeakEchoData(this.salvoId, this.gateId);
	}

	@Override
	public boolean hasSignal()
	{
		return this.frameAccess.getFrameInfo().hasSignalData(this.salvoId, this.gateId);
	}

	@Override
	public Set<Integer> getCompressionFactors()
	{
		return this.frameAccess.getFrameInfo().getSignalCompressionFactors(this.salvoId, this.gateId);
	}

	@Override
	public IStandardPeakDataAccess createPeakDataAccess()
	{
		// TODO are we allowed to return null on return type IStandardPeakDataAccess?
		if (this.frameAccess.getFrameInfo().hasPeakEchoData(this.salvoId, this.gateId))
		{
			// Peak-echo data is checked first, so when both kinds exist the echo accessor is
			// returned and plain peak data is not used.
			int shotCount = this.frameAccess.getFrameInfo().getShotCount(this.salvoId);
			// Start and end lists are derived from the same range, so they line up entry by entry.
			FloatList startTimes = computeStartTimes(this.range, shotCount);
			FloatList endTimes = computeEndTimes(this.range, shotCount);
			// The sampling period is narrowed from double to float.
			float samplingPeriod = (float)ImpactTools.getDt(this.rafale.getTransducerReception());
			boolean conventional = ImpactTools.isMono(this.rafale);
			return new StandardPeakEchoDataAccessImpl(this.salvoId, this.gateId, shotCount, startTimes, endTimes, samplingPeriod, this.frameAccess, this.triggerIds, this.hwInfoProperties, conventional);
		}
		if (this.frameAccess.getFrameInfo().hasPeakData(this.salvoId, this.gateId))
		{
			int shotCount = this.frameAccess.getFrameInfo().getShotCount(this.salvoId);
			FloatList startTimes = computeStartTimes(this.range, shotCount);
			FloatList endTimes = computeEndTimes(this.range, shotCount);
			float samplingPeriod = (float)ImpactTools.getDt(this.rafale.getTransducerReception());
			boolean conventional = ImpactTools.isMono(this.rafale);
			return new StandardPeakDataAccessImpl(this.salvoId, this.gateId, shotCount, startTimes, endTimes, samplingPeriod, this.frameAccess, this.triggerIds, this.hwInfoProperties, conventional);
		}
		// Reached only when the gate has neither kind of peak data.
		return null;
	}

	@Override
	public IStandardSignalDataAccess createSignalDataAccess(int compressionFactor)
	{
		// TODO are we allowed to return null on return type IStandardSignalDataAccess?
		if (hasSignal())
		{
			// The compression factor is forwarded as given; every other input is computed the same
			// way as for peak access.
			int shotCount = this.frameAccess.getFrameInfo().getShotCount(this.salvoId);
			FloatList startTimes = computeStartTimes(this.range, shotCount);
			FloatList endTimes = computeEndTimes(this.range, shotCount);
			float samplingPeriod = (float)ImpactTools.getDt(this.rafale.getTransducerReception());
			boolean conventional = ImpactTools.isMono(this.rafale);
			return new StandardSignalDataAccessImpl(this.salvoId, this.gateId, shotCount, startTimes, endTimes, samplingPeriod, compressionFactor, this.frameAccess, this.triggerIds, this.hwInfoProperties, conventional);
		}
		return null;
	}

	/**
	 * A sound-path range has a single start time, which nplicate spreads over shotCount entries. A
	 * depth range already holds its own list of start times, converted from Double to float, and
	 * shotCount is not used. Any other range type throws UnsupportedOperationException.
	 */
	private static FloatList computeStartTimes(IRange range, int shotCount)
	{
		FloatList startTimes;
		switch (range.type())
		{
			case SOUNDPATH:
				startTimes = FloatListTools.nplicate((float)range.asSoundpathRange().getStartTime(), shotCount);
				break;

			case DEPTH:
				startTimes = FloatListTools.extract(range.asDepthRange().getStartTimes(), Double::floatValue);
				break;

			default:
				throw new UnsupportedOperationException();
		}
		return startTimes;
	}

	/**
	 * Mirrors computeStartTimes using the range's end times.
	 */
	private static FloatList computeEndTimes(IRange range, int shotCount)
	{
		FloatList endTimes;
		switch (range.type())
		{
			case SOUNDPATH:
				endTimes = FloatListTools.nplicate((float)range.asSoundpathRange().getEndTime(), shotCount);
				break;

			case DEPTH:
				endTimes = FloatListTools.extract(range.asDepthRange().getEndTimes(), Double::floatValue);
				break;

			default:
				throw new UnsupportedOperationException();
		}
		return endTimes;
	}
}
