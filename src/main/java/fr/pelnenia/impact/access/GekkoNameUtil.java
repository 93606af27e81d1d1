package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Impact;

/**
 * Names of the acquisition unit's gates, as shown to the user.
 */
public final class GekkoNameUtil
{
	/** Gate id of the digitising gate, which covers the whole digitised window of a salvo. */
	public static final int DIGIT_GATE_ID = 32;

	/**
	 * Languages of the names.
	 */
	public enum ELanguage
	{
		EN,
		FR
	}

	private GekkoNameUtil()
	{
	}

	/**
	 * Names a gate by its number, or "Digitizing" for the digitising gate. When the acquisition
	 * has several salvos, the name starts with the salvo number (salvo ids count from 0, salvo
	 * numbers from 1): "Salvo 2 - Gate 1" or "Rafale 2 - Porte 1".
	 *
	 * @param lang the language of the name
	 * @param impact the root model of the acquisition
	 * @param salvoId the salvo of the gate
	 * @param gateId the gate id in the data file
	 * @return the name
	 */
	public static String getGateName(ELanguage lang, Impact impact, int salvoId, int gateId)
	{
		String gateName;
		String salvoName;
		switch (lang)
		{
			case EN:
				gateName = gateId == DIGIT_GATE_ID ? "Digitizing" : "Gate " + gateId;
				salvoName = "Salvo ";
				break;

			case FR:
				gateName = gateId == DIGIT_GATE_ID ? "Numérisation" : "Porte " + gateId;
				salvoName = "Rafale ";
				break;

			default:
				throw new UnsupportedOperationException();
		}
		if (impact.getCalibration().getRafales().getRafale().size() > 1)
		{
			gateName = salvoName + (salvoId + 1) + " - " + gateName;
		}
		return gateName;
	}
}
