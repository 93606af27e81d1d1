package fr.pelnenia.impact.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Helpers for plain model objects.
 */
public final class Pojo
{
	private Pojo()
	{
	}

	/**
	 * Compares two model objects by value, field by field, inherited fields included. Both null
	 * are equal; objects of different classes are not. JDK values and enums are compared with
	 * equals, other objects by their own fields.
	 */
	public static boolean deepEquals(Object first, Object second)
	{
		if (first == second)
			return true;
		if (first == null || second == null || first.getClass() != second.getClass())
			return false;
		if (first.getClass().isEnum() || first.getClass().getName().startsWith("java."))
			return first.equals(second);
		try
		{
			for (Class<?> type = first.getClass(); type != Object.class; type = type.getSuperclass())
			{
				for (Field field : type.getDeclaredFields())
				{
					if (Modifier.isStatic(field.getModifiers()))
						continue;
					field.setAccessible(true);
					if (!deepEquals(field.get(first), field.get(second)))
						return false;
				}
			}
			return true;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
