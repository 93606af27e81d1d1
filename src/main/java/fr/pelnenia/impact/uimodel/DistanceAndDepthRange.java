/*
 * Holds an area as a start and end distance and a start and end depth, bound to XML through the
 * fields themselves.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Area bounded in distance and in depth (mm); not a Range. */
@XmlAccessorType(XmlAccessType.FIELD)
public class DistanceAndDepthRange
{
	/**
	 * Nothing orders start and end: the setters accept a start beyond its end, and fields absent
	 * from the XML read as 0.
	 */
	protected double startDistance;
	protected double endDistance;
	protected double startDepth;
	protected double endDepth;

	public double getStartDistance()
	{
		return startDistance;
	}

	public void setStartDistance(double value)
	{
		this.startDistance = value;
	}

	public double getEndDistance()
	{
		return endDistance;
	}

	public void setEndDistance(double value)
	{
		this.endDistance = value;
	}

	public double getStartDepth()
	{
		return startDepth;
	}

	public void setStartDepth(double value)
	{
		this.startDepth = value;
	}

	public double getEndDepth()
	{
		return endDepth;
	}

	public void setEndDepth(double value)
	{
		this.endDepth = value;
	}
}
