package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.gate.IGate;

import java.util.List;

/**
 * A salvo read through gates: one gate per Porte, and the digitising gate.
 */
public interface IStandardSalvo extends ISalvo
{
	/**
	 * @return the gates of the salvo, in the order of its Portes
	 */
	List<IGate> getGates();

	/**
	 * @return the digitising gate (gate 32), which covers the whole digitised window
	 */
	IGate getDigitGate();
}
