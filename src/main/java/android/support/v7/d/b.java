/*
 * Holds five int constants; being compile-time constants, their values are inlined into the
 * classes that read them.
 */
package android.support.v7.d;

public final class b {
	public static final int mediaRouteButtonStyle = 0x7f01006f;
	public static final int rR = 0x7f010059;
	public static final int rS = 0x7f010071;
	public static final int rT = 0x7f010070;
	public static final int rU = 0x7f010072;

}
