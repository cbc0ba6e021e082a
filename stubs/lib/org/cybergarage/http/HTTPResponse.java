/*
 * Stand-in for the HTTP layer of an outside library (org.cybergarage.http) that no registry
 * serves: a response the request listener fills and posts.
 */
package org.cybergarage.http;

import java.io.InputStream;

public class HTTPResponse {
    String contentType = "application/octet-stream";
    int statusCode = 200;
    long contentLength = -1;
    InputStream content;

    public void setContentType(String type) {
        contentType = type;
    }

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public void setContentLength(long length) {
        contentLength = length;
    }

    public void setContentInputStream(InputStream in) {
        content = in;
    }
}
