package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Axis driven by time. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TrajectoryTimeAxis extends TrajectoryAxis
{
}
