package fr.pelnenia.impact.uimodel;

/** How a colour map spreads its colours. */
public enum EnumColorMode
{
	DISCRETE,
	GRADIENT
}
