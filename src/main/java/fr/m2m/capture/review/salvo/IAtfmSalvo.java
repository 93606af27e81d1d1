package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.colorMap.IColorMap;

/**
 * An Automatic Total Focusing Method salvo: a profile area, where the specimen surface is found,
 * and a specimen area below it.
 */
public interface IAtfmSalvo extends ISalvo
{
	/**
	 * @return the profile area
	 */
	ITfmArea getProfileArea();

	/**
	 * @return the specimen area
	 */
	ITfmArea getSpecimenArea();

	/**
	 * @return the colour map of the profile amplitudes, or null when the salvo has no palette
	 */
	IColorMap getProfileValueColorMap();

	/**
	 * @return the colour map of the profile depths (gate 30), or null
	 */
	IColorMap getProfileDepthColorMap();

	/**
	 * @return the colour map of the specimen amplitudes, or null when the salvo has no palette
	 */
	IColorMap getSpecimenValueColorMap();

	/**
	 * @return the colour map of the specimen depths (gate 29), or null
	 */
	IColorMap getSpecimenDepthColorMap();

	/**
	 * @return the recorded profile, images and echoes
	 */
	IAtfmRecording getRecording();
}
