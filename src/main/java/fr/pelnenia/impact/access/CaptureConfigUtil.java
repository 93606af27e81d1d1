package fr.pelnenia.impact.access;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Shot layout of a salvo, as configured in the model.
 */
public final class CaptureConfigUtil
{
	private CaptureConfigUtil()
	{
	}

	/**
	 * Number of sequences of the salvo.
	 */
	public static int getSequenceCount(Impact impact, int salvoIndex)
	{
		return ImpactTools.getSequenceCount(CaptureCartoUtil.getRafale(impact, salvoIndex));
	}

	/**
	 * Number of shots of each sequence of the salvo.
	 */
	public static int getShotCount(Impact impact, int salvoIndex)
	{
		return ImpactTools.getShotCount(CaptureCartoUtil.getRafale(impact, salvoIndex));
	}

	/**
	 * Number of skew planes the shots of a multi-plane salvo are split into.
	 */
	public static int getSkewCount(Impact impact, int salvoIndex)
	{
		return CaptureCartoUtil.getRafale(impact, salvoIndex).getSkewCount();
	}

}
