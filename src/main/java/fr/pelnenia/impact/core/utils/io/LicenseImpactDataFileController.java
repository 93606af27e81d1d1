/*
 * Handles license files through one lazily created instance whose constructor hands ".eddylic" to
 * the base controller. isValid accepts an existing file whose lowercased name ends with
 * getDefaultExtension(). getFileList reuses isValid as its listing filter, so a listing holds only
 * matching files and leaves out subfolders. Every entry gets the same license icon, folders
 * included.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Class LicenseImpactDataFileController.
 */
public class LicenseImpactDataFileController extends AImpactDataFileController
{

	/** The file extension filter. */
	private static String EXTENSION = ".eddylic";

	/** The license file icon name. */
	private static final String ICON_FILENAME = "license_file.png";

	/** The singleton. */
	private static LicenseImpactDataFileController SINGLETON;

	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static LicenseImpactDataFileController getSingleton()
	{
		if (SINGLETON == null)
		{
			SINGLETON = new LicenseImpactDataFileController();
		}
		return SINGLETON;
	}

	/**
	 * Instantiates a new license file controller.
	 */
	private LicenseImpactDataFileController()
	{
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(final File file)
	{
		return new AImpactFileDataFile(this, file);
	}

	@Override
	public String getIconName(final File file)
	{
		return ICON_FILENAME;
	}

	@Override
	public boolean isValid(final File file)
	{
		if (file == null)
		{
			return false;
		}
		if (!file.exists())
		{
			return false;
		}
		// The name is lowercased before the suffix test, so an upper-case name such as
		// "KEY.EDDYLIC" still matches a lowercase extension.
		return (file.getName().toLowerCase().endsWith(getDefaultExtension()));
	}

	@Override
	public List<File> getFileList(final File dir)
	{
		// A null or non-directory argument gives null rather than an empty list, so callers must
		// check for null.
		if (dir == null || !dir.isDirectory())
		{
			return null;
		}
		File[] files = dir.listFiles(new FileFilter()
		{
			@Override
			public boolean accept(final File file)
			{
				// Since isValid demands the extension suffix, subfolders are dropped from the
				// listing.
				return isValid(file);
			}
		});

		// listFiles returns null on an I/O error; that case becomes an empty list.
		if (files == null)
		{
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}
}
