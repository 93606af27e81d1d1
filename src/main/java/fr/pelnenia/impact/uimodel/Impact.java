/*
 * Root JAXB element of the model. It ties together the format version attribute, the creation
 * software version, the calibration, the preparation part and the settings part. Helpers walk down
 * from here: to the salvos through the calibration, and to the transducers and coder through the
 * preparation part.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

/** Root model of a wizard, application or acquisition. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement
public class Impact
{
	/** Version of the model's format, read by ModelImpactFileHelper.readModelVersion. */
	@XmlAttribute
	protected String version;
	/**
	 * Child elements left out of the XML stay null, so callers chaining getters from here must
	 * expect null.
	 */
	protected SoftwareVersion applicationCreationVersion;
	protected Calibration calibration;
	protected PrepVerif prepVerif;
	protected Reglage reglage;

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String value)
	{
		this.version = value;
	}

	public SoftwareVersion getApplicationCreationVersion()
	{
		return applicationCreationVersion;
	}

	public void setApplicationCreationVersion(SoftwareVersion value)
	{
		this.applicationCreationVersion = value;
	}

	public Calibration getCalibration()
	{
		return calibration;
	}

	public void setCalibration(Calibration value)
	{
		this.calibration = value;
	}

	public PrepVerif getPrepVerif()
	{
		return prepVerif;
	}

	public void setPrepVerif(PrepVerif value)
	{
		this.prepVerif = value;
	}

	public Reglage getReglage()
	{
		return reglage;
	}

	public void setReglage(Reglage value)
	{
		this.reglage = value;
	}
}
