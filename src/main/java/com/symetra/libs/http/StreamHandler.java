/*
 * Has the same shape as ResponseHandler; StringResponseReader implements it by buffering the
 * stream in memory.
 */
package com.symetra.libs.http;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 读取响应数据
 */
public abstract interface StreamHandler {

  public abstract void onStream(HttpURLConnection connection, InputStream inputStream);

}
