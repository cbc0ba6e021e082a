/*
 * Sends one volume or mute change to the receiver over HTTP and reports the confirmed state
 * through the session's listener. run POSTs JSON to the url, with the status token as
 * Authorization when present, then reads the whole reply body. A 200 or 201 reply with a non-empty
 * body is parsed and a VolumeSetResultTask posted to mHandler, which reports only when success is
 * true. Malformed URLs, I/O errors and bad JSON are printed and post nothing.
 */
package tv.dorvafen.server.dial;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

class VolumeSetTask implements Runnable {
    final CastSession session;
    /**
     * Selects the message kind: true sends only level as SET_VOLUME, false sends only muted as
     * SET_MUTED.
     */
    private final boolean setVolume;
    private final String url;
    private final double level;
    private final boolean muted;

    VolumeSetTask(CastSession session, String url, boolean setVolume, double level, boolean muted) {
        this.session = session;
        this.url = url;
        this.setVolume = setVolume;
        this.level = level;
        this.muted = muted;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            if (!(this.session.status == null || TextUtils.isEmpty(this.session.status.token))) {
                connection.setRequestProperty("Authorization", this.session.status.token);
            }
            // Only connecting is limited to 10 seconds; reading the reply has no timeout set here.
            connection.setConnectTimeout(10000);
            JSONObject setVolumeMessage = new JSONObject();
            if (this.setVolume) {
                setVolumeMessage.put("type", "SET_VOLUME");
                setVolumeMessage.put("level", this.level);
            } else {
                setVolumeMessage.put("type", "SET_MUTED");
                setVolumeMessage.put("muted", this.muted);
            }
            connection.setDoOutput(true);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.writeBytes(setVolumeMessage.toString());
            out.flush();
            out.close();
            InputStream input = new BufferedInputStream(connection.getInputStream());
            try {
                if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
                    String result = "";
                    // "\\A" makes the scanner return the whole body as one token
                    Scanner s = new Scanner(input).useDelimiter("\\A");
                    if (s.hasNext()) {
                        result = s.next();
                    }
                    if (result.length() > 0) {
                        JSONObject response = new JSONObject(result);
                        boolean success = response.optBoolean("success", false);
                        // Missing keys fall back to the requested values, so a reply of just
                        // {"success":true} after SET_MUTED with muted true reports the
                        // constructor's level and muted true.
                        double level = response.optDouble("level", this.level);
                        this.session.mHandler.post(new VolumeSetResultTask(this, success, level, response.optBoolean("muted", this.muted)));
                    }
                }
            } finally {
                input.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
