package tv.dorvafen.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.settings.utils.WifiParam;
import tv.dorvafen.settings.utils.WifiUtils;
import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {
    /**
     * Fresh for each test; teardown stops it even when a test has already stopped it.
     */
    private final StandInStick stick = new StandInStick();

    @Before
    public void startStick() throws Exception {
        // Clears router state left by earlier tests before the stick starts.
        Pump.resetMediaRouter();
        stick.startSetupChannel(8881);
    }

    @After
    public void stop() throws Exception {
        stick.stop();
        WifiUtils.apAddress = "192.168.1.1";
    }

    private static CastDevice hotspotStick() throws Exception {
        // Static and shared: the device below takes its address from it, and @After puts it back.
        WifiUtils.apAddress = "127.0.0.1";
        CastDevice device = new CastDevice((Inet4Address) InetAddress.getByName(WifiUtils.apAddress));
        // Every screen in these tests is given a hotspot stick with this name and MAC; the success
        // extras later carry the same MAC.
        device.setAp(true);
        device.setFriendlyName("Stick-AP");
        device.setMacAddress("98:3b:16:aa:bb:cc");
        return device;
    }

    /**
     * capabilities is set for each entry so secured and open networks can be mixed in one scan.
     */
    private static ScanResult network(String ssid, String bssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        return result;
    }

    @Test
    public void stickOnNetworkIsLinkedAndSettingsOpenWithItsValues() throws Exception {
        Casting.joinWifi("127.0.0.1");
        stick.timezone = "Asia/Tokyo";
        stick.ratio = 16;
        stick.usbMode = 1;
        // Reuses the settings tests' link helper, which opens the setup screen for a stick on the
        // network and returns the intent that screen starts.
        Intent settings = StickSettingsTest.link("Living room");
        assertEquals(ChangeCastInfoActivity.class.getName(), settings.getComponent().getClassName());
        CastDevice device = settings.getParcelableExtra("cast_info");
        assertEquals("Asia/Tokyo", device.getTimezone());
        assertEquals(stick.macAddress, device.getMacAddress());
        // The stick's ratio of 16 and USB mode 1 travel as plain int extras, not inside cast_info.
        assertEquals(16, settings.getIntExtra("screen_scale", 0));
        assertEquals(1, settings.getIntExtra("usb_mode", 0));
    }

    @Test
    public void hotspotStickIsJoinedItsCodeShownAndNotSeenRestarts() throws Exception {
        // The phone starts on a home network, so linking has to wait until it joins the hotspot.
        Casting.joinWifi("127.0.0.1", "HomeNet");
        SetupConnectActivity setup = Robolectric.buildActivity(SetupConnectActivity.class,
                new Intent().putExtra("cast_info", hotspotStick())).setup().get();
        // the phone joins the stick's open Wi-Fi
        Casting.joinWifi("127.0.0.1", "Stick-AP");
        Casting.announceWifi();
        // A one-element array lets the lambda store the intent it polls; a plain local could not
        // be assigned inside it.
        Intent[] next = new Intent[1];
        // Waits for the network change to be handled and the code screen to be started.
        Pump.until("code screen", () -> (next[0] = shadowOf(setup).getNextStartedActivity()) != null);
        assertEquals(SetupConnectCompleteActivity.class.getName(), next[0].getComponent().getClassName());
        SetupConnectCompleteActivity complete = Robolectric.buildActivity(SetupConnectCompleteActivity.class, next[0]).setup().get();
        assertEquals(stick.keyCode, ((TextView) complete.findViewById(R.id.code_text)).getText().toString());

        complete.findViewById(R.id.not_see_code_btn).performClick();
        // Confirming the dialog sends the user back to linking.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_enter_btn).performClick();
        Intent again = shadowOf(complete).getNextStartedActivity();
        assertEquals(SetupConnectActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void nameIsCheckedAndCarriedOn() throws Exception {
        SetupNameActivity name = Robolectric.buildActivity(SetupNameActivity.class,
                new Intent().putExtra("cast_info", hotspotStick())).setup().get();
        EditText input = name.findViewById(R.id.changed_name);
        // The leading space is refused as soon as the text changes, before any click.
        input.setText(" Kitchen");
        assertEquals(name.getString(R.string.change_name_symbol_alert), ShadowToast.getTextOfLatestToast());
        input.setText("");
        // An empty name is refused only on click, and with a different toast.
        name.findViewById(R.id.set_name).performClick();
        assertEquals(name.getString(R.string.set_name_warn), ShadowToast.getTextOfLatestToast());
        input.setText("Kitchen");
        name.findViewById(R.id.set_name).performClick();
        Intent wifi = shadowOf(name).getNextStartedActivity();
        assertEquals(SetupWifiActivity.class.getName(), wifi.getComponent().getClassName());
        // The name travels on as change_name to the Wi-Fi screen.
        assertEquals("Kitchen", wifi.getStringExtra("change_name"));
    }

    @Test
    public void wifiListShowsNetworksOnceWithoutHotspotsAndChecksPassword() throws Exception {
        // The phone is on the stick's hotspot here, and that network also appears in the scan
        // below.
        Casting.joinWifi("127.0.0.1", "Stick-AP");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // Four entries: HomeNet2 twice with two BSSIDs, the stick's hotspot and an open network,
        // so a list of two proves both duplicate removal and hotspot exclusion.
        shadowOf(wifi).setScanResults(List.of(network("HomeNet2", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]"),
                network("HomeNet2", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]"),
                network("Stick-AP", "98:3b:16:aa:bb:cc", "[ESS]"),
                network("Cafe", "00:11:22:33:44:03", "[ESS]")));
        SetupWifiActivity setup = Robolectric.buildActivity(SetupWifiActivity.class, new Intent()
                .putExtra("cast_info", hotspotStick()).putExtra("change_name", "Kitchen")).setup().get();
        // Lets the screen read the scan and fill its spinner.
        Pump.forMillis(500);
        Spinner list = setup.findViewById(R.id.wifi_list_spinner);
        List<String> names = new ArrayList<String>();
        // Stops one short of the count, so the spinner's last entry is not read as a scan result.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            names.add(((ScanResult) list.getAdapter().getItem(i)).SSID);
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("HomeNet2") && names.contains("Cafe"));

        // names follows the spinner's order, so its index is a valid spinner position.
        list.setSelection(names.indexOf("HomeNet2"));
        Pump.forMillis(100);
        Button connect = setup.findViewById(R.id.set_network);
        EditText password = setup.findViewById(R.id.wifi_pwd_text);
        password.setText("123");
        // A three-character password keeps the connect button disabled; nine characters enable it.
        assertFalse(connect.isEnabled());
        password.setText("secret123");
        assertTrue(connect.isEnabled());

        // restored with the confirm flag on an empty scan: it asks for a network
        shadowOf(wifi).setScanResults(List.of());
        // The bundle holds the state the screen would save; "dilog" is the key it reads, spelled
        // as it stands.
        Bundle saved = new Bundle();
        saved.putString("password", "secret123");
        saved.putBoolean("dilog", true);
        // A second screen is built so that onCreate sees the saved bundle; the first screen is
        // left alone.
        Robolectric.buildActivity(SetupWifiActivity.class, new Intent()
                .putExtra("cast_info", hotspotStick()).putExtra("change_name", "Kitchen")).setup(saved);
        assertEquals(setup.getString(R.string.toast_ssid_is_null), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the move screen for HomeNet2 while the phone is on the stick's Wi-Fi. */
    private SetupWifiConnectActivity openMove() throws Exception {
        // The phone must be on the stick's hotspot for the settings to reach the stick.
        Casting.joinWifi("127.0.0.1", "Stick-AP");
        WifiParam param = new WifiParam();
        param.setWifiName("HomeNet2");
        param.setWifiPassword("secret123");
        param.setWifiType("WPA/WPA2 PSK");
        param.setWifiSettingType("wifi");
        SetupWifiConnectActivity move = Robolectric.buildActivity(SetupWifiConnectActivity.class, new Intent()
                .putExtra("cast_info", hotspotStick()).putExtra("change_name", "Kitchen").putExtra("wifi_info", param)).setup().get();
        // Announced after the screen is built, so the screen is there to receive the network
        // change.
        Casting.announceWifi();
        return move;
    }

    private SetupWifiConnectActivity moveStick() throws Exception {
        // the phone is on the stick's Wi-Fi: the settings go to the stick
        SetupWifiConnectActivity move = openMove();
        Pump.until("settings sent", () -> "HomeNet2".equals(stick.wifiName));
        assertEquals("secret123", stick.wifiPassword);
        assertEquals("Kitchen", stick.name);
        // then the phone joins the new Wi-Fi and looks for the stick there
        Pump.until("joining the new Wi-Fi", () -> move.connectStep == 1);
        Casting.joinWifi("127.0.0.1", "HomeNet2");
        // The announcement lets the screen look for the stick on HomeNet2.
        Casting.announceWifi();
        return move;
    }

    @Test
    public void movingTheStickEndsOnSuccessWhenItShowsUpUnderItsNewName() throws Exception {
        // Advertising from the start lets the renamed stick be found once the phone is on the new
        // network.
        stick.startAdvertising();
        SetupWifiConnectActivity move = moveStick();
        Intent[] next = new Intent[1];
        Pump.until("result", () -> (next[0] = shadowOf(move).getNextStartedActivity()) != null);
        assertEquals(SetupSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // These are the extras the list screen receives through onNewIntent in the list tests.
        assertEquals("success", next[0].getStringExtra("connect_status"));
        assertEquals("Kitchen", next[0].getStringExtra("cast_name"));
        assertEquals("Stick-AP", next[0].getStringExtra("cast_ap_name"));
        assertEquals("98:3b:16:aa:bb:cc", next[0].getStringExtra("cast_ap_mac"));
    }

    @Test
    public void unreachableStickSendsTheSetupBackToTheWifiScreen() throws Exception {
        // With the setup channel closed, the settings cannot be sent.
        stick.stop();
        SetupWifiConnectActivity move = openMove();
        Intent[] next = new Intent[1];
        Pump.until("back to the Wi-Fi screen", () -> (next[0] = shadowOf(move).getNextStartedActivity()) != null);
        assertEquals(SetupWifiActivity.class.getName(), next[0].getComponent().getClassName());
        // connectStep stays 0, so the screen never got past sending the settings.
        assertEquals(0, move.connectStep);
    }

    @Test
    public void movingTheStickEndsOnFailureWhenItDoesNotShowUp() throws Exception {
        SetupWifiConnectActivity move = moveStick();
        // Step 2 is the search on the new network; nothing advertises in this test.
        Pump.until("searching", () -> move.connectStep == 2);
        // Jumps the looper ahead 61 seconds so the search gives up without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent result = shadowOf(move).getNextStartedActivity();
        assertEquals(SetupSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("fail", result.getStringExtra("connect_status"));
        SetupSuccessActivity screen = Robolectric.buildActivity(SetupSuccessActivity.class, result).setup().get();
        // The failure title joins the name and the fail text with one space.
        assertEquals("Kitchen " + screen.getString(R.string.set_up_fail_title),
                ((TextView) screen.findViewById(R.id.setup_success_title)).getText().toString());
    }
}
