package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;

/**
 * Tells whether the licences in force allow a model to be used. The program that uses this
 * library hands its own implementation in.
 */
public interface ILicenseTools
{
	boolean isLicenseAvailableForModel(Codeur coder);

	boolean isLicenseAvailableForModel(Transducer transducer);

	boolean isLicenseAvailableForModel(Piece piece);

	boolean isLicenseAvailableForModel(Impact model, boolean isVerificationSimulation);

	void setLicenseBartMode(boolean isBart);
}
