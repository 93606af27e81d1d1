package fr.pelnenia.impact.util;

/**
 * Reads and compares software versions written as dotted numbers ("4.1", "3.2.5").
 */
public final class VersionTools
{
	/** Weight of each of the first three version numbers in a version value. */
	private static final long[] WEIGHTS = { 1000000L, 1000L, 1L };

	/**
	 * A software version read once into its value.
	 */
	public static class VersionId
	{
		private final long value;

		public VersionId(String version)
		{
			this.value = getSoftwareVersionValue(version);
		}

		public long getValue()
		{
			return value;
		}
	}

	private VersionTools()
	{
	}

	/**
	 * Gives the value of a version: major, minor and patch numbers weighted so that values compare
	 * as versions do. Missing numbers count as 0; non-digit text after a number is ignored.
	 * @param version the version, such as "4.1"
	 * @return the version value, 0 for a null or empty version
	 */
	public static long getSoftwareVersionValue(String version)
	{
		long value = 0;
		if (version == null)
		{
			return value;
		}
		String[] parts = version.trim().split("\\.");
		for (int i = 0; i < parts.length && i < WEIGHTS.length; i++)
		{
			String digits = parts[i].replaceFirst("^(\\d*).*$", "$1");
			if (!digits.isEmpty())
			{
				value += Long.parseLong(digits) * WEIGHTS[i];
			}
		}
		return value;
	}

	/**
	 * Compares two versions.
	 * @return a negative number, zero or a positive number as version1 is older than, equal to or
	 *         newer than version2
	 */
	public static int compare(String version1, String version2)
	{
		return Long.compare(getSoftwareVersionValue(version1), getSoftwareVersionValue(version2));
	}
}
