package fr.m2m.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * What the acquisition recorded about itself, read from the acquisition info properties file.
 * <p>
 * Keys: {@code snapshot} ({@code true} when a single frame was recorded, {@code false} when
 * absent) and {@code salvoCount} (the number of salvos recorded, not checked when absent).
 */
public class AcquisitionInfoProperties
{
	public static final String SNAPSHOT = "snapshot";

	public static final String SALVO_COUNT = "salvoCount";

	private final Properties properties = new Properties();

	/**
	 * Reads the properties of a file, adding them to those already read.
	 *
	 * @throws IOException when the file cannot be read or a value is not of its kind
	 */
	public void load(File file) throws IOException
	{
		Properties read = new Properties();
		try (InputStream in = Files.newInputStream(file.toPath()))
		{
			read.load(in);
		}
		String salvoCount = read.getProperty(SALVO_COUNT);
		if (salvoCount != null && !salvoCount.trim().matches("\\d+"))
		{
			throw new IOException(file + ": " + SALVO_COUNT + " is not a count: " + salvoCount);
		}
		properties.putAll(read);
	}

	/**
	 * @return true when the acquisition is a snapshot: a single frame
	 */
	public boolean isSnapshot()
	{
		return Boolean.parseBoolean(properties.getProperty(SNAPSHOT, "false").trim());
	}

	/**
	 * @return the number of salvos recorded, or null when the file does not say
	 */
	public Integer getSalvoCount()
	{
		String salvoCount = properties.getProperty(SALVO_COUNT);
		return salvoCount == null ? null : Integer.valueOf(salvoCount.trim());
	}
}
