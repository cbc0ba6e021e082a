/*
 * Handles the result of a pause request. A failed status is logged as an error, and a successful
 * one does nothing.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.FlintResult;
import tv.dorvafen.flint.ResultCallback;

class PauseVideoCallback implements ResultCallback<FlintResult> {
    final FlingHelper helper;

    PauseVideoCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(FlintResult flintResult) {
        if (!flintResult.getStatus().isSuccess()) {
            Log.e("FlingHelper", "Pause video failed!");
        }
    }
}
