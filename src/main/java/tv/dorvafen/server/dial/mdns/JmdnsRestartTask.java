/*
 * Timer task that rebuilds the client's JmDNS instance on each run. It closes any previous
 * instance, looks up the interface's IPv4 address again, and creates JmDNS bound to that address,
 * or with JmDNS's default address choice when none is found. It then registers the client's
 * service listener on the new instance.
 */
package tv.dorvafen.server.dial.mdns;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.TimerTask;

import javax.jmdns.JmDNS;

class JmdnsRestartTask extends TimerTask {

    JmdnsRestartTask(JmdnsClient client) {
        this.client = client;
    }

    final JmdnsClient client;

    @Override
    public void run() {
        NetworkInterface networkInterface = this.client.networkInterface;
        try {
            // With a null interface the run changes nothing.
            if (networkInterface != null) {
                if (this.client.jmdns != null) {
                    this.client.jmdns.close();
                }
                this.client.address = this.client.findIpv4Address(this.client.networkInterface);

                if (this.client.address != null) {
                    JmdnsClient.log.info("address:" + this.client.address);
                    this.client.jmdns = JmDNS.create(this.client.address, this.client.serviceType);
                } else {
                    JmdnsClient.log.warn("address is null??!!!");
                    this.client.jmdns = JmDNS.create(this.client.serviceType);
                }

                this.client.jmdns.addServiceListener(this.client.serviceType, this.client.serviceListener);
            }
        } catch (IOException e) {
            // After an IOException the listener is not registered in this run; the next scheduled
            // run tries again.
            e.printStackTrace();
            return;
        }
    }
}
