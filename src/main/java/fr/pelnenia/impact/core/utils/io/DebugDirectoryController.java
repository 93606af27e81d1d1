/*
 * Treats existing folders that pass the inherited isDebugFile check as debug data and wraps them
 * as AImpactFileDataFile. Such folders are always browsable and always shown with the folder icon.
 * getSingleton lazily creates the one instance.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;

public class DebugDirectoryController extends AImpactDataFileController {
	
	private static String EXTENSION = "";

	private static DebugDirectoryController SINGLETON;

	public static DebugDirectoryController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new DebugDirectoryController();
		}
		return SINGLETON;
	}

	private DebugDirectoryController() {
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new AImpactFileDataFile(this, file);
	}

	@Override
	public String getIconName(File file) {
		return "folderIcon.png";
	}
	
	@Override
	public boolean isValid(File rootFolder) {
		// The checks short-circuit in order, so isDebugFile is reached only for an existing
		// folder.
		return rootFolder != null && rootFolder.exists() && rootFolder.isDirectory() && isDebugFile(rootFolder);
	}
	
	/**
	 * Reports every file as browsable, without checking it.
	 */
	@Override
	public boolean isBrowsable(File file) {
		return true;
	}

}
