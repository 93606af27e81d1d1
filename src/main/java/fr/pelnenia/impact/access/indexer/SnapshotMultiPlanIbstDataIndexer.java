/*
 * Indexes a snapshot capture in which all shots come from the first frame and are spread over skew
 * planes: the sequence axis counts skews and each holds the configured shot count divided by the
 * skew count. Increment and scanning are fixed at one position and forced to zero in every global
 * index computation, count and iteration.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Impact;

import java.io.IOException;
import java.util.Iterator;

public class SnapshotMultiPlanIbstDataIndexer extends AIbstDataIndexer {

	private final int skewCount;
	private final int shotCount;

	public SnapshotMultiPlanIbstDataIndexer(Impact impact, int salveIndex) {
		super(impact, salveIndex);

		skewCount = CaptureConfigUtil.getSkewCount(impact, salveIndex);
		shotCount = CaptureConfigUtil.getShotCount(impact, salveIndex);
	}

	@Override
	public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap)
			throws IOException {
		final int shotCount = dataAccess.getShotCount();
		for (int shotIndex : MathUtil.count(shotCount)) {
			// Only the first frame id is used; shots past skew count times shots per skew are
			// skipped.
			int frameId = dataAccess.getFrameIds().get(0);
			int globalIndex = getFrameShotGlobalIndex(dataAccess, frameId, shotIndex);
			if (globalIndex < getGlobalIndexMaxCount()) {
				frameIdMap[globalIndex] = frameId;
				shotIndexMap[globalIndex] = shotIndex;
			}
		}
	}

	@Override
	public int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) {
		if (shotIndex < getShotMaxCount() * getSequenceMaxCount()) {
			// With 12 shots and 3 skews, 4 per skew: shot 9 gives sequence 2, shot 1, and shot 12
			// returns getGlobalIndexMaxCount().
			return getGlobalIndex(0, 0, shotIndex / getShotMaxCount(), shotIndex % getShotMaxCount());
		} else {
			return getGlobalIndexMaxCount();
		}
	}

	@Override
	public int getIncrementMaxCount() {
		return 1;
	}

	@Override
	public int getScanningMaxCount() {
		return 1;
	}

	@Override
	public int getSequenceMaxCount() {
		return skewCount;
	}

	@Override
	public int getShotMaxCount() {
		// Integer division drops the remainder: 11 shots over 3 skews give 3 per skew, so shots 9
		// and 10 are never placed.
		return shotCount / skewCount;
	}

	@Override
	public int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex) {
		return super.getGlobalIndex(0, 0, sequenceIndex, shotIndex);
	}

	@Override
	public int getGlobalIndexCount(int incrementIndexMin, int incrementIndexMax, int scanningIndexMin,
			int scanningIndexMax, int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax) {
		return super.getGlobalIndexCount(0, 1, 0, 1, sequenceIndexMin, sequenceIndexMax, shotIndexMin, shotIndexMax);
	}

	@Override
	public Iterator<Integer> buildGlobalIndexIterator(int incrementIndexMin, int incrementIndexMax,
			int scanningIndexMin, int scanningIndexMax, int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin,
			int shotIndexMax) {
		return super.buildGlobalIndexIterator(0, 1, 0, 1, sequenceIndexMin, sequenceIndexMax, shotIndexMin,
				shotIndexMax);
	}

	/**
	 * No axis positions are used, so there is nothing to rebuild; skew and shot counts stay as
	 * read at construction.
	 */
	@Override
	protected void update() {
		// Do nothing here.
	}

}
