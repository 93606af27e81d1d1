/*
 * Stand-in for the acquisition hardware's HAL (outside code that cannot be had):
 * opens and repairs the data file of an acquisition.
 *
 * The stand-in reads a plain text data file, one record a line, fields separated by blanks.
 * Blank lines and lines starting with '#' are ignored. Ids, counts, indexes and coders are ints;
 * timers, amplitudes and profile points are floats. The records after a FRAME line belong to
 * that frame; SHOTS may stand anywhere.
 *
 *   SHOTS    <salvoId> <shotCount>
 *   FRAME    <frameId> <timer> [<coder> ...]
 *   PEAK     <salvoId> <gateId> <shotIndex> <value> <sampleIndex> <flag>
 *   PEAKECHO <salvoId> <gateId> {<value> <sampleIndex> <flag>}       one triplet per shot
 *   SIGNAL   <salvoId> <gateId> <shotIndex> <compressionFactor> <sample> ...
 *   IMAGE    <salvoId> <imageId> <columns> <rows> <value> ...      columns * rows values,
 *                                                                 column after column
 *   HECHO    <salvoId> <imageId> {<value> <sampleIndex>}            one pair per pixel
 *   VECHO    <salvoId> <imageId> {<value> <sampleIndex>}            one pair per pixel
 *   PROFILE  <salvoId> <imageId> <value> ...
 *
 * flag: V valid, I invalid, S synchro loss. A kind is stored for a salvo and a gate (or image)
 * when the file holds records of it for them; the compression factors of a gate are those of its
 * SIGNAL records. A record that does not parse (unknown keyword, missing or extra field, bad
 * number or flag, a data record before the first FRAME) makes the file corrupt.
 */
package fr.m2m.hal;

import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;

/**
 * Entry point of the HAL: opens a data file to read its frames, repairs a corrupt one.
 */
public interface IHAL
{
	/**
	 * Opens a data file. Both platforms read the same form.
	 *
	 * @throws fr.m2m.hal.exceptions.HALDataFileCorruptedException when a record does not parse.
	 * @throws fr.m2m.hal.exceptions.HALFileAccessException when the file cannot be read.
	 */
	IFrameAccess openDataFile(EnumPlatform platform, File dataFile);

	/**
	 * Rewrites a corrupt data file with the SHOTS records and the whole frames that parse: a frame
	 * with a record that does not parse is dropped with all its records.
	 *
	 * @return true when the file was rewritten, false when it could not be read or written.
	 */
	boolean repairDataFile(File dataFile);
}
