/*
 * Drives one stick's receiver app through a CastSession in this process, wrapped in a
 * ServerCallbackProxy whose DeviceController doubles as the binder. createService builds the
 * session, stores it in remote and asks it to connect. The session's events arrive on one
 * CastListener, which turns connect outcomes into ConnectCallbacks calls, finishes the one pending
 * launch, caches volume, session id and app status, and routes each message to its namespace's
 * listener. Public calls go straight to the controller through requireService.
 */
package tv.dorvafen.client.core;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import tv.dorvafen.flint.ApplicationMetadata;
import tv.dorvafen.flint.ApplicationResult;
import tv.dorvafen.flint.ConnectionCallbacks;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.flint.FlintListener;
import tv.dorvafen.flint.MessageListener;
import tv.dorvafen.flint.ResultCallback;
import tv.dorvafen.flint.Status;
import tv.dorvafen.server.dial.CastSession;
import tv.dorvafen.server.session.callback.CastListener;
import tv.dorvafen.server.session.callback.ServerCallbackProxy;
import tv.dorvafen.server.session.callback.SessionHolder;

/**
 * The client of one stick's receiver app, in this process: its service is a CastSession behind
 * a ServerCallbackProxy. The session's events come back as the API promises them: the launch's
 * ApplicationResult, MessageListener.onMessage per namespace, and the FlintListener's
 * application disconnected (with the error code), application status changed and volume changed.
 */
public class FlintServiceClient extends FlintClient<DeviceController> {
    /** Namespace of sendText. */
    static final String TEXT_NAMESPACE = "urn:flint:tv.dorvafen.text";
    private final FlintDevice device;
    private final FlintListener flintListener;
    private final Looper looper;
    /**
     * Guarded by its own monitor, both when listeners are set and when a message looks one up.
     */
    private final Map<String, MessageListener> messageListeners = new HashMap<String, MessageListener>();
    private ConnectCallbacks connectCallbacks;
    /**
     * Holds one launch at a time: a second launch before the first reply replaces the earlier
     * callback, which is then never called.
     */
    private ResultCallback<ApplicationResult> pendingLaunch;
    private double volume;
    private String sessionId;
    private String applicationStatus;

    public FlintServiceClient(Context context, Looper looper, FlintDevice device, FlintListener listener,
            ConnectionCallbacks callbacks) {
        super(context, looper, callbacks, null);
        this.device = device;
        this.flintListener = listener;
        this.looper = looper;
    }

    private final CastListener events = new CastListener() {
        @Override
        public void onConnected() {
            // Checked because a failed connect clears remote; the controller goes on as the binder
            // that createInterface later casts back.
            if (remote != null) {
                connectCallbacks.onConnected(remote.controller, null);
            }
        }

        @Override
        public void onConnectionFailed() {
            // Reports code 7, which CallbackMessage turns into a ConnectionResult and connection
            // state 1.
            connectCallbacks.onFailed(7);
        }

        @Override
        public void onCommandStatus(int errCode) {
            finishLaunch(new Status(errCode), null, null);
        }

        @Override
        public void onMediaStatus(int code) {
        }

        @Override
        public void onVolumeChanged(String severity, double value, boolean isMute) {
            // Only the level is kept, for getVolume; the mute flag and severity are not stored.
            volume = value;
            flintListener.onVolumeChanged();
        }

        @Override
        public void onApplicationStarted(ApplicationMetadata metadata, String status, String id, boolean wasLaunched) {
            // Stored before the launch callback and the listener run, so getSessionId and
            // getApplicationStatus already give the new values inside them.
            sessionId = id;
            applicationStatus = status;
            finishLaunch(Status.SUCCESS, metadata, id);
            flintListener.onApplicationStatusChanged();
            // the stick's volume comes back through onVolumeChanged
            if (remote != null) {
                remote.controller.requestStatus();
            }
        }

        @Override
        public void onMessageReceived(String namespace, String data) {
            MessageListener listener;
            synchronized (messageListeners) {
                listener = messageListeners.get(namespace);
            }
            // Looked up under the lock but called outside it; a namespace with no listener drops
            // the message.
            if (listener != null) {
                listener.onMessage(device, namespace, data);
            }
        }

        @Override
        public void onLoadFailed(int errorCode) {
        }

        @Override
        public void onErrorCode(int err) {
            // Any launch still waiting fails with the same code before the listener hears of the
            // disconnect.
            finishLaunch(new Status(err), null, null);
            flintListener.onApplicationDisconnected(err);
        }
    };

    private void finishLaunch(final Status status, final ApplicationMetadata metadata, final String id) {
        // Taken and cleared before the call, so each callback runs at most once and a launch
        // started inside it keeps its own slot. Example: onCommandStatus(2) gives status 2 and a
        // null id, so isActive is false; onApplicationStarted with id "s1" gives SUCCESS and
        // isActive true.
        ResultCallback<ApplicationResult> callback = pendingLaunch;
        pendingLaunch = null;
        if (callback != null) {
            callback.onResult(new ApplicationResult() {
                public Status getStatus() {
                    return status;
                }

                public String getSessionId() {
                    return id;
                }

                public ApplicationMetadata getApplicationMetadata() {
                    return metadata;
                }

                public boolean isActive() {
                    return status.isSuccess() && id != null;
                }
            });
        }
    }

    @Override
    protected SessionHolder createService(ConnectCallbacks callbacks) throws RemoteException {
        connectCallbacks = callbacks;
        CastSession session = new CastSession(device, looper, events);
        SessionHolder holder = new SessionHolder(session, new ServerCallbackProxy(session));
        // remote is set before connect so the listener's onConnected can already reach the
        // controller; the device's friendly name goes out with clearPreviousDeviceState and
        // keepAppAlive both false.
        remote = holder;
        holder.controller.connect(device.getFriendlyName(), false, false);
        return holder;
    }

    @Override
    protected DeviceController createInterface(IBinder service) {
        // Works because the service handed over is the DeviceController itself, which is its own
        // binder.
        return (DeviceController) service;
    }

    @Override
    protected String getInterfaceDescriptor() {
        return "tv.dorvafen.client.core.DeviceController";
    }

    @Override
    public void disconnect() {
        // The session is told first, then the base class does its own disconnect.
        if (remote != null) {
            remote.controller.disconnect();
        }
        super.disconnect();
    }

    public void launchApplication(String applicationId, boolean relaunch, boolean join,
            ResultCallback<ApplicationResult> callback) {
        // relaunch and join are not passed on; pendingLaunch is set before the request goes out so
        // the reply finds it.
        DeviceController service = requireService();
        pendingLaunch = callback;
        service.launchApplication(applicationId);
    }

    /**
     * What the media channel (ChannelHandler) sends its requests with: the first string is the
     * namespace, the second the message; the result is SUCCESS once it is handed to the socket.
     */
    public void sendMessage(String namespace, String message, ResultCallback<Status> callback) {
        requireService().sendMessage(namespace, message);
        callback.onResult(Status.SUCCESS);
    }

    public void leaveApplication(ResultCallback<Status> callback) {
        requireService().leaveApplication();
        // As with sendMessage, SUCCESS means only that the request was handed to the controller.
        callback.onResult(Status.SUCCESS);
    }

    public void stopApplication() throws RemoteException {
        requireService().stopApplication();
    }

    /** Registers the listener for the namespace's messages (null unregisters it). */
    public void setMessageListener(String namespace, MessageListener listener) throws RemoteException {
        // The map change and the session's namespace registration happen under one lock, so they
        // stay in step with message lookups.
        synchronized (messageListeners) {
            if (listener == null) {
                messageListeners.remove(namespace);
                requireService().unregisterNamespace(namespace);
            } else {
                messageListeners.put(namespace, listener);
                requireService().registerNamespace(namespace);
            }
        }
    }

    public void sendText(String text) throws RemoteException {
        requireService().sendMessage(TEXT_NAMESPACE, text);
    }

    public double getVolume() {
        return volume;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getApplicationStatus() {
        return applicationStatus;
    }
}
