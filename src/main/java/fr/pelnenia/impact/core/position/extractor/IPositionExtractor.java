package fr.pelnenia.impact.core.position.extractor;

import fr.m2m.capture.collection.list.IntList;

/**
 * Reads one axis position of a frame from its timer and coder values.
 */
public interface IPositionExtractor
{
	double getPosition(float timer, IntList coders);

	/**
	 * Same as getPosition(timer, coders) unless the position also depends on the frame, as for
	 * merged acquisitions.
	 */
	default double getPosition(float timer, IntList coders, int frameId)
	{
		return getPosition(timer, coders);
	}

}
