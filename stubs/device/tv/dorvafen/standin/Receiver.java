package tv.dorvafen.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in stick's receiver app host: the app URL http://127.0.0.1:9431/apps/<id> (status
 * XML, launch and join, volume, DELETE .../run to stop) and the app's WebSocket channel on
 * ws://127.0.0.1:9432/channels/<id>/senders/<token>. Messages on the channel go to the handler of
 * their namespace; one without a handler is answered with an error.
 */
public class Receiver {
    public static final int HTTP_PORT = 9431;
    public static final int CHANNEL_PORT = 9432;

    /** Handles one namespace's messages; returns the reply's data, or null for none. */
    public interface NamespaceHandler {
        String handle(String data) throws JSONException;
    }

    private final StandInStick stick;
    private HttpServer http;
    private Channel channel;
    public volatile String applicationId;
    public volatile String state = "stopped";
    public volatile double volume = 0.5;
    public volatile boolean muted;
    /** While set, status requests fail with 500. */
    public volatile boolean failStatus;
    private final Set<String> tokens = new HashSet<String>();
    private final Map<String, NamespaceHandler> handlers = new HashMap<String, NamespaceHandler>();
    /** The receiver app's media player. */
    public final MediaPlayer player = new MediaPlayer(this);

    Receiver(StandInStick stick) {
        this.stick = stick;
        handlers.put(MediaPlayer.NAMESPACE, player);
    }

    public synchronized void addHandler(String namespace, NamespaceHandler handler) {
        handlers.put(namespace, handler);
    }

    /** Forgets every token handed out, so the next request with one is refused (400). */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    /** The app stops on the stick (as if closed there); its senders' tokens stay known. */
    public synchronized void stopApp() {
        state = "stopped";
        if (channel != null) {
            for (WebSocket socket : channel.getConnections()) {
                socket.close();
            }
        }
    }

    /** Sends data on the namespace to every sender connected to the channel. */
    public void broadcast(String namespace, String data) throws JSONException {
        String frame = new JSONObject().put("namespace", namespace).put("data", data).toString();
        if (channel != null) {
            channel.broadcast(frame);
        }
    }

    void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 16);
        http.createContext("/apps/", this::serve);
        http.start();
        channel = new Channel();
        channel.setReuseAddr(true);
        channel.start();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (channel != null) {
            try {
                channel.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            channel = null;
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String id = path.length > 2 ? path[2] : "";
            String method = exchange.getRequestMethod();
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            if (token != null && !token.isEmpty() && !tokens.contains(token)) {
                answer(exchange, 400, "text/plain", "token refused");
            } else if (method.equals("GET") && failStatus) {
                answer(exchange, 500, "text/plain", "status unavailable");
            } else if (method.equals("GET")) {
                boolean running = id.equals(applicationId) && state.equals("running");
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><service><name>")
                        .append(id).append("</name><state>").append(running ? "running" : "stopped").append("</state>");
                if (running) {
                    xml.append("<link rel=\"run\" href=\"run\"/><additionalData><channelBaseUrl>ws://127.0.0.1:")
                            .append(CHANNEL_PORT).append("/channels/").append(id).append("</channelBaseUrl></additionalData>");
                }
                answer(exchange, 200, "application/xml", xml.append("</service>").toString());
            } else if (method.equals("POST")) {
                JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String type = body.optString("type");
                if (type.equals("launch") || type.equals("join") && id.equals(applicationId) && state.equals("running")) {
                    applicationId = id;
                    state = "running";
                    String newToken = UUID.randomUUID().toString();
                    tokens.add(newToken);
                    answer(exchange, type.equals("launch") ? 201 : 200, "application/json",
                            new JSONObject().put("token", newToken).toString());
                } else if (type.equals("SET_VOLUME") || type.equals("SET_MUTED") || type.equals("GET_VOLUME")) {
                    if (type.equals("SET_VOLUME")) {
                        volume = body.getDouble("level");
                    } else if (type.equals("SET_MUTED")) {
                        muted = body.getBoolean("muted");
                    }
                    answer(exchange, 200, "application/json", new JSONObject().put("success", true)
                            .put("level", volume).put("muted", muted).toString());
                } else {
                    answer(exchange, 404, "text/plain", "no such app or request");
                }
            } else if (method.equals("DELETE") && path.length > 3 && id.equals(applicationId) && state.equals("running")) {
                stopApp();
                answer(exchange, 200, "text/plain", "");
            } else {
                answer(exchange, 404, "text/plain", "not found");
            }
        } catch (JSONException e) {
            answer(exchange, 400, "text/plain", "bad JSON");
        }
    }

    private static void answer(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The receiver app's WebSocket channel. */
    private class Channel extends WebSocketServer {
        Channel() {
            super(new InetSocketAddress("127.0.0.1", CHANNEL_PORT));
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            String token = path.substring(path.lastIndexOf('/') + 1);
            synchronized (Receiver.this) {
                if (!tokens.contains(token) || !state.equals("running")) {
                    socket.close();
                }
            }
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
            try {
                JSONObject frame = new JSONObject(message);
                String namespace = frame.getString("namespace");
                String data = frame.getString("data");
                NamespaceHandler handler;
                synchronized (Receiver.this) {
                    handler = handlers.get(namespace);
                }
                String reply;
                if (handler != null) {
                    reply = handler.handle(data);
                } else {
                    JSONObject error = new JSONObject().put("type", "ERROR").put("error", "no handler for " + namespace);
                    try {
                        error.put("requestId", new JSONObject(data).opt("requestId"));
                    } catch (JSONException notJson) {
                        // a plain text message: the error names no request
                    }
                    reply = error.toString();
                }
                if (reply != null) {
                    socket.send(new JSONObject().put("namespace", namespace).put("data", reply).toString());
                }
            } catch (JSONException e) {
                socket.send("{\"error\":\"bad frame\"}");
            }
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
        }

        @Override
        public void onStart() {
        }
    }
}
