/*
 * Exercises the IBST data indexers (basic, multi-plane, cartography, snapshot and snapshot
 * multi-plane), which map each frame and shot of an acquisition to one global cell index built
 * from increment, scanning, sequence and shot indices. Each test builds a minimal Impact model
 * with model and encoded and writes a HAL text file through access. It then asks
 * getFrameShotGlobalIndex about one frame and shot, or lets fillGlobalIndexGrids write frame ids
 * and shot numbers into the two arrays prepared by fill. Cells left at -1 are empty, and a result
 * equal to getGlobalIndexMaxCount marks a frame or shot that has no cell.
 */
package fr.pelnenia.impact.access.indexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.hal.platform.EnumPlatform;
import fr.pelnenia.impact.access.dataAccess.GateDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Motion;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.pelnenia.impact.uimodel.Reglage;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerEmission;
import fr.pelnenia.impact.uimodel.TransducerReception;
import fr.pelnenia.impact.uimodel.Transducers;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The indexers over a HAL data file written in a temporary folder and a model built for it: 10
 * coder steps per mm, scanning on coder 0 from 0 to 10 mm, increment on coder 1 from 0 to 4 mm.
 */
class IbstDataIndexerTest
{
	@TempDir
	Path dir;

	/**
	 * Every file opened by access is recorded here so that closeFrameAccesses can close it after
	 * each test, even when an assertion has failed.
	 */
	private final List<IFrameAccess> frameAccesses = new ArrayList<>();

	@AfterEach
	void closeFrameAccesses()
	{
		frameAccesses.forEach(IFrameAccess::close);
	}

	@Test
	void basicIndexerPlacesFramesAndShotsOfAScanningTrajectory() throws IOException
	{
		Impact impact = model(encoded(0, 10, false), encoded(1, 4, false), 2, 2, 1);
		// Frame 10 at (3 mm, 2 mm); 11 off the grid; 12 without coders; 13 on the last scanning
		// cell. The data has 5 shots, the model 2 sequences of 2.
		IDataAccess access = access("SHOTS 0 5", "FRAME 10 0.1 30 20", "FRAME 11 0.2 200 20", "FRAME 12 0.3",
				"FRAME 13 0.4 100 0");
		BasicIbstDataIndexer indexer = BasicIbstDataIndexer.build(impact, 0, null, true);
		// 5 increment cells (0 to 4 mm) × 11 scanning cells (0 to 10 mm) × 2 sequences × 2 shots =
		// 220 cells.
		assertEquals(5 * 11 * 2 * 2, indexer.getGlobalIndexMaxCount());

		int[][] maps = fill(indexer, access);
		// Only the model's 4 shots are placed: data shot s goes to sequence s / 2 and shot s % 2,
		// so data shot 4 gets no cell. Frame 11 at 200 steps (20 mm) and frame 12 without coders
		// place nothing, which leaves 8 cells, 4 each for frames 10 and 13.
		for (int shot = 0; shot < 4; shot++)
		{
			int cell = indexer.getGlobalIndex(2, 3, shot / 2, shot % 2);
			assertEquals(10, maps[0][cell]);
			assertEquals(shot, maps[1][cell]);
			assertEquals(13, maps[0][indexer.getGlobalIndex(0, 10, shot / 2, shot % 2)]);
		}
		assertEquals(8, placedCount(maps[0]));

		// Round trip: the global index splits back into increment 2, scanning 3, sequence 1 and
		// shot 0.
		int globalIndex = indexer.getGlobalIndex(2, 3, 1, 0);
		assertEquals(Arrays.asList(2, 3, 1, 0), Arrays.asList(indexer.getIncrementIndex(globalIndex),
				indexer.getScanningIndex(globalIndex), indexer.getSequenceIndex(globalIndex), indexer.getShotIndex(globalIndex)));

		// The analysis offset is the mean of emitter and receiver: both the same transducer here.
		impact.getPrepVerif().getTransducers().getTransducer().get(0).setScanOffset(2);
		// The new offset only counts once updateOffset has run: before that, frame 10 is still at
		// 3 mm, and after it at 3 + 2 = 5 mm.
		assertEquals(indexer.getGlobalIndex(2, 3, 0, 0), indexer.getFrameShotGlobalIndex(access, 10, 0));
		indexer.updateOffset();
		assertEquals(indexer.getGlobalIndex(2, 5, 0, 0), indexer.getFrameShotGlobalIndex(access, 10, 0));
	}

	@Test
	void basicIndexerPlacesFramesOfATimeTrajectoryByTimer() throws IOException
	{
		// End 1.0 and step 0.1 give 11 scanning cells; with no second axis there is a single
		// increment cell.
		TrajectoryTimeAxis timeAxis = new TrajectoryTimeAxis();
		timeAxis.setEnd(1.0);
		timeAxis.setStep(0.1);
		Impact impact = model(timeAxis, null, 1, 2, 1);
		// Frame 10's time 0.52 rounds to scanning cell 5, and frame 11's 2.0 lies past the end, so
		// only frame 10's two shots are placed.
		IDataAccess access = access("SHOTS 0 2", "FRAME 10 0.52 0", "FRAME 11 2.0 0");
		BasicIbstDataIndexer indexer = new BasicIbstDataIndexer(impact, 0, true);
		assertEquals(11, indexer.getScanningMaxCount());
		assertEquals(1, indexer.getIncrementMaxCount());

		int[][] maps = fill(indexer, access);
		assertEquals(10, maps[0][indexer.getGlobalIndex(0, 5, 0, 1)]);
		assertEquals(2, placedCount(maps[0]));
	}

	@Test
	void multiPlanIndexerSplitsShotsIntoSkewPlanes() throws IOException
	{
		// One sequence of 6 shots over 2 skew planes: 3 shots a plane; the data's shot 6 has no cell.
		Impact impact = model(encoded(0, 10, false), encoded(1, 4, false), 1, 6, 2);
		IDataAccess access = access("SHOTS 0 7", "FRAME 10 0.1 30 20");
		MultiPlanIbstDataIndexer indexer = new MultiPlanIbstDataIndexer(impact, 0, true);
		assertEquals(2, indexer.getSequenceMaxCount());
		assertEquals(3, indexer.getShotMaxCount());

		int[][] maps = fill(indexer, access);
		// Plane 1, shot 1 holds data shot 1 × 3 + 1 = 4.
		int cell = indexer.getGlobalIndex(2, 3, 1, 1);
		assertEquals(10, maps[0][cell]);
		assertEquals(4, maps[1][cell]);
		assertEquals(6, placedCount(maps[0]));
		assertEquals(indexer.getGlobalIndexMaxCount(), indexer.getFrameShotGlobalIndex(access, 10, 6));
	}

	@Test
	void cartoIndexerShiftsShotsByTurnedPseudoTransducersAndPlacesMergedParts() throws IOException
	{
		// Pseudo transducers at -1, 0 and 1 mm along the array, turned 90 degrees: along scanning.
		Impact impact = model(encoded(0, 10, false), encoded(1, 4, false), 1, 3, 1);
		impact.getCalibration().getRafales().getRafale().get(0).getPseudoTransducerPosition().addAll(Arrays.asList(-1.0, 0.0, 1.0));
		impact.getPrepVerif().getTransducers().getTransducer().get(0).setSkew(90);
		IDataAccess access = access("SHOTS 0 3", "FRAME 10 0.1 30 20", "FRAME 11 0.2 30 20");
		// Frame 10's part stays where it is (the grid starts at -1 mm once widened by 1 mm); frame
		// 11's part starts 5 mm further and is turned by another 180 degrees.
		IMergedManager mergedManager = mergedManager(frameId -> frameId == 10 ? -1.0 : 4.0, frameId -> -1.0,
				frameId -> frameId == 10 ? 0.0 : 180.0);
		// Widening by the array's 1 mm on both sides gives 11 + 2 = 13 scanning cells and 5 + 2 =
		// 7 increment cells. Shots become positions, so a single sequence and shot remain.
		CartoIbstDataIndexer indexer = CartoIbstDataIndexer.buildCartoIbstDataIndexer(impact, 0, mergedManager, true);
		assertEquals(13, indexer.getScanningMaxCount());
		assertEquals(7, indexer.getIncrementMaxCount());
		assertEquals(1, indexer.getSequenceMaxCount() * indexer.getShotMaxCount());

		int[][] maps = fill(indexer, access);
		// Cell index = position + 1 mm. Frame 10 at 3 mm: shots at 4, 3 and 2 mm. Frame 11 at 8 mm,
		// turned the other way: shots at 7, 8 and 9 mm. Increment 2 mm for all.
		int[][] expected = { { 10, 0, 5 }, { 10, 1, 4 }, { 10, 2, 3 }, { 11, 0, 8 }, { 11, 1, 9 }, { 11, 2, 10 } };
		for (int[] frameShotCell : expected)
		{
			int cell = indexer.getGlobalIndex(3, frameShotCell[2], 0, 0);
			assertEquals(frameShotCell[0], maps[0][cell]);
			assertEquals(frameShotCell[1], maps[1][cell]);
		}
		assertEquals(6, placedCount(maps[0]));

		// A one-line scan: the single increment cell at 0 is widened by the array's 1 mm.
		impact = model(encoded(0, 10, false), null, 1, 3, 1);
		impact.getCalibration().getRafales().getRafale().get(0).getPseudoTransducerPosition().addAll(Arrays.asList(-1.0, 0.0, 1.0));
		// With scanningStart null, the merged manager reports its service as disabled.
		indexer = CartoIbstDataIndexer.buildCartoIbstDataIndexer(impact, 0, mergedManager(null, null, null), true);
		assertEquals(3, indexer.getIncrementMaxCount());
		// At skew 0 the array lies along the increment: shot 2's pseudo transducer at +1 mm lands
		// in increment cell 2, and 3 mm of scanning lands in cell 4.
		assertEquals(indexer.getGlobalIndex(2, 4, 0, 0), indexer.getFrameShotGlobalIndex(access("SHOTS 0 3", "FRAME 10 0.1 30"), 10, 2));
	}

	@Test
	void snapshotIndexersPutTheFirstFrameShotsOnSequenceAndShot() throws IOException
	{
		IDataAccess access = access("SHOTS 0 7", "FRAME 20 0.1", "FRAME 21 0.2");

		// The snapshot has 2 sequences × 3 shots = 6 cells and no position dimensions.
		SnapshotIbstDataIndexer snapshot = new SnapshotIbstDataIndexer(model(encoded(0, 10, false), null, 2, 3, 1), 0);
		assertEquals(6, snapshot.getGlobalIndexMaxCount());
		int[][] maps = fill(snapshot, access);
		// Only the first frame, 20, fills the grid; shot i goes to cell i, and data shot 6 finds
		// no cell.
		assertEquals(Arrays.asList(20, 20, 20, 20, 20, 20), toList(maps[0]));
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), toList(maps[1]));
		// Increment and scanning are ignored: sequence 1, shot 1 is 1 × 3 + 1 = 4.
		assertEquals(4, snapshot.getGlobalIndex(7, 7, 1, 1));
		assertEquals(snapshot.getGlobalIndexMaxCount(), snapshot.getFrameShotGlobalIndex(access, 20, 6));

		// 7 shots over 3 skew planes: 2 shots a plane, the seventh has no cell.
		SnapshotMultiPlanIbstDataIndexer multiPlan = new SnapshotMultiPlanIbstDataIndexer(model(encoded(0, 10, false), null, 1, 7, 3), 0);
		assertEquals(3, multiPlan.getSequenceMaxCount());
		assertEquals(2, multiPlan.getShotMaxCount());
		maps = fill(multiPlan, access);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), toList(maps[1]));
		// Cell 5 is in sequence 5 / 2 = 2.
		assertEquals(2, multiPlan.getSequenceIndex(5));
		// Position ranges are ignored, and ends are exclusive: sequences 1 and 2 with shots 0 and
		// 1 give cells 2, 3, 4 and 5.
		assertEquals(Arrays.asList(2, 3, 4, 5), toList(multiPlan.buildGlobalIndexIterator(5, 9, 5, 9, 1, 3, 0, 2)));
	}

	@Test
	void hardwareAxisInversionMirrorsInvertedCoderAxesAndTheSkew() throws IOException
	{
		// The scanning coder counts down: -30 steps is 3 mm once mirrored, -3 mm (no cell) otherwise.
		Impact impact = model(encoded(0, 10, true), encoded(1, 4, false), 1, 1, 1);
		IDataAccess access = access("SHOTS 0 1", "FRAME 10 0.1 -30 20");
		BasicIbstDataIndexer inverted = new BasicIbstDataIndexer(impact, 0, true);
		assertEquals(inverted.getGlobalIndex(2, 3, 0, 0), inverted.getFrameShotGlobalIndex(access, 10, 0));
		// Without inversion, the same -30 steps is -3 mm, off the grid, so the result is the
		// no-cell marker.
		BasicIbstDataIndexer raw = new BasicIbstDataIndexer(impact, 0, false);
		assertEquals(raw.getGlobalIndexMaxCount(), raw.getFrameShotGlobalIndex(access, 10, 0));

		// An increment coder counting down mirrors the coder position with the transducer's 2 mm
		// offset, -(-3 mm + 2 mm) = 1 mm, and turns the skew 0 into 180: the pseudo transducer at
		// +1 mm lands 1 mm below, at 0 mm (grid widened by 1 mm: cell = position + 1).
		impact = model(encoded(0, 10, false), encoded(1, 4, true), 1, 1, 1);
		impact.getCalibration().getRafales().getRafale().get(0).getPseudoTransducerPosition().add(1.0);
		impact.getPrepVerif().getTransducers().getTransducer().get(0).setIndexOffset(2);
		access = access("SHOTS 0 1", "FRAME 10 0.1 30 -30");
		IMergedManager disabled = mergedManager(null, null, null);
		CartoIbstDataIndexer carto = CartoIbstDataIndexer.buildCartoIbstDataIndexer(impact, 0, disabled, true);
		// Scanning at 30 steps is 3 mm and lands in cell 4, the same +1 shift as on the increment.
		assertEquals(carto.getGlobalIndex(1, 4, 0, 0), carto.getFrameShotGlobalIndex(access, 10, 0));
	}

	@Test
	void offGridPositionsAndShotsGetTheNoCellMarker() throws IOException
	{
		Impact impact = model(encoded(0, 10, false), encoded(1, 4, false), 1, 2, 1);
		// Positions round to the nearest cell: -0.4 mm is cell 0, -0.6 mm and 10.5 mm are off.
		IDataAccess access = access("SHOTS 0 2", "FRAME 10 0.1 -4 40", "FRAME 11 0.2 -6 0", "FRAME 12 0.3 105 0",
				"FRAME 13 0.4 0 46");
		BasicIbstDataIndexer indexer = new BasicIbstDataIndexer(impact, 0, true);
		int marker = indexer.getGlobalIndexMaxCount();
		assertEquals(5 * 11 * 1 * 2, marker);
		// Frame 10: -4 steps is -0.4 mm, cell 0, and 40 steps is 4 mm, increment cell 4.
		assertEquals(indexer.getGlobalIndex(4, 0, 0, 1), indexer.getFrameShotGlobalIndex(access, 10, 1));
		assertEquals(marker, indexer.getFrameShotGlobalIndex(access, 11, 0));
		assertEquals(marker, indexer.getFrameShotGlobalIndex(access, 12, 0));
		// 46 steps is 4.6 mm, which rounds to 5, past the last increment cell 4.
		assertEquals(marker, indexer.getFrameShotGlobalIndex(access, 13, 0));
		// Shot numbers outside 0 to 1 have no cell, whatever the frame's position.
		assertEquals(marker, indexer.getFrameShotGlobalIndex(access, 10, -1));
		assertEquals(marker, indexer.getFrameShotGlobalIndex(access, 10, 2));
		// DIM_COUNT is not a dimension itself, so asking for its size throws.
		assertThrows(UnsupportedOperationException.class, () -> indexer.getDimIndexMaxCount(AIbstDataIndexer.DIM_COUNT));
	}

	@Test
	void globalIndexIteratorWalksTheBoxShotFastest()
	{
		BasicIbstDataIndexer indexer = new BasicIbstDataIndexer(model(encoded(0, 10, false), encoded(1, 4, false), 2, 3, 1), 0, true);
		List<Integer> expected = new ArrayList<>();
		// Expected order: increment outermost, then scanning, then shot fastest, with exclusive
		// ends.
		for (int increment = 1; increment < 3; increment++)
			for (int scanning = 2; scanning < 4; scanning++)
				for (int shot = 1; shot < 3; shot++)
					expected.add(indexer.getGlobalIndex(increment, scanning, 1, shot));
		assertEquals(expected, toList(indexer.buildGlobalIndexIterator(1, 3, 2, 4, 1, 2, 1, 3)));
		assertEquals(expected.size(), indexer.getGlobalIndexCount(1, 3, 2, 4, 1, 2, 1, 3));
		// An empty scanning range of 2 to 2 yields nothing.
		assertFalse(indexer.buildGlobalIndexIterator(1, 3, 2, 2, 0, 2, 0, 3).hasNext());
	}

	private IDataAccess access(String... lines) throws IOException
	{
		// The file name uses the number of files already opened, so several accesses in one test
		// each get their own file.
		Path file = Files.write(dir.resolve("data" + frameAccesses.size() + ".txt"), Arrays.asList(lines));
		IFrameAccess frameAccess = CaptureHalApiProvider.getHAL().openDataFile(EnumPlatform.SALAMANDER_EMU, file.toFile());
		frameAccesses.add(frameAccess);
		// The indexers read frame positions and shots through this gate access; no hardware
		// properties are given.
		return new GateDataAccess(frameAccess, new TriggerCacheAccess(frameAccess), null, true, 0, 1,
				FloatListTools.nplicate(0f, 8), FloatListTools.nplicate(10f, 8), 0.01f, 1);
	}

	private static int[][] fill(IIbstDataIndexer indexer, IDataAccess access) throws IOException
	{
		// Two parallel grids are sized to the cell count and filled with -1 beforehand, so that
		// empty cells stay apart from frame ids and shots, which are 0 or more.
		int[][] maps = { new int[indexer.getGlobalIndexMaxCount()], new int[indexer.getGlobalIndexMaxCount()] };
		Arrays.fill(maps[0], -1);
		Arrays.fill(maps[1], -1);
		indexer.fillGlobalIndexGrids(access, maps[0], maps[1]);
		return maps;
	}

	private static long placedCount(int[] frameMap)
	{
		// Counts the cells that received a frame id.
		return Arrays.stream(frameMap).filter(frameId -> frameId >= 0).count();
	}

	private static List<Integer> toList(int[] values)
	{
		return Arrays.stream(values).boxed().toList();
	}

	private static List<Integer> toList(Iterator<Integer> iterator)
	{
		List<Integer> values = new ArrayList<>();
		iterator.forEachRemaining(values::add);
		return values;
	}

	/**
	 * The step is 1 mm, so an end of 10 gives 11 cells, as the tests assert.
	 */
	private static TrajectoryEncodedAxis encoded(int coderIndex, double end, boolean inverted)
	{
		TrajectoryEncodedAxis axis = new TrajectoryEncodedAxis();
		axis.setCoderIndex(coderIndex);
		axis.setEnd(end);
		axis.setStep(1.0);
		axis.setInverted(inverted);
		return axis;
	}

	/**
	 * Builds a model with one transducer T1 as both emitter and receiver, one salvo with the given
	 * sequence, shot and skew counts, and a mechanical coder.
	 */
	private static Impact model(TrajectoryAxis firstAxis, TrajectoryAxis secondAxis, int sequenceCount, int shotCount, int skewCount)
	{
		MotionTrajectory trajectory = new MotionTrajectory();
		trajectory.setFirstAxis(firstAxis);
		trajectory.setSecondAxis(secondAxis);
		Motion motion = new Motion();
		motion.setTrajectory(trajectory);
		Reglage reglage = new Reglage();
		reglage.setMotion(motion);

		CodeurMeca codeur = new CodeurMeca();
		// 10 steps per mm: a coder value of 30 is 3 mm.
		codeur.setResolution(10.0);
		Transducer transducer = new Transducer();
		transducer.setTransducerID("T1");
		Transducers transducers = new Transducers();
		transducers.getTransducer().add(transducer);
		PrepVerif prepVerif = new PrepVerif();
		prepVerif.setCodeur(codeur);
		prepVerif.setTransducers(transducers);

		Rafale rafale = new Rafale();
		rafale.setSequenceCount(sequenceCount);
		rafale.setShotCount(shotCount);
		rafale.setSkewCount(skewCount);
		TransducerEmission emission = new TransducerEmission();
		emission.setTransducerID("T1");
		rafale.setTransducerEmission(emission);
		TransducerReception reception = new TransducerReception();
		reception.setTransducerID("T1");
		rafale.setTransducerReception(reception);
		Rafales rafales = new Rafales();
		rafales.getRafale().add(rafale);
		Calibration calibration = new Calibration();
		calibration.setRafales(rafales);

		Impact impact = new Impact();
		impact.setReglage(reglage);
		impact.setPrepVerif(prepVerif);
		impact.setCalibration(calibration);
		return impact;
	}

	/**
	 * Builds a merged manager from three functions of the frame id. Its service counts as enabled
	 * only when scanningStart is not null, and the placements ignore the salvo index.
	 */
	private static IMergedManager mergedManager(java.util.function.IntToDoubleFunction scanningStart,
			java.util.function.IntToDoubleFunction incrementStart, java.util.function.IntToDoubleFunction skew)
	{
		return new IMergedManager()
		{
			@Override
			public boolean isServiceEnabled()
			{
				return scanningStart != null;
			}

			@Override
			public IMergedPlacement build(int salvoIndex)
			{
				return new IMergedPlacement()
				{
					@Override
					public double getScanningStart(int frameId)
					{
						return scanningStart.applyAsDouble(frameId);
					}

					@Override
					public double getIncrementStart(int frameId)
					{
						return incrementStart.applyAsDouble(frameId);
					}

					@Override
					public double getSkew(int salvoIndex, int frameId)
					{
						return skew.applyAsDouble(frameId);
					}
				};
			}
		};
	}
}
