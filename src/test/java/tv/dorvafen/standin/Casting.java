package tv.dorvafen.standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import tv.dorvafen.client.service.PlayFileService;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.settings.utils.FileServer;
import tv.dorvafen.settings.utils.FlingHelper;
import tv.dorvafen.settings.utils.MediaStoreHelper;
import tv.dorvafen.settings.utils.SmbItem;

/**
 * Test support: the phone on Wi-Fi at 127.0.0.1 with its file server running, the stand-in stick
 * found and the receiver app connected through FlingHelper, as the browser leaves them.
 */
public final class Casting {
    public final StandInStick stick = new StandInStick();
    public FlingHelper helper;
    private ServiceController<PlayFileService> fileService;
    private final List<Integer> messages = new ArrayList<Integer>();
    private FlintDevice found;

    public static void joinWifi(String address) throws Exception {
        joinWifi(address, "HomeNet");
    }

    /** The phone on the named Wi-Fi, and the broadcast that tells the app so. */
    public static void joinWifi(String address, String ssid) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The manifest's launcher entry (MAIN/LAUNCHER) for the activity of this simple name. */
    public static Intent launcher(String simpleName) {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo entry : context.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.activityInfo.name.endsWith("." + simpleName)) {
                return new Intent(main).setClassName(context, entry.activityInfo.name);
            }
        }
        throw new AssertionError("no launcher entry for " + simpleName);
    }

    public static void announceWifi() {
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, 1, 0, true, android.net.NetworkInfo.State.CONNECTED)));
    }

    public Casting connect() throws Exception {
        Pump.resetMediaRouter();
        joinWifi("127.0.0.1");
        stick.startReceiver();
        stick.startAdvertising();
        MediaStoreHelper.port = 0;
        FileServer.wifiIp = "127.0.0.1";
        fileService = Robolectric.buildService(PlayFileService.class).create();
        helper = FlingHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                messages.add(msg.what);
                if (msg.what == 512) {
                    found = (FlintDevice) msg.obj;
                }
            }
        });
        helper.onActivityResume();
        Pump.until("stick found", () -> found != null);
        helper.connect(found);
        Pump.until("receiver app connected", () -> messages.contains(517));
        return this;
    }

    /** A media file of the given size (the stand-in plays 1 ms per byte). */
    public static SmbItem item(String name, int bytes) throws Exception {
        File file = new File(Files.createTempDirectory(android.os.Environment.getExternalStorageDirectory().toPath(), "media").toFile(), name);
        Files.write(file.toPath(), new byte[bytes]);
        SmbItem item = new SmbItem();
        item.name = name;
        item.path = file.getAbsolutePath();
        return item;
    }

    /** The URL the screens build for a local file. */
    public static String url(SmbItem item) {
        return "http://" + MediaStoreHelper.hostIp + ":" + MediaStoreHelper.port + "/" + URLEncoder.encode(item.path, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Hands the play list to FlingHelper as the browser does and plays the item at index. */
    public void play(int type, int index, SmbItem... items) throws Exception {
        helper.mediaList = new ArrayList<SmbItem>(List.of(items));
        helper.currentIndex = index;
        helper.mediaType = type;
        helper.mediaName = items[index].name;
        SmbItem item = items[index];
        if (type == 4) {
            helper.playImage(url(item));
        } else {
            helper.playVideo(item.name, url(item), MediaStoreHelper.getMimeType(item.path));
        }
    }

    public void stop() throws Exception {
        try {
            if (helper != null) {
                helper.disconnect();
                helper.onActivityPause();
            }
            if (fileService != null) {
                fileService.destroy();
            }
        } finally {
            stick.stop();
        }
    }
}
