package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Time coder. */
@XmlAccessorType(XmlAccessType.FIELD)
public class CodeurTemps extends Codeur
{
}
