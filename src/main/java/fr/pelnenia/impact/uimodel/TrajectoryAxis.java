package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Axis of a trajectory; the kind is chosen by xsi:type. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({TrajectoryTimeAxis.class, TrajectoryEncodedAxis.class})
public abstract class TrajectoryAxis
{
	/** Position of the first cell of the axis (mm, or s for a time axis). */
	protected double start;
	/** Position of the last cell of the axis (mm, or s for a time axis). */
	protected double end;
	/** Distance between two cells of the axis (mm, or s for a time axis). */
	protected double step;

	public double getStart()
	{
		return start;
	}

	public void setStart(double value)
	{
		this.start = value;
	}

	public double getEnd()
	{
		return end;
	}

	public void setEnd(double value)
	{
		this.end = value;
	}

	public double getStep()
	{
		return step;
	}

	public void setStep(double value)
	{
		this.step = value;
	}

	protected EnumAxisDirection direction;

	public EnumAxisDirection getDirection()
	{
		return direction;
	}

	public void setDirection(EnumAxisDirection value)
	{
		this.direction = value;
	}
}
