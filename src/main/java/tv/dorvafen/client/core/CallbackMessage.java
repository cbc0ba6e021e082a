package tv.dorvafen.client.core;

import android.os.Bundle;
import android.os.IBinder;

import tv.dorvafen.flint.ConnectionResult;

/**
 * The outcome of a connect, carried to the client's handler: code 0 with the service's binder
 * connects the client (state 3), any other code fails it (state 1).
 */
class CallbackMessage {
    final FlintClient client;
    final int code;
    final IBinder binder;
    final Bundle bundle;

    CallbackMessage(FlintClient client, int code, IBinder binder, Bundle bundle) {
        this.client = client;
        this.code = code;
        this.binder = binder;
        this.bundle = bundle;
    }

    @SuppressWarnings("unchecked")
    void deliver() {
        if (code == 0 && binder != null) {
            client.serviceInterface = client.createInterface(binder);
            client.connectionState = 3;
            client.connector.onConnected(bundle);
        } else {
            client.remote = null;
            client.connectionState = 1;
            client.connector.onConnectionFailed(new ConnectionResult(code));
        }
    }
}
