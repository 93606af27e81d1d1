package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The properties an acquisition recorded with its data: the acquisition unit and its amplitude
 * scale (inspection properties file), and the acquisition info (acquisition info file, optional).
 */
public class CaptureInspectionPropertyManager
{
	private final PlateformInfoProperties plateformInfoProperties;

	private final HardwareInfoProperties hwInfoProperties;

	private final AcquisitionInfoProperties acqInfoProperties;

	/**
	 * Reads the properties files of an acquisition.
	 *
	 * @throws IOException when the inspection properties are missing, unreadable or incomplete,
	 *             or when the acquisition info cannot be read
	 */
	public CaptureInspectionPropertyManager(InspectionImpactDataFile inspectionImpactDataFile) throws IOException
	{
		File inspectionFile = inspectionImpactDataFile.getInspectionPropertiesFile();
		Properties inspectionProperties = new Properties();
		try (InputStream in = Files.newInputStream(inspectionFile.toPath()))
		{
			inspectionProperties.load(in);
		}
		try
		{
			this.plateformInfoProperties = new PlateformInfoProperties(inspectionProperties);
			this.hwInfoProperties = new HardwareInfoProperties(inspectionProperties);
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException(inspectionFile + ": " + e.getMessage(), e);
		}

		this.acqInfoProperties = new AcquisitionInfoProperties();
		if (inspectionImpactDataFile.getAcqInfoFile().exists())
		{
			this.acqInfoProperties.load(inspectionImpactDataFile.getAcqInfoFile());
		}
	}

	/**
	 * @return the acquisition unit
	 */
	public PlateformInfoProperties getPlateformInfoProperties()
	{
		return plateformInfoProperties;
	}

	/**
	 * @return the amplitude scale of the acquisition unit
	 */
	public HardwareInfoProperties getHwInfoProperties()
	{
		return hwInfoProperties;
	}

	/**
	 * @return the acquisition info, empty when the acquisition has no info file
	 */
	public AcquisitionInfoProperties getAcqInfoProperties()
	{
		return acqInfoProperties;
	}
}
