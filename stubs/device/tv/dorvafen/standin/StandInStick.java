package tv.dorvafen.standin;

import java.io.IOException;

/**
 * Stand-in for the TV cast stick, for tests and tries on 127.0.0.1 only: it keeps the stick's
 * state and serves the parts of the stick that the app talks to. Not the stick's own software.
 * Run alone: java tv.dorvafen.standin.StandInStick [name]
 */
public class StandInStick {
    public volatile String name = "Living room";
    public volatile String timezone = "Asia/Shanghai";
    public volatile String language = "en";
    public volatile String macAddress = "02:00:00:00:00:01";
    /** Sent as "a.<build time>.b"; the app reads the middle part as the build time. */
    public volatile String version = "a.201409241410.b";
    public volatile int ratio = 100;
    public volatile int usbMode = 0;
    public volatile String keyCode = "1234";
    public volatile String time = "";
    public volatile String wifiName = "";
    public volatile String wifiPassword = "";
    public volatile int reboots = 0;
    public volatile int resets = 0;

    private SetupChannel setupChannel;

    /** Starts the TCP setup channel on 127.0.0.1:port (the app's default is 8881). */
    public synchronized SetupChannel startSetupChannel(int port) throws IOException {
        setupChannel = new SetupChannel(this, port);
        setupChannel.start();
        return setupChannel;
    }

    public synchronized void stop() {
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
        System.out.println("Stand-in stick \"" + stick.name + "\" on 127.0.0.1");
        Thread.currentThread().join();
    }
}
