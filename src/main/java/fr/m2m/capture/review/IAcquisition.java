package fr.m2m.capture.review;

import fr.m2m.capture.review.platform.IHardware;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.IScanner;
import fr.m2m.capture.review.specimen.ISpecimen;
import fr.m2m.capture.review.transducer.ITransducer;

import java.io.Closeable;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * An opened acquisition. It must be closed to release its data file.
 */
public interface IAcquisition extends Closeable
{
	/**
	 * @return the name of the acquisition
	 */
	String getName();

	/**
	 * @return the software version that created the acquisition
	 */
	String getCreationSoftwareVersion();

	/**
	 * @return the creation date
	 */
	Date getCreationDate();

	/**
	 * @return the software version that last modified the acquisition
	 */
	String getLastModificationSoftwareVersion();

	/**
	 * @return the last modification date
	 */
	Date getLastModificationDate();

	/**
	 * @return the size of the acquisition in bytes
	 */
	long getSize();

	/**
	 * @return the compression factor of the recording
	 */
	int getCompressionFactor();

	/**
	 * @return the acquisition hardware
	 */
	IHardware getHardware();

	/**
	 * @return the salvos, the index of each being its id
	 */
	List<ISalvo> getSalvos();

	/**
	 * Releases the data file.
	 *
	 * @throws IOException when the data file cannot be closed
	 */
	@Override
	void close() throws IOException;

	/**
	 * @return the ids of the recorded triggers
	 */
	Set<Integer> getTriggerIds();

	/**
	 * @return the inspected specimen
	 */
	ISpecimen getSpecimen();

	/**
	 * @return the transducers (two for a TOFD or pitch-catch probe: emitter and receiver)
	 */
	List<ITransducer> getTransducers();

	/**
	 * @return the report of the acquisition
	 */
	ICaptureReport getReport();

	/**
	 * @return the scan
	 */
	IScan getScan();

	/**
	 * @return the scanner, null for a time scan
	 */
	IScanner getScanner();
}
