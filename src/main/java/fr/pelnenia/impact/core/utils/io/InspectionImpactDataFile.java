package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.hal.IHAL;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * An acquisition folder: its root model, job details, indications, acquisition info, inspection
 * properties and HAL data file.
 */
public class InspectionImpactDataFile extends AImpactDataFile
{
	public InspectionImpactDataFile(File acqFile)
	{
		super(InspectionImpactDataFileController.getSingleton(), acqFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file)
	{
		return new InspectionImpactDataFile(file);
	}

	private InspectionImpactDataFileController getInspectionController()
	{
		return (InspectionImpactDataFileController) getController();
	}

	public File getJobDetailsFile()
	{
		return getInspectionController().getJobDetailsFile(getRootFolder());
	}

	public File getCaptureIndicationFile()
	{
		return getInspectionController().getCaptureIndicationFile(getRootFolder());
	}

	public File getAcqInfoFile()
	{
		return getInspectionController().getAcqInfoFile(getRootFolder());
	}

	public File getInspectionPropertiesFile()
	{
		return getInspectionController().getInspectionPropertiesFile(getRootFolder());
	}

	public File getDataFile()
	{
		return getInspectionController().getDataFile(getRootFolder());
	}

	/**
	 * @return the size in bytes of every file of the acquisition folder
	 */
	public long getSize()
	{
		return FileUtils.sizeOfDirectory(getRootFolder());
	}

	/**
	 * A file too old to be read is for the versions older than the oldest supported one; any other
	 * file is for the versions from the one that last modified it (its creation version when no
	 * modification is recorded).
	 */
	public ICompatibleVersionInfo getCompatibleCaptureVersionInfo()
	{
		String version = getLastModificationSoftwareVersion();
		if (version == null)
		{
			version = getCreationSoftwareVersion();
		}
		if (version != null && getController().isTooOld(new VersionTools.VersionId(version)))
		{
			return new CompatibleVersionInfo(ICompatibleVersionInfo.ComparaisonType.Less, AImpactDataFileController.OLDEST_SUPPORTED_VERSION);
		}
		return new CompatibleVersionInfo(ICompatibleVersionInfo.ComparaisonType.GreaterOrEqual, version);
	}

	/**
	 * Repairs the data file through the HAL, which keeps the whole frames that parse.
	 *
	 * @return true when the data file was rewritten and the acquisition is no longer corrupt
	 */
	public boolean recover(IHAL hal)
	{
		return hal.repairDataFile(getDataFile()) && !getInspectionController().isCorrupt(getRootFolder());
	}

	private static class CompatibleVersionInfo implements ICompatibleVersionInfo
	{
		private final ComparaisonType comparaisonType;

		private final String versionName;

		CompatibleVersionInfo(ComparaisonType comparaisonType, String versionName)
		{
			this.comparaisonType = comparaisonType;
			this.versionName = versionName;
		}

		@Override
		public ComparaisonType getComparaisonType()
		{
			return comparaisonType;
		}

		@Override
		public String getVersionName()
		{
			return versionName;
		}
	}
}
