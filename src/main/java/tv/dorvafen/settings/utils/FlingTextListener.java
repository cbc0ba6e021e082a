/*
 * FlingPicSender subclass that keeps a FlingHelper reference and logs incoming messages under the
 * FlingHelper tag instead of TAG.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.FlintDevice;

class FlingTextListener extends FlingPicSender {
	final FlingHelper callback;

	FlingTextListener(FlingHelper flingHelper) {
		this.callback = flingHelper;
	}

	@Override
	public void onMessage(FlintDevice device, String namespace, String message) {
		Log.d("FlingHelper", "onTextMessageReceived: " + message);
	}
}
