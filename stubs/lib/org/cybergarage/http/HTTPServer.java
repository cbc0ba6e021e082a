/*
 * Stand-in for the HTTP layer of an outside library (org.cybergarage.http) that no registry
 * serves: one com.sun.net.httpserver server bound to one address and port.
 */
package org.cybergarage.http;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class HTTPServer {
    private final HttpServer server;
    private boolean started;
    private final List<HTTPRequestListener> listeners = new CopyOnWriteArrayList<HTTPRequestListener>();

    HTTPServer(InetAddress address, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(address, port), 16);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            HTTPRequest request = new HTTPRequest(exchange);
            for (HTTPRequestListener listener : listeners) {
                listener.httpRequestRecieved(request);
            }
            if (!request.answered) {
                request.answer(404, "text/plain", 0, null);
            }
        });
    }

    public String getBindAddress() {
        return server.getAddress().getAddress().getHostAddress();
    }

    public int getBindPort() {
        return server.getAddress().getPort();
    }

    void addRequestListener(HTTPRequestListener listener) {
        listeners.add(listener);
    }

    void start() {
        server.start();
        started = true;
    }

    void stop() {
        if (started) {
            server.stop(0);
            started = false;
        }
    }
}
