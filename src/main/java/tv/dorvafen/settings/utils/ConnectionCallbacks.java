package tv.dorvafen.settings.utils;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import tv.dorvafen.flint.ConnectionResult;

class ConnectionCallbacks
        implements tv.dorvafen.flint.ConnectionCallbacks
{
    final FlingHelper helper;

    ConnectionCallbacks(FlingHelper paramFlingHelper)
    {
        this.helper = paramFlingHelper;
    }

    @Override
    public void onConnectionFailed2(ConnectionResult paramBundle)
    {
        Log.d("FlingHelper", "onConnectionFailed() reached, error code: " + paramBundle.getErrorCode() + ", reason: " + paramBundle.toString());
        // A failed connection tears the helper down; a RemoteException from teardown is printed,
        // not rethrown.
        try { this.helper.teardown(); } catch (RemoteException e) { e.printStackTrace(); }
    }

    @Override
    public void onConnectionSuspended2(int paramInt) {
        Log.d("FlingHelper", "onConnectionSuspended() was called with cause: " + paramInt);
        // Suspension only sets a flag; nothing is torn down, and onConnected2 clears it.
        this.helper.mConnectionSuspended = true;
    }

    @Override
    public void onConnected2(Bundle paramBundle) {
        Log.d("FlingHelper", "onConnected() reached with prior suspension: " + this.helper.mConnectionSuspended);
        if (this.helper.mConnectionSuspended) {
            this.helper.mConnectionSuspended = false;
        }

        // Runs on every connect, after the flag is cleared, whether or not a suspension came
        // first.
        this.helper.onApiClientConnected();
    }
}
