package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

/**
 * Data access used to read the delta between two gates.
 */
public class DeltaGateDataAccess implements IDataAccess {

    /**
     * Frame ids, shot count, timer, coders and the reference value always come from this gate.
     */
    private final IDataAccess firstGateDataAccess;
    private final IDataAccess secondGateDataAccess;
    private final double samplingPeriod;
    private final boolean sync;

    /**
     * DeltaGateDataAccess constructor.
     * @param firstGateDataAccess First gate data access.
     * @param secondGateDataAccess Second gate data access.
     * @param samplingPeriod Sampling period used as time step.
     * @param sync If true, the second gate data access is used directly.
     */
    public DeltaGateDataAccess(IDataAccess firstGateDataAccess, IDataAccess secondGateDataAccess, double samplingPeriod, boolean sync) {
        this.firstGateDataAccess = firstGateDataAccess;
        this.secondGateDataAccess = secondGateDataAccess;
        this.samplingPeriod = samplingPeriod;
        this.sync = sync;
    }

    /**
     * Return if peak data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isPeakDataStored() {
        // A difference needs a peak on both gates.
        return firstGateDataAccess.isPeakDataStored() && secondGateDataAccess.isPeakDataStored();
    }

    /**
     * Return if signal data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isSignalDataStored() {
        // Only peak data is derived; every signal, echo and image getter throws.
        return false;
    }

    /**
     * Return if distance echo data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isDistanceEchoDataStored() {
        return false;
    }

    /**
     * Return if depth echo data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isDepthEchoDataStored() {
        return false;
    }

    /**
     * Return if image data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isImageDataStored() {
        return false;
    }

    /**
     * Return the list of all frame ids.
     * @return The list of all frame ids.
     */
    @Override
    public IntList getFrameIds() {
        // The second gate is not consulted for frame ids.
        return firstGateDataAccess.getFrameIds();
    }

    /**
     * Return shot per frame count.
     * @return the shot per frame count.
     */
    @Override
    public int getShotCount() {
        return firstGateDataAccess.getShotCount();
    }

    /**
     * Return horizontal pixel count.
     * @return the horizontal pixel count.
     */

    @Override
    public int getHorizontalPixelCount() {
        // This view has no pixel grid, so geometry queries are unsupported.
        throw new UnsupportedOperationException();
    }

    /**
     * Return vertical pixel count.
     * @return the vertical pixel count.
     */
    @Override
    public int getVerticalPixelCount() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return timer for a specified frame.
     * @param frameId Frame id used to retrieve timer.
     * @return the timer for a specified frame.
     * @throws IOException Thrown if trigger file is not accessible.
     */
    @Override
    public float getTimer(int frameId) throws IOException {
        return firstGateDataAccess.getTimer(frameId);
    }

    /**
     * Return coders for a specified frame.
     * @param frameId Frame id used to retrieve coders.
     * @return The coders for a specified frame.
     * @throws IOException Thrown if trigger file is not accessible.
     */
    @Override
    public IntList getCoders(int frameId) throws IOException {
        return firstGateDataAccess.getCoders(frameId);
    }

    /**
     * Return peak data for the parameterized shot of wanted frame.
     * @param frameId Frame id.
     * @param shotIndex Shot index.
     * @return The peak data for the parameterized shot of wanted frame.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {

        // In sync mode the second gate's peak is returned unchanged and no difference is taken.
        if (sync) {
            return secondGateDataAccess.getPeakData(frameId, shotIndex);
        }

        // Neither result is checked for null here. PeakData reads them only when its getters are
        // called.
        ISampleData firstGatePeakData = firstGateDataAccess.getPeakData(frameId, shotIndex);
        ISampleData secondGatePeakData = secondGateDataAccess.getPeakData(frameId, shotIndex);

        return new PeakData(firstGatePeakData, secondGatePeakData);
    }

    /**
     * Return signal data for the parameterized shot of wanted frame.
     * @param frameId Frame id.
     * @param shotIndex Shot index.
     * @return The signal data for the parameterized shot of wanted frame.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Return distance echo data (for signal by signal data).
     * @param frameId Frame id.
     * @return Distance echo data.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public IEchoData getDistanceEchoData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Return depth echo data (for signal by signal data).
     * @param frameId Frame id.
     * @return Depth echo data.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public IEchoData getDepthEchoData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Return image data for the parameterized image.
     * @param frameId Frame id.
     * @return The image data for the parameterized image.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public IImageData getImageData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Return the start time for the specified shot.
     * @param shotIndex Shot index.
     * @return The start time for the specified shot.
     */
    @Override
    public float getStartTime(int shotIndex) {
        if (sync) {
            return secondGateDataAccess.getStartTime(shotIndex);
        }

        // The window is derived from both gates' bounds for this shot, not from one gate alone.
        float firstGateStart = firstGateDataAccess.getStartTime(shotIndex);
        float firstGateEnd = firstGateDataAccess.getEndTime(shotIndex);
        float secondGateStart = secondGateDataAccess.getStartTime(shotIndex);
        float secondGateEnd = secondGateDataAccess.getEndTime(shotIndex);

        // The double result from ImpactTools is narrowed to float.
        return (float) ImpactTools.getMinDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
    }

    /**
     * Return the end time for the specified shot.
     * @param shotIndex Shot index.
     * @return The end time for the specified shot.
     */
    @Override
    public float getEndTime(int shotIndex) {
        if (sync) {
            return secondGateDataAccess.getEndTime(shotIndex);
        }

        float firstGateStart = firstGateDataAccess.getStartTime(shotIndex);
        float firstGateEnd = firstGateDataAccess.getEndTime(shotIndex);
        float secondGateStart = secondGateDataAccess.getStartTime(shotIndex);
        float secondGateEnd = secondGateDataAccess.getEndTime(shotIndex);

        return (float) ImpactTools.getMaxDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
    }

    /**
     * Return time step.
     * @return The time step.
     */
    @Override
    public float getTimeStep() {
        // The step is the given sampling period, independent of either gate's time step, and is
        // narrowed from double.
        return (float) samplingPeriod;
    }

    /**
     * Return start distance.
     * @return The start distance.
     */
    @Override
    public float getStartDistance() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return end distance.
     * @return The end distance.
     */
    @Override
    public float getEndDistance() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return distance step.
     * @return The distance step.
     */
    @Override
    public float getDistanceStep() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return start depth.
     * @return The start depth.
     */
    @Override
    public float getStartDepth() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return end depth.
     * @return The end depth.
     */
    @Override
    public float getEndDepth() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return depth step.
     * @return The depth step.
     */
    @Override
    public float getDepthStep() {
        throw new UnsupportedOperationException();
    }

    /**
     * Return the max value.
     * @return the max value.
     */
    @Override
    public float getMaxValue() {
        // Outside sync mode the first gate's value range is used for the difference.
        if (sync) {
            return secondGateDataAccess.getMaxValue();
        }
        return firstGateDataAccess.getMaxValue();
    }

    /**
     * Return the min value.
     * @return the min value.
     */
    @Override
    public float getMinValue() {
        if (sync) {
            return secondGateDataAccess.getMinValue();
        }

        return firstGateDataAccess.getMinValue();
    }

    /**
     * Return the ref value.
     * @return the ref value.
     */
    @Override
    public float getRefValue() {
        // This is taken from the first gate even in sync mode, where values come from the second
        // gate.
        return firstGateDataAccess.getRefValue();
    }

    /**
     * PeakData internal class to achieve delta gate peak data management.
     */
    private static class PeakData implements ISampleData {
        private final ISampleData firstGatePeakData;
        private final ISampleData secondGatePeakData;

        public PeakData(ISampleData firstGatePeakData, ISampleData secondGatePeakData) {
            this.firstGatePeakData = firstGatePeakData;
            this.secondGatePeakData = secondGatePeakData;
        }

        @Override
        public float getValue() {
            // The absolute difference makes gate order irrelevant. Values 3 and 5 give 2 in either
            // order.
            return Math.abs(secondGatePeakData.getValue() - firstGatePeakData.getValue());
        }

        @Override
        public float getTime() {
            // The time is also absolute. For example, 12.5 and 10 give 2.5.
            return Math.abs(secondGatePeakData.getTime() - firstGatePeakData.getTime());
        }
    }

    /**
     * Return the minimal start time on data set.
     * @return the minimal start time on data set.
     */
    @Override
    public float getMinStartTime() {
        if (sync) {
            return secondGateDataAccess.getMinStartTime();
        }
        // This uses each gate's data-set-wide bounds rather than per-shot bounds.
        float firstGateStart = firstGateDataAccess.getMinStartTime();
        float firstGateEnd = firstGateDataAccess.getMaxTimeEnd();
        float secondGateStart = secondGateDataAccess.getMinStartTime();
        float secondGateEnd = secondGateDataAccess.getMaxTimeEnd();

        return (float) ImpactTools.getMinDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
    }

    /**
     * Return the maximum end time on data set.
     * @return the maximum end time on data set.
     */
    @Override
    public float getMaxTimeEnd() {
        if (sync) {
            return secondGateDataAccess.getMaxTimeEnd();
        }
        // This uses the same four data-set-wide bounds as getMinStartTime, combined for the end
        // instead.
        float firstGateStart = firstGateDataAccess.getMinStartTime();
        float firstGateEnd = firstGateDataAccess.getMaxTimeEnd();
        float secondGateStart = secondGateDataAccess.getMinStartTime();
        float secondGateEnd = secondGateDataAccess.getMaxTimeEnd();

        return (float) ImpactTools.getMaxDeltaGateTime(firstGateStart, firstGateEnd, secondGateStart, secondGateEnd);
    }
}
