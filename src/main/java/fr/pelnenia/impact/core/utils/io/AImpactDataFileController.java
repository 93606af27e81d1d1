package fr.pelnenia.impact.core.utils.io;

import fr.m2m.capture.review.CaptureReviewInformation;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

/**
 * Recognises, lists, names and versions the files of one file kind. A kind is a file or a folder
 * whose name ends with the kind's extension (or one of its old extensions). A folder kind holds
 * its root model in {@value #ROOT_FILE_NAME} and its versions and dates in
 * {@value #INFO_FILE_NAME}.
 */
public abstract class AImpactDataFileController
{
	/** Root model file of a folder kind. */
	public static final String ROOT_FILE_NAME = "model.xml";
	/** Info properties file of a folder kind. */
	public static final String INFO_FILE_NAME = "info.properties";

	public static final String CREATION_SOFTWARE_VERSION = "creationSoftwareVersion";
	public static final String CREATION_DATE = "creationDate";
	public static final String LAST_MODIFICATION_SOFTWARE_VERSION = "lastModificationSoftwareVersion";
	public static final String LAST_MODIFICATION_DATE = "lastModificationDate";

	/** Oldest software version whose files are still read. */
	public static final String OLDEST_SUPPORTED_VERSION = "2.0";

	/** Name of the folders that hold debug files. */
	private static final String DEBUG_FOLDER_NAME = "debug";

	private final String extension;
	private final List<String> oldExtensions;

	protected AImpactDataFileController(String extension)
	{
		this(extension, Collections.<String>emptyList());
	}

	protected AImpactDataFileController(String extension, List<String> oldExtensions)
	{
		this.extension = extension;
		this.oldExtensions = oldExtensions;
	}

	/**
	 * @return the data file object of a file of this kind
	 */
	public abstract IImpactDataFile getImpactDataFileFrom(File file);

	public String getDefaultExtension()
	{
		return extension;
	}

	/**
	 * @return the extension, current or old, that the file's name ends with, or null
	 */
	public String getExtension(File file)
	{
		List<String> extensions = new ArrayList<>(oldExtensions);
		extensions.add(0, extension);
		for (String ext : extensions)
		{
			if (file.getName().endsWith(ext))
			{
				return ext;
			}
		}
		return null;
	}

	public boolean isValidExtension(File file)
	{
		return getExtension(file) != null;
	}

	/**
	 * @return true when the file exists and has this kind's extension
	 */
	public boolean isValid(File rootFolder)
	{
		return rootFolder != null && rootFolder.exists() && isValidExtension(rootFolder);
	}

	/**
	 * Lists the sub folders and the files of this kind in a folder.
	 */
	public List<File> getFileList(File directory)
	{
		if (directory == null || !directory.isDirectory())
		{
			return new ArrayList<>();
		}
		File[] files = directory.listFiles(file -> file.isDirectory() || isValid(file));
		if (files == null)
		{
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}

	/**
	 * @return the name of a file of this kind without its extension; other names whole
	 */
	public String getName(File rootFolder)
	{
		return isValidExtension(rootFolder) ? FilenameUtils.removeExtension(rootFolder.getName()) : rootFolder.getName();
	}

	public String getIconName(File file)
	{
		return file.isDirectory() ? "folderIcon.png" : "file.png";
	}

	/**
	 * @return true for a folder that can be opened to look for files of this kind
	 */
	public boolean isBrowsable(File file)
	{
		return file.isDirectory() && !isValid(file);
	}

	/**
	 * @return true for a folder of debug files
	 */
	public boolean isDebugFile(File file)
	{
		return file.isDirectory() && DEBUG_FOLDER_NAME.equalsIgnoreCase(file.getName());
	}

	/**
	 * @return the root model of a folder kind, or the file itself for a file kind
	 */
	public File getRootFile(File rootFolder)
	{
		return rootFolder.isFile() ? rootFolder : new File(rootFolder, ROOT_FILE_NAME);
	}

	public File getInfoFile(File rootFolder)
	{
		return new File(rootFolder, INFO_FILE_NAME);
	}

	/**
	 * Reads the info properties of a folder kind.
	 * @return the properties, empty when the folder has no info file
	 */
	public Properties getInfo(File rootFolder)
	{
		Properties info = new Properties();
		File infoFile = getInfoFile(rootFolder);
		if (infoFile.isFile())
		{
			try (InputStream in = Files.newInputStream(infoFile.toPath()))
			{
				info.load(in);
			}
			catch (IOException e)
			{
				throw new HALFileAccessException(infoFile, e);
			}
		}
		return info;
	}

	public String getCreationSoftwareVersion(File rootFolder)
	{
		return getInfo(rootFolder).getProperty(CREATION_SOFTWARE_VERSION);
	}

	public String getLastModificationSoftwareVersion(File rootFolder)
	{
		return getInfo(rootFolder).getProperty(LAST_MODIFICATION_SOFTWARE_VERSION);
	}

	/**
	 * A file is incompatible when it was last written (or, when no modification is recorded,
	 * created) by a newer software version than this one, or when that version is too old to be
	 * read.
	 */
	public boolean isIncompatibleVersion(File rootFolder)
	{
		String version = getLastModificationSoftwareVersion(rootFolder);
		if (version == null)
		{
			version = getCreationSoftwareVersion(rootFolder);
		}
		if (version == null)
		{
			return false;
		}
		VersionTools.VersionId fileVersionId = new VersionTools.VersionId(version);
		return VersionTools.compare(version, getSoftwareVersion()) > 0 || isTooOld(fileVersionId);
	}

	/**
	 * @return true when files of that version can no longer be read
	 */
	protected boolean isTooOld(VersionTools.VersionId fileVersionId)
	{
		return fileVersionId.getValue() < VersionTools.getSoftwareVersionValue(OLDEST_SUPPORTED_VERSION);
	}

	/**
	 * @return the version of this software, which it writes in the files it saves
	 */
	public String getSoftwareVersion()
	{
		return CaptureReviewInformation.get().getCaptureSoftwareVersion();
	}

	/**
	 * Files of a kind that holds no licensed model can always be loaded.
	 */
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder)
	{
		return true;
	}
}
