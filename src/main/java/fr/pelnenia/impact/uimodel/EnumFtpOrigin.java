package fr.pelnenia.impact.uimodel;

/** Point of a TFM area its depth is given at. */
public enum EnumFtpOrigin
{
	TOP,
	CENTER
}
