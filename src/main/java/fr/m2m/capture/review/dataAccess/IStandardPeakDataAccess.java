package fr.m2m.capture.review.dataAccess;

import fr.m2m.capture.review.data.standard.ISampleData;

import java.io.IOException;

/**
 * Reads the peaks of one gate, per trigger and shot. Amplitudes are divided by the hardware
 * reference amplitude, times are in µs.
 */
public interface IStandardPeakDataAccess
{
	/**
	 * @return the number of shots of the salvo
	 */
	int getShotCount();

	/**
	 * @param triggerId a trigger of the acquisition
	 * @param shotIndex a shot of the salvo, from 0
	 * @return the peak; an invalid peak has a NaN time (synchro loss) or an infinite one
	 * @throws IOException if the data file cannot be read
	 */
	ISampleData getPeakData(int triggerId, int shotIndex) throws IOException;
}
