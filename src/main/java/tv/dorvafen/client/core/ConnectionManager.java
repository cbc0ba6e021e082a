/*
 * Forwards the client's connected, failed and suspended events to the one ConnectionCallbacks set
 * through setCallbacks; a later setCallbacks replaces the earlier one.
 */
package tv.dorvafen.client.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import tv.dorvafen.flint.ConnectionCallbacks;
import tv.dorvafen.flint.ConnectionResult;

/**
 * Hands a client's connection events to its connection callbacks.
 */
public class ConnectionManager {
    private final FlintClient<?> client;
    private ConnectionCallbacks callbacks;

    public ConnectionManager(Context context, Looper looper, FlintClient<?> client) {
        this.client = client;
    }

    public void setCallbacks(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * setCallbacks must have been called before any event arrives, since each forwarder calls the
     * callbacks field without a check.
     */
    void onConnected(Bundle hint) {
        callbacks.onConnected(hint);
    }

    void onConnectionFailed(ConnectionResult result) {
        callbacks.onConnectionFailed(result);
    }

    void onConnectionSuspended(int cause) {
        callbacks.onConnectionSuspended(cause);
    }
}
