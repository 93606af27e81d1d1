/*
 * Recognises and lists XML settings files. getSingleton lazily creates one shared controller,
 * which hands ".xml" to its base. isValid accepts an existing file whose lowercased name ends in
 * that extension. getFileList lists a folder through a cached filter that keeps subfolders beside
 * such files, so a browser can descend into them, and getIconName picks a folder or report icon to
 * match.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AASettingsDataFileController extends AImpactDataFileController {
	
	public static String EXTENSION = ".xml";
	
	private static AASettingsDataFileController SINGLETON;

	/**
	 * Creates the controller on the first call and returns that same instance on every later call.
	 */
	public static AASettingsDataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new AASettingsDataFileController();
		}
		return SINGLETON;
	}
	
	/**
	 * Static, so the filter is built once by getLayoutFilter and then shared.
	 */
	private static FileFilter settingsFilter;

	protected AASettingsDataFileController() {
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new AASettingsDataFile(file);
	}

	@Override
	public boolean isValid(File file) {
		return file != null && file.exists() && file.getName().toLowerCase().endsWith(EXTENSION);
	}

	@Override
	public List<File> getFileList(File directory) {
		// A null folder yields a new mutable empty list, while a listing failure below yields the
		// immutable Collections.emptyList().
		if (directory == null) {
			return new ArrayList<File>();
		}
		File[] files = directory.listFiles(getLayoutFilter());
		// listFiles returns null when the path is not a folder or cannot be read.
		if (files == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}

	public FileFilter getLayoutFilter() {
		if (settingsFilter == null) {
			settingsFilter = new FileFilter() {
				
				@Override
				public boolean accept(File file) {
					String fileName = file.getName();
					// Only the text from the last dot counts: "report.XML" gives ".XML", which
					// lowercases to ".xml" and passes, while "a.xml.bak" gives ".bak" and fails.
					final int lastPointOccurence = fileName.lastIndexOf('.');
					if (lastPointOccurence == -1) {
						return file.isDirectory();
					}
					String extension = fileName.substring(lastPointOccurence);
					if (!file.isDirectory()) {
						return extension.toLowerCase().equals(EXTENSION);
					}
					// A folder with a dot in its name, such as "v1.0", is still kept.
					return file.isDirectory();

				}
			};
		}
		return settingsFilter;
	}
	
	private static final String ICON_FILENAME = "rapportIcon.png";
	
	@Override
	public String getIconName(File file) {
		return file.isDirectory() ? "folderIcon.png" : ICON_FILENAME;
	}
}
