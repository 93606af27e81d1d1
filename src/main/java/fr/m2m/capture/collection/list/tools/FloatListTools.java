package fr.m2m.capture.collection.list.tools;

import fr.m2m.capture.collection.list.FloatList;

import java.util.Arrays;
import java.util.Collection;

/**
 * Static helpers that build, copy and reduce {@link FloatList}s.
 */
public final class FloatListTools
{
	/**
	 * Operation combining two float values into one, such as Math::min.
	 */
	@FunctionalInterface
	public interface FloatBinaryOperator
	{
		float applyAsFloat(float left, float right);
	}

	/**
	 * Function giving a float value for an object, such as Double::floatValue.
	 */
	@FunctionalInterface
	public interface FloatFunction<T>
	{
		float applyAsFloat(T value);
	}

	private FloatListTools()
	{
	}

	/**
	 * @return a new array holding the values of the list in order.
	 */
	public static float[] copy(FloatList list)
	{
		float[] values = new float[list.size()];
		for (int index = 0; index < values.length; index++)
		{
			values[index] = list.get(index);
		}
		return values;
	}

	/**
	 * Folds the values from the first one: {10, 12} with Math::min gives 10. The list must not be
	 * empty.
	 */
	public static float accumulate(FloatList list, FloatBinaryOperator operator)
	{
		float result = list.get(0);
		for (int index = 1; index < list.size(); index++)
		{
			result = operator.applyAsFloat(result, list.get(index));
		}
		return result;
	}

	/**
	 * Folds the values starting from identity, which an empty list returns as it is.
	 */
	public static float accumulate(FloatList list, float identity, FloatBinaryOperator operator)
	{
		float result = identity;
		for (int index = 0; index < list.size(); index++)
		{
			result = operator.applyAsFloat(result, list.get(index));
		}
		return result;
	}

	/**
	 * @return a list holding value count times: (10, 3) gives {10, 10, 10}.
	 */
	public static FloatList nplicate(float value, int count)
	{
		float[] values = new float[count];
		Arrays.fill(values, value);
		return new ArrayFloatList(values);
	}

	/**
	 * @return a list holding the value the function gives for each element, in iteration order.
	 */
	public static <T> FloatList extract(Collection<? extends T> elements, FloatFunction<? super T> function)
	{
		float[] values = new float[elements.size()];
		int index = 0;
		for (T element : elements)
		{
			values[index++] = function.applyAsFloat(element);
		}
		return new ArrayFloatList(values);
	}

	/**
	 * List over an array that no one else holds.
	 */
	private static final class ArrayFloatList implements FloatList
	{
		private final float[] values;

		ArrayFloatList(float[] values)
		{
			this.values = values;
		}

		@Override
		public int size()
		{
			return values.length;
		}

		@Override
		public float get(int index)
		{
			return values[index];
		}
	}
}
