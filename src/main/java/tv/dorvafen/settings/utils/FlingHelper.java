/*
 * Single per-process cast controller. MediaRouter callbacks, through FlingRouteCallback, keep
 * routes current and report to the handler the screen sets. connect only selects a route;
 * connectDevice builds and connects a FlintClient, onApiClientConnected launches the receiver app,
 * and onApplicationLaunched creates the FlintManager and its listeners and posts 517. Playback
 * commands are JSON messages sent through that manager and go out only while isConnected() holds,
 * which needs that whole chain to have run; teardown clears the connection fields, and the public
 * fields carry the play-list state the screens share.
 */
package tv.dorvafen.settings.utils;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tv.dorvafen.flint.ApplicationMetadata;
import tv.dorvafen.flint.Flint;
import tv.dorvafen.flint.FlintClient;
import tv.dorvafen.flint.FlintClientBuilder;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.flint.FlintManager;
import tv.dorvafen.flint.FlintOptions;
import tv.dorvafen.flint.FlintRouteProvider;
import tv.dorvafen.flint.FlintUtils;
import tv.dorvafen.flint.MediaStatus;

/**
 * The app's cast controller (one per process): it watches the sticks' MediaRouter routes
 * (FlingRouteCallback, which posts 512 added, 513 removed, 515 selected, 516 unselected to the
 * handler it is given; this class posts 514 cleared and 517 receiver app connected), connects a
 * chosen stick through the Flint client API, launches the receiver app and controls its media
 * player on the media channel (FlintManager): LOAD, PLAY, PAUSE, SEEK, STOP and the volume.
 * The play list the screens share is kept here too.
 */
public class FlingHelper {
    static final String TAG = "FlingHelper";
    /** The receiver app on the stick. */
    public static final String APPLICATION_ID = "tv.dorvafen.player";
    /**
     * Replaced by getInstance whenever a different application context is passed.
     */
    private static FlingHelper instance;

    private final Context context;
    private final MediaRouter mediaRouter;
    private final MediaRouteSelector selector;
    private final FlingRouteCallback routeCallback;
    private final ArrayList<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
    /**
     * Only the most recently set handler receives route and connection messages; while it is null,
     * 514 and 517 are not sent from this class.
     */
    Handler mHandler;
    final List<DeviceListener> mListeners = new ArrayList<DeviceListener>();
    private FlintDevice mSelectedDevice;
    FlintClient mApiClient;
    FlintManager mRemoteMediaPlayer;
    private final FlingTextListener textListener = new FlingTextListener(this);
    boolean mConnectionSuspended;
    /**
     * togglePlayback pauses when this is 2 and plays otherwise; teardown resets it to 0.
     */
    int mState;
    int mIdleReason;
    boolean mIsMediaActive;

    // what the screens share about what is playing
    public ArrayList<SmbItem> mediaList;
    public int currentIndex;
    /** 2 video, 3 audio, 4 image. */
    public int mediaType;
    public String mediaName;
    public boolean mediaLoaded;
    /** Pictures advance as a slide show. */
    public boolean imagePlaying;
    /** The current item is a picture (the background service sets it). */
    public boolean isImage;
    public boolean isPlaying;
    public boolean autoReconnect;
    public boolean showPlayer;

    private FlingHelper(Context context) {
        this.context = context;
        Flint.FLINT_API.setApplicationId(APPLICATION_ID);
        mediaRouter = MediaRouter.getInstance(context);
        mediaRouter.addProvider(FlintRouteProvider.getInstance(context));
        selector = new MediaRouteSelector.Builder()
                .addControlCategory(FlintUtils.getControlCategory(APPLICATION_ID)).build();
        routeCallback = new FlingRouteCallback(this);
    }

    public static synchronized FlingHelper getInstance(Context context) {
        // Tied to the application context: a call with a different application context replaces
        // the instance, and with it the route list and every connection field.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FlingHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** A stick in hotspot mode, at its fixed address. */
    public static boolean isApDevice(FlintDevice device) {
        // Compares the device's address text with WifiUtils.apAddress; a device with no address is
        // never an AP device.
        return device.getIpAddress() != null && WifiUtils.apAddress.equals(device.getIpAddress().getHostAddress());
    }

    /** A stick still in its setup (hotspot) mode: the phone must join its Wi-Fi to reach it. */
    public static boolean isFlingDevice(FlintDevice device) {
        return isApDevice(device);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setMediaRouteMenuItem(MenuItem item) {
        Object provider = MenuItemCompat.getActionProvider(item);
        if (provider instanceof MediaRouteActionProvider) {
            ((MediaRouteActionProvider) provider).setRouteSelector(selector);
        }
    }

    /** Looks for sticks while a screen shows. */
    public void onActivityResume() {
        mediaRouter.addCallback(selector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    public void onActivityPause() {
        mediaRouter.removeCallback(routeCallback);
        // The list is emptied because no route callbacks arrive while paused, and 514 tells the
        // screen to clear what it shows.
        routes.clear();
        if (mHandler != null) {
            mHandler.sendEmptyMessage(514);
        }
    }

    public Iterable<MediaRouter.RouteInfo> getRoutes() {
        // A copy, so a caller's iteration is not affected by later addRoute or removeRoute calls.
        return new ArrayList<MediaRouter.RouteInfo>(routes);
    }

    void addRoute(MediaRouter.RouteInfo route) {
        // Removing by id first makes a re-announced route replace its old entry instead of
        // appearing twice.
        removeRoute(route);
        routes.add(route);
    }

    void removeRoute(MediaRouter.RouteInfo route) {
        // Walks backwards so removing index i does not shift the entries still to be checked.
        for (int i = routes.size() - 1; i >= 0; i--) {
            if (routes.get(i).getId().equals(route.getId())) {
                routes.remove(i);
            }
        }
    }

    public void addListener(DeviceListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(DeviceListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    /** Selects the stick's route, which connects it; false when no route shows it. */
    public boolean connect(FlintDevice device) {
        for (MediaRouter.RouteInfo route : routes) {
            // Matches on the device id carried in the route extras; routes whose extras give no
            // device or no id are skipped.
            FlintDevice routeDevice = FlintDevice.fromBundle(route.getExtras());
            if (routeDevice != null && routeDevice.getDeviceId() != null
                    && routeDevice.getDeviceId().equals(device.getDeviceId())) {
                mediaRouter.selectRoute(route);
                return true;
            }
        }
        return false;
    }

    void connectDevice(FlintDevice device, boolean reconnect) {
        // Asking for the device already in use while a client exists does nothing, so selecting
        // the same route again does not reconnect.
        if (mApiClient != null && device.equals(mSelectedDevice)) {
            return;
        }
        // The earlier client and media manager are dropped first, so at most one connection is
        // live at a time.
        teardownQuietly();
        mSelectedDevice = device;
        mApiClient = new FlintClientBuilder(context)
                .addApi(Flint.API, FlintOptions.builder(device, new ApiClientCallbacks(this)).build())
                .addConnectionCallbacks(new ConnectionCallbacks(this)).build();
        mApiClient.connect();
    }

    void onApiClientConnected() {
        // Runs only after the client reports it is connected; the launch result goes to
        // LaunchApplicationCallback.
        Flint.FLINT_API.launchApplication(mApiClient, APPLICATION_ID)
                .setResultCallback(new LaunchApplicationCallback(this));
    }

    void onApplicationLaunched(ApplicationMetadata metadata, String sessionId, boolean active) {
        // A fresh manager per launch; isConnected stays false until it is assigned here, so
        // commands issued while connecting or launching are ignored.
        mRemoteMediaPlayer = new FlintManager();
        mRemoteMediaPlayer.setOnStatusUpdatedListener(new MediaPlayerStatusListener(this));
        mRemoteMediaPlayer.setOnMetadataUpdatedListener(new MetadataUpdateListener(this));
        try {
            // An IOException on this first registration also skips the text listener's, but the
            // status request and the 517 message still follow.
            Flint.FLINT_API.setMessageListener(mApiClient, mRemoteMediaPlayer.getNamespace(), mRemoteMediaPlayer);
            Flint.FLINT_API.setMessageListener(mApiClient, textListener.getNamespace(), textListener);
        } catch (IOException e) {
            Log.e(TAG, "cannot listen to the receiver app", e);
        }
        mRemoteMediaPlayer.getStatus(mApiClient).setResultCallback(new StatusRequestCallback(this));
        if (mHandler != null) {
            mHandler.obtainMessage(517, mSelectedDevice).sendToTarget();
        }
    }

    public boolean isConnected() {
        // All three must hold: a client, connected, and a launched receiver app.
        return mApiClient != null && mApiClient.isConnected() && mRemoteMediaPlayer != null;
    }

    public FlintDevice getConnectedDevice() {
        return mSelectedDevice;
    }

    /** Ends the session with the stick (the receiver app goes on running there). */
    public void disconnect() {
        if (isConnected()) {
            // leaveApplication is sent only when connected; the local teardown happens in either
            // case.
            Flint.FLINT_API.leaveApplication(mApiClient).setResultCallback(new StopApplicationCallback(this));
        }
        teardownQuietly();
    }

    void teardown() throws RemoteException {
        if (mApiClient != null) {
            // The reference is cleared right after, so any later result callbacks find no client
            // here.
            mApiClient.disconnect();
        }
        mApiClient = null;
        if (mRemoteMediaPlayer != null) {
            mRemoteMediaPlayer.setOnStatusUpdatedListener(null);
            mRemoteMediaPlayer.setOnMetadataUpdatedListener(null);
        }
        mRemoteMediaPlayer = null;
        mSelectedDevice = null;
        isPlaying = false;
        mIsMediaActive = false;
        mState = 0;
    }

    private void teardownQuietly() {
        try {
            teardown();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** A video's or song's load result reaches the listeners (onConnectionChanged); a picture's does not. */
    private int load(String name, String url, String mime, tv.dorvafen.flint.ResultCallback<tv.dorvafen.flint.FlintResult> callback) {
        // -1 means nothing was sent (not connected, or the message could not be built or sent);
        // isPlaying becomes true only when 0 is returned.
        if (!isConnected()) {
            return -1;
        }
        try {
            // The message is {"type":"LOAD","media":{"url","title","contentType"}}; put with a
            // null value leaves the key out in org.json, so a picture, loaded with no name,
            // carries no title.
            JSONObject media = new JSONObject().put("url", url).put("title", name).put("contentType", mime);
            mRemoteMediaPlayer.sendMessage(mApiClient, new JSONObject().put("type", "LOAD").put("media", media))
                    .setResultCallback(callback);
        } catch (JSONException | IllegalStateException e) {
            Log.e(TAG, "cannot load " + url, e);
            return -1;
        }
        isPlaying = true;
        return 0;
    }

    /** Each returns 0 when the media was sent to the stick. */
    public int playImage(String url) {
        // Pictures use PlayVideoCallback rather than MediaLoadCallback, so their load result takes
        // another path.
        return load(null, url, MediaStoreHelper.getMimeType(url), new PlayVideoCallback(this));
    }

    public int playAudio(String name, String url, String mime) {
        return load(name, url, mime, new MediaLoadCallback(this));
    }

    public int playVideo(String name, String url, String mime) {
        return load(name, url, mime, new MediaLoadCallback(this));
    }

    private void command(String type, JSONObject extra, tv.dorvafen.flint.ResultCallback<tv.dorvafen.flint.FlintResult> callback) {
        if (!isConnected()) {
            return;
        }
        try {
            // extra carries fields such as SEEK's position and "type" is added to it, so
            // seekTo(5000) sends {"position":5000,"type":"SEEK"}.
            JSONObject request = extra != null ? extra : new JSONObject();
            mRemoteMediaPlayer.sendMessage(mApiClient, request.put("type", type)).setResultCallback(callback);
        } catch (JSONException | IllegalStateException e) {
            Log.e(TAG, type + " failed", e);
        }
    }

    public void play() {
        command("PLAY", null, new PlayVideoCallback(this));
    }

    public void togglePlayback() {
        // With mState 2 a PAUSE is sent; in any other state, including 0 after teardown, play()
        // sends PLAY.
        if (mState == 2) {
            command("PAUSE", null, new PauseVideoCallback(this));
        } else {
            play();
        }
    }

    public void stop() {
        command("STOP", null, new StopVideoCallback(this));
    }

    public void seekTo(int position) {
        try {
            // Only this put can throw here; command catches its own send failures.
            command("SEEK", new JSONObject().put("position", position), new SeekAndPlayCallback(this));
        } catch (JSONException e) {
            Log.e(TAG, "seek failed", e);
        }
    }

    public void setVolume(double volume) {
        // Nothing is sent and no callback runs when not connected.
        if (isConnected()) {
            mRemoteMediaPlayer.setVolume(mApiClient, volume).setResultCallback(new VolumeSetCallback(this));
        }
    }

    private MediaStatus status() {
        // Before a launch, or after teardown, the getters below return 0 or null.
        return mRemoteMediaPlayer != null ? mRemoteMediaPlayer.getMediaStatus() : null;
    }

    public double getVolume() {
        MediaStatus status = status();
        return status != null ? status.getVolume() : 0;
    }

    public long getPosition() {
        MediaStatus status = status();
        return status != null ? status.getPosition() : 0;
    }

    public long getDuration() {
        MediaStatus status = status();
        return status != null ? status.getDuration() : 0;
    }

    public int getPlayerState() {
        return mState;
    }

    public String getMediaTitle() {
        MediaStatus status = status();
        return status != null ? status.getTitle() : null;
    }
}
