package tv.dorvafen.client.core;

import java.util.Arrays;

public class ObjectUtils {

	/**
	 * Returns a ToStringHelper, which can be used to conveniently implement
	 * toString()
	 * 
	 * @param instance
	 *            the object to create the ToStringHelper from (usually
	 *            {@code this})
	 * @return a ToStringHelper instance
	 */
	public static ToStringHelper toStringHelper(Object instance) {
		return new ToStringHelper(instance);
	}

	/**
	 * Generate a hash code for a list of objects
	 * 
	 * @param objects
	 *            the objects to hash
	 * @return the hashcode
	 */
	public static int hashCode(Object[] objects) {
		// Follows Arrays.hashCode: a null array gives 0, and element order changes the result.
		return Arrays.hashCode(objects);
	}

	/**
	 * Return whether two objects are equal
	 * 
	 * @param a
	 *            the first object
	 * @param b
	 *            the second object
	 * @return if the supplied objects are equal
	 */
	public static boolean equal(final Object a, final Object b) {
		// Two nulls are equal. A null a with a non-null b is not. Otherwise a.equals(b) decides.
		return a == b || (a != null && a.equals(b));
	}

}
