package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Reference of analysis of a salvo: the point midway between its emission and reception
 * transducers, on the scanner axes.
 */
public final class ImpactReferenceTools
{
	private ImpactReferenceTools()
	{
	}

	/**
	 * Scanning offset (mm) of the salvo's reference: the mean of its emitter's and receiver's scan
	 * offsets. Emitter at 10 and receiver at 30 give 20.
	 */
	public static double computeAnalysisScanOffset(Impact impact, int salvoId)
	{
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		Transducer emitter = getTransducer(impact, rafale.getTransducerEmission().getTransducerID());
		Transducer receiver = getTransducer(impact, rafale.getTransducerReception().getTransducerID());
		return (emitter.getScanOffset() + receiver.getScanOffset()) / 2.0;
	}

	/**
	 * Increment offset (mm) of the salvo's reference: the mean of its emitter's and receiver's
	 * index offsets.
	 */
	public static double computeAnalysisIndexOffset(Impact impact, int salvoId)
	{
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		Transducer emitter = getTransducer(impact, rafale.getTransducerEmission().getTransducerID());
		Transducer receiver = getTransducer(impact, rafale.getTransducerReception().getTransducerID());
		return (emitter.getIndexOffset() + receiver.getIndexOffset()) / 2.0;
	}

	/**
	 * The model's transducer of the given id.
	 */
	public static Transducer getTransducer(Impact impact, String transducerId)
	{
		for (Transducer transducer : impact.getPrepVerif().getTransducers().getTransducer())
		{
			if (transducer.getTransducerID().equals(transducerId))
				return transducer;
		}
		throw new IllegalArgumentException("No transducer " + transducerId + " in the model");
	}

}
