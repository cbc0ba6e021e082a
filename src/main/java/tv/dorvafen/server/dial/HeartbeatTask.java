/*
 * Runnable that logs and asks its session to send one heartbeat each time it runs.
 */
package tv.dorvafen.server.dial;

class HeartbeatTask implements Runnable {
    final CastSession session;

    HeartbeatTask(CastSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        CastSession.LOG.debug("heartbeat");
        this.session.sendHeartbeat();
    }
}
