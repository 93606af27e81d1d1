/*
 * Places each frame and shot of one salvo in a grid whose increment and scanning axes come from
 * the frame's timer and coder readings, and whose sequence and shot axes split the shot index by
 * the skew count. The constructor, and later update(), pick position extractors and accessors from
 * the impact's trajectory mode. getFrameShotGlobalIndex turns a frame's positions into axis
 * indices, and fillGlobalIndexGrids runs it over every frame and shot to record which pair lands
 * at each global index.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;

public class MultiPlanIbstDataIndexer extends AIbstDataIndexer {

	/**
	 * Not final because update() rebuilds all four; the first pair serves the time or scanning
	 * axis, the second the increment axis.
	 */
	private IPositionExtractor firstAxisPositionExtractor;
	private IPositionExtractor secondAxisPositionExtractor;
	private IAxisPositionAccessor firstAxisPositionAccessor;
	private IAxisPositionAccessor secondAxisPositionAccessor;

	/**
	 * Read once from the capture configuration and kept through update(); their ratio gives the
	 * shots per sequence.
	 */
	private final int skewCount;
	private final int shotCount;

	public MultiPlanIbstDataIndexer(Impact impact, int salvoIndex, boolean hardwareAxisInversion) {
		super(impact, salvoIndex, hardwareAxisInversion);

		// Only Time and Scanning trajectory modes are handled; any other mode throws
		// UnsupportedOperationException and construction fails.
		switch (GekkoPosUtil.getTrajectoryMode(impact)) {
			case Time:
				firstAxisPositionExtractor = GekkoPosUtil.getTimePositionExtractor(impact);
				firstAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);
				break;
			case Scanning:
				firstAxisPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
						computeScanOffset(impact, salvoIndex), hardwareAxisInversion);
				firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
				break;
			default:
				throw new UnsupportedOperationException();
		}

		secondAxisPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
				computeIndexOffset(impact, salvoIndex), hardwareAxisInversion);
		secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);

		skewCount = CaptureConfigUtil.getSkewCount(impact, salvoIndex);
		shotCount = CaptureConfigUtil.getShotCount(impact, salvoIndex);
	}

	@Override
	public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap)
			throws IOException {
		IntList frameIds = dataAccess.getFrameIds();
		// The loop bound comes from the data access, not the configured counts, so shots beyond
		// the configured range get the out-of-range result and the check below skips them.
		final int shotCount = dataAccess.getShotCount();
		for (IntIterator frameIterator = frameIds.iterator(); frameIterator.hasNext();) {
			int frameId = frameIterator.next();
			for (int shotIndex : MathUtil.count(shotCount)) {
				int globalIndex = getFrameShotGlobalIndex(dataAccess, frameId, shotIndex);
				if (globalIndex < getGlobalIndexMaxCount()) {
					frameIdMap[globalIndex] = frameId;
					shotIndexMap[globalIndex] = shotIndex;
				}
			}
		}
	}

	@Override
	public int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) throws IOException {

		final float timer = dataAccess.getTimer(frameId);
		final IntList coders = dataAccess.getCoders(frameId);

		// A frame without coder values cannot be placed and returns getGlobalIndexMaxCount(),
		// which callers treat as out of range.
		if (coders != null) {
			// Compute index.

			// First axis: scanning or time.
			final double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders);
			final int firstAxisIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);

			// Second axis: increment.
			final double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders);
			final int secondAxisIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);

			// Convert to global index.
			if (0 <= secondAxisIndex && secondAxisIndex < getIncrementMaxCount() && 0 <= firstAxisIndex && firstAxisIndex < getScanningMaxCount()
					&& 0 <= shotIndex && shotIndex < getSequenceMaxCount() * getShotMaxCount()) {
				return getGlobalIndex(secondAxisIndex, firstAxisIndex, shotIndex / getShotMaxCount(), shotIndex % getShotMaxCount());
			} else {
				return getGlobalIndexMaxCount();
			}
		} else {
			return getGlobalIndexMaxCount();
		}
	}

	@Override
	public int getIncrementMaxCount() {
		return secondAxisPositionAccessor.getPositionCount();
	}

	@Override
	public int getScanningMaxCount() {
		return firstAxisPositionAccessor.getPositionCount();
	}

	@Override
	public int getSequenceMaxCount() {
		return skewCount;
	}

	@Override
	public int getShotMaxCount() {
		// Integer division: shotCount 10 and skewCount 3 give 3 shots per sequence, so only shot
		// indices below 9 are placed.
		return shotCount / skewCount;
	}

	@Override
	protected void update() {
		switch (GekkoPosUtil.getTrajectoryMode(impact)) {
			case Time:
				firstAxisPositionExtractor = GekkoPosUtil.getTimePositionExtractor(impact);
				firstAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);
				break;
			case Scanning:
				firstAxisPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
						computeScanOffset(impact, salvoIndex), hardwareAxisInversion);
				firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
				break;
			default:
				throw new UnsupportedOperationException();
		}

		secondAxisPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
				computeIndexOffset(impact, salvoIndex), hardwareAxisInversion);
		secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
	}

}
