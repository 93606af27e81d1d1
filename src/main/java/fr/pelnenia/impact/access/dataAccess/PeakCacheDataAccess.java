/*
 * Wraps another IDataAccess and keeps peak, distance-echo and depth-echo results in flat float
 * arrays, so those three getters read from memory while every other call is passed to the wrapped
 * source. The arrays are filled either by buildCache, which queries the wrapped source frame by
 * frame, or by loadCache from binary files that saveCache writes. Until one of the two runs, the
 * cached getters read zeros. Each cache file has a 20-byte native-order header (frame count, item
 * count, min, max and ref value) followed by one block per frame. The static reBuild rewrites such
 * a file, keeping only chosen frames.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularColumnEchoData;
import fr.pelnenia.impact.access.dataAccess.data.ARegularRowEchoData;
import fr.pelnenia.impact.core.utils.BinarySizeConstants;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.CaptureCacheFileLoadException;
import fr.pelnenia.impact.util.CaptureCacheFileSaveException;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.hal.access.IFrameAccess;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PeakCacheDataAccess implements IDataAccess, BinarySizeConstants {

    /**
     * Wrapped source: supplies the stored-data flags, the dimensions and every value that is not
     * cached here.
     */
    private final IDataAccess dataAccess;
    /**
     * Maps a frame id to its position in getFrameIds(), which is the frame slot used in all three
     * arrays; a lookup of an absent id returns null, which fails when unboxed to the int index.
     */
    private final Map<Integer, Integer> frameIndexMap;
    /**
     * Two floats per (frame, shot): time, then value. Null when peak data is not stored. With 4
     * shots, frame slot 1 and shot 2 start at (1*4+2)*2 = 12, so the time is at 12 and the value
     * at 13.
     */
    private final float[] peakCache;
    /**
     * Two floats per (frame, horizontal pixel): vertical coordinate, then value. Null when
     * distance echo data is not stored.
     */
    private final float[] distanceEchoCache;
    /**
     * Two floats per (frame, vertical pixel): horizontal coordinate, then value. Null when depth
     * echo data is not stored.
     */
    private final float[] depthEchoCache;

    /**
     * Array sizes are fixed from the wrapped source's counts at construction, so the cache files
     * loaded later must match these counts.
     */
    public PeakCacheDataAccess(IDataAccess dataAccess) {
        this.dataAccess = dataAccess;
        this.frameIndexMap = new HashMap<>(dataAccess.getFrameIds().size());
        if (dataAccess.isPeakDataStored()) {
            this.peakCache = new float[dataAccess.getFrameIds().size() * dataAccess.getShotCount() * 2];
        } else {
            this.peakCache = null;
        }
        if (dataAccess.isDistanceEchoDataStored()) {
            this.distanceEchoCache = new float[dataAccess.getFrameIds().size() * dataAccess.getHorizontalPixelCount() * 2];
        } else {
            this.distanceEchoCache = null;
        }
        if (dataAccess.isDepthEchoDataStored()) {
            this.depthEchoCache = new float[dataAccess.getFrameIds().size() * dataAccess.getVerticalPixelCount() * 2];
        } else {
            this.depthEchoCache = null;
        }
        // Slots follow the order of getFrameIds(); if an id appears twice, put keeps the later
        // slot.
        IntList frameIds = dataAccess.getFrameIds();
        for (int frameIndex = 0; frameIndex < frameIds.size(); frameIndex++) {
            int frameId = frameIds.get(frameIndex);
            this.frameIndexMap.put(frameId, frameIndex);
        }
    }

    /**
     * Fills every array that is not null from the wrapped source, one frame at a time, using the
     * same slot layout that the views and the file blocks read.
     */
    public void buildCache() throws IOException {
        IntList frameIds = dataAccess.getFrameIds();
        for (int frameIndex = 0; frameIndex < frameIds.size(); frameIndex++) {
            int frameId = frameIds.get(frameIndex);
            if (peakCache != null) {
                int shotCount = dataAccess.getShotCount();
                for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
                    ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
                    int index = (frameIndex * shotCount + shotIndex) * 2;
                    peakCache[index] = peakData.getTime();
                    peakCache[index + 1] = peakData.getValue();
                }
            }
            // The echo data must list at least horizontalPixelCount pixels, because each one is
            // fetched by index.
            if (distanceEchoCache != null) {
                int horizontalPixelCount = dataAccess.getHorizontalPixelCount();
                IEchoData echoData = dataAccess.getDistanceEchoData(frameId);
                for (int pixelIndex = 0; pixelIndex < horizontalPixelCount; pixelIndex++) {
                    IPixelData pixelData = echoData.getPixels().get(pixelIndex);
                    int index = (frameIndex * horizontalPixelCount + pixelIndex) * 2;
                    distanceEchoCache[index] = pixelData.getVerticalCoord();
                    distanceEchoCache[index + 1] = pixelData.getValue();
                }
            }
            // Mirrors the distance branch, but stores the horizontal coordinate, because depth
            // echoes vary along the vertical axis.
            if (depthEchoCache != null) {
                int verticalPixelCount = dataAccess.getVerticalPixelCount();
                IEchoData echoData = dataAccess.getDepthEchoData(frameId);
                for (int pixelIndex = 0; pixelIndex < verticalPixelCount; pixelIndex++) {
                    IPixelData pixelData = echoData.getPixels().get(pixelIndex);
                    int index = (frameIndex * verticalPixelCount + pixelIndex) * 2;
                    depthEchoCache[index] = pixelData.getHorizontalCoord();
                    depthEchoCache[index + 1] = pixelData.getValue();
                }
            }
        }
    }

    /**
     * Returns false as soon as the cache file of a stored data kind is missing.
     */
    public boolean loadCache(File peakCacheFile, File distanceEchoCacheFile, File depthEchoCacheFile)
    throws CaptureCacheFileLoadException {
        // The File arguments are only used for the kinds that are stored, and a kind loaded before
        // a later missing file stays loaded when false is returned.
        if (dataAccess.isPeakDataStored()) {
            if (!peakCacheFile.exists()) {
                return false;
            }
            loadCache(peakCacheFile, peakCache, dataAccess.getShotCount());
        }
        if (dataAccess.isDistanceEchoDataStored()) {
            if (!distanceEchoCacheFile.exists()) {
                return false;
            }
            loadCache(distanceEchoCacheFile, distanceEchoCache, dataAccess.getHorizontalPixelCount());
        }
        if (dataAccess.isDepthEchoDataStored()) {
            if (!depthEchoCacheFile.exists()) {
                return false;
            }
            loadCache(depthEchoCacheFile, depthEchoCache, dataAccess.getVerticalPixelCount());
        }
        return true;
    }

    /**
     * Checks the header against the wrapped source, skips the stored min and max, then reads one
     * block per frame and rescales each value to the current ref value.
     */
    private void loadCache(File cacheFile, float[] cache, int count) throws CaptureCacheFileLoadException {
        int frameCount = dataAccess.getFrameIds().size();
        dataAccess.getMinValue();
        dataAccess.getMaxValue();
        float refSignalValue = dataAccess.getRefValue();
        try (FileInputStream is = new FileInputStream(cacheFile)) {
            // One frame block is 2 floats of 4 bytes per item, for example 800 bytes for 100
            // items, but the buffer is never smaller than the 20-byte header.
            ByteBuffer buffer = ByteBuffer.allocate(Math.max(20, 2 * count * 4));
            buffer.order(ByteOrder.nativeOrder());
            // Limiting to 20 makes the first read take only the header, so the channel is then
            // positioned at the first frame block.
            buffer.limit(20);
            is.getChannel().read(buffer);
            buffer.rewind();
            // Both the frame count and the per-frame item count must equal the current source's,
            // or the file layout would not fit the array.
            if (buffer.getInt() != frameCount || buffer.getInt() != count) {
                throw new CaptureCacheFileLoadException(cacheFile, "unrecognized header");
            }
            // The stored min and max are read past and not used.
            buffer.getFloat();
            buffer.getFloat();
            float oldRefSignalValue = buffer.getFloat();
            for (int frameIndex: MathUtil.count(frameCount)) {
                // Clear and limit to one block before each read, so each read fills exactly one
                // frame's items.
                buffer.clear();
                buffer.limit(2 * count * 4);
                is.getChannel().read(buffer);
                buffer.rewind();
                for (int index: MathUtil.count(count)) {
                    cache[(frameIndex * count + index) * 2] = buffer.getFloat();
                    // Values are rescaled by oldRef/currentRef. For example, 10 stored with ref
                    // 2.0 and loaded with ref 4.0 becomes 10*2/4 = 5.
                    cache[(frameIndex * count + index) * 2 + 1] = buffer.getFloat() * oldRefSignalValue / refSignalValue;
                }
            }
        } catch (CaptureCacheFileLoadException ex) {
            throw ex;
        } catch (IOException ex) {
            throw new CaptureCacheFileLoadException(cacheFile, ex);
        }
    }

    /**
     * Writes one file per stored kind. Files for kinds that are not stored are not touched.
     */
    public void saveCache(File peakCacheFile, File distanceEchoCacheFile, File depthEchoCacheFile)
    throws CaptureCacheFileSaveException {
        if (dataAccess.isPeakDataStored()) {
            saveCache(peakCacheFile, peakCache, dataAccess.getShotCount());
        }
        if (dataAccess.isDistanceEchoDataStored()) {
            saveCache(distanceEchoCacheFile, distanceEchoCache, dataAccess.getHorizontalPixelCount());
        }
        if (dataAccess.isDepthEchoDataStored()) {
            saveCache(depthEchoCacheFile, depthEchoCache, dataAccess.getVerticalPixelCount());
        }
    }

    /**
     * Writes the header, then one block per frame in slot order, which is the layout that
     * loadCache and reBuild read.
     */
    private void saveCache(File cacheFile, float[] cache, int count) throws CaptureCacheFileSaveException {
        int frameCount = dataAccess.getFrameIds().size();
        float minSignalValue = dataAccess.getMinValue();
        float maxSignalValue = dataAccess.getMaxValue();
        float refSignalValue = dataAccess.getRefValue();
        // FileOutputStream truncates an existing file, so an earlier cache is replaced entirely.
        try (FileOutputStream os = new FileOutputStream(cacheFile)) {
            ByteBuffer buffer = ByteBuffer.allocate(Math.max(20, 2 * count * 4));
            buffer.order(ByteOrder.nativeOrder());
            // Header layout: frame count, item count, min, max and ref value, which is 5 values of
            // 4 bytes each.
            buffer.putInt(frameCount);
            buffer.putInt(count);
            buffer.putFloat(minSignalValue);
            buffer.putFloat(maxSignalValue);
            buffer.putFloat(refSignalValue);
            // Flip so that only the 20 header bytes just put are written.
            buffer.flip();
            os.getChannel().write(buffer);
            buffer.clear();
            // The same buffer is reused for each frame and flipped before each write, so each
            // block holds 2*count floats.
            for (int frameIndex: MathUtil.count(frameCount)) {
                for (int index: MathUtil.count(count)) {
                    buffer.putFloat(cache[(frameIndex * count + index) * 2]);
                    buffer.putFloat(cache[(frameIndex * count + index) * 2 + 1]);
                }
                buffer.flip();
                os.getChannel().write(buffer);
                buffer.clear();
            }
        } catch (CaptureCacheFileSaveException ex) {
            throw ex;
        } catch (IOException ex) {
            throw new CaptureCacheFileSaveException(cacheFile, ex);
        }
    }

    /**
     * The flag getters below return the wrapped source's answers, so the caches exist only for the
     * kinds it reports as stored.
     */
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
        return dataAccess.isDistanceEchoDataStored();
    }

    @Override
    public boolean isDepthEchoDataStored() {
        return dataAccess.isDepthEchoDataStored();
    }

    @Override
    public boolean isImageDataStored() {
        return dataAccess.isImageDataStored();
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
        return dataAccess.getHorizontalPixelCount();
    }

    @Override
    public int getVerticalPixelCount() {
        return dataAccess.getVerticalPixelCount();
    }

    @Override
    public float getTimer(int frameId) throws IOException {
        return dataAccess.getTimer(frameId);
    }

    @Override
    public IntList getCoders(int frameId) throws IOException {
        return dataAccess.getCoders(frameId);
    }

    /**
     * Returns a view that reads the array on each call, not a copy, so it reflects any later
     * buildCache or loadCache.
     */
    @Override
    public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
        return new PeakData(peakCache, dataAccess.getShotCount(), frameIndexMap.get(frameId), shotIndex);
    }

    @Override
    public ISignalData getSignalData(int frameId, int shotIndex) throws IOException {
        return dataAccess.getSignalData(frameId, shotIndex);
    }

    /**
     * The distance step is passed as the base class's horizontal step. Pixels read from the
     * distance array at this frame's slot.
     */
    @Override
    public IEchoData getDistanceEchoData(int frameId) throws IOException {
        return new RowEchoData(
            distanceEchoCache,
            dataAccess.getDistanceStep(),
            dataAccess.getHorizontalPixelCount(),
            frameIndexMap.get(frameId)
        );
    }

    /**
     * The depth step is passed as the base class's vertical step. Pixels read from the depth array
     * at this frame's slot.
     */
    @Override
    public IEchoData getDepthEchoData(int frameId) throws IOException {
        return new ColumnEchoData(
            depthEchoCache,
            dataAccess.getDepthStep(),
            dataAccess.getVerticalPixelCount(),
            frameIndexMap.get(frameId)
        );
    }

    @Override
    public IImageData getImageData(int frameId) throws IOException {
        return dataAccess.getImageData(frameId);
    }

    @Override
    public float getStartTime(int shotIndex) {
        return dataAccess.getStartTime(shotIndex);
    }

    @Override
    public float getEndTime(int shotIndex) {
        return dataAccess.getEndTime(shotIndex);
    }

    @Override
    public float getTimeStep() {
        return dataAccess.getTimeStep();
    }

    @Override
    public float getStartDistance() {
        return dataAccess.getStartDistance();
    }

    @Override
    public float getEndDistance() {
        return dataAccess.getEndDistance();
    }

    @Override
    public float getDistanceStep() {
        return dataAccess.getDistanceStep();
    }

    @Override
    public float getStartDepth() {
        return dataAccess.getStartDepth();
    }

    @Override
    public float getEndDepth() {
        return dataAccess.getEndDepth();
    }

    @Override
    public float getDepthStep() {
        return dataAccess.getDepthStep();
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
     * Read-only view of one (frame, shot) pair in the peak array, using the same index formula as
     * buildCache.
     */
    private static class PeakData implements ISampleData {

        private final float[] peakCache;
        private final int shotCount;
        private final int frameIndex;
        private final int shotIndex;

        public PeakData(float[] peakCache, int shotCount, int frameIndex, int shotIndex) {
            this.peakCache = peakCache;
            this.shotCount = shotCount;
            this.frameIndex = frameIndex;
            this.shotIndex = shotIndex;
        }

        @Override
        public float getTime() {
            return peakCache[(frameIndex * shotCount + shotIndex) * 2];
        }

        @Override
        public float getValue() {
            return peakCache[(frameIndex * shotCount + shotIndex) * 2 + 1];
        }

    }

    /**
     * The base class is given the horizontal step and the pixel count. This subclass supplies only
     * each pixel's vertical coordinate and value from the cache.
     */
    private static class RowEchoData extends ARegularRowEchoData {

        private final float[] echoCache;
        private final int pixelCount;
        private final int frameIndex;

        public RowEchoData(float[] echoCache, float horizontalStep, int pixelCount, int frameIndex) {
            super(horizontalStep, pixelCount);
            this.echoCache = echoCache;
            this.pixelCount = pixelCount;
            this.frameIndex = frameIndex;
        }

        @Override
        protected float getPixelVerticalCoord(int pixelIndex) {
            return echoCache[(frameIndex * pixelCount + pixelIndex) * 2];
        }

        @Override
        protected float getPixelValue(int pixelIndex) {
            return echoCache[(frameIndex * pixelCount + pixelIndex) * 2 + 1];
        }

    }

    /**
     * Column counterpart of RowEchoData: it supplies each pixel's horizontal coordinate and value,
     * and the base class gets the vertical step.
     */
    private static class ColumnEchoData extends ARegularColumnEchoData {

        private final float[] echoCache;
        private final int pixelCount;
        private final int frameIndex;

        public ColumnEchoData(float[] echoCache, float verticalStep, int pixelCount, int frameIndex) {
            super(verticalStep, pixelCount);
            this.echoCache = echoCache;
            this.pixelCount = pixelCount;
            this.frameIndex = frameIndex;
        }

        @Override
        protected float getPixelHorizontalCoord(int pixelIndex) {
            return echoCache[(frameIndex * pixelCount + pixelIndex) * 2];
        }

        @Override
        protected float getPixelValue(int pixelIndex) {
            return echoCache[(frameIndex * pixelCount + pixelIndex) * 2 + 1];
        }

    }

    /**
     * The time bounds below are passed through unchanged.
     */
    @Override
    public float getMinStartTime() {
        return dataAccess.getMinStartTime();
    }

    @Override
    public float getMaxTimeEnd() {
        return dataAccess.getMaxTimeEnd();
    }

    /**
     * Copies a cache file into a temporary sibling, keeping only the frames whose id is in
     * frameIds, then replaces the original with it. The source channel is opened with
     * DELETE_ON_CLOSE, and the finally block also deletes the original, so the original is gone on
     * every path. It is restored only if generation completed.
     */
    public static void reBuild(File file, Set<Integer> frameIds, IFrameAccess frameAccess) throws IOException {
        // The temporary file is named after the original plus ".bin_tmp", in the same directory.
        Path fileToCreatePath = file.getParentFile().toPath().resolve(file.getName() + ".bin_tmp");
        // CREATE without TRUNCATE_EXISTING would keep stale trailing bytes, so any earlier
        // temporary file is removed first.
        Files.deleteIfExists(fileToCreatePath);
        boolean generation = false;
        try (
            final FileChannel dstDataFileChannel = FileChannel.open(
                fileToCreatePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.SYNC);
            ) {
            try (
                final FileChannel srcDataFileChannel = FileChannel.open(
                    file.toPath(), StandardOpenOption.DELETE_ON_CLOSE, StandardOpenOption.READ, StandardOpenOption.SYNC);
                ) {
                // The header is read with its own 20-byte buffer, which leaves the source
                // positioned at the first frame block.
                ByteBuffer bufferHeader = ByteBuffer.allocate(20);
                bufferHeader.order(ByteOrder.nativeOrder());
                srcDataFileChannel.read(bufferHeader);
                bufferHeader.rewind();

                int availableFrameCount = frameAccess.getAvailableFrameCount();
                int frameCount = bufferHeader.getInt();
                // A frame-count mismatch returns before generation is set, so the finally block
                // deletes both the original and the temporary file.
                if (frameCount != availableFrameCount) {
                    return;
                }
                int count = bufferHeader.getInt();
                float oldMinSignalValue = bufferHeader.getFloat();
                float oldMaxSignalValue = bufferHeader.getFloat();
                float oldRefSignalValue = bufferHeader.getFloat();

                // Same block size as in loadCache and saveCache: 2*count floats per frame, at
                // least 20 bytes.
                ByteBuffer buffer = ByteBuffer.allocate(Math.max(20, 2 * count * 4));
                buffer.order(ByteOrder.nativeOrder());
                buffer.limit(20);

                // The frame count written here is a provisional value and is overwritten once the
                // frames have been copied. The min, max and ref values are copied unchanged.
                buffer.putInt(frameIds.size());
                buffer.putInt(count);
                buffer.putFloat(oldMinSignalValue);
                buffer.putFloat(oldMaxSignalValue);
                buffer.putFloat(oldRefSignalValue);
                buffer.rewind();
                dstDataFileChannel.write(buffer);
                int writtenFrameCount = 0;
                // Blocks are read in file order, and a block's slot is mapped to a frame id
                // through frameAccess, so the file's frame order must match the available-frame
                // order.
                for (int frameIndex: MathUtil.count(availableFrameCount)) {
                    buffer.clear();
                    buffer.limit(2 * count * 4);
                    // Every block is read, even ones that are dropped, to advance the source
                    // position to the next frame.
                    srcDataFileChannel.read(buffer);
                    buffer.rewind();
                    int frameId = frameAccess.getAvailableFrameId(frameIndex);
                    if(frameIds.contains(frameId)) {
                        dstDataFileChannel.write(buffer);
                        ++writtenFrameCount;
                    }
                }

                // overwrite the frame count in the header with the number of frames actually kept
                buffer.rewind();
                // Rewind and a limit of 4 restrict the buffer to one int, for example 3 when only
                // 3 of 5 requested ids were present in the file.
                buffer.limit(4);
                buffer.putInt(writtenFrameCount);
                buffer.rewind();
                // The positional write at offset 0 replaces only the first header field.
                dstDataFileChannel.write(buffer, 0);
            }
            // Forces the temporary file's content to storage before success is flagged. The source
            // channel is already closed at this point.
            dstDataFileChannel.force(true);
            generation = true;
        } finally {
            // The original is deleted on every path, and the temporary file either takes its name
            // or is deleted.
            Files.deleteIfExists(file.toPath());
            if (generation) {
                fileToCreatePath.toFile().renameTo(file);
            } else {
                Files.deleteIfExists(fileToCreatePath);
            }
        }
    }

}
