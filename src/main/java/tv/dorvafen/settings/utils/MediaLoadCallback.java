/*
 * Reports the outcome of a media load. It logs success or failure and then passes that same
 * success flag to each registered DeviceListener's onConnectionChanged, so a failed load reaches
 * listeners as false.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.FlintResult;
import tv.dorvafen.flint.ResultCallback;

class MediaLoadCallback implements ResultCallback<FlintResult> {
    final FlingHelper helper;

    MediaLoadCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(FlintResult flintResult) {
        if (flintResult.getStatus().isSuccess()) {
            Log.d("FlingHelper", "Media loaded successfully");
        } else {
            Log.e("FlingHelper", "Media loaded failed");
        }

        synchronized (this.helper.mListeners) {
            for (DeviceListener listener : this.helper.mListeners) {
                listener.onConnectionChanged(flintResult.getStatus().isSuccess());
            }
        }
    }
}
