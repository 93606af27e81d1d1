package fr.pelnenia.impact.uimodel;

/** Direction a trajectory axis moves the transducers along. */
public enum EnumAxisDirection
{
	X,
	Y,
	THETA
}
