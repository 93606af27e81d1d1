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
		Transducer[] transducers = getEmitterAndReceiver(impact, salvoId);
		return (transducers[0].getScanOffset() + transducers[1].getScanOffset()) / 2.0;
	}

	/**
	 * Increment offset (mm) of the salvo's reference: the mean of its emitter's and receiver's
	 * index offsets.
	 */
	public static double computeAnalysisIndexOffset(Impact impact, int salvoId)
	{
		Transducer[] transducers = getEmitterAndReceiver(impact, salvoId);
		return (transducers[0].getIndexOffset() + transducers[1].getIndexOffset()) / 2.0;
	}

	/**
	 * The salvo's emission and reception transducers, in that order.
	 */
	private static Transducer[] getEmitterAndReceiver(Impact impact, int salvoId)
	{
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		return new Transducer[] { getTransducer(impact, rafale.getTransducerEmission().getTransducerID()),
				getTransducer(impact, rafale.getTransducerReception().getTransducerID()) };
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
