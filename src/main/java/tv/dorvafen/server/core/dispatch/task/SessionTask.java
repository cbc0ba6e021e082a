package tv.dorvafen.server.core.dispatch.task;

import tv.dorvafen.server.dial.CastSession;

/**
 * A queued piece of work on one CastSession.
 */
public abstract class SessionTask {
    protected final CastSession session;

    protected SessionTask(CastSession session) {
        this.session = session;
    }

    public abstract void execute();
}
