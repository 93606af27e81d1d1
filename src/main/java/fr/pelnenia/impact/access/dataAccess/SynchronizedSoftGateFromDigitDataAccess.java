/*
 * Serves peak and signal data for a software gate whose times are relative to a synchronizing
 * gate, computed from the digitized signal of another gate. setSoftGate stores the gate settings
 * and switches the gate on. While it is on, getPeakData reruns peak detection on the digitized
 * signal inside the window shifted by the synchro time, and can first move the threshold (floating
 * gate). While it is off, peaks and bounds come from gateDataAccess. getSynchroTime follows the
 * chain of synchronizing gates through the map, looking up each gate's synchro id in the salvo
 * calibration. Results are wrapped so that their times read relative to the synchro time.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ISoftGateDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.GateTools;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

public class SynchronizedSoftGateFromDigitDataAccess implements ISoftGateDataAccess {

    private final Impact impact;
    private final int salvoId;
    private final int gateId;
    /**
     * Data access for each synchronizing gate, keyed by gate id and read by getSynchroTime for
     * each link of the chain.
     */
    private final Map<Integer, IDataAccess> synchroGateDataAccessMap;
    /**
     * Source of the raw digitized signal that peaks are recomputed from; the constructor requires
     * it to store signal data.
     */
    private final IDataAccess digitGateDataAccess;
    /**
     * Source of stored peaks, gate bounds, time step and value range, used both as the fallback
     * when the soft gate is off and for the reference value given to peak detection.
     */
    private final IDataAccess gateDataAccess;

    /**
     * When false, peak data, start, end, min-start and max-end times come from gateDataAccess and
     * the settings fields below are not read.
     */
    private boolean active;
    /**
     * Per-shot soft gate start and end times, indexed by shot index and relative to the synchro
     * time; only read while active.
     */
    private FloatList startTimeList;
    private FloatList endTimeList;
    private EnumModeDetection detection;
    private Threshold threshold;
    /**
     * Linear amplitude factor converted from the decibel gain given to setSoftGate.
     */
    private float gain;
    private FloatingGateStruct floatingGateStruct;

    public SynchronizedSoftGateFromDigitDataAccess(Impact impact, int salvoId, int gateId, Map<Integer, IDataAccess> synchroGateDataAccessMap, IDataAccess digitGateDataAccess, IDataAccess gateDataAccess) throws IOException {

        // Peak data from gateDataAccess and signal from digitGateDataAccess are both needed, so
        // construction fails without them.
        if (!digitGateDataAccess.isSignalDataStored() || !gateDataAccess.isPeakDataStored())
            throw new UnsupportedOperationException();

        this.impact = impact;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.synchroGateDataAccessMap = synchroGateDataAccessMap;
        this.digitGateDataAccess = digitGateDataAccess;
        this.gateDataAccess = gateDataAccess;

        // A new instance delegates to gateDataAccess until setSoftGate is called.
        active = false;
    }

    @Override
    public boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft, FloatingGateStruct floatingGateStruct, FloatList startTimeList, FloatList endTimeList) {
        // Converts decibels to a linear factor: 0 dB gives 1.0, 20 dB gives 10.0, 6 dB gives about
        // 1.995.
        float gain = (float) Math.pow(10.0, gainSoft / 20.0);

        // Returns false when the gate is already on with identical settings, so the caller can
        // skip a refresh; the first call always goes on because active starts false. The gain is
        // compared after conversion, as an exact float.
        if (active
                && Objects.equals(this.startTimeList, startTimeList)
                && Objects.equals(this.endTimeList, endTimeList)
                && (this.detection == detection)
                && Pojo.deepEquals(this.threshold, threshold)
                && (this.gain == gain)
                && Objects.equals(this.floatingGateStruct, floatingGateStruct)){
            return false;
        }

        active = true;
        this.detection = detection;
        this.threshold = threshold;
        this.gain = gain;
        this.floatingGateStruct = floatingGateStruct;
        // The lists are kept by reference, so later changes the caller makes to them are seen
        // here.
        this.startTimeList = startTimeList;
        this.endTimeList = endTimeList;
        return true;
    }

    @Override
    public boolean resetSoftGate(){
        // Returns true only when this call actually switched the gate off.
        if (active) {
            active = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isPeakDataStored() {
        return true;
    }

    @Override
    public boolean isSignalDataStored() {
        return true;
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
        return gateDataAccess.getFrameIds();
    }

    @Override
    public int getShotCount() {
        return gateDataAccess.getShotCount();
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
        return gateDataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {
        return gateDataAccess.getCoders(frameId);
    }

    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        if (active) {
            final Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
            int synchroId = GateTools.getSynchroId(rafale, gateId);
            float synchroTime = getSynchroTime(synchroId, frameId, shotIndex);

            ISignalData digitSignalData = digitGateDataAccess.getSignalData(frameId, shotIndex);

            // The floating-gate path needs a digitized signal and an activated floating gate;
            // otherwise the fixed threshold level is used.
            if (digitSignalData != null && floatingGateStruct != null && floatingGateStruct.getFloatingGate() != null && floatingGateStruct.getFloatingGate().isActivation()) {
                // Calcul de l'amplitude sur la porte hard PIC_MAX
                final ISampleData data = PeakUtils.computePeakData(
                        digitSignalData,
                        EnumModeDetection.PIC_MAX,
                        synchroTime + startTimeList.get(shotIndex), synchroTime + endTimeList.get(shotIndex),
                        0,
                        threshold.getType(),
                        gain,
                        gateDataAccess.getRefValue());
                // The measured maximum in the window, scaled by the soft gain, drives how far the
                // threshold moves.
                final double amplitude = data.getValue() * gain;

                // On calcule les écarts avec la cible et l'amplitude réelle
                AmplitudeDbUnit amplitudeDbUnit = new AmplitudeDbUnit(floatingGateStruct.getThresholdRef());
                // The measured amplitude in decibels relative to the floating gate's reference
                // threshold becomes the offset added to the gate level.
                double deltaDB = amplitudeDbUnit.getDisplayed(amplitude);
                double levelGate = threshold.getLevel();
                double levelGateDB = amplitudeDbUnit.getDisplayed(levelGate);
                // Worked example: a gate level of -6 dB and a measured -8 dB give -14 dB. With
                // levelMinDB -4 and levelMaxDB 4 the bounds are -10 and -2, so the level is raised
                // to -10. The minimum is applied after the maximum, so it wins if the two bounds
                // cross.
                double levelNewGateDB = levelGateDB + deltaDB;
                // Limit
                if (levelNewGateDB > levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB()) {
                    levelNewGateDB = levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB();
                }
                if (levelNewGateDB < levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB()) {
                    levelNewGateDB = levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB();
                }
                // The clamped level is converted back to the raw amplitude scale expected as a
                // threshold by peak detection.
                double levelNewGate = amplitudeDbUnit.getRaw(levelNewGateDB);

                // Calcul de l'amplitude sur la porte hard finale
                final ISampleData peakData = PeakUtils.computePeakData(
                        digitSignalData,
                        detection,
                        synchroTime + startTimeList.get(shotIndex), synchroTime + endTimeList.get(shotIndex),
                        (float) levelNewGate,
                        threshold.getType(),
                        gain,
                        gateDataAccess.getRefValue());
                // The wrapper reports the peak time minus the synchro time and marks the peak
                // invalid when the synchro time is NaN.
                return new SynchronizedPeakData(synchroTime,peakData);
            } else {
                if (digitSignalData != null) {
                    final ISampleData peakData = PeakUtils.computePeakData(
                            digitSignalData,
                            detection,
                            synchroTime + startTimeList.get(shotIndex), synchroTime + endTimeList.get(shotIndex),
                            (float) threshold.getLevel(),
                            threshold.getType(),
                            gain,
                            gateDataAccess.getRefValue());
                    return new SynchronizedPeakData(synchroTime, peakData);
                } else {
                    // Without a digitized signal for this shot, the stored peak is returned as is,
                    // without re-timing.
                    return gateDataAccess.getPeakData(frameId, shotIndex);
                }
            }
        } else {
            return gateDataAccess.getPeakData(frameId, shotIndex);
        }
    }

    /**
     * Returns the synchronization time, following the chain of synchronizing gates.
     *
     * @param synchroGateId L'ID de porte 'synchroGateId'
     */
    public float getSynchroTime(final int synchroGateId, final int frameId, final int shotIndex) throws IOException {
        // The peak time of the synchronizing gate is added to the synchro time of the gate it is
        // itself synchronized on. The chain ends at gate 31. Example: a peak at 2.0 on a gate
        // synchronized on gate 31, whose peak is at 5.0, gives 7.0.
        final IDataAccess synchronizingGateDataAccess = synchroGateDataAccessMap.get(synchroGateId);
        // Each step reads the synchronizing gate's peak for the same frame and shot as the gate
        // being computed.
        ISampleData peakData = synchronizingGateDataAccess.getPeakData(frameId, shotIndex);
        if (peakData.isValid()) {
            float time = peakData.getTime();
            if ((synchroGateId == 31) || (synchronizingGateDataAccess == null))
                return time;
            else {
                final Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
                // The next link is the synchro id of the synchronizing gate itself, taken from the
                // same salvo.
                int synchroId = GateTools.getSynchroId(rafale, synchroGateId);
                return getSynchroTime(synchroId, frameId, shotIndex) + time;
            }
        } else {
            // NaN also reaches every caller up the recursion through the addition, so one invalid
            // peak in the chain makes the whole time NaN.
            return Float.NaN;
        }

    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {

        final ISignalData digitSignalData = digitGateDataAccess.getSignalData(frameId, shotIndex);
        // Returns null when there is no digitized signal or the thread was interrupted during the
        // read, so callers must accept null.
        if (digitSignalData == null || Thread.currentThread().isInterrupted())
            return null;
        final Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
        int synchroId = GateTools.getSynchroId(rafale, gateId);
        // The signal is re-timed by the synchro time even when the soft gate is off, so both
        // branches below limit it with synchro-relative bounds.
        ISignalData synchronizedDigitSignalData
                = new SynchronizedSignalData(digitGateDataAccess.getTimeStep(), getSynchroTime(synchroId, frameId, shotIndex), digitSignalData);

        if (active) {
            // Keeps only the samples within this shot's soft gate window.
            return synchronizedDigitSignalData.limit(startTimeList.get(shotIndex), endTimeList.get(shotIndex));
        } else {
            // With the soft gate off, the window comes from the stored gate bounds for this shot.
            return synchronizedDigitSignalData.limit(gateDataAccess.getStartTime(shotIndex), gateDataAccess.getEndTime(shotIndex));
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
        if (active)
            return startTimeList.get(shotIndex);
        return gateDataAccess.getStartTime(shotIndex);
    }

    @Override
    public float getEndTime(int shotIndex) {
        if (active)
            return endTimeList.get(shotIndex);
        return gateDataAccess.getEndTime(shotIndex);
    }

    @Override
    public float getTimeStep() {
        return gateDataAccess.getTimeStep();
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
    public float getMaxValue() {
        return gateDataAccess.getMaxValue();
    }

    @Override
    public float getMinValue() {
        return gateDataAccess.getMinValue();
    }

    @Override
    public float getRefValue() {
        return gateDataAccess.getRefValue();
    }

    /**
     * Peak whose value is passed through unchanged and whose time is shifted back by the synchro
     * time; for example, a peak at 12.5 with a synchro time of 7.0 reads 5.5.
     */
    private static class SynchronizedPeakData implements ISampleData {

        private final float synchroTime;
        private final ISampleData peakData;

        public SynchronizedPeakData(float synchroTime, ISampleData peakData) {
            this.synchroTime = synchroTime;
            this.peakData = peakData;
        }

        @Override
        public float getValue() {
            return peakData.getValue();
        }

        @Override
        public float getTime() {
            return peakData.getTime() - synchroTime;
        }

        @Override
        public boolean isValid() {
            return !Float.isNaN(synchroTime) && peakData.isValid();
        }
    }

    /**
     * Regularly sampled view of the digitized signal with the same sample count and values, whose
     * start time and each sample time are shifted back by the synchro time.
     */
    private static class SynchronizedSignalData extends ARegularSignalData implements ISignalData {

        private final float synchroTime;
        private final ISignalData signalData;

        public SynchronizedSignalData(float samplingPeriod, float synchroTime, ISignalData signalData) {
            // The start time is shifted by the same amount as every sample time, so the sample
            // grid stays aligned with the wrapped samples.
            super(signalData.getStartTime() - synchroTime, samplingPeriod, signalData.getSamples().size());
            this.synchroTime = synchroTime;
            this.signalData = signalData;
        }

        @Override
        protected float getSampleValue(int sampleIndex) {
            return signalData.getSamples().get(sampleIndex).getValue();
        }

        @Override
        protected float getSampleTime(int sampleIndex) {
            return signalData.getSamples().get(sampleIndex).getTime() - synchroTime;
        }
    }

    @Override
    public float getMinStartTime()
    {
        if (active){
            // Smallest soft start time over all shots; an empty list yields positive infinity, the
            // starting value of the fold.
            return FloatListTools.accumulate(startTimeList, Float.POSITIVE_INFINITY, Math::min);
        }
        return gateDataAccess.getMinStartTime();
    }

    @Override
    public float getMaxTimeEnd()
    {
        if (active){
            // Largest soft end time over all shots; an empty list yields negative infinity.
            return FloatListTools.accumulate(endTimeList, Float.NEGATIVE_INFINITY, Math::max);
        }
        return gateDataAccess.getMaxTimeEnd();
    }
}
