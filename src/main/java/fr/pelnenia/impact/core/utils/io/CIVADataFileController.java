/*
 * Handles items whose names end in ".civa". getSingleton lazily creates one controller, and
 * getIconName gives every item the same icon. getCIVADataFiles scans a folder for matching
 * subdirectories and wraps each one that the inherited isValid accepts. isIncompatibleVersion
 * reports no item as incompatible.
 */
package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class CIVADataFileController extends AImpactDataFileController {
	
	private static String EXTENSION = ".civa";

	private final static String ICON_FILENAME = "civa_file.png";
	
	private static CIVADataFileController SINGLETON;

	public static CIVADataFileController getSingleton() {
		if (SINGLETON == null) {
			SINGLETON = new CIVADataFileController();
		}
		return SINGLETON;
	}

	private CIVADataFileController() {
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new CIVADataFile(file);
	}

	@Override
	public String getIconName(File file) {
		return ICON_FILENAME;
	}
	
	public List<CIVADataFile> getCIVADataFiles(File file){
		// Stays null when the argument is null or not a folder, so callers must tell null (bad
		// input) from an empty list (a folder with no matches).
		List<CIVADataFile> result = null;
		if(file != null && file.isDirectory()){
			result = new ArrayList<CIVADataFile>();
			File[] files = file.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File file) {
					// Only folders qualify, matched case-insensitively: a folder "run.CIVA"
					// passes, but a plain file "run.civa" does not.
					return file.isDirectory() && file.getName().toLowerCase().endsWith(EXTENSION);
				}
			});
			if(files != null){
				for(File f : files){
					if(isValid(f)){
						result.add(new CIVADataFile(f));
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean isIncompatibleVersion(File rootFolder) {
		return false;
	}

}
