/*
 * Holds the two areas of an ATFM scan, profile and inspection, each as a width, height, x offset,
 * depth and FtpInfo, plus a water height. Because of field access, JAXB reads and writes the
 * fields themselves, not the getters and setters, so a field's name is its XML element name and
 * renaming one changes the file format. The setters store values as given, with no check.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** ATFM scan of a salvo: profile and inspection areas (mm). */
@XmlAccessorType(XmlAccessType.FIELD)
public class ATFM
{
	/**
	 * The profile area's fields; the inspection fields below mirror them one for one, so a change
	 * to one group usually needs the same change to the other.
	 */
	protected double zoneProfileWidth;
	protected double zoneProfileHeight;
	protected double zoneProfileXOffset;
	protected double zoneProfileDepth;
	/**
	 * An object field, so it stays null until it is set or read from XML, unlike the double
	 * fields, which default to 0.
	 */
	protected FtpInfo zoneProfileFtpInfo;
	/**
	 * The inspection area: same four dimensions and FtpInfo as the profile area, kept separately,
	 * so the two areas can differ.
	 */
	protected double zoneInspectionWidth;
	protected double zoneInspectionHeight;
	protected double zoneInspectionXOffset;
	protected double zoneInspectionDepth;
	protected FtpInfo zoneInspectionFtpInfo;

	public double getZoneProfileWidth()
	{
		return zoneProfileWidth;
	}

	public void setZoneProfileWidth(double value)
	{
		this.zoneProfileWidth = value;
	}

	public double getZoneProfileHeight()
	{
		return zoneProfileHeight;
	}

	public void setZoneProfileHeight(double value)
	{
		this.zoneProfileHeight = value;
	}

	public double getZoneProfileXOffset()
	{
		return zoneProfileXOffset;
	}

	public void setZoneProfileXOffset(double value)
	{
		this.zoneProfileXOffset = value;
	}

	public double getZoneProfileDepth()
	{
		return zoneProfileDepth;
	}

	public void setZoneProfileDepth(double value)
	{
		this.zoneProfileDepth = value;
	}

	public FtpInfo getZoneProfileFtpInfo()
	{
		return zoneProfileFtpInfo;
	}

	public void setZoneProfileFtpInfo(FtpInfo value)
	{
		this.zoneProfileFtpInfo = value;
	}

	public double getZoneInspectionWidth()
	{
		return zoneInspectionWidth;
	}

	public void setZoneInspectionWidth(double value)
	{
		this.zoneInspectionWidth = value;
	}

	public double getZoneInspectionHeight()
	{
		return zoneInspectionHeight;
	}

	public void setZoneInspectionHeight(double value)
	{
		this.zoneInspectionHeight = value;
	}

	public double getZoneInspectionXOffset()
	{
		return zoneInspectionXOffset;
	}

	public void setZoneInspectionXOffset(double value)
	{
		this.zoneInspectionXOffset = value;
	}

	public double getZoneInspectionDepth()
	{
		return zoneInspectionDepth;
	}

	public void setZoneInspectionDepth(double value)
	{
		this.zoneInspectionDepth = value;
	}

	public FtpInfo getZoneInspectionFtpInfo()
	{
		return zoneInspectionFtpInfo;
	}

	public void setZoneInspectionFtpInfo(FtpInfo value)
	{
		this.zoneInspectionFtpInfo = value;
	}

	/** Height of the couplant column above the specimen surface (mm). */
	protected double waterHeight;

	public double getWaterHeight()
	{
		return waterHeight;
	}

	public void setWaterHeight(double value)
	{
		this.waterHeight = value;
	}
}
