package fr.pelnenia.impact.core.utils.io;

import java.io.File;

/**
 * Controller of the applications made from wizards.
 */
public class ApplicationImpactDataFileController extends AImpactDataFileController
{
	private static final String EXTENSION = ".capture_app";

	private static ApplicationImpactDataFileController SINGLETON;

	public static ApplicationImpactDataFileController getSingleton()
	{
		if (SINGLETON == null)
		{
			SINGLETON = new ApplicationImpactDataFileController();
		}
		return SINGLETON;
	}

	private ApplicationImpactDataFileController()
	{
		super(EXTENSION);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file)
	{
		return new ApplicationImpactDataFile(file);
	}

	/**
	 * An application holds its wizard's model, and needs the licence that the wizard needs.
	 */
	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder)
	{
		return WizardImpactDataFileController.getSingleton().isLicenseAvailable(licenseTools, rootFolder);
	}
}
