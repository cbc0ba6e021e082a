/*
 * Disregards both arguments; when a listener is set, it calls onSuccess with a null stream, which
 * StringListener documents as the failure outcome.
 */
package com.symetra.libs.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 以空数据通知下载监听
 */
class StringResponseAdapter implements ResponseHandler {

	private final StringListener listener;
	private final String url;

	StringResponseAdapter(StringListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void onResponse(HttpURLConnection connection, InputStream inputStream) {
		if (this.listener != null) {
			this.listener.onSuccess(this.url, null);
		}

	}

}
