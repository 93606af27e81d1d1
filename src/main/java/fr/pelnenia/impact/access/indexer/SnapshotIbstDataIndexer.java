/*
 * Indexes a snapshot capture, where every shot belongs to the first frame and the grid has one
 * increment and one scanning position, so only sequence and shot vary. Shot indices are split by
 * the configured shot count per sequence, and the global index overrides force both spatial axes
 * to zero.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Impact;

import java.io.IOException;
import java.util.Iterator;

public class SnapshotIbstDataIndexer extends AIbstDataIndexer {

	private final int sequenceCount;
	private final int shotCount;

	public SnapshotIbstDataIndexer(Impact impact, int salveIndex) {
		super(impact, salveIndex);

		sequenceCount = CaptureConfigUtil.getSequenceCount(impact, salveIndex);
		shotCount = CaptureConfigUtil.getShotCount(impact, salveIndex);
	}

	@Override
	public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap)
			throws IOException {
		// Each shot is paired with the first frame id; the count comes from the data access, and
		// shots past sequence count times shot count are skipped.
		final int shotCount = dataAccess.getShotCount();
		for (int shotIndex : MathUtil.count(shotCount)) {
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
		// With 5 shots per sequence and 2 sequences, shot 7 maps to sequence 1, shot 2; shot 10 or
		// more returns getGlobalIndexMaxCount().
		if (shotIndex < getShotMaxCount() * getSequenceMaxCount()) {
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
		return sequenceCount;
	}

	@Override
	public int getShotMaxCount() {
		return shotCount;
	}

	@Override
	public int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex) {
		// Increment and scanning arguments are ignored, matching the single position reported for
		// each of those axes.
		return super.getGlobalIndex(0, 0, sequenceIndex, shotIndex);
	}

	@Override
	public int getGlobalIndexCount(int incrementIndexMin, int incrementIndexMax, int scanningIndexMin,
			int scanningIndexMax, int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax) {
		// Increment and scanning ranges are pinned to 0 and 1 whatever the caller passes.
		return super.getGlobalIndexCount(0, 1, 0, 1, sequenceIndexMin, sequenceIndexMax, shotIndexMin, shotIndexMax);
	}

	@Override
	public Iterator<Integer> buildGlobalIndexIterator(int incrementIndexMin, int incrementIndexMax,
			int scanningIndexMin, int scanningIndexMax, int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin,
			int shotIndexMax) {
		return super.buildGlobalIndexIterator(0, 1, 0, 1, sequenceIndexMin, sequenceIndexMax, shotIndexMin,
				shotIndexMax);
	}

	@Override
	protected void update() {
		// Do nothing here.
	}

}
