package tv.dorvafen.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.Inet4Address;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class StickSettingsTest {
    private final StandInStick stick = new StandInStick();
    private ActivityController<ChangeCastInfoActivity> controller;
    private ChangeCastInfoActivity activity;

    @Before
    public void startStick() throws Exception {
        Casting.joinWifi("127.0.0.1");
        // These show up in the rows: zh-CN as 简体中文, USB mode 1 as OTG, and the time zone with a
        // Beijing label.
        stick.timezone = "Asia/Shanghai";
        stick.language = "zh-CN";
        stick.usbMode = 1;
        stick.startSetupChannel(8881);
    }

    @After
    public void stop() throws Exception {
        // Skipped when open() failed or when the test has already destroyed the screen itself, as
        // the reset test does.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        stick.stop();
    }

    /** Links to the stick as the setup screen does; the intent it opens the settings with. */
    static Intent link(String name) throws Exception {
        // A null network leaves the device's SSID unset.
        return link(name, null);
    }

    /** The same for a stick on the given Wi-Fi network. */
    static Intent link(String name, String network) throws Exception {
        // getNextStartedActivity removes each intent it returns, so the empty loop ends once all
        // earlier ones are gone.
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before this link are not what it opens
        }
        CastDevice device = new CastDevice((Inet4Address) InetAddress.getByName("127.0.0.1"));
        device.setFriendlyName(name);
        device.setNetworkSsid(network);
        SetupConnectActivity setup = Robolectric.buildActivity(SetupConnectActivity.class,
                new Intent().putExtra("cast_info", device)).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled.
        Pump.until("settings opened", () -> (next[0] = shadowOf(setup).getNextStartedActivity()) != null);
        return next[0];
    }

    private void open() throws Exception {
        open(null);
    }

    private void open(String network) throws Exception {
        Intent settings = link("Living room", network);
        assertEquals(ChangeCastInfoActivity.class.getName(), settings.getComponent().getClassName());
        // Built from the recorded intent, so the screen gets the same cast_info and extras the
        // setup screen passes.
        controller = Robolectric.buildActivity(ChangeCastInfoActivity.class, settings).setup();
        activity = controller.get();
    }

    private String row(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private AlertDialog dialogOf(int row) {
        // Each row opens its own dialog on click, so the newest alert dialog belongs to that row.
        activity.findViewById(row).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void opensWithStickValuesAndChangesEachOfThem() throws Exception {
        open();
        assertEquals("Living room", row(R.id.cast_name_value));
        assertEquals("简体中文", row(R.id.cast_lauguage_value));
        assertEquals("OTG", row(R.id.cast_usb_mode_value));
        // 95% appears without the test setting any ratio.
        assertEquals("95%", row(R.id.cast_screen_scale_value));
        assertTrue(row(R.id.cast_timezone_value).startsWith("Beijing"));

        AlertDialog name = dialogOf(R.id.cast_name_value);
        // nameInput is the dialog's field as the activity keeps it.
        activity.nameInput.setText("Kitchen");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.until("renamed", () -> "Kitchen".equals(stick.name));
        assertEquals("Kitchen", row(R.id.cast_name_value));

        AlertDialog timezone = dialogOf(R.id.cast_timezone_value);
        Spinner zones = timezone.findViewById(R.id.dialog_timezone_spinner);
        // Assumes spinner positions match indices in activity.timezones; if the id were listed
        // twice, the last match would win.
        for (int i = 0; i < zones.getCount(); i++) {
            if ("Asia/Tokyo".equals(activity.timezones.get(i).get("id"))) {
                zones.setSelection(i);
            }
        }
        // Lets the spinner's selection reach its listener before OK reads it.
        Pump.forMillis(100);
        timezone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.until("time zone", () -> "Asia/Tokyo".equals(stick.timezone));
        assertTrue(row(R.id.cast_timezone_value).startsWith("Tokyo"));

        AlertDialog language = dialogOf(R.id.cast_lauguage_value);
        ListView choices = language.getListView();
        // Item 0 is expected to be English, sent as en-US.
        shadowOf(choices).performItemClick(0);
        language.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.until("language", () -> "en-US".equals(stick.language));
        assertEquals("English", row(R.id.cast_lauguage_value));

        dialogOf(R.id.cast_time_value).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time dialog sends on OK with no input; any non-empty time passes.
        Pump.until("time", () -> !stick.time.isEmpty());

        AlertDialog scale = dialogOf(R.id.cast_screen_scale_value);
        SeekBar bar = scale.findViewById(R.id.screen_scale_bar);
        // Progress 5 reaches the stick as ratio 15 and shows as 75%; the value goes out when the
        // drag stops, with no OK.
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Pump.until("scale", () -> stick.ratio == 15);
        assertEquals("75%", row(R.id.cast_screen_scale_value));

        AlertDialog usb = dialogOf(R.id.cast_usb_mode_value);
        ((RadioButton) usb.findViewById(R.id.usb_mode)).setChecked(true);
        // With the usb_mode button checked, OK sets mode 0, shown as ADB.
        usb.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.until("usb", () -> stick.usbMode == 0);
        assertEquals("ADB", row(R.id.cast_usb_mode_value));
    }

    @Test
    public void okWithoutChangeKeepsLanguageAndUsbMode() throws Exception {
        open();
        // OK is pressed in both dialogs without making a selection.
        dialogOf(R.id.cast_lauguage_value).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogOf(R.id.cast_usb_mode_value).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a later command proves the two went out before it
        stick.reboots = 0;
        shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 1);
        // Once the reboot is received, the language and USB mode still hold their starting values,
        // so OK with no choice changed neither.
        Pump.until("reboot", () -> stick.reboots == 1);
        assertEquals("zh-CN", stick.language);
        assertEquals(1, stick.usbMode);
    }

    @Test
    public void changingWifiOpensMoveScreenWithTheNetwork() throws Exception {
        // Scans before opening so the Wi-Fi dialog lists OtherNet.
        scan("OtherNet");
        open();
        AlertDialog wifi = dialogOf(R.id.cast_wifi_value);
        activity.wifiPwdInput.setText("secret123");
        wifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.forMillis(100);
        // The first OK opens a second confirm dialog, whose OK starts the move.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pump.forMillis(100);
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetupWifiConnectActivity.class.getName(), move.getComponent().getClassName());
        // The network travels as a serializable WifiParam under wifi_info, the same extra the
        // wizard's move screen is given.
        tv.dorvafen.settings.utils.WifiParam param = (tv.dorvafen.settings.utils.WifiParam) move.getSerializableExtra("wifi_info");
        assertEquals("OtherNet", param.getWifiName());
        assertEquals("secret123", param.getWifiPassword());
    }

    /**
     * Each BSSID ends in its index, so entries with equal names stay distinct; all entries are
     * WPA2.
     */
    private static void scan(String... ssids) {
        java.util.List<android.net.wifi.ScanResult> results = new java.util.ArrayList<android.net.wifi.ScanResult>();
        for (int i = 0; i < ssids.length; i++) {
            android.net.wifi.ScanResult network = new android.net.wifi.ScanResult();
            network.SSID = ssids[i];
            network.BSSID = "00:11:22:33:44:0" + i;
            network.capabilities = "[WPA2-PSK-CCMP][ESS]";
            results.add(network);
        }
        // Sets the scan on the application's Wi-Fi shadow, so the next scan the screen reads
        // returns these.
        shadowOf((android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(results);
    }

    @Test
    public void wifiListFollowsRescans() throws Exception {
        String home = "HomeNet";
        // Links a stick that reports HomeNet as its network.
        open(home);
        assertEquals(home, row(R.id.cast_wifi_value));
        scan("NetA", "NetB", home);
        AlertDialog wifi = dialogOf(R.id.cast_wifi_value);
        // The dialog preselects the stick's network, which is third in this scan.
        assertEquals(home, activity.selectedScanResult.SSID);
        // a rescan of the same size in another order: the list shows what each position picks
        scan(home, "NetB", "NetA");
        Spinner list = wifi.findViewById(R.id.dialog_wifi_list_spinner);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Position 0 now holds HomeNet, so the adapter follows the rescan instead of the order the
        // dialog opened with.
        assertEquals(home, ((android.net.wifi.ScanResult) list.getAdapter().getItem(0)).SSID);
        wifi.dismiss();
        // opened again on a shorter scan without the stick's network, which stood third
        scan("NetD");
        dialogOf(R.id.cast_wifi_value);
        // With a single result, the selection falls to NetD instead of a position left from the
        // longer scan.
        assertEquals("NetD", activity.selectedScanResult.SSID);
    }

    @Test
    public void badNamesAreRefused() throws Exception {
        open();
        dialogOf(R.id.cast_name_value);
        EditText input = activity.nameInput;
        input.setText(" Kitchen");
        assertEquals(activity.getString(R.string.change_name_symbol_alert), ShadowToast.getTextOfLatestToast());
        // The text is 47 ASCII characters, so characters and bytes agree and both exceed 32.
        input.setText("A name that is far longer than thirty-two bytes");
        assertEquals(activity.getString(R.string.change_name_len_alert), ShadowToast.getTextOfLatestToast());
        // The field is cut back to at most 32 characters rather than left too long.
        assertTrue(input.getText().length() <= 32);
    }

    @Test
    public void resetAndRebootReachTheStickAndCheckBoxesAreKept() throws Exception {
        open();
        ((CheckBox) activity.findViewById(R.id.sharedata_senddata)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.sharedata_sendserial)).setChecked(true);
        shadowOf(activity).clickMenuItem(android.view.Menu.FIRST);
        Pump.until("reset", () -> stick.resets == 1);
        shadowOf(activity).clickMenuItem(android.view.Menu.FIRST + 1);
        Pump.until("reboot", () -> stick.reboots == 1);
        // The back key is sent before destroying, as a user leaving the screen would.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Destroyed here, so @After finds the screen destroyed and skips it.
        controller.pause().stop().destroy();

        // A fresh link and a fresh screen: the boxes can only still be checked if their state was
        // stored outside the first activity.
        controller = Robolectric.buildActivity(ChangeCastInfoActivity.class, link("Living room")).setup();
        activity = controller.get();
        assertTrue(((CheckBox) activity.findViewById(R.id.sharedata_senddata)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.sharedata_sendserial)).isChecked());
    }
}
