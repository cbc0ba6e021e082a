/*
 * Tracks the FlintDevices announced for one mDNS service type. scan() creates a BrowserJmdnsClient
 * once and then starts it on every call; that client hands each resolved service to
 * onServiceResolved, which builds a device from the TXT pairs and keeps it in entries under its
 * id. Each new entry posts an added notice and a RemoveDeviceTask timed to the entry's lifetime,
 * and removeDevice re-arms that task while the entry keeps being refreshed. Listener notices all
 * go through the main-thread handler, and entries has its own lock, separate from the object
 * monitor that guards client.
 */
package tv.dorvafen.server.dial.mdns;

import android.content.Context;
import android.os.SystemClock;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.flint.FlintDeviceFactory;

/**
 * Browses one mDNS service type and turns each resolved service into a FlintDevice: TXT "id"
 * (device id), "fn" (friendly name), "md" (model) and the first IPv4 address. Removals are not
 * announced by jmdns here, so a device that has not been resolved again for three rounds of the
 * client (each record lives 10 s) is dropped.
 */
public class MdnsBrowser extends MdnsScanner {
    private final String serviceType;
    private final NetworkInterface networkInterface;
    private BrowserJmdnsClient client;
    /**
     * Keyed by the TXT id, so there is at most one device per id; a different device arriving
     * under a known id replaces the old one with a removed notice followed by an added notice.
     */
    private final Map<String, DeviceEntry> entries = new HashMap<String, DeviceEntry>();

    public MdnsBrowser(Context context, String serviceType, NetworkInterface networkInterface) {
        super(context);
        this.serviceType = serviceType;
        this.networkInterface = networkInterface;
    }

    @Override
    synchronized void scan() {
        // The client is kept across scans, so a repeated scan() restarts the same client instead
        // of opening a second one.
        if (client == null) {
            client = new BrowserJmdnsClient(this, serviceType, networkInterface);
        }
        client.start();
    }

    @Override
    synchronized void onStopScan() {
        if (client != null) {
            client.stop();
            client = null;
        }
        // Entries are copied and cleared under the lock and the removed notices are posted after
        // it is released, so every device known at stop time is announced gone.
        ArrayList<DeviceEntry> gone;
        synchronized (entries) {
            gone = new ArrayList<DeviceEntry>(entries.values());
            entries.clear();
        }
        for (DeviceEntry entry : gone) {
            handler.post(new DeviceRemovedNotifier(this, listeners, entry.device));
        }
    }

    @Override
    void resetConnection() {
        // Restarts only an existing client; before the first scan or after onStopScan this does
        // nothing.
        restartScan();
    }

    synchronized void restartScan() {
        if (client != null) {
            client.start();
        }
    }

    void onServiceResolved(ServiceRecord record) {
        Map<String, String> txt = new HashMap<String, String>();
        // Pairs without '=' or with '=' first (an empty key) are skipped, and the value is
        // everything after the first '=', so "fn=a=b" maps fn to "a=b".
        for (String entry : record.textRecords) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                txt.put(entry.substring(0, eq), entry.substring(eq + 1));
            }
        }
        String id = txt.get("id");
        // Without an id there is no key for entries and without an IPv4 address there is nothing
        // to connect to, so such a record is logged and dropped.
        if (id == null || record.ipv4Addresses.isEmpty()) {
            log.warn("service without id or IPv4 address: " + record.serviceName);
            return;
        }
        FlintDevice device = FlintDeviceFactory.create(id, record.ipv4Addresses.get(0));
        // The friendly name falls back to the service name when "fn" is missing; "md" may be
        // absent, which passes null as the model.
        FlintDevice.setFriendlyName(device, txt.containsKey("fn") ? txt.get("fn") : record.serviceName);
        FlintDevice.setModelName(device, txt.get("md"));
        synchronized (entries) {
            DeviceEntry entry = entries.get(id);
            // The same device seen again only moves addedAtMillis forward, which pushes back the
            // removal that removeDevice computes; no notice goes out.
            if (entry != null && entry.device.equals(device)) {
                entry.addedAtMillis = SystemClock.elapsedRealtime();
                return;
            }
            if (entry != null) {
                handler.post(new DeviceRemovedNotifier(this, listeners, entry.device));
            }
            // The lifetime is three TTLs in milliseconds: a TTL of 10 s gives 10 × 3000 = 30000
            // ms.
            entry = new DeviceEntry(this, device, record.ttl * 3000L);
            entries.put(id, entry);
            handler.post(new DeviceAddedNotifier(this, listeners, device));
            handler.postDelayed(new RemoveDeviceTask(this, device), entry.ttlMillis);
        }
    }

    void removeDevice(FlintDevice device) {
        synchronized (entries) {
            DeviceEntry entry = entries.get(device.getDeviceId());
            // A task for a device that was since replaced or removed finds another device or no
            // entry, and ends without a notice.
            if (entry == null || entry.device != device) {
                return;
            }
            // Example: added at 1000 ms with a 30000 ms lifetime and checked at 25000 ms, left is
            // 6000 and the task is posted again for 6 s; from 31000 ms on, left is at most 0 and
            // the entry goes.
            long left = entry.addedAtMillis + entry.ttlMillis - SystemClock.elapsedRealtime();
            if (left > 0) {
                handler.postDelayed(new RemoveDeviceTask(this, device), left);
                return;
            }
            entries.remove(device.getDeviceId());
        }
        // Posted after the lock is released; reached only when the entry was actually removed.
        handler.post(new DeviceRemovedNotifier(this, listeners, device));
    }
}
