package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Transducer a salvo emits with. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TransducerEmission
{
	protected String transducerID;

	public String getTransducerID()
	{
		return transducerID;
	}

	public void setTransducerID(String value)
	{
		this.transducerID = value;
	}

	/** Number of elements the salvo emits with. */
	protected int elementCount;

	public int getElementCount()
	{
		return elementCount;
	}

	public void setElementCount(int value)
	{
		this.elementCount = value;
	}
}
