/*
 * JAXB bean for the preparation part of the root model. ImpactTools reads the coder from here, and
 * ImpactReferenceTools looks up transducers by id in its transducer list.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Preparation part of the root model: coder, transducers and specimen. */
@XmlAccessorType(XmlAccessType.FIELD)
public class PrepVerif
{
	protected Codeur codeur;
	protected Transducers transducers;
	/**
	 * Each part is null when its element is missing.
	 */
	protected Piece piece;

	public Codeur getCodeur()
	{
		return codeur;
	}

	public void setCodeur(Codeur value)
	{
		this.codeur = value;
	}

	public Transducers getTransducers()
	{
		return transducers;
	}

	public void setTransducers(Transducers value)
	{
		this.transducers = value;
	}

	public Piece getPiece()
	{
		return piece;
	}

	public void setPiece(Piece value)
	{
		this.piece = value;
	}
}
