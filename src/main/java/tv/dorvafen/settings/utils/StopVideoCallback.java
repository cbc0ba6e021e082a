/*
 * Handles the result of a request to stop the current media by logging it. Both outcomes are
 * written at error level, and neither changes helper state.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.FlintResult;
import tv.dorvafen.flint.ResultCallback;

class StopVideoCallback implements ResultCallback<FlintResult> {
    final FlingHelper helper;

    StopVideoCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(FlintResult flintResult) {
        if (!flintResult.getStatus().isSuccess()) {
            Log.e("FlingHelper", "stop video failed!");
        } else {
            Log.e("FlingHelper", "stop video successfully!");
        }
    }
}
