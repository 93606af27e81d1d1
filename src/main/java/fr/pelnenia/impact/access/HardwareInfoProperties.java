package fr.pelnenia.impact.access;

import java.util.Properties;

/**
 * Amplitude scale of the acquisition hardware, read from the acquisition's inspection properties:
 * the reference, minimum and maximum raw amplitude of conventional, phased-array sum and TFM data.
 * <p>
 * Keys: {@code amplitude.conventional.ref}, {@code amplitude.conventional.min},
 * {@code amplitude.conventional.max}, {@code amplitude.pasum.ref}, {@code amplitude.pasum.min},
 * {@code amplitude.pasum.max}, {@code amplitude.tfm.ref}, {@code amplitude.tfm.min},
 * {@code amplitude.tfm.max}; each value is a decimal number.
 */
public class HardwareInfoProperties
{
	private final double convAmplitudeRefValue;
	private final double convAmplitudeMinValue;
	private final double convAmplitudeMaxValue;
	private final double paSumAmplitudeRefValue;
	private final double paSumAmplitudeMinValue;
	private final double paSumAmplitudeMaxValue;
	private final double tfmAmplitudeRefValue;
	private final double tfmAmplitudeMinValue;
	private final double tfmAmplitudeMaxValue;

	/**
	 * Reads the nine amplitude values from the inspection properties.
	 *
	 * @throws IllegalArgumentException if a key is missing or its value is not a number.
	 */
	public HardwareInfoProperties(Properties inspectionProperties)
	{
		convAmplitudeRefValue = read(inspectionProperties, "amplitude.conventional.ref");
		convAmplitudeMinValue = read(inspectionProperties, "amplitude.conventional.min");
		convAmplitudeMaxValue = read(inspectionProperties, "amplitude.conventional.max");
		paSumAmplitudeRefValue = read(inspectionProperties, "amplitude.pasum.ref");
		paSumAmplitudeMinValue = read(inspectionProperties, "amplitude.pasum.min");
		paSumAmplitudeMaxValue = read(inspectionProperties, "amplitude.pasum.max");
		tfmAmplitudeRefValue = read(inspectionProperties, "amplitude.tfm.ref");
		tfmAmplitudeMinValue = read(inspectionProperties, "amplitude.tfm.min");
		tfmAmplitudeMaxValue = read(inspectionProperties, "amplitude.tfm.max");
	}

	private static double read(Properties properties, String key)
	{
		String value = properties.getProperty(key);
		if (value == null)
			throw new IllegalArgumentException("Missing inspection property " + key);
		try
		{
			return Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			throw new IllegalArgumentException("Inspection property " + key + " is not a number: " + value, e);
		}
	}

	/** Raw amplitude of the conventional reference. */
	public double getConvAmplitudeRefValue()
	{
		return convAmplitudeRefValue;
	}

	/** Lowest raw conventional amplitude. */
	public double getConvAmplitudeMinValue()
	{
		return convAmplitudeMinValue;
	}

	/** Highest raw conventional amplitude. */
	public double getConvAmplitudeMaxValue()
	{
		return convAmplitudeMaxValue;
	}

	/** Raw amplitude of the phased-array sum reference. */
	public double getPASumAmplitudeRefValue()
	{
		return paSumAmplitudeRefValue;
	}

	/** Lowest raw phased-array sum amplitude. */
	public double getPASumAmplitudeMinValue()
	{
		return paSumAmplitudeMinValue;
	}

	/** Highest raw phased-array sum amplitude. */
	public double getPASumAmplitudeMaxValue()
	{
		return paSumAmplitudeMaxValue;
	}

	/** Raw amplitude of the TFM reference. */
	public double getTFMAmplitudeRefValue()
	{
		return tfmAmplitudeRefValue;
	}

	/** Lowest raw TFM amplitude. */
	public double getTFMAmplitudeMinValue()
	{
		return tfmAmplitudeMinValue;
	}

	/** Highest raw TFM amplitude. */
	public double getTFMAmplitudeMaxValue()
	{
		return tfmAmplitudeMaxValue;
	}
}
