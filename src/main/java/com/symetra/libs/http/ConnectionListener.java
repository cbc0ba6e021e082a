package com.symetra.libs.http;

import java.net.HttpURLConnection;

/**
 * 连接监听
 */
public interface ConnectionListener {

	/**
	 * 获取 连接对象
	 *
	 * @param connection HTTP 连接
	 */
	void onConnect(HttpURLConnection connection);
}
