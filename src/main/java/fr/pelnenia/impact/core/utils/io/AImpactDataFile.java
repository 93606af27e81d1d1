package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

/**
 * A file, or a folder, of one of the application's file kinds, seen through its kind's
 * controller. Saving a folder kind keeps its root model and writes its info properties: the
 * creation and last-modification software versions and dates.
 */
public abstract class AImpactDataFile implements IImpactDataFile
{
	/** Format of the dates in the info properties. */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final AImpactDataFileController controller;
	private final File rootFolder;
	/** Version written as last-modification version on save; null for this software's version. */
	private final String softwareVersion;

	/** While saving, the folder that holds the content the folder had before the save. */
	protected File preSave_tmpRootFolder;

	protected AImpactDataFile(AImpactDataFileController controller, File rootFolder, String softwareVersion)
	{
		this.controller = controller;
		this.rootFolder = rootFolder;
		this.softwareVersion = softwareVersion;
	}

	/**
	 * @param name the name of the file, with or without its kind's extension
	 */
	protected AImpactDataFile(AImpactDataFileController controller, String parentFolder, String name, String softwareVersion)
	{
		this(controller, new File(parentFolder, name.endsWith(controller.getDefaultExtension()) ? name : name + controller.getDefaultExtension()), softwareVersion);
	}

	/**
	 * @return a data file of the same kind for another file
	 */
	protected abstract AImpactDataFile createImpactDataFile(File file);

	public AImpactDataFileController getController()
	{
		return controller;
	}

	@Override
	public File getRootFolder()
	{
		return rootFolder;
	}

	@Override
	public File getRootFile()
	{
		return controller.getRootFile(rootFolder);
	}

	@Override
	public String getName()
	{
		return controller.getName(rootFolder);
	}

	@Override
	public String getCreationSoftwareVersion()
	{
		return controller.getCreationSoftwareVersion(rootFolder);
	}

	@Override
	public String getLastModificationSoftwareVersion()
	{
		return controller.getLastModificationSoftwareVersion(rootFolder);
	}

	/**
	 * @return the creation date written in the info properties, or null
	 */
	public Date getCreationDate()
	{
		return parseDate(controller.getInfo(rootFolder).getProperty(AImpactDataFileController.CREATION_DATE));
	}

	/**
	 * @return the last-modification date written in the info properties, or null
	 */
	public Date getLastModificationDate()
	{
		return parseDate(controller.getInfo(rootFolder).getProperty(AImpactDataFileController.LAST_MODIFICATION_DATE));
	}

	public boolean isIncompatibleVersion()
	{
		return controller.isIncompatibleVersion(rootFolder);
	}

	@Override
	public boolean canBeLoaded(ILicenseTools licenseTools)
	{
		return controller.isLicenseAvailable(licenseTools, rootFolder);
	}

	/**
	 * Saves the file: the content of a folder kind is first moved to
	 * {@link #preSave_tmpRootFolder}, beside the folder, then {@link #onSave()} writes the new
	 * content, and the staged content is deleted. When the save fails, the staged content is left
	 * where it is.
	 */
	@Override
	public void save() throws IOException
	{
		preSave_tmpRootFolder = null;
		if (rootFolder.isDirectory())
		{
			preSave_tmpRootFolder = Files.createTempDirectory(rootFolder.getAbsoluteFile().getParentFile().toPath(), "preSave").toFile();
			for (File file : rootFolder.listFiles())
			{
				Files.move(file.toPath(), new File(preSave_tmpRootFolder, file.getName()).toPath());
			}
		}
		onSave();
		if (preSave_tmpRootFolder != null)
		{
			FileUtils.deleteDirectory(preSave_tmpRootFolder);
			preSave_tmpRootFolder = null;
		}
	}

	/**
	 * Writes a folder kind's content: its root model back from the staged content, and its info
	 * properties, keeping the creation version and date.
	 */
	protected void onSave() throws IOException
	{
		if (rootFolder.isFile())
		{
			return;
		}
		Files.createDirectories(rootFolder.toPath());
		Properties info = new Properties();
		if (preSave_tmpRootFolder != null)
		{
			File stagedRootFile = controller.getRootFile(preSave_tmpRootFolder);
			if (stagedRootFile.exists())
			{
				Files.move(stagedRootFile.toPath(), getRootFile().toPath());
			}
			info = controller.getInfo(preSave_tmpRootFolder);
		}
		writeInfo(info);
	}

	/**
	 * Saves this file under another path, as a new file of the same kind.
	 */
	@Override
	public void saveAs(String path) throws IOException
	{
		onSaveAs(createImpactDataFile(new File(path)));
	}

	/**
	 * Copies a file kind; makes a folder kind's destination folder and its info properties.
	 */
	protected void onSaveAs(AImpactDataFile impactDataFileDst) throws IOException
	{
		if (rootFolder.isFile())
		{
			FileUtils.copyFile(rootFolder, impactDataFileDst.getRootFolder());
			return;
		}
		Files.createDirectories(impactDataFileDst.getRootFolder().toPath());
		impactDataFileDst.writeInfo(new Properties());
	}

	/**
	 * Writes the info properties: the creation version and date that info holds (now and this
	 * version when it holds none) and the last modification, now.
	 */
	private void writeInfo(Properties info) throws IOException
	{
		String version = softwareVersion != null ? softwareVersion : controller.getSoftwareVersion();
		String now = new SimpleDateFormat(DATE_FORMAT).format(new Date());
		info.putIfAbsent(AImpactDataFileController.CREATION_SOFTWARE_VERSION, version);
		info.putIfAbsent(AImpactDataFileController.CREATION_DATE, now);
		info.setProperty(AImpactDataFileController.LAST_MODIFICATION_SOFTWARE_VERSION, version);
		info.setProperty(AImpactDataFileController.LAST_MODIFICATION_DATE, now);
		try (OutputStream out = Files.newOutputStream(controller.getInfoFile(rootFolder).toPath()))
		{
			info.store(out, null);
		}
	}

	private static Date parseDate(String date)
	{
		try
		{
			return date == null ? null : new SimpleDateFormat(DATE_FORMAT).parse(date);
		}
		catch (ParseException e)
		{
			return null;
		}
	}
}
