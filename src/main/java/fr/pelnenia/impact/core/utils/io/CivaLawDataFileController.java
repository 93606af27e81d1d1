/*
 * Recognises and lists ".law" files. A synchronized getSingleton creates one controller. isValid
 * requires an existing file and defers the extension test to the inherited isValidExtension.
 * getFileList lists a folder through a per-instance filter that keeps subfolders and files whose
 * last extension is exactly ".law". getIconName and getName supply the icon and the platform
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

public final class CivaLawDataFileController extends AImpactDataFileController {
	
	private static String EXTENSION = ".law";

	private static final String ICON_FILENAME = "civa_file.png";
	
	private static CivaLawDataFileController singleton;

	/**
	 * Synchronized, so concurrent first calls still create only one instance; the other
	 * controllers here do not lock.
	 */
	public static synchronized CivaLawDataFileController getSingleton() {
		if (CivaLawDataFileController.singleton == null) {
			CivaLawDataFileController.singleton = new CivaLawDataFileController();
		}
		return CivaLawDataFileController.singleton;
	}

	private CivaLawDataFileController() {
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file) {
		return new CivaLawDataFile(file);
	}

	@Override
	public String getIconName(File file) {
		return file.isDirectory() ? "folderIcon.png" : ICON_FILENAME;
	}
	
	@Override
	public boolean isValid(File rootFolder) {
		// Null and missing paths are rejected before the inherited extension check runs.
		return rootFolder != null && rootFolder.exists() && this.isValidExtension(rootFolder);
	}

	@Override
	public List<File> getFileList(final File directory) {
		// A null folder gives a new mutable list; a failed listing gives the immutable
		// Collections.emptyList().
		if (directory == null) {
			return new ArrayList<File>();
		}
		File[] files = directory.listFiles(this.fileLawFilter);
		if (files == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}
	
	@Override
	public String getName(File rootFolder) {
		return FileSystemView.getFileSystemView().getSystemDisplayName(rootFolder);
	}

	/**
	 * An instance field, so the filter is created together with the singleton rather than lazily.
	 */
	private final FileFilter fileLawFilter = new FileFilter() {

		@Override
		public boolean accept(final File file) {
			final String fileName = file.getName();
			final int lastPointOccurence = fileName.lastIndexOf('.');
			if (lastPointOccurence == -1) {
				return file.isDirectory();
			}
			final String extension = fileName.substring(lastPointOccurence);
			if (!file.isDirectory()) {
				// The comparison is case-sensitive: "beam.law" is kept and "beam.LAW" is dropped,
				// while folders are kept whatever their name.
				return extension.equals(CivaLawDataFileController.EXTENSION);
			}
			return file.isDirectory();

		}
	};
}
