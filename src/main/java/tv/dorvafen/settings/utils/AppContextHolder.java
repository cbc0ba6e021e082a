/*
 * Static holder for one app-wide Context; setContext ignores null, so once set the value is never
 * cleared again.
 */
package tv.dorvafen.settings.utils;

import android.content.Context;

public class AppContextHolder {
	private static Context context;
	public static String updateUrl = "http://update.vendor.example/client/1.0/version.php?";

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		if (c != null)
			AppContextHolder.context = c;
	}

}
