/*
 * Wraps one configured gate of a salvo, identified by salvo id and gate id, and exposes its name,
 * colour maps, detection mode, threshold, range and recording through IGate. Detection, threshold
 * and range come from the Porte object. The value colour map comes from the salvo palette, and the
 * time and depth maps come from the gate palette. Derived objects are built lazily and cached; a
 * missing palette or threshold leaves its cache null, so the getter returns null and repeats the
 * lookup on the next call. The recording depends on the range, and the optional synchronising gate
 * is only held and returned.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.GekkoNameUtil;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.gate.IRange;
import fr.m2m.capture.review.gate.IThreshold;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.hal.access.IFrameAccess;

import java.util.Set;

public class GateImpl implements IGate
{
	/**
	 * access to the user model (Gekko related stuff; files written by the acquisition)
	 */
	private final int salvoId;

	private final int gateId;

	private final Impact impact;

	private final Rafale rafale;

	/**
	 * Source of the detection mode, threshold and range of this gate.
	 */
	private final Porte porte;

	/**
	 * Used only when building the range through ObjectFactory.
	 */
	private final ISalvo salvo;

	/**
	 * access to the acquisition buffer (Gekko related stuff)
	 */
	private final IFrameAccess frameAccess;

	private final HardwareInfoProperties hwInfoProperties;

	/**
	 * Null when the nine-argument constructor is used.
	 */
	private final IGate synchronizingGate;
	
	private final Set<Integer> triggerIds;

	/**
	 * caches
	 */
	private IColorMap signalValueColorMap;

	private IColorMap signalTimeColorMap;

	private IColorMap signalDepthColorMap;

	private IGateRecording gateRecording;

	private IThreshold threshold;

	private IRange range;

	public GateImpl(int salvoId,
			int gateId,
			Impact impact,
			Rafale rafale,
			Porte porte,
			ISalvo salvo,
			IFrameAccess frameAccess, 
			HardwareInfoProperties hwInfoProperties,
			Set<Integer> triggerIds)
	{
		// Delegates with no synchronising gate.
		this(salvoId, gateId, impact, rafale, porte, salvo, frameAccess, hwInfoProperties, triggerIds, null);
	}

	public GateImpl(int salvoId,
			int gateId,
			Impact impact,
			Rafale rafale,
			Porte porte,
			ISalvo salvo,
			IFrameAccess frameAccess, 
			HardwareInfoProperties hwInfoProperties,
			Set<Integer> triggerIds,
			IGate synchronizingGate)
	{
		// caches
		this.signalValueColorMap = null;
		this.signalTimeColorMap = null;
		this.signalDepthColorMap = null;
		this.gateRecording = null;
		this.threshold = null;
		this.range = null;

		// access
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.impact = impact;
		this.rafale = rafale;
		this.porte = porte;
		this.salvo = salvo;
		this.frameAccess = frameAccess;
		this.hwInfoProperties = hwInfoProperties;
		this.triggerIds = triggerIds;
		this.synchronizingGate = synchronizingGate;
	}

	/**
	 * Gives the gate id, which IGate does not expose.
	 */
	public int getGateId()
	{
		return this.gateId;
	}

	@Override
	public String getName()
	{
		return getName(ELang.EN);
	}

	@Override
	public String getName(ELang lang)
	{
		String gateName;

		// Each language asks the naming helper with this gate's own id; any other ELang value
		// throws UnsupportedOperationException.
		switch (lang)
		{
			case EN:
				gateName = GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.EN, impact, this.salvoId, this.gateId);
				break;

			case FR:
				gateName = GekkoNameUtil.getGateName(GekkoNameUtil.ELanguage.FR, impact, this.salvoId, this.gateId);
				break;

			default:
				throw new UnsupportedOperationException();
		}
		return gateName;
	}

	@Override
	public IColorMap getSignalValueColorMap()
	{
		if (this.signalValueColorMap == null)
		{
			SalvoPalette palette = ImpactTools.findSalvoPalette(this.impact, this.salvoId);
			// When the salvo has no palette nothing is cached and null is returned, and the lookup
			// runs again on the next call.
			if (palette != null)
			{
				ColorMap colorMap = palette.getAmpColorMap();
				// DISCRETE gets a discrete map and GRADIENT a linear one; any other mode throws
				// and leaves the cache null.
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
		}
		return this.signalValueColorMap;
	}

	@Override
	public IColorMap getSignalTimeColorMap()
	{
		if (this.signalTimeColorMap == null)
		{
			// Time and depth maps both come from the gate palette keyed by salvo id and gate id,
			// with the same null and mode rules as the value map.
			GatePalette palette = ImpactTools.findGatePalette(this.impact, this.salvoId, this.gateId);
			if (palette != null)
			{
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
		}
		return this.signalTimeColorMap;
	}

	@Override
	public IColorMap getSignalDepthColorMap()
	{
		if (this.signalDepthColorMap == null)
		{
			GatePalette palette = ImpactTools.findGatePalette(this.impact, this.salvoId, this.gateId);
			if (palette != null)
			{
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
		}
		return this.signalDepthColorMap;
	}

	@Override
	public IGateRecording getRecording()
	{
		if (this.frameAccess == null)
		{
			// TODO are we allowed to return null on return type IGateRecording?
			return null;
		}

		if (this.gateRecording == null)
		{
			// getRange() runs first, so the recording is built with this gate's cached range
			// object.
			this.gateRecording = new GateRecordingImpl(this.salvoId, this.gateId, this.rafale, this.frameAccess, this.hwInfoProperties, getRange(), this.triggerIds);
		}
		return this.gateRecording;
	}

	@Override
	public EDetectionMode getDetectionMode()
	{
		// The Porte setting is converted on every call; the result is not cached.
		return getDetectionMode(this.porte.getDetection());
	}

	/**
	 * Maps each known Porte detection constant to one EDetectionMode, for example PREMIER_PIC to
	 * FIRST_PEAK and FRONT_MAX to MAX_THRESHOLD. Any other value throws
	 * UnsupportedOperationException. It is static because it uses only its argument.
	 */
	protected static EDetectionMode getDetectionMode(EnumModeDetection modeDetection)
	{
		EDetectionMode detectionMode;
		switch (modeDetection)
		{
			case PIC_MAX:
				detectionMode = EDetectionMode.MAX_PEAK;
				break;

			case PREMIER_PIC:
				detectionMode = EDetectionMode.FIRST_PEAK;
				break;

			case DERNIER_PIC:
				detectionMode = EDetectionMode.LAST_PEAK;
				break;

			case FRONT_MAX:
				detectionMode = EDetectionMode.MAX_THRESHOLD;
				break;

			case PREMIER_FRONT:
				detectionMode = EDetectionMode.FIRST_THRESHOLD;
				break;

			default:
				throw new UnsupportedOperationException();
		}
		return detectionMode;
	}

	@Override
	public IThreshold getThreshold()
	{
		if (this.threshold == null)
		{
			// A gate without a threshold keeps the cache null, so null is returned and the Porte
			// is asked again on the next call.
			Threshold threshold = this.porte.getThreshold();
			if (threshold != null)
			{
				this.threshold = ObjectFactory.createThreshold(threshold);
			}
		}
		return this.threshold;
	}

	@Override
	public IRange getRange()
	{
		if (this.range == null)
		{
			// ObjectFactory turns the Porte range into an IRange with the help of the salvo;
			// GateRecordingImpl later reads it as either a sound-path or a depth range.
			this.range = ObjectFactory.createRange(this.porte.getRange(), this.salvo);
		}
		return this.range;
	}

	@Override
	public IGate getSynchronizingGate()
	{
		// May be null.
		return this.synchronizingGate;
	}
}
