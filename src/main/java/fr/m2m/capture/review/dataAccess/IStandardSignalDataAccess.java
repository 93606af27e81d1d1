package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISignalData;

import java.io.IOException;

/**
 * Reads the signals of one gate at one compression factor, per trigger and shot. Amplitudes are
 * divided by the hardware reference amplitude, times are in µs.
 */
public interface IStandardSignalDataAccess
{
	/**
	 * @return the number of shots of the salvo
	 */
	int getShotCount();

	/**
	 * @param triggerId a trigger of the acquisition
	 * @param shotIndex a shot of the salvo, from 0
	 * @return the signal, its samples spaced by the sampling period times the compression factor
	 * @throws IOException if the data file cannot be read
	 */
	ISignalData getSignalData(int triggerId, int shotIndex) throws IOException;
}
