package tv.dorvafen.settings.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;

import tv.dorvafen.client.service.PlayFileService;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.standin.MediaPlayer;
import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class FlingHelperTest {
    private final StandInStick stick = new StandInStick();
    private ServiceController<PlayFileService> fileService;
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<Integer> messages = new ArrayList<Integer>();
    private FlintDevice found;

    @After
    public void stopAll() throws Exception {
        FlingHelper.getInstance(RuntimeEnvironment.getApplication()).disconnect();
        if (fileService != null) {
            fileService.destroy();
        }
        stick.stop();
    }

    @Test
    public void castsVideoServedByFileServer() throws Exception {
        Pump.resetMediaRouter();
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        stick.startReceiver();
        stick.startAdvertising();
        MediaStoreHelper.port = 0;
        FileServer.wifiIp = "127.0.0.1";
        fileService = Robolectric.buildService(PlayFileService.class).create();

        FlingHelper helper = FlingHelper.getInstance(context);
        helper.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                messages.add(msg.what);
                if (msg.what == 512) {
                    found = (FlintDevice) msg.obj;
                }
            }
        });
        helper.addListener(new DeviceListener() {
            public void onConnectionChanged(boolean loaded) {
                events.add("loaded " + loaded);
            }

            public void onDisconnected() {
                events.add("disconnected");
            }

            public void onValueChanged(int state, int reason) {
                events.add("state " + state + " " + reason);
            }
        });
        helper.onActivityResume();
        Pump.until("stick found", () -> found != null);
        assertEquals("Living room", found.getFriendlyName());
        assertTrue(helper.connect(found));
        Pump.until("receiver app connected", () -> messages.contains(517));
        assertTrue(helper.isConnected());

        byte[] video = new byte[8000];
        File file = File.createTempFile("clip", ".mp4");
        Files.write(file.toPath(), video);
        String base = "http://" + MediaStoreHelper.hostIp + ":" + MediaStoreHelper.port + "/";
        helper.mediaType = 2;
        assertEquals(0, helper.playVideo("Clip", base + URLEncoder.encode(file.getAbsolutePath(), "UTF-8"), "video/mp4"));
        Pump.until("loaded", () -> events.contains("loaded true") && events.contains("state 2 0"));
        MediaPlayer player = stick.receiver.player;
        assertEquals(2, player.playerState);
        assertEquals(8000, helper.getDuration());
        assertEquals("Clip", helper.getMediaTitle());
        long first = player.position();
        Thread.sleep(200);
        assertTrue(player.position() > first);

        helper.togglePlayback();
        Pump.until("paused", () -> events.contains("state 3 0"));
        assertEquals(3, player.playerState);
        helper.seekTo(5000);
        Pump.until("seeked", () -> player.position() == 5000);
        helper.setVolume(0.7);
        Pump.until("volume", () -> helper.getVolume() == 0.7);
        assertEquals(0.7, stick.receiver.volume, 0);
        helper.stop();
        Pump.until("stopped", () -> events.contains("state 1 2"));

        assertEquals(0, helper.playVideo("Gone", base + URLEncoder.encode(file.getAbsolutePath() + ".gone", "UTF-8"), "video/mp4"));
        Pump.until("load refused", () -> events.contains("loaded false"));

        // the receiver app goes away: the heartbeat sees it and the listeners hear of it
        stick.receiver.stopApp();
        Pump.until("connection lost", () -> events.contains("disconnected"));
        assertFalse(helper.isConnected());
    }
}
