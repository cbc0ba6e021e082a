package tv.dorvafen.flint;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    private final StandInStick stick = new StandInStick();

    @After
    public void stopStick() throws Exception {
        stick.stop();
    }

    /** Runs the main looper (advancing its clock by step) until the list has an entry or 60 s pass. */
    private static void waitFor(List<FlintDevice> list, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        // Stops at the first entry or after 60 s of wall time. On timeout it returns quietly, and
        // the caller's asserts fail.
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // A real sleep between turns gives threads other than the main looper time to run.
            Thread.sleep(100);
        }
    }

    @Test
    public void standInShowsUpAsRouteAndGoesAway() throws Exception {
        Pump.resetMediaRouter();
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        stick.startAdvertising();

        final List<FlintDevice> added = new ArrayList<FlintDevice>();
        final List<FlintDevice> removed = new ArrayList<FlintDevice>();
        MediaRouter router = MediaRouter.getInstance(context);
        router.addProvider(FlintRouteProvider.getInstance(context));
        MediaRouteSelector selector = new MediaRouteSelector.Builder()
                .addControlCategory(FlintUtils.getControlCategory("" + System.nanoTime())).build();
        router.addCallback(selector, new MediaRouter.Callback() {
            @Override
            public void onRouteAdded(MediaRouter r, MediaRouter.RouteInfo route) {
                added.add(FlintDevice.fromBundle(route.getExtras()));
            }

            @Override
            public void onRouteRemoved(MediaRouter r, MediaRouter.RouteInfo route) {
                removed.add(FlintDevice.fromBundle(route.getExtras()));
            }
        }, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

        // ZERO runs only tasks already due. The removal wait below moves the looper clock 2 s per
        // turn, so delayed work can come due.
        waitFor(added, Duration.ZERO);
        assertEquals(1, added.size());
        assertEquals("Living room", added.get(0).getFriendlyName());
        assertEquals("127.0.0.1", added.get(0).getIpAddress().getHostAddress());
        assertEquals(stick.id, added.get(0).getDeviceId());

        stick.stopAdvertising();
        waitFor(removed, Duration.ofSeconds(2));
        assertEquals(stick.id, removed.get(0).getDeviceId());
    }
}
