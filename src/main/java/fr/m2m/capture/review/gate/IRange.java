package fr.m2m.capture.review.gate;

/**
 * The time window of a gate. Call {@link #type()} first, then the matching view.
 */
public interface IRange
{
	/**
	 * @return the kind of range
	 */
	ERangeType type();

	/**
	 * @return this range as a sound path range, or null when it is of another kind
	 */
	ISoundPathRange asSoundpathRange();

	/**
	 * @return this range as a depth range, or null when it is of another kind
	 */
	IDepthRange asDepthRange();
}
