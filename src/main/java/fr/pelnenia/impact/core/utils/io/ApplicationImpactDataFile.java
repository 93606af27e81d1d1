package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * An application: the folder that a wizard makes, holding the wizard's root model and properties.
 */
public class ApplicationImpactDataFile extends AImpactDataFile
{
	public ApplicationImpactDataFile(File applicationFile)
	{
		super(ApplicationImpactDataFileController.getSingleton(), applicationFile, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file)
	{
		return new ApplicationImpactDataFile(file);
	}
}
