package fr.m2m.capture.review.specimen;

/**
 * A cylinder specimen, lengths in mm.
 */
public interface ICylinder extends ISpecimen
{
	/**
	 * @return the outer radius of the cylinder
	 */
	double getExternalRadius();
}
