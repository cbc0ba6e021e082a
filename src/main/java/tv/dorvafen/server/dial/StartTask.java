/*
 * Runnable whose only action is calling startSession on the session it was built with.
 */
package tv.dorvafen.server.dial;

class StartTask implements Runnable {
    final CastSession session;

    StartTask(CastSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        this.session.startSession();
    }
}
