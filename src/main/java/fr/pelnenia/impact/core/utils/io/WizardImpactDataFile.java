/*
 * Handles a wizard data folder. Its wizard.properties file travels with the root file on save and
 * save-as, and its properties are loaded lazily from that file. Save moves a staged properties
 * file from the base class's temporary root into place. Save-as copies the root and properties
 * files into the destination folder when they exist.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.core.WizardProperties;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class WizardImpactDataFile extends AImpactDataFile
{

	public static class InvalidWizardImpactDataException extends Throwable {}
	public static class ApplicationImpactDataAlreadyExistsException extends Throwable {}
	
	
	private File wizardPropertiesFile;
	private WizardProperties wizardProperties;
	
	
	public WizardImpactDataFile(File wizardFile)
	{
		super(WizardImpactDataFileController.getSingleton(),wizardFile , null);
	}
	
	
	@Override
	public AImpactDataFile createImpactDataFile(File file)
	{
		return new WizardImpactDataFile(file);
	}
	
	/**
	 * The application handle is created for the target before this wizard's content is saved to
	 * the same absolute path through saveAs.
	 */
	public ApplicationImpactDataFile createApplicationImpactData(File file) throws IOException
	{
		ApplicationImpactDataFile appDest = new ApplicationImpactDataFile(file);
		saveAs(file.getAbsolutePath());
		return appDest;
	}

	
	
	
	
	@Override
	protected void onSave() throws IOException
	{
		super.onSave();
		
		// Runs after the base save; the staged properties file is moved into the root folder only
		// when a temporary root exists and contains one.
		if (preSave_tmpRootFolder!=null)
		{
			File stagedWizardPropertiesFile = WizardImpactDataFileController.getSingleton().getWizardPropertiesFile(preSave_tmpRootFolder);
			if (stagedWizardPropertiesFile.exists())
			Files.move(stagedWizardPropertiesFile.toPath(), getWizardPropertiesFile().toPath());
		}
	}
	@Override
	protected void onSaveAs(AImpactDataFile impactDataFileDst) throws IOException
	{
		// The destination must be a WizardImpactDataFile, otherwise the cast throws
		// ClassCastException; each of the two files is copied only if it exists.
		WizardImpactDataFile wizardDst = (WizardImpactDataFile) impactDataFileDst;
		super.onSaveAs(wizardDst);
		if (getRootFile().exists())
		{
			ImpactIOUtils.copyFile(getRootFile(),wizardDst.getRootFolder(),true);
		}
		if (getWizardPropertiesFile().exists())
		{
			ImpactIOUtils.copyFile(getWizardPropertiesFile(),wizardDst.getRootFolder(),true);
		}
	}
	private final File getWizardPropertiesFile()
	{
		// The path is resolved from the root folder once and reused afterwards.
		if (wizardPropertiesFile==null)
		{
			wizardPropertiesFile=WizardImpactDataFileController.getSingleton().getWizardPropertiesFile(getRootFolder());
		}
		return wizardPropertiesFile;
	}
	/**
	 * Built on first call from the properties file path and cached.
	 */
	public WizardProperties getWizardProperties()
	{
		if (wizardProperties==null)
		{
			wizardProperties=new WizardProperties(getWizardPropertiesFile());
		}
		return wizardProperties;
	}
	
}
