/*
 * Keeps a map of discovered sticks and a list of requested Flint categories, and rebuilds the
 * whole provider descriptor whenever either changes. MediaRouter's discovery request drives the
 * categories and starts or stops one MdnsBrowser, whose onDeviceAdded and onDeviceRemoved
 * callbacks drive the map. Each published route carries every current category, and
 * onCreateRouteController accepts only ids still in the map.
 */
package tv.dorvafen.flint;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteDiscoveryRequest;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import tv.dorvafen.server.dial.mdns.MdnsBrowser;
import tv.dorvafen.server.dial.mdns.MdnsListener;

/**
 * Publishes one MediaRouter route per stick found by mDNS, its extras filled by
 * FlintDevice.saveToBundle, in the control categories of FlintUtils that the router asks for. It
 * scans only while a callback asks for such a category, on the interface that carries the
 * phone's Wi-Fi address. One instance per application: add it to the router with
 * mediaRouter.addProvider(FlintRouteProvider.getInstance(context)).
 */
public class FlintRouteProvider extends MediaRouteProvider implements MdnsListener {
    static final String SERVICE_TYPE = "_flint._tcp.local.";
    /**
     * Replaced whenever getInstance is called with a context whose application context differs
     * from the stored one.
     */
    private static FlintRouteProvider instance;
    /**
     * Keyed by device id; insertion order fixes the order of published routes, and a re-added id
     * keeps its slot.
     */
    private final Map<String, FlintDevice> devices = new LinkedHashMap<String, FlintDevice>();
    private final ArrayList<String> categories = new ArrayList<String>();
    private MdnsBrowser browser;

    private FlintRouteProvider(Context context) {
        super(context);
    }

    public static synchronized FlintRouteProvider getInstance(Context context) {
        // The stored context is the application context, so the check compares against the
        // caller's application context rather than the caller itself.
        if (instance == null || instance.getContext() != context.getApplicationContext()) {
            instance = new FlintRouteProvider(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onDiscoveryRequestChanged(MediaRouteDiscoveryRequest request) {
        // A null request leaves the list empty, which stops any running scan below.
        categories.clear();
        if (request != null) {
            for (String category : request.getSelector().getControlCategories()) {
                if (category.startsWith(FlintUtils.CATEGORY_PREFIX)) {
                    categories.add(category);
                }
            }
        }
        // Acts only on transitions: going from one non-empty set of categories to another keeps
        // the running browser.
        if (categories.isEmpty() && browser != null) {
            browser.stopScan();
            browser = null;
        } else if (!categories.isEmpty() && browser == null) {
            browser = new MdnsBrowser(getContext(), SERVICE_TYPE, wifiInterface());
            browser.addListener(this);
            browser.startScan();
        }
        // Publishing with no categories sets a descriptor with no routes, withdrawing earlier
        // ones.
        publishRoutes();
    }

    private NetworkInterface wifiInterface() {
        WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        try {
            return NetworkInterface.getByInetAddress(InetAddress.getByAddress(
                    new byte[] { (byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24) }));
        } catch (IOException e) {
            // This null, like the null getByInetAddress returns when no interface holds the
            // address, is passed to MdnsBrowser as the interface.
            return null;
        }
    }

    private void publishRoutes() {
        MediaRouteProviderDescriptor.Builder provider = new MediaRouteProviderDescriptor.Builder();
        if (!categories.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            for (String category : categories) {
                filter.addCategory(category);
            }
            for (FlintDevice device : devices.values()) {
                Bundle extras = new Bundle();
                device.saveToBundle(extras);
                // The route id is the map key, which onCreateRouteController later looks up.
                provider.addRoute(new MediaRouteDescriptor.Builder(device.getDeviceId(), device.getFriendlyName())
                        .setDescription(device.getModelName())
                        .addControlFilter(filter)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setExtras(extras)
                        .build());
            }
        }
        setDescriptor(provider.build());
    }

    @Override
    public void onDeviceAdded(FlintDevice device) {
        devices.put(device.getDeviceId(), device);
        publishRoutes();
    }

    @Override
    public void onDeviceRemoved(FlintDevice device) {
        // Compares identity, so a removal for an older device object whose id has since been
        // re-added leaves the newer entry published.
        if (devices.get(device.getDeviceId()) == device) {
            devices.remove(device.getDeviceId());
            publishRoutes();
        }
    }

    @Override
    public void onScanFinished() {
    }

    @Override
    public RouteController onCreateRouteController(String routeId) {
        // Unknown or withdrawn ids get null; known ids get a controller with no overridden
        // behavior.
        return devices.containsKey(routeId) ? new RouteController() {
        } : null;
    }
}
