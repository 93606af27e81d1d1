package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scan driven by coders along a main axis and, for a two-axis trajectory, a second axis. Every
 * transducer inspects the specimen, turned by its skew from the main axis.
 */
public class EncodedScanImpl implements IScan
{
	private final TrajectoryAxis firstAxis;

	private final TrajectoryAxis secondAxis;

	private final ISpecimen specimen;

	public EncodedScanImpl(Impact impact,
			TrajectoryAxis firstAxis,
			TrajectoryAxis secondAxis,
			IFrameAccess frameAccess,
			Set<Integer> triggerIds,
			AcquisitionInfoProperties acqInfoProperties,
			ISpecimen specimen,
			List<ITransducer> transducers,
			Map<ITransducer, Integer> transducerToSalvoIdMap,
			IScanner scanner)
	{
		this.firstAxis = firstAxis;
		this.secondAxis = secondAxis;
		this.specimen = specimen;
	}

	@Override
	public EAxisDirection getMainAxisDirection()
	{
		return TimeScanImpl.getDirection(this.firstAxis);
	}

	@Override
	public EAxisDirection getSecondAxisDirection()
	{
		// null for a trajectory with a single axis
		return TimeScanImpl.getDirection(this.secondAxis);
	}

	@Override
	public ISpecimen getInspectedGeometry(ITransducer transducer)
	{
		return this.specimen;
	}

	@Override
	public double getTransducerOrientation(ITransducer transducer)
	{
		return ObjectFactory.getModel(transducer).getSkew();
	}
}
