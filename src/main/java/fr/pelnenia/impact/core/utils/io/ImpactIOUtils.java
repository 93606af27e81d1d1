package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File copies between the application's folders.
 */
public final class ImpactIOUtils
{
	private ImpactIOUtils()
	{
	}

	/**
	 * Copies a file into a folder under the same name.
	 * @param overwrite whether an existing file of that name is replaced; when false, it is kept
	 *            and the copy fails
	 */
	public static void copyFile(File file, File destinationFolder, boolean overwrite) throws IOException
	{
		CopyOption[] options = overwrite ? new CopyOption[] { StandardCopyOption.REPLACE_EXISTING } : new CopyOption[0];
		Files.copy(file.toPath(), new File(destinationFolder, file.getName()).toPath(), options);
	}
}
