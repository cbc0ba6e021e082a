package tv.dorvafen.server.dial;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stops the session with an HTTP DELETE and posts the status code to DeleteResponseHandler on the
 * handler.
 */
class SessionStopTask implements Runnable {
    final CastSession session;
    private final String url;

    SessionStopTask(CastSession session, String url) {
        this.session = session;
        this.url = url;
    }

    @Override
    public void run() {
        // Any status, including errors, is posted; a failed request is posted as code -1.
        int responseCode = -1;
        try {
            // Prefer the current instance id, then the saved one, else the bare url
            HttpURLConnection connection = (HttpURLConnection) (!TextUtils.isEmpty(this.session.status.instanceId)
                    ? new URL(this.url + "/" + this.session.status.instanceId)
                    : !TextUtils.isEmpty(this.session.mInstanceId)
                    ? new URL(this.url + "/" + this.session.mInstanceId) : new URL(this.url))
                    .openConnection();
            connection.setRequestMethod("DELETE");
            // The token choice mirrors the URL choice: current state first, then the stored
            // authToken. With neither, no header is sent.
            if (!TextUtils.isEmpty(this.session.status.token)) {
                connection.setRequestProperty("Authorization", this.session.status.token);
            } else if (!TextUtils.isEmpty(this.session.authToken)) {
                connection.setRequestProperty("Authorization", this.session.authToken);
            }
            connection.connect();
            responseCode = connection.getResponseCode();
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.session.mHandler.post(new DeleteResponseHandler(new DeleteRequest(this.session, this.url), responseCode));
    }
}
