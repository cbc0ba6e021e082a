package tv.dorvafen.settings.utils;

/**
 * Callbacks for connection state and for numeric values keyed by valueId.
 */
public interface DeviceListener {
    void onConnectionChanged(boolean isConnected);
    void onDisconnected();
    void onValueChanged(int valueId, int value);
}
