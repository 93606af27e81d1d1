/*
 * JAXB bean holding two pixel counts of an image. Fields are bound directly, so the getters and
 * setters add no logic.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Pixel counts of a TFM image. */
@XmlAccessorType(XmlAccessType.FIELD)
public class FtpInfo
{
	/**
	 * Both counts read as 0 when their element is absent from the XML.
	 */
	protected int countOfPixelX;
	protected int countOfPixelY;

	public int getCountOfPixelX()
	{
		return countOfPixelX;
	}

	public void setCountOfPixelX(int value)
	{
		this.countOfPixelX = value;
	}

	public int getCountOfPixelY()
	{
		return countOfPixelY;
	}

	public void setCountOfPixelY(int value)
	{
		this.countOfPixelY = value;
	}
}
