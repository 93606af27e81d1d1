package fr.pelnenia.impact.access.indexer;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Row-major folding of the dimensions declared by getDimCount and getDimIndexMaxCount: the last
 * dimension varies fastest.
 */
public abstract class ADataIndexer implements IDataIndexer
{
	@Override
	public int getGlobalIndexMaxCount()
	{
		int count = 1;
		for (int dim = 0; dim < getDimCount(); dim++)
			count *= getDimIndexMaxCount(dim);
		return count;
	}

	/**
	 * With counts (2, 10, 2, 3), global index 89 gives 1, 4, 1 and 2 for dims 0 to 3.
	 */
	@Override
	public int getDimIndex(int dim, int globalIndex)
	{
		return (globalIndex / getDimStride(dim)) % getDimIndexMaxCount(dim);
	}

	/**
	 * Global index step between two neighbours along the given dimension.
	 */
	protected int getDimStride(int dim)
	{
		int stride = 1;
		for (int nextDim = dim + 1; nextDim < getDimCount(); nextDim++)
			stride *= getDimIndexMaxCount(nextDim);
		return stride;
	}

	/**
	 * Iterates, in increasing order, the global indices of the box given by a min (inclusive) and
	 * a max (exclusive) per dimension, in dimension order. An empty range on any dimension gives
	 * no index.
	 */
	public Iterator<Integer> buildGlobalIndexIterator(int... dimIndexBounds)
	{
		final int dimCount = getDimCount();
		final int[] mins = new int[dimCount];
		final int[] maxs = new int[dimCount];
		final int[] strides = new int[dimCount];
		boolean empty = false;
		for (int dim = 0; dim < dimCount; dim++)
		{
			mins[dim] = dimIndexBounds[2 * dim];
			maxs[dim] = dimIndexBounds[2 * dim + 1];
			strides[dim] = getDimStride(dim);
			empty |= maxs[dim] <= mins[dim];
		}
		final int[] current = mins.clone();
		final boolean noIndex = empty;

		return new Iterator<Integer>()
		{
			private boolean hasNext = !noIndex;

			@Override
			public boolean hasNext()
			{
				return hasNext;
			}

			@Override
			public Integer next()
			{
				if (!hasNext)
					throw new NoSuchElementException();

				int globalIndex = 0;
				for (int dim = 0; dim < dimCount; dim++)
					globalIndex += current[dim] * strides[dim];

				// Odometer step: the last dimension moves first and carries into the previous one.
				int dim = dimCount - 1;
				while (dim >= 0 && ++current[dim] >= maxs[dim])
				{
					current[dim] = mins[dim];
					dim--;
				}
				hasNext = dim >= 0;

				return globalIndex;
			}
		};
	}

}
