/*
 * Maps each frame and shot of a capture to a cell of a grid. The scanning axis comes from time or
 * scanning position, the increment axis from increment position, and the sequence and shot counts
 * from the capture configuration. The static build and the second constructor choose the same
 * extractors and accessors from the trajectory mode; build can also wrap the extractors for merged
 * data. fillGlobalIndexGrids walks every frame and shot through getFrameShotGlobalIndex and
 * records which frame and shot fills each cell. update() rebuilds the position sources in place
 * through build.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureConfigUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.AMergedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;

public class BasicIbstDataIndexer extends AIbstDataIndexer
{
    public static BasicIbstDataIndexer build(Impact impact, int salvoIndex, IMergedManager mergedManager, boolean hardwareAxisInversion)
    {
        IPositionExtractor firstAxisPositionExtractor;
        IAxisPositionAccessor firstAxisPositionAccessor;
        // The first axis follows the trajectory mode: Time uses time positions, and Scanning uses
        // scanning positions shifted by the analysis scan offset. Any other mode throws
        // UnsupportedOperationException.
        switch (GekkoPosUtil.getTrajectoryMode(impact))
        {
            case Time:
                firstAxisPositionExtractor = GekkoPosUtil.getTimePositionExtractor(impact);
                firstAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);
                break;
            case Scanning:
                firstAxisPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
                        ImpactReferenceTools.computeAnalysisScanOffset(impact, salvoIndex), hardwareAxisInversion);
                firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        IPositionExtractor secondAxisPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
                ImpactReferenceTools.computeAnalysisIndexOffset(impact, salvoIndex), hardwareAxisInversion);

        IAxisPositionAccessor secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);

        // Merging applies only with a non-null manager whose service is enabled. Each wrapper gets
        // its own mergedManager.build(salvoIndex) result and is given the plain extractor and
        // accessor it wraps.
        if (mergedManager != null && mergedManager.isServiceEnabled())
        {
            firstAxisPositionExtractor = new AMergedPositionExtractor.MergedScanningPositionExtractor(mergedManager.build(salvoIndex), firstAxisPositionExtractor, firstAxisPositionAccessor);
            secondAxisPositionExtractor = new AMergedPositionExtractor.MergedIncrementPositionExtractor(mergedManager.build(salvoIndex), secondAxisPositionExtractor, secondAxisPositionAccessor);
        }

        return new BasicIbstDataIndexer(impact,
            salvoIndex,
            mergedManager,
            firstAxisPositionExtractor,
            secondAxisPositionExtractor,

            firstAxisPositionAccessor,
            secondAxisPositionAccessor,
                hardwareAxisInversion);
    }

    /**
     * Not final: update() swaps these four for freshly built ones.
     */
    private IPositionExtractor firstAxisPositionExtractor;
    private IPositionExtractor secondAxisPositionExtractor;
    private IAxisPositionAccessor firstAxisPositionAccessor;
    private IAxisPositionAccessor secondAxisPositionAccessor;

    /**
     * Read once from the capture configuration and not refreshed by update().
     */
    private final int sequenceCount;
    private final int shotCount;

    protected final IMergedManager mergedManager;

    public BasicIbstDataIndexer(Impact impact, int salvoIndex,
            IMergedManager mergedManager,
            IPositionExtractor firstAxisPositionExtractor,
            IPositionExtractor secondAxisPositionExtractor,
            IAxisPositionAccessor firstAxisPositionAccessor,
            IAxisPositionAccessor secondAxisPositionAccessor,
            boolean hardwareAxisInversion)
    {
        super(impact, salvoIndex, hardwareAxisInversion);
        this.mergedManager = mergedManager;
        this.firstAxisPositionExtractor = firstAxisPositionExtractor;
        this.secondAxisPositionExtractor = secondAxisPositionExtractor;
        this.firstAxisPositionAccessor = firstAxisPositionAccessor;
        this.secondAxisPositionAccessor = secondAxisPositionAccessor;

        sequenceCount = CaptureConfigUtil.getSequenceCount(impact, salvoIndex);
        shotCount = CaptureConfigUtil.getShotCount(impact, salvoIndex);
    }

    /**
     * Builds the same extractors as build, without any merge wrapping. mergedManager stays null,
     * so later update() calls also rebuild without merging.
     */
    public BasicIbstDataIndexer(Impact impact, int salvoIndex, boolean hardwareAxisInversion)
    {
        super(impact, salvoIndex, hardwareAxisInversion);
        mergedManager = null;

        switch (GekkoPosUtil.getTrajectoryMode(impact))
        {
            case Time:
                firstAxisPositionExtractor = GekkoPosUtil.getTimePositionExtractor(impact);
                firstAxisPositionAccessor = GekkoPosUtil.getTimePositionAccessor(impact);
                break;
            case Scanning:
                firstAxisPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
                        computeScanOffset(impact, salvoIndex), hardwareAxisInversion);
                firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        secondAxisPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
                computeIndexOffset(impact, salvoIndex), hardwareAxisInversion);
        secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);

        sequenceCount = CaptureConfigUtil.getSequenceCount(impact, salvoIndex);
        shotCount = CaptureConfigUtil.getShotCount(impact, salvoIndex);
    }

    /**
     * frameIdMap and shotIndexMap are indexed by global index; cells never reached keep whatever
     * they held before.
     */
    @Override
    public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap) throws IOException
    {
        IntList frameIds = dataAccess.getFrameIds();
        // The shot count comes from the data, not the configuration. Shots beyond the configured
        // sequence and shot counts fall out of the grid in getFrameShotGlobalIndex.
        int shotCount = dataAccess.getShotCount();

        IntIterator frameIterator = frameIds.iterator();
        while (frameIterator.hasNext())
        {
            int frameId = frameIterator.next();
            for (int shotIndex : MathUtil.count(shotCount))
            {
                int globalIndex = getFrameShotGlobalIndex(dataAccess, frameId, shotIndex);
                // getGlobalIndexMaxCount() marks an out-of-grid result, so the grids are written
                // only below it. When two frame-shot pairs land in the same cell, the one visited
                // later wins.
                if (globalIndex < getGlobalIndexMaxCount())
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

        // A frame without coders has no position and is placed out of the grid.
        if (coders != null)
        {
            double firstAxisPosition = firstAxisPositionExtractor.getPosition(timer, coders, frameId);
            int firstAxisPositionIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);
            double secondAxisPosition = secondAxisPositionExtractor.getPosition(timer, coders, frameId);
            int secondAxisPositionIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);

            // The second axis is the increment dimension and the first the scanning dimension; the
            // shot index is flat over sequences and shots. A zero shot count makes this check
            // fail, so the division below never sees a zero divisor.
            if (secondAxisPositionIndex >= 0 && secondAxisPositionIndex < getIncrementMaxCount()
                    && firstAxisPositionIndex >= 0 && firstAxisPositionIndex < getScanningMaxCount()
                    && shotIndex >= 0 && shotIndex < (getSequenceMaxCount() * getShotMaxCount()))
            {
                // Splits the flat shot index: with shot max 4, shot index 9 becomes sequence 2,
                // shot 1.
                return getGlobalIndex(secondAxisPositionIndex,
                        firstAxisPositionIndex,
                        shotIndex / getShotMaxCount(),
                        shotIndex % getShotMaxCount());
            }
            else
            {
                return getGlobalIndexMaxCount();
            }
        }
        else
        {
            return getGlobalIndexMaxCount();
        }
    }

    /**
     * Increment and scanning counts follow the current accessors, so they change when update()
     * replaces them.
     */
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

    @Override
    public int getSequenceMaxCount()
    {
        return sequenceCount;
    }

    @Override
    public int getShotMaxCount()
    {
        return shotCount;
    }

    @Override
    protected void update()
    {
        // Builds a throwaway indexer just to take its extractors and accessors, with the scan and
        // index offsets recomputed from the impact at this call.
        BasicIbstDataIndexer basicIbstDataIndexer = BasicIbstDataIndexer.build(impact, salvoIndex, mergedManager, hardwareAxisInversion);
        firstAxisPositionExtractor = basicIbstDataIndexer.firstAxisPositionExtractor;
        secondAxisPositionExtractor = basicIbstDataIndexer.secondAxisPositionExtractor;
        firstAxisPositionAccessor = basicIbstDataIndexer.firstAxisPositionAccessor;
        secondAxisPositionAccessor = basicIbstDataIndexer.secondAxisPositionAccessor;
    }

}
