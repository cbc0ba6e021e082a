package tv.dorvafen.settings.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.dorvafen.standin.Casting;
import tv.dorvafen.standin.MediaPlayer;
import tv.dorvafen.standin.Pump;

@RunWith(RobolectricTestRunner.class)
public class FlingHelperTest {
    private final Casting casting = new Casting();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void stopAll() throws Exception {
        casting.stop();
    }

    @Test
    public void castsVideoServedByFileServer() throws Exception {
        // finds the stand-in through its route, connects and launches the receiver app
        FlingHelper helper = casting.connect().helper;
        assertTrue(helper.isConnected());
        assertEquals("Living room", helper.getConnectedDevice().getFriendlyName());
        helper.addListener(new DeviceListener() {
            public void onConnectionChanged(boolean loaded) {
                events.add("loaded " + loaded);
            }

            public void onDisconnected() {
                events.add("disconnected");
            }

            public void onMediaStatusChanged(int state, int reason) {
                events.add("state " + state + " " + reason);
            }
        });

        SmbItem clip = Casting.item("clip.mp4", 8000);
        assertEquals(0, helper.playVideo("Clip", Casting.url(clip), "video/mp4"));
        Pump.until("loaded", () -> events.contains("loaded true") && events.contains("state 2 0"));
        MediaPlayer player = casting.stick.receiver.player;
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
        assertEquals(0.7, casting.stick.receiver.volume, 0);
        helper.stop();
        Pump.until("stopped", () -> events.contains("state 1 2"));

        clip.path += ".gone";
        assertEquals(0, helper.playVideo("Gone", Casting.url(clip), "video/mp4"));
        Pump.until("load refused", () -> events.contains("loaded false"));

        // the receiver app goes away: the heartbeat sees it and the listeners hear of it
        casting.stick.receiver.stopApp();
        Pump.until("connection lost", () -> events.contains("disconnected"));
        assertFalse(helper.isConnected());
    }
}
