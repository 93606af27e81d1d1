/*
 * Depth range whose deepClone hands copyInto a new DepthRange, so the copy keeps this subclass.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Range in depth (mm). */
@XmlAccessorType(XmlAccessType.FIELD)
public class DepthRange extends Range
{
	@Override
	public DepthRange deepClone()
	{
		return copyInto(new DepthRange());
	}
}
