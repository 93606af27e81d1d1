package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

import java.util.ArrayList;
import java.util.List;

/** Salvo: emission and reception transducers, digitising window and gates. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Rafale
{
	/** Number of sequences of the salvo. */
	protected int sequenceCount;
	/** Number of shots of each sequence. */
	protected int shotCount;
	/** Number of skew planes the shots of a multi-plane salvo are split into. */
	protected int skewCount;
	/** Position of each shot's pseudo transducer along the transducer's array (mm), in flat shot order (sequence by sequence). */
	protected List<Double> pseudoTransducerPosition;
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

	public int getSequenceCount()
	{
		return sequenceCount;
	}

	public void setSequenceCount(int value)
	{
		this.sequenceCount = value;
	}

	public int getShotCount()
	{
		return shotCount;
	}

	public void setShotCount(int value)
	{
		this.shotCount = value;
	}

	public int getSkewCount()
	{
		return skewCount;
	}

	public void setSkewCount(int value)
	{
		this.skewCount = value;
	}

	public List<Double> getPseudoTransducerPosition()
	{
		if (pseudoTransducerPosition == null)
		{
			pseudoTransducerPosition = new ArrayList<>();
		}
		return pseudoTransducerPosition;
	}

	/** TFM scan of the salvo, null for another kind of salvo. */
	protected FTP ftp;
	/** ATFM scan of the salvo, null for another kind of salvo. */
	protected ATFM atfm;
	/** Velocity of the salvo's wave in the specimen (m/s). */
	protected double specimenVelocity;
	/** Angle of each shot in the specimen from the normal to the surface (degrees), in flat shot order (sequence by sequence). */
	protected List<Double> shotAngle;

	public FTP getFtp()
	{
		return ftp;
	}

	public void setFtp(FTP value)
	{
		this.ftp = value;
	}

	public ATFM getAtfm()
	{
		return atfm;
	}

	public void setAtfm(ATFM value)
	{
		this.atfm = value;
	}

	public double getSpecimenVelocity()
	{
		return specimenVelocity;
	}

	public void setSpecimenVelocity(double value)
	{
		this.specimenVelocity = value;
	}

	public List<Double> getShotAngle()
	{
		if (shotAngle == null)
		{
			shotAngle = new ArrayList<>();
		}
		return shotAngle;
	}
}
