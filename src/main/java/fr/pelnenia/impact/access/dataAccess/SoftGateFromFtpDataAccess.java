/*
 * Wraps one data source that stores both per-shot signals and full images. Once setSoftGate stores
 * a software gate, it narrows that source to a time window per shot and a distance/depth
 * rectangle. While active, peaks are recomputed from signals with the stored detection, threshold,
 * gain and optional floating gate, images are cropped to the rectangle, and distance and depth
 * echoes are derived from the cropped image; the capability flags then report peak and echo data
 * as available. While inactive, or after resetSoftGate, queries return the source's data
 * unchanged, so signals and images come back uncropped. The active flag and the stored bounds are
 * the state each query reads.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.ISoftGateDataAccess;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoundpathRange;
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

public class SoftGateFromFtpDataAccess implements ISoftGateDataAccess {

    // <editor-fold desc="Members">

    /** The dependent gate data access. */
    private final IDataAccess ftpDataAccess;

    /** Indicate if soft Gate is active */
    private boolean active;

    /** the target range */
    private Range range;

    /** The detection mode. */
    private EnumModeDetection detection;

    /** The threshold. */
    private Threshold threshold;

    /** The gain factor. */
    private float gain;

    /** floatingGate Struct */
    private FloatingGateStruct floatingGateStruct;

    /** the distance range */
    private float startDistance;

    /** the distance range */
    private float endDistance;

    /** the depth range */
    private float startDepth;

    /** the depth range */
    private float endDepth;

    /** List of start time for each shot */
    private FloatList startTimeList;

    /** List of end time for each shot */
    private FloatList endTimeList;

    // </editor-fold>
    // <editor-fold desc="Constructors">

    /**
     * Constructs {@code SoftGateFromFtpDataAccess}.
     */
    public SoftGateFromFtpDataAccess(IDataAccess ftpDataAccess) {
        super();
        // Signals are needed for peaks and images for cropping and echoes; if either is missing,
        // construction fails with UnsupportedOperationException.
        if (!ftpDataAccess.isSignalDataStored() || !ftpDataAccess.isImageDataStored()) {
            throw new UnsupportedOperationException();
        }
        this.ftpDataAccess = ftpDataAccess;
        this.active = false;
    }

    // </editor-fold>
    // <editor-fold desc="IDataAccess implementation">

    @Override
    public boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft,
                               FloatingGateStruct floatingGateStruct, FloatList startTimeList, FloatList endTimeList) {
        // Decibel gain to linear factor, 10^(gainSoft/20): 0 dB gives 1, 20 dB gives 10.
        float gain = (float) Math.pow(10.0, gainSoft / 20.0);
        // Updates only when inactive or when the range, detection, threshold, gain or floating
        // gate struct differs, returning true on update. The time lists are not compared, so a
        // call that changes only the lists while active returns false and keeps the previous
        // lists.
        if (!active || !Pojo.deepEquals(this.range, range) || this.detection != detection
            || !Pojo.deepEquals(this.threshold, threshold)
            || this.gain != gain
                                || !Objects.equals(this.floatingGateStruct, floatingGateStruct)) {
            active = true;
            // Range and threshold are stored as deep clones; the floating gate struct and the time
            // lists are kept as passed.
            this.range = range.deepClone();
            this.detection = detection;
            this.threshold = threshold.deepClone();
            this.gain = gain;
            this.floatingGateStruct = floatingGateStruct;
            // The range type decides which bounds come from the range and which from the source. A
            // DepthRange keeps the source's full distance span, a DistanceAndDepthRange sets both
            // axes, and a SoundpathRange keeps the source's full extent in both axes, leaving the
            // gate to the time lists. Any other type throws UnsupportedOperationException.
            if(range instanceof DepthRange){
                DepthRange depthRange = (DepthRange) range;
                this.startDistance = ftpDataAccess.getStartDistance();
                this.endDistance = ftpDataAccess.getEndDistance();
                this.startDepth = (float) depthRange.getStart();
                this.endDepth = (float) depthRange.getEnd();
            }else if((Object) range instanceof DistanceAndDepthRange){
                DistanceAndDepthRange distanceAndDepthRange = (DistanceAndDepthRange) (Object) range;
                this.startDistance = (float) distanceAndDepthRange.getStartDistance();
                this.endDistance = (float) distanceAndDepthRange.getEndDistance();
                this.startDepth = (float) distanceAndDepthRange.getStartDepth();
                this.endDepth = (float) distanceAndDepthRange.getEndDepth();
            } else if (range instanceof SoundpathRange) {
                this.startDistance = ftpDataAccess.getStartDistance();
                this.endDistance = ftpDataAccess.getEndDistance();
                this.startDepth = ftpDataAccess.getStartDepth();
                this.endDepth = ftpDataAccess.getEndDepth();
            }else{
                throw new UnsupportedOperationException();
            }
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
        // Returns true only when leaving the active state; the stored bounds remain but are
        // ignored.
        if (active) {
            active = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean isPeakDataStored() {
        // Active peaks and echoes are computed here from signals and images, so they are reported
        // available whatever the source stores.
        if (active) {
            return true;
        }
        return ftpDataAccess.isPeakDataStored();
    }

    @Override
    public boolean isSignalDataStored() {
        return true;
    }

    @Override
    public boolean isDistanceEchoDataStored() {
        if (active) {
            return true;
        }
        return ftpDataAccess.isDistanceEchoDataStored();
    }

    @Override
    public boolean isDepthEchoDataStored() {
        if (active) {
            return true;
        }
        return ftpDataAccess.isDepthEchoDataStored();
    }

    @Override
    public boolean isImageDataStored() {
        return true;
    }

    /* *****************************************************************
     * 
     *               Generic methods algorithm part
     * 
     ********************************************************************/
    @Override
    public IntList getFrameIds() {
        return this.ftpDataAccess.getFrameIds();
    }

    @Override
    public int getShotCount() {
        return this.ftpDataAccess.getShotCount();
    }

    @Override
    public int getHorizontalPixelCount() {
        if (active) {
            // Takes the first pixel at or after startDistance (ceil) and the last at or before
            // endDistance (floor), both clamped to the source's pixel range. For a source starting
            // at 0 with step 0.5 and 100 pixels, a gate from 1.2 to 3.0 gives indices 3 and 6, so
            // 4 pixels. A gate narrower than a step, such as 1.1 to 1.2, gives indices 3 and 2, so
            // 0.
            int startIdX = MathUtil.clamp((int) Math.ceil((startDistance - this.ftpDataAccess.getStartDistance()) / this.ftpDataAccess.getDistanceStep()), 0, this.ftpDataAccess.getHorizontalPixelCount() - 1);
            int endIdX = MathUtil.clamp((int) Math.floor((endDistance - this.ftpDataAccess.getStartDistance()) / this.ftpDataAccess.getDistanceStep()), 0, this.ftpDataAccess.getHorizontalPixelCount() - 1);

            return endIdX - startIdX + 1;
        }
        else {
            return this.ftpDataAccess.getHorizontalPixelCount();
        }
    }

    @Override
    public int getVerticalPixelCount() {
        if (active) {
            // Same ceil/floor and clamping as the horizontal count, applied to depth with the
            // source's depth origin, step and vertical pixel count.
            int startIdY = MathUtil.clamp((int) Math.ceil((startDepth - this.ftpDataAccess.getStartDepth()) / this.ftpDataAccess.getDepthStep()), 0, this.ftpDataAccess.getVerticalPixelCount() - 1);
            int endIdY = MathUtil.clamp((int) Math.floor((endDepth - this.ftpDataAccess.getStartDepth()) / this.ftpDataAccess.getDepthStep()), 0, this.ftpDataAccess.getVerticalPixelCount() - 1);

            return endIdY - startIdY + 1;
        }
        else {
            return this.ftpDataAccess.getVerticalPixelCount();
        }
    }

    @Override
    public float getTimer(int frameId) throws IOException {
        return this.ftpDataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {

        return this.ftpDataAccess.getCoders(frameId);
    }

    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        // The active path mirrors the digitized soft gate: it recomputes from this shot's signal
        // within its soft time window and falls back to the source's own peak when the signal is
        // null. shotIndex must be valid for both time lists.
        if (active) {
            ISignalData signalData = ftpDataAccess.getSignalData(frameId, shotIndex);
            if(signalData == null){
                return this.ftpDataAccess.getPeakData(frameId, shotIndex);
            }

            if (floatingGateStruct != null && floatingGateStruct.getFloatingGate() != null
                && floatingGateStruct.getFloatingGate().isActivation()) {
                // First pass: the window maximum with PIC_MAX and level 0, scaled by gain, gives
                // the amplitude the floating gate follows.
                ISampleData dataPeak = PeakUtils.computePeakData(signalData, EnumModeDetection.PIC_MAX,
                    startTimeList.get(shotIndex), endTimeList.get(shotIndex), 0, threshold.getType(),
                    gain, ftpDataAccess.getRefValue());
                double amplitude = dataPeak.getValue() * gain;
                // calcul delta
                // calcul amplitude Db
                double deltaDB = 20 * Math.log10(Math.abs(amplitude / floatingGateStruct.getThresholdRef()));
                // calcul levelGateDB
                double levelGateDB = 20 * Math.log10(Math.abs(threshold.getLevel() / floatingGateStruct.getThresholdRef()));
                // Amplitude and base level are each converted to dB against thresholdRef as
                // 20·log10(|x/ref|), added, then bounded to base + levelMinDB and base +
                // levelMaxDB. With ref 1, level 0.5 (about -6.02 dB) and amplitude 2 (about +6.02
                // dB), the sum is about 0 dB; with levelMaxDB 3 it is clamped to about -3.02 dB. A
                // zero amplitude gives negative infinity and lands on the lower bound.
                double levelNewGateDB = levelGateDB + deltaDB;
                if (levelNewGateDB > (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB())) {
                    levelNewGateDB = (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMaxDB());
                }
                if (levelNewGateDB < (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB())) {
                    levelNewGateDB = (levelGateDB + floatingGateStruct.getFloatingGate().getLevelMinDB());
                }
                // Converts the dB level back to a raw level relative to thresholdRef: -3.02 dB
                // with ref 1 gives about 0.707. The second pass then uses the configured detection
                // mode with this level.
                double levelNewGate = Math.pow(10, levelNewGateDB / 20) * floatingGateStruct.getThresholdRef();
                return PeakUtils.computePeakData(signalData, detection, startTimeList.get(shotIndex),
                    endTimeList.get(shotIndex), (float) levelNewGate, threshold.getType(), gain,
                    ftpDataAccess.getRefValue());
            }

            // No floating gate: the configured threshold level is used directly.
            return PeakUtils.computePeakData(signalData, detection, startTimeList.get(shotIndex),
                endTimeList.get(shotIndex), (float) threshold.getLevel(), threshold.getType(), gain,
                ftpDataAccess.getRefValue());
        }
        else {
            return this.ftpDataAccess.getPeakData(frameId, shotIndex);
        }
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        // A null signal passes through in both modes; only an active gate crops it to the shot's
        // soft window, otherwise the full signal is returned.
        ISignalData signalData = ftpDataAccess.getSignalData(frameId, shotIndex);
        if(signalData == null){
            return null;
        }
        if(active){
            return signalData.limit(startTimeList.get(shotIndex), endTimeList.get(shotIndex));
        }
        return signalData;
    }

    @Override
    public IEchoData getDistanceEchoData(int frameId) throws IOException {
        if(active){
            // limit takes coordinates measured from the source's origin, so the stored absolute
            // bounds are shifted by the source's start distance and start depth.
            float startHorizontalCoord = startDistance - this.ftpDataAccess.getStartDistance();
            float endHorizontalCoord = endDistance - this.ftpDataAccess.getStartDistance();
            float startVerticalCoord = startDepth - this.ftpDataAccess.getStartDepth();
            float endVerticalCoord = endDepth - this.ftpDataAccess.getStartDepth();
            IImageData imageData = ftpDataAccess.getImageData(frameId);
            if(imageData == null){
                return null;
            }
            IImageData limitedImageData = imageData.limit(startHorizontalCoord, endHorizontalCoord, startVerticalCoord, endVerticalCoord);

            // Echo values come from the cropped image with the stored detection, the fixed
            // threshold level and the gain; the floating gate is not applied here. The distance
            // variant uses row echoes and the depth variant column echoes.
            return PeakUtils.computeRowEchoData(limitedImageData, detection, (float) threshold.getLevel(), threshold.getType(), gain, this.getRefValue());
        }else{
            return this.ftpDataAccess.getDistanceEchoData(frameId);
        }
    }

    @Override
    public IEchoData getDepthEchoData(int frameId) throws IOException {
        if(active){
            float startHorizontalCoord = startDistance - this.ftpDataAccess.getStartDistance();
            float endHorizontalCoord = endDistance - this.ftpDataAccess.getStartDistance();
            float startVerticalCoord = startDepth - this.ftpDataAccess.getStartDepth();
            float endVerticalCoord = endDepth - this.ftpDataAccess.getStartDepth();
            IImageData imageData = ftpDataAccess.getImageData(frameId);
            if(imageData == null){
                return null;
            }
            IImageData limitedImageData = imageData.limit(startHorizontalCoord, endHorizontalCoord, startVerticalCoord, endVerticalCoord);

            // Column echoes over the same crop as getDistanceEchoData.
            return PeakUtils.computeColumnEchoData(limitedImageData, detection, (float) threshold.getLevel(), threshold.getType(), gain, this.getRefValue());
        }else {
            return this.ftpDataAccess.getDepthEchoData(frameId);
        }
    }

    @Override
    public IImageData getImageData(int frameId) throws IOException {
        // The image is fetched first, so a missing frame gives null in both modes.
        IImageData imageData = ftpDataAccess.getImageData(frameId);
        if(imageData == null){
            return null;
        }
        if(active){
            float startHorizontalCoord = startDistance - this.ftpDataAccess.getStartDistance();
            float endHorizontalCoord = endDistance - this.ftpDataAccess.getStartDistance();
            float startVerticalCoord = startDepth - this.ftpDataAccess.getStartDepth();
            float endVerticalCoord = endDepth - this.ftpDataAccess.getStartDepth();
            // Same origin-relative crop as the echo methods.
            return imageData.limit(startHorizontalCoord, endHorizontalCoord, startVerticalCoord, endVerticalCoord);
        }else{
            return imageData;
        }
    }

    @Override
    public float getStartTime(int shotIndex) {
        if (active) {
            return startTimeList.get(shotIndex);
        }
        else {
            return this.ftpDataAccess.getStartTime(shotIndex);
        }
    }

    @Override
    public float getEndTime(int shotIndex) {
        if (active) {
            return endTimeList.get(shotIndex);
        }
        else {
            return this.ftpDataAccess.getEndTime(shotIndex);
        }
    }

    @Override
    public float getTimeStep() {
        return this.ftpDataAccess.getTimeStep();
    }

    @Override
    public float getStartDistance() {
        if (active) {
            // Returns the bound fixed by setSoftGate; for a SoundpathRange or DepthRange this is
            // the source's start distance as read at that call.
            return startDistance;
        }
        else {
            return this.ftpDataAccess.getStartDistance();
        }
    }

    @Override
    public float getEndDistance() {
        if (active) {
            return endDistance;
        }
        else {
            return this.ftpDataAccess.getEndDistance();
        }
    }

    @Override
    public float getDistanceStep() {
        // Steps are the same in both modes; the gate changes only the extents.
        return this.ftpDataAccess.getDistanceStep();
    }

    @Override
    public float getStartDepth() {
        if (active) {
            return startDepth;
        }
        else {
            return this.ftpDataAccess.getStartDepth();
        }
    }

    @Override
    public float getEndDepth() {
        if (active) {
            return endDepth;
        }
        else {
            return this.ftpDataAccess.getEndDepth();
        }
    }

    @Override
    public float getDepthStep() {
        return this.ftpDataAccess.getDepthStep();
    }

    @Override
    public float getMaxValue() {
        return this.ftpDataAccess.getMaxValue();
    }

    @Override
    public float getMinValue() {
        return this.ftpDataAccess.getMinValue();
    }

    @Override
    public float getRefValue() {
        // Also serves as the reference value passed to echo computation while active.
        return this.ftpDataAccess.getRefValue();
    }

    @Override
    public float getMinStartTime() {
        if (active) {
            // Earliest soft start across shots, min-folded from positive infinity.
            return FloatListTools.accumulate(startTimeList, Float.POSITIVE_INFINITY, Math::min);
        }
        else {
            return this.ftpDataAccess.getMinStartTime();
        }
    }

    @Override
    public float getMaxTimeEnd() {
        if (active) {
            // Latest soft end across shots, max-folded from negative infinity.
            return FloatListTools.accumulate(endTimeList, Float.NEGATIVE_INFINITY, Math::max);
        }
        else {
            return this.ftpDataAccess.getMaxTimeEnd();
        }
    }
    // </editor-fold>
}
