package tv.dorvafen.standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Stand-in for the TV cast stick, for tests and tries on 127.0.0.1 only: it keeps the stick's
 * state and serves the parts of the stick that the app talks to. Not the stick's own software.
 * Run alone: java tv.dorvafen.standin.StandInStick [name]
 */
public class StandInStick {
    /** The mDNS service type the app browses. */
    public static final String SERVICE_TYPE = "_flint._tcp.local.";
    public volatile String id = "standin-0001";
    public volatile String name = "Living room";
    public volatile String model = "Stand-in stick";
    public volatile String timezone = "Asia/Shanghai";
    public volatile String language = "en";
    public volatile String macAddress = "02:00:00:00:00:01";
    /** Sent as "a.<build time>.b"; the app reads the middle part as the build time. */
    public volatile String version = "a.201409241410.b";
    public volatile int ratio = 19;
    public volatile int usbMode = 0;
    public volatile String keyCode = "1234";
    public volatile String time = "";
    public volatile String wifiName = "";
    public volatile String wifiPassword = "";
    public volatile int reboots = 0;
    public volatile int resets = 0;

    private SetupChannel setupChannel;
    /** The receiver app host (HTTP 9431, WebSocket 9432), once started. */
    public final Receiver receiver = new Receiver(this);
    private boolean receiverStarted;
    private JmDNS jmdns;

    /** Starts the TCP setup channel on 127.0.0.1:port (the app's default is 8881). */
    public synchronized SetupChannel startSetupChannel(int port) throws IOException {
        setupChannel = new SetupChannel(this, port);
        setupChannel.start();
        return setupChannel;
    }

    /** Advertises the stick on 127.0.0.1 with mDNS under its current name (TXT id, fn, md). */
    public synchronized void startAdvertising() throws IOException {
        stopAdvertising();
        jmdns = JmDNS.create(InetAddress.getByName("127.0.0.1"), "standin");
        Map<String, String> txt = new HashMap<String, String>();
        txt.put("id", id);
        txt.put("fn", name);
        txt.put("md", model);
        jmdns.registerService(ServiceInfo.create(SERVICE_TYPE, name, 8881, 0, 0, txt));
    }

    /** Serves the receiver app on 127.0.0.1 (HTTP 9431, WebSocket 9432). */
    public synchronized void startReceiver() throws IOException {
        receiver.start();
        receiverStarted = true;
    }

    /** Told to join a Wi-Fi: it shows up there under its (new) name if it was advertising. */
    synchronized void onMoved() {
        if (jmdns != null) {
            try {
                startAdvertising();
            } catch (IOException e) {
                jmdns = null;
            }
        }
    }

    public synchronized void stopAdvertising() throws IOException {
        if (jmdns != null) {
            jmdns.unregisterAllServices();
            jmdns.close();
            jmdns = null;
        }
    }

    public synchronized void stop() throws IOException {
        stopAdvertising();
        if (receiverStarted) {
            receiver.stop();
            receiverStarted = false;
        }
        if (setupChannel != null) {
            setupChannel.close();
            setupChannel = null;
        }
    }

    public static void main(String[] args) throws Exception {
        StandInStick stick = new StandInStick();
        if (args.length > 0) {
            stick.name = args[0];
        }
        stick.startSetupChannel(Integer.getInteger("standin.port", 8881));
        stick.startReceiver();
        stick.startAdvertising();
        System.out.println("Stand-in stick \"" + stick.name + "\" on 127.0.0.1");
        Thread.currentThread().join();
    }
}
