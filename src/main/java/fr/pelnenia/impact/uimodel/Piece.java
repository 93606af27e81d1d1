package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Specimen (equipment file and part of the root model). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Piece
{
	protected SoftwareVersion creationVersion;

	public SoftwareVersion getCreationVersion()
	{
		return creationVersion;
	}

	public void setCreationVersion(SoftwareVersion value)
	{
		this.creationVersion = value;
	}

	protected EnumPieceGeometry geometry;
	/** Outer radius of a cylinder (mm). */
	protected double externalRadius;
	/** Velocity of longitudinal waves in the specimen's material (m/s). */
	protected double longitudinalVelocity;
	/** Velocity of transverse waves in the specimen's material (m/s). */
	protected double transverseVelocity;

	public EnumPieceGeometry getGeometry()
	{
		return geometry;
	}

	public void setGeometry(EnumPieceGeometry value)
	{
		this.geometry = value;
	}

	public double getExternalRadius()
	{
		return externalRadius;
	}

	public void setExternalRadius(double value)
	{
		this.externalRadius = value;
	}

	public double getLongitudinalVelocity()
	{
		return longitudinalVelocity;
	}

	public void setLongitudinalVelocity(double value)
	{
		this.longitudinalVelocity = value;
	}

	public double getTransverseVelocity()
	{
		return transverseVelocity;
	}

	public void setTransverseVelocity(double value)
	{
		this.transverseVelocity = value;
	}
}
