package tv.dorvafen.client.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The service session's face to the client (ServerCallbackProxy): all calls the client makes on
 * the stick. In this process it is its own binder.
 */
public abstract class DeviceController extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    public abstract void setVolume(double level, boolean muted);

    public abstract void launchApplication(String applicationId);

    public abstract void registerNamespace(String namespace);

    public abstract void unregisterNamespace(String namespace);

    public abstract void setMuted(double level, boolean muted);

    public abstract void connect(String deviceName, boolean clearPreviousDeviceState, boolean keepAppAlive);

    public abstract void disconnect();

    public abstract void sendMessage(String namespace, String message);

    public abstract void requestStatus();

    public abstract void stopApplication();

    public abstract void leaveApplication();
}
