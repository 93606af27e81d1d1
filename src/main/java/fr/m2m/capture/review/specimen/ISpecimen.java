package fr.m2m.capture.review.specimen;

/**
 * The inspected specimen. Call {@link #type()} first, then the matching view.
 */
public interface ISpecimen
{
	/**
	 * @return the shape of the specimen
	 */
	EGeometryType type();

	/**
	 * @return this specimen as a cylinder, or null when it has another shape
	 */
	ICylinder asCylinder();

	/**
	 * @return the material of the specimen
	 */
	IMaterial getMaterial();
}
