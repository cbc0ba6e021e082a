/*
 * Base for a client that watches one mDNS service type on one network interface through JmDNS.
 * start() schedules a JmdnsRestartTask on a new Timer, first after 100 ms and then every 10 s.
 * Each run recreates the JmDNS instance and registers serviceListener, which resolves found
 * services and passes each resulting ServiceRecord to the subclass's onServiceResolved. stop()
 * cancels the timer, unregisters the listener and closes JmDNS on a separate thread. start and
 * stop lock on the same object.
 */
package tv.dorvafen.server.dial.mdns;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Timer;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceListener;

import tv.dorvafen.client.core.TrackerLog;

abstract class JmdnsClient {


    public JmdnsClient(String serviceType, NetworkInterface networkInterface) {
        this.serviceType = serviceType;
        this.networkInterface = networkInterface;
        // address is null when the interface has no non-loopback IPv4 address; the restart task
        // looks it up again on every run.
        this.address = findIpv4Address(this.networkInterface);
    }

    abstract protected void onServiceResolved(ServiceRecord record);


    ServiceListener serviceListener = new JmdnsServiceListener(this);
    final String serviceType;

    final NetworkInterface networkInterface;
    Inet4Address address;

    /**
     * Returns the first non-loopback IPv4 address of the interface, or null if there is none.
     */
    Inet4Address findIpv4Address(NetworkInterface networkInterface) {
        for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
            if (interfaceAddress.getAddress() instanceof Inet4Address) {
                Inet4Address address = (Inet4Address)interfaceAddress.getAddress();
                if (!address.isLoopbackAddress()) {
                    return address;
                }
            }
        }
        return null;
    }

    static final TrackerLog log = new TrackerLog("MdnsClient");
    private Timer timer;
    JmDNS jmdns;

    public final synchronized void start() {
        // Calling stop first means a repeated start cancels the old timer and closes the old JmDNS
        // before the new schedule begins.
        this.stop();
        this.timer = new Timer();
        JmdnsRestartTask task = new JmdnsRestartTask(this);
        this.timer.schedule(task, 100L, 10000L);
    }

    public final synchronized void stop() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        if (this.jmdns != null) {
            this.jmdns.removeServiceListener(this.serviceType, this.serviceListener);
            new Thread(new CloseJmdnsTask(this)).start();
        }

    }

}
