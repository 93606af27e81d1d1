/*
 * Exposes one gate of one salvo from frame-based acquisition storage as an IDataAccess, serving
 * per-shot peak samples and per-shot signal curves frame by frame, plus trigger timer and coder
 * values. The constructor records the shot count, the per-shot time windows and which data kinds
 * the frame info reports as stored. It builds per-thread buffer holders only for those kinds. Each
 * data getter takes the calling thread's buffer, rereads it only when the requested frame differs
 * from the one it holds, and wraps the frame data in a view that divides raw amplitudes by the
 * conventional or phased-array summed reference value. Distance, depth and image queries throw
 * UnsupportedOperationException.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.tools.FloatListTools;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.hal.access.buffer.PeakDataPartBuffer;
import fr.m2m.hal.access.buffer.PeakEchoDataPartBuffer;
import fr.m2m.hal.access.buffer.SignalDataPartBuffer;

import java.io.IOException;

public class GateDataAccess implements IDataAccess {
    private final IFrameAccess frameAccess;
    private final TriggerCacheAccess triggerAccess;
    private final int shotCount;
    private final HardwareInfoProperties hwProperties;
    private final boolean conventional;
    private final int salvoId;
    private final int gateId;
    /**
     * Per-shot time windows indexed by shot index, copied from the lists given. Peak times and
     * signal curves are offset from startTimes[shotIndex].
     */
    private final float[] startTimes;
    private final float[] endTimes;
    /**
     * Smallest start and largest end over all shots, computed once. For example, starts {2.0, 1.5,
     * 3.0} give 1.5.
     */
    private final float minStartTime;
    private final float maxEndTime;
    private final float samplingPeriod;
    /**
     * Stored signal samples are spaced by samplingPeriod times this factor: a period of 0.01 with
     * factor 4 gives 0.04. Peak sample indices use the plain sampling period.
     */
    private final int compressionFactor;
    private final boolean peakDataStored;
    private final boolean peakEchoDataStored;
    private final boolean signalDataStored;

    /**
     * Each thread keeps its own buffers, each with its own current frame, so a read by one thread
     * does not replace the frame another thread is holding. A holder is null when its data kind is
     * not stored, which is why the getters test the stored flags before calling get.
     */
    private final ThreadLocal<PeakDataPartBuffer[]> peakDataPartBuffersLocal;
    private final ThreadLocal<PeakEchoDataPartBuffer> peakEchoDataPartBufferLocal;
    private final ThreadLocal<SignalDataPartBuffer[]> signalDataPartBuffersLocal;

    public GateDataAccess(IFrameAccess frameAccess, TriggerCacheAccess triggerAccess, HardwareInfoProperties hwProperties,
                          boolean conventional, int salvoId, int gateId, FloatList startTimes, FloatList endTimes,
                          float samplingPeriod, int compressionFactor) {
        this.frameAccess = frameAccess;
        this.triggerAccess = triggerAccess;
        // Sizes the per-shot buffer arrays and bounds the valid shotIndex range for the getters.
        this.shotCount = frameAccess.getFrameInfo().getShotCount(salvoId);
        this.hwProperties = hwProperties;
        this.conventional = conventional;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.startTimes = FloatListTools.copy(startTimes);
        this.endTimes = FloatListTools.copy(endTimes);
        this.minStartTime = FloatListTools.accumulate(startTimes, Math::min);
        this.maxEndTime = FloatListTools.accumulate(endTimes, Math::max);
        this.samplingPeriod = samplingPeriod;
        this.compressionFactor = compressionFactor;

        this.peakDataStored = frameAccess.getFrameInfo().hasPeakData(salvoId, gateId);
        if (peakDataStored) {
            // initialValue runs the first time a given thread calls get and creates one peak
            // buffer per shot for that thread.
            peakDataPartBuffersLocal = new ThreadLocal<PeakDataPartBuffer[]>() {
                @Override
                protected PeakDataPartBuffer[] initialValue() {
                    PeakDataPartBuffer[] peakDataPartBuffers = new PeakDataPartBuffer[shotCount];
                    for (int shotIndex = 0; shotIndex < shotCount; shotIndex++)
                        peakDataPartBuffers[shotIndex] = new PeakDataPartBuffer(frameAccess, salvoId, gateId, shotIndex);
                    return peakDataPartBuffers;
                }
            };
        } else
            peakDataPartBuffersLocal = null;

        this.peakEchoDataStored = frameAccess.getFrameInfo().hasPeakEchoData(salvoId, gateId);
        if (this.peakEchoDataStored) {
            // Peak echo data uses a single buffer per thread rather than one per shot. One frame
            // of it covers every shot, and the views below index it by shotIndex.
            peakEchoDataPartBufferLocal = new ThreadLocal<PeakEchoDataPartBuffer>() {
                @Override
                protected PeakEchoDataPartBuffer initialValue() {
                    return new PeakEchoDataPartBuffer(frameAccess, salvoId, gateId);
                }
            };
        } else
            peakEchoDataPartBufferLocal = null;

        this.signalDataStored = frameAccess.getFrameInfo().hasSignalData(salvoId, gateId);
        if (this.signalDataStored) {
            // One signal buffer per shot per thread, created with the compression factor so each
            // buffer reads the compressed curve.
            signalDataPartBuffersLocal = new ThreadLocal<SignalDataPartBuffer[]>() {
                @Override
                protected SignalDataPartBuffer[] initialValue() {
                    SignalDataPartBuffer[] signalDataPartBuffers = new SignalDataPartBuffer[shotCount];
                    for (int shotIndex = 0; shotIndex < shotCount; shotIndex++)
                        signalDataPartBuffers[shotIndex] = new SignalDataPartBuffer(frameAccess, salvoId, gateId, compressionFactor, shotIndex);
                    return signalDataPartBuffers;
                }
            };
        } else
            signalDataPartBuffersLocal = null;

    }

    @Override
    public boolean isPeakDataStored() {
        // True if either peak format is stored. getPeakData prefers peak echo data when both are
        // present.
        return peakDataStored || peakEchoDataStored;
    }

    @Override
    public boolean isSignalDataStored() {
        return signalDataStored;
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
        // A live view: size, get and contains query frameAccess on every call, so the list tracks
        // frames as they become available without being rebuilt.
        return new IntList() {
            @Override
            public int size() {
                return frameAccess.getAvailableFrameCount();
            }

            @Override
            public int get(int index) {
                return frameAccess.getAvailableFrameId(index);
            }

            public boolean contains(int id) {
                return frameAccess.isFrameAvailable(id);
            }
        };
    }

    @Override
    public int getShotCount() {
        return shotCount;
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
        // Timer and coder values come from the trigger cache, not from the gate buffers.
        return triggerAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {
        return triggerAccess.getCoders(frameId);
    }

    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        if (peakEchoDataStored) {
            PeakEchoDataPartBuffer peakEchoDataPartBuffer = peakEchoDataPartBufferLocal.get();
            // Reads only when the frame changes, so consecutive calls for different shots of the
            // same frame reuse a single read.
            if (peakEchoDataPartBuffer.getCurrentFrameId() != frameId)
                peakEchoDataPartBuffer.read(frameId);
            // An interrupted thread gets null instead of data, so callers must handle a null
            // result.
            if (Thread.currentThread().isInterrupted())
                return null;
            IFrameExtractor.IEchoData peakEchoData = (IFrameExtractor.IEchoData) peakEchoDataPartBuffer.getCurrentFrameData();
            return new ISampleData() {
                @Override
                public boolean isValid() {
                    return peakEchoData.isValid(shotIndex);
                }

                @Override
                public float getValue() {
                    // Raw amplitudes are divided by the reference matching the acquisition mode.
                    // For example, a raw 512 with reference 1024 gives 0.5. Invalid samples report
                    // 0.
                    if (peakEchoData.isValid(shotIndex)) {
                        if (conventional)
                            return peakEchoData.getValue(shotIndex) / (float)hwProperties.getConvAmplitudeRefValue();
                        else
                            return peakEchoData.getValue(shotIndex) / (float)hwProperties.getPASumAmplitudeRefValue();
                    } else
                        return 0f;
                }

                @Override
                public float getTime() {
                    if (peakEchoData.isValid(shotIndex)) {
                        // Time is the shot's start plus the sample index times the sampling
                        // period. For example, start 10.0, period 0.02 and index 50 give 11.0.
                        return startTimes[shotIndex] + samplingPeriod * peakEchoData.getSampleIndex(shotIndex);
                    } else {
                        // For invalid samples, NaN marks a synchro loss and positive infinity
                        // marks any other invalid case, so callers can tell the two apart.
                        if (peakEchoData.isSynchroLoss(shotIndex))
                            return Float.NaN;
                        return Float.POSITIVE_INFINITY;
                    }
                }
            };
        } else if (peakDataStored) {
            PeakDataPartBuffer[] peakDataPartBuffers = peakDataPartBuffersLocal.get();
            // Plain peak data keeps one buffer per shot, so shotIndex selects the buffer and the
            // frame data itself takes no shot argument.
            PeakDataPartBuffer peakDataPartBuffer = peakDataPartBuffers[shotIndex];
            if (peakDataPartBuffer.getCurrentFrameId() != frameId)
                peakDataPartBuffer.read(frameId);
            if (Thread.currentThread().isInterrupted())
                return null;
            IFrameExtractor.IPeakData peakData = (IFrameExtractor.IPeakData) peakDataPartBuffer.getCurrentFrameData();
            return new ISampleData() {
                @Override
                public boolean isValid() {
                    return peakData.isValid();
                }

                @Override
                public float getValue() {
                    if (peakData.isValid()) {
                        if (conventional)
                            return peakData.getValue() / (float) hwProperties.getConvAmplitudeRefValue();
                        else
                            return peakData.getValue() / (float) hwProperties.getPASumAmplitudeRefValue();
                    } else
                        return 0f;
                }

                @Override
                public float getTime() {
                    // Same time rule as the echo view: the shot's start plus sampleIndex times
                    // samplingPeriod, with NaN for synchro loss and infinity otherwise.
                    if (peakData.isValid())
                        return startTimes[shotIndex] + samplingPeriod * peakData.getSampleIndex();
                    else {
                        if (peakData.isSynchroLoss())
                            return Float.NaN;
                        return Float.POSITIVE_INFINITY;
                    }
                }
            };
        } else
            throw new UnsupportedOperationException("No peak echo data stored !");
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        if (signalDataStored) {
            SignalDataPartBuffer[] signalDataPartBuffers = signalDataPartBuffersLocal.get();
            // Each shot has its own buffer, and it is reread only when that shot's buffer holds a
            // different frame.
            SignalDataPartBuffer signalDataPartBuffer = signalDataPartBuffers[shotIndex];
            if (signalDataPartBuffer.getCurrentFrameId() != frameId)
                signalDataPartBuffer.read(frameId);
            if (Thread.currentThread().isInterrupted())
                return null;
            IFrameExtractor.ICurveData signalData = (IFrameExtractor.ICurveData) signalDataPartBuffer.getCurrentFrameData();
            // The curve starts at the shot's start time with spacing samplingPeriod times
            // compressionFactor, the same step getTimeStep reports. The sample count comes from
            // the frame read.
            return new ARegularSignalData(startTimes[shotIndex], samplingPeriod * compressionFactor, signalData.getSampleCount()) {
                @Override
                protected float getSampleValue(int sampleIndex) {
                    // Each sample is scaled on demand when requested, not converted up front.
                    if (conventional)
                        return signalData.getValue(sampleIndex) / (float)hwProperties.getConvAmplitudeRefValue();
                    else
                        return signalData.getValue(sampleIndex) / (float)hwProperties.getPASumAmplitudeRefValue();
                }
            };
        } else
            throw new UnsupportedOperationException("No signal data stored !");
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
        return startTimes[shotIndex];
    }

    @Override
    public float getEndTime(int shotIndex) {
        return endTimes[shotIndex];
    }

    @Override
    public float getTimeStep() {
        // Matches the spacing used for signal curves. For example, a factor of 2 with a period of
        // 0.05 gives 0.1.
        return compressionFactor * samplingPeriod;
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
        // The bound is expressed in reference units, the same scaling applied to sample values.
        // For example, a maximum of 2048 over a reference of 1024 gives 2.0.
        if (conventional)
            return (float)(hwProperties.getConvAmplitudeMaxValue() / hwProperties.getConvAmplitudeRefValue());
        else
            return (float)(hwProperties.getPASumAmplitudeMaxValue() / hwProperties.getPASumAmplitudeRefValue());
    }

    @Override
    public float getMinValue() {
        // Minimum bound scaled by the same reference as the values, so it is comparable with
        // getValue results.
        if (conventional)
            return (float)(hwProperties.getConvAmplitudeMinValue() / hwProperties.getConvAmplitudeRefValue());
        else
            return (float)(hwProperties.getPASumAmplitudeMinValue() / hwProperties.getPASumAmplitudeRefValue());
    }

    @Override
    public float getRefValue() {
        // Values are already divided by the hardware reference, so the reference in these units is
        // 1.
        return 1f;
    }

    @Override
    public float getMinStartTime() {
        // Earliest start over all shots, fixed at construction.
        return minStartTime;
    }

    @Override
    public float getMaxTimeEnd() {
        // Latest end over all shots, fixed at construction.
        return maxEndTime;
    }
}
