package fr.m2m.capture.collection.list;

import fr.m2m.capture.collection.iterator.IntIterator;

/**
 * Read-only ordered list of primitive int values. Implementations give the size and the value at
 * an index; membership and iteration are derived from these.
 */
public interface IntList
{
	/**
	 * @return the number of values.
	 */
	int size();

	/**
	 * @param index position of the value, from 0 to size() - 1.
	 * @return the value at this position.
	 */
	int get(int index);

	/**
	 * @param value value to look for.
	 * @return true if one of the values equals it.
	 */
	default boolean contains(int value)
	{
		for (int index = 0; index < size(); index++)
		{
			if (get(index) == value)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return an iterator over the values in index order. The size is read at each step, so a
	 *         live list that grows is followed.
	 */
	default IntIterator iterator()
	{
		return new IntIterator()
		{
			private int index = 0;

			@Override
			public boolean hasNext()
			{
				return index < size();
			}

			@Override
			public int next()
			{
				return get(index++);
			}
		};
	}
}
