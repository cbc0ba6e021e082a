/*
 * Exercises CastClient against a StandInStick's setup channel on the loopback interface, and tests
 * the PacketCodec framing on its own. query() opens a fresh client for each request, sends a JSON
 * query and waits on the replies queue. The shared listener fills that queue from each "query"
 * command it receives. The codec test skips the network: it feeds byte buffers into a Pipeline
 * directly and collects each decoded Packet's message.
 */
package tv.dorvafen.client.client;

import static org.junit.Assert.*;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.dorvafen.settings.utils.JsonMessageBuilder;
import tv.dorvafen.standin.StandInStick;

@RunWith(RobolectricTestRunner.class)
public class SetupChannelTest {
    private StandInStick stick;
    private int port;
    /**
     * query() blocks on this queue for up to 10 s. Commands other than "query" never reach it.
     */
    private final LinkedBlockingQueue<JSONObject> replies = new LinkedBlockingQueue<JSONObject>();

    private final CastListener listener = new CastListener() {
        @Override
        public void onCommand(String command, JSONObject data) {
            if (command.equals("query")) {
                replies.add(data);
            }
        }

        @Override
        public void onError(Exception e) {
        }
    };

    @Before
    public void startStick() throws Exception {
        stick = new StandInStick();
        // The port the channel actually listens on is read back, and every query in the test
        // connects to it.
        port = stick.startSetupChannel(0).getPort();
    }

    @After
    public void stopStick() throws Exception {
        stick.stop();
    }

    private JSONObject query(String json) throws Exception {
        CastClient client = new CastClient(RuntimeEnvironment.getApplication(), listener);
        assertTrue(client.connectTo("127.0.0.1", port));
        client.sendMessage(json, true);
        JSONObject reply = replies.poll(10, TimeUnit.SECONDS);
        // Disconnects before asserting, so the connection is closed even when no reply came.
        client.disconnect();
        assertNotNull("no reply from the stick", reply);
        return reply;
    }

    @Test
    public void deviceInfoQueryReachesTheListener() throws Exception {
        JsonMessageBuilder builder = new JsonMessageBuilder(RuntimeEnvironment.getApplication());
        JSONObject info = query(builder.buildDeviceInfoQuery());
        assertEquals("device_info", info.getString("type"));
        assertEquals(stick.timezone, info.getString("timezone"));
        assertEquals(stick.macAddress, info.getString("macAddress"));
        assertEquals(stick.language, info.getString("language"));
        assertEquals(stick.version, info.getString("version"));
        // a reply longer than one read of the socket
        stick.name = "Living room ".repeat(100);
        assertEquals(stick.name, query(builder.buildDeviceInfoQuery()).getString("name"));
        JSONObject info2 = query(builder.buildDeviceInfo2Query());
        assertEquals("0", info2.getString("usb"));
    }

    @Test
    public void changeSsidSettingRenamesTheStick() throws Exception {
        JsonMessageBuilder builder = new JsonMessageBuilder(RuntimeEnvironment.getApplication());
        // as CastCommandTask sends a setting: connect, sendText, disconnect
        CastClient client = new CastClient(RuntimeEnvironment.getApplication());
        assertTrue(client.connectTo("127.0.0.1", port));
        client.sendText(builder.buildChangeSsidCommand("Kitchen"));
        client.disconnect();
        // The setting is sent without waiting for a reply. The stick's name is therefore polled
        // every 20 ms for up to 10 s before the query confirms it.
        long end = System.currentTimeMillis() + 10000;
        while (!"Kitchen".equals(stick.name) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("Kitchen", query(builder.buildDeviceInfoQuery()).getString("name"));
    }

    @Test
    public void codecSplitsJoinsAndDropsFrames() throws Exception {
        final List<Object> messages = new ArrayList<Object>();
        Pipeline pipeline = new Pipeline(new SessionHandler() {
            public void onError(Exception e, Session session) {
            }

            public void onMessage(Object msg, Session session) {
                messages.add(((Packet) msg).getMessage());
            }

            public void onClosed(Session session) {
            }
        });
        PacketCodec codec = new PacketCodec();
        pipeline.insertNode(codec);
        // An unconnected Socket is enough, since data is pushed into the pipeline with feedData
        // rather than read from the network.
        Session session = new Session(new Socket(), pipeline);

        // two frames in one read, one of them with multi-byte characters
        feed(pipeline, session, "2:{}10:{\"a\":\"é\"}");
        assertEquals(List.of("{}", "{\"a\":\"é\"}"), messages);

        // a frame split across reads is delivered once, when whole
        messages.clear();
        // {"b": is 5 of the 7 bytes announced, so nothing is delivered until 1} brings the total
        // to 7.
        feed(pipeline, session, "7:{\"b\":");
        assertTrue(messages.isEmpty());
        feed(pipeline, session, "1}");
        assertEquals(List.of("{\"b\":1}"), messages);

        // a bad length drops what is buffered; the next frame is read again
        messages.clear();
        // The leading x makes the length unreadable. The following 2:{} still decodes, so decoding
        // resumes with the next frame.
        feed(pipeline, session, "x1:{}");
        assertTrue(messages.isEmpty());
        feed(pipeline, session, "2:{}");
        assertEquals(List.of("{}"), messages);

        // encoding frames the payload with its UTF-8 byte length
        Packet packet = new Packet();
        packet.setMessage("é", true);
        DataBuffer out = codec.encode(packet, session);
        // é is two bytes in UTF-8, so the prefix is 2 although the string has one character.
        // getDataSize() bounds the read because the buffer may be larger than the frame.
        assertEquals("2:é", new String(out.getData(), 0, out.getDataSize(), StandardCharsets.UTF_8));
    }

    private static void feed(Pipeline pipeline, Session session, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        pipeline.feedData(new DataBuffer(bytes, bytes.length), session);
    }
}
