/*
 * Runs the review API end to end on acquisition folders that AcqFolder writes into a JUnit
 * temporary directory. Each test builds an Impact model and marshals it with info, inspection and
 * HAL data files, then opens or checks the folder through the API and asserts what it reports.
 * simple gives a one-gate standard acquisition for the status, version and report checks. openFull
 * builds a cylinder acquisition with a standard, a TFM and an ATFM salvo, and the gate, TFM and
 * ATFM tests read its data lines back.
 */
package fr.m2m.capture.review;

import static fr.m2m.capture.review.AcqFolder.*;
import static org.junit.jupiter.api.Assertions.*;

import fr.m2m.capture.review.colorMap.IColorMap;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.exception.CaptureAcqCorruptedException;
import fr.m2m.capture.review.gate.ERangeType;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.scan.EAxisDirection;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.specimen.EGeometryType;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaptureReviewAPITest
{
	/**
	 * Two frames with trigger ids 10 and 11, each with one peak line; the tests read the first
	 * peak back as value 5.12 at 10 µs for trigger 10, shot 0.
	 */
	private static final String[] DATA = { "SHOTS 0 2", "FRAME 10 0.5 100", "PEAK 0 1 0 512 250 V", "FRAME 11 1.0 101", "PEAK 0 1 0 300 100 V" };

	/**
	 * JUnit gives each test a fresh directory, so folder names such as "newer" or "broken" can be
	 * reused from one test to another; within one test they must differ.
	 */
	@TempDir
	Path dir;

	/**
	 * JUnit's default per-method lifecycle builds a new test instance for each test, so each test
	 * gets its own API object.
	 */
	private final ICaptureReviewAPI api = new CaptureReviewAPI();

	/** Adds a standard salvo with gate 1, from 5 to 15 µs. */
	private static Impact oneGate(Impact impact)
	{
		Porte porte = new Porte();
		porte.setGateId(1);
		porte.setRange(new SoundpathRange());
		porte.getRange().setStart(5);
		porte.getRange().setEnd(15);
		// rafale appends the salvo to the model and adds its palette, so the gate goes onto the
		// returned salvo's Portes after the call.
		rafale(impact).getPortes().getPorte().add(porte);
		return impact;
	}

	private File simple(String name, String version, String... data) throws Exception
	{
		return write(dir, name, oneGate(model()), version, data);
	}

	/**
	 * A cylinder of radius 100 turned under the transducers (THETA) with salvo 0 standard (gate 1
	 * in sound path, gate 2 in depth synchronised on gate 1), salvo 1 TFM and salvo 2 ATFM.
	 */
	private IAcquisition openFull() throws Exception
	{
		Impact impact = model();
		// The radius of 100 is what the tilt assertions rely on: an FTP or inspection X offset of
		// 10 gives toDegrees(10 / 100).
		impact.getPrepVerif().getPiece().setGeometry(EnumPieceGeometry.CYLINDRE);
		impact.getPrepVerif().getPiece().setExternalRadius(100);
		impact.getReglage().getMotion().getTrajectory().setFirstAxis(axis(new TrajectoryTimeAxis(), EnumAxisDirection.THETA));
		// Salvo 0 gets palettes for gate ids 1 and 32; depth colour maps hold 256 + id, so gate 1
		// reads 257 and the digitising gate, tied to id 32, reads 288.
		Rafale standard = rafale(impact, 1, 32);
		Porte soundpath = new Porte();
		soundpath.setGateId(1);
		soundpath.setDetection(EnumModeDetection.PIC_MAX);
		soundpath.setThreshold(new Threshold());
		soundpath.getThreshold().setLevel(40);
		soundpath.setRange(new SoundpathRange());
		soundpath.getRange().setStart(5);
		soundpath.getRange().setEnd(15);
		Porte depth = new Porte();
		depth.setGateId(2);
		depth.setSynchroGateId(1);
		depth.setDetection(EnumModeDetection.PREMIER_FRONT);
		depth.setRange(new DepthRange());
		depth.getRange().setStart(10);
		depth.getRange().setEnd(20);
		// depth is added before soundpath, so getGates returns depth at index 0 and soundpath at
		// index 1, the order that the gate and recording tests index by.
		standard.getPortes().getPorte().addAll(Arrays.asList(depth, soundpath));
		FTP ftp = new FTP();
		ftp.setLargeur(40);
		ftp.setHauteur(10);
		ftp.setSkewAngle(5);
		ftp.setOffsetX(10);
		ftp.setProfondeur(20);
		ftp.setOrigin(EnumFtpOrigin.TOP);
		ftp.setFtpInfo(pixels(5, 3));
		// Salvo 1 is the TFM salvo, with a palette for gate id 0 (depth colour 256). With 40 × 10
		// over 5 × 3 pixels, the steps are 40 / (5 - 1) = 10 and 10 / (3 - 1) = 5.
		rafale(impact, 0).setFtp(ftp);
		ATFM atfm = new ATFM();
		atfm.setZoneProfileWidth(20);
		atfm.setZoneProfileHeight(10);
		atfm.setZoneProfileDepth(5);
		atfm.setZoneProfileFtpInfo(pixels(3, 3));
		atfm.setZoneInspectionWidth(30);
		atfm.setZoneInspectionHeight(15);
		atfm.setZoneInspectionXOffset(10);
		atfm.setZoneInspectionDepth(20);
		atfm.setZoneInspectionFtpInfo(pixels(4, 4));
		atfm.setWaterHeight(10);
		// Salvo 2 is the ATFM salvo, with palettes for ids 30 and 29 (depth colours 286 and 285).
		// The profile steps are 20 / (3 - 1) = 10 and the inspection steps 15 / (4 - 1) = 5.
		rafale(impact, 30, 29).setAtfm(atfm);
		File acqFile = write(dir, "full", impact, "4.0", "SHOTS 0 2", "FRAME 10 0.5 100",
				"PEAK 0 1 0 512 250 V", "PEAK 0 1 1 0 0 S", "SIGNAL 0 1 0 4 0 10 -20 30", "SIGNAL 0 1 1 4 0 5 5 0",
				"IMAGE 1 0 5 3 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14", "HECHO 1 0 10 0 20 1 30 2 40 1 50 0", "VECHO 1 0 5 4 6 3 7 2",
				"PROFILE 2 30 12 13 14", "IMAGE 2 29 4 4 0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15",
				"FRAME 11 1.0 101", "PEAK 0 1 0 300 100 V", "PEAK 0 1 1 7 0 I", "PEAKECHO 0 2 50 10 V 60 20 V");
		return api.openAcquisition(acqFile);
	}

	@Test
	void givesVersionsAndComparesThem()
	{
		assertEquals("1.8", api.getCaptureReviewApiVersion());
		assertEquals("4.1", api.getCaptureSoftwareVersion());
		assertEquals("25-04-2023", api.getReleaseDate());
		// Versions compare by number, not as text: "4.2" is older than "4.10" because 2 < 10, and
		// "10.0" is newer than "9.5".
		assertTrue(api.compareSoftwareVersion("4.2", "4.10") < 0);
		assertEquals(0, api.compareSoftwareVersion("4.1", "4.1"));
		assertTrue(api.compareSoftwareVersion("10.0", "9.5") > 0);
	}

	@Test
	void checksAndRepairsAcquisitions() throws Exception
	{
		File valid = simple("valid", "4.0", DATA);
		assertEquals(EAcquisitionStatus.VALID, api.checkAcquisition(valid));
		// The reported version is the lastModificationSoftwareVersion that write puts into
		// info.properties.
		assertEquals("4.0", api.getAcquisitionSoftwareVersion(valid));
		// A model written by 9.0 is newer than the software's 4.1, so the check reports it as
		// unsupported rather than corrupted.
		assertEquals(EAcquisitionStatus.VERSION_NOT_SUPPORTED, api.checkAcquisition(simple("newer", "9.0", DATA)));
		// An empty regular file with the acquisition extension and a plain directory are both
		// unknown, and the version of an unknown file reads "Unknown".
		File plainFile = Files.createFile(dir.resolve("file.capture_acq")).toFile();
		assertEquals(EAcquisitionStatus.UNKNOWN_FILE, api.checkAcquisition(plainFile));
		assertEquals(EAcquisitionStatus.UNKNOWN_FILE, api.checkAcquisition(dir.toFile()));
		assertEquals("Unknown", api.getAcquisitionSoftwareVersion(dir.toFile()));

		// The last PEAK line has "x" in place of a number, so only the second frame is bad; after
		// the repair, trigger 10 alone remains.
		File broken = simple("broken", "4.0", "SHOTS 0 2", "FRAME 10 0.5 100", "PEAK 0 1 0 512 250 V", "FRAME 11 1.0 101", "PEAK 0 1 0 x 100 V");
		assertEquals(EAcquisitionStatus.CORRUPTED, api.checkAcquisition(broken));
		assertTrue(api.repairAcquisition(broken));
		assertEquals(EAcquisitionStatus.VALID, api.checkAcquisition(broken));
		try (IAcquisition acquisition = api.openAcquisition(broken))
		{
			assertEquals(Set.of(10), Set.copyOf(acquisition.getTriggerIds()));
		}

		// A sound data file, but no unit named: the repair does not make it valid.
		File noUnit = simple("noUnit", "4.0", DATA);
		// Files.write replaces the whole file, so every other inspection key, the product type
		// included, is gone.
		AcqFolder.lines(noUnit, "inspection.properties", "amplitude.conventional.ref=100");
		assertFalse(api.repairAcquisition(noUnit));
		assertEquals(EAcquisitionStatus.CORRUPTED, api.checkAcquisition(noUnit));
	}

	@Test
	void refusesUnknownIncompatibleAndCorruptAcquisitions() throws Exception
	{
		// A directory that is not an acquisition opens to null instead of throwing, and a repair
		// of it returns false.
		assertNull(api.openAcquisition(dir.toFile()));
		assertFalse(api.repairAcquisition(dir.toFile()));
		IOException newer = assertThrows(IOException.class, () -> api.openAcquisition(simple("newer", "9.0", DATA)));
		// The message names the API version bound: a 9.0 acquisition asks for CRAPI >= 9.0, and a
		// 1.0 one for CRAPI < 2.0.
		assertTrue(newer.getMessage().contains("Use CRAPI >= 9.0"), newer.getMessage());
		IOException old = assertThrows(IOException.class, () -> api.openAcquisition(simple("old", "1.0", DATA)));
		assertTrue(old.getMessage().contains("Use CRAPI < 2.0"), old.getMessage());
		// Frame and peak lines with missing fields make the open throw the corrupted-acquisition
		// exception, not a plain IOException.
		assertThrows(CaptureAcqCorruptedException.class, () -> api.openAcquisition(simple("broken", "4.0", "FRAME 10 0.5", "PEAK 0 1")));
	}

	@Test
	void opensAnAcquisition() throws Exception
	{
		IAcquisition acquisition = openFull();
		File folder = dir.resolve("full.capture_acq").toFile();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals("full", acquisition.getName());
		assertEquals("3.0", acquisition.getCreationSoftwareVersion());
		assertEquals(format.parse("2023-01-02 10:00:00"), acquisition.getCreationDate());
		assertEquals("4.0", acquisition.getLastModificationSoftwareVersion());
		assertEquals(format.parse("2023-03-04 11:00:00"), acquisition.getLastModificationDate());
		// The expected size sums only the direct children of the folder, as listFiles does not
		// recurse.
		assertEquals(Arrays.stream(folder.listFiles()).mapToLong(File::length).sum(), acquisition.getSize());
		assertEquals(2, acquisition.getCompressionFactor());
		assertEquals("GEKKO_64x64", acquisition.getHardware().getName());
		assertEquals(EGeometryType.CYLINDER, acquisition.getSpecimen().type());
		assertEquals(100, acquisition.getSpecimen().asCylinder().getExternalRadius());
		assertEquals(5900, acquisition.getSpecimen().getMaterial().getLongitudinalVelocity());
		List<ITransducer> transducers = acquisition.getTransducers();
		// T2 is TOFD and is listed as separate emitter and receiver objects, so two model
		// transducers give three; index 2, the receiver, takes T2's skew of 90.
		assertEquals(3, transducers.size(), "T1, then the TOFD emitter and receiver");
		assertNotSame(transducers.get(1), transducers.get(2));
		IScan scan = acquisition.getScan();
		assertEquals(EAxisDirection.THETA, scan.getMainAxisDirection());
		assertNull(scan.getSecondAxisDirection());
		// For a transducer the API returns the acquisition's own specimen instance as the
		// inspected geometry.
		assertSame(acquisition.getSpecimen(), scan.getInspectedGeometry(transducers.get(0)));
		assertEquals(90, scan.getTransducerOrientation(transducers.get(2)));
		assertNull(acquisition.getScanner());
		assertEquals(Set.of(10, 11), Set.copyOf(acquisition.getTriggerIds()));
		assertEquals(3, acquisition.getSalvos().size());
		acquisition.close();
	}

	@Test
	void opensAnEncodedSnapshot() throws Exception
	{
		Impact impact = model();
		impact.getPrepVerif().setCodeur(new CodeurMeca());
		impact.getReglage().getMotion().getTrajectory().setFirstAxis(axis(new TrajectoryEncodedAxis(), EnumAxisDirection.X));
		impact.getReglage().getMotion().getTrajectory().setSecondAxis(axis(new TrajectoryEncodedAxis(), EnumAxisDirection.Y));
		File acqFile = write(dir, "encoded", oneGate(impact), "4.0", DATA);
		// snapshot=true limits the triggers to the first frame, 10; salvoCount=1 equals the single
		// salvo that oneGate adds.
		lines(acqFile, "acquisition.properties", "snapshot=true", "salvoCount=1");
		try (IAcquisition acquisition = api.openAcquisition(acqFile))
		{
			assertEquals(EAxisDirection.X, acquisition.getScan().getMainAxisDirection());
			assertEquals(EAxisDirection.Y, acquisition.getScan().getSecondAxisDirection());
			assertNotNull(acquisition.getScanner());
			assertEquals(Set.of(10), acquisition.getTriggerIds(), "a snapshot shows its first frame only");
			IStandardPeakDataAccess peaks = acquisition.getSalvos().get(0).asStandardSalvo().getGates().get(0).getRecording().createPeakDataAccess();
			assertEquals(5.12f, peaks.getPeakData(10, 0).getValue());
			// Trigger 11 lies outside the snapshot, so peak access to it throws instead of
			// returning empty data.
			assertThrows(IllegalArgumentException.class, () -> peaks.getPeakData(11, 0));
		}
	}

	@Test
	void readsTheGatesOfAStandardSalvo() throws Exception
	{
		try (IAcquisition acquisition = openFull())
		{
			List<IGate> gates = acquisition.getSalvos().get(0).asStandardSalvo().getGates();
			IGate depth = gates.get(0);
			IGate soundpath = gates.get(1);
			// Names are one-based and built from the salvo index and the gate id: salvo 0 with
			// gate 1 reads "Salvo 1 - Gate 1", and ELang.FR gives the French form.
			assertEquals("Salvo 1 - Gate 1", soundpath.getName());
			assertEquals("Rafale 1 - Porte 2", depth.getName(ELang.FR));
			assertEquals(fr.m2m.capture.review.gate.EDetectionMode.MAX_PEAK, soundpath.getDetectionMode());
			assertEquals(fr.m2m.capture.review.gate.EDetectionMode.FIRST_THRESHOLD, depth.getDetectionMode());
			assertEquals(40, soundpath.getThreshold().getLevel());
			assertNull(depth.getThreshold());
			assertEquals(15, soundpath.getRange().asSoundpathRange().getEndTime());
			assertEquals(ERangeType.DEPTH, depth.getRange().type());
			// A depth of 10 at shot 0° is a 10 mm path, or 20 mm out and back at 5 mm/µs = 4 µs;
			// at 60° the path doubles to 8 µs. The rounding absorbs float error.
			assertEquals(List.of(4.0, 8.0), depth.getRange().asDepthRange().getStartTimes().stream().map(t -> Math.round(t * 1e6) / 1e6).collect(Collectors.toList()));
			assertSame(soundpath, depth.getSynchronizingGate());
			assertNull(soundpath.getSynchronizingGate());
			// The discrete amplitude map takes the colour of the highest entry at or below the
			// value: 60 is past 50, so red.
			assertEquals(0xFF0000, soundpath.getSignalValueColorMap().getColor(60));
			// Time 5 lies halfway between black at 0 and 0xC86400 at 10, so each channel is halved
			// to 0x643200.
			assertEquals(0x643200, soundpath.getSignalTimeColorMap().getColor(5));
			assertEquals(257, soundpath.getSignalDepthColorMap().getColor(5));
			// Gate id 2 has no GatePalette (only ids 1 and 32 do), so its time colour map is null.
			assertNull(depth.getSignalTimeColorMap());

			IGate digit = acquisition.getSalvos().get(0).asStandardSalvo().getDigitGate();
			assertEquals("Salvo 1 - Digitizing", digit.getName());
			assertEquals("Rafale 1 - Numérisation", digit.getName(ELang.FR));
			// The digitising gate starts at 2 µs and runs 20 µs, so it ends at 22.
			assertEquals(22, digit.getRange().asSoundpathRange().getEndTime());
			assertEquals(288, digit.getSignalDepthColorMap().getColor(0));
			assertNull(digit.getDetectionMode());
		}
	}

	@Test
	void readsGateRecordings() throws Exception
	{
		try (IAcquisition acquisition = openFull())
		{
			List<IGate> gates = acquisition.getSalvos().get(0).asStandardSalvo().getGates();
			IGateRecording soundpath = gates.get(1).getRecording();
			assertTrue(soundpath.hasPeak());
			assertTrue(soundpath.hasSignal());
			assertEquals(Set.of(4), soundpath.getCompressionFactors());
			IStandardPeakDataAccess peaks = soundpath.createPeakDataAccess();
			ISampleData peak = peaks.getPeakData(10, 0);
			assertEquals(5.12f, peak.getValue());
			assertEquals(10f, peak.getTime(), 1e-4, "5 µs + 250 samples of 0.02 µs");
			assertTrue(Float.isNaN(peaks.getPeakData(10, 1).getTime()), "synchro loss");
			assertTrue(Float.isInfinite(peaks.getPeakData(11, 1).getTime()));
			List<ISampleData> samples = soundpath.createSignalDataAccess(4).getSignalData(10, 0).getSamples();
			// Sample index 2 at compression factor 4 is 8 raw samples of 0.02 µs, so its time is 5
			// + 0.16 = 5.16 µs.
			assertEquals(-0.2f, samples.get(2).getValue());
			assertEquals(5.16f, samples.get(2).getTime(), 1e-4);

			IGateRecording depth = gates.get(0).getRecording();
			assertTrue(depth.hasPeak());
			assertFalse(depth.hasSignal());
			// A gate without recorded signal gives null signal access rather than an empty one.
			assertNull(depth.createSignalDataAccess(4));
			ISampleData echo = depth.createPeakDataAccess().getPeakData(11, 1);
			assertEquals(0.6f, echo.getValue());
			assertEquals(8.4f, echo.getTime(), 1e-4, "depth 10 at 60° starts at 8 µs");
		}
	}

	@Test
	void readsATfmSalvo() throws Exception
	{
		try (IAcquisition acquisition = openFull())
		{
			ITfmSalvo tfm = acquisition.getSalvos().get(1).asTfmSalvo();
			assertEquals(40, tfm.getArea().getWidth());
			assertEquals(10, tfm.getArea().getHeight());
			assertEquals(10, tfm.getArea().getHorizontalStep());
			assertEquals(5, tfm.getArea().getVerticalStep());
			assertEquals(5, tfm.getArea().getSkew());
			assertEquals(Math.toDegrees(0.1), tfm.getArea().getTilt(), 1e-9, "offset 10 on a radius of 100");
			assertEquals(0x0000FF, tfm.getValueColorMap().getColor(10));
			assertEquals(256, tfm.getDepthColorMap().getColor(10));
			IImageData image = tfm.getRecording().getImage(10);
			assertEquals(0.5f, image.getPixel(1, 2).getValue());
			// Column 1 at a horizontal step of 10 gives a horizontal coordinate of 10.
			assertEquals(10f, image.getPixel(1, 2).getHorizontalCoord());
			assertEquals(3f, tfm.getRecording().getHorizontalEcho(10).getPixels().get(2).getValue());
			assertEquals(10f, tfm.getRecording().getHorizontalEcho(10).getPixels().get(2).getVerticalCoord());
			assertEquals(30f, tfm.getRecording().getVerticalEcho(10).getPixels().get(1).getHorizontalCoord());
		}
	}

	@Test
	void readsAnAtfmSalvo() throws Exception
	{
		try (IAcquisition acquisition = openFull())
		{
			IAtfmSalvo atfm = acquisition.getSalvos().get(2).asAtfmSalvo();
			assertEquals(20, atfm.getProfileArea().getWidth());
			assertEquals(10, atfm.getProfileArea().getHorizontalStep());
			// The profile area does not tilt, while the specimen area tilts by its inspection X
			// offset of 10 on the radius of 100.
			assertEquals(0, atfm.getProfileArea().getTilt());
			assertEquals(15, atfm.getSpecimenArea().getHeight());
			assertEquals(5, atfm.getSpecimenArea().getVerticalStep());
			assertEquals(Math.toDegrees(0.1), atfm.getSpecimenArea().getTilt(), 1e-9);
			assertEquals(0xFF0000, atfm.getProfileValueColorMap().getColor(50));
			assertEquals(286, atfm.getProfileDepthColorMap().getColor(0));
			assertEquals(285, atfm.getSpecimenDepthColorMap().getColor(0));
			assertEquals(List.of(2f, 3f, 4f), atfm.getRecording().getProfile(10).getPixels().stream().map(pixel -> pixel.getVerticalCoord()).collect(Collectors.toList()),
					"profile 12 to 14 under a water height of 10");
			assertEquals(1.5f, atfm.getRecording().getImage(10).getPixel(3, 3).getValue());
		}
	}

	@Test
	void readsTheReport() throws Exception
	{
		File acqFile = simple("report", "4.0", DATA);
		try (IAcquisition acquisition = api.openAcquisition(acqFile))
		{
			// Without jobDetails.xml or indications.xml, both report lists are empty, not null.
			assertTrue(acquisition.getReport().getReportInformations().isEmpty());
			assertTrue(acquisition.getReport().getIndications().isEmpty());
		}
		JobDetails jobDetails = new JobDetails();
		jobDetails.setJobFields(new JobFields());
		for (EnumJobFieldType type : List.of(EnumJobFieldType.USER_DEFINED, EnumJobFieldType.COMPANY))
		{
			JobField field = new JobField();
			field.setFieldType(type);
			field.setLocalizedName(type.name().toLowerCase());
			field.setFieldValue("value of " + type);
			jobDetails.getJobFields().getFields().add(field);
		}
		// Report informations keep the order in which the fields were written: USER_DEFINED first,
		// then COMPANY.
		marshal(jobDetails, new File(acqFile, "jobDetails.xml"));
		Indications indications = new Indications();
		indications.getIndication().add(new Indication());
		indications.getIndication().get(0).setName("I1");
		indications.getIndication().get(0).setComment("crack");
		marshal(indications, new File(acqFile, "indications.xml"));
		try (IAcquisition acquisition = api.openAcquisition(acqFile))
		{
			List<ICaptureReportInformation> informations = acquisition.getReport().getReportInformations();
			assertEquals(ECaptureReportInformationType.USER_DEFINED, informations.get(0).getType());
			assertEquals("user_defined", informations.get(0).getDescription());
			assertEquals("value of COMPANY", informations.get(1).getValue());
			assertEquals("crack", acquisition.getReport().getIndications().get(0).getComment());
		}
	}

	@Test
	void opensPalettes() throws Exception
	{
		File discreteFile = dir.resolve("discrete.xml").toFile();
		marshal(colorMap(EnumColorMode.DISCRETE, 0, 0x0000FF, 50, 0xFF0000), discreteFile);
		IColorMap discrete = api.openPalette(discreteFile);
		// A value below the first entry takes the first entry's colour; up to 49.9 stays blue, and
		// from 50 it is red.
		assertEquals(0x0000FF, discrete.getColor(-5));
		assertEquals(0x0000FF, discrete.getColor(49.9));
		assertEquals(0xFF0000, discrete.getColor(50));
		File gradientFile = dir.resolve("gradient.xml").toFile();
		marshal(colorMap(EnumColorMode.GRADIENT, 0, 0, 10, 0xC86400, 20, 0xFFFFFF), gradientFile);
		IColorMap gradient = api.openPalette(gradientFile);
		assertEquals(0x643200, gradient.getColor(5));
		// 15 lies halfway between 0xC86400 and 0xFFFFFF; the halves 227.5, 177.5 and 127.5 round
		// up to 0xE4B280.
		assertEquals(0xE4B280, gradient.getColor(15));
		// Past the ends, the gradient holds the first colour below 0 and the last above 20.
		assertEquals(0, gradient.getColor(-1));
		assertEquals(0xFFFFFF, gradient.getColor(30));
	}
}
