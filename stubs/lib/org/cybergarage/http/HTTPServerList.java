/*
 * Stand-in for the HTTP layer of an outside library (org.cybergarage.http) that no registry
 * serves: one HTTPServer per IPv4 address of the interfaces that are up (the Wi-Fi one and
 * loopback on a phone), all on one port.
 */
package org.cybergarage.http;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;

public class HTTPServerList {
    private final ArrayList<HTTPServer> servers = new ArrayList<HTTPServer>();

    /** Opens a server on every address at this port; false, with none left open, if one fails. */
    public boolean open(int port) {
        close();
        clear();
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        servers.add(new HTTPServer(address, port));
                    }
                }
            }
        } catch (IOException e) {
            close();
            clear();
            return false;
        }
        return true;
    }

    public void addRequestListener(HTTPRequestListener listener) {
        for (HTTPServer server : servers) {
            server.addRequestListener(listener);
        }
    }

    public void start() {
        for (HTTPServer server : servers) {
            server.start();
        }
    }

    public void stop() {
        for (HTTPServer server : servers) {
            server.stop();
        }
    }

    /** Frees the ports (the JDK server frees them when it stops). */
    public void close() {
        stop();
    }

    public void clear() {
        servers.clear();
    }

    public int size() {
        return servers.size();
    }

    public HTTPServer getHTTPServer(int index) {
        return servers.get(index);
    }
}
