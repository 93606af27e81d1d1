package fr.m2m.capture.review.specimen;

/**
 * The material of a specimen: its ultrasound velocities in m/s.
 */
public interface IMaterial
{
	/**
	 * @return the velocity of longitudinal waves
	 */
	double getLongitudinalVelocity();

	/**
	 * @return the velocity of transverse waves
	 */
	double getTransverseVelocity();
}
