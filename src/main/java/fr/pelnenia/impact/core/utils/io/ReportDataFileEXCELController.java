package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * The Class ReportDataFileEXCELController.
 */
public class ReportDataFileEXCELController extends AImpactDataFileController
{

	/** The file extension filter. */
	private static String EXTENSION = ".xlsx";

	/** The report file icon name. */
	private static final String ICON_FILENAME = "rapportIcon.png";

	/** The singleton. */
	private static ReportDataFileEXCELController SINGLETON;
	
	/** The excel filter. */
	private static FileFilter excelFilter = null;


	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static ReportDataFileEXCELController getSingleton()
	{
		// Created on first call and reused afterwards.
		if (SINGLETON == null)
		{
			SINGLETON = new ReportDataFileEXCELController();
		}
		return SINGLETON;
	}

	/**
	 * Instantiates a new excel report file controller.
	 */
	private ReportDataFileEXCELController()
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
		// Directories get the folder icon; files get the report icon.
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
		// Case-sensitive: "report.XLSX" is not valid.
		return (file.getName().endsWith(EXTENSION));
	}

	@Override
	public List<File> getFileList(final File dir)
	{
		if (dir == null)
		{
			return new ArrayList<>();
		}
		File[] files = dir.listFiles(getExcelFilter());
		if (files == null)
		{
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}

	@Override
	public String getName(File rootFolder) {
		// Returns the name the platform file browser shows, which need not be the raw file name.
		return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
	}

	@Override
	public String getDefaultExtension() {
		// Returns this class's own ".xlsx" constant.
		return EXTENSION;
	}

	/**
	 * Gets the excel filter.
	 *
	 * @return the excel filter
	 */
	public static FileFilter getExcelFilter() {
		// Built on first call and shared. Directories are kept; files only when the text from
		// the last dot is exactly ".xlsx". "summary.xlsx" is kept; "summary.xls" is dropped.
		if (excelFilter == null) {
			excelFilter = new FileFilter() {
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
		return excelFilter;
	}
}
