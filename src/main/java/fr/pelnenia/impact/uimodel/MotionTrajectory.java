/*
 * JAXB bean holding the two axes of a trajectory. Each is declared as the abstract axis type, so
 * JAXB picks the time or coder-driven subclass from the XML.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Trajectory of the inspection on its two axes. */
@XmlAccessorType(XmlAccessType.FIELD)
public class MotionTrajectory
{
	protected TrajectoryAxis firstAxis;
	protected TrajectoryAxis secondAxis;

	public TrajectoryAxis getFirstAxis()
	{
		return firstAxis;
	}

	public void setFirstAxis(TrajectoryAxis value)
	{
		this.firstAxis = value;
	}

	public TrajectoryAxis getSecondAxis()
	{
		return secondAxis;
	}

	public void setSecondAxis(TrajectoryAxis value)
	{
		this.secondAxis = value;
	}
}
