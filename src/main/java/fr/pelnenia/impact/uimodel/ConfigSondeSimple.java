package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Single probe, emitting and receiving. */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigSondeSimple extends ConfigurationSonde
{
}
