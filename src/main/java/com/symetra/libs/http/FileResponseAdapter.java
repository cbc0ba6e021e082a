/*
 * Ignores the stream it is given and, when a listener is set, reports the download with no file,
 * -1 as start and the content length as end.
 */
package com.symetra.libs.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 以空文件通知下载监听
 */
class FileResponseAdapter implements ResponseHandler {

	private final DownloadListener listener;
	private final String url;

	FileResponseAdapter(DownloadListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public void onResponse(HttpURLConnection connection, InputStream inputStream) {
		if (this.listener != null) {
			// getContentLength returns -1 when no length was sent, so end can also be -1.
			int length = connection.getContentLength();
			this.listener.onSuccess(this.url, null, -1, length, connection);
		}

	}


}
