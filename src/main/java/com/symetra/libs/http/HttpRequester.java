/*
 * Opens a connection for the URL and applies the method, the cache flag and 15-second timeouts,
 * then lets the connection listener adjust it. It writes the optional body before reading the
 * status, and the status picks which handler gets the stream. An IOException along the way goes to
 * the response handler with a null stream, including one thrown while a handler reads the stream.
 * Any connection that was opened is disconnected at the end.
 */
package com.symetra.libs.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one HTTP request on the calling thread: a 2xx response's body goes to the StreamHandler,
 * anything else (another status, or no connection at all, with a null stream) to the
 * ResponseHandler.
 */
public final class HttpRequester {
    static final int TIMEOUT_MILLIS = 15000;

    public static void request(String method, String url, ConnectionListener connectionListener, boolean useCaches,
            RequestBodyWriter bodyWriter, StreamHandler streamHandler, ResponseHandler responseHandler) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setUseCaches(useCaches);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connectionListener != null) {
                connectionListener.onConnect(connection);
            }
            if (bodyWriter != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    bodyWriter.onWrite(connection, out);
                }
            }
            // Reading the code sends the request and waits for the reply, bounded by the read
            // timeout.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    streamHandler.onStream(connection, in);
                }
            } else {
                // getErrorStream may be null when the server sent no body.
                responseHandler.onResponse(connection, connection.getErrorStream());
            }
        } catch (IOException e) {
            // The connection is null when the URL is malformed or cannot be opened, and then no
            // handler is called.
            if (connection != null) {
                responseHandler.onResponse(connection, null);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
