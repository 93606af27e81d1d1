package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.util.VersionTools;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * The Class EquipmentDataFileController.
 */
public abstract class EquipmentDataFileController extends AImpactDataFileController
{

	/** The Constant EXTENSION_FILE. */
	public static final String EXTENSION_FILE = ".xml";

	/** The xml filter. */
	private static FileFilter xmlFilter = null;


	/**
	 * Instantiates a new equipment data file controller.
	 *
	 */
	protected EquipmentDataFileController()
	{
		super(EXTENSION_FILE);
	}

	/**
	 * Directories get the folder icon; every other entry gets the generic file icon, whatever its
	 * extension.
	 */
	@Override
	public String getIconName(final File file) {
		if (file.isDirectory()) {
			return "folderIcon.png";
		} else {
			return "file.png";
		}
	}

	/**
	 * Equipment files are never rejected for age, whatever version they carry.
	 */
	@Override
	protected boolean isTooOld(final VersionTools.VersionId fileVersionId)
	{
		return false;
	}

	@Override
	public boolean isValid(final File file) {
		if (file == null) {
			return false;
		}
		if (!file.exists()) {
			return false;
		}
		// Case is ignored, so "Probe.XML" is valid; the file must also exist.
		return (file.getName().toLowerCase().endsWith(EXTENSION_FILE));
	}

	/**
	 * Gets the last modification software version.
	 *
	 * @param file the file
	 * @return the last modification software version
	 */
	@Override
	public String getLastModificationSoftwareVersion(final File file) {
		// The creation version also serves as the last modification version, so the two always
		// match.
		return getCreationSoftwareVersion(file);
	}

	@Override
	public List<File> getFileList(final File directory) {
		if (directory == null || !directory.isDirectory()) {
			return new ArrayList<>();
		}
		File[] files = directory.listFiles(new FileFilter() {
			@Override
			public boolean accept(final File file) {
				// Sub folders are listed, except the images folder
				if (file.isDirectory() && !file.getName().equalsIgnoreCase("images")) {
					return true;
				} else {
					// Unlike isValid, this match is case-sensitive, so "probe.XML" is not listed.
					return (file.getName().endsWith(EXTENSION_FILE));
				}
			}
		});
		if (files == null) {
			return Collections.emptyList();
		}
		return Arrays.asList(files);
	}

	/**
	 * Gets the xml filter.
	 *
	 * @return the xml filter
	 */
	public static FileFilter getXmlFilter() {
		// Built on first call and then shared. Names without a dot are rejected, directories
		// included, and the extension check ignores case.
		if (xmlFilter == null) {
			xmlFilter = new FileFilter() {
				@Override
				public boolean accept(File pathname) {
					String fileName = pathname.getName();
					int lastPointOccurence = fileName.lastIndexOf('.');
					if (lastPointOccurence == -1) {
						return false;
					}
					String extension = fileName.substring(lastPointOccurence);
					// Check the extension
					return (extension.toLowerCase().equals(EXTENSION_FILE));

				}
			};
		}
		return xmlFilter;
	}

	@Override
	public String getName(File rootFolder) {
		// Only the last extension is dropped: "probe.v2.xml" gives "probe.v2".
		return FilenameUtils.removeExtension(rootFolder.getName());
	}
}
