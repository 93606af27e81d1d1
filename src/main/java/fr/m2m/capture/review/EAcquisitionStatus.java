package fr.m2m.capture.review;

/**
 * Result of the check of an acquisition file.
 */
public enum EAcquisitionStatus
{
	/** The acquisition can be opened. */
	VALID,
	/** The file is not an acquisition known by any reader. */
	UNKNOWN_FILE,
	/** The acquisition was written by a software version this API does not read. */
	VERSION_NOT_SUPPORTED,
	/** The acquisition data file is damaged; it may be repaired. */
	CORRUPTED
}
