/*
 * Holds a floating gate's switch and its dB window as fields that JAXB binds directly.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Floating gate: threshold that follows the peak within a dB window. */
@XmlAccessorType(XmlAccessType.FIELD)
public class FloatingGate
{
	protected boolean activation;
	/**
	 * Nothing here keeps levelMinDB below levelMaxDB; both hold whatever the setters or the XML
	 * give them.
	 */
	protected double levelMinDB;
	protected double levelMaxDB;

	public boolean isActivation()
	{
		return activation;
	}

	public void setActivation(boolean value)
	{
		this.activation = value;
	}

	public double getLevelMinDB()
	{
		return levelMinDB;
	}

	public void setLevelMinDB(double value)
	{
		this.levelMinDB = value;
	}

	public double getLevelMaxDB()
	{
		return levelMaxDB;
	}

	public void setLevelMaxDB(double value)
	{
		this.levelMaxDB = value;
	}
}
