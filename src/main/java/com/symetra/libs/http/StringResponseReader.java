/*
 * Copies the whole response body into a growing byte buffer, then hands the listener a
 * ByteArrayInputStream over that data. Cancellation is polled before reading, after each chunk and
 * right before delivery. The loop stops early on a cancel, and onSuccess is skipped when the last
 * check sees it. An IOException while reading reports a null stream instead. With a null listener
 * the body is still read in full, but no one is told.
 */
package com.symetra.libs.http;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import com.symetra.libs.common.util.IoUtils;

/**
 * 将响应内容读入内存后交给下载监听
 */
class StringResponseReader implements StreamHandler {

	private final String url;
	private final StringListener listener;

	StringResponseReader(String url, StringListener listener) {
		this.url = url;
		this.listener = listener;
	}

  @Override
  public void onStream(HttpURLConnection connection, InputStream inputStream) {
    ByteArrayOutputStream boStream = null;
    ByteArrayInputStream biStream = null;
    // Only feeds the log and is -1 when unknown; the buffer grows as needed either way.
    int length = connection.getContentLength();
    Log.d(StringDownloader.TAG, String.format("网络返回内容长度:%s, url:%s", length, this.url));
    if ((this.listener == null) || (!this.listener.isCancelled())) {
      try
      {
        boStream = new ByteArrayOutputStream(16384);
      }catch (Exception e) {
        e.printStackTrace();
      }
      if (boStream == null) {
        Log.d(StringDownloader.TAG, String.format("创建MemoryFile失败, name:%s, length:%s", null, length));
        if (this.listener != null)
          this.listener.onSuccess(this.url, null);
      }
      else {
        try
        {
          // 下载内容，每写入一块后检查是否取消
          byte[] tempBytes = new byte[16384];
          int count;
          // Each read returns at most 16384 bytes and returns -1 at end of stream; for example, a
          // 40000-byte body needs at least three reads: 16384, 16384 and 7232.
          while ((count = inputStream.read(tempBytes)) != -1) {
            boStream.write(tempBytes, 0, count);
            if ((this.listener != null) && (this.listener.isCancelled()))
              break;
          }

          // 下载完成
          biStream = new ByteArrayInputStream(boStream.toByteArray());
          if ((this.listener != null) && (!this.listener.isCancelled()))
            this.listener.onSuccess(this.url, biStream);
        } catch (IOException e) {
          e.printStackTrace();
          if (this.listener != null) {
            this.listener.onSuccess(this.url, null);
          }
        } finally {
          // Closing a ByteArray stream has no effect in the JDK, so the stream passed to onSuccess
          // stays readable after this method returns.
          IoUtils.close(boStream);
          IoUtils.close(biStream);
        }
      }
    }
  }

}
