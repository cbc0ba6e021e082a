package com.symetra.libs.http;

public class FileDownloader {

	static final String TAG = FileDownloader.class.getSimpleName();

	/**
	 * 下载资源转换为文件
	 *
	 * @param url                资源 URL
	 * @param path               交给文件读取器的路径
	 * @param connectionListener HTTP 连接监听
	 * @param listener           下载监听
	 */
	public static void download(String url, String path, ConnectionListener connectionListener, DownloadListener listener) {
		// The reader and the adapter share the same url and listener, so either path reports to
		// one listener. The fourth argument is false here and true in StringDownloader.
		HttpRequester.request("GET", url, connectionListener, false, null, new FileResponseReader(url, path, listener), new FileResponseAdapter(listener, url));
	}
}
