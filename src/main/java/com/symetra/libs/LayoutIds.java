package com.symetra.libs;

/**
 * The values do not follow name order: confirmMessage is 0x7f0b0019 and completeMessage is 0x7f0b0018, and
 * constant copies mean callers must be recompiled after any change.
 */
public final class LayoutIds {
	public static final int defaultTitle = 0x7f0b001b;
	public static final int retryMessage = 0x7f0b0014;
	public static final int progressMessage = 0x7f0b0015;
	public static final int errorMessage = 0x7f0b0016;
	public static final int warningMessage = 0x7f0b0017;
	public static final int confirmMessage = 0x7f0b0019;
	public static final int completeMessage = 0x7f0b0018;
	public static final int positiveButtonText = 0x7f0b001a;
	public static final int negativeButtonText = 0x7f0b0013;

}
