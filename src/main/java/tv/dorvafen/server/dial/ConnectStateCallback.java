package tv.dorvafen.server.dial;

class ConnectStateCallback extends StateCallback {
    final CastSession session;

    ConnectStateCallback(CastSession parent, CastSession owner) {
        super(parent);
        this.session = owner;
    }

    @Override
    void onStateChecked(boolean success) {
        CastSession.LOG.debug("connectToDeviceInternal: mApplicationState.state = %s", this.session.mApplicationState.state);
        // A successful check that leaves no state still counts as a failure.
        if (!success || this.session.mApplicationState.state == null) {
            this.session.onConnectionFailed();
        } else {
            this.session.notifyConnected();
            this.session.startHeartbeat();
        }
        // Cleared on both outcomes, after the listener calls, so the connecting flag never stays
        // set.
        this.session.mConnecting = false;
    }
}
