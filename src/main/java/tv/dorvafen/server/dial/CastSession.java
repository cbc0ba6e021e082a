/*
 * Ties one receiver session to a background executor for HTTP work and to a Handler on the given
 * looper for timers and listener events. connect hands a StartTask to the executor, and
 * launchApplication runs ControllerHost to obtain a token. onTokenReady then starts a LaunchCheck
 * status fetch, and onLaunched records the instance and starts heartbeats that re-fetch status
 * with HeartbeatCheck. release cancels every pending handler runnable and closes the socket, and
 * its released flag stops further heartbeats until connect or launchApplication clears it.
 */
package tv.dorvafen.server.dial;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.dorvafen.client.core.TrackerLog;
import tv.dorvafen.flint.ApplicationMetadata;
import tv.dorvafen.flint.Flint;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.server.dial.socket.SenderSocket;
import tv.dorvafen.server.session.callback.CastListener;

/**
 * A session with the receiver app on one stick, DIAL-style over HTTP, plus a WebSocket for the
 * app's messages. The URLs the SDK fixes, all here:
 * <ul>
 * <li>app URL {@code http://<stick>:9431/apps/<application id>}: GET = status XML, POST
 * {"type":"launch"|"join"} = launch or join (reply {"token":..}), POST
 * {"type":"GET_VOLUME"|"SET_VOLUME"|"SET_MUTED"} = volume;</li>
 * <li>{@code <app URL>/<instance>} (the status's link href): DELETE = stop the app;</li>
 * <li>{@code <channelBaseUrl>/senders/<token>}: the WebSocket (SenderSocket).</li>
 * </ul>
 * Events reach mListener on the handler's thread.
 */
public class CastSession {
    public static final int DIAL_PORT = 9431;
    public static final TrackerLog LOG = new TrackerLog("CastSession");

    /** What the last status fetch read, and the token of the launch or join. */
    static class ApplicationState {
        String state;
        String url;
        String name;
        String link;
        String token = "";
        String instanceId;
        Map<String, String> additionalData;
    }

    /**
     * Filled by status fetches and by ControllerHost's token; onLaunched copies its fields before
     * posting to the listener.
     */
    final ApplicationState status = new ApplicationState();
    final CastListener mListener;
    final Handler mHandler;
    /**
     * Milliseconds: the HTTP connect timeout in ControllerHost and the delay before each
     * heartbeat.
     */
    final int timeout = 5000;
    /**
     * Threads come from DialThreadFactory and are created as tasks arrive, so fetches, launches
     * and volume calls can run at the same time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new DialThreadFactory(this));
    private final FlintDevice device;
    /**
     * Every access synchronizes on the set itself.
     */
    private final Set<String> namespaces = new HashSet<String>();
    private String applicationId;
    String authToken;
    String mInstanceId;
    String joinLink;
    boolean joinable;
    /**
     * volatile so that a write by release is seen by sendHeartbeat and isReleased on other
     * threads.
     */
    volatile boolean released;
    boolean mConnecting;
    int retryCount;
    SenderSocket senderSocket;
    final Runnable heartbeatRunnable = new HeartbeatTask(this);
    final Runnable disconnectRunnable = new HeartbeatTimeoutTask(this);
    /**
     * Whether posted or run directly, the status fetch itself goes to the executor, so it never
     * blocks the handler thread.
     */
    final Runnable launchCheckRunnable = new Runnable() {
        @Override
        public void run() {
            executor.execute(new StatusFetcher(CastSession.this, getApplicationUrl(), new LaunchCheck(CastSession.this, CastSession.this)));
        }
    };

    public CastSession(FlintDevice device, Looper looper, CastListener listener) {
        this.device = device;
        this.mHandler = new Handler(looper);
        this.mListener = listener;
    }

    String getApplicationUrl() {
        return "http://" + device.getIpAddress().getHostAddress() + ":" + DIAL_PORT + "/apps/" + applicationId;
    }

    /** Connects to the receiver app named by FlintApi's application id: its status must read. */
    public void connect(String deviceName, boolean clearPreviousDeviceState, boolean keepAppAlive) {
        LOG.debug("connect to %s", deviceName);
        // The id is read from the global FlintApi at connect time; a later launchApplication
        // overrides it.
        applicationId = Flint.FLINT_API.getApplicationId();
        released = false;
        mConnecting = true;
        executor.execute(new StartTask(this));
    }

    void startSession() {
        // Runs on the calling thread rather than handing the fetch to the executor.
        new StatusFetcher(this, getApplicationUrl(), new ConnectStateCallback(this, this)).run();
    }

    void notifyConnected() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onConnected();
            }
        });
    }

    void onConnectionFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onConnectionFailed();
            }
        });
    }

    void startHeartbeat() {
        // Removing first keeps at most one heartbeat pending, however often this is called.
        mHandler.removeCallbacks(heartbeatRunnable);
        mHandler.postDelayed(heartbeatRunnable, timeout);
    }

    void sendHeartbeat() {
        // After release no new fetch starts, though one already running on the executor still
        // completes.
        if (!released) {
            executor.execute(new StatusFetcher(this, getApplicationUrl(), new HeartbeatCheck(this, this)));
        }
    }

    void onDisconnected(int code) {
        // Releasing before the report stops heartbeats and closes the socket before the listener
        // hears the code.
        release();
        reportError(code);
    }

    void reportError(final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onErrorCode(code);
            }
        });
    }

    /** Also starts the session again after a leave. */
    public void launchApplication(String applicationId) {
        this.applicationId = applicationId;
        // Cleared so that heartbeats run again for the new launch.
        released = false;
        // A null link leaves the link field out of the POST body.
        dispatchAction(this, "launch", null, true);
    }

    static void dispatchAction(CastSession session, String action, String joinLink, boolean joinable) {
        session.joinLink = joinLink;
        session.joinable = joinable;
        session.executor.execute(new ControllerHost(session, action));
    }

    void resetToken() {
        status.token = "";
        authToken = null;
    }

    void onTokenReady() {
        mHandler.removeCallbacks(launchCheckRunnable);
        // Dropping any posted copy first means the check runs once, right now.
        launchCheckRunnable.run();
    }

    void onLaunched() {
        // The instance id is the link href read by the last status fetch.
        mInstanceId = status.link;
        startHeartbeat();
        // Values are captured now because another fetch can overwrite status before the posted
        // runnable runs.
        final ApplicationMetadata metadata = new ApplicationMetadata(status.additionalData);
        final String state = status.state;
        final String sessionId = status.token;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onApplicationStarted(metadata, state, sessionId, true);
            }
        });
    }

    /** A frame from the receiver app; only registered namespaces are handed on. */
    public void onSocketMessage(final String namespace, final String data) {
        // Checked under the lock, but the listener is called later on the handler thread, outside
        // it.
        synchronized (namespaces) {
            if (!namespaces.contains(namespace)) {
                return;
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onMessageReceived(namespace, data);
            }
        });
    }

    public void registerNamespace(String namespace) {
        synchronized (namespaces) {
            namespaces.add(namespace);
        }
    }

    public void unregisterNamespace(String namespace) {
        synchronized (namespaces) {
            namespaces.remove(namespace);
        }
    }

    public void sendMessage(String namespace, String message) {
        // Null before a socket exists and again after release, so a send at those times throws
        // rather than being dropped.
        if (senderSocket == null) {
            throw new IllegalStateException("the receiver app is not launched");
        }
        senderSocket.send(namespace, message);
    }

    public void setVolume(double level, boolean muted) {
        // setVolume and setMuted differ only in the flag passed to VolumeSetTask: true here, false
        // in setMuted.
        executor.execute(new VolumeSetTask(this, getApplicationUrl(), true, level, muted));
    }

    public void setMuted(double level, boolean muted) {
        executor.execute(new VolumeSetTask(this, getApplicationUrl(), false, level, muted));
    }

    public void requestStatus() {
        executor.execute(new VolumeFetchTask(this, getApplicationUrl()));
    }

    public void stopApplication() {
        executor.execute(new SessionStopTask(this, getApplicationUrl()));
    }

    /** Leaves the app running on the stick and ends this session with it. */
    public void leaveApplication() {
        release();
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        // Calling this twice has no further effect: removing absent callbacks does nothing, and
        // the socket was already nulled.
        released = true;
        mConnecting = false;
        mHandler.removeCallbacks(heartbeatRunnable);
        mHandler.removeCallbacks(disconnectRunnable);
        mHandler.removeCallbacks(launchCheckRunnable);
        if (senderSocket != null) {
            senderSocket.close();
            senderSocket = null;
        }
    }
}
