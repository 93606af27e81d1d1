package fr.pelnenia.impact.core.utils.io;

import java.io.File;
import java.io.IOException;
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
	 * @return the copy
	 */
	public static File copyFile(File file, File destinationFolder, boolean overwrite) throws IOException
	{
		File copy = new File(destinationFolder, file.getName());
		if (overwrite)
		{
			Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		else
		{
			Files.copy(file.toPath(), copy.toPath());
		}
		return copy;
	}
}
