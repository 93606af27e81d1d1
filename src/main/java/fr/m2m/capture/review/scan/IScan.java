package fr.m2m.capture.review.scan;

import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;

/**
 * How the transducers were moved over the specimen during the acquisition.
 */
public interface IScan
{
	/**
	 * @return the direction of the main (scan) axis
	 */
	EAxisDirection getMainAxisDirection();

	/**
	 * @return the direction of the second (index) axis, or null when the scan has none
	 */
	EAxisDirection getSecondAxisDirection();

	/**
	 * @param transducer one of the acquisition's transducers
	 * @return the geometry of the specimen that the transducer inspects
	 */
	ISpecimen getInspectedGeometry(ITransducer transducer);

	/**
	 * @param transducer one of the acquisition's transducers
	 * @return the angle in degrees between the transducer and the main axis
	 */
	double getTransducerOrientation(ITransducer transducer);
}
