package fr.m2m.capture.review;

import fr.m2m.capture.review.salvo.ITfmArea;

/**
 * Base of the TFM areas. An area is placed by the offset and depth of its centre; on a cylinder
 * scanned around its circumference the offset runs along the arc of the outer radius, which tilts
 * the area.
 */
public abstract class ATfmAreaImpl implements ITfmArea
{
	/**
	 * @return the offset of the centre of the area along the scan axis, in mm
	 */
	protected abstract double getOffset();

	/**
	 * @return the depth of the centre of the area, in mm
	 */
	protected abstract double getDepth();

	/**
	 * @return the radius of the surface the area lies under, in mm; infinite on a flat surface
	 */
	protected abstract double getRadius();
}
