/*
 * Handles the result of stopping the receiver application. It logs whether the stop succeeded and
 * changes no helper state.
 */
package tv.dorvafen.settings.utils;

import android.util.Log;

import tv.dorvafen.flint.ResultCallback;
import tv.dorvafen.flint.Result;
import tv.dorvafen.flint.Status;

class StopApplicationCallback implements ResultCallback {
    final FlingHelper helper;

    StopApplicationCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(Result result)
    {
        // The raw Result is cast to Status, so the result passed in must be a Status; any other
        // type throws ClassCastException here.
        onStopResult((Status)result);
    }

    public void onStopResult(Status status)
    {
        if (!status.isSuccess())
        {
            Log.d("FlingHelper", "stopApplication -> onResult: stopping application failed");
            return;
        } else
        {
            Log.d("FlingHelper", "stopApplication -> onResult Stopped application successfully");
            return;
        }
    }
}
