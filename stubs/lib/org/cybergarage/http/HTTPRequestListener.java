/*
 * Stand-in for the HTTP layer of an outside library (org.cybergarage.http) that no registry
 * serves: only the members the app calls, handing the HTTP work to the JDK's
 * com.sun.net.httpserver.
 */
package org.cybergarage.http;

public interface HTTPRequestListener {
    void httpRequestRecieved(HTTPRequest request);
}
