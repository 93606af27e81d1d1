package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactReferenceTools;

/**
 * Positions of the frames on the model's trajectory. The first axis is time (frame timer) or
 * scanning (a coder), the second axis is increment (a coder), absent from a time-only trajectory.
 * A coder position is its count over the coder resolution plus the offset, both on the scanner's
 * axes; with hardware axis inversion, an axis whose coder counts down is mirrored.
 */
public final class GekkoPosUtil
{
	/**
	 * What drives the first axis of the trajectory.
	 */
	public enum TrajectoryMode
	{
		Time,
		Scanning
	}

	private GekkoPosUtil()
	{
	}

	public static TrajectoryMode getTrajectoryMode(Impact impact)
	{
		TrajectoryAxis firstAxis = getTrajectory(impact).getFirstAxis();
		if (firstAxis instanceof TrajectoryTimeAxis)
			return TrajectoryMode.Time;
		else if (firstAxis instanceof TrajectoryEncodedAxis)
			return TrajectoryMode.Scanning;
		else
			throw new IllegalArgumentException("Unknown first trajectory axis: " + firstAxis);
	}

	/**
	 * The frame timer.
	 */
	public static IPositionExtractor getTimePositionExtractor(Impact impact)
	{
		return (timer, coders) -> timer;
	}

	public static IAxisPositionAccessor getTimePositionAccessor(Impact impact)
	{
		return buildAccessor(getTrajectory(impact).getFirstAxis());
	}

	public static IPositionExtractor getScanningPositionExtractor(Impact impact, double offset, boolean hardwareAxisInversion)
	{
		return buildCoderExtractor(impact, (TrajectoryEncodedAxis)getTrajectory(impact).getFirstAxis(), offset, hardwareAxisInversion);
	}

	public static IAxisPositionAccessor getScanningPositionAccessor(Impact impact)
	{
		return buildAccessor(getTrajectory(impact).getFirstAxis());
	}

	/**
	 * Without a second axis, every frame is at 0.
	 */
	public static IPositionExtractor getIncrementPositionExtractor(Impact impact, double offset, boolean hardwareAxisInversion)
	{
		TrajectoryAxis secondAxis = getTrajectory(impact).getSecondAxis();
		if (secondAxis == null)
			return (timer, coders) -> 0.0;
		return buildCoderExtractor(impact, (TrajectoryEncodedAxis)secondAxis, offset, hardwareAxisInversion);
	}

	/**
	 * Without a second axis, a single cell at 0.
	 */
	public static IAxisPositionAccessor getIncrementPositionAccessor(Impact impact)
	{
		TrajectoryAxis secondAxis = getTrajectory(impact).getSecondAxis();
		if (secondAxis == null)
			return new RegularAxisPositionAccessor(0.0, 1.0, 1);
		return buildAccessor(secondAxis);
	}

	/**
	 * The skew (degrees) of the salvo's emitter, from the scanning axis towards the increment axis.
	 * With hardware axis inversion, a mirrored axis mirrors the skew: -skew for the scanning axis,
	 * 180 - skew for the increment axis (the transducer's array lies along the increment axis at
	 * skew 0).
	 */
	public static IPositionExtractor getSkewPositionExtractor(Impact impact, int salvoIndex, boolean hardwareAxisInversion)
	{
		Rafale rafale = CaptureCartoUtil.getRafale(impact, salvoIndex);
		double skew = ImpactReferenceTools.getTransducer(impact, rafale.getTransducerEmission().getTransducerID()).getSkew();
		if (hardwareAxisInversion)
		{
			MotionTrajectory trajectory = getTrajectory(impact);
			if (isInverted(trajectory.getFirstAxis()))
				skew = -skew;
			if (isInverted(trajectory.getSecondAxis()))
				skew = 180.0 - skew;
		}
		final double frameSkew = skew;
		return (timer, coders) -> frameSkew;
	}

	private static MotionTrajectory getTrajectory(Impact impact)
	{
		return impact.getReglage().getMotion().getTrajectory();
	}

	private static boolean isInverted(TrajectoryAxis axis)
	{
		return axis instanceof TrajectoryEncodedAxis && ((TrajectoryEncodedAxis)axis).isInverted();
	}

	private static IAxisPositionAccessor buildAccessor(TrajectoryAxis axis)
	{
		return RegularAxisPositionAccessor.fromRange(axis.getStart(), axis.getEnd(), axis.getStep());
	}

	/**
	 * Count 1500 at 100 steps per mm with offset 5 gives 20 mm, or -20 mm when mirrored.
	 */
	private static IPositionExtractor buildCoderExtractor(Impact impact, TrajectoryEncodedAxis axis, double offset, boolean hardwareAxisInversion)
	{
		final int coderIndex = axis.getCoderIndex();
		final double resolution = ((CodeurMeca)impact.getPrepVerif().getCodeur()).getResolution();
		final double sign = hardwareAxisInversion && axis.isInverted() ? -1.0 : 1.0;
		return (timer, coders) -> sign * (coders.get(coderIndex) / resolution + offset);
	}

}
