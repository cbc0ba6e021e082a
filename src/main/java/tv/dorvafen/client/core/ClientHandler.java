package tv.dorvafen.client.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a client's connection events on its looper: 1 = a connect outcome (CallbackMessage),
 * 3 = the connection was lost (the cause code).
 */
class ClientHandler extends Handler {
    final FlintClient<?> client;

    ClientHandler(FlintClient<?> client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ((CallbackMessage) msg.obj).deliver();
        } else if (msg.what == 3) {
            client.connectionState = 1;
            client.connector.onConnectionSuspended((Integer) msg.obj);
        }
    }
}
