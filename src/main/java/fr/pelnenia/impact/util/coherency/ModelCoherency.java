package fr.pelnenia.impact.util.coherency;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks that a model read from a file holds together.
 */
public final class ModelCoherency
{
	private ModelCoherency()
	{
	}

	/**
	 * Checks a root model: every salvo must emit and receive with transducers that the model
	 * holds, and an acquisition must hold at least one salvo. A null model passes.
	 * @param errors receives the reason of a failure when not null
	 * @param isAcquisition true for the model of an acquisition
	 * @throws InvalidModelException when a rule is broken
	 */
	public static void checkModel(List<String> errors, Impact impact, boolean isAcquisition) throws InvalidModelException
	{
		if (impact == null)
		{
			return;
		}
		List<Rafale> rafales = impact.getCalibration() == null ? List.of() : impact.getCalibration().getRafales().getRafale();
		if (isAcquisition && rafales.isEmpty())
		{
			fail(errors, "The acquisition holds no salvo");
		}
		Set<String> transducerIds = new HashSet<>();
		if (impact.getPrepVerif() != null)
		{
			for (Transducer transducer : impact.getPrepVerif().getTransducers().getTransducer())
			{
				transducerIds.add(transducer.getTransducerID());
			}
		}
		for (int i = 0; i < rafales.size(); i++)
		{
			Rafale rafale = rafales.get(i);
			if (rafale.getTransducerEmission() == null || !transducerIds.contains(rafale.getTransducerEmission().getTransducerID())
					|| rafale.getTransducerReception() == null || !transducerIds.contains(rafale.getTransducerReception().getTransducerID()))
			{
				fail(errors, "Salvo " + i + " uses a transducer that the model does not hold");
			}
		}
	}

	/**
	 * Checks the root model of an acquisition opened for review: the rules of
	 * {@link #checkModel(List, Impact, boolean)} for an acquisition, and the salvo count that the
	 * acquisition info recorded, when it recorded one.
	 * @param errors receives the reason of a failure when not null
	 * @throws InvalidModelException when a rule is broken
	 */
	public static void checkModelRelecture(List<String> errors, AcquisitionInfoProperties acqInfoProperties, Impact impact) throws InvalidModelException
	{
		checkModel(errors, impact, true);
		Integer salvoCount = acqInfoProperties.getSalvoCount();
		int rafaleCount = impact.getCalibration().getRafales().getRafale().size();
		if (salvoCount != null && salvoCount != rafaleCount)
		{
			fail(errors, "The acquisition recorded " + salvoCount + " salvos, the model holds " + rafaleCount);
		}
	}

	/**
	 * Checks an equipment model: a transducer needs an identifier and a probe configuration.
	 * @param errors receives the reason of a failure when not null
	 * @return the model when it holds together, null otherwise
	 */
	public static <T> T checkModelEquipmentCoherency(List<String> errors, T equipment)
	{
		if (equipment instanceof Transducer)
		{
			Transducer transducer = (Transducer) equipment;
			if (transducer.getTransducerID() == null || transducer.getSonde() == null || transducer.getSonde().getConfigurationSonde() == null)
			{
				if (errors != null)
				{
					errors.add("The transducer has no identifier or no probe configuration");
				}
				return null;
			}
		}
		return equipment;
	}

	private static void fail(List<String> errors, String reason) throws InvalidModelException
	{
		if (errors != null)
		{
			errors.add(reason);
		}
		throw new InvalidModelException(reason);
	}
}
