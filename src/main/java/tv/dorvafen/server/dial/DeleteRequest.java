/*
 * Sends an HTTP DELETE to the given URL and hands the response code to DeleteResponseHandler on
 * the session's handler. For the Authorization header it prefers the status token and falls back
 * to the session's authToken.
 */
package tv.dorvafen.server.dial;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DeleteRequest implements Runnable {
	final CastSession controller;
	private final String url;

	DeleteRequest(CastSession controller, String url) {
		this.controller = controller;
		this.url = url;
	}

	@Override
	public void run() {
		// Runs off the handler thread, and the result is posted back to mHandler. A failed
		// request is posted as code -1, which reports failure.
		int responseCode = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
			conn.setRequestMethod("DELETE");
			// The status token wins when both are set. When both are empty, the request goes out
			// with no Authorization header.
			if (!TextUtils.isEmpty(this.controller.status.token)) {
				conn.setRequestProperty("Authorization", this.controller.status.token);
			} else if (!TextUtils.isEmpty(this.controller.authToken)) {
				conn.setRequestProperty("Authorization", this.controller.authToken);
			}
			conn.connect();
			responseCode = conn.getResponseCode();
			conn.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.controller.mHandler.post(new DeleteResponseHandler(this, responseCode));
	}
}
