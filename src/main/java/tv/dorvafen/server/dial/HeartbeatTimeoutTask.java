/*
 * Runnable that logs a warning and disconnects its session with reason code 7 when it runs.
 */
package tv.dorvafen.server.dial;

class HeartbeatTimeoutTask implements Runnable {
    final CastSession session;

    HeartbeatTimeoutTask(CastSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        CastSession.LOG.warn("heartbeat time out");
        this.session.onDisconnected(7);
    }
}
