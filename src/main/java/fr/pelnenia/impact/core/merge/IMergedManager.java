package fr.pelnenia.impact.core.merge;

/**
 * Handed in by the library's caller when acquisitions are merged: several acquisitions (parts)
 * whose frames are laid on one grid, each part placed at its own start and turned by its own skew.
 */
public interface IMergedManager
{
	/**
	 * Whether frame positions must be placed through the merge.
	 */
	boolean isServiceEnabled();

	/**
	 * Builds the placement of the parts as seen by the given salvo.
	 */
	IMergedPlacement build(int salvoIndex);

	/**
	 * Where the part holding a frame lies on the merged grid.
	 */
	interface IMergedPlacement
	{
		/**
		 * Merged scanning (or time) position where the first position of the frame's part lands.
		 */
		double getScanningStart(int frameId);

		/**
		 * Merged increment position where the first position of the frame's part lands.
		 */
		double getIncrementStart(int frameId);

		/**
		 * Skew, in degrees, added to the salvo's skew for the frame's part.
		 */
		double getSkew(int salvoIndex, int frameId);
	}

}
