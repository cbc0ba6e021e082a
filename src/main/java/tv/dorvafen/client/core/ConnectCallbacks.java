package tv.dorvafen.client.core;

import android.os.Bundle;
import android.os.IBinder;

/**
 * What the service session calls when its connect ends: the client hears of it on its handler.
 */
public class ConnectCallbacks {
    final FlintClient<?> client;

    ConnectCallbacks(FlintClient<?> client) {
        this.client = client;
    }

    public void onConnected(IBinder service, Bundle hint) {
        client.onConnectionResult(0, service, hint);
    }

    public void onFailed(int code) {
        client.onConnectionResult(code, null, null);
    }

    public void onLost(int cause) {
        client.onConnectionLost(cause);
    }
}
