package fr.m2m.capture.review.gate;

/**
 * The detection threshold of a gate.
 */
public interface IThreshold
{
	/**
	 * @return the threshold level, as stored in the gate settings
	 */
	double getLevel();
}
