package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.data.tfm.IEchoData;

import java.io.IOException;

/**
 * The data recorded for an ATFM salvo: the images and echoes of the specimen area, and the
 * specimen surface profile found in the profile area.
 */
public interface IAtfmRecording extends ITfmRecording
{
	/**
	 * @param triggerId a trigger of the acquisition
	 * @return the surface profile at that trigger, one depth per pixel column of the profile area
	 * @throws IOException if the data file cannot be read
	 */
	IEchoData getProfile(int triggerId) throws IOException;
}
