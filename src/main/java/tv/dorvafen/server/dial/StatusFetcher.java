/*
 * Fetches the application's DIAL status document by GET and parses it into the session's status
 * through StatusXmlHandler. It then reports success or failure to an optional StateCallback. A 400
 * response takes a different path: the token is discarded and a join is dispatched, with no
 * callback.
 */
package tv.dorvafen.server.dial;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

class StatusFetcher implements Runnable {
	final CastSession controller;
	private final StateCallback callback;
	private final String url;

	StatusFetcher(CastSession controller, String url, StateCallback callback) {
		this.controller = controller;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		StatusXmlHandler handler = new StatusXmlHandler(this);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// keep the parser from resolving external entities in the remote response
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ignored) {
			// the parser does not support these features
		}
		boolean result = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();
			// Only connecting is bounded by timeout; no read timeout is set.
			conn.setConnectTimeout(this.controller.timeout);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/xml; charset=utf-8");
			if (!(this.controller.status == null || TextUtils.isEmpty(this.controller.status.token))) {
				conn.setRequestProperty("Authorization", this.controller.status.token);
			}
			CastSession.LOG.info("status start connect");
			int responseCode = conn.getResponseCode();
			// A session released while the request was in flight reports false without reading the
			// body.
			if (this.controller.released) {
				conn.disconnect();
				if (this.callback != null) {
					this.callback.onCheckResult(false);
				}
				return;
			}
			CastSession.LOG.info("ResponseCode = " + responseCode);
			// 400 is treated as an expired token. After resetToken, a join is dispatched with the
			// saved joinLink and joinable flag, and the callback is not invoked.
			if (responseCode == 400) {
				CastSession.LOG.warn("token dispose, join");
				conn.disconnect();
				this.controller.resetToken();
				CastSession.dispatchAction(this.controller, "join", this.controller.joinLink, this.controller.joinable);
				return;
			}
			InputStream input = new BufferedInputStream(conn.getInputStream());
			try {
				// read the whole body at once
				Scanner scanner = new Scanner(input).useDelimiter("\\A");
				// An empty body becomes "", which the parser rejects with a SAXException, so
				// result stays false.
				String bodyString = scanner.hasNext() ? scanner.next() : "";
				// getBytes uses the platform default charset. The handler writes into
				// controller.status while parsing, so a parse that fails partway can still leave
				// some fields updated.
				factory.newSAXParser().parse(new ByteArrayInputStream(bodyString.getBytes()), handler);
				result = true;
			} finally {
				input.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (this.callback != null) {
			this.callback.onCheckResult(result);
		}
	}
}
