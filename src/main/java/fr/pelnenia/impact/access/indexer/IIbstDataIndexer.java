/*
 * Declares an indexer that packs increment, scanning, sequence and shot indices into one integer
 * global index, counts and iterates global indices over per-axis min/max ranges, and maps each
 * frame id and shot pair of an IDataAccess to such an index.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;

import java.io.IOException;
import java.util.Iterator;

public interface IIbstDataIndexer extends IDataIndexer {

	/**
	 * The implementations below fill both arrays only at in-range global indices, so entries no
	 * frame reaches keep their prior values.
	 */
	void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap) throws IOException;

	int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) throws IOException;

	int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex);

	int getGlobalIndexCount(int incrementIndexMin, int incrementIndexMax, int scanningIndexMin, int scanningIndexMax,
			int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax);

	Iterator<Integer> buildGlobalIndexIterator(int incrementIndexMin, int incrementIndexMax, int scanningIndexMin,
			int scanningIndexMax, int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax);

	int getIncrementIndex(int globalIndex);

	int getScanningIndex(int globalIndex);

	int getSequenceIndex(int globalIndex);

	int getShotIndex(int globalIndex);

	int getIncrementMaxCount();

	int getScanningMaxCount();

	int getSequenceMaxCount();

	int getShotMaxCount();

	void updateOffset();

}
