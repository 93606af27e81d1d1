package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 * The Class ReportDataFilePDFController.
 */
public class ReportDataFilePDFController extends AImpactDataFileController
{

	/** The file extension filter. */
	private static String EXTENSION = ".pdf";

	/** The report file icon name. */
	private static final String ICON_FILENAME = "rapportIcon.png";

	/** The singleton. */
	private static ReportDataFilePDFController SINGLETON;
	
	/** The pdf filter. */
	private static FileFilter pdfFilter = null;


	/**
	 * Gets the singleton.
	 *
	 * @return the singleton
	 */
	public static ReportDataFilePDFController getSingleton()
	{
		// Created on first call and reused afterwards.
		if (SINGLETON == null)
		{
			SINGLETON = new ReportDataFilePDFController();
		}
		return SINGLETON;
	}

	/**
	 * Instantiates a new pdf report file controller.
	 */
	private ReportDataFilePDFController()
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
		// Case-sensitive: "report.PDF" is not valid.
		return (file.getName().endsWith(EXTENSION));
	}

	@Override
	public List<File> getFileList(final File dir)
	{
		if (dir == null)
		{
			return new ArrayList<>();
		}
		File[] files = dir.listFiles(getPdfFilter());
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
		// Returns this class's own ".pdf" constant.
		return EXTENSION;
	}

	/**
	 * Gets the pdf filter.
	 *
	 * @return the pdf filter
	 */
	public static FileFilter getPdfFilter() {
		// Built on first call and shared. Directories are kept; files only when the text from
		// the last dot is exactly ".pdf". "out.v2.pdf" is kept; "out.PDF" is dropped.
		if (pdfFilter == null) {
			pdfFilter = new FileFilter() {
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
		return pdfFilter;
	}
}
