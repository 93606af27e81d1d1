package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Salvo: emission and reception transducers, digitising window and gates. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Rafale
{
	protected TransducerEmission transducerEmission;
	protected TransducerReception transducerReception;
	protected RafaleParamAcq rafaleParamAcq;
	protected Portes portes;

	public TransducerEmission getTransducerEmission()
	{
		return transducerEmission;
	}

	public void setTransducerEmission(TransducerEmission value)
	{
		this.transducerEmission = value;
	}

	public TransducerReception getTransducerReception()
	{
		return transducerReception;
	}

	public void setTransducerReception(TransducerReception value)
	{
		this.transducerReception = value;
	}

	public RafaleParamAcq getRafaleParamAcq()
	{
		return rafaleParamAcq;
	}

	public void setRafaleParamAcq(RafaleParamAcq value)
	{
		this.rafaleParamAcq = value;
	}

	public Portes getPortes()
	{
		return portes;
	}

	public void setPortes(Portes value)
	{
		this.portes = value;
	}
}
