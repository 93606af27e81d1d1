package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.colorMap.IColorMap;

/**
 * A Total Focusing Method salvo: one area recorded as images.
 */
public interface ITfmSalvo extends ISalvo
{
	/**
	 * @return the imaged area
	 */
	ITfmArea getArea();

	/**
	 * @return the colour map of the amplitudes, or null when the salvo has no palette
	 */
	IColorMap getValueColorMap();

	/**
	 * @return the colour map of the depths, or null when the salvo has no palette
	 */
	IColorMap getDepthColorMap();

	/**
	 * @return the recorded images and echoes
	 */
	ITfmRecording getRecording();
}
