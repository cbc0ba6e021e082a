package tv.dorvafen.client.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.AppContextHolder;
import tv.dorvafen.settings.utils.SmbItem;
import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.FakeMediaStore;
import tv.dorvafen.standin.Pump;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private final Casting casting = new Casting();
    private ActivityController<LocalListActivity> controller;
    private LocalListActivity activity;
    private boolean samba;
    /**
     * Created only by the picker test, so the other tests leave it null.
     */
    private org.robolectric.android.controller.ServiceController<tv.dorvafen.client.service.PlayFileService> fileService;

    @After
    public void stop() throws Exception {
        // Tests that already destroyed their own activity are skipped here, so destroy is not run
        // twice.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (fileService != null) {
            fileService.destroy();
        }
        casting.stop();
        // Stopped only when the test set the flag after starting the server.
        if (samba) {
            new ProcessBuilder("bash", "stubs/smbclient/samba.sh", "stop").start().waitFor();
        }
    }

    private void open() throws Exception {
        // Router state is reset before each activity is built, so each test's picker starts from a
        // reset router.
        Pump.resetMediaRouter();
        Casting.joinWifi("127.0.0.1");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the update check finds no server here
        AppContextHolder.updateUrl = "http://127.0.0.1:9/version.php?";
        controller = Robolectric.buildActivity(LocalListActivity.class).setup();
        activity = controller.get();
    }

    private static boolean shows(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((SmbItem) list.getAdapter().getItem(i)).name)) {
                return true;
            }
        }
        return false;
    }

    private void click(ListView list, String name) throws Exception {
        // Waits first because lists fill asynchronously; a name that never appears makes the wait
        // fail instead of the click silently missing.
        Pump.until(name, () -> list.getAdapter() != null && shows(list, name));
        // Lays out the rows so getChildAt(i) returns a view; the click passes i as both position
        // and id.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((SmbItem) list.getAdapter().getItem(i)).name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
    }

    private void clickTab(int id) {
        activity.findViewById(id).performClick();
    }

    private static void answer(String text) {
        // Fills the name field of the most recent dialog and presses its enter button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_netcast_name)).setText(text);
        dialog.findViewById(R.id.custom_dialog_enter_btn).performClick();
    }

    @Test
    public void startGoesToBrowserWithWifiOnAndAfterSkipWithWifiOff() throws Exception {
        Casting.joinWifi("127.0.0.1");
        InitActivity start = Robolectric.buildActivity(InitActivity.class).setup().get();
        // A CONNECTED network-state broadcast, followed by 4 s of main-looper time, lets the start
        // screen show its tip and move on.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        1, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The tip names the joined network and the version; the next started activity must be the
        // browser.
        assertEquals("Looking for cast devices on HomeNet. Version: 1.0",
                ((TextView) start.findViewById(R.id.find_cast_tip)).getText().toString());
        assertEquals(LocalListActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        InitActivity offline = Robolectric.buildActivity(InitActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.custom_dialog_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LocalListActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
    }

    private static long pollingTimers() {
        // Counts live threads named "Timer-…", the default names of java.util.Timer threads, as
        // the number of polling timers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    @Test
    public void rebuiltMenuKeepsOnePollingTimer() throws Exception {
        open();
        Pump.forMillis(200);
        // Three menu rebuilds may leave at most one timer more than before, and destroying the
        // activity must end at least one.
        long before = pollingTimers();
        for (int i = 0; i < 3; i++) {
            activity.invalidateOptionsMenu();
            Pump.forMillis(200);
        }
        Pump.until("one polling timer", () -> pollingTimers() <= before + 1);
        long open = pollingTimers();
        controller.pause().stop().destroy();
        Pump.until("polling ended", () -> pollingTimers() < open);
    }

    @Test
    public void categoryTabListsMediaStoreVideos() throws Exception {
        // The provider is registered under the "media" authority and emptied, so the single video
        // added is the only one listed.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        FakeMediaStore.tables.clear();
        FakeMediaStore.addVideo("7", "/sdcard/Movies/holiday.mp4", "holiday.mp4");
        open();
        ListView list = activity.findViewById(R.id.category_list_view);
        click(list, activity.getString(R.string.local_list_category_video_str));
        Pump.until("video listed", () -> shows(list, "holiday.mp4"));
    }

    @Test
    public void localTabListsFolderAndBackReturns() throws Exception {
        // Written under Robolectric's external storage directory, which the local tab browses.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        Files.write(new File(movies, "clip.mp4").toPath(), new byte[10]);
        open();
        clickTab(R.id.local_list_tab_local);
        ListView list = activity.findViewById(R.id.local_list_view);
        click(list, "Movies");
        Pump.until("folder listed", () -> shows(list, "clip.mp4"));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Pump.until("back", () -> shows(list, "Movies"));
    }

    @Test
    public void smbTabListsSharesLogsInAndKeepsAddedServer() throws Exception {
        // The script must exit with 0; samba is set only afterwards, so stop() only stops a server
        // this test started.
        assertEquals(0, new ProcessBuilder("bash", "stubs/smbclient/samba.sh", "start").inheritIO().start().waitFor());
        samba = true;
        open();
        clickTab(R.id.local_list_tab_smbc);
        ListView list = activity.findViewById(R.id.smbc_list_view);
        click(list, activity.getString(R.string.open_ip));
        answer("8.8.8.8");
        assertEquals(activity.getString(R.string.ip_error), ShadowToast.getTextOfLatestToast());
        answer("127.0.0.1");
        click(list, "public");
        Pump.until("share listed", () -> shows(list, "clip.mp4") && shows(list, "folder"));
        // Back returns to the share list before the protected share is opened.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(list, "private");
        // Opening "private" must bring up the login dialog, recognised by its username field.
        Pump.until("login asked", () -> ShadowDialog.getLatestDialog().findViewById(R.id.user_confirm_dialog_username) != null);
        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.user_confirm_dialog_username)).setText("smbtester");
        ((EditText) login.findViewById(R.id.user_confirm_dialog_password)).setText("smbtester");
        login.findViewById(R.id.custom_dialog_enter_btn).performClick();
        Pump.until("protected share listed", () -> shows(list, "secret.txt"));

        // the added server is still there after a restart
        controller.pause().stop().destroy();
        // Rebuilding the activity checks that the added server was kept, not just held in memory.
        controller = Robolectric.buildActivity(LocalListActivity.class).setup();
        activity = controller.get();
        clickTab(R.id.local_list_tab_smbc);
        ListView again = activity.findViewById(R.id.smbc_list_view);
        Pump.until("saved server", () -> again.getAdapter() != null && shows(again, "127.0.0.1"));
    }

    @Test
    public void pickerConnectsAndPickedVideoIsCastToPlayControl() throws Exception {
        // The stick's receiver and its advertising start before the activity is built, so the
        // picker can find it.
        casting.stick.startReceiver();
        casting.stick.startAdvertising();
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        File clip = new File(movies, "clip.mp4");
        Files.write(clip.toPath(), new byte[60000]);
        open();
        // the device picker lists the stand-in, and picking it connects
        Pump.until("stick listed", () -> !activity.devices.isEmpty());
        shadowOf(activity).clickMenuItem(R.id.flint_devices);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_list_view);
        shadowOf(devices).populateItems();
        assertEquals("Living room", ((TextView) devices.getChildAt(0).findViewById(R.id.custom_dialog_list_item_device_name)).getText().toString());
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        Pump.until("connected", () -> activity.flingHelper.isConnected());

        // the host runs the file service the browser starts
        tv.dorvafen.settings.utils.MediaStoreHelper.port = 0;
        fileService = Robolectric.buildService(tv.dorvafen.client.service.PlayFileService.class).create();
        Pump.until("file server", () -> tv.dorvafen.settings.utils.MediaStoreHelper.port != 0);
        clickTab(R.id.local_list_tab_local);
        ListView list = activity.findViewById(R.id.local_list_view);
        click(list, "Movies");
        click(list, "clip.mp4");
        assertEquals(PlayControlActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Pump.until("cast", () -> casting.stick.receiver.player.playerState == 2
                && casting.stick.receiver.player.url.endsWith(java.net.URLEncoder.encode(clip.getAbsolutePath(), java.nio.charset.StandardCharsets.UTF_8)));
    }
}
