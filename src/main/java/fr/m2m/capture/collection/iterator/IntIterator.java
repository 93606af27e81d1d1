package fr.m2m.capture.collection.iterator;

/**
 * Iterator over primitive int values, without boxing.
 */
public interface IntIterator
{
	/**
	 * @return true while values remain.
	 */
	boolean hasNext();

	/**
	 * @return the next value; call only while hasNext() is true.
	 */
	int next();
}
