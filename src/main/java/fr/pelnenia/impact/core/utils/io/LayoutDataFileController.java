package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Layouts;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.hal.exceptions.HALFileAccessException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The Class LayoutDataFileController.  This class is used for open/save
 */
public class LayoutDataFileController extends AImpactDataFileController
{

	/** The Constant EXTENSION. */
	public static String EXTENSION = ".xml";

	/** The singleton. */
	private static LayoutDataFileController SINGLETON;

	/** The layout filter. */
	private static FileFilter layoutFilter = null;


	/**
	 * Gets the singleton.
	 * 
	 * @return the singleton
	 */
	public static LayoutDataFileController getSingleton()
	{
		// Created on first call and reused afterwards; LayoutDataFile instances refer to this one.
		if (SINGLETON == null)
		{
			SINGLETON = new LayoutDataFileController();
		}
		return SINGLETON;
	}

	/**
	 * Instantiates a new layout file controller.
	 * 
	 */
	protected LayoutDataFileController()
	{
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(final File file)
	{
		return new LayoutDataFile<>(file);
	}

	@Override
	public String getCreationSoftwareVersion(final File file)
	{
		try
		{
			// The whole layout document is loaded to read its version. Read failures are rethrown
			// as HALFileAccessException naming the file.
			Layouts layouts = ModelImpactFileHelper.getSingleton().load(Layouts.class, file);
			// A file with no creation version gives null here, not a default string.
			return layouts.getCreationVersion() != null ? layouts.getCreationVersion().getSoftwareVersion() : null;
		}
		catch (IOException e)
		{
			throw new HALFileAccessException(file, e);
		}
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
		// The name is lowercased first, so "Main.XML" is valid, and the listing filter keeps it
		// too.
		return (file.getName().toLowerCase().endsWith(EXTENSION));
	}

	@Override
	public List<File> getFileList(final File directory)
	{
		if (directory == null)
		{
			return new ArrayList<>();
		}
		File[] files = directory.listFiles(getLayoutFilter());
		if (files == null)
		{
			return Collections.emptyList();
		}

		return Arrays.asList(files);
	}

	/**
	 * Gets the layout filter.
	 *
	 * @return the layout filter
	 */
	public FileFilter getLayoutFilter()
	{
		// The filter is kept in a static field, so every instance shares the one built on the
		// first call. Folders are kept; "plan.v1.xml" and "plan.XML" are kept.
		if (layoutFilter == null)
		{
			layoutFilter = new FileFilter()
			{
				@Override
				public boolean accept(final File pathname)
				{
					String fileName = pathname.getName();
					int lastPointOccurence = fileName.lastIndexOf('.');
					if (lastPointOccurence == -1)
					{
						return pathname.isDirectory();
					}
					String extension = fileName.substring(lastPointOccurence);
					if (!pathname.isDirectory()) {
						return (extension.toLowerCase().equals(EXTENSION));
					}
					return pathname.isDirectory();

				};
			};
		}
		return layoutFilter;
	}

}
