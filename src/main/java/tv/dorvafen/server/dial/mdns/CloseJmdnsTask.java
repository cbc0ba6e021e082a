/*
 * Runnable that closes a client's JmDNS instance on whatever thread runs it; an IOException is
 * printed, not rethrown.
 */
package tv.dorvafen.server.dial.mdns;

import java.io.IOException;

class CloseJmdnsTask implements Runnable {
    CloseJmdnsTask(JmdnsClient client) {
        this.client = client;
    }

    final JmdnsClient client;

    @Override
    public void run() {
        try {
            this.client.jmdns.close();
        }catch (IOException ex){
            ex.printStackTrace();
        }
    }
}
