/*
 * Runs the client API end to end against a StandInStick receiver on loopback, and separately
 * checks a TrackerHub request timeout with no receiver. The first test connects a FlintClient,
 * launches APP, exchanges messages, changes volume through a FlintManager, relaunches and stops.
 * Each async result lands in the shared results list via collect(), and Pump.until polls until the
 * expected count or event appears. The second test gives TrackerHub a RequestSender that drops
 * every message, so only the timeout can complete the request.
 */
package tv.dorvafen.flint;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.dorvafen.client.core.RequestCallback;
import tv.dorvafen.client.core.RequestSender;
import tv.dorvafen.client.core.TrackerHub;
import tv.dorvafen.standin.MediaPlayer;
import tv.dorvafen.standin.Pump;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class ClientApiTest {
    /**
     * The same id is set as the API's application id and passed to each launch.
     */
    private static final String APP = "~player";
    private final StandInStick stick = new StandInStick();
    /**
     * Filled by every callback from collect(). Tests wait on its size and clear it between phases.
     */
    private final List<Object> results = new ArrayList<Object>();

    @After
    public void stopStick() throws Exception {
        stick.stop();
    }

    private <R extends Result> ResultCallback<R> collect() {
        return new ResultCallback<R>() {
            public void onResult(R result) {
                results.add(result);
            }
        };
    }

    @Test
    public void connectLaunchMessageVolumeAndStop() throws Exception {
        stick.startReceiver();
        Context context = RuntimeEnvironment.getApplication();
        Flint.FLINT_API.setApplicationId(APP);
        FlintDevice device = FlintDeviceFactory.create("id", (Inet4Address) InetAddress.getByName("127.0.0.1"));
        final List<String> events = new ArrayList<String>();
        // Set before connecting, so the volume reported after launch can be checked against 0.42.
        stick.receiver.volume = 0.42;
        FlintClient client = new FlintClientBuilder(context)
                .addApi(Flint.API, FlintOptions.builder(device, new FlintListener() {
                    public void onVolumeChanged() {
                        events.add("volume");
                    }
                }).build())
                .addConnectionCallbacks(new ConnectionCallbacks() {
                    public void onConnectionFailed(ConnectionResult result) {
                        events.add("failed");
                    }

                    public void onConnectionSuspended(int cause) {
                    }

                    public void onConnected(Bundle hint) {
                        events.add("connected");
                    }
                }).build();
        // connect() returns before the connection is made; the wait below relies on onConnected
        // adding its event.
        client.connect();
        Pump.until("connected", () -> events.contains("connected"));
        assertTrue(client.isConnected());

        Flint.FLINT_API.launchApplication(client, APP).setResultCallback(collect());
        Pump.until("launch result", () -> results.size() == 1);
        // This is the first and only result so far, as the wait above counted exactly one.
        ApplicationResult launched = (ApplicationResult) results.get(0);
        assertTrue(launched.getStatus().isSuccess());
        assertNotNull(launched.getSessionId());
        assertEquals(launched.getSessionId(), Flint.FLINT_API.getSessionId(client));
        Pump.until("volume changed", () -> events.contains("volume"));
        assertEquals(0.42, Flint.FLINT_API.getVolume(client), 0);

        // a namespace the stand-in has no handler for: its error reply reaches the listener
        final List<String> messages = new ArrayList<String>();
        Flint.FLINT_API.setMessageListener(client, "urn:test:none", (d, ns, message) -> messages.add(message));
        Flint.FLINT_API.sendMessage(client, "urn:test:none", "{\"requestId\":9}").setResultCallback(collect());
        Pump.until("reply", () -> !messages.isEmpty());
        assertEquals("ERROR", new JSONObject(messages.get(0)).getString("type"));
        // The error reply carries back the requestId 9 sent in the message, tying it to the
        // request.
        assertEquals(9, new JSONObject(messages.get(0)).getInt("requestId"));

        FlintManager manager = new FlintManager();
        // An array so the lambda can increment it. Each of the two requests below is expected to
        // cause one status update, hence 2.
        final int[] statusUpdates = { 0 };
        manager.setOnStatusUpdatedListener(() -> statusUpdates[0]++);
        Flint.FLINT_API.setMessageListener(client, manager.getNamespace(), manager);
        // Cleared because the sendMessage result from the previous phase is still in the list, and
        // the waits below count from zero.
        results.clear();
        manager.setVolume(client, 0.25).setResultCallback(collect());
        Pump.until("volume result", () -> results.size() == 1);
        manager.getStatus(client).setResultCallback(collect());
        Pump.until("status result", () -> results.size() == 2);
        assertTrue(((Result) results.get(1)).getStatus().isSuccess());
        // The level is checked on both sides: in the status the manager received and in the
        // stick's receiver.
        assertEquals(0.25, manager.client.getMediaStatus().getJSONObject("volume").getDouble("level"), 0);
        assertEquals(0.25, stick.receiver.volume, 0);
        assertEquals(2, statusUpdates[0]);

        // leave, then launch again on the same client: a new session
        results.clear();
        Flint.FLINT_API.leaveApplication(client).setResultCallback(collect());
        Flint.FLINT_API.launchApplication(client, APP).setResultCallback(collect());
        Pump.until("second launch result", () -> results.size() == 2);
        // Index 1 is read as the launch result, so the leave result is expected to arrive first.
        ApplicationResult relaunched = (ApplicationResult) results.get(1);
        assertTrue(relaunched.getStatus().isSuccess());
        assertNotEquals(launched.getSessionId(), relaunched.getSessionId());
        assertEquals(relaunched.getSessionId(), Flint.FLINT_API.getSessionId(client));

        // No result callback is attached, so completion is observed through the receiver's state
        // instead.
        Flint.FLINT_API.stopApplication(client);
        Pump.until("stopped", () -> stick.receiver.state.equals("stopped"));
        client.disconnect();
    }

    @Test
    public void requestWithoutReplyTimesOut() throws Exception {
        TrackerHub hub = new TrackerHub();
        hub.setRequestSender(new RequestSender() {
            // Incremented before use, so the first request id is 1.
            long id;

            // Drops every message, so no reply can complete the request.
            public void send(String namespace, String message, long requestId, String data) {
            }

            public long nextRequestId() {
                return ++id;
            }
        });
        final int[] error = { -1 };
        hub.setVolume(new RequestCallback() {
            public void onComplete(long requestId, int code, JSONObject response) {
                error[0] = code;
            }

            public void onSuperseded(long requestId) {
            }
        }, 0.5, null);
        // The code must still be -1 after 9000 ms of pumping, so the request may not complete that
        // early; the wait below then expects code 3.
        Pump.forMillis(9000);
        assertEquals(-1, error[0]);
        Pump.until("timeout", () -> error[0] == 3);
    }
}
