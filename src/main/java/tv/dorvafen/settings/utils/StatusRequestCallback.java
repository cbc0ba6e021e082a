/*
 * Handles the result of a media status request. Only a failed status is logged, as an error;
 * success leaves the helper and its listeners untouched.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.FlintResult;
import tv.dorvafen.flint.ResultCallback;

class StatusRequestCallback implements ResultCallback<FlintResult> {
    final FlingHelper helper;

    StatusRequestCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(FlintResult flintResult) {
        if (!flintResult.getStatus().isSuccess()) {
            Log.e("FlingHelper", "Failed to request status.");
        }
    }
}
