package fr.pelnenia.impact.uimodel;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlSeeAlso;

/** Axis of a trajectory; the kind is chosen by xsi:type. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({TrajectoryTimeAxis.class, TrajectoryEncodedAxis.class})
public abstract class TrajectoryAxis
{
}
