/*
 * Declares read access to one capture's stored data: a list of frame ids, per-frame timer and
 * coder values, per-shot peak and signal data, per-frame echo and image data, and the time,
 * distance, depth and value ranges. The is...Stored queries report which kinds of data exist. The
 * indexers in this package use only the frame ids, shot count, timer and coders.
 */
package fr.pelnenia.impact.access.dataAccess.base;

import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

public interface IDataAccess
{
   boolean isPeakDataStored();

    boolean isSignalDataStored();

    boolean isDistanceEchoDataStored();

    boolean isDepthEchoDataStored();

    boolean isImageDataStored();

    IntList getFrameIds();

    int getShotCount();

    int getHorizontalPixelCount();

    int getVerticalPixelCount();

    float getTimer(int frameId) throws IOException;

    /**
     * The indexers treat a null result as a frame with no position, and leave that frame out of
     * the grid.
     */
    IntList getCoders(int frameId) throws IOException;

    ISampleData getPeakData(int frameId, int shotIndex) throws IOException;

    ISignalData getSignalData(int frameId, int shotIndex) throws IOException;

    IEchoData getDistanceEchoData(int frameId) throws IOException;

    IEchoData getDepthEchoData(int frameId) throws IOException;

    IImageData getImageData(int frameId) throws IOException;

    float getStartTime(int shotIndex);

    float getEndTime(int shotIndex);

    float getMinStartTime();

    float getMaxTimeEnd();

    float getTimeStep();

    float getStartDistance();

    float getEndDistance();

    float getDistanceStep();

    float getStartDepth();

    float getEndDepth();

    float getDepthStep();

    float getMaxValue();

    float getMinValue();

    float getRefValue();
}
