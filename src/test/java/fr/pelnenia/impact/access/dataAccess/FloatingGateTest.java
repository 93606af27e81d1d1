/*
 * Checks that a soft gate built from a digitised-signal access and a gate access shifts its
 * absolute detection threshold by a floating gate, bounded by the gate's dB window. It writes a
 * two-shot HAL file and inspection properties through HalFiles, then runs first-peak detection
 * three times on the same accessor: with no floating gate, with a wide window and with a narrow
 * one. After each setSoftGate call it reads the detected peaks back with getPeakData. It ends by
 * checking that two equal floating gate structs hash as one key.
 */
package fr.pelnenia.impact.access.dataAccess;

import static fr.pelnenia.impact.access.dataAccess.HalFiles.floats;
import static org.junit.jupiter.api.Assertions.*;

import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.Threshold;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The floating gate moves the threshold by the dB of the window's highest peak over the
 * reference, within its minimum and maximum shift.
 */
class FloatingGateTest
{
	@TempDir
	Path dir;

	/**
	 * Builds an activated floating gate whose shift is bounded by minDB and maxDB; each call makes
	 * a new struct, so the final assertion compares two distinct but equal instances.
	 */
	private static FloatingGateStruct floating(double minDB, double maxDB)
	{
		FloatingGate gate = new FloatingGate();
		gate.setActivation(true);
		gate.setLevelMinDB(minDB);
		gate.setLevelMaxDB(maxDB);
		return new FloatingGateStruct(gate, 1.0);
	}

	@Test
	void floatingThresholdIsClampedToItsShiftWindow() throws IOException
	{
		// Shot 0 peaks at 4 (+12 dB): the level 0.25 (-12 dB) would rise to 1. Shot 1 peaks at
		// 0.25 (-12 dB): the level would fall to 0.0625.
		IFrameAccess frames = HalFiles.open(dir, "SHOTS 0 2", "FRAME 10 0", "PEAK 0 1 0 0 0 V", "PEAK 0 1 1 0 0 V",
				"SIGNAL 0 32 0 1 30 45 20 60 30 120 10 400", "SIGNAL 0 32 1 1 7 2 13 5 25 0 0 0");
		HardwareInfoProperties hw = HalFiles.hardware(dir);
		// Two window starts and two ends, matching the file's two shots.
		FloatList starts = floats(0, 0);
		FloatList ends = floats(3.5f, 3.5f);
		GateDataAccess digit = new GateDataAccess(frames, new TriggerCacheAccess(frames), hw, true, 0, 32, starts, ends, 0.5f, 1);
		GateDataAccess gate = new GateDataAccess(frames, new TriggerCacheAccess(frames), hw, true, 0, 1, starts, ends, 0.5f, 1);
		SoftGateFromDigitDataAccess soft = new SoftGateFromDigitDataAccess(digit, gate);
		Threshold threshold = new Threshold();
		threshold.setLevel(0.25);
		threshold.setType(EnumThresholdType.ABSOLUTE);

		// Baseline with no floating gate: the fixed level 0.25 is first crossed at time 0.5 on
		// shot 0.
		soft.setSoftGate(null, EnumModeDetection.PREMIER_PIC, threshold, 0, null, starts, ends);
		assertEquals(0.5f, soft.getPeakData(10, 0).getTime());

		// A ±40 dB window lets both full shifts through: the raised level 1 moves shot 0's first
		// peak to 2.5, and the lowered level 0.0625 puts shot 1's at 0.
		assertTrue(soft.setSoftGate(null, EnumModeDetection.PREMIER_PIC, threshold, 0, floating(-40, 40), starts, ends));
		assertEquals(2.5f, soft.getPeakData(10, 0).getTime());
		assertEquals(0f, soft.getPeakData(10, 1).getTime());

		// Within -6 to +6 dB the levels become 0.5 and 0.125.
		assertTrue(soft.setSoftGate(null, EnumModeDetection.PREMIER_PIC, threshold, 0, floating(-6, 6), starts, ends));
		// With the clamped levels, shot 0's first crossing comes earlier, at 1.5 with amplitude
		// 0.6, and shot 1's comes later, at 1.
		assertEquals(1.5f, soft.getPeakData(10, 0).getTime());
		assertEquals(0.6f, soft.getPeakData(10, 0).getValue(), 1e-6);
		assertEquals(1f, soft.getPeakData(10, 1).getTime());

		// Equal structs are one key.
		assertEquals(1, new HashSet<>(List.of(floating(-6, 6), floating(-6, 6))).size());
	}
}
