package fr.pelnenia.impact.access;

/**
 * The acquisition units an acquisition can be recorded with (pulsers x channels).
 */
public enum EnumProductType
{
	GEKKO_32x128,
	GEKKO_64x64,
	GEKKO_64x128,
	MANTIS_16x64,
	PANTHER_16x64,
	PANTHER_32x64,
	PANTHER_32x128,
	PANTHER_64x64,
	PANTHER_64x128,
	PANTHER_64x256,
	PANTHER_128x128,
	PANTHER_128x256,
	PANTHER_256x256
}
