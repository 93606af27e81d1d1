package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/** Axis driven by a coder. */
@XmlAccessorType(XmlAccessType.FIELD)
public class TrajectoryEncodedAxis extends TrajectoryAxis
{
}
