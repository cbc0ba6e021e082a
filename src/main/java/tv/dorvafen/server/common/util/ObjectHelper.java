package tv.dorvafen.server.common.util;

/**
 * Helper class for {@link Object} methods.
 */
public final class ObjectHelper {

    /**
     * Compares two objects for equality, handling the case where either one or both objects are
     * null.
     */
    public static boolean safeEquals(Object a, Object b) {
        // Null equals only null; otherwise a's equals decides, so an asymmetric equals can answer
        // differently for (a, b) and (b, a).
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }

}
