package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;
import fr.pelnenia.impact.core.merge.IMergedManager.IMergedPlacement;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;

/**
 * Wraps the extractor of one acquisition and places its positions on the merged grid, according
 * to the part that holds the frame. Without a frame id, the wrapped position is given unchanged.
 */
public abstract class AMergedPositionExtractor implements IPositionExtractor
{
	protected final IMergedPlacement mergedPlacement;
	protected final IPositionExtractor positionExtractor;

	protected AMergedPositionExtractor(IMergedPlacement mergedPlacement, IPositionExtractor positionExtractor)
	{
		this.mergedPlacement = mergedPlacement;
		this.positionExtractor = positionExtractor;
	}

	@Override
	public double getPosition(float timer, IntList coders)
	{
		return positionExtractor.getPosition(timer, coders);
	}

	@Override
	public abstract double getPosition(float timer, IntList coders, int frameId);

	/**
	 * Moves the part's scanning (or time) axis so that its first position lands on the part's
	 * scanning start.
	 */
	public static class MergedScanningPositionExtractor extends AMergedPositionExtractor
	{
		private final double firstPosition;

		public MergedScanningPositionExtractor(IMergedPlacement mergedPlacement, IPositionExtractor positionExtractor,
				IAxisPositionAccessor axisPositionAccessor)
		{
			super(mergedPlacement, positionExtractor);
			this.firstPosition = axisPositionAccessor.getFirstPosition();
		}

		@Override
		public double getPosition(float timer, IntList coders, int frameId)
		{
			return mergedPlacement.getScanningStart(frameId) + positionExtractor.getPosition(timer, coders, frameId) - firstPosition;
		}
	}

	/**
	 * Moves the part's increment axis so that its first position lands on the part's increment
	 * start.
	 */
	public static class MergedIncrementPositionExtractor extends AMergedPositionExtractor
	{
		private final double firstPosition;

		public MergedIncrementPositionExtractor(IMergedPlacement mergedPlacement, IPositionExtractor positionExtractor,
				IAxisPositionAccessor axisPositionAccessor)
		{
			super(mergedPlacement, positionExtractor);
			this.firstPosition = axisPositionAccessor.getFirstPosition();
		}

		@Override
		public double getPosition(float timer, IntList coders, int frameId)
		{
			return mergedPlacement.getIncrementStart(frameId) + positionExtractor.getPosition(timer, coders, frameId) - firstPosition;
		}
	}

	/**
	 * Adds the skew of the frame's part, for the salvo, to the wrapped skew.
	 */
	public static class MergedSkewPositionExtractor extends AMergedPositionExtractor
	{
		private final int salvoIndex;

		public MergedSkewPositionExtractor(IMergedPlacement mergedPlacement, IPositionExtractor positionExtractor, int salvoIndex)
		{
			super(mergedPlacement, positionExtractor);
			this.salvoIndex = salvoIndex;
		}

		@Override
		public double getPosition(float timer, IntList coders, int frameId)
		{
			return positionExtractor.getPosition(timer, coders, frameId) + mergedPlacement.getSkew(salvoIndex, frameId);
		}
	}

}
