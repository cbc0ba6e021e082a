package com.symetra.libs.http;

import java.io.File;
import java.net.HttpURLConnection;

/**
 * Implementations must accept onSuccess with a null file, because FileResponseAdapter sends one
 * with start -1.
 */
public interface DownloadListener {

	/**
	 * 下载结束
	 *
	 * @param url        下载资源地址
	 * @param file       下载文件对象，可能为 null
	 * @param start      起始值
	 * @param end        结束值
	 * @param connection HTTP 连接
	 */
	public void onSuccess(String url, File file, long start, long end, HttpURLConnection connection);

	/**
	 * 是否取消
	 *
	 * @return 已取消时为 true
	 */
	public boolean isCancelled();

	/**
	 * 设置是否取消
	 *
	 * @param cancelled 是否取消
	 */
	public void setCancelled(boolean cancelled);
}
