/*
 * Three int constants with consecutive values that rise in name order.
 */
package android.support.v7.d;

public final class d {
	public static final int sa = 0x7f030025;
	public static final int sb = 0x7f030026;
	public static final int sc = 0x7f030027;

}
