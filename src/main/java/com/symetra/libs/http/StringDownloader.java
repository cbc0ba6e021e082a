package com.symetra.libs.http;

/**
 * 资源下载工具类，下载的结果以输入流返回
 */
public class StringDownloader {

	static final String TAG = StringDownloader.class.getSimpleName();

	/**
	 * 下载资源到内存
	 *
	 * @param url                 资源 URL
	 * @param connectionListener  HTTP 连接监听
	 * @param listener            下载监听
	 */
	public static void download(String url, ConnectionListener connectionListener, StringListener listener) {
		// StringResponseReader buffers the whole body in memory, so the heap cost grows with the
		// response size.
		HttpRequester.request("GET", url, connectionListener, true, null, new StringResponseReader(url, listener), new StringResponseAdapter(listener, url));
	}
}
