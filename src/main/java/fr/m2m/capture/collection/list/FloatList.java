package fr.m2m.capture.collection.list;

/**
 * Read-only ordered list of primitive float values.
 */
public interface FloatList
{
	/**
	 * @return the number of values.
	 */
	int size();

	/**
	 * @param index position of the value, from 0 to size() - 1.
	 * @return the value at this position.
	 */
	float get(int index);
}
