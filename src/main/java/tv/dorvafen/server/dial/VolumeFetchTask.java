/*
 * Asks the receiver for its current volume over HTTP and hands the answer to the session's
 * listener through mHandler. run POSTs a JSON GET_VOLUME message to the given url, reads the whole
 * reply body, and on HTTP 200 or 201 with a non-empty body parses success, level and muted. These
 * values travel in a VolumeResultTask posted to mHandler, which reports them only if success is
 * true. Malformed URLs, I/O errors and bad JSON are only printed, so in those cases nothing is
 * posted.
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

class VolumeFetchTask implements Runnable {
    final CastSession session;
    private final String url;

    VolumeFetchTask(CastSession session, String url) {
        this.session = session;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Status may be null here; then, or with an empty token, the request is sent without
            // an Authorization header.
            if (!(this.session.status == null || TextUtils.isEmpty(this.session.status.token))) {
                connection.setRequestProperty("Authorization", this.session.status.token);
            }
            // Only the connect step is bounded at 10 seconds; no read timeout is set, so a stalled
            // reply holds this runnable.
            connection.setConnectTimeout(10000);
            JSONObject getVolumeMessage = new JSONObject();
            getVolumeMessage.put("type", "GET_VOLUME");
            connection.setDoOutput(true);
            DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
            dStream.writeBytes(getVolumeMessage.toString());
            dStream.flush();
            dStream.close();
            InputStream InputStream = new BufferedInputStream(connection.getInputStream());
            try {
                // Any other status code, like an empty body below, ends the task with no callback.
                if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
                    String result = "";
                    // "\\A" makes the scanner return the whole body as one token
                    Scanner s = new Scanner(InputStream).useDelimiter("\\A");
                    if (s.hasNext()) {
                        result = s.next();
                    }
                    if (result.length() > 0) {
                        JSONObject response = new JSONObject(result);
                        boolean success = response.optBoolean("success", false);
                        // Without a level key optDouble yields NaN, which is passed on unchanged;
                        // VolumeSetTask instead falls back to the requested level.
                        double level = response.optDouble("level");
                        this.session.mHandler.post(new VolumeResultTask(this, success, level, response.optBoolean("muted", false)));
                    }
                }
            } finally {
                InputStream.close();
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
