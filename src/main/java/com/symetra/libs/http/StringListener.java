package com.symetra.libs.http;

import java.io.InputStream;

/**
 * onSuccess is also called on failure with a null stream. isCancelled is polled between chunks,
 * and this interface has no setter for it.
 */
public abstract interface StringListener {

	/**
	 * 下载结束
	 *
	 * @param url         下载资源地址
	 * @param inputStream 下载数据的输入流，失败时为 null
	 */
	void onSuccess(String url, InputStream inputStream);

	/**
	 * 是否取消
	 *
	 * @return 已取消时为 true
	 */
	boolean isCancelled();
}
