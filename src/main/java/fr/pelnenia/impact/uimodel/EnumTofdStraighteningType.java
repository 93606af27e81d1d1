package fr.pelnenia.impact.uimodel;

/** TOFD straightening on the lateral wave. */
public enum EnumTofdStraighteningType
{
	LATERAL_WAVE_SYNCHRO,
	LATERAL_WAVE_SYNCHRO_AND_REMOVAL
}
