/*
 * Stand-in for the reader of another acquisition software's format (outside code that cannot be
 * had). This library does not read that format: check answers UNKNOWN_FILE for every file, so the
 * Capture Review API always goes on to its own acquisitions, and nothing else here is reached.
 */
package fr.m2m.acquire.captureapi;

import fr.m2m.capture.review.EAcquisitionStatus;
import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.ICaptureReport;
import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Acquisition of the other format. No instance is ever made (the constructor refuses every file),
 * so the instance members below are never reached: they answer that there is nothing.
 */
public class AcquireAcquisition implements IAcquisition
{
	/**
	 * @return UNKNOWN_FILE: no file is of the other format for this library
	 */
	public static EAcquisitionStatus check(File acqFile)
	{
		return EAcquisitionStatus.UNKNOWN_FILE;
	}

	/**
	 * Never reached (check refuses every file): no version is read.
	 *
	 * @return null
	 */
	public static String readSoftwareVersion(File acqFile)
	{
		return null;
	}

	/**
	 * Never reached (check refuses every file): nothing is repaired.
	 *
	 * @return false
	 */
	public static boolean repair(File acqFile)
	{
		return false;
	}

	/**
	 * Never reached (check refuses every file): nothing is opened.
	 *
	 * @throws IOException always, the format is not read
	 */
	public AcquireAcquisition(File acqFile) throws IOException
	{
		throw new IOException(acqFile + ": this acquisition format is not read");
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public String getCreationSoftwareVersion()
	{
		return null;
	}

	@Override
	public Date getCreationDate()
	{
		return null;
	}

	@Override
	public String getLastModificationSoftwareVersion()
	{
		return null;
	}

	@Override
	public Date getLastModificationDate()
	{
		return null;
	}

	@Override
	public long getSize()
	{
		return 0;
	}

	@Override
	public int getCompressionFactor()
	{
		return 0;
	}

	@Override
	public IHardware getHardware()
	{
		return null;
	}

	@Override
	public List<ISalvo> getSalvos()
	{
		return Collections.emptyList();
	}

	@Override
	public void close()
	{
		// nothing is open
	}

	@Override
	public Set<Integer> getTriggerIds()
	{
		return Collections.emptySet();
	}

	@Override
	public ISpecimen getSpecimen()
	{
		return null;
	}

	@Override
	public List<ITransducer> getTransducers()
	{
		return Collections.emptyList();
	}

	@Override
	public ICaptureReport getReport()
	{
		return null;
	}

	@Override
	public IScan getScan()
	{
		return null;
	}

	@Override
	public IScanner getScanner()
	{
		return null;
	}
}
