/*
 * Handles the Flint client's connection lifecycle for a FlingHelper. A failed connection tears the
 * helper down, and a suspension raises mConnectionSuspended. A connection clears that flag and
 * then hands off to onApiClientConnected.
 */
package tv.dorvafen.settings.utils;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import tv.dorvafen.flint.ConnectionResult;

class ConnectionCallbacks
        implements tv.dorvafen.flint.ConnectionCallbacks
{
    final FlingHelper helper;

    ConnectionCallbacks(FlingHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        Log.d("FlingHelper", "onConnectionFailed() reached, error code: " + result.getErrorCode() + ", reason: " + result.toString());
        // Any RemoteException from teardown is printed and swallowed, so the failure callback
        // itself never throws it.
        try { this.helper.teardown(); } catch (RemoteException e) { e.printStackTrace(); }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d("FlingHelper", "onConnectionSuspended() was called with cause: " + cause);
        // Suspension only sets a flag; nothing is torn down, and onConnected clears it.
        this.helper.mConnectionSuspended = true;
    }

    @Override
    public void onConnected(Bundle hint) {
        Log.d("FlingHelper", "onConnected() reached with prior suspension: " + this.helper.mConnectionSuspended);
        // The flag is cleared before onApiClientConnected runs, so that method sees the connection
        // as not suspended.
        if (this.helper.mConnectionSuspended) {
            this.helper.mConnectionSuspended = false;
        }

        this.helper.onApiClientConnected();
    }
}
