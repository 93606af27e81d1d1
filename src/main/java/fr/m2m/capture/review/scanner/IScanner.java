package fr.m2m.capture.review.scanner;

/**
 * The encoded scanner that moved the transducers; an acquisition timed without coder has none.
 */
public interface IScanner
{
}
