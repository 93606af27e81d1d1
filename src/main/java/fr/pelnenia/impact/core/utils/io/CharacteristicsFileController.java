/*
 * Recognises and lists XML characteristics files using case-sensitive matching, and wraps each one
 * as a generic AImpactFileDataFile. getSingleton lazily creates one controller. getEXTENSION
 * exposes the private extension. getFileList lists a folder through a shared static filter that
 * keeps subfolders and files whose last extension is exactly ".xml". getName returns the platform
 * display name.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

public class CharacteristicsFileController extends AImpactDataFileController {
	
	
	/**
	 * Private, but readable from outside through getEXTENSION.
	 */
	private static String EXTENSION = ".xml";
	
	private static final String ICON_FILENAME = "file.png";

	private static CharacteristicsFileController SINGLETON;

	public static CharacteristicsFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new CharacteristicsFileController();
		}
		return SINGLETON;
	}

	private static FileFilter xmlFilter;

	private CharacteristicsFileController() {
		super(EXTENSION);
	}
	
	

	/**
	 * @return the extension
	 */
	public static String getEXTENSION() {
		return EXTENSION;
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
		// Unlike CharacteristicsDataFileController, the name is not lowercased, so "spec.XML" is
		// rejected here.
		return file != null && file.exists() && file.getName().endsWith(EXTENSION);
	}

	@Override
	public List<File> getFileList(File directory) {
		// A null folder gives a new mutable list; a failed listing gives the immutable
		// Collections.emptyList().
		if (directory == null) {
			return new ArrayList<File>();
		}
		File[] files = directory.listFiles(getCsvFilter());
		if (files == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}

	/**
	 * Static and built on first use, then shared through xmlFilter.
	 */
	public static FileFilter getCsvFilter() {
		if (xmlFilter == null) {
			xmlFilter = new FileFilter() {
				
				@Override
				public boolean accept(File file) {
					String fileName = file.getName();
					final int lastPointOccurence = fileName.lastIndexOf('.');
					if (lastPointOccurence == -1) {
						return file.isDirectory();
					}
					String extension = fileName.substring(lastPointOccurence);
					if (!file.isDirectory()) {
						// An exact match is required: "spec.xml" is kept, while "spec.XML" and
						// "spec.xml.old" are dropped.
						return extension.equals(EXTENSION);
					}
					return file.isDirectory();

				}
			};
		}
		return xmlFilter;
	}

	@Override
	public String getName(File rootFolder) {
		// Uses the name the system file view shows rather than File.getName.
		return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
	}

}
