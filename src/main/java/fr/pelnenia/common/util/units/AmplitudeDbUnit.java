package fr.pelnenia.common.util.units;

/**
 * Amplitude expressed in decibels relative to a reference amplitude.
 */
public class AmplitudeDbUnit
{
	private final double reference;

	/**
	 * @param reference the raw amplitude that reads as 0 dB.
	 */
	public AmplitudeDbUnit(double reference)
	{
		this.reference = reference;
	}

	/**
	 * Returns the decibels of a raw amplitude: 20·log10(|raw / reference|). A zero amplitude gives
	 * negative infinity.
	 */
	public double getDisplayed(double raw)
	{
		return 20 * Math.log10(Math.abs(raw / reference));
	}

	/**
	 * Returns the raw amplitude of a decibel value: 10^(dB / 20)·reference.
	 */
	public double getRaw(double displayed)
	{
		return Math.pow(10, displayed / 20) * reference;
	}
}
