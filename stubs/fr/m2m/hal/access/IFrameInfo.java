/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * what a data file stores, per salvo and gate or image.
 */
package fr.m2m.hal.access;

import java.util.Set;

/**
 * Kinds of data a data file stores. A kind is stored for a salvo and a gate (or image) when the
 * file holds records of it for them.
 */
public interface IFrameInfo
{
	/**
	 * @return the number of shots of the salvo, 0 when the file does not give it.
	 */
	int getShotCount(int salvoId);

	boolean hasPeakData(int salvoId, int gateId);

	boolean hasPeakEchoData(int salvoId, int gateId);

	boolean hasSignalData(int salvoId, int gateId);

	/**
	 * @return the compression factors the signals of this gate are stored with, empty when none.
	 */
	Set<Integer> getSignalCompressionFactors(int salvoId, int gateId);

	boolean hasImageData(int salvoId, int imageId);

	boolean hasHEchoData(int salvoId, int imageId);

	boolean hasVEchoData(int salvoId, int imageId);

	boolean hasProfileData(int salvoId, int imageId);
}
