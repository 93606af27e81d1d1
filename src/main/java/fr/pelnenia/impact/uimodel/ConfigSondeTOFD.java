package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Pair of probes in time of flight diffraction. */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigSondeTOFD extends ConfigurationSonde
{
}
