/*
 * Handles the result of a play request. A failed status is logged as an error, and a successful
 * one does nothing.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.FlintResult;
import tv.dorvafen.flint.ResultCallback;

class PlayVideoCallback implements ResultCallback<FlintResult> {
    final FlingHelper helper;

    PlayVideoCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(FlintResult flintResult) {
        if (!flintResult.getStatus().isSuccess()) {
            Log.e("FlingHelper", "Play video failed!");
        }
    }
}
