/*
 * Adapts the DeviceController API onto one CastSession, forwarding each call to the session method
 * of the same name. Most calls pass straight through; disconnect and sendMessage add guards before
 * reaching the session.
 */
package tv.dorvafen.server.session.callback;

import tv.dorvafen.client.core.DeviceController;
import tv.dorvafen.server.dial.CastSession;

public final class ServerCallbackProxy extends DeviceController {
    private final CastSession session;

    public ServerCallbackProxy(CastSession session) {
        this.session = session;
    }

    @Override
    public void setVolume(double level, boolean muted) {
        this.session.setVolume(level, muted);
    }

    @Override
    public void launchApplication(String applicationId) {
        this.session.launchApplication(applicationId);
    }

    @Override
    public void registerNamespace(String namespace) {
        this.session.registerNamespace(namespace);
    }

    @Override
    public void unregisterNamespace(String namespace) {
        this.session.unregisterNamespace(namespace);
    }

    @Override
    public void setMuted(double level, boolean muted) {
        // Level is forwarded along with muted because the session's setMuted takes both.
        this.session.setMuted(level, muted);
    }

    @Override
    public void connect(String deviceName, boolean clearPreviousDeviceState, boolean keepAppAlive) {
        this.session.connect(deviceName, clearPreviousDeviceState, keepAppAlive);
    }

    @Override
    public void disconnect() {
        // Release happens only while the session is not yet released; later disconnect calls do
        // nothing.
        if (!this.session.isReleased()) {
            this.session.release();
        }
    }

    @Override
    public void sendMessage(String namespace, String message) {
        // A null namespace or one longer than 128 characters is dropped with no error reported to
        // the caller; a 129-character namespace sends nothing.
        if (namespace != null && namespace.length() <= 128) {
            this.session.sendMessage(namespace, message);
        }
    }

    @Override
    public void requestStatus() {
        this.session.requestStatus();
    }

    @Override
    public void stopApplication() {
        this.session.stopApplication();
    }

    @Override
    public void leaveApplication() {
        this.session.leaveApplication();
    }
}
