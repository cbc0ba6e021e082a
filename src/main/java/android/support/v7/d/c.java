/*
 * Five int constants whose values don't follow name order: rX is the lowest and rW the highest.
 */
package android.support.v7.d;

public final class c {
	public static final int rV = 0x7f0a0095;
	public static final int rW = 0x7f0a0096;
	public static final int rX = 0x7f0a0092;
	public static final int rY = 0x7f0a0093;
	public static final int rZ = 0x7f0a0094;

}
