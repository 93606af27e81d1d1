/*
 * Exercises each data access against small HAL data files that HalFiles writes into a temporary
 * folder from the text lines of STANDARD, TFM or a test's own lines. Raw accesses (gate, FTP, ATFM
 * profile) are built over an IFrameAccess together with hw. Wrapping accesses (delta, soft gates,
 * TOFD tools, peak cache) are built over those raw accesses. Each assert checks a value that can
 * be traced from the fixture through one or two of these layers. The cache tests save, reload and
 * rebuild files, and the last test opens a corrupt file, repairs it and reads the frames that
 * remain.
 */
package fr.pelnenia.impact.access.dataAccess;

import static fr.pelnenia.impact.access.dataAccess.HalFiles.floats;
import static org.junit.jupiter.api.Assertions.*;

import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.platform.EnumPlatform;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.CaptureCacheFileLoadException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test per data access, each on a HAL data file written in a temporary folder.
 */
class DataAccessesTest
{
	/** Salvo 0, two shots: gates 1 and 3 with peaks, gate 2 with peak-echoes, gate 32 digitised. */
	static final String[] STANDARD = {
			"SHOTS 0 2",
			"FRAME 10 0.5 100 200",
			"PEAK 0 1 0 200 250 V", "PEAK 0 1 1 0 0 S", "PEAK 0 3 0 500 100 V", "PEAK 0 3 1 0 0 I",
			"PEAKECHO 0 2 100 10 V 0 0 I",
			"SIGNAL 0 1 0 4 0 100 -200 300",
			"SIGNAL 0 32 0 1 0 10 30 20 60 10 0 0 0 0",
			"SIGNAL 0 32 1 1 0 0 0 0 0 0 0 0 0 0",
			"FRAME 11 1.0 101 200",
			"PEAK 0 1 0 300 100 V", "PEAK 0 1 1 100 50 V", "PEAK 0 3 0 100 300 V", "PEAK 0 3 1 50 0 V",
			"SIGNAL 0 32 0 1 0 5 9 5 0 0 0 0 0 2",
			"SIGNAL 0 32 1 1 0 0 0 0 0 0 0 0 0 0" };

	/** Salvo 2: TFM image 0 (3 columns, 4 rows) with both echoes, image 1 alone; salvo 3: ATFM. */
	static final String[] TFM = {
			"FRAME 10 0.5",
			"IMAGE 2 0 3 4 10 20 30 40 50 -90 70 80 0 10 0 10",
			"HECHO 2 0 40 3 -90 1 10 1",
			"VECHO 2 0 50 1 -90 1 70 1 80 1",
			"IMAGE 2 1 3 4 10 20 30 40 50 -90 70 80 0 10 0 10",
			"PROFILE 3 0 40 43 46",
			"IMAGE 3 0 3 2 1 2 3 4 5 6",
			"FRAME 11 1.0",
			"IMAGE 2 0 3 4 1 2 3 4 5 6 7 8 9 10 11 12",
			"HECHO 2 0 4 3 8 3 12 3",
			"VECHO 2 0 9 2 10 2 11 2 12 2" };

	/**
	 * JUnit hands each test its own empty folder, so data files and cache files never carry over
	 * from one test to the next.
	 */
	@TempDir
	Path dir;

	HardwareInfoProperties hw;

	/**
	 * Rewritten into the new folder before each test, because every raw access built here takes
	 * it.
	 */
	@BeforeEach
	void writeInspectionProperties() throws IOException
	{
		hw = HalFiles.hardware(dir);
	}

	/**
	 * Each call wraps the frames in a new TriggerCacheAccess. starts and ends give one window per
	 * shot, and period × compression is the spacing of stored samples, e.g. 0.01 × 4 = 0.04 µs for
	 * gate 1.
	 */
	private GateDataAccess gate(IFrameAccess frames, int gateId, boolean conventional, FloatList starts, FloatList ends, float period, int compression)
	{
		return new GateDataAccess(frames, new TriggerCacheAccess(frames), hw, conventional, 0, gateId, starts, ends, period, compression);
	}

	/**
	 * The TFM images are in salvo 2. With 3 columns over 0–20 mm the column step is 10 mm; with 4
	 * rows over 10–25 mm the row step is 5 mm.
	 */
	private FtpDataAccess ftp(IFrameAccess frames, int imageId, float pciAmpRef)
	{
		// distances 0 to 20 over 3 columns, depths 10 to 25 over 4 rows, 6000 m/s: t0 = 10/3, dt = 5/3
		return new FtpDataAccess(frames, new TriggerCacheAccess(frames), hw, 2, imageId, 0, 20, 10, 25, 3, 4, 6000, pciAmpRef);
	}

	private static Threshold threshold(double level)
	{
		Threshold threshold = new Threshold();
		threshold.setLevel(level);
		threshold.setType(EnumThresholdType.ABSOLUTE);
		return threshold;
	}

	@Test
	void gateDataAccessReadsPeaksPeakEchoesAndSignals() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, STANDARD);
		// For frame 10 shot 0, the fixture's 200 and 250 come out as 2 and 10 + 250 × 0.01 = 12.5.
		GateDataAccess gate = gate(frames, 1, true, floats(10, 12), floats(20, 18), 0.01f, 4);
		// The frame list follows the file's FRAME order, and contains() answers by frame id, not
		// by index.
		assertEquals(2, gate.getFrameIds().size());
		assertEquals(11, gate.getFrameIds().get(1));
		assertTrue(gate.getFrameIds().contains(11));
		assertFalse(gate.getFrameIds().contains(12));
		assertEquals(1.0f, gate.getTimer(11));
		assertEquals(101, gate.getCoders(11).get(0));
		ISampleData peak = gate.getPeakData(10, 0);
		assertEquals(2f, peak.getValue());
		assertEquals(12.5f, peak.getTime(), 1e-4);
		// Frame 10 shot 1 has no peak, so its time is NaN. Frame 11 shot 1 is measured from its
		// own shot's start: 12 + 50 × 0.01 = 12.5.
		assertTrue(Float.isNaN(gate.getPeakData(10, 1).getTime()));
		assertEquals(12.5f, gate.getPeakData(11, 1).getTime(), 1e-4);
		ISignalData signal = gate.getSignalData(10, 0);
		// The 4 samples are 0.04 µs apart, so sample 2 lies at 10 + 2 × 0.04 = 10.08, and its
		// value -200 reads as -2.
		assertEquals(4, signal.getSamples().size());
		assertEquals(-2f, signal.getSamples().get(2).getValue());
		assertEquals(10.08f, signal.getSamples().get(2).getTime(), 1e-4);
		// The minimum start and maximum end are taken over both shots: min(10, 12) and max(20,
		// 18).
		assertEquals(10f, gate.getMinStartTime());
		assertEquals(20f, gate.getMaxTimeEnd());
		assertEquals(-4f, gate.getMinValue());
		assertEquals(4f, gate.getMaxValue());

		// Gate 2 holds peak-echoes and is built as not conventional. Its invalid shot 1 gets a
		// time of positive infinity, where gate 1's shot with no peak got NaN.
		GateDataAccess echoes = gate(frames, 2, false, floats(10, 12), floats(20, 18), 0.01f, 4);
		assertEquals(2f, echoes.getPeakData(10, 0).getValue());
		assertEquals(10.1f, echoes.getPeakData(10, 0).getTime(), 1e-4);
		assertEquals(Float.POSITIVE_INFINITY, echoes.getPeakData(10, 1).getTime());
		assertFalse(echoes.getPeakData(10, 1).isValid());
	}

	@Test
	void ftpDataAccessReadsImagesEchoesSignalsAndPeaks() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, TFM);
		FtpDataAccess ftp = ftp(frames, 0, Float.MAX_VALUE);
		IImageData image = ftp.getImageData(10);
		// Values fill each column from top to bottom, so column 1 reads 5, -9, 7, 8. Vertical
		// coordinates count from the first row, so row 1 is at 5 mm.
		assertEquals(-9f, image.getPixel(1, 1).getValue());
		assertEquals(10f, image.getPixel(1, 1).getHorizontalCoord());
		assertEquals(5f, image.getPixel(1, 1).getVerticalCoord());
		// Column 0 (1, 2, 3, 4) peaks on row 3, which lies 15 mm below the first row.
		IEchoData distanceEcho = ftp.getDistanceEchoData(10);
		assertEquals(3, distanceEcho.getPixels().size());
		assertEquals(4f, distanceEcho.getPixels().get(0).getValue());
		assertEquals(15f, distanceEcho.getPixels().get(0).getVerticalCoord());
		// Row 3 reads 4, 8, 1 across the columns, so its echo is 8 at column 1 (10 mm).
		IEchoData depthEcho = ftp.getDepthEchoData(10);
		assertEquals(4, depthEcho.getPixels().size());
		assertEquals(8f, depthEcho.getPixels().get(3).getValue());
		assertEquals(10f, depthEcho.getPixels().get(3).getHorizontalCoord());
		assertEquals(15f, depthEcho.getPixels().get(3).getVerticalCoord());
		// Column 1 is read as an A-scan where sample i lies at t0 + i·dt, so sample 2 is at 10/3 +
		// 2 × 5/3 = 20/3 µs.
		ISignalData column = ftp.getSignalData(10, 1);
		assertEquals(4, column.getSamples().size());
		assertEquals(7f, column.getSamples().get(2).getValue());
		assertEquals(20f / 3, column.getSamples().get(2).getTime(), 1e-4);
		// Column 1's peak is the -9 on row 1, at 10/3 + 5/3 = 5 µs.
		assertEquals(-9f, ftp.getPeakData(10, 1).getValue());
		assertEquals(5f, ftp.getPeakData(10, 1).getTime(), 1e-4);
		assertEquals(100f, ftp.getMaxValue());

		// No echo stored for image 1: the peak is the column's highest sample; PCI reference 20.
		FtpDataAccess computed = ftp(frames, 1, 20);
		assertFalse(computed.isPeakDataStored());
		assertEquals(-4.5f, computed.getPeakData(10, 1).getValue());
		assertEquals(5f, computed.getPeakData(10, 1).getTime(), 1e-4);
		assertEquals(1f, computed.getMaxValue());
		assertEquals(0f, computed.getMinValue());
	}

	@Test
	void atfmProfilDataAccessReadsProfileImageAndSignal() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, TFM);
		// distances 0 to 20, depths 20 to 30, water height 10, 6000 m/s
		AtfmProfilDataAccess atfm = new AtfmProfilDataAccess(frames, new TriggerCacheAccess(frames), hw, 3, 0, 0, 20, 20, 30, 3, 2, 10, 6000);
		assertEquals(11f, atfm.getPeakData(10, 1).getTime(), 1e-4);
		IEchoData profile = atfm.getDistanceEchoData(10);
		assertEquals(13f, profile.getPixels().get(1).getVerticalCoord(), 1e-4);
		assertEquals(10f, profile.getPixels().get(1).getHorizontalCoord());
		// Pixel (2, 1) is the last of the six values, read as 0.6. Column 2's A-scan gives the
		// same value as its sample 1, at 10 µs.
		assertEquals(0.6f, atfm.getImageData(10).getPixel(2, 1).getValue(), 1e-6);
		ISignalData signal = atfm.getSignalData(10, 2);
		assertEquals(0.6f, signal.getSamples().get(1).getValue(), 1e-6);
		assertEquals(10f, signal.getSamples().get(1).getTime(), 1e-4);
	}

	@Test
	void deltaGateDataAccessGivesTheGapBetweenTwoGates() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, STANDARD);
		GateDataAccess first = gate(frames, 1, true, floats(10, 12), floats(20, 18), 0.01f, 4);
		GateDataAccess second = gate(frames, 3, true, floats(25, 25), floats(30, 30), 0.01f, 4);
		// For frame 10 shot 0, gate 1 peaks at 2 at 12.5 µs and gate 3 at 5 at 25 + 1 = 26 µs. The
		// delta is therefore 5 − 2 = 3 at 26 − 12.5 = 13.5.
		DeltaGateDataAccess delta = new DeltaGateDataAccess(first, second, 0.01, false);
		assertEquals(3f, delta.getPeakData(10, 0).getValue());
		assertEquals(13.5f, delta.getPeakData(10, 0).getTime(), 1e-4);
		// The delta window runs from the second gate's start minus the first gate's end to the
		// second's end minus the first's start. For shot 0 that is 25 − 20 = 5 to 30 − 10 = 20;
		// for shot 1 the start is 25 − 18 = 7.
		assertEquals(5f, delta.getStartTime(0));
		assertEquals(20f, delta.getEndTime(0));
		assertEquals(7f, delta.getStartTime(1));
		assertEquals(5f, delta.getMinStartTime());
		assertEquals(20f, delta.getMaxTimeEnd());

		// With the last flag true, the second gate's own peak 5 and start 25 come out unchanged.
		DeltaGateDataAccess sync = new DeltaGateDataAccess(first, second, 0.01, true);
		assertEquals(5f, sync.getPeakData(10, 0).getValue());
		assertEquals(25f, sync.getStartTime(0));
	}

	@Test
	void softGateFromDigitRecomputesPeaksInItsWindows() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, STANDARD);
		// The digitised signal has one sample every 0.5 µs from 0; frame 10 shot 0 reads 0, 0.1,
		// 0.3, 0.2, 0.6 and so on.
		GateDataAccess digit = gate(frames, 32, true, floats(0, 0), floats(3.5f, 3.5f), 0.5f, 1);
		GateDataAccess gate = gate(frames, 1, true, floats(10, 12), floats(20, 18), 0.01f, 4);
		SoftGateFromDigitDataAccess soft = new SoftGateFromDigitDataAccess(digit, gate);
		FloatList starts = floats(0.5f, 0.5f);
		FloatList ends = floats(2, 2);
		// The window 0.5–2 keeps samples 1 to 4 (0.1, 0.3, 0.2, 0.6). The first run over 0.25 is
		// the single sample 0.3 at 1 µs, and PREMIER_PIC takes it although 0.6 is higher. Setting
		// the same values again returns false.
		assertTrue(soft.setSoftGate(null, EnumModeDetection.PREMIER_PIC, threshold(0.25), 0, null, starts, ends));
		assertFalse(soft.setSoftGate(null, EnumModeDetection.PREMIER_PIC, threshold(0.25), 0, null, starts, ends));
		ISampleData peak = soft.getPeakData(10, 0);
		assertEquals(0.3f, peak.getValue(), 1e-6);
		assertEquals(1f, peak.getTime());
		// Shot 1 is all zeros, so no sample crosses the level.
		assertFalse(soft.getPeakData(10, 1).isValid());
		ISignalData signal = soft.getSignalData(10, 0);
		assertEquals(4, signal.getSamples().size());
		assertEquals(0.5f, signal.getStartTime());
		assertEquals(0.5f, soft.getStartTime(0));

		// After the reset, peaks and windows come from gate 1 again: a peak of 2 and a start of
		// 10.
		assertTrue(soft.resetSoftGate());
		assertEquals(2f, soft.getPeakData(10, 0).getValue());
		assertEquals(10f, soft.getStartTime(0));
	}

	@Test
	void softGateFromFtpCropsTheImageAndRecomputesEchoesAndPeaks() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, TFM);
		FtpDataAccess ftp = ftp(frames, 0, Float.MAX_VALUE);
		SoftGateFromFtpDataAccess soft = new SoftGateFromFtpDataAccess(ftp);
		DepthRange depths = new DepthRange();
		depths.setStart(14);
		depths.setEnd(20);
		// depths 14 to 20 keep rows 1 and 2 (15 and 20 mm), at 1 and 6 mm from the gate's start
		assertTrue(soft.setSoftGate(depths, EnumModeDetection.PIC_MAX, threshold(0), 0, null, floats(5, 5, 5), floats(6.7f, 6.7f, 6.7f)));
		assertEquals(3, soft.getHorizontalPixelCount());
		assertEquals(2, soft.getVerticalPixelCount());
		IImageData image = soft.getImageData(10);
		assertEquals(2, image.getRowCount());
		// The crop's row 0 is the former row 1, so pixel (1, 0) holds the -9.
		assertEquals(-9f, image.getPixel(1, 0).getValue());
		IEchoData distanceEcho = soft.getDistanceEchoData(10);
		assertEquals(3, distanceEcho.getPixels().size());
		// Echoes are recomputed on the crop. Column 0 keeps 2 and 3, and the 3 lies on the 20 mm
		// row.
		assertEquals(3f, distanceEcho.getPixels().get(0).getValue());
		assertEquals(6f, distanceEcho.getPixels().get(0).getVerticalCoord());
		IEchoData depthEcho = soft.getDepthEchoData(10);
		assertEquals(2, depthEcho.getPixels().size());
		// The 15 mm row reads 2, -9, 1 across the columns, so its echo is -9 at column 1.
		assertEquals(-9f, depthEcho.getPixels().get(0).getValue());
		assertEquals(10f, depthEcho.getPixels().get(0).getHorizontalCoord());
		assertEquals(-9f, soft.getPeakData(10, 1).getValue());
		assertEquals(5f, soft.getPeakData(10, 1).getTime(), 1e-4);
		// An interrupted read gives no image, hence no echo.
		Thread.currentThread().interrupt();
		try
		{
			assertNull(soft.getDistanceEchoData(10));
			assertNull(soft.getDepthEchoData(10));
		}
		finally
		{
			// This clears the interrupt flag again, so the thread is not left interrupted for the
			// asserts that follow.
			Thread.interrupted();
		}

		SoundpathRange soundPath = new SoundpathRange();
		// A SoundpathRange left as constructed brings back all 4 rows, starting from depth 10.
		assertTrue(soft.setSoftGate(soundPath, EnumModeDetection.PIC_MAX, threshold(0), 0, null, floats(5, 5, 5), floats(6.7f, 6.7f, 6.7f)));
		assertEquals(4, soft.getVerticalPixelCount());
		assertEquals(10f, soft.getStartDepth());
	}

	@Test
	void synchronizedSoftGateTimesFollowTheSynchroChain() throws IOException
	{
		// Gate 3 is synchronised on gate 1 (peak at 2), itself on gate 31 (peak at 3): synchro 5.
		String signal = "SIGNAL 0 32 0 1 0 0 0 0 0 0 0 0 0 0 0 90 0 50 0 0";
		// Frame 11 repeats frame 10, except that gate 1 carries no peak, as in STANDARD's S shot.
		IFrameAccess frames = HalFiles.open(dir, "SHOTS 0 1", "FRAME 10 0", "PEAK 0 31 0 100 6 V", "PEAK 0 1 0 100 4 V", "PEAK 0 3 0 100 1 V", signal,
				"FRAME 11 0.5", "PEAK 0 31 0 100 6 V", "PEAK 0 1 0 0 0 S", "PEAK 0 3 0 100 1 V", signal);
		Portes portes = new Portes();
		// Each pair is a gate id and its synchro gate id, with 0 for none: 31 stands alone, 1
		// follows 31, and 3 follows 1.
		for (int[] ids : new int[][] { { 31, 0 }, { 1, 31 }, { 3, 1 } })
		{
			Porte porte = new Porte();
			porte.setGateId(ids[0]);
			porte.setSynchroGateId(ids[1] == 0 ? null : ids[1]);
			portes.getPorte().add(porte);
		}
		Rafale rafale = new Rafale();
		rafale.setPortes(portes);
		Rafales rafales = new Rafales();
		rafales.getRafale().add(rafale);
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);
		// In the Impact, only the gate list with its synchro links is filled in.
		Impact impact = new Impact();
		impact.setCalibration(calibration);
		FloatList starts = floats(0);
		FloatList ends = floats(3);
		// Keyed by gate id. With period 0.5 from 0, gate 31's 6 and gate 1's 4 become 3 µs and 2
		// µs.
		Map<Integer, IDataAccess> synchroGates = Map.of(31, gate(frames, 31, true, starts, ends, 0.5f, 1), 1, gate(frames, 1, true, starts, ends, 0.5f, 1));
		SynchronizedSoftGateFromDigitDataAccess soft = new SynchronizedSoftGateFromDigitDataAccess(impact, 0, 3, synchroGates,
				gate(frames, 32, true, starts, floats(7.5f), 0.5f, 1), gate(frames, 3, true, starts, ends, 0.5f, 1));
		// Before any soft gate is set, the peak is gate 3's own: 1 × 0.5 = 0.5 µs.
		assertEquals(0.5f, soft.getPeakData(10, 0).getTime());

		// Window 1 to 2 after the synchro: 6 to 7 on the digitised signal, whose 0.9 at 5.5 is out.
		assertTrue(soft.setSoftGate(null, EnumModeDetection.PIC_MAX, threshold(0.1), 0, null, floats(1), floats(2)));
		// Between 6 and 7 µs, the 0.5 at sample 13 (6.5 µs) is the only non-zero value. Its time
		// is given relative to the synchro: 6.5 − 5 = 1.5.
		ISampleData peak = soft.getPeakData(10, 0);
		assertEquals(0.5f, peak.getValue());
		assertEquals(1.5f, peak.getTime(), 1e-4);
		// In frame 11 gate 1 has no peak, so there is no synchro and hence no valid peak.
		assertFalse(soft.getPeakData(11, 0).isValid());
		ISignalData synchronizedSignal = soft.getSignalData(10, 0);
		// The signal is samples 12 to 14 (6, 6.5 and 7 µs), and its start of 6 is shifted to 1.
		assertEquals(3, synchronizedSignal.getSamples().size());
		assertEquals(1f, synchronizedSignal.getStartTime(), 1e-4);
		assertEquals(0.5f, synchronizedSignal.getSamples().get(1).getValue());
	}

	@Test
	void tofdToolsStraightenSignalsOnTheReferenceAScan() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, STANDARD);
		GateDataAccess digit = gate(frames, 32, true, floats(0, 0), floats(9, 9), 1, 1);
		TofdToolsDataAccess tofd = new TofdToolsDataAccess(digit);
		// Reference peak at sample 4 (frame 10), current peak at sample 2 (frame 11): shift of 2.
		tofd.setTofdToolsGate(10, 0, 1, 8, EnumModeDetection.PIC_MAX, 0, EnumThresholdType.ABSOLUTE, EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO, 1);
		// Frame 11 (0, 0.05, 0.09, 0.05, 0, …) is moved 2 samples later: new sample i takes old
		// sample i − 2, and the first two samples become 0.
		ISignalData straightened = tofd.getSignalData(11, 0);
		assertEquals(0.09f, straightened.getSamples().get(4).getValue(), 1e-6);
		assertEquals(0.05f, straightened.getSamples().get(3).getValue(), 1e-6);
		assertEquals(0f, straightened.getSamples().get(2).getValue());

		tofd.setTofdToolsGate(10, 0, 1, 8, EnumModeDetection.PIC_MAX, 0, EnumThresholdType.ABSOLUTE, EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO_AND_REMOVAL, 1);
		ISignalData removed = tofd.getSignalData(11, 0);
		// Removal then subtracts the reference sample by sample; the reference's samples 3 and 4
		// are 0.2 and 0.6.
		assertEquals(0.09f - 0.6f, removed.getSamples().get(4).getValue(), 1e-6);
		assertEquals(0.05f - 0.2f, removed.getSamples().get(3).getValue(), 1e-6);

		tofd.resetTofdToolsGate();
		// After the reset, frame 11 comes back unshifted, with 0.09 on sample 2.
		assertEquals(0.09f, tofd.getSignalData(11, 0).getSamples().get(2).getValue(), 1e-6);

		// A shot longer than the reference: its samples past the reference's end keep their value.
		IFrameAccess longer = CaptureHalApiProvider.getHAL().openDataFile(EnumPlatform.SALAMANDER_EMU,
				HalFiles.write(dir, "longer.hal", "SHOTS 0 1", "FRAME 10 0", "SIGNAL 0 32 0 1 0 9 0 0", "FRAME 11 0", "SIGNAL 0 32 0 1 0 0 9 0 0 5"));
		// Here the reference peaks at sample 1 and the current shot at sample 2, so sample i takes
		// old sample i + 1. Sample 4 gets the 0.05 from sample 5, and the 4-sample reference has
		// nothing to subtract there.
		TofdToolsDataAccess removal = new TofdToolsDataAccess(gate(longer, 32, true, floats(0), floats(5), 1, 1));
		removal.setTofdToolsGate(10, 0, 0, 5, EnumModeDetection.PIC_MAX, 0, EnumThresholdType.ABSOLUTE, EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO_AND_REMOVAL, 1);
		assertEquals(0.05f, removal.getSignalData(11, 0).getSamples().get(4).getValue(), 1e-6);
	}

	@Test
	void peakCacheIsBuiltSavedLoadedAndRebuilt() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, TFM);
		PeakCacheDataAccess cache = new PeakCacheDataAccess(ftp(frames, 0, Float.MAX_VALUE));
		cache.buildCache();
		// After buildCache, the cache gives the FTP values: -9 for column 1 of frame 10 and 8 for
		// depth pixel 3.
		assertEquals(-9f, cache.getPeakData(10, 1).getValue());
		assertEquals(8f, cache.getDepthEchoData(10).getPixels().get(3).getValue());
		File[] files = { dir.resolve("peak.bin").toFile(), dir.resolve("distance.bin").toFile(), dir.resolve("depth.bin").toFile() };
		// Peaks, distance echoes and depth echoes go to three files, in the same argument order
		// that loadCache takes.
		cache.saveCache(files[0], files[1], files[2]);

		PeakCacheDataAccess loaded = new PeakCacheDataAccess(ftp(frames, 0, Float.MAX_VALUE));
		assertTrue(loaded.loadCache(files[0], files[1], files[2]));
		// Frame 11's values 1 to 12 read as 0.1 to 1.2. Column 1 therefore peaks at 0.8 on row 3
		// (15 mm), and row 3 peaks at 1.2.
		assertEquals(0.8f, loaded.getPeakData(11, 1).getValue(), 1e-6);
		assertEquals(15f, loaded.getDistanceEchoData(11).getPixels().get(2).getVerticalCoord());
		assertEquals(1.2f, loaded.getDepthEchoData(11).getPixels().get(3).getValue(), 1e-6);

		for (File file : files)
			PeakCacheDataAccess.reBuild(file, Set.of(11), frames);
		IFrameAccess kept = CaptureHalApiProvider.getHAL().openDataFile(EnumPlatform.SALAMANDER_EMU,
				HalFiles.write(dir, "kept.hal", "FRAME 11 1.0", TFM[8], TFM[9], TFM[10]));
		PeakCacheDataAccess rebuilt = new PeakCacheDataAccess(ftp(kept, 0, Float.MAX_VALUE));
		assertTrue(rebuilt.loadCache(files[0], files[1], files[2]));
		assertEquals(0.8f, rebuilt.getPeakData(11, 1).getValue(), 1e-6);
		assertEquals(1.2f, rebuilt.getDepthEchoData(11).getPixels().get(3).getValue(), 1e-6);

		// A cache saved with the reference at 2 is rescaled to the access's reference 1.
		try (FileChannel channel = FileChannel.open(files[0].toPath(), StandardOpenOption.WRITE))
		{
			// The float 2 written at offset 16 is read back as the saved reference, so 0.8 loads
			// doubled as 1.6.
			channel.write(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putFloat(0, 2f), 16);
		}
		assertTrue(rebuilt.loadCache(files[0], files[1], files[2]));
		assertEquals(1.6f, rebuilt.getPeakData(11, 1).getValue(), 1e-6);
	}

	@Test
	void cacheOfAnotherFrameListIsRefused() throws IOException
	{
		IFrameAccess frames = HalFiles.open(dir, TFM);
		PeakCacheDataAccess cache = new PeakCacheDataAccess(ftp(frames, 0, Float.MAX_VALUE));
		File[] files = { dir.resolve("peak.bin").toFile(), dir.resolve("distance.bin").toFile(), dir.resolve("depth.bin").toFile() };
		// Saved without buildCache, from the two-frame file.
		cache.saveCache(files[0], files[1], files[2]);
		IFrameAccess oneFrame = CaptureHalApiProvider.getHAL().openDataFile(EnumPlatform.SALAMANDER_EMU,
				HalFiles.write(dir, "one.hal", "FRAME 11 1.0", TFM[8], TFM[9], TFM[10]));
		PeakCacheDataAccess other = new PeakCacheDataAccess(ftp(oneFrame, 0, Float.MAX_VALUE));
		// A cache made for frames 10 and 11 is refused with an exception by an access whose file
		// has frame 11 only. A missing file makes loadCache return false instead.
		assertThrows(CaptureCacheFileLoadException.class, () -> other.loadCache(files[0], files[1], files[2]));
		assertFalse(other.loadCache(dir.resolve("missing.bin").toFile(), files[1], files[2]));
	}

	@Test
	void corruptDataFileIsRefusedThenRepairedWithItsWholeFrames() throws IOException
	{
		// Frame 11's peak holds the non-number abc.
		File file = HalFiles.write(dir, "broken.hal", "SHOTS 0 2", "FRAME 10 0.5", "PEAK 0 1 0 200 250 V",
				"FRAME 11 1.0", "PEAK 0 1 0 abc 250 V", "FRAME 12 1.5", "PEAK 0 1 0 400 100 V");
		assertThrows(HALDataFileCorruptedException.class, () -> CaptureHalApiProvider.getHAL().openDataFile(EnumPlatform.SALAMANDER_EMU, file));
		// The repair keeps frames 10 and 12 and drops frame 11, so the frame at index 1 is now 12.
		assertTrue(CaptureHalApiProvider.getHAL().repairDataFile(file));
		IFrameAccess frames = CaptureHalApiProvider.getHAL().openDataFile(EnumPlatform.SALAMANDER_EMU, file);
		GateDataAccess gate = gate(frames, 1, true, floats(10, 12), floats(20, 18), 0.01f, 4);
		assertEquals(2, gate.getFrameIds().size());
		assertEquals(12, gate.getFrameIds().get(1));
		assertEquals(4f, gate.getPeakData(12, 0).getValue());
		// Frame 12's 400 and 100 come out as 4 at 10 + 100 × 0.01 = 11.
		assertEquals(11f, gate.getPeakData(12, 0).getTime(), 1e-4);
	}
}
