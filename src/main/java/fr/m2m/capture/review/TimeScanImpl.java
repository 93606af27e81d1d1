package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Scan timed without coder: the transducers move along a single axis. Every transducer inspects
 * the specimen, turned by its skew from the main axis.
 */
public class TimeScanImpl implements IScan
{
	private final TrajectoryTimeAxis firstAxis;

	private final ISpecimen specimen;

	public TimeScanImpl(Impact impact,
			TrajectoryTimeAxis firstAxis,
			IFrameAccess frameAccess,
			Set<Integer> triggerIds,
			AcquisitionInfoProperties acqInfoProperties,
			ISpecimen specimen,
			List<ITransducer> transducers,
			Map<ITransducer, Integer> transducerToSalvoIdMap)
	{
		this.firstAxis = firstAxis;
		this.specimen = specimen;
	}

	@Override
	public EAxisDirection getMainAxisDirection()
	{
		return getDirection(this.firstAxis);
	}

	@Override
	public EAxisDirection getSecondAxisDirection()
	{
		// a timed scan moves along one axis only
		return null;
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

	/**
	 * @return the direction of an axis of the trajectory, null for no axis
	 */
	static EAxisDirection getDirection(TrajectoryAxis axis)
	{
		if (axis == null)
		{
			return null;
		}
		switch (axis.getDirection())
		{
			case X:
				return EAxisDirection.X;

			case Y:
				return EAxisDirection.Y;

			case THETA:
				return EAxisDirection.THETA;

			default:
				throw new UnsupportedOperationException();
		}
	}
}
