/*
 * Wraps each outgoing message as a JSON object with "namespace" and "data" and sends it as one
 * text frame on a WebSocket; frames sent before the connection opens are queued in waiting and
 * flushed in order by onOpen. Incoming frames are parsed the same way and handed to the
 * CastSession, while malformed ones are only logged. send and onOpen share the object lock, so no
 * frame can slip in between the flush and the clear.
 */
package tv.dorvafen.server.dial.socket;

import java.net.URI;
import java.util.ArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import tv.dorvafen.server.dial.CastSession;

/**
 * The sender's WebSocket on the receiver app's channel. Each frame is a JSON text
 * {"namespace":..,"data":..}; what is sent before the socket is open waits for it.
 */
public class SenderSocket extends WebSocketClient {
    private final CastSession session;
    private final ArrayList<String> waiting = new ArrayList<String>();

    public SenderSocket(CastSession session, URI uri) {
        super(uri);
        this.session = session;
    }

    public synchronized void send(String namespace, String data) {
        String frame;
        try {
            frame = new JSONObject().put("namespace", namespace).put("data", data).toString();
        } catch (JSONException e) {
            // Rethrown unchecked so callers of send need not handle JSONException.
            throw new IllegalArgumentException(e);
        }
        if (isOpen()) {
            send(frame);
        } else {
            // Kept until onOpen; if the socket never opens, the queued frames are never sent.
            waiting.add(frame);
        }
    }

    @Override
    public synchronized void onOpen(ServerHandshake handshake) {
        for (String frame : waiting) {
            send(frame);
        }
        waiting.clear();
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject frame = new JSONObject(message);
            // Both keys must be present as strings; a frame that is not JSON or lacks either key
            // throws JSONException and is logged and dropped.
            session.onSocketMessage(frame.getString("namespace"), frame.getString("data"));
        } catch (JSONException e) {
            CastSession.LOG.warn("bad frame from the receiver: " + message);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        CastSession.LOG.info("sender socket closed: " + code + " " + reason);
    }

    @Override
    public void onError(Exception e) {
        CastSession.LOG.warn("sender socket error: " + e);
    }
}
