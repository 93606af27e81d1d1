package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.VersionTools;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * The Class TCGFileController.  This class is used for open/save
 */
public class TCGFileController extends AImpactDataFileController
{

	/** The Constant EXTENSION. */
	public static String EXTENSION = ".xml";

	/** The generic file icon name. */
	private static final String ICON_FILENAME = "file.png";

	/** The singleton. */
	private static TCGFileController SINGLETON;

	/** The tcg filter. */
	private static FileFilter tcgFilter = null;


	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static TCGFileController getSingleton()
	{
		// Created on first call and reused afterwards.
		if (SINGLETON == null)
		{
			SINGLETON = new TCGFileController();
		}
		return SINGLETON;
	}

	/**
	 * Instantiates a new TCG file controller.
	 *
	 */
	private TCGFileController() 
	{
		super(EXTENSION);
	}

	@Override
	public String getIconName(final File file) {
		// Directories get the folder icon; every other entry gets the generic file icon.
		if (file.isDirectory()) {
			return "folderIcon.png";
		} else {
			return ICON_FILENAME;
		}
	}

	@Override
	public boolean isValid(final File file) {
		if (file == null) {
			return false;
		}
		if (!file.exists()) {
			return false;
		}
		// Case-sensitive: "case.XML" is not valid.
		return (file.getName().endsWith(EXTENSION));
	}

	@Override
	protected boolean isTooOld(final VersionTools.VersionId fileVersionId) {
		return false;
	}

	@Override
	public List<File> getFileList(final File dir) {
		if (dir == null) {
			return new ArrayList<>();
		} 
		File[] files = dir.listFiles(getTcgFilter());
		if (files == null) {
			return Collections.emptyList();
		} else {
			return Arrays.asList(files);
		}
	}

	@Override
	public String getName(File rootFolder) {
		// Only the last extension is dropped: "run.v3.xml" gives "run.v3".
		return FilenameUtils.removeExtension(rootFolder.getName());
	}

	/**
	 * Gets the tcg filter.
	 *
	 * @return the tcg filter
	 */
	public static FileFilter getTcgFilter() {
		// Built on first call and shared. Directories are kept; files only when the text from
		// the last dot is exactly ".xml". A folder "run.old" is kept.
		if (tcgFilter == null) {
			tcgFilter = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String fileName = pathname.getName();
					int lastPointOccurence = fileName.lastIndexOf('.');
					if (lastPointOccurence == -1) {
						return pathname.isDirectory();
					}
					String extension = fileName.substring(lastPointOccurence);

					if (!pathname.isDirectory()) {
						return (extension.equals(EXTENSION));
					}
					return pathname.isDirectory();

				};
			};
		}
		return tcgFilter;
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new TCGDataFile(file);
	}

	@Override
	public String getCreationSoftwareVersion(final File file) {
		try {
			// The model is loaded without binaries, through the helper's cached loader.
			Impact tcg = ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(file);
			// When no creation version is stored, "0.0" is reported instead of null.
			return tcg.getApplicationCreationVersion() != null ? tcg.getApplicationCreationVersion().getSoftwareVersion() : "0.0";
		} catch (IOException e) {
			// Read failures are rethrown as HALFileAccessException naming the file.
			throw new HALFileAccessException(file, e);
		}
	}

}
