package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Detection threshold of a gate. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Threshold
{
	protected double level;
	protected EnumThresholdType type;

	public double getLevel()
	{
		return level;
	}

	public void setLevel(double value)
	{
		this.level = value;
	}

	public EnumThresholdType getType()
	{
		return type;
	}

	public void setType(EnumThresholdType value)
	{
		this.type = value;
	}

	/**
	 * Copies this threshold.
	 *
	 * @return a new threshold with the same level and type
	 */
	public Threshold deepClone()
	{
		Threshold copy = new Threshold();
		copy.level = level;
		copy.type = type;
		return copy;
	}
}
