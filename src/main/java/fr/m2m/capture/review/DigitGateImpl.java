/*
 * Describes the digitising gate of one salvo, always identified by GekkoNameUtil.DIGIT_GATE_ID.
 * Its range is taken straight from the salvo's acquisition parameters instead of a gate
 * definition. It has no detection mode, threshold or synchronising gate, so those getters return
 * null. The recording is built from the range, so the first getRecording call also fills the range
 * cache. A missing palette or an unknown colour mode raises UnsupportedOperationException instead
 * of yielding null.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.GekkoNameUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.RafaleParamAcq;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.gate.dto.SoundPathRangeDTO;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

/**
 * Gate tied to a salvo alone. Naming, both gate palettes and the recording all use the digitising
 * gate id {@link GekkoNameUtil#DIGIT_GATE_ID} with this salvo. Cached objects are built on first use
 * and kept.
 */
public class DigitGateImpl implements IGate
{
	/**
	 * access to the user model (Gekko related stuff; files written by the acquisition)
	 */
	private final int salvoId;

	private final Impact impact;

	private final Rafale rafale;

	/**
	 * access to the acquisition buffer (Gekko related stuff)
	 */
	private final IFrameAccess frameAccess;

	/**
	 * Neither this nor triggerIds is read here; both are handed unchanged to the recording, which
	 * passes them on to each data access it creates.
	 */
	private final HardwareInfoProperties hwInfoProperties;
	
	private final Set<Integer> triggerIds;

	/**
	 * caches
	 */
	private IColorMap signalValueColorMap;

	private IColorMap signalTimeColorMap;

	private IColorMap signalDepthColorMap;

	private IGateRecording gateRecording;

	private IRange range;

	/**
	 * Nothing is looked up here: each cache starts null and is filled by its getter, so a missing
	 * palette only shows up when that colour map is first requested.
	 */
	public DigitGateImpl(int salvoId,
			Impact impact,
			Rafale rafale,
			IFrameAccess frameAccess,
			HardwareInfoProperties hwInfoProperties,
			Set<Integer> triggerIds)
	{
		// caches
		this.signalValueColorMap = null;
		this.signalTimeColorMap = null;
		this.signalDepthColorMap = null;
		this.gateRecording = null;
		this.range = null;

		// access
		this.salvoId = salvoId;
		this.impact = impact;
		this.rafale = rafale;
		this.frameAccess = frameAccess;
		this.hwInfoProperties = hwInfoProperties;
		this.triggerIds = triggerIds;
	}

	@Override
	public String getName()
	{
		// Without a language the English name is returned.
		return getName(ELang.EN);
	}

	@Override
	public String getName(ELang lang)
	{
		String gateName;

		// Both languages ask the same naming helper with the digitising gate id; any other ELang
		// value throws UnsupportedOperationException.
		switch (lang)
		{
			case EN:
				gateName = GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.EN, impact, this.salvoId, GekkoNameUtil.DIGIT_GATE_ID);
				break;

			case FR:
				gateName = GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.FR, impact, this.salvoId, GekkoNameUtil.DIGIT_GATE_ID);
				break;

			default:
				throw new UnsupportedOperationException();
		}
		return gateName;
	}

	@Override
	public IColorMap getSignalValueColorMap()
	{
		// Filled once, after which the same instance is returned even if the model's palette
		// changes.
		if (this.signalValueColorMap == null)
		{
			SalvoPalette palette = ImpactTools.findSalvoPalette(impact, this.salvoId);
			// Unlike GateImpl, which leaves the cache empty and returns null, a salvo without a
			// palette makes this gate fail at once.
			if (palette == null)
			{
				throw new UnsupportedOperationException();
			}

			ColorMap colorMap = palette.getAmpColorMap();
			// DISCRETE gets a discrete map and GRADIENT a linear one; any other mode throws and
			// leaves the cache null, so the next call tries again.
			switch (colorMap.getColorMode())
			{
				case DISCRETE:
					this.signalValueColorMap = new DiscreteColorMapImpl(colorMap);
					break;

				case GRADIENT:
					this.signalValueColorMap = new LinearColorMapImpl(colorMap);
					break;

				default:
					throw new UnsupportedOperationException();
			}
		}
		return this.signalValueColorMap;
	}

	@Override
	public IColorMap getSignalTimeColorMap()
	{
		if (this.signalTimeColorMap == null)
		{
			// The time and depth maps both come from this gate palette, keyed by the salvo and
			// digitising gate id.
			GatePalette palette = ImpactTools.findGatePalette(impact, this.salvoId, GekkoNameUtil.DIGIT_GATE_ID);
			if (palette == null)
			{
				throw new UnsupportedOperationException();
			}

			// The time map is read from getTofColorMap and follows the same mode rule as the value
			// map.
			ColorMap colorMap = palette.getTofColorMap();
			switch (colorMap.getColorMode())
			{
				case DISCRETE:
					this.signalTimeColorMap = new DiscreteColorMapImpl(colorMap);
					break;

				case GRADIENT:
					this.signalTimeColorMap = new LinearColorMapImpl(colorMap);
					break;

				default:
					throw new UnsupportedOperationException();
			}
		}
		return this.signalTimeColorMap;
	}

	@Override
	public IColorMap getSignalDepthColorMap()
	{
		if (this.signalDepthColorMap == null)
		{
			GatePalette palette = ImpactTools.findGatePalette(impact, this.salvoId, GekkoNameUtil.DIGIT_GATE_ID);
			if (palette == null)
			{
				throw new UnsupportedOperationException();
			}

			// The depth map is read from the same gate palette, again built as a discrete or
			// linear map by its colour mode.
			ColorMap colorMap = palette.getDepthColorMap();
			switch (colorMap.getColorMode())
			{
				case DISCRETE:
					this.signalDepthColorMap = new DiscreteColorMapImpl(colorMap);
					break;

				case GRADIENT:
					this.signalDepthColorMap = new LinearColorMapImpl(colorMap);
					break;

				default:
					throw new UnsupportedOperationException();
			}
		}
		return this.signalDepthColorMap;
	}

	@Override
	public IGateRecording getRecording()
	{
		// Without frame access there is no acquisition buffer to read, so no recording is created
		// and null is returned on every call.
		if (this.frameAccess == null)
		{
			// TODO are we allowed to return null on return type IGateRecording?
			return null;
		}

		if (this.gateRecording == null)
		{
			// getRange() runs first, so the recording is always built with this gate's cached
			// range object.
			this.gateRecording = new GateRecordingImpl(this.salvoId, GekkoNameUtil.DIGIT_GATE_ID, this.rafale, this.frameAccess, this.hwInfoProperties, getRange(), this.triggerIds);
		}
		return this.gateRecording;
	}

	@Override
	public EDetectionMode getDetectionMode()
	{
		// No detection mode is defined for the digitising gate; null is returned.
		return null;
	}

	@Override
	public IThreshold getThreshold()
	{
		// No threshold is defined either; null is returned.
		return null;
	}

	@Override
	public IRange getRange()
	{
		if (this.range == null)
		{
			// The range is a sound-path range from getDepart to getDepart plus getProfondeur; for
			// example a start of 10 and a depth of 40 give 10 to 50.
			RafaleParamAcq rafaleParamAcq = rafale.getRafaleParamAcq();
			this.range = new SoundPathRangeDTO(
					rafaleParamAcq.getDepart(), 
					rafaleParamAcq.getDepart() + rafaleParamAcq.getProfondeur());
		}
		return this.range;
	}

	@Override
	public IGate getSynchronizingGate()
	{
		// by construction, this gate can't be based off another gate
		return null;
	}
}
