package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * A plain file of a kind that holds no model: a report, a CSV or DXF file, a licence file, a
 * debug folder.
 */
public class AImpactFileDataFile extends AImpactDataFile
{
	public AImpactFileDataFile(AImpactDataFileController controller, File file)
	{
		super(controller, file, null);
	}

	@Override
	protected AImpactDataFile createImpactDataFile(File file)
	{
		return new AImpactFileDataFile(getController(), file);
	}
}
