package tv.dorvafen.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.settings.utils.AppContextHolder;
import tv.dorvafen.settings.utils.WifiUtils;
import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class CastListTest {
    private final StandInStick stick = new StandInStick();
    private ActivityController<CastListActivity> controller;
    private CastListActivity activity;
    private WifiManager wifi;

    /**
     * Runs before every test so no media router state or static URL from an earlier test carries
     * over.
     */
    @Before
    public void phone() throws Exception {
        Pump.resetMediaRouter();
        Casting.joinWifi("127.0.0.1");
        AppContextHolder.updateUrl = "http://127.0.0.1:9/version.php?";
        // The application-wide Wi-Fi service; tests feed scan results and the enabled state
        // through its Robolectric shadow.
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    @After
    public void stop() throws Exception {
        // controller stays null when a test fails before open(), and a screen already destroyed
        // must not be driven through its lifecycle a second time.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        stick.stop();
        // Tests that model a hotspot set this static to the loopback address; resetting it keeps
        // that value out of later tests.
        WifiUtils.apAddress = "192.168.1.1";
    }

    private void open() {
        // setup() runs create, start and resume, so the list is already scanning when a test
        // begins acting on it.
        controller = Robolectric.buildActivity(CastListActivity.class, Casting.launcher("CastListActivity")).setup();
        activity = controller.get();
    }

    /**
     * Waits until the named device is in deviceList, then clicks its row and returns that device,
     * or null if it is gone by the time the loop runs.
     */
    private CastDevice tap(String name) throws Exception {
        ListView list = activity.findViewById(R.id.cast_list_view);
        Pump.until(name, () -> activity.deviceList.stream().anyMatch(d -> name.equals(d.getFriendlyName())));
        // Robolectric does not lay out list rows on its own; populating them makes getChildAt
        // return a view for each position.
        shadowOf(list).populateItems();
        for (int i = 0; i < activity.deviceList.size(); i++) {
            if (name.equals(activity.deviceList.get(i).getFriendlyName())) {
                // Relies on row i showing deviceList entry i; the index is passed as both position
                // and id.
                list.performItemClick(list.getChildAt(i), i, i);
                return activity.deviceList.get(i);
            }
        }
        return null;
    }

    @Test
    public void stickOnNetworkShowsAndOpensSetup() throws Exception {
        stick.startAdvertising();
        open();
        tap("Living room");
        // Tapping a stick found on the network goes straight to setup, with no found-stick screen
        // in between.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupConnectActivity.class.getName(), next.getComponent().getClassName());
        CastDevice device = next.getParcelableExtra("cast_info");
        assertEquals("Living room", device.getFriendlyName());
        assertEquals("127.0.0.1", device.getIpAddress().getHostAddress());
        assertFalse(device.isAp());
    }

    @Test
    public void hotspotStickFromScanOpensFoundCastThenSetup() throws Exception {
        // The hotspot entry built from the scan takes this static as its address.
        WifiUtils.apAddress = "127.0.0.1";
        ScanResult result = new ScanResult();
        result.SSID = "Stick-AP";
        result.BSSID = "98:3b:16:aa:bb:cc";
        // Only the scan supplies this stick; nothing advertises in this test.
        shadowOf(wifi).setScanResults(List.of(result));
        open();
        // The broadcast makes the open list read the shadow's scan results.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        tap("Stick-AP");
        Intent found = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoundCastActivity.class.getName(), found.getComponent().getClassName());
        // The found-stick screen is built from the recorded intent, because Robolectric records
        // started activities without running them.
        FoundCastActivity foundCast = Robolectric.buildActivity(FoundCastActivity.class, found).setup().get();
        foundCast.findViewById(R.id.set_up_btn).performClick();
        Intent setup = shadowOf(foundCast).getNextStartedActivity();
        assertEquals(SetupConnectActivity.class.getName(), setup.getComponent().getClassName());
        CastDevice device = setup.getParcelableExtra("cast_info");
        assertTrue(device.isAp());
        // The expected key code equals the last two octets of the scanned BSSID, bb and cc, joined
        // without the colon.
        assertEquals("bbcc", device.getKeyCode());
    }

    @Test
    public void wizardContinueBringsBackTheListWhichLeavesOutTheMovedStickHotspot() throws Exception {
        WifiUtils.apAddress = "127.0.0.1";
        open();
        // singleTask: the list that is already there gets the wizard's intent through onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode);
        // These extras match those the wizard's success intent carries for a moved stick: its new
        // name, its old hotspot name and that hotspot's MAC.
        controller.newIntent(new Intent(activity, CastListActivity.class).putExtra("cast_name", "Kitchen")
                .putExtra("cast_ap_name", "Stick-AP").putExtra("cast_ap_mac", "98:3b:16:aa:bb:cc"));
        ScanResult moved = new ScanResult();
        moved.SSID = "Stick-AP";
        moved.BSSID = "98:3b:16:aa:bb:cc";
        ScanResult other = new ScanResult();
        other.SSID = "Stick-AP2";
        other.BSSID = "98:3b:16:aa:bb:dd";
        shadowOf(wifi).setScanResults(List.of(moved, other));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Waiting for the other hotspot first proves the scan was handled; without it the absence
        // check below would pass before any scan arrived.
        Pump.until("other hotspot listed", () -> activity.deviceList.stream().anyMatch(d -> "Stick-AP2".equals(d.getFriendlyName())));
        assertFalse(activity.deviceList.stream().anyMatch(d -> "Stick-AP".equals(d.getFriendlyName())));
    }

    @Test
    public void refreshScansAgain() throws Exception {
        open();
        Pump.until("first scan", () -> activity.scanning);
        // Clearing the flag makes the second wait prove a new scan started rather than seeing the
        // first one.
        activity.scanning = false;
        shadowOf(activity).clickMenuItem(R.id.refresh);
        // Refresh starts the list screen again instead of only rescanning in place.
        assertEquals(CastListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Pump.until("scanning again", () -> activity.scanning);
    }

    @Test
    public void wifiOffAsksAndOkTurnsItOn() throws Exception {
        wifi.setWifiEnabled(false);
        open();
        // The test expects the Wi-Fi-off dialog to be showing after this second resume.
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // readable: the dialog's own text colour, not the screen's dark one on the dark dialog
        assertEquals(activity.getColor(R.color.custom_dialog_text_color),
                ((TextView) dialog.findViewById(R.id.custom_dialog_title)).getCurrentTextColor());
        dialog.findViewById(R.id.custom_dialog_enter_btn).performClick();
        // The dialog's OK button is expected to turn Wi-Fi on through the shadowed manager.
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void buttonsOpenTheBrowserAndTheWebPage() throws Exception {
        open();
        activity.findViewById(R.id.btn_local_files).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the web
        // page's intent.
        assertEquals(LocalListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_more_apps).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // opened as that button opens it, with a page on this machine
        page.putExtra("uri", "http://127.0.0.1/index.html");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/index.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
