/*
 * Holds seventeen int arrays, each in ascending order, with any 0x01-prefixed values ahead of the
 * 0x7f-prefixed ones. Several arrays share values: iB and the first value of iE fall within iw, sj
 * starts with iz's single value, and five of iF's six values recur in iG.
 */
package android.support.v7.d;

public final class g {
	public static final int[] iw = { 0x7f010025, 0x7f010026,
			0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
			0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
			0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
			0x7f010036, 0x7f010037 };
	public static final int[] ix = { 0x010100b3 };
	public static final int[] iy = { 0x7f010000, 0x7f010001,
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006 };
	public static final int[] iz = { 0x0101013f };
	/**
	 * Zero-length, unlike every other array here, so indexing it always throws.
	 */
	public static final int[] iA = {};
	/**
	 * Each of these five values also appears in iw, which runs from 0x7f010025 to 0x7f010037
	 * without gaps.
	 */
	public static final int[] iB = { 0x7f010026, 0x7f01002a,
			0x7f01002b, 0x7f01002f, 0x7f010031 };
	public static final int[] iC = { 0x7f01006a, 0x7f01006b };
	public static final int[] iD = { 0x7f01006d };
	public static final int[] iE = { 0x7f01002e, 0x7f010055,
			0x7f010056 };
	public static final int[] sj = { 0x0101013f, 0x01010140,
			0x7f01006e };
	public static final int[] iF = { 0x0101000e, 0x010100d0,
			0x01010194, 0x010101de, 0x010101df, 0x010101e0 };
	public static final int[] iG = { 0x01010002, 0x0101000e,
			0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df,
			0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5,
			0x0101026f, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050 };
	public static final int[] iH = { 0x010100ae, 0x0101012c,
			0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131,
			0x0116004c };
	public static final int[] iI = { 0x0101011f, 0x01010220,
			0x01010264, 0x7f01005a, 0x7f01005b };
	public static final int[] iJ = { 0x010100af, 0x01010175,
			0x01010176, 0x01010262, 0x010102ac, 0x010102ad, 0x7f010051,
			0x7f010052, 0x7f010053, 0x7f010054 };
	public static final int[] iK = { 0x7f010047, 0x7f010048,
			0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c };
	public static final int[] iL = { 0x010100da, 0x7f010038,
			0x7f010039 };

}
