/*
 * Three int constants; sh and si have consecutive values, and sg has a lower one.
 */
package android.support.v7.d;

public final class f {
	public static final int sg = 0x7f0c0077;
	public static final int sh = 0x7f0c008d;
	public static final int si = 0x7f0c008e;

}
