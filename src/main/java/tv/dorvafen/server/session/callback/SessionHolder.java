package tv.dorvafen.server.session.callback;

import tv.dorvafen.client.core.DeviceController;
import tv.dorvafen.server.dial.CastSession;

/**
 * What the service side keeps for one client: its CastSession and the DeviceController that
 * forwards the client's calls to it.
 */
public class SessionHolder {
    public final CastSession session;
    public final DeviceController controller;

    public SessionHolder(CastSession session, DeviceController controller) {
        this.session = session;
        this.controller = controller;
    }

    /** The other side is gone: the session ends. */
    public static void onBinderDied(SessionHolder holder) {
        holder.session.release();
    }
}
