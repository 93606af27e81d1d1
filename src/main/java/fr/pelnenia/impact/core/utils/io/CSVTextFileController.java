/*
 * Recognises CSV text files and also accepts ".txt" as an older extension, handing both to the
 * base. isValid defers extension matching to the inherited getExtension. getFileList lists a
 * folder through a shared static filter that keeps subfolders and files whose last extension is
 * exactly ".csv" or ".txt". Files are wrapped as AImpactFileDataFile and named by the platform
 * file view.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

public class CSVTextFileController extends AImpactDataFileController {
	
	private static String EXTENSION = ".csv";
	
	/**
	 * Passed to the base as extra accepted extensions and also checked directly by the filter
	 * below.
	 */
	private static List<String> OLD_EXTENSIONS = Arrays.asList(".txt");
	
	private static final String ICON_FILENAME = "file.png";

	private static CSVTextFileController SINGLETON;

	public static CSVTextFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new CSVTextFileController();
		}
		return SINGLETON;
	}

	private static FileFilter csvFilter;

	private CSVTextFileController() {
		super(EXTENSION, OLD_EXTENSIONS);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new AImpactFileDataFile(this, file);
	}

	@Override
	public String getIconName(File file) {
		return file.isDirectory() ? "folderIcon.png" : ICON_FILENAME;
	}

	@Override
	public boolean isValid(File file) {
		// A null from the inherited getExtension is treated as no recognised extension.
		return file != null && file.exists() && getExtension(file) != null;
	}

	@Override
	public List<File> getFileList(File directory) {
		if (directory == null) {
			// A null folder gives a new mutable list; a listing failure gives the immutable
			// Collections.emptyList().
			return new ArrayList<File>();
		}
		File[] files = directory.listFiles(getCsvFilter());
		if (files == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}

	/**
	 * Static, so it can be used without the singleton; it is built on first use and reused
	 * afterwards.
	 */
	public static FileFilter getCsvFilter() {
		if (csvFilter == null) {
			csvFilter = new FileFilter() {
				
				@Override
				public boolean accept(File file) {
					String fileName = file.getName();
					final int lastPointOccurence = fileName.lastIndexOf('.');
					if (lastPointOccurence == -1) {
						return file.isDirectory();
					}
					String extension = fileName.substring(lastPointOccurence);
					if (!file.isDirectory()) {
						// The comparison is case-sensitive: "data.csv" and "notes.txt" pass, but
						// "data.CSV" and "data.csv.bak" fail.
						return extension.equals(EXTENSION) || OLD_EXTENSIONS.contains(extension);
					}
					return file.isDirectory();

				}
			};
		}
		return csvFilter;
	}

	@Override
	public String getName(File rootFolder) {
		// Returns the name the system file view shows, which can differ from File.getName, for
		// example on drive roots.
		return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
	}

}
