package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmRecording;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmArea;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Set;

/**
 * This class is an implementation of the {@code ATFM} salvo interface.
 * It encapsulates the data that are associated to salvos obtained from Automatic Total Focusing Method experiments.
 * It provides a read-only access to the following data:
 * <ul>
 * 	<li> inspection regions including profile and specimen;</li>
 * 	<li> color maps including palettes and gates one;</li>
 * 	<li> Raw AScan data.</li>
 * </ul>
 * Besides the salvo may be processed to build the basic representations that are used in the review of {@code TFM} salvos.
 */
public class AtfmSalvoImpl extends ASalvoImpl implements IAtfmSalvo {

	private ITfmArea profileArea;
	private ITfmArea specimenArea;
	private IColorMap profileValueColorMap;
	private IColorMap profileDepthColorMap;
	private IColorMap specimenValueColorMap;
	private IColorMap specimenDepthColorMap;
	private IAtfmRecording recording;

	/**
	 * Constructor used to build the object
	 *
	 * @param salvoId
	 * @param impact
	 * @param rafale
	 * @param frameAccess
	 * @param triggerIds
	 * @param hwInfoProperties
	 * @param acqInfoProperties
	 * @param emitter
	 * @param receiver
	 * @param scan
	 * @param transducers
	 */
	public AtfmSalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver, IScan scan, List<ITransducer> transducers) {
		super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
	}

	@Override
	public ITfmArea getProfileArea() {
		// The area is built on the first call and the same object is returned afterwards.
		if (this.profileArea == null) {
			ATFM atfm = ImpactTools.getBalayageATFM(rafale);
			// The receiver transducer is the one whose probes contain the receiver probe. If none
			// matches, get() throws NoSuchElementException. If several match, any one of them may
			// be chosen.
			ITransducer receiverTransducer = transducers.stream().filter(transducer -> transducer.getProbes().contains(receiver)).findAny().get();
			this.profileArea = new AtfmProfileAreaImpl(atfm, receiverTransducer, scan);
		}
		return this.profileArea;
	}

	@Override
	public ITfmArea getSpecimenArea() {
		if (this.specimenArea == null) {
			ATFM atfm = ImpactTools.getBalayageATFM(rafale);
			// Same lookup as for the profile area. Both areas wrap the same ATFM scan data and
			// receiver transducer.
			ITransducer receiverTransducer = transducers.stream().filter(transducer -> transducer.getProbes().contains(receiver)).findAny().get();
			this.specimenArea = new AtfmSpecimenAreaImpl(atfm, receiverTransducer, scan);
		}
		return this.specimenArea;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IColorMap getProfileValueColorMap() {
		// A null result is not cached, so the palette lookup runs again on each call while no
		// salvo palette exists.
		if (this.profileValueColorMap == null) {
			this.profileValueColorMap = findValueColorMap(this.impact, this.salvoId);
		}
		return this.profileValueColorMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IColorMap getProfileDepthColorMap() {
		if (this.profileDepthColorMap == null) {
			// Depth color map of the profile area is based on gate 30
			this.profileDepthColorMap = findDepthColorMap(this.impact, this.salvoId, AtfmRecordingImpl.PROFILE_IMAGE_ID);
		}
		return this.profileDepthColorMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IColorMap getSpecimenValueColorMap() {
		if (this.specimenValueColorMap == null) {
			// Both value maps come from the same salvo amplitude palette, but each getter builds
			// its own object.
			this.specimenValueColorMap = findValueColorMap(this.impact, this.salvoId);
		}
		return this.specimenValueColorMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IColorMap getSpecimenDepthColorMap() {
		if (this.specimenDepthColorMap == null) {
			// Depth color map of the specimen area is based on gate 29
			this.specimenDepthColorMap = findDepthColorMap(this.impact, this.salvoId, AtfmRecordingImpl.SPECIMEN_IMAGE_ID);
		}
		return this.specimenDepthColorMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAtfmRecording getRecording() {
		// The recording is built on the first call from the salvo's frame access, trigger ids and
		// hardware properties, then reused.
		if (this.recording == null) {
			this.recording = new AtfmRecordingImpl(this.salvoId, this.rafale, this.frameAccess, this.triggerIds, this.hwInfoProperties);
		}

		return this.recording;
	}

	/**
	 * This method allows to build the color map associated to the depth when
	 * plotting a TFM salvo.
	 *
	 * @param impact
	 * @param salvoId
	 * @param gateId
	 * @return The associated color map object.
	 */
	private static IColorMap findDepthColorMap(Impact impact, int salvoId, int gateId) {
		// Returns null when the salvo has no palette for this gate. Color modes other than
		// DISCRETE and GRADIENT throw instead of returning null.
		IColorMap depthColorMap = null;

		// Fetching the palettes
		GatePalette palette = ImpactTools.findGatePalette(impact, salvoId, gateId);
		if (palette != null) {
			ColorMap colorMap = palette.getDepthColorMap();

			// Test of the color map mode to know which type of object to use
			switch (colorMap.getColorMode()) {
			case DISCRETE:
				depthColorMap = new DiscreteColorMapImpl(colorMap);
				break;
			case GRADIENT:
				depthColorMap = new LinearColorMapImpl(colorMap);
				break;
			default:
				throw new UnsupportedOperationException();
			}
		}

		return depthColorMap;
	}

	/**
	 * This method allows to build the color map associated to the amplitude when
	 * plotting a TFM salvo.
	 *
	 * @param impact
	 * @param salvoId
	 * @return The associated colo map object.
	 */
	private static IColorMap findValueColorMap(Impact impact, int salvoId) {
		// Same rules as the depth lookup, but it uses the salvo palette's amplitude map and needs
		// no gate id.
		IColorMap valueColorMap = null;

		// Fetching the palettes
		SalvoPalette palette = ImpactTools.findSalvoPalette(impact, salvoId);
		if (palette != null) {
			ColorMap colorMap = palette.getAmpColorMap();

			// Test of the color map mode to know which type of object to use
			switch (colorMap.getColorMode()) {
			case DISCRETE:
				valueColorMap = new DiscreteColorMapImpl(colorMap);
				break;
			case GRADIENT:
				valueColorMap = new LinearColorMapImpl(colorMap);
				break;
			default:
				throw new UnsupportedOperationException();
			}
		}

		return valueColorMap;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ESalvoType type() {
		return ESalvoType.ATFM;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IStandardSalvo asStandardSalvo() {
		// This salvo is never a standard salvo, so callers should check type() before converting.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ITfmSalvo asTfmSalvo() {
		// An ATFM salvo is not exposed as a TFM salvo. Only asAtfmSalvo returns a value.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IAtfmSalvo asAtfmSalvo() {
		return this;
	}
}
