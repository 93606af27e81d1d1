package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Set;

/**
 * What every kind of salvo is built from: its place in the model (salvo id, Rafale), the data
 * file, the probe it receives with, and the scan.
 */
public abstract class ASalvoImpl implements ISalvo
{
	/**
	 * index of the salvo among the Rafales, and its id in the data file
	 */
	protected final int salvoId;

	/**
	 * access to the user model (files written by the acquisition)
	 */
	protected final Impact impact;

	protected final Rafale rafale;

	/**
	 * access to the acquisition buffer
	 */
	protected final IFrameAccess frameAccess;

	protected final Set<Integer> triggerIds;

	protected final HardwareInfoProperties hwInfoProperties;

	/**
	 * probe the salvo receives with
	 */
	protected final IProbe receiver;

	protected final IScan scan;

	protected final List<ITransducer> transducers;

	protected ASalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver, IScan scan, List<ITransducer> transducers)
	{
		this.salvoId = salvoId;
		this.impact = impact;
		this.rafale = rafale;
		this.frameAccess = frameAccess;
		this.triggerIds = triggerIds;
		this.hwInfoProperties = hwInfoProperties;
		this.receiver = receiver;
		this.scan = scan;
		this.transducers = transducers;
	}
}
