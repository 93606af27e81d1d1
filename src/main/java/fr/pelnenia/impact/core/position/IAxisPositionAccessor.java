package fr.pelnenia.impact.core.position;

/**
 * A regular grid along one inspection axis: the first position, the position count, and the cell
 * a position falls into.
 */
public interface IAxisPositionAccessor
{
	/**
	 * Index of the cell nearest to the position. It may be negative or at least getPositionCount()
	 * for a position off the grid.
	 */
	int getIndex(double position);

	/**
	 * Position of the cell at index 0.
	 */
	double getFirstPosition();

	int getPositionCount();

}
