package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;

/**
 * Helpers over the gates (Porte) of a salvo.
 */
public final class GateTools
{
	private GateTools()
	{
	}

	/**
	 * Returns the id of the gate that a gate of the salvo is synchronised on.
	 *
	 * @param rafale the salvo.
	 * @param gateId the id of the synchronised gate in the data file.
	 * @return the id of its synchronizing gate.
	 * @throws IllegalArgumentException when the salvo has no such gate or the gate is not
	 *             synchronised.
	 */
	public static int getSynchroId(Rafale rafale, int gateId)
	{
		for (Porte porte : rafale.getPortes().getPorte())
		{
			if (porte.getGateId() == gateId)
			{
				if (porte.getSynchroGateId() == null)
					throw new IllegalArgumentException("Gate " + gateId + " is not synchronised");
				return porte.getSynchroGateId();
			}
		}
		throw new IllegalArgumentException("No gate " + gateId + " in the salvo");
	}
}
