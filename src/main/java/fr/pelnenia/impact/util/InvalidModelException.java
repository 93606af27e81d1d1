package fr.pelnenia.impact.util;

/**
 * Thrown when a model breaks a coherency rule.
 */
public class InvalidModelException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InvalidModelException(String message)
	{
		super(message);
	}
}
