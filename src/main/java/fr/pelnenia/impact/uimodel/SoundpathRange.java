/*
 * Range measured along the sound path. Its copy keeps the same kind by copying the bounds into a
 * new instance.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Range along the sound path. */
@XmlAccessorType(XmlAccessType.FIELD)
public class SoundpathRange extends Range
{
	@Override
	public SoundpathRange deepClone()
	{
		return copyInto(new SoundpathRange());
	}
}
