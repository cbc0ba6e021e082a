/*
 * Stand-in for an outside analytics SDK (com.avos.avoscloud) that no registry serves: the app's
 * calls succeed and nothing is reported anywhere.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.content.Intent;

public final class AVAnalytics {
    public static void enableCrashReport(Context context, boolean enabled) {
    }

    public static void trackAppOpened(Intent intent) {
    }
}
