package fr.m2m.capture.review.transducer;

/**
 * A probe of a transducer: the emitter or the receiver of a salvo.
 */
public interface IProbe
{
}
