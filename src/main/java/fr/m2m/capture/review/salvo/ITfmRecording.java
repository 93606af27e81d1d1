package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.data.tfm.IEchoData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.io.IOException;

/**
 * The data recorded for a TFM area, read per trigger.
 */
public interface ITfmRecording
{
	/**
	 * @param triggerId a trigger of the acquisition
	 * @return the image of the area at that trigger
	 * @throws IOException if the data file cannot be read
	 */
	IImageData getImage(int triggerId) throws IOException;

	/**
	 * @param triggerId a trigger of the acquisition
	 * @return the echo of each pixel column at that trigger
	 * @throws IOException if the data file cannot be read
	 */
	IEchoData getHorizontalEcho(int triggerId) throws IOException;

	/**
	 * @param triggerId a trigger of the acquisition
	 * @return the echo of each pixel row at that trigger
	 * @throws IOException if the data file cannot be read
	 */
	IEchoData getVerticalEcho(int triggerId) throws IOException;
}
