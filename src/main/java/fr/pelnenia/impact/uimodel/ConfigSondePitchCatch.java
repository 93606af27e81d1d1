package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Pair of probes in pitch and catch. */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigSondePitchCatch extends ConfigurationSonde
{
}
