package fr.m2m.capture.review;

/**
 * Type of a report information, one for each kind of job field.
 */
public enum ECaptureReportInformationType
{
	/** Type of the calibration block */
	CALIBRATION_BLOCK_TYPE,
	/** Comments */
	COMMENTS,
	/** Company */
	COMPANY,
	/** Component number */
	COMPONENT_NUMBER,
	/** Coupling */
	COUPLING,
	/** Inspection date */
	INSPECTION_DATE,
	/** Inspection time */
	INSPECTION_TIME,
	/** Job reference */
	JOB_REFERENCE,
	/** Operator name */
	OPERATOR_NAME,
	/** Operator qualification */
	OPERATOR_QUALIFICATION,
	/** Procedure references */
	PROCEDURE_REFERENCES,
	/** Report name */
	REPORT_NAME,
	/** Site location */
	SITE_LOCATION,
	/** Standard reference */
	STANDARD_REFERENCE,
	/** Field defined by the user */
	USER_DEFINED
}
