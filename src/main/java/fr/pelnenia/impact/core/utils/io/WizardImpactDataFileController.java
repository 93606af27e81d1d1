/*
 * Controls wizard data folders through a lazily created singleton. It accepts the ".capture_wiz"
 * extension and the older ".gekko_wiz". It creates WizardImpactDataFile handles, locates
 * wizard.properties inside a root folder and finds wizard folders recursively under a directory.
 * Licence checks load the Impact model without binaries and validate it first, so a model that
 * cannot be read or is inconsistent raises an exception instead of yielding a licence answer.
 */
package fr.pelnenia.impact.core.utils.io;

import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.hal.exceptions.HALInvalidDataException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WizardImpactDataFileController extends AImpactDataFileController
{
    private static String EXTENSION=".capture_wiz";
	private static List<String> OLD_EXTENSIONS = Collections.singletonList(".gekko_wiz");
	private final static String ICON_FILENAME = "wizard_file.png";

	private final static String WIZARD_PROPERTIES_FILE  = "wizard.properties";
    
	
	// Singleton
	private static WizardImpactDataFileController SINGLETON;

	public static WizardImpactDataFileController getSingleton()
	{
		if (WizardImpactDataFileController.SINGLETON==null)
		{
			WizardImpactDataFileController.SINGLETON=new WizardImpactDataFileController();
		}
		return WizardImpactDataFileController.SINGLETON;
	}
	
	private WizardImpactDataFileController() {
		super(EXTENSION, OLD_EXTENSIONS);
	}

	@Override
	public IImpactDataFile getImpactDataFileFrom(File file)
	
	{
		return new WizardImpactDataFile(file);
	}

	
	@Override
	public String getIconName(File file)
	{
		// Valid wizard folders get the wizard icon; anything else gets the generic folder icon.
		return isValid(file)?ICON_FILENAME:"folderIcon.png";
	}
	
	
	public File getWizardPropertiesFile(File rootFolder)
	{
		return new File(rootFolder,WIZARD_PROPERTIES_FILE);
	}
    
	/**
	 * Retrieves all the wizard files under the given folder recursively.
	 * @param rootFolder folder to search
	 * @return the wizard files found, or null if rootFolder is not a directory
	 */
	public List<WizardImpactDataFile> getWizardImpactDataFiles(File rootFolder)
	{
		if ((rootFolder==null)||(!rootFolder.isDirectory()))
		{
			return null;
		}
		else
		{
			
			List<WizardImpactDataFile> result=new ArrayList<WizardImpactDataFile>();
		
		
			// Only subdirectories are listed, so plain files at any level are ignored.
			File[] files = rootFolder.listFiles(
					new FileFilter()
					{
						@Override
						public boolean accept(File pathname) {
							return pathname.isDirectory();
						}
					});
			// listFiles returns null when the folder cannot be read, in which case the loop is
			// skipped and the list stays empty.
			if (files!=null)
			for(File f : files )
			{
				// A valid wizard folder is added and not searched further; any other subdirectory
				// is searched recursively, so root/a/b.capture_wiz is found through a.
				if (isValid(f))
				{
					result.add(new WizardImpactDataFile(f));
				}
				else
				{
					result.addAll(getWizardImpactDataFiles(f));
				}
			}
			
			return result;
		}
	}
	

	@Override
	public boolean isLicenseAvailable(ILicenseTools licenseTools, File rootFolder)
	{
		Impact impact=null;
		try
		{
			// An I/O failure while loading is rethrown as HALFileAccessException naming the root
			// file.
			impact = ModelImpactFileHelper.getSingleton().loadImpactNoBinariesWithCache(getRootFile(rootFolder));
		}
		catch (IOException e)
		{
			throw new HALFileAccessException(getRootFile(rootFolder),e);
		}
		
		
		
		try
		{
			// An inconsistent model is rethrown as HALInvalidDataException, so only a model that
			// passes this check reaches the licence tool.
			ModelCoherency.checkModel(null, impact,false);
		}
		catch (InvalidModelException e)
		{
			throw new HALInvalidDataException(getRootFile(rootFolder),e);
		}
		
		
		
		// A null model from the loader yields false instead of a licence query.
		if (impact!=null)
		{
			return licenseTools.isLicenseAvailableForModel(impact,true);
		}
		else
		{
			return false;
		}
		
	}
}
