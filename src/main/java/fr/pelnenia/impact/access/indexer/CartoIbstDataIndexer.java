/*
 * Maps each frame and shot of a capture onto a two-dimensional grid of increment and scanning
 * cells. Each shot sits at the frame's position plus a per-shot offset, passed with the frame's
 * skew cosine and sine through MathUtil.rotate. buildCartoIbstDataIndexer picks the axis
 * accessors, builds scanning, increment and skew extractors, optionally wraps them for merged
 * data, and precomputes one offset per flat shot index. fillGlobalIndexGrids sends every frame and
 * shot through getFrameShotGlobalIndex and records which pair fills each cell. update() rebuilds
 * the extractors and accessors through the builder.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.AMergedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;

public class CartoIbstDataIndexer extends AIbstDataIndexer
{
    public static CartoIbstDataIndexer buildCartoIbstDataIndexer(Impact impact, int salveIndex, IMergedManager mergedManager, boolean hardwareAxisInversion)
    {
        IAxisPositionAccessor firstAxisPositionAccessor;
        IAxisPositionAccessor secondAxisPositionAccessor;

        // In this case the accessors are the plain scanning and increment ones. Otherwise both
        // come from CaptureCartoUtil, and the second is built with the product of the salvo's shot
        // and sequence counts.
        if (ImpactTools.isBrasSinus(impact))
        {
            firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
            secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);

        }
        else
        {
            firstAxisPositionAccessor = CaptureCartoUtil.buildFirstAxisPositionAccessor(impact, salveIndex);

            Rafale salvo = CaptureCartoUtil.getRafale(impact, salveIndex);
            int shotCount = ImpactTools.getShotCount(salvo) * ImpactTools.getSequenceCount(salvo);
            secondAxisPositionAccessor = CaptureCartoUtil.buildSecondAxisPositionAccessor(impact, salveIndex, shotCount);
        }

        IPositionExtractor scanningPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
                ImpactReferenceTools.computeAnalysisScanOffset(impact, salveIndex),
                hardwareAxisInversion);
        IPositionExtractor incrementPositionExtractor =  GekkoPosUtil.getIncrementPositionExtractor(impact,
                ImpactReferenceTools.computeAnalysisIndexOffset(impact, salveIndex),
                hardwareAxisInversion);
        IPositionExtractor skewPositionExtractor = GekkoPosUtil.getSkewPositionExtractor(impact, salveIndex, hardwareAxisInversion);
        // Unlike BasicIbstDataIndexer.build there is no null check, so mergedManager must not be
        // null. When the service is enabled, all three extractors are wrapped, each with its own
        // mergedManager.build(salveIndex) result.
        if (mergedManager.isServiceEnabled())
        {
            scanningPositionExtractor = new AMergedPositionExtractor.MergedScanningPositionExtractor(mergedManager.build(salveIndex), scanningPositionExtractor, firstAxisPositionAccessor);
            incrementPositionExtractor = new AMergedPositionExtractor.MergedIncrementPositionExtractor(mergedManager.build(salveIndex), incrementPositionExtractor, secondAxisPositionAccessor);
            skewPositionExtractor = new AMergedPositionExtractor.MergedSkewPositionExtractor(mergedManager.build(salveIndex), skewPositionExtractor, salveIndex);
        }

        // One offset per flat shot index. getFrameShotGlobalIndex places a shotIndex at or above
        // this count out of the grid.
        int shotCount = CaptureConfigUtil.getSequenceCount(impact, salveIndex) *
                CaptureConfigUtil.getShotCount(impact, salveIndex);

        // Computed once per salvo from the impact. update() keeps this array, so the offsets stay
        // as built even when the extractors are rebuilt.
        double[][] pseudoTransducerOffsets = new double[shotCount][];
        for (int shotIndex = 0 ; shotIndex < shotCount ; shotIndex ++)
            pseudoTransducerOffsets[shotIndex] = CaptureCartoUtil.computePseudoTransducerOffset(impact, salveIndex, shotIndex);

        return new CartoIbstDataIndexer(impact,
                salveIndex,
                mergedManager,

                firstAxisPositionAccessor,
                secondAxisPositionAccessor,

                scanningPositionExtractor,
                incrementPositionExtractor,
                skewPositionExtractor,
                pseudoTransducerOffsets,
                hardwareAxisInversion
        );
    }

    private IAxisPositionAccessor firstAxisPositionAccessor;
    private IAxisPositionAccessor secondAxisPositionAccessor;
    private IPositionExtractor scanningPositionExtractor;
    private IPositionExtractor incrementPositionExtractor;
    private IPositionExtractor skewPositionExtractor;
    /**
     * Indexed by flat shot index. Each entry is passed to MathUtil.rotate, whose result supplies
     * the scanning offset at 0 and the increment offset at 1.
     */
    private final double[][] pseudoTransducerOffsets;

    protected final IMergedManager mergedManager;

    /**
     * Private: instances come only from buildCartoIbstDataIndexer, which also serves update().
     */
    private CartoIbstDataIndexer(Impact impact,
            int salveIndex,
            IMergedManager mergedManager,
            IAxisPositionAccessor firstAxisPositionAccessor,
            IAxisPositionAccessor secondAxisPositionAccessor,
            IPositionExtractor scanningPositionExtractor,
            IPositionExtractor incrementPositionExtractor,
            IPositionExtractor skewPositionExtractor,
            double[][] pseudoTransducerOffsets,
            boolean hardwareAxisInversion
    )
    {
        super(impact, salveIndex, hardwareAxisInversion);
        this.mergedManager = mergedManager;
        this.firstAxisPositionAccessor = firstAxisPositionAccessor;
        this.secondAxisPositionAccessor = secondAxisPositionAccessor;
        this.scanningPositionExtractor = scanningPositionExtractor;
        this.incrementPositionExtractor = incrementPositionExtractor;
        this.skewPositionExtractor = skewPositionExtractor;
        this.pseudoTransducerOffsets = pseudoTransducerOffsets;
    }

    @Override
    public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap) throws IOException
    {
        // Read once before the loop; it is also the out-of-grid marker returned by
        // getFrameShotGlobalIndex.
        int globalIndexMaxCount = getGlobalIndexMaxCount();
        IntList frameIds = dataAccess.getFrameIds();
        int shotCount = dataAccess.getShotCount();

        IntIterator frameIterator = frameIds.iterator();
        while (frameIterator.hasNext())
        {
            int frameId = frameIterator.next();
            // A shotIndex at or above pseudoTransducerOffsets.length has no offset, so it falls
            // out of the grid.
            for (int shotIndex = 0 ; shotIndex < shotCount ; shotIndex ++)
            {
                int globalIndex = getFrameShotGlobalIndex(dataAccess, frameId, shotIndex);
                // Cells that no pair reaches keep their earlier contents. When several frame-shot
                // pairs hit one cell, the last one visited wins.
                if (globalIndex < globalIndexMaxCount)
                {
                    frameIdMap[globalIndex] = frameId;
                    shotIndexMap[globalIndex] = shotIndex;
                }
            }
        }
    }

    @Override
    public int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) throws IOException
    {
        float timer = dataAccess.getTimer(frameId);
        IntList coders = dataAccess.getCoders(frameId);

        // Null coders put the frame out of the grid. Checking the shot against the offset table
        // first keeps the array access below in bounds.
        if (coders != null && shotIndex < pseudoTransducerOffsets.length)
        {
            double skewPosition = skewPositionExtractor.getPosition(timer, coders, frameId);

            // The skew position is taken in degrees and converted before cos and sin.
            double skewCos = Math.cos(Math.toRadians(skewPosition));
            double skewSin = Math.sin(Math.toRadians(skewPosition));
            double[] offsets = MathUtil.rotate(skewCos, skewSin, pseudoTransducerOffsets[shotIndex]);

            // The rotated offset's first component shifts the scanning position and its second the
            // increment position, before getIndex maps each to a cell index.
            double firstAxisPosition = scanningPositionExtractor.getPosition(timer, coders, frameId) + offsets[0];
            int firstAxisIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);

            double secondAxisPosition = incrementPositionExtractor.getPosition(timer, coders, frameId) + offsets[1];
            int secondAxisIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);

            // Bounds use the accessor counts, which are what getScanningMaxCount and
            // getIncrementMaxCount return.
            if (firstAxisIndex >= 0 && firstAxisIndex < firstAxisPositionAccessor.getPositionCount() &&
                    secondAxisIndex >= 0 && secondAxisIndex < secondAxisPositionAccessor.getPositionCount())
            {
                // Sequence and shot are always 0 since both dimensions have size 1, so the global
                // index is increment * scanningCount + scanning. With 100 scanning cells,
                // increment 3 and scanning 7 give 307.
                return getGlobalIndex(secondAxisIndex, firstAxisIndex, 0, 0);
            }
            else
            {
                return getGlobalIndexMaxCount();
            }
        }
        else
            return getGlobalIndexMaxCount();
    }

    @Override
    public int getIncrementMaxCount()
    {
        return secondAxisPositionAccessor.getPositionCount();
    }

    @Override
    public int getScanningMaxCount()
    {
        return firstAxisPositionAccessor.getPositionCount();
    }

    /**
     * The grid has one sequence and one shot slot: shots are told apart by position, not by
     * dimension.
     */
    @Override
    public int getSequenceMaxCount()
    {
        return 1;
    }

    @Override
    public int getShotMaxCount()
    {
        return 1;
    }

    @Override
    protected void update()
    {
        CartoIbstDataIndexer cartoIbstDataIndexer = buildCartoIbstDataIndexer(impact, salvoIndex, mergedManager, hardwareAxisInversion);

        scanningPositionExtractor = cartoIbstDataIndexer.scanningPositionExtractor;
        incrementPositionExtractor = cartoIbstDataIndexer.incrementPositionExtractor;
        skewPositionExtractor = cartoIbstDataIndexer.skewPositionExtractor;

        firstAxisPositionAccessor = cartoIbstDataIndexer.firstAxisPositionAccessor;
        secondAxisPositionAccessor = cartoIbstDataIndexer.secondAxisPositionAccessor;
    }

    /**
     * Returns the current accessor, which update() may replace; callers holding an earlier one
     * keep the old axis.
     */
    public IAxisPositionAccessor getFirstAxisPositionAccessor()
    {
        return firstAxisPositionAccessor;
    }

    public IAxisPositionAccessor getSecondAxisPositionAccessor()
    {
        return secondAxisPositionAccessor;
    }
}
