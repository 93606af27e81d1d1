/*
 * Base for indexers that flatten a four-dimensional grid of increment, scanning, sequence and shot
 * positions into one integer index, with increment varying slowest and shot fastest. Subclasses
 * supply the per-dimension counts and the mapping of frames to cells. They rebuild their position
 * sources in update(), which updateOffset() triggers. The shared getIndex turns a position into a
 * cell index, either as the accessor reports it or relative to the first position.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.util.ImpactReferenceTools;

import java.util.Iterator;

public abstract class AIbstDataIndexer extends ADataIndexer implements IIbstDataIndexer
{
    /**
     * Dimension numbers used by getDimIndexMaxCount and getDimIndex; they follow the nesting order
     * of getGlobalIndex.
     */
    public static final int INCREMENT_DIM = 0;
    public static final int SCANNING_DIM = 1;
    public static final int SEQUENCE_DIM = 2;
    public static final int SHOT_DIM = 3;
    public static final int DIM_COUNT = 4;

    protected final Impact impact;
    protected final int salvoIndex;

    protected final boolean hardwareAxisInversion;

    /**
     * Defaults hardwareAxisInversion to true, so getIndex uses the accessor's indices unshifted.
     */
    public AIbstDataIndexer(Impact impact, int salvoIndex)
    {
        this(impact, salvoIndex, true);
    }

    public AIbstDataIndexer(Impact impact, int salvoIndex, boolean hardwareAxisInversion)
    {
        this.impact = impact;
        this.salvoIndex = salvoIndex;
        this.hardwareAxisInversion = hardwareAxisInversion;
    }

    @Override
    public int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex)
    {
        // Row-major flattening. With scanning max 10, sequence max 2 and shot max 3, cell (1, 4,
        // 1, 2) gives ((1*10+4)*2+1)*3+2 = 89.
        return ((incrementIndex * getScanningMaxCount() + scanningIndex) *
                getSequenceMaxCount() + sequenceIndex) *
                getShotMaxCount() + shotIndex;
    }

    @Override
    public int getGlobalIndexCount(int incrementIndexMin, int incrementIndexMax, int scanningIndexMin, int scanningIndexMax,
            int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax)
    {
        // Maxima are exclusive, so each factor is the length of a range. Increment 0..2, scanning
        // 0..10, sequence 0..2 and shot 0..3 give 2*10*2*3 = 120, and any empty range gives 0.
        return (incrementIndexMax - incrementIndexMin) * (scanningIndexMax - scanningIndexMin) *
                (sequenceIndexMax - sequenceIndexMin) * (shotIndexMax - shotIndexMin);
    }

    @Override
    public Iterator<Integer> buildGlobalIndexIterator(int incrementIndexMin, int incrementIndexMax, int scanningIndexMin, int scanningIndexMax,
            int sequenceIndexMin, int sequenceIndexMax, int shotIndexMin, int shotIndexMax)
    {
        return super.buildGlobalIndexIterator(incrementIndexMin, incrementIndexMax, scanningIndexMin, scanningIndexMax,
                sequenceIndexMin, sequenceIndexMax, shotIndexMin, shotIndexMax);
    }

    @Override
    public final int getIncrementIndex(int globalIndex)
    {
        return getDimIndex(INCREMENT_DIM, globalIndex);
    }

    @Override
    public final int getScanningIndex(int globalIndex)
    {
        return getDimIndex(SCANNING_DIM, globalIndex);
    }

    @Override
    public final int getSequenceIndex(int globalIndex)
    {
        return getDimIndex(SEQUENCE_DIM, globalIndex);
    }

    @Override
    public final int getShotIndex(int globalIndex)
    {
        return getDimIndex(SHOT_DIM, globalIndex);
    }

    @Override
    public final int getDimIndexMaxCount(int dim)
    {
        switch (dim)
        {
            case INCREMENT_DIM:
                return getIncrementMaxCount();
            case SCANNING_DIM:
                return getScanningMaxCount();
            case SEQUENCE_DIM:
                return getSequenceMaxCount();
            case SHOT_DIM:
                return getShotMaxCount();
            // Only the four dimension constants are accepted.
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int getDimCount()
    {
        return DIM_COUNT;
    }

    @Override
    public void updateOffset()
    {
        update();
    }

    protected abstract void update();


    protected final double computeScanOffset(Impact impact, int salvoId)
    {
        return ImpactReferenceTools.computeAnalysisScanOffset(impact, salvoId);
    }

    protected final double computeIndexOffset(Impact impact, int salvoId)
    {
        return ImpactReferenceTools.computeAnalysisIndexOffset(impact, salvoId);
    }

    protected int getIndex(IAxisPositionAccessor axisPositionAccessor, double position)
    {
        int index;
        // Without inversion the index is shifted so that the accessor's first position maps to 0.
        // If the first position has index 5 and the position has index 8, the result is 3.
        if (hardwareAxisInversion)
            index = axisPositionAccessor.getIndex(position);
        else
            index = axisPositionAccessor.getIndex(position) - axisPositionAccessor.getIndex(axisPositionAccessor.getFirstPosition());

        return index;
    }

}
