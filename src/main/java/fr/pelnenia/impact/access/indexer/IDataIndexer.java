package fr.pelnenia.impact.access.indexer;

/**
 * Folds the indices of several dimensions into one flat global index, the last dimension varying
 * fastest.
 */
public interface IDataIndexer
{
	/**
	 * Number of dimensions folded into the global index.
	 */
	int getDimCount();

	/**
	 * Number of indices of the given dimension.
	 */
	int getDimIndexMaxCount(int dim);

	/**
	 * Index along the given dimension of a global index.
	 */
	int getDimIndex(int dim, int globalIndex);

	/**
	 * Product of the dimension counts: one past the last global index, also returned as the "no
	 * cell" marker.
	 */
	int getGlobalIndexMaxCount();

}
