package com.symetra.libs;

/**
 * The values do not follow name order: layoutIdT is 0x7f0b0019 and layoutIdU is 0x7f0b0018, and
 * constant copies mean callers must be recompiled after any change.
 */
public final class LayoutIds {
	public static final int layoutIdO = 0x7f0b001b;
	public static final int layoutIdP = 0x7f0b0014;
	public static final int layoutIdQ = 0x7f0b0015;
	public static final int layoutIdR = 0x7f0b0016;
	public static final int layoutIdS = 0x7f0b0017;
	public static final int layoutIdT = 0x7f0b0019;
	public static final int layoutIdU = 0x7f0b0018;
	public static final int layoutIdV = 0x7f0b001a;
	public static final int layoutIdW = 0x7f0b0013;

}
