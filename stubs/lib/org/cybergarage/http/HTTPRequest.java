/*
 * Stand-in for the HTTP layer of an outside library (org.cybergarage.http) that no registry
 * serves: one request on a com.sun.net.httpserver exchange.
 */
package org.cybergarage.http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HTTPRequest {
    private final HttpExchange exchange;
    boolean answered;

    HTTPRequest(HttpExchange exchange) {
        this.exchange = exchange;
    }

    /** The request target as it was sent (still URL-encoded). */
    public String getURI() {
        return exchange.getRequestURI().toString();
    }

    public boolean returnBadRequest() {
        return answer(400, "text/plain", 0, null);
    }

    public boolean post(HTTPResponse response) {
        return answer(response.statusCode, response.contentType, response.contentLength, response.content);
    }

    boolean answer(int status, String type, long length, InputStream body) {
        answered = true;
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head || body == null ? -1 : length < 0 ? 0 : length);
            if (body != null && !head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = body.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            exchange.close();
        }
    }
}
