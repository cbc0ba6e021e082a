/*
 * Runs on the session's executor, so the blocking HTTP exchange stays off the handler thread.
 * Results go back by posting to the session's handler: TokenCheckTask on success, the listener's
 * onCommandStatus on failure.
 */
package tv.dorvafen.server.dial;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the receiver app for a launch or a join: POST {"type":action} to the app URL; the reply
 * {"token":..} gives the token the session then uses, and TokenCheckTask goes on from there. A
 * failed request reports command status 1.
 */
class ControllerHost implements Runnable {
    final CastSession controller;
    private final String action;

    ControllerHost(CastSession controller, String action) {
        this.controller = controller;
        this.action = action;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(controller.getApplicationUrl()).openConnection();
            // Only connecting is bounded by the session timeout; no read timeout is set here.
            conn.setConnectTimeout(controller.timeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);
            JSONObject request = new JSONObject().put("type", action);
            // A joinLink set by dispatchAction adds a link field; launchApplication passes null,
            // so its body is just {"type":"launch"}.
            if (controller.joinLink != null) {
                request.put("link", controller.joinLink);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(request.toString().getBytes("UTF-8"));
            }
            try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
                // The \\A delimiter makes the whole body a single token; an empty body is parsed
                // as {}.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                JSONObject reply = new JSONObject(scanner.hasNext() ? scanner.next() : "{}");
                // A reply without a token leaves the token empty, the same value resetToken sets.
                controller.status.token = reply.optString("token", "");
                controller.authToken = controller.status.token;
            }
            controller.mHandler.post(new TokenCheckTask(this));
        } catch (IOException | JSONException e) {
            CastSession.LOG.warn(action + " failed: " + e);
            controller.mHandler.post(() -> controller.mListener.onCommandStatus(1));
        }
    }
}
