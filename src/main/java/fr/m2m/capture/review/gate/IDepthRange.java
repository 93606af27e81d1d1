package fr.m2m.capture.review.gate;

import java.util.List;

/**
 * A gate window in depth, turned into one start and end time (µs) per shot of the salvo.
 */
public interface IDepthRange extends IRange
{
	/**
	 * @return the start time of each shot in µs
	 */
	List<Double> getStartTimes();

	/**
	 * @return the end time of each shot in µs
	 */
	List<Double> getEndTimes();
}
