package fr.pelnenia.impact.core.utils.io;

/**
 * The Capture software versions that can read a file: those older than a version, or those from a
 * version on.
 */
public interface ICompatibleVersionInfo
{
	/**
	 * How the usable versions compare with {@link ICompatibleVersionInfo#getVersionName()}.
	 */
	enum ComparaisonType
	{
		/** Versions older than the version name. */
		Less,
		/** The version name and newer versions. */
		GreaterOrEqual
	}

	ComparaisonType getComparaisonType();

	/**
	 * @return the software version that bounds the usable versions
	 */
	String getVersionName();
}
