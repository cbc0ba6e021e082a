/*
 * Receives a url and its decoded bitmap, which may be null.
 */
package tv.dorvafen.settings.utils;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
	void onBitmapLoaded(String url, Bitmap bitmap);
}
