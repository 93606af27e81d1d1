package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularRowEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.TriggerCacheAccess;
import fr.m2m.hal.access.buffer.ImageDataPartBuffer;
import fr.m2m.hal.access.buffer.ProfileDataPartBuffer;

import java.io.IOException;

/**
 * Data access used to read Atfm Profil.
 */
public class AtfmProfilDataAccess implements IDataAccess {

    /**
     * Frame access that supplies the raw frames; both per-thread buffers read from it.
     */
    private final IFrameAccess frameAccess;
    private final TriggerCacheAccess triggerAccess;
    private final HardwareInfoProperties hwProperties;

    private final float distanceStart;
    private final float distanceEnd;
    private final float depthStart;
    private final float depthEnd;

    private final int columnCount;
    private final int rowCount;

    private final float horizontalStep;
    private final float verticalStep;

    private final float waterHeight;
    private final float specimenSpeed;

    /**
     * Start time and time step of the signals, derived once in the constructor from depthStart and
     * verticalStep.
     */
    private float t0;
    private float dt;

    private final boolean imageDataStored;
    private final boolean profileDataStored;

    /**
     * These buffers are null when the matching data is not stored. Every reader checks the stored
     * flag first and throws, so the null is never dereferenced.
     */
    private final ThreadLocal<ImageDataPartBuffer> imageDataPartBufferLocal;
    private final ThreadLocal<ProfileDataPartBuffer> profileDataPartBufferLocal;

    /**
     * AtfmProfilDataAccess constructor.
     * @param frameAccess Frame access used to read raw data.
     * @param triggerAccess Trigger access used to read additional data.
     * @param hwProperties Hardware properties.
     * @param salvoId Salvo id of the image.
     * @param imageId Image id.
     * @param distanceStart Start distance.
     * @param distanceEnd End distance.
     * @param depthStart Start depth.
     * @param depthEnd End depth.
     * @param columnCount Column count.
     * @param rowCount Row count.
     * @param waterHeight Water height.
     * @param specimenSpeed Ultrasounds speed in specimen.
     */
    public AtfmProfilDataAccess(IFrameAccess frameAccess, TriggerCacheAccess triggerAccess
            , HardwareInfoProperties hwProperties, int salvoId, int imageId, float distanceStart, float distanceEnd
            , float depthStart, float depthEnd, int columnCount, int rowCount, float waterHeight, float specimenSpeed) {
        this.frameAccess = frameAccess;
        this.triggerAccess = triggerAccess;
        this.hwProperties = hwProperties;

        this.distanceStart = distanceStart;
        this.distanceEnd = distanceEnd;
        this.depthStart = depthStart;
        this.depthEnd = depthEnd;

        this.columnCount = columnCount;
        this.rowCount = rowCount;

        this.waterHeight = waterHeight;
        this.specimenSpeed = specimenSpeed;

        // The first and last columns sit exactly on distanceStart and distanceEnd, so there are
        // columnCount - 1 intervals. For example, 0 to 100 over 11 columns gives a step of 10. A
        // columnCount of 1 divides by zero and yields Infinity or NaN.
        horizontalStep = (distanceEnd - distanceStart) / (columnCount - 1);
        // The same rule applies to rows. For example, depths 20 to 50 over 31 rows give a step of
        // 1.
        verticalStep = (depthEnd - depthStart) / (rowCount - 1);

        // Depth is turned into time by dividing by specimenSpeed / 2000, the inverse of the factor
        // used in getPeakData, so peak times and signal times share one axis. For example, speed
        // 6000 and depthStart 30 give t0 = 30 / 3 = 10.
        t0 = depthStart / (specimenSpeed / 2000.0f);
        dt = verticalStep / (specimenSpeed / 2000.0f);

        // This is read once. A buffer is created below only when the frame info reports image data
        // for this salvo and image.
        imageDataStored = frameAccess.getFrameInfo().hasImageData(salvoId, imageId);

        if (imageDataStored) {
            // Each thread gets its own buffer because a buffer keeps the frame it last read.
            // Sharing one would let a thread replace the frame under another.
            imageDataPartBufferLocal = new ThreadLocal<ImageDataPartBuffer>() {
                @Override
                protected ImageDataPartBuffer initialValue() {
                    return new ImageDataPartBuffer(AtfmProfilDataAccess.this.frameAccess, salvoId, imageId);
                }
            };
        }
        else {
            imageDataPartBufferLocal = null;
        }

        profileDataStored = frameAccess.getFrameInfo().hasProfileData(salvoId, imageId);

        if (profileDataStored) {
            profileDataPartBufferLocal = new ThreadLocal<ProfileDataPartBuffer>() {
                @Override
                protected ProfileDataPartBuffer initialValue() {
                    return new ProfileDataPartBuffer(AtfmProfilDataAccess.this.frameAccess, salvoId, imageId);
                }
            };
        }
        else {
            profileDataPartBufferLocal = null;
        }
    }

    /**
     * Return if peak data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isPeakDataStored() {
        // Peak data and distance echo data both come from the profile buffer, so they share this
        // flag.
        return profileDataStored;
    }

    /**
     * Return if signal data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isSignalDataStored() {
        return imageDataStored;
    }

    /**
     * Return if distance echo data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isDistanceEchoDataStored() {
        return profileDataStored;
    }

    /**
     * Return if depth echo data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isDepthEchoDataStored() {
        // Never stored; getDepthEchoData always throws.
        return false;
    }

    /**
     * Return if image data are stored or not.
     * @return true if stored false else.
     */
    @Override
    public boolean isImageDataStored() {
        return imageDataStored;
    }

    /**
     * Return the list of all frame ids.
     * @return The list of all frame ids.
     */
    @Override
    public IntList getFrameIds() {
        // This is a live view. Size, lookup and membership ask frameAccess on every call, so they
        // reflect the frames available at that moment.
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

    /**
     * Return shot per frame count.
     * @return the shot per frame count.
     */
    @Override
    public int getShotCount() {
        // There is one shot per image column.
        return columnCount;
    }

    /**
     * Return horizontal pixel count.
     * @return the horizontal pixel count.
     */
    @Override
    public int getHorizontalPixelCount() {
        return columnCount;
    }

    /**
     * Return vertical pixel count.
     * @return the vertical pixel count.
     */
    @Override
    public int getVerticalPixelCount() {
        return rowCount;
    }

    /**
     * Return timer for a specified frame.
     * @param frameId Frame id used to retrieve timer.
     * @return the timer for a specified frame.
     * @throws IOException Thrown if trigger file is not accessible.
     */
    @Override
    public float getTimer(int frameId) throws IOException {
        return triggerAccess.getTimer(frameId);
    }

    /**
     * Return coders for a specified frame.
     * @param frameId Frame id used to retrieve coders.
     * @return The coders for a specified frame.
     * @throws IOException Thrown if trigger file is not accessible.
     */
    @Override
    public IntList getCoders(int frameId) throws IOException {
        return triggerAccess.getCoders(frameId);
    }

    /**
     * Return peak data for the parameterized shot of wanted frame.
     * @param frameId Frame id.
     * @param shotIndex Shot index.
     * @return The peak data for the parameterized shot of wanted frame.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public ISampleData getPeakData(int frameId, final int shotIndex) throws IOException {

        // This fails with an unchecked exception, not IOException, when the profile buffer was
        // never created.
        if (!profileDataStored) {
            throw new UnsupportedOperationException("No profile data stored !");
        }

        ProfileDataPartBuffer profileDataPartBuffer = profileDataPartBufferLocal.get();

        // The buffer is reread only when the frame changes, so repeated calls for one frame reuse
        // the data already loaded.
        if (profileDataPartBuffer.getCurrentFrameId() != frameId) {
            profileDataPartBuffer.read(frameId);
        }

        // An interrupted thread gets null instead of data, and callers must accept it.
        // isInterrupted leaves the flag set.
        if (Thread.currentThread().isInterrupted()) {
            return null;
        }

        final IFrameExtractor.ICurveData profileData = (IFrameExtractor.ICurveData) profileDataPartBuffer.getCurrentFrameData();

        return new ISampleData() {
            @Override
            public float getValue() {
                // A profile peak has no amplitude; only its time carries information.
                return 0.0f;
            }

            @Override
            public float getTime() {
                // The water height is removed and the remaining depth is scaled like t0. For
                // example, a profile value of 40, waterHeight 10 and speed 6000 give (40 - 10) / 3
                // = 10.
                return (profileData.getValue(shotIndex) - waterHeight) * (2000.0f / specimenSpeed);
            }
        };
    }

    /**
     * Return signal data for the parameterized shot of wanted frame.
     * @param frameId Frame id.
     * @param shotIndex Shot index.
     * @return The signal data for the parameterized shot of wanted frame.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public ISignalData getSignalData(int frameId, final int shotIndex) throws IOException {

        // This fails with an unchecked exception when the image buffer was never created.
        if (!imageDataStored) {
            throw new UnsupportedOperationException("No image data stored !");
        }

        ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();

        if (imageDataPartBuffer.getCurrentFrameId() != frameId) {
            imageDataPartBuffer.read(frameId);
        }

        if (Thread.currentThread().isInterrupted()) {
            return null;
        }

        final IFrameExtractor.IImageData imageData = (IFrameExtractor.IImageData) imageDataPartBuffer.getCurrentFrameData();

        // One image column is returned as a signal: shotIndex picks the column and each row is one
        // sample, starting at t0 and spaced by dt.
        return new ARegularSignalData(t0, dt, rowCount) {
            @Override
            protected float getSampleValue(int sampleIndex) {
                // Amplitudes are divided by the reference value, which is why getRefValue returns
                // 1. The cast keeps the division in floating point.
                return imageData.getValue(shotIndex, sampleIndex) / (float) hwProperties.getTFMAmplitudeRefValue();
            }
        };
    }

    /**
     * Return distance echo data (for signal by signal data).
     * @param frameId Frame id.
     * @return Distance echo data.
     * @throws IOException Thrown if data are not accessible.
     */
    @Override
    public IEchoData getDistanceEchoData(int frameId) throws IOException {

        if (!profileDataStored) {
            throw new UnsupportedOperationException("No profile data stored !");
        }

        ProfileDataPartBuffer profileDataPartBuffer = profileDataPartBufferLocal.get();

        if (profileDataPartBuffer.getCurrentFrameId() != frameId) {
            profileDataPartBuffer.read(frameId);
        }

        if (Thread.currentThread().isInterrupted()) {
            return null;
        }

        final IFrameExtractor.ICurveData profileData = (IFrameExtractor.ICurveData) profileDataPartBuffer.getCurrentFrameData();

        // The row length comes from the profile data's own sample count, not from columnCount.
        return new ARegularRowEchoData(horizontalStep, profileData.getSampleCount()) {
            @Override
            protected float getPixelValue(int pixelIndex) {
                return 0.0f;
            }

            @Override
            protected float getPixelVerticalCoord(int pixelIndex) {
                // The height is measured from the top of the image. For example, a profile value
                // of 40, waterHeight 10 and depthStart 20 give 10.
                return profileData.getValue(pixelIndex) - waterHeight - depthStart;
            }
        };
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

        if (!imageDataStored) {
            throw new UnsupportedOperationException("No image data stored !");
        }

        ImageDataPartBuffer imageDataPartBuffer = imageDataPartBufferLocal.get();

        if (imageDataPartBuffer.getCurrentFrameId() != frameId) {
            imageDataPartBuffer.read(frameId);
        }

        if (Thread.currentThread().isInterrupted()) {
            return null;
        }

        final IFrameExtractor.IImageData imageData = (IFrameExtractor.IImageData) imageDataPartBuffer.getCurrentFrameData();

        // Pixel counts come from the frame itself, while the steps come from the constructor
        // bounds.
        return new ARegularImageData(imageData.getColumnCount(), imageData.getRowCount(), horizontalStep, verticalStep) {
            @Override
            protected float getPixelValue(int columnIndex, int rowIndex) {
                return imageData.getValue(columnIndex, rowIndex) / (float) hwProperties.getTFMAmplitudeRefValue();
            }
        };
    }

    /**
     * Return the start time for the specified shot.
     * @param shotIndex Shot index.
     * @return The start time for the specified shot.
     */
    @Override
    public float getStartTime(int shotIndex) {
        // All shots share the same time window, so shotIndex is ignored.
        return t0;
    }

    /**
     * Return the end time for the specified shot.
     * @param shotIndex Shot index.
     * @return The end time for the specified shot.
     */
    @Override
    public float getEndTime(int shotIndex) {
        // This equals depthEnd converted to time, up to float rounding. For example, t0 = 10, dt =
        // 1/3 and 31 rows give 20.
        return t0 + dt * (rowCount - 1);
    }

    /**
     * Return time step.
     * @return The time step.
     */
    @Override
    public float getTimeStep() {
        return dt;
    }

    /**
     * Return start distance.
     * @return The start distance.
     */
    @Override
    public float getStartDistance() {
        return distanceStart;
    }

    /**
     * Return end distance.
     * @return The end distance.
     */
    @Override
    public float getEndDistance() {
        // This is recomputed from the step and equals distanceEnd up to float rounding.
        return distanceStart + horizontalStep * (columnCount - 1);
    }

    /**
     * Return distance step.
     * @return The distance step.
     */
    @Override
    public float getDistanceStep() {
        return horizontalStep;
    }

    /**
     * Return start depth.
     * @return The start depth.
     */
    @Override
    public float getStartDepth() {
        return depthStart;
    }

    /**
     * Return end depth.
     * @return The end depth.
     */
    @Override
    public float getEndDepth() {
        return depthStart + verticalStep * (rowCount - 1);
    }

    /**
     * Return depth step.
     * @return The depth step.
     */
    @Override
    public float getDepthStep() {
        return verticalStep;
    }

    /**
     * Return the max value.
     * @return the max value.
     */
    @Override
    public float getMaxValue() {
        // The bounds are scaled by the same reference value as the samples, so they stay
        // comparable to them.
        return (float) hwProperties.getTFMAmplitudeMaxValue() / (float) hwProperties.getTFMAmplitudeRefValue();
    }

    /**
     * Return the min value.
     * @return the min value.
     */
    @Override
    public float getMinValue() {
        return (float) hwProperties.getTFMAmplitudeMinValue() / (float) hwProperties.getTFMAmplitudeRefValue();
    }

    /**
     * Return the ref value.
     * @return the ref value.
     */
    @Override
    public float getRefValue() {
        // Values are already normalised by the reference value.
        return 1.0f;
    }

    /**
     * Return the minimal start time on data set.
     * @return the minimal start time on data set.
     */
    @Override
    public float getMinStartTime() {
        return t0;
    }

    /**
     * Return the maximum end time on data set.
     * @return the maximum end time on data set.
     */
    @Override
    public float getMaxTimeEnd() {
        // This matches getEndTime because every shot has the same window.
        return t0 + dt * (rowCount - 1);
    }
}
