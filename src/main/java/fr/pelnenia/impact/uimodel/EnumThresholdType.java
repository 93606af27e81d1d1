package fr.pelnenia.impact.uimodel;

/** Kind of a threshold level. */
public enum EnumThresholdType
{
	ABSOLUTE
}
