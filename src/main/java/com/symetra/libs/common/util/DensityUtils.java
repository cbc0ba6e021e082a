/*
 * Converts dp to pixels by scaling with the display density and rounding: 10 dp at density 1.5
 * gives 15.
 */
package com.symetra.libs.common.util;

import android.content.Context;

/**
 * Screen density conversions.
 */
public final class DensityUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
