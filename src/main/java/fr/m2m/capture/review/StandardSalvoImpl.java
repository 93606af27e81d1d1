package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Salvo read through gates: one gate per Porte of the Rafale, known in the data file by the
 * Porte's gate id, and the digitising gate. Gates are built on first use and then cached.
 */
public class StandardSalvoImpl extends ASalvoImpl implements IStandardSalvo
{
	/**
	 * caches
	 */
	private List<IGate> gates;

	private IGate digitGate;

	public StandardSalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds, HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver, IScan scan, List<ITransducer> transducers)
	{
		super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
	}

	@Override
	public List<IGate> getGates()
	{
		if (this.gates == null)
		{
			// A synchronizing gate is built before the gates synchronised on it, so each gate
			// holds the same object as the list.
			Map<Integer, IGate> gatesById = new HashMap<Integer, IGate>();
			List<IGate> gateList = new ArrayList<IGate>();
			for (Porte porte : this.rafale.getPortes().getPorte())
			{
				gateList.add(createGate(porte, gatesById));
			}
			this.gates = Collections.unmodifiableList(gateList);
		}
		return this.gates;
	}

	/**
	 * The synchronizing gate is the Porte of this Rafale whose gate id the Porte names; a Porte
	 * naming no other Porte of the Rafale throws.
	 */
	private IGate createGate(Porte porte, Map<Integer, IGate> gatesById)
	{
		IGate gate = gatesById.get(porte.getGateId());
		if (gate == null)
		{
			IGate synchronizingGate = null;
			if (porte.getSynchroGateId() != null)
			{
				int synchroGateId = porte.getSynchroGateId();
				Porte synchronizingPorte = this.rafale.getPortes().getPorte().stream().filter(other -> other.getGateId() == synchroGateId).findFirst().get();
				synchronizingGate = createGate(synchronizingPorte, gatesById);
			}
			gate = new GateImpl(this.salvoId, porte.getGateId(), this.impact, this.rafale, porte, this, this.frameAccess, this.hwInfoProperties, this.triggerIds, synchronizingGate);
			gatesById.put(porte.getGateId(), gate);
		}
		return gate;
	}

	@Override
	public IGate getDigitGate()
	{
		if (this.digitGate == null)
		{
			this.digitGate = new DigitGateImpl(this.salvoId, this.impact, this.rafale, this.frameAccess, this.hwInfoProperties, this.triggerIds);
		}
		return this.digitGate;
	}

	@Override
	public ESalvoType type()
	{
		return ESalvoType.STANDARD;
	}

	@Override
	public IStandardSalvo asStandardSalvo()
	{
		return this;
	}

	@Override
	public ITfmSalvo asTfmSalvo()
	{
		return null;
	}

	@Override
	public IAtfmSalvo asAtfmSalvo()
	{
		return null;
	}
}
