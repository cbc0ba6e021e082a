package tv.dorvafen.server.dial;

import static org.junit.Assert.*;

import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.dorvafen.flint.ApplicationMetadata;
import tv.dorvafen.flint.Flint;
import tv.dorvafen.flint.FlintDeviceFactory;
import tv.dorvafen.server.session.callback.CastListener;
import tv.dorvafen.server.session.callback.ServerCallbackProxy;
import tv.dorvafen.standin.MediaPlayer;
import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private static final String APP = "~player";
    private final StandInStick stick = new StandInStick();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> sessionIds = new ArrayList<String>();
    private ServerCallbackProxy proxy;

    private final CastListener listener = new CastListener() {
        public void onConnected() {
            events.add("connected");
        }

        public void onConnectionFailed() {
            events.add("connection failed");
        }

        public void onCommandStatus(int errCode) {
            events.add("command " + errCode);
        }

        public void onMediaStatus(int code) {
        }

        public void onVolumeChanged(String severity, double value, boolean isMute) {
            events.add("volume " + value);
        }

        public void onApplicationStarted(ApplicationMetadata metadata, String status, String sessionId, boolean launched) {
            sessionIds.add(sessionId);
            events.add("started");
        }

        public void onMessageReceived(String namespace, String data) {
            events.add("message " + data);
        }

        public void onLoadFailed(int errorCode) {
        }

        public void onErrorCode(int err) {
            events.add("error " + err);
        }
    };

    @Before
    public void launch() throws Exception {
        stick.startReceiver();
        Flint.FLINT_API.setApplicationId(APP);
        Inet4Address address = (Inet4Address) InetAddress.getByName("127.0.0.1");
        proxy = new ServerCallbackProxy(new CastSession(FlintDeviceFactory.create("id", address), Looper.getMainLooper(), listener));
        proxy.connect("Living room", false, false);
        Pump.until("connected", () -> events.contains("connected"));
        proxy.launchApplication(APP);
        Pump.until("started", () -> events.contains("started"));
        assertEquals("running", stick.receiver.state);
        assertNotNull(sessionIds.get(0));
    }

    @After
    public void stopStick() throws Exception {
        proxy.disconnect();
        stick.stop();
    }

    @Test
    public void messagesVolumeAndStop() throws Exception {
        proxy.registerNamespace(MediaPlayer.NAMESPACE);
        proxy.sendMessage(MediaPlayer.NAMESPACE, "{\"type\":\"GET_STATUS\",\"requestId\":1}");
        Pump.until("status message", () -> events.stream().anyMatch(e -> e.startsWith("message") && e.contains("MEDIA_STATUS")));

        proxy.setVolume(0.3, false);
        Pump.until("volume set", () -> events.contains("volume 0.3"));
        events.clear();
        proxy.requestStatus();
        Pump.until("volume read", () -> events.contains("volume 0.3"));

        proxy.stopApplication();
        Pump.until("stopped", () -> events.contains("command 0"));
        assertEquals("stopped", stick.receiver.state);
    }

    @Test
    public void stopThatCannotReachTheStickFails() throws Exception {
        stick.stop();
        events.clear();
        proxy.stopApplication();
        Pump.until("stop failed", () -> events.contains("command 1"));
    }

    @Test
    public void heartbeatEndsSessionOfStoppedApp() throws Exception {
        stick.receiver.stopApp();
        Pump.until("error 7", () -> events.contains("error 7"));
    }

    @Test
    public void refusedTokenRejoinsAndFailedFetchIsNotRunning() throws Exception {
        stick.receiver.revokeTokens();
        Pump.until("rejoined", () -> sessionIds.size() == 2);
        assertNotEquals(sessionIds.get(0), sessionIds.get(1));

        // the last status read said "running"; a launch whose status fetches fail must wait
        stick.receiver.failStatus = true;
        proxy.launchApplication(APP);
        Pump.forMillis(1000);
        assertEquals(2, sessionIds.size());
        stick.receiver.failStatus = false;
        Pump.until("launched again", () -> sessionIds.size() == 3);
    }
}
