/*
 * JAXB bean wrapping the trajectory of the inspection, which in turn holds the two axes. The
 * trajectory is null when absent.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Motion of the inspection. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Motion
{
	protected MotionTrajectory trajectory;

	public MotionTrajectory getTrajectory()
	{
		return trajectory;
	}

	public void setTrajectory(MotionTrajectory value)
	{
		this.trajectory = value;
	}
}
