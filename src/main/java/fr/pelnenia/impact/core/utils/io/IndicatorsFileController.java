package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * The Class IndicatorsFileController.
 */
public class IndicatorsFileController extends AImpactDataFileController
{

	/** The file extension filter. */
	private static String EXTENSION = ".xml";

	/** The generic file icon name. */
	private static final String ICON_FILENAME = "file.png";

	/** The singleton. */
	private static IndicatorsFileController SINGLETON;

	/** The xml filter. */
	private static FileFilter xmlFilter = null;

	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static IndicatorsFileController getSingleton()
	{
		// Created on first call and reused afterwards; every IndicatorsFile refers to this one
		// instance.
		if (SINGLETON == null)
		{
			SINGLETON = new IndicatorsFileController();
		}
		return SINGLETON;
	}

	/**
	 * Instantiates a new indicators file controller.
	 */
	private IndicatorsFileController()
	{
		super(EXTENSION);
	}

	public static String getEXTENSION() {
		return EXTENSION;
	}
	
	@Override
	public IImpactDataFile getImpactDataFileFrom(final File file)
	{
		return new AImpactFileDataFile(this, file);
	}

	@Override
	public String getIconName(final File file)
	{
		if (file.isDirectory())
		{
			return "folderIcon.png";
		}
		else
		{
			return ICON_FILENAME;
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
		// This comparison is case-sensitive: "result.XML" is not valid.
		return (file.getName().endsWith(getEXTENSION()));
	}

	@Override
	public List<File> getFileList(final File directory) {
		// A null directory gives an empty list. A plain file makes listFiles return null, which
		// also ends as an empty list.
		if (directory == null) {
			return new ArrayList<>();
		} 
		File[] files = directory.listFiles(getCsvFilter());
		if (files == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}

	@Override
	public String getName(File rootFolder) {
		// Returns the name the platform file browser shows, which need not be the raw file name.
		return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
	}

	/**
	 * Gets the xml filter.
	 *
	 * @return the xml filter
	 */
	public static FileFilter getCsvFilter() {
		// Directories are kept, "run.old" included. A file is kept only when the text from its
		// last dot is exactly ".xml", so "a.XML" and a file without a dot are dropped.
		if (xmlFilter == null) {
			xmlFilter = new FileFilter() {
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
		return xmlFilter;
	}

}
