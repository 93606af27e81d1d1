package fr.m2m.capture.review;

import fr.pelnenia.impact.uimodel.EnumJobFieldType;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.Indications;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.m2m.capture.review.indications.IIndication;
import fr.m2m.capture.review.indications.IndicationImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is an implantation of interface ICaptureReport.
 */
public class CaptureReport implements ICaptureReport {

	/**
	 * Job details used to get capture report information
	 */
	private final JobDetails reportJobDetails;
	/**
	 * List <CaptureReportInformation> cache which contains all information
	 */
	private List<ICaptureReportInformation> captureReportInformation;
	/**
	 * List<IIndication> cache which contains all indication
	 */
	private final List<IIndication> listIndications;

	/**
	 * Constructor which use job details and indications
	 * 
	 * @param reportJobDetails jog details
	 * @param indications the indication list
	 */
	public CaptureReport (JobDetails reportJobDetails, Indications indications) {
		this.reportJobDetails = reportJobDetails;
		// Indications are wrapped once, at construction. Null indications give an empty list.
		listIndications = buildListIndications(indications);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IIndication> getIndications() {
		// The same mutable list is returned on every call, so changes made by callers persist in
		// this report.
		return listIndications;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<ICaptureReportInformation> getReportInformations() {
		// Built on the first call, then the same unmodifiable list is returned.
		if (captureReportInformation == null) {
			// Initiates the list of user defined data from the resources
			// If there is no user defined data, the list is built empty
			if (this.reportJobDetails == null || this.reportJobDetails.getJobFields() == null || this.reportJobDetails.getJobFields().getFields().size() == 0) {
				captureReportInformation = Collections.unmodifiableList(Collections.emptyList());
			} else {
				final ArrayList<ICaptureReportInformation> list = new ArrayList<>();
				for (JobField jobField : this.reportJobDetails.getJobFields().getFields()) {
					// Entries keep the order of the job fields. Each field type must be mappable
					// by convert, or the whole build fails.
					list.add(new CaptureReportInformation(convert(jobField.getFieldType()), jobField.getLocalizedName(), jobField.getFieldValue()));
				}
				captureReportInformation = Collections.unmodifiableList(list);
			}
		}
		return captureReportInformation;
	}

	/**
	 * This method is aimed to convert an EnumJobFieldType to an ECaptureReportInformationType.
	 * 
	 * @param type
	 * @return the report information type
	 */
	private ECaptureReportInformationType convert(EnumJobFieldType type) {
		// This is a one-to-one mapping. A job field type without a case here throws
		// UnsupportedOperationException, and a null type throws NullPointerException from the
		// switch.
		switch (type) {
			case CALIBRATION_BLOCK_TYPE: 
				return ECaptureReportInformationType.CALIBRATION_BLOCK_TYPE;
			case COMMENTS: 
				return ECaptureReportInformationType.COMMENTS;
			case COMPANY: 
				return ECaptureReportInformationType.COMPANY;
			case COMPONENT_NUMBER: 
				return ECaptureReportInformationType.COMPONENT_NUMBER;
			case COUPLING: 
				return ECaptureReportInformationType.COUPLING;
			case INSPECTION_DATE: 
				return ECaptureReportInformationType.INSPECTION_DATE;
			case INSPECTION_TIME: 
				return ECaptureReportInformationType.INSPECTION_TIME;
			case JOB_REFERENCE: 
				return ECaptureReportInformationType.JOB_REFERENCE;
			case OPERATOR_NAME: 
				return ECaptureReportInformationType.OPERATOR_NAME;
			case OPERATOR_QUALIFICATION: 
				return ECaptureReportInformationType.OPERATOR_QUALIFICATION;
			case PROCEDURE_REFERENCES: 
				return ECaptureReportInformationType.PROCEDURE_REFERENCES;
			case REPORT_NAME: 
				return ECaptureReportInformationType.REPORT_NAME;
			case SITE_LOCATION:
				return ECaptureReportInformationType.SITE_LOCATION;
			case STANDARD_REFERENCE: 
				return ECaptureReportInformationType.STANDARD_REFERENCE;
			case USER_DEFINED: 
				return ECaptureReportInformationType.USER_DEFINED;
			default :
				throw new UnsupportedOperationException();
		}
	}

	/**
	 * This static method built list of Indication to wrap the indicationList
	 * 
	 * @param indications the indicationList object
	 * @return the list of wrapped indication
	 */
	private static List<IIndication> buildListIndications(Indications indications) {
		// The list is filled in the order returned by getIndication(), with one wrapper per
		// indication.
		final List<IIndication> listIndications = new ArrayList<>();
		if (indications != null) {
			for (Indication indication : indications.getIndication()) {
				listIndications.add(new IndicationImpl(indication));
			}
		}
		return listIndications;
	}

	/**
	 * This class is an implantation of interface ICaptureReportInformation.
	 */
	private static class CaptureReportInformation implements ICaptureReportInformation {

		/**
		 * Information type
		 */
		private final ECaptureReportInformationType type;
		/**
		 * Information description
		 */
		private final String description;
		/**
		 * Information value
		 */
		private final String value;

		/**
		 * Constructor which initiate type, description and value
		 * 
		 * @param type
		 * @param description
		 * @param value
		 */
		public CaptureReportInformation(ECaptureReportInformationType type, String description, String value) {
			this.type = type;
			this.description = description;
			this.value = value;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public ECaptureReportInformationType getType() {
			return this.type;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getDescription() {
			return this.description;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getValue() {
			return this.value;
		}

	}

}
