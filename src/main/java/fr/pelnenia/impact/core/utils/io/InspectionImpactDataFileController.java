package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.access.EnumProductType;
import fr.pelnenia.impact.access.CaptureInspectionPropertyManager;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;
import java.io.IOException;

/**
 * Controller of the acquisitions: folders named with {@value #EXTENSION} that hold, beside the
 * root model and the info properties, the job details, the indications, the acquisition info, the
 * inspection properties and the HAL data file.
 */
public class InspectionImpactDataFileController extends AImpactDataFileController
{
	private static final String EXTENSION = ".capture_acq";

	private static final String JOB_DETAILS_FILE = "jobDetails.xml";
	private static final String INDICATIONS_FILE = "indications.xml";
	private static final String ACQ_INFO_FILE = "acquisition.properties";
	private static final String INSPECTION_PROPERTIES_FILE = "inspection.properties";
	private static final String DATA_FILE = "data.hal";

	// Singleton
	private static InspectionImpactDataFileController SINGLETON;

	/**
	 * Created on first call and reused afterwards.
	 */
	public static InspectionImpactDataFileController getSingleton()
	{
		if (SINGLETON == null)
		{
			SINGLETON = new InspectionImpactDataFileController();
		}
		return SINGLETON;
	}

	private InspectionImpactDataFileController()
	{
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file)
	{
		return new InspectionImpactDataFile(file);
	}

	/**
	 * An acquisition is a folder with the acquisition extension that holds a root model.
	 */
	@Override
	public boolean isValid(File rootFolder)
	{
		return super.isValid(rootFolder) && rootFolder.isDirectory() && getRootFile(rootFolder).isFile();
	}

	/**
	 * An acquisition is corrupt when its data file is missing or does not parse, or when its
	 * inspection properties or acquisition info cannot be read.
	 */
	public boolean isCorrupt(File rootFolder)
	{
		File dataFile = getDataFile(rootFolder);
		if (!dataFile.isFile())
		{
			return true;
		}
		EnumPlatform platform;
		try
		{
			platform = getPlatform(new CaptureInspectionPropertyManager(new InspectionImpactDataFile(rootFolder)).getPlateformInfoProperties().getProductType());
		}
		catch (IOException e)
		{
			return true;
		}
		try
		{
			IFrameAccess frameAccess = CaptureHalApiProvider.getHAL().openDataFile(platform, dataFile);
			frameAccess.close();
			return false;
		}
		catch (HALDataFileCorruptedException | HALFileAccessException e)
		{
			return true;
		}
	}

	/**
	 * The Gekko and Mantis units record on the Salamander platform, the Panther units on theirs.
	 */
	private static EnumPlatform getPlatform(EnumProductType productType)
	{
		switch (productType)
		{
			case GEKKO_32x128:
			case GEKKO_64x64:
			case GEKKO_64x128:
			case MANTIS_16x64:
				return EnumPlatform.SALAMANDER_EMU;

			default:
				return EnumPlatform.PANTHER_EMU;
		}
	}

	public File getJobDetailsFile(File rootFolder)
	{
		return new File(rootFolder, JOB_DETAILS_FILE);
	}

	public File getCaptureIndicationFile(File rootFolder)
	{
		return new File(rootFolder, INDICATIONS_FILE);
	}

	public File getAcqInfoFile(File rootFolder)
	{
		return new File(rootFolder, ACQ_INFO_FILE);
	}

	public File getInspectionPropertiesFile(File rootFolder)
	{
		return new File(rootFolder, INSPECTION_PROPERTIES_FILE);
	}

	public File getDataFile(File rootFolder)
	{
		return new File(rootFolder, DATA_FILE);
	}
}
