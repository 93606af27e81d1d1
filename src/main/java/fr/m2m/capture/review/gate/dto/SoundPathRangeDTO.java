/*
 * Holds a fixed gate window along the sound path, in µs, and answers as a SOUNDPATH range, so
 * callers read its times through the sound path view.
 */
package fr.m2m.capture.review.gate.dto;

import fr.m2m.capture.review.gate.ERangeType;
import fr.m2m.capture.review.gate.IDepthRange;
import fr.m2m.capture.review.gate.ISoundPathRange;

/**
 * A sound path range holding its start and end times (µs).
 */
public class SoundPathRangeDTO implements ISoundPathRange
{
	private final double startTime;

	private final double endTime;

	public SoundPathRangeDTO(double startTime, double endTime)
	{
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public ERangeType type()
	{
		return ERangeType.SOUNDPATH;
	}

	@Override
	public ISoundPathRange asSoundpathRange()
	{
		return this;
	}

	/**
	 * A sound path range has no depth view; a caller that skips type() gets null here.
	 */
	@Override
	public IDepthRange asDepthRange()
	{
		return null;
	}

	@Override
	public double getStartTime()
	{
		return this.startTime;
	}

	@Override
	public double getEndTime()
	{
		return this.endTime;
	}
}
