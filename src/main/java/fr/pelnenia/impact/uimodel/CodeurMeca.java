package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Mechanical (encoder) coder. */
@XmlAccessorType(XmlAccessType.FIELD)
public class CodeurMeca extends Codeur
{
}
