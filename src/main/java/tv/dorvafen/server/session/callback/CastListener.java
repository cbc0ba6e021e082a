/*
 * Callback interface the session side uses to report connection, status, volume, application,
 * message and error events to its client; the volume tasks call onVolumeChanged with an empty
 * first argument.
 */
package tv.dorvafen.server.session.callback;

import tv.dorvafen.flint.ApplicationMetadata;

public interface CastListener {

    public void onConnected();

    public void onConnectionFailed();

    public void onCommandStatus(int errCode);

    public void onMediaStatus(int code);

    public void onVolumeChanged(String severity, double value, boolean isMute);

    public void onApplicationStarted(ApplicationMetadata applicationMetadata, String applicationStatus, String sessionId, boolean wasLaunched);

    public void onMessageReceived(String namespace, String data);

    public void onLoadFailed(int errorCode);

    public void onErrorCode(int err);
}
