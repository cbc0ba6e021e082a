/*
 * Handles the result of launching the receiver application. On success it passes the application
 * metadata, session id and active flag to the helper's onApplicationLaunched. On failure it tears
 * the helper down.
 */
package tv.dorvafen.settings.utils;

import android.os.RemoteException;
import android.util.Log;

import tv.dorvafen.flint.ApplicationResult;
import tv.dorvafen.flint.ResultCallback;

final class LaunchApplicationCallback implements ResultCallback<ApplicationResult>
{
    final FlingHelper helper;

    LaunchApplicationCallback(FlingHelper helper)
    {
        super();
        this.helper = helper;
    }

    @Override
    public void onResult(ApplicationResult paramapplicationResult)
    {
        if (paramapplicationResult.getStatus().isSuccess())
        {
            Log.d("FlingHelper", "launchApplication() -> success result");
            this.helper.onApplicationLaunched(paramapplicationResult.getApplicationMetadata(), paramapplicationResult.getSessionId(), paramapplicationResult.isActive());
        }
        else
        {
            Log.d("FlingHelper", "launchApplication() -> failure result");
            // The return only skips the catch block. If teardown throws a RemoteException, it is
            // printed and the method ends the same way.
            try
            {
                this.helper.teardown();
                return;
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
}
