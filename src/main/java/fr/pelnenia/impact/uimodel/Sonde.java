/*
 * JAXB bean wrapping the probe configuration of a transducer. The configuration is null when its
 * element is missing from the XML.
 */
package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Probe set-up of a transducer. */
@XmlAccessorType(XmlAccessType.FIELD)
public class Sonde
{
	protected ConfigurationSonde configurationSonde;

	public ConfigurationSonde getConfigurationSonde()
	{
		return configurationSonde;
	}

	public void setConfigurationSonde(ConfigurationSonde value)
	{
		this.configurationSonde = value;
	}
}
