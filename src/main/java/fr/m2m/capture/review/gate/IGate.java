package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.ELang;
import fr.m2m.capture.review.colorMap.IColorMap;

/**
 * A gate of a salvo: its name, colour maps, detection settings and recording.
 */
public interface IGate
{
	/**
	 * @return the gate name in English
	 */
	String getName();

	/**
	 * @param lang the language of the name
	 * @return the gate name in that language
	 */
	String getName(ELang lang);

	/**
	 * @return the colour map of the amplitudes, or null when the salvo has no palette
	 */
	IColorMap getSignalValueColorMap();

	/**
	 * @return the colour map of the times of flight, or null when the gate has no palette
	 */
	IColorMap getSignalTimeColorMap();

	/**
	 * @return the colour map of the depths, or null when the gate has no palette
	 */
	IColorMap getSignalDepthColorMap();

	/**
	 * @return the recorded data of the gate, or null when no data file is open
	 */
	IGateRecording getRecording();

	/**
	 * @return the detection mode, or null for a gate without detection
	 */
	EDetectionMode getDetectionMode();

	/**
	 * @return the detection threshold, or null when the gate has none
	 */
	IThreshold getThreshold();

	/**
	 * @return the time window of the gate
	 */
	IRange getRange();

	/**
	 * @return the gate this gate is synchronised on, or null
	 */
	IGate getSynchronizingGate();
}
