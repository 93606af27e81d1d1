package fr.pelnenia.impact.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The properties of a wizard, read from its wizard.properties file.
 */
public class WizardProperties extends Properties
{
	private static final long serialVersionUID = 1L;

	/**
	 * Reads the file; a missing file gives no properties.
	 */
	public WizardProperties(File wizardPropertiesFile)
	{
		if (wizardPropertiesFile.isFile())
		{
			try (InputStream in = Files.newInputStream(wizardPropertiesFile.toPath()))
			{
				load(in);
			}
			catch (IOException e)
			{
				throw new UncheckedIOException(e);
			}
		}
	}
}
