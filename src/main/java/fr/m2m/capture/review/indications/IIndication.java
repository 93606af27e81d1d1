package fr.m2m.capture.review.indications;

/**
 * An indication the operator marked in the acquisition.
 */
public interface IIndication
{
	/**
	 * @return the name of the indication
	 */
	String getName();

	/**
	 * @return the operator's comment, or null
	 */
	String getComment();
}
