package fr.pelnenia.impact.uimodel;

/** Shape of a specimen. */
public enum EnumPieceGeometry
{
	PLAN,
	CYLINDRE
}
