/*
 * Tests the controllers that recognise, name, list, version-check, licence-check and wrap the
 * application's data files and folders. Helpers write files and folders into a temporary
 * directory: coder and transducer write model XML with an optional creation version, and folder
 * writes a model.xml and an info.properties. Each controller is reached through its singleton. The
 * tests check what isValid, getName, getIconName, getImpactDataFileFrom, getFileList, the version
 * getters, isIncompatibleVersion and isLicenseAvailable return, and which model objects the
 * licence tools are asked about. initHelper first sets up ModelImpactFileHelper with a review
 * adapter factory, once for all tests.
 */
package fr.pelnenia.impact.core.utils.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.m2m.capture.review.adapter.CaptureReviewAdapterFactory;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImpactDataFileControllersTest
{
	/**
	 * Declares the XML Schema instance namespace, so that the xsi:type attributes in the written
	 * XML are bound.
	 */
	private static final String XSI = " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"";

	@TempDir
	File dir;

	@BeforeAll
	static void initHelper()
	{
		ModelImpactFileHelper.initialization(new CaptureReviewAdapterFactory());
	}

	private File write(String name, String content) throws IOException
	{
		File file = new File(dir, name);
		// Creates the missing folders, so that names such as "w.capture_app/model.xml" can be
		// written in one call.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
		return file;
	}

	private static String version(String element, String version)
	{
		// A null version leaves the element out entirely, which is the case where a version getter
		// returns null.
		return version == null ? "" : "<" + element + "><softwareVersion>" + version + "</softwareVersion></" + element + ">";
	}

	private File coder(String name, String version) throws IOException
	{
		return write(name, "<codeur" + XSI + " xsi:type=\"codeurMeca\">" + version("creationVersion", version) + "</codeur>");
	}

	private File transducer(String name, String version) throws IOException
	{
		// The probe carries a configSondeSimple configuration. A transducer without one is shown
		// further down to grant no licence.
		return write(name, "<transducer" + XSI + ">" + version("creationVersion", version)
				+ "<transducerID>T1</transducerID><sonde><configurationSonde xsi:type=\"configSondeSimple\"/></sonde></transducer>");
	}

	/** A folder kind with its root model and its info properties. */
	private File folder(String name, String lastModificationVersion) throws IOException
	{
		write(name + "/model.xml", "<impact version=\"1\"/>");
		// Colons in the date are escaped because ':' separates keys from values in the properties
		// format.
		write(name + "/info.properties", "creationSoftwareVersion=3.0\ncreationDate=2024-01-02 03\\:04\\:05\n"
				+ "lastModificationSoftwareVersion=" + lastModificationVersion + "\n");
		return new File(dir, name);
	}

	/** Licence tools of the caller that grant nothing and record what they were asked. */
	private static class RefusingLicenseTools implements ILicenseTools
	{
		/**
		 * Every model object passed in is recorded, in call order; each check answers false.
		 */
		final List<Object> asked = new ArrayList<>();

		public boolean isLicenseAvailableForModel(Codeur coder) { asked.add(coder); return false; }
		public boolean isLicenseAvailableForModel(Transducer transducer) { asked.add(transducer); return false; }
		public boolean isLicenseAvailableForModel(Piece piece) { asked.add(piece); return false; }
		public boolean isLicenseAvailableForModel(Impact model, boolean isVerificationSimulation) { asked.add(model); return false; }
		public void setLicenseBartMode(boolean isBart) { }
	}

	@Test
	void eachControllerRecognisesListsNamesAndWrapsItsFiles() throws IOException
	{
		// The rejected files show the matching rules: several kinds are case-sensitive on the
		// extension (l.LAW, i.XML, r.PDF), while the coder controller accepts co.Xml. The material
		// controller rejects a file that does not exist, and names keep their extension for some
		// kinds (l.law, old.txt, r.pdf) but not for others.
		Object[][] kinds = {
			// controller, valid file, rejected file, name, icon, data file class
			{ WizardImpactDataFileController.getSingleton(), folder("w.capture_wiz", "4.0"), write("w.capture_app/model.xml", "x").getParentFile(), "w", "wizard_file.png", WizardImpactDataFile.class },
			{ CIVADataFileController.getSingleton(), write("c.civa/x", "").getParentFile(), write("c.civ", ""), "c", "civa_file.png", CIVADataFile.class },
			{ CivaLawDataFileController.getSingleton(), write("l.law", ""), write("l.LAW", ""), "l.law", "civa_file.png", CivaLawDataFile.class },
			{ CSVTextFileController.getSingleton(), write("old.txt", ""), write("t.tsv", ""), "old.txt", "file.png", AImpactFileDataFile.class },
			{ DXFDataFileController.getSingleton(), write("p.dxf", ""), write("p.dwg", ""), "p", "dxfFile.png", AImpactFileDataFile.class },
			{ DebugDirectoryController.getSingleton(), new File(dir, "debug"), write("debug2/x", "").getParentFile(), "debug", "folderIcon.png", AImpactFileDataFile.class },
			{ IndicatorsFileController.getSingleton(), write("i.xml", ""), write("i.XML", ""), "i.xml", "file.png", AImpactFileDataFile.class },
			{ LicenseImpactDataFileController.getSingleton(), write("s.eddylic", ""), write("s.lic", ""), "s", "license_file.png", AImpactFileDataFile.class },
			{ LayoutDataFileController.getSingleton(), write("lay.xml", ""), write("lay.txt", ""), "lay", "file.png", LayoutDataFile.class },
			{ ReportDataFilePDFController.getSingleton(), write("r.pdf", ""), write("r.PDF", ""), "r.pdf", "rapportIcon.png", AImpactFileDataFile.class },
			{ ReportDataFileEXCELController.getSingleton(), write("r.xlsx", ""), write("r.xls", ""), "r.xlsx", "rapportIcon.png", AImpactFileDataFile.class },
			{ TCGFileController.getSingleton(), write("tcg.xml", ""), write("tcg.XML", ""), "tcg", "file.png", TCGDataFile.class },
			{ AASettingsDataFileController.getSingleton(), write("aa.xml", ""), write("aa.csv", ""), "aa", "rapportIcon.png", AASettingsDataFile.class },
			{ CharacteristicsDataFileController.getSingleton(), write("cd.xml", ""), write("cd.pdf", ""), "cd", "rapportIcon.png", CharacteristicsDataFile.class },
			{ CharacteristicsFileController.getSingleton(), write("cf.xml", ""), write("cf.XML", ""), "cf.xml", "file.png", AImpactFileDataFile.class },
			{ CoderDataFileController.getSingleton(), write("co.Xml", ""), write("co.txt", ""), "co", "file.png", CoderDataFile.class },
			{ MaterialDataFileController.getSingleton(), write("ma.xml", ""), new File(dir, "missing.xml"), "ma", "file.png", MaterialDataFile.class },
			{ SpecimenDataFileController.getSingleton(), write("sp.xml", ""), write("sp.json", ""), "sp", "file.png", SpecimenDataFile.class },
			{ TransducerDataFileController.getSingleton(), write("tr.xml", ""), write("tr.dat", ""), "tr", "file.png", TransducerDataFile.class },
			{ WedgeDataFileController.getSingleton(), write("we.xml", ""), write("we.wdg", ""), "we", "file.png", WedgeDataFile.class },
		};
		// The debug row's valid entry must exist as a folder; new File alone does not create it.
		new File(dir, "debug").mkdir();
		for (Object[] kind : kinds)
		{
			AImpactDataFileController controller = (AImpactDataFileController) kind[0];
			File valid = (File) kind[1];
			String label = controller.getClass().getSimpleName();
			assertTrue(controller.isValid(valid), label);
			assertFalse(controller.isValid((File) kind[2]), label);
			assertEquals(kind[3], controller.getName(valid), label);
			assertEquals(kind[4], controller.getIconName(valid), label);
			IImpactDataFile dataFile = controller.getImpactDataFileFrom(valid);
			assertInstanceOf((Class<?>) kind[5], dataFile, label);
			// The wrapped data file's root is the very file or folder it was built from.
			assertEquals(valid, dataFile.getRootFolder(), label);
		}
		assertFalse(CoderDataFileController.getSingleton().isValid(null));
		// A capture_app folder gets the folder icon from the wizard controller, unlike a
		// capture_wiz folder.
		assertEquals("folderIcon.png", WizardImpactDataFileController.getSingleton().getIconName(new File(dir, "w.capture_app")));
	}

	@Test
	void folderListsKeepTheirKindAndSubFolders() throws IOException
	{
		write("list/a.xml", "");
		write("list/b.XML", "");
		write("list/c.pdf", "");
		write("list/images/d.xml", "");
		write("list/sub/e.xml", "");
		// Coder lists keep sub but drop the images folder, while the TCG and PDF lists keep both.
		// b.XML is listed by neither xml controller.
		assertEquals(Set.of("a.xml", "sub"), names(CoderDataFileController.getSingleton().getFileList(new File(dir, "list"))));
		assertEquals(Set.of("a.xml", "sub", "images"), names(TCGFileController.getSingleton().getFileList(new File(dir, "list"))));
		assertEquals(Set.of("c.pdf", "sub", "images"), names(ReportDataFilePDFController.getSingleton().getFileList(new File(dir, "list"))));
		// A null folder gives an empty list, and a plain file given to the licence controller
		// gives null.
		assertTrue(CoderDataFileController.getSingleton().getFileList(null).isEmpty());
		assertNull(LicenseImpactDataFileController.getSingleton().getFileList(new File(dir, "list/a.xml")));
	}

	private static Set<String> names(List<File> files)
	{
		Set<String> names = new HashSet<>();
		files.forEach(f -> names.add(f.getName()));
		return names;
	}

	@Test
	void versionsAreReadFromTheFiles() throws IOException
	{
		assertEquals("3.2", CoderDataFileController.getSingleton().getCreationSoftwareVersion(coder("co.xml", "3.2")));
		assertEquals("3.3", TransducerDataFileController.getSingleton().getLastModificationSoftwareVersion(transducer("tr.xml", "3.3")));
		assertEquals("3.4", MaterialDataFileController.getSingleton().getCreationSoftwareVersion(write("m.xml", "<materiau>" + version("creationVersion", "3.4") + "</materiau>")));
		assertEquals("3.5", SpecimenDataFileController.getSingleton().getCreationSoftwareVersion(write("p.xml", "<piece>" + version("creationVersion", "3.5") + "</piece>")));
		assertEquals("3.6", WedgeDataFileController.getSingleton().getCreationSoftwareVersion(write("s.xml", "<sabot><name>x</name>" + version("creationVersion", "3.6") + "</sabot>")));
		assertEquals("3.7", LayoutDataFileController.getSingleton().getCreationSoftwareVersion(write("l.xml", "<layouts>" + version("creationVersion", "3.7") + "</layouts>")));
		// TCG files read applicationCreationVersion. When it is absent they report "0.0", whereas
		// a coder without a version gives null.
		assertEquals("3.8", TCGFileController.getSingleton().getCreationSoftwareVersion(write("t1.xml", "<impact>" + version("applicationCreationVersion", "3.8") + "</impact>")));
		assertEquals("0.0", TCGFileController.getSingleton().getCreationSoftwareVersion(write("t2.xml", "<impact/>")));
		assertNull(CoderDataFileController.getSingleton().getCreationSoftwareVersion(coder("none.xml", null)));

		File wizard = folder("v.capture_wiz", "3.9");
		// The wizard reads its versions and creation date from info.properties, and the escaped
		// colons come back as a normal date.
		WizardImpactDataFile wizardFile = new WizardImpactDataFile(wizard);
		assertEquals("3.0", wizardFile.getCreationSoftwareVersion());
		assertEquals("3.9", wizardFile.getLastModificationSoftwareVersion());
		assertEquals("2024-01-02 03:04:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(wizardFile.getCreationDate()));
	}

	@Test
	void newerAndTooOldVersionsAreIncompatible() throws IOException
	{
		WizardImpactDataFileController wizards = WizardImpactDataFileController.getSingleton();
		// For wizards, 4.1 is accepted, 4.2 is too new and 1.9 too old; a folder without
		// info.properties is not flagged.
		assertFalse(wizards.isIncompatibleVersion(folder("ok.capture_wiz", "4.1")));
		assertTrue(wizards.isIncompatibleVersion(folder("new.capture_wiz", "4.2")));
		assertTrue(wizards.isIncompatibleVersion(folder("old.capture_wiz", "1.9")));
		assertFalse(wizards.isIncompatibleVersion(new File(dir, "noinfo.capture_wiz")));

		// A coder at 5.0 is flagged but one at 0.5 is not; a TCG file at 0.5 and a CIVA folder at
		// 9.0 are both accepted.
		assertTrue(CoderDataFileController.getSingleton().isIncompatibleVersion(coder("new.xml", "5.0")));
		assertFalse(CoderDataFileController.getSingleton().isIncompatibleVersion(coder("old.xml", "0.5")));
		assertFalse(TCGFileController.getSingleton().isIncompatibleVersion(write("old-tcg.xml", "<impact>" + version("applicationCreationVersion", "0.5") + "</impact>")));
		assertFalse(CIVADataFileController.getSingleton().isIncompatibleVersion(folder("new.civa", "9.0")));
	}

	@Test
	void unreadableFilesAreReportedByName() throws IOException
	{
		File broken = write("broken.xml", "<codeur><creationVersion>");
		// Truncated XML is reported as a HALFileAccessException whose message contains the file's
		// path.
		HALFileAccessException e = assertThrows(HALFileAccessException.class, () -> CoderDataFileController.getSingleton().getCreationSoftwareVersion(broken));
		assertTrue(e.getMessage().contains(broken.getPath()));
		// A piece root read as a coder fails in the same way.
		File specimenAsCoder = write("piece.xml", "<piece/>");
		assertThrows(HALFileAccessException.class, () -> CoderDataFileController.getSingleton().getCreationSoftwareVersion(specimenAsCoder));
		File missing = new File(dir, "missing.xml");
		// Licence checks on a missing file or an empty wizard folder throw rather than answer
		// false.
		assertThrows(HALFileAccessException.class, () -> TransducerDataFileController.getSingleton().isLicenseAvailable(new RefusingLicenseTools(), missing));
		assertThrows(HALFileAccessException.class, () -> LayoutDataFileController.getSingleton().getCreationSoftwareVersion(missing));
		assertThrows(HALFileAccessException.class, () -> WizardImpactDataFileController.getSingleton().isLicenseAvailable(new RefusingLicenseTools(), new File(dir, "none.capture_wiz")));
	}

	@Test
	void licencesAreAskedOfTheCallersTools() throws IOException
	{
		RefusingLicenseTools tools = new RefusingLicenseTools();
		File coder = coder("co.xml", "3.0");
		File transducer = transducer("tr.xml", "3.0");
		File specimen = write("sp.xml", "<piece/>");
		File wizard = folder("lic.capture_wiz", "4.0");
		assertFalse(CoderDataFileController.getSingleton().isLicenseAvailable(tools, coder));
		assertFalse(TransducerDataFileController.getSingleton().isLicenseAvailable(tools, transducer));
		assertFalse(SpecimenDataFileController.getSingleton().isLicenseAvailable(tools, specimen));
		assertFalse(new WizardImpactDataFile(wizard).canBeLoaded(tools));
		// Coder, transducer, specimen and the wizard's model are each asked about once, in that
		// order.
		assertInstanceOf(Codeur.class, tools.asked.get(0));
		assertInstanceOf(Transducer.class, tools.asked.get(1));
		assertInstanceOf(Piece.class, tools.asked.get(2));
		assertInstanceOf(Impact.class, tools.asked.get(3));
		// Material and wedge files are granted without asking the tools: the count stays at 4.
		assertTrue(MaterialDataFileController.getSingleton().isLicenseAvailable(tools, write("ma.xml", "<materiau/>")));
		assertTrue(WedgeDataFileController.getSingleton().isLicenseAvailable(tools, write("we.xml", "<sabot/>")));
		assertEquals(4, tools.asked.size());

		// Equipment data files use their own permissive tools, whatever the caller hands in.
		assertTrue(new CoderDataFile(coder).canBeLoaded(tools));
		assertEquals(4, tools.asked.size());

		// A transducer without a probe configuration grants nothing and asks nothing.
		File incoherent = write("bad.xml", "<transducer><transducerID>T2</transducerID></transducer>");
		assertFalse(TransducerDataFileController.getSingleton().isLicenseAvailable(tools, incoherent));
		assertEquals(4, tools.asked.size());
	}

	@Test
	void wizardsAreFoundReadTurnedIntoApplicationsAndSaved() throws IOException
	{
		folder("tree/a.capture_wiz", "4.0");
		folder("tree/sub/b.gekko_wiz", "4.0");
		write("tree/sub/b.gekko_wiz/wizard.properties", "title=Weld B\n");
		write("tree/other/c.txt", "");
		WizardImpactDataFileController wizards = WizardImpactDataFileController.getSingleton();
		// The search goes down into sub-folders and finds both the .capture_wiz and the .gekko_wiz
		// folders, while c.txt is ignored. The order of the results is not fixed, hence the set
		// comparison and picking the wizard by name.
		List<WizardImpactDataFile> found = wizards.getWizardImpactDataFiles(new File(dir, "tree"));
		assertEquals(Set.of("a", "b"), Set.of(found.get(0).getName(), found.get(1).getName()));
		assertNull(wizards.getWizardImpactDataFiles(new File(dir, "tree/other/c.txt")));
		WizardImpactDataFile wizard = found.get(0).getName().equals("b") ? found.get(0) : found.get(1);
		assertEquals("Weld B", wizard.getWizardProperties().getProperty("title"));

		File app = new File(dir, "made.capture_app");
		// The application copies the wizard's model.xml and wizard.properties and reports creation
		// version 4.1, not the wizard's 3.0.
		ApplicationImpactDataFile application = wizard.createApplicationImpactData(app);
		assertEquals("<impact version=\"1\"/>", Files.readString(application.getRootFile().toPath()));
		assertEquals("title=Weld B\n", Files.readString(new File(app, "wizard.properties").toPath()));
		assertEquals("4.1", application.getCreationSoftwareVersion());
		assertTrue(ApplicationImpactDataFileController.getSingleton().isValid(app));
		// The application holds the wizard's model: it needs the same licence.
		assertFalse(application.canBeLoaded(new RefusingLicenseTools()));

		// Saving rewrites the properties and the model unchanged and keeps creation version 3.0,
		// with last modification at 4.1. The folder still holds three entries: model.xml,
		// info.properties and wizard.properties.
		wizard.save();
		assertEquals("title=Weld B\n", Files.readString(new File(wizard.getRootFolder(), "wizard.properties").toPath()));
		assertEquals("<impact version=\"1\"/>", Files.readString(wizard.getRootFile().toPath()));
		assertEquals("3.0", wizard.getCreationSoftwareVersion());
		assertEquals("4.1", wizard.getLastModificationSoftwareVersion());
		assertEquals(3, wizard.getRootFolder().list().length);
	}
}
