package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Probe configuration; the kind is chosen by xsi:type. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ConfigSondeSimple.class, ConfigSondeTRL.class, ConfigSondeTOFD.class, ConfigSondePitchCatch.class})
public abstract class ConfigurationSonde
{
}
