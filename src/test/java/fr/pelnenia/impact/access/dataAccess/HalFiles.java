package fr.pelnenia.impact.access.dataAccess;

import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.platform.EnumPlatform;
import fr.pelnenia.impact.access.HardwareInfoProperties;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

/**
 * Writes the HAL data file and the inspection properties of a test acquisition.
 */
public final class HalFiles
{
	private HalFiles()
	{
	}

	/** Writes the lines as a HAL data file. */
	public static File write(Path dir, String name, String... lines) throws IOException
	{
		return Files.write(dir.resolve(name), Arrays.asList(lines)).toFile();
	}

	/** Writes the lines as a HAL data file and opens it. */
	public static IFrameAccess open(Path dir, String... lines) throws IOException
	{
		return CaptureHalApiProvider.getHAL().openDataFile(EnumPlatform.SALAMANDER_EMU, write(dir, "data.hal", lines));
	}

	/**
	 * Writes the inspection properties (conventional 100 in [-400, 400], PA sum 50 in [0, 200],
	 * TFM 10 in [0, 1000]) and reads them back.
	 */
	public static HardwareInfoProperties hardware(Path dir) throws IOException
	{
		Path file = Files.write(dir.resolve("inspection.properties"), Arrays.asList(
				"amplitude.conventional.ref=100", "amplitude.conventional.min=-400", "amplitude.conventional.max=400",
				"amplitude.pasum.ref=50", "amplitude.pasum.min=0", "amplitude.pasum.max=200",
				"amplitude.tfm.ref=10", "amplitude.tfm.min=0", "amplitude.tfm.max=1000"));
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file))
		{
			properties.load(reader);
		}
		return new HardwareInfoProperties(properties);
	}

	public static FloatList floats(float... values)
	{
		return new FloatList()
		{
			@Override
			public int size()
			{
				return values.length;
			}

			@Override
			public float get(int index)
			{
				return values[index];
			}
		};
	}
}
