package tv.dorvafen.settings.utils;

/**
 * Callbacks for connection state and for the media player's state and idle reason (MediaStatus).
 */
public interface DeviceListener {
    void onConnectionChanged(boolean isConnected);
    void onDisconnected();
    void onMediaStatusChanged(int playerState, int idleReason);
}
