package fr.pelnenia.impact.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Helpers for plain model objects.
 */
public final class Pojo
{
	private Pojo()
	{
	}

	/**
	 * Compares two objects by value, field by field. Both null are equal; objects of different
	 * classes are not. JDK values (strings, numbers, enums, dates) are compared with equals,
	 * arrays, collections and maps element by element, and any other object by its instance
	 * fields, including inherited ones.
	 */
	public static boolean deepEquals(Object first, Object second)
	{
		return deepEquals(first, second, new IdentityHashMap<>());
	}

	private static boolean deepEquals(Object first, Object second, Map<Object, Set<Object>> inProgress)
	{
		if (first == second)
			return true;
		if (first == null || second == null || first.getClass() != second.getClass())
			return false;
		Class<?> type = first.getClass();
		if (type.isArray())
		{
			int length = Array.getLength(first);
			if (length != Array.getLength(second))
				return false;
			for (int index = 0; index < length; index++)
			{
				if (!deepEquals(Array.get(first, index), Array.get(second, index), inProgress))
					return false;
			}
			return true;
		}
		if (first instanceof Collection)
			return iteratorsEqual(((Collection<?>) first).iterator(), ((Collection<?>) second).iterator(), inProgress);
		if (first instanceof Map)
		{
			Map<?, ?> firstMap = (Map<?, ?>) first;
			Map<?, ?> secondMap = (Map<?, ?>) second;
			if (!firstMap.keySet().equals(secondMap.keySet()))
				return false;
			for (Map.Entry<?, ?> entry : firstMap.entrySet())
			{
				if (!deepEquals(entry.getValue(), secondMap.get(entry.getKey()), inProgress))
					return false;
			}
			return true;
		}
		if (type.isEnum() || type.getName().startsWith("java.") || type.getName().startsWith("javax."))
			return first.equals(second);

		// A pair already under comparison higher up (a cycle) is taken as equal here; the
		// comparison in progress decides.
		if (!inProgress.computeIfAbsent(first, key -> Collections.newSetFromMap(new IdentityHashMap<>())).add(second))
			return true;
		try
		{
			for (Class<?> current = type; current != null && current != Object.class; current = current.getSuperclass())
			{
				for (Field field : current.getDeclaredFields())
				{
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
						continue;
					field.setAccessible(true);
					if (!deepEquals(field.get(first), field.get(second), inProgress))
						return false;
				}
			}
			return true;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			inProgress.get(first).remove(second);
		}
	}

	private static boolean iteratorsEqual(Iterator<?> first, Iterator<?> second, Map<Object, Set<Object>> inProgress)
	{
		while (first.hasNext() && second.hasNext())
		{
			if (!deepEquals(first.next(), second.next(), inProgress))
				return false;
		}
		return !first.hasNext() && !second.hasNext();
	}
}
