package fr.pelnenia.impact.util;

import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.GatePalette;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SalvoPalette;
import fr.pelnenia.impact.uimodel.TransducerReception;

/**
 * Helpers over the application model.
 */
public final class ImpactTools
{
	private ImpactTools()
	{
	}

	/**
	 * Smallest time between a peak of a first gate and a peak of a second gate, each anywhere in
	 * its window: 0 when the windows overlap, otherwise the gap between them. For example,
	 * [10, 20] and [25, 30] give 5.
	 */
	public static double getMinDeltaGateTime(double firstGateStart, double firstGateEnd, double secondGateStart, double secondGateEnd)
	{
		return Math.max(0.0, Math.max(secondGateStart - firstGateEnd, firstGateStart - secondGateEnd));
	}

	/**
	 * Largest time between a peak of a first gate and a peak of a second gate, each anywhere in
	 * its window. For example, [10, 20] and [25, 30] give 20.
	 */
	public static double getMaxDeltaGateTime(double firstGateStart, double firstGateEnd, double secondGateStart, double secondGateEnd)
	{
		return Math.max(secondGateEnd - firstGateStart, firstGateEnd - secondGateStart);
	}

	/**
	 * True when the model's coder is a sine-arm scanner.
	 */
	public static boolean isBrasSinus(Impact impact)
	{
		Codeur codeur = impact.getPrepVerif().getCodeur();
		return codeur instanceof CodeurMeca && ((CodeurMeca)codeur).isBrasSinus();
	}

	/**
	 * Number of shots of each sequence of the salvo.
	 */
	public static int getShotCount(Rafale rafale)
	{
		return rafale.getShotCount();
	}

	/**
	 * Number of sequences of the salvo.
	 */
	public static int getSequenceCount(Rafale rafale)
	{
		return rafale.getSequenceCount();
	}

	/**
	 * Palettes of a salvo, or null when the model has none for it.
	 */
	public static SalvoPalette findSalvoPalette(Impact impact, int salvoId)
	{
		for (SalvoPalette palette : impact.getReglage().getSalvoPalette())
		{
			if (palette.getSalvoId() == salvoId)
			{
				return palette;
			}
		}
		return null;
	}

	/**
	 * Palettes of a gate of a salvo, or null when the model has none for it.
	 */
	public static GatePalette findGatePalette(Impact impact, int salvoId, int gateId)
	{
		SalvoPalette salvoPalette = findSalvoPalette(impact, salvoId);
		if (salvoPalette != null)
		{
			for (GatePalette palette : salvoPalette.getGatePalette())
			{
				if (palette.getGateId() == gateId)
				{
					return palette;
				}
			}
		}
		return null;
	}

	/**
	 * True when the salvo scans with the total focusing method (TFM).
	 */
	public static boolean isBalayageFTP(Rafale rafale)
	{
		return rafale.getFtp() != null;
	}

	/**
	 * True when the salvo scans with the automatic total focusing method (ATFM).
	 */
	public static boolean isBalayageATFM(Rafale rafale)
	{
		return rafale.getAtfm() != null;
	}

	/**
	 * TFM scan of the salvo, null for another kind of salvo.
	 */
	public static FTP getBalayageFTP(Rafale rafale)
	{
		return rafale.getFtp();
	}

	/**
	 * ATFM scan of the salvo, null for another kind of salvo.
	 */
	public static ATFM getBalayageATFM(Rafale rafale)
	{
		return rafale.getAtfm();
	}

	/**
	 * Sampling period of the received signals in µs: 1 / frequency in MHz. For example, 50 MHz
	 * gives 0.02.
	 */
	public static double getDt(TransducerReception transducerReception)
	{
		return 1.0 / transducerReception.getSamplingFrequency();
	}

	/**
	 * True for a conventional salvo, which emits and receives with a single element each.
	 */
	public static boolean isMono(Rafale rafale)
	{
		return rafale.getTransducerEmission().getElementCount() == 1 && rafale.getTransducerReception().getElementCount() == 1;
	}
}
