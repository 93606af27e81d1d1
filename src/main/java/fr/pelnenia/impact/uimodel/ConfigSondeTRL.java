package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Dual probe in one housing (TRL). */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConfigSondeTRL extends ConfigurationSonde
{
}
