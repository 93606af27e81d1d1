package fr.pelnenia.impact.uimodel;

/** Peak detection mode of a gate. */
public enum EnumModeDetection
{
	PIC_MAX,
	PREMIER_PIC,
	DERNIER_PIC,
	FRONT_MAX,
	PREMIER_FRONT
}
