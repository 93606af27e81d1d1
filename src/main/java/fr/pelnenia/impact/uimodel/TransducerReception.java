package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Transducer a salvo receives with. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TransducerReception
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
}
