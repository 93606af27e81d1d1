package fr.m2m.capture.review;

import fr.m2m.capture.review.indications.IIndication;

import java.util.List;

/**
 * Report of an acquisition: the job fields and the indications.
 */
public interface ICaptureReport
{
	/**
	 * @return the indications of the acquisition, empty when there is none
	 */
	List<IIndication> getIndications();

	/**
	 * @return the report informations in the order of the job fields, empty without job details
	 */
	List<ICaptureReportInformation> getReportInformations();
}
