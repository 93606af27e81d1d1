/*
 * Wraps a data access to straighten TOFD signals against a reference shot. setTofdToolsGate reads
 * the reference signal, copies its sample values and finds its peak within a time window. While
 * active, getSignalData finds each shot's peak with the same settings, shifts the samples by the
 * peak-time difference from the reference, and for the removal type subtracts the reference
 * samples inside the window. Everything else delegates to the wrapped access or throws for echo,
 * image, distance and depth data, and resetTofdToolsGate returns to plain delegation.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ITofdToolsDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public class TofdToolsDataAccess implements ITofdToolsDataAccess {

    private final IDataAccess dataAccess;

    /**
     * Set only after the reference signal and peak were read without error; while false, signal
     * data passes through unchanged.
     */
    private boolean active;

    /**
     * Peak of the reference shot, computed with the same window, detection and threshold as each
     * shot's peak so their times can be compared.
     */
    private ISampleData refPeak;
    private ISignalData refSignalData;
    private float startTime;
    private float endTime;
    private EnumModeDetection detection;
    private float thresholdLevel;
    private EnumThresholdType thresholdType;
    private EnumTofdStraighteningType straighteningType;
    private float gain;

    /**
     * Reference sample values, indexed by sample index, subtracted from each shot for the removal
     * type.
     */
    private float[] refs;

    public TofdToolsDataAccess(IDataAccess dataAccess) {

        // Straightening works on stored signals, so a wrapped access without them is refused.
        if (!dataAccess.isSignalDataStored())
            throw new UnsupportedOperationException();

        this.dataAccess = dataAccess;
    }

    @Override
    public void setTofdToolsGate(int refFrameId, int refShotIndex, float startTime, float endTime, EnumModeDetection detection, float thresholdLevel, EnumThresholdType thresholdType, EnumTofdStraighteningType straighteningType, float gain) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.detection = detection;
        this.thresholdLevel = thresholdLevel;
        this.thresholdType = thresholdType;
        this.straighteningType = straighteningType;
        this.gain = gain;

        try {
            // A failure in this block leaves the settings above already overwritten but the gate
            // inactive.
            refSignalData = dataAccess.getSignalData(refFrameId, refShotIndex);
            int count = refSignalData.getSamples().size();
            refs = new float[count];
            for (int i = 0; i < count; i++) {
                // Values are copied once so each shot's removal reads the array rather than the
                // reference signal.
                refs[i] = refSignalData.getSamples().get(i).getValue();
            }
            refPeak = PeakUtils.computePeakData(refSignalData, detection, this.startTime, this.endTime, thresholdLevel, thresholdType, gain, dataAccess.getRefValue());
        } catch (IOException e) {

            // The interface method cannot throw IOException, so it is rethrown unchecked. In that
            // case the gate is left inactive, since its settings no longer match the reference.
            active = false;
            throw new RuntimeException(e);
        }

        // Activation comes last so a failed read never leaves the gate on.
        active = true;
    }

    @Override
    public void resetTofdToolsGate() {
        active = false;
    }

    @Override
    public boolean isPeakDataStored() {
        return dataAccess.isPeakDataStored();
    }

    @Override
    public boolean isSignalDataStored() {
        return dataAccess.isSignalDataStored();
    }

    @Override
    public boolean isDistanceEchoDataStored() {
        return false;
    }

    @Override
    public boolean isDepthEchoDataStored() {
        return false;
    }

    @Override
    public boolean isImageDataStored() {
        return false;
    }

    @Override
    public IntList getFrameIds() {
        return dataAccess.getFrameIds();
    }

    @Override
    public int getShotCount() {
        return dataAccess.getShotCount();
    }

    @Override
    public int getHorizontalPixelCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getVerticalPixelCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getTimer(int frameId) throws IOException {
        return dataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {
        return dataAccess.getCoders(frameId);
    }

    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        // Peaks are never straightened; they always come straight from the wrapped access.
        return dataAccess.getPeakData(frameId, shotIndex);
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        if (active) {
            float deltaTime;
            // A local copy because the type may be narrowed for this shot only.
            EnumTofdStraighteningType type = straighteningType;
            final ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
            final ISampleData currentPeak = PeakUtils.computePeakData(signalData, detection, startTime, endTime, thresholdLevel, thresholdType, gain, dataAccess.getRefValue());
            switch (straighteningType) {
                case LATERAL_WAVE_SYNCHRO:
                case LATERAL_WAVE_SYNCHRO_AND_REMOVAL:

                    // Worked example: a reference peak at 10.0 and a current peak at 9.6 give 0.4;
                    // with a time step of 0.1 that becomes a shift of 4 samples, moving the
                    // current signal later.
                    deltaTime = refPeak.getTime() - currentPeak.getTime();
                    // When the current peak time is infinite, no shift is applied and removal is
                    // dropped for this shot, keeping only synchro, which with no shift returns the
                    // samples unchanged.
                    if (Float.isInfinite(currentPeak.getTime())) {
                        deltaTime = 0.0F;
                        type = EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO;
                    }

                    break;
                default:
                    // Any other straightening type applies no shift.
                    deltaTime = 0.0F;
            }
            final float signalStep = dataAccess.getTimeStep();
            final int deltaIndex = Math.round(deltaTime / signalStep);
            // Window bounds become sample indices from the signal start; for example, a start of
            // 5.0 on a signal starting at 2.0 with a step of 0.1 gives index 30.
            final int start = Math.round((startTime - signalData.getStartTime()) / signalStep);
            final int end = Math.round((endTime - signalData.getStartTime()) / signalStep);

            return new RemovalLinearizedSignalData(start, end, deltaIndex, signalStep, signalData, refs, type);
        } else {
            return dataAccess.getSignalData(frameId, shotIndex);
        }
    }

    @Override
    public IEchoData getDistanceEchoData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IEchoData getDepthEchoData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public IImageData getImageData(int frameId) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getStartTime(int shotIndex) {
        return dataAccess.getStartTime(shotIndex);
    }

    @Override
    public float getTimeStep() {
        return dataAccess.getTimeStep();
    }

    @Override
    public float getStartDistance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getEndDistance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getDistanceStep() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getStartDepth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getEndDepth() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getDepthStep() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getEndTime(int shotIndex) {
        return dataAccess.getEndTime(shotIndex);
    }

    @Override
    public float getMaxValue() {
        return dataAccess.getMaxValue();
    }

    @Override
    public float getMinValue() {
        return dataAccess.getMinValue();
    }

    @Override
    public float getRefValue() {
        return dataAccess.getRefValue();
    }

    /**
     * Signal with the same start time, sampling period and sample count as the wrapped one, whose
     * value at each index is read from the wrapped signal deltaIndex samples earlier.
     */
    private static class LinearizedSignalData extends ARegularSignalData implements ISignalData {

        protected final ISignalData signalData;
        protected final int deltaIndex;

        public LinearizedSignalData(int deltaIndex, float samplingPeriod, ISignalData signalData) {
            super(signalData.getStartTime(), samplingPeriod, signalData.getSamples().size());
            this.signalData = signalData;
            this.deltaIndex = deltaIndex;
        }

        @Override
        protected float getSampleValue(int sampleIndex) {
            // With a shift of 4, index 10 reads sample 6; index 2 would read -2, which is out of
            // range, so it falls back to its own unshifted sample.
            int linearizedSampleIndex = sampleIndex - deltaIndex;
            if (linearizedSampleIndex >= 0 && linearizedSampleIndex < this.getSampleCount()) {
                return signalData.getSamples().get(linearizedSampleIndex).getValue();
            } else {
                return signalData.getSamples().get(sampleIndex).getValue();
            }
        }
    }

    /**
     * Adds subtraction of the reference samples inside the window on top of the shift.
     */
    private static class RemovalLinearizedSignalData extends LinearizedSignalData {

        private final float[] refs;
        private final int start;
        private final int end;
        private final EnumTofdStraighteningType type;

        public RemovalLinearizedSignalData(int start, int end, int deltaIndex, float samplingPeriod, ISignalData signalData, float[] refs, EnumTofdStraighteningType type) {
            super(deltaIndex, samplingPeriod, signalData);
            this.start = start;
            this.end = end;
            this.refs = refs;
            this.type = type;
        }

        @Override
        protected float getSampleValue(int sampleIndex) {
            // The shifted value is the base for both synchro types.
            float amp = super.getSampleValue(sampleIndex);
            if (type == EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO_AND_REMOVAL) {
                // The bounds are inclusive. The reference is indexed by the unshifted sample
                // index; samples past the reference's end are left as they are.
                if (sampleIndex >= this.start && sampleIndex <= this.end && sampleIndex < refs.length) {
                    return amp - refs[sampleIndex];
                } else {
                    return amp;
                }
            } else if (type == EnumTofdStraighteningType.LATERAL_WAVE_SYNCHRO) {
                return amp;
            }
            // Any other type returns the original, unshifted sample.
            return signalData.getSamples().get(sampleIndex).getValue();
        }
    }

    @Override
    public float getMinStartTime()
    {
        return dataAccess.getMinStartTime();
    }

    @Override
    public float getMaxTimeEnd()
    {
        return dataAccess.getMaxTimeEnd();
    }
}
