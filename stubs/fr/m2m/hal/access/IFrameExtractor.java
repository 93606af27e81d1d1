/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * the parts of one recorded frame.
 */
package fr.m2m.hal.access;

import fr.m2m.capture.collection.list.IntList;

/**
 * Gives the parts of one frame. Each getter returns null when the frame holds no such part.
 */
public interface IFrameExtractor
{
	/**
	 * Peak of one shot in one gate.
	 */
	interface IPeakData
	{
		/** @return the raw amplitude. */
		float getValue();

		/** @return the index of the peak sample from the gate start. */
		int getSampleIndex();

		boolean isValid();

		/** @return true when the peak is invalid because the synchronisation was lost. */
		boolean isSynchroLoss();
	}

	/**
	 * Series of peaks: one per shot (peak-echo) or one per image pixel (horizontal or vertical
	 * echo).
	 */
	interface IEchoData
	{
		int getPeakCount();

		float getValue(int peakIndex);

		int getSampleIndex(int peakIndex);

		boolean isValid(int peakIndex);

		boolean isSynchroLoss(int peakIndex);
	}

	/**
	 * Series of values: the samples of a signal, or the points of a profile.
	 */
	interface ICurveData
	{
		int getSampleCount();

		float getValue(int sampleIndex);
	}

	/**
	 * TFM image: columns of rows.
	 */
	interface IImageData
	{
		int getColumnCount();

		int getRowCount();

		float getValue(int columnIndex, int rowIndex);
	}

	/** @return the timer value of the frame. */
	float getTimer();

	/** @return the coder values of the frame, null when it was recorded without any. */
	IntList getCoders();

	IPeakData getPeakData(int salvoId, int gateId, int shotIndex);

	IEchoData getPeakEchoData(int salvoId, int gateId);

	ICurveData getSignalData(int salvoId, int gateId, int shotIndex, int compressionFactor);

	IImageData getImageData(int salvoId, int imageId);

	IEchoData getHorizontalEchoData(int salvoId, int imageId);

	IEchoData getVerticalEchoData(int salvoId, int imageId);

	ICurveData getProfileData(int salvoId, int imageId);
}
