/*
 * Callback given a connection and its output stream so the request body can be sent.
 */
package com.symetra.libs.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 写入请求体
 */
public abstract interface RequestBodyWriter {

  public abstract void onWrite(HttpURLConnection connection, OutputStream outputStream);

}
