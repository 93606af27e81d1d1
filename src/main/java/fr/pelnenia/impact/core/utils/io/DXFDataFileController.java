/*
 * Recognises and lists DXF drawing files, wrapping each one as AImpactFileDataFile. getSingleton
 * lazily creates one controller. isValid checks that an existing file's lowercased name ends in
 * "dxf". getFileList lists a folder through a static filter that keeps every subfolder and every
 * file whose text after the last dot is "dxf" in any case.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DXFDataFileController extends AImpactDataFileController {

	/**
	 * Stored without a leading dot, so the filter compares it with the text after the dot.
	 */
	private static String EXTENSION = "dxf";
	
	private static final String ICON_FILENAME = "dxfFile.png";

	private static DXFDataFileController SINGLETON;

	public static DXFDataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new DXFDataFileController();
		}
		return SINGLETON;
	}

	private static FileFilter dxfFilter;

	private DXFDataFileController() {
		super(EXTENSION);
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
		return file!=null && file.exists() && file.getName().toLowerCase().endsWith(EXTENSION);
	}

	@Override
	public List<File> getFileList(File directory) {
		// Returns null, not an empty list, when the argument is null or not a folder, so callers
		// must check for null.
		if (directory!=null && directory.isDirectory()) {
			File[] files = directory.listFiles(getDxfFilter());
			if (files == null) {
				// A folder that cannot be read still gives an empty list.
				return Collections.emptyList();
			}
			return Arrays.asList(files);
		}
		return null;
	}

	public static FileFilter getDxfFilter() {
		if (dxfFilter == null) {
			dxfFilter = new FileFilter() {
				
				@Override
				public boolean accept(File file) {
					// Folders are accepted before any name check, so "cad" and "old.dxf" folders
					// both pass.
					if (file.isDirectory()) {
						return true;
					}
					String fileName = file.getName();
					final int lastPointOccurence = fileName.lastIndexOf('.');
					if (lastPointOccurence == -1) {
						return false;
					}
					// "Plan.DXF" gives "DXF", which lowercases to "dxf" and passes; "plan.dxf.zip"
					// gives "zip" and fails; a name with no dot was already rejected above.
					String extension = fileName.substring(lastPointOccurence+1);
					return extension.toLowerCase().equals(EXTENSION);
				}
			};
		}
		return dxfFilter;
	}

}
