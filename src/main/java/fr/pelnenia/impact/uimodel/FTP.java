/*
 * Describes the area a TFM scan images through largeur, hauteur, skewAngle, offsetX, profondeur,
 * the origin its depth refers to and an FtpInfo. JAXB binds the fields directly, so their names
 * are the XML element names. The setters store values unchecked.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** TFM scan of a salvo: the imaged area (mm, degrees). */
@XmlAccessorType(XmlAccessType.FIELD)
public class FTP
{
	protected double largeur;
	protected double hauteur;
	protected double skewAngle;
	protected double offsetX;
	protected double profondeur;
	/**
	 * Tells whether profondeur is given at the area's top or at its centre; as an object field, it
	 * stays null until set or read.
	 */
	protected EnumFtpOrigin origin;
	protected FtpInfo ftpInfo;

	public double getLargeur()
	{
		return largeur;
	}

	public void setLargeur(double value)
	{
		this.largeur = value;
	}

	public double getHauteur()
	{
		return hauteur;
	}

	public void setHauteur(double value)
	{
		this.hauteur = value;
	}

	public double getSkewAngle()
	{
		return skewAngle;
	}

	public void setSkewAngle(double value)
	{
		this.skewAngle = value;
	}

	public double getOffsetX()
	{
		return offsetX;
	}

	public void setOffsetX(double value)
	{
		this.offsetX = value;
	}

	public double getProfondeur()
	{
		return profondeur;
	}

	public void setProfondeur(double value)
	{
		this.profondeur = value;
	}

	public EnumFtpOrigin getOrigin()
	{
		return origin;
	}

	public void setOrigin(EnumFtpOrigin value)
	{
		this.origin = value;
	}

	public FtpInfo getFtpInfo()
	{
		return ftpInfo;
	}

	public void setFtpInfo(FtpInfo value)
	{
		this.ftpInfo = value;
	}
}
