/*
 * Finishes a connect attempt: a failed check or a null status state reports connection failure,
 * otherwise the session is notified connected and starts its heartbeat; mConnecting is cleared
 * after either outcome.
 */
package tv.dorvafen.server.dial;

class ConnectStateCallback extends StateCallback {
    final CastSession session;

    ConnectStateCallback(CastSession parent, CastSession owner) {
        super(parent);
        this.session = owner;
    }

    @Override
    void onCheckResult(boolean success) {
        CastSession.LOG.debug("connectToDeviceInternal: status.state = %s", this.session.status.state);
        if (!success || this.session.status.state == null) {
            this.session.onConnectionFailed();
        } else {
            this.session.notifyConnected();
            this.session.startHeartbeat();
        }
        this.session.mConnecting = false;
    }
}
