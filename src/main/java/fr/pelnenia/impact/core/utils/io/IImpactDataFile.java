package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;

/**
 * A file, or a folder, of one of the application's file kinds.
 */
public interface IImpactDataFile
{
	File getRootFolder();

	File getRootFile();

	String getName();

	String getCreationSoftwareVersion();

	String getLastModificationSoftwareVersion();

	boolean canBeLoaded(ILicenseTools licenseTools);

	void save() throws IOException;

	void saveAs(String path) throws IOException;
}
