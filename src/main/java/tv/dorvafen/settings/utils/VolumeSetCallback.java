/*
 * Handles the result of a volume change request. A failed status is logged as an error, and
 * success is silent.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.FlintResult;
import tv.dorvafen.flint.ResultCallback;

class VolumeSetCallback implements ResultCallback<FlintResult> {
    final FlingHelper helper;

    VolumeSetCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(FlintResult flintResult) {
        if (!flintResult.getStatus().isSuccess()) {
            Log.e("FlingHelper", "Set volume failed!");
        }
    }
}
