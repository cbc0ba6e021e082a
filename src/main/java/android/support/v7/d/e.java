/*
 * Three int constants; sd is declared first but holds the largest value.
 */
package android.support.v7.d;

public final class e {
	public static final int sd = 0x7f0b0010;
	public static final int se = 0x7f0b000d;
	public static final int sf = 0x7f0b000e;

}
