package fr.m2m.capture.review.transducer;

import java.util.List;

/**
 * A transducer of the acquisition. A TOFD or pitch-catch transducer is given as two transducers,
 * the emitter and the receiver.
 */
public interface ITransducer
{
	/**
	 * @return the probes of the transducer
	 */
	List<IProbe> getProbes();
}
