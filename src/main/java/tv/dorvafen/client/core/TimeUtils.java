package tv.dorvafen.client.core;

public class TimeUtils {

    /**
     * Converts seconds to milliseconds.
     * 
     * @param seconds
     *            the time in seconds
     * @return an equivalent value in milliseconds, without the decimal part
     */
    public static long secondsToMillis(double seconds) {
        // Truncates toward zero: 1.9999 s gives 1999 ms, and -0.0015 s gives -1 ms.
        return (long) (seconds * 1000.0);
    }

    /**
     * Converts milliseconds to seconds.
     * 
     * @param millis
     *            the time in milliseconds
     * @return an equivalent value in seconds
     */
    public static double millisToSeconds(long millis) {
        return millis / 1000.0;
    }

    /** 
     * Null-safe equality check: two nulls are equal.
     */
    public static <T> boolean equal(final T a, final T b) {
        // Unlike ObjectUtils.equal, this does not test identity first, so equals() is always
        // called on a non-null pair.
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }

}
