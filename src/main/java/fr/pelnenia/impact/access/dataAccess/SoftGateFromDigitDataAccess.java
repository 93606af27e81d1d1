/*
 * Wraps two data sources, one holding digitized signals and one holding precomputed gate peaks.
 * Once setSoftGate stores a software gate, it recomputes peaks and crops signals from the
 * digitized signals, using per-shot start and end times, a detection mode, a threshold, a gain and
 * an optional floating gate. Until the gate is set, or after resetSoftGate, peak, timing and
 * geometry queries pass straight to the gate source. The active flag and the stored gate
 * parameters are the state every query reads, so setSoftGate must run before the soft values take
 * effect. Pixel, image and echo queries throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.common.util.units.AmplitudeDbUnit;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ISoftGateDataAccess;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;
import java.util.Objects;

public class SoftGateFromDigitDataAccess implements ISoftGateDataAccess {

    // <editor-fold desc="Members">

    /** The dependent digit gate data access. */
    private final IDataAccess digitGateDataAccess;

    /** The dependent gate data access. */
    private final IDataAccess gateDataAccess;

    /** Indicate if soft Gate is active */
    private boolean active;

    /** List of start time for each shot */
    private FloatList startTimeList;

    /** List of end time for each shot */
    private FloatList endTimeList;

    /** The detection mode. */
    private EnumModeDetection detection;

    /** The threshold. */
    private Threshold threshold;

    /** The gain factor. */
    private float gain;

    /** floatingGate Struct */
    private FloatingGateStruct floatingGateStruct;

    // </editor-fold>
    // <editor-fold desc="Constructors">

    /**
     * Constructs {@code SoftGateFromDigitDataAccess}.
     */
    public SoftGateFromDigitDataAccess(IDataAccess digitGateDataAccess, IDataAccess gateDataAccess) {
        super();
        // The soft gate needs samples to recompute from, and the fallback path needs ready peaks,
        // so both capabilities are checked up front; if either is missing, construction fails with
        // UnsupportedOperationException.
        if (!digitGateDataAccess.isSignalDataStored() || !gateDataAccess.isPeakDataStored()) {
            throw new UnsupportedOperationException();
        }
        this.digitGateDataAccess = digitGateDataAccess;
        this.gateDataAccess = gateDataAccess;
        // Starts inactive, so every query forwards to the gate source until setSoftGate is called.
        this.active = false;
    }

    // </editor-fold>
    // <editor-fold desc="IDataAccess implementation">

    @Override
    public boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft, FloatingGateStruct floatingGateStruct, FloatList startTimeList, FloatList endTimeList) {
        // Converts the gain from decibels to a linear amplitude factor, 10^(gainSoft/20): 0 dB
        // gives 1, 20 dB gives 10 and 6 dB gives about 1.995.
        float gain = (float) Math.pow(10.0, gainSoft / 20.0);
        // Stores the parameters only when the gate is inactive or a compared value differs, and
        // returns whether anything changed so callers can skip a refresh on false. The range
        // argument takes no part here; the time lists bound the gate instead. The lists, threshold
        // and floating gate struct are kept by reference, not copied.
        if (!active || !Objects.equals(this.startTimeList, startTimeList) || !Objects.equals(this.endTimeList, endTimeList)
                || this.detection != detection
            || !Pojo.deepEquals(this.threshold, threshold)
            || this.gain != gain
                || !Objects.equals(this.floatingGateStruct, floatingGateStruct)) {
            active = true;
            this.detection = detection;
            this.threshold = threshold;
            this.gain = gain;
            this.floatingGateStruct = floatingGateStruct;
            this.startTimeList = startTimeList;
            this.endTimeList = endTimeList;
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean resetSoftGate() {
        // Returns true only on the transition from active to inactive; the stored parameters are
        // kept but ignored until the next setSoftGate.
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

    /* *****************************************************************
     * 
     *               Generic methods algorithm part
     * 
     ********************************************************************/
    @Override
    public IntList getFrameIds() {
        return this.gateDataAccess.getFrameIds();
    }

    @Override
    public int getShotCount() {
        return this.gateDataAccess.getShotCount();
    }

    @Override
    public int getHorizontalPixelCount() {
        // This access provides no pixel geometry, so both pixel counts throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getVerticalPixelCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getTimer(int frameId) throws IOException {
        return this.gateDataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {

        return this.gateDataAccess.getCoders(frameId);
    }

    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        // Active path: peaks are rebuilt from this shot's digitized signal, windowed by the shot's
        // entries in startTimeList and endTimeList, so shotIndex must be within both lists.
        if (active) {
            ISignalData signalData = digitGateDataAccess.getSignalData(frameId, shotIndex);
            // With no signal for this shot there is nothing to recompute, so the precomputed gate
            // peak is returned instead.
            if(signalData == null){
                return this.gateDataAccess.getPeakData(frameId, shotIndex);
            }

            // Floating gate: the threshold level is shifted by the peak amplitude measured in the
            // window, converted with an AmplitudeDbUnit built on the struct's reference threshold.
            if (floatingGateStruct != null && floatingGateStruct.getFloatingGate() != null
                    && floatingGateStruct.getFloatingGate().isActivation()) {
                // The first pass finds the window maximum with PIC_MAX and a level of 0, whatever
                // the configured detection mode; its value is then scaled by gain.
                ISampleData dataPeak = PeakUtils.computePeakData(signalData, EnumModeDetection.PIC_MAX,
                        startTimeList.get(shotIndex), endTimeList.get(shotIndex), 0, threshold.getType(),
                        gain, gateDataAccess.getRefValue());
                double amplitude = dataPeak.getValue() * gain;
                // calcul delta
                AmplitudeDbUnit amplitudeDbUnit = new AmplitudeDbUnit(floatingGateStruct.getThresholdRef());
                double deltaDB = amplitudeDbUnit.getDisplayed(amplitude);
                // calcul nouveau levelGate
                double levelGate = threshold.getLevel();
                double levelGateDB = amplitudeDbUnit.getDisplayed(levelGate);
                // The new level adds the measured delta to the base level in that unit and is then
                // bounded to base + levelMinDB and base + levelMaxDB. For example, base 10, delta
                // 8, max 6 and min -6 give 18, clamped to 16. The max bound is applied first, so
                // if levelMinDB exceeds levelMaxDB the min bound wins.
                double levelNewGateDB = levelGateDB + deltaDB;
                if (levelNewGateDB > (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB())) {
                    levelNewGateDB = (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB());
                }
                if (levelNewGateDB < (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB())) {
                    levelNewGateDB = (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB());
                }
                // Converted back to a raw level, which serves as the threshold for the second pass
                // using the configured detection mode.
                double levelNewGate = amplitudeDbUnit.getRaw(levelNewGateDB);

                return PeakUtils.computePeakData(signalData, detection, startTimeList.get(shotIndex),
                        endTimeList.get(shotIndex), (float) levelNewGate, threshold.getType(), gain,
                        gateDataAccess.getRefValue());
            }

            // Plain soft gate: same window and gain, with the configured threshold level used as
            // is.
            return PeakUtils.computePeakData(signalData, detection, startTimeList.get(shotIndex),
                    endTimeList.get(shotIndex), (float) threshold.getLevel(), threshold.getType(), gain,
                    gateDataAccess.getRefValue());
        }
        else {
            return this.gateDataAccess.getPeakData(frameId, shotIndex);
        }
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        // Signals are always cropped to a time window: the shot's soft window when active,
        // otherwise the gate source's own window for that shot. A missing signal yields null in
        // both cases.
        if(active) {
            ISignalData signal = digitGateDataAccess.getSignalData(frameId, shotIndex);
            if (signal != null) {
                return signal.limit(startTimeList.get(shotIndex), endTimeList.get(shotIndex));

            }
            return null;
        }else{
            ISignalData signal = digitGateDataAccess.getSignalData(frameId, shotIndex);
            if (signal != null) {
                return signal.limit(this.gateDataAccess.getStartTime(shotIndex), this.gateDataAccess.getEndTime(shotIndex));
            }
            return null;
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
        // The per-shot window follows the mode: the soft lists when active, the gate source
        // otherwise.
        if (active) {
            return startTimeList.get(shotIndex);
        }
        else {
            return this.gateDataAccess.getStartTime(shotIndex);
        }
    }

    @Override
    public float getEndTime(int shotIndex) {
        if (active) {
            return endTimeList.get(shotIndex);
        }
        else {
            return this.gateDataAccess.getEndTime(shotIndex);
        }
    }

    @Override
    public float getTimeStep() {
        // The time step always comes from the digitized source, since soft-gated signals are its
        // samples.
        return this.digitGateDataAccess.getTimeStep();
    }

    @Override
    public float getStartDistance() {
        if (active) {
            // The soft gate here is defined only in time, so every distance and depth bound or
            // step reads NaN while it is active.
            return Float.NaN;
        }
        else {
            return this.gateDataAccess.getStartDistance();
        }
    }

    @Override
    public float getEndDistance() {
        if (active) {
            return Float.NaN;
        }
        else {
            return this.gateDataAccess.getEndDistance();
        }
    }

    @Override
    public float getDistanceStep() {
        if (active) {
            return Float.NaN;
        }
        else {
            return this.gateDataAccess.getDistanceStep();
        }
    }

    @Override
    public float getStartDepth() {
        if (active) {
            return Float.NaN;
        }
        else {
            return this.gateDataAccess.getStartDepth();
        }
    }

    @Override
    public float getEndDepth() {
        if (active) {
            return Float.NaN;
        }
        else {
            return this.gateDataAccess.getEndDepth();
        }
    }

    @Override
    public float getDepthStep() {
        if (active) {
            return Float.NaN;
        }
        else {
            return this.gateDataAccess.getDepthStep();
        }
    }

    @Override
    public float getMaxValue() {
        // Value limits and the reference value come from the gate source in both modes.
        return this.gateDataAccess.getMaxValue();
    }

    @Override
    public float getMinValue() {
        return this.gateDataAccess.getMinValue();
    }

    @Override
    public float getRefValue() {
        return this.gateDataAccess.getRefValue();
    }

    @Override
    public float getMinStartTime() {
        if (active) {
            // Folds the start list with min, seeded with positive infinity, so the earliest soft
            // start across shots is returned.
            return FloatListTools.accumulate(startTimeList, Float.POSITIVE_INFINITY, Math::min);
        }
        else {
            return this.gateDataAccess.getMinStartTime();
        }
    }

    @Override
    public float getMaxTimeEnd() {
        if (active) {
            // Mirror of getMinStartTime: max over the end list, seeded with negative infinity.
            return FloatListTools.accumulate(endTimeList, Float.NEGATIVE_INFINITY, Math::max);
        }
        else {
            return this.gateDataAccess.getMaxTimeEnd();
        }
    }
    // </editor-fold>
}
