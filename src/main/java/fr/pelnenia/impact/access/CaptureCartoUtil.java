package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.RegularAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 * Grid of a 2D map (carto): the scan axes widened on both sides so that every shot's pseudo
 * transducer, whatever the skew, stays on the map.
 */
public final class CaptureCartoUtil
{
	private CaptureCartoUtil()
	{
	}

	/**
	 * The model's salvo of the given index.
	 */
	public static Rafale getRafale(Impact impact, int salvoIndex)
	{
		return impact.getCalibration().getRafales().getRafale().get(salvoIndex);
	}

	/**
	 * The scanning axis, widened by the farthest pseudo transducer of all the salvo's shots.
	 */
	public static IAxisPositionAccessor buildFirstAxisPositionAccessor(Impact impact, int salvoIndex)
	{
		Rafale rafale = getRafale(impact, salvoIndex);
		int shotCount = ImpactTools.getShotCount(rafale) * ImpactTools.getSequenceCount(rafale);
		TrajectoryAxis axis = impact.getReglage().getMotion().getTrajectory().getFirstAxis();
		return buildWidenedAccessor(axis.getStart(), axis.getEnd(), axis.getStep(), getMaxPseudoTransducerDistance(rafale, shotCount));
	}

	/**
	 * The increment axis, widened by the farthest pseudo transducer of the first shotCount shots.
	 * Without a second axis, the single cell at 0 (step 1) is widened.
	 */
	public static IAxisPositionAccessor buildSecondAxisPositionAccessor(Impact impact, int salvoIndex, int shotCount)
	{
		TrajectoryAxis axis = impact.getReglage().getMotion().getTrajectory().getSecondAxis();
		double distance = getMaxPseudoTransducerDistance(getRafale(impact, salvoIndex), shotCount);
		if (axis == null)
			return buildWidenedAccessor(0.0, 0.0, 1.0, distance);
		return buildWidenedAccessor(axis.getStart(), axis.getEnd(), axis.getStep(), distance);
	}

	/**
	 * Offset {scanning, increment} (mm) of the shot's pseudo transducer from the salvo's reference,
	 * before the skew turns it: the transducer's array lies along the increment axis. A shot
	 * without a position sits on the reference.
	 */
	public static double[] computePseudoTransducerOffset(Impact impact, int salvoIndex, int shotIndex)
	{
		return new double[] { 0.0, getPseudoTransducerPosition(getRafale(impact, salvoIndex), shotIndex) };
	}

	private static double getPseudoTransducerPosition(Rafale rafale, int shotIndex)
	{
		List<Double> positions = rafale.getPseudoTransducerPosition();
		return shotIndex < positions.size() ? positions.get(shotIndex) : 0.0;
	}

	private static double getMaxPseudoTransducerDistance(Rafale rafale, int shotCount)
	{
		double maxDistance = 0.0;
		for (int shotIndex = 0; shotIndex < shotCount; shotIndex++)
			maxDistance = Math.max(maxDistance, Math.abs(getPseudoTransducerPosition(rafale, shotIndex)));
		return maxDistance;
	}

	/**
	 * Adds, on each side of the axis, the whole steps that cover the distance: axis 0 to 10 by 1
	 * widened by 2.5 gives -3 to 13.
	 */
	private static IAxisPositionAccessor buildWidenedAccessor(double start, double end, double step, double distance)
	{
		int extraCount = (int)Math.ceil(distance / step);
		RegularAxisPositionAccessor accessor = RegularAxisPositionAccessor.fromRange(start, end, step);
		return new RegularAxisPositionAccessor(start - extraCount * step, step, accessor.getPositionCount() + 2 * extraCount);
	}

}
