/*
 * Callback that receives a connection and its response stream; both adapters in this package
 * implement it.
 */
package com.symetra.libs.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

public interface ResponseHandler {
	void onResponse(HttpURLConnection connection, InputStream inputStream);
}
