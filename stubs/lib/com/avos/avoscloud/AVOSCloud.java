/*
 * Stand-in for an outside analytics SDK (com.avos.avoscloud) that no registry serves: it only
 * records what it is given and sends nothing.
 */
package com.avos.avoscloud;

import android.content.Context;

public final class AVOSCloud {
    static String applicationId;

    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.applicationId = applicationId;
    }
}
