package tv.dorvafen.client.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import tv.dorvafen.flint.Channel;
import tv.dorvafen.flint.Session;

/**
 * The media channel's request side: each request is a JSON message on the receiver app's media
 * namespace with a "requestId" from the RequestSender, tracked until a reply with that id comes
 * back (notifyMessage), an error is reported for it (reportError) or it times out (code 3,
 * TimeoutCheckTask). Status messages from the receiver update the status and call
 * onStatusUpdated and, when the media title changed, onMetadataUpdated; FlintManager hands both
 * to its listeners.
 */
public class TrackerHub {
    static final String NAMESPACE = "urn:flint:tv.dorvafen.player.media";
    static final long TIMEOUT_MILLIS = 10000;
    final RequestTracker connectTracker = new RequestTracker(TIMEOUT_MILLIS);
    final RequestTracker launchTracker = new RequestTracker(TIMEOUT_MILLIS);
    final RequestTracker stopTracker = new RequestTracker(TIMEOUT_MILLIS);
    final RequestTracker volumeTracker = new RequestTracker(TIMEOUT_MILLIS);
    final RequestTracker statusTracker = new RequestTracker(TIMEOUT_MILLIS);
    final RequestTracker settingsTracker = new RequestTracker(TIMEOUT_MILLIS);
    final RequestTracker infoTracker = new RequestTracker(TIMEOUT_MILLIS);
    final RequestTracker pingTracker = new RequestTracker(TIMEOUT_MILLIS);
    private final RequestTracker[] trackers = { connectTracker, launchTracker, stopTracker, volumeTracker,
            statusTracker, settingsTracker, infoTracker, pingTracker };
    boolean checkScheduled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestSender sender;
    private JSONObject mediaStatus;
    private String mediaTitle;
    private long maxVolume = 100;
    private long minVolume = 0;
    private Session session;
    private Channel channel;

    protected void onStatusUpdated() {
    }

    protected void onMetadataUpdated() {
    }

    public void setRequestSender(RequestSender sender) {
        this.sender = sender;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public long getMaxVolume() {
        return maxVolume;
    }

    public long getMinVolume() {
        return minVolume;
    }

    public Session getSession() {
        return session;
    }

    public Channel getChannel() {
        return channel;
    }

    /** The last status the receiver reported (its "status" object), or null. */
    public JSONObject getMediaStatus() {
        return mediaStatus;
    }

    /** Builds a request's JSON. */
    private interface Request {
        JSONObject build() throws JSONException;
    }

    private void send(RequestTracker tracker, RequestCallback callback, Request build) throws IOException {
        JSONObject request;
        try {
            request = build.build();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        long requestId = sender.nextRequestId();
        tracker.track(requestId, callback);
        try {
            request.put("requestId", requestId);
            sender.send(getNamespace(), request.toString(), requestId, null);
        } catch (JSONException e) {
            tracker.clear();
            throw new IOException(e);
        } catch (IOException e) {
            tracker.clear();
            throw e;
        }
        updatePending(true);
    }

    private static JSONObject request(String type, JSONObject data) throws JSONException {
        JSONObject request = new JSONObject().put("type", type);
        if (data != null) {
            request.put("customData", data);
        }
        return request;
    }

    public void getStatus(RequestCallback callback) throws IOException {
        send(statusTracker, callback, () -> request("GET_STATUS", null));
    }

    public void removeChannel(RequestCallback callback, JSONObject data) throws IOException {
        send(stopTracker, callback, () -> request("REMOVE_CHANNEL", data));
    }

    /** Sends data as the request itself (its "type" says what it asks for). */
    public void sendMessage(RequestCallback callback, JSONObject data) throws IOException {
        send(infoTracker, callback, () -> new JSONObject(data.toString()));
    }

    public void setMuted(RequestCallback callback, Channel target, boolean muted, long timeout, JSONObject data)
            throws IOException {
        send(volumeTracker, callback, () -> request("SET_VOLUME", data).put("volume", new JSONObject().put("muted", muted)));
    }

    public void setVolumeLevel(RequestCallback callback, long channelId, int level, JSONObject data) throws IOException {
        send(volumeTracker, callback, () -> request("SET_VOLUME", data).put("channelId", channelId)
                .put("volume", new JSONObject().put("level", level)));
    }

    public void setVolume(RequestCallback callback, double level, JSONObject data) throws IOException {
        send(volumeTracker, callback, () -> request("SET_VOLUME", data).put("volume", new JSONObject().put("level", level)));
    }

    /** data is the volume object itself, e.g. {"level":0.5} or {"muted":true}. */
    public void setVolume(RequestCallback callback, JSONObject data) throws IOException {
        send(volumeTracker, callback, () -> request("SET_VOLUME", null).put("volume", data));
    }

    public void reportError(long requestId, int errorCode) {
        for (RequestTracker tracker : trackers) {
            if (tracker.completeWithoutBody(requestId, errorCode)) {
                return;
            }
        }
    }

    /** A message from the receiver's media namespace: a reply (it has a requestId) and/or a status. */
    public void notifyMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        JSONObject status = json.optJSONObject("status");
        if (status != null) {
            try {
                // when it was true, so a playing position can be carried on (MediaStatus)
                status.put("receivedAt", android.os.SystemClock.elapsedRealtime());
            } catch (JSONException e) {
                // a key and a long: cannot fail
            }
            mediaStatus = status;
            String title = status.optString("title", null);
            boolean titleChanged = title != null && !title.equals(mediaTitle);
            mediaTitle = title;
            onStatusUpdated();
            if (titleChanged) {
                onMetadataUpdated();
            }
        }
        long requestId = json.optLong("requestId", -1);
        if (requestId != -1) {
            int errorCode = json.has("error") ? 1 : 0;
            for (RequestTracker tracker : trackers) {
                if (tracker.complete(requestId, errorCode, json)) {
                    break;
                }
            }
        }
    }

    /** Keeps a TimeoutCheckTask scheduled every second while any request is pending. */
    void updatePending(boolean hasPending) {
        if (hasPending && !checkScheduled) {
            checkScheduled = true;
            handler.postDelayed(new TimeoutCheckTask(this), 1000);
        }
    }
}
