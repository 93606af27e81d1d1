package fr.m2m.capture.review.salvo;

/**
 * A salvo of the acquisition. Call {@link #type()} first, then the matching view.
 */
public interface ISalvo
{
	/**
	 * @return the kind of salvo
	 */
	ESalvoType type();

	/**
	 * @return this salvo as a standard salvo, or null when it is of another kind
	 */
	IStandardSalvo asStandardSalvo();

	/**
	 * @return this salvo as a TFM salvo, or null when it is of another kind
	 */
	ITfmSalvo asTfmSalvo();

	/**
	 * @return this salvo as an ATFM salvo, or null when it is of another kind
	 */
	IAtfmSalvo asAtfmSalvo();
}
