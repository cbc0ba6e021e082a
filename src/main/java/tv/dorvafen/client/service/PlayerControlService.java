package tv.dorvafen.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

import tv.dorvafen.client.R;
import tv.dorvafen.client.activity.PlayControlActivity;
import tv.dorvafen.settings.utils.DeviceListener;
import tv.dorvafen.settings.utils.FlingHelper;
import tv.dorvafen.settings.utils.MediaStoreHelper;
import tv.dorvafen.settings.utils.SmbItem;

/**
 * Advances through FlingHelper's mediaList when playback ends, and steps through images on a fixed
 * timer.
 */
public class PlayerControlService extends Service implements DeviceListener {
    /**
     * timer and task for switch pictures
     */
    private Timer mImageTimer;
    private MediaTimerTask mImageTask;

    // image play interval 5 second
    private long mImageInterval = 5 * 1000;
    FlingHelper mPlayer;

    /**
     * With an empty or missing list, or at the last item, this closes the control activity and
     * returns without wrapping around. Otherwise currentIndex moves one forward before the item is
     * read.
     */
    final void playNextMedia() {
        Log.d("PlayerControlService", "PlayerControlService mediaChange");

        if (mPlayer.mediaList == null || mPlayer.mediaList.size() == 0) {
            if (PlayControlActivity.instance != null) {
                PlayControlActivity.instance.finish();
            }
            return;
        }

        if (mPlayer.currentIndex == mPlayer.mediaList.size() - 1) {
            if (mPlayer.mediaType == 4) {
                stopImageTimer();
            }
            if (PlayControlActivity.instance != null) {
                PlayControlActivity.instance.finish();
            }
            return;
        }

        // set mediaurl of the next media
        mPlayer.currentIndex ++;
        SmbItem selectedData = mPlayer.mediaList.get(mPlayer.currentIndex);
        String selectedPath = selectedData.path;
        String selectedName = selectedData.name;
        String mediaMimeType;
        if (!TextUtils.isEmpty(selectedPath) && selectedPath.startsWith("smb://")) {
            mediaMimeType = MediaStoreHelper.getMimeType(selectedPath);
        } else {
            mediaMimeType = MediaStoreHelper.queryMimeTypeByPath(this, selectedPath);
        }
        if (mediaMimeType == null || mediaMimeType.equals("")) {
            mediaMimeType = MediaStoreHelper.getMimeType(selectedPath);
        }
        // The toast only warns; playback is still attempted with a null or empty MIME type. The
        // image timer runs this on its own thread, so the toast is shown from the main thread.
        if (mediaMimeType == null || mediaMimeType.equals("")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PlayerControlService.this,
                            getResources().getString(R.string.not_media_can_not_play_str),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
        String media_url = "";
        if (selectedPath.startsWith("smb://")) {
            media_url = "http://" + MediaStoreHelper.hostIp + ":"
                    + MediaStoreHelper.port + "/smb=";
            selectedPath = selectedPath
                    .substring("smb://".length());
        } else {
            media_url = "http://" + MediaStoreHelper.hostIp + ":"
                    + MediaStoreHelper.port + "/";
        }
        try {
            // Encoding the whole path turns every slash into %2F and every space into +. UTF-8 is
            // always supported by the platform, so the catch keeps the raw path only in theory.
            selectedPath = URLEncoder.encode(selectedPath, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        media_url = media_url + selectedPath;

        // play current media
        mPlayer.mediaName = selectedName;
        // mediaType 4 plays as an image, 3 as audio, and any other value as video.
        if (mPlayer.mediaType == 4) {
            mPlayer.isImage = true;
            mPlayer.playImage(media_url);
        } else if (mPlayer.mediaType == 3) {
            mPlayer.isImage = false;
            mPlayer.playAudio(selectedName, media_url, mediaMimeType);
        } else {
            mPlayer.isImage = false;
            mPlayer.playVideo(selectedName, media_url, mediaMimeType);
        }

        Log.d("PlayerControlService", "current media index : " + (mPlayer.currentIndex + 1) + "/" + mPlayer.mediaList.size());
    }

    /**
     * The first switch happens after 5 s, then every 5 s. Timer rejects a task that was already
     * scheduled, so a start while the task runs keeps it; stopImageTimer ends it.
     */
    private synchronized void startImageTimer() {
        if (mImageTimer == null) {
            mImageTimer = new Timer();
        }
        if (mImageTask == null) {
            mImageTask = new MediaTimerTask(this);
            mImageTimer.scheduleAtFixedRate(mImageTask, mImageInterval, mImageInterval);
        }
        Log.d("PlayerControlService", "PlayerControlService imageTimer is start");
    }

    /**
     * Nulls both fields, because a cancelled Timer or TimerTask cannot be scheduled again. The
     * timer's thread and the main thread both call it.
     */
    final synchronized void stopImageTimer() {
        if (mImageTask != null) {
            mImageTask.cancel();
            mImageTask = null;
        }
        if (mImageTimer != null) {
            mImageTimer.cancel();
            mImageTimer = null;
        }
        Log.d("PlayerControlService", "PlayerControlService imageTimer is stop");
    }

    /**
     * Returns null, so this service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConnectionChanged(boolean isConnect) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = FlingHelper.getInstance(this);
        mPlayer.addListener(this);
        Log.d("PlayerControlService", "PlayerControlService onCreate");
        if (mPlayer.mediaList != null) {
            Log.d("PlayerControlService", "current media index : " + (mPlayer.currentIndex +1) + "/" + mPlayer.mediaList.size());
        } else {
            Log.d("PlayerControlService", "current media index : is null");
        }
    }

    @Override
    public void onDestroy() {
        Log.d("PlayerControlService", "PlayerControlService onDestroy");
        mPlayer.removeListener(this);
        // A timer exists only in image mode.
        if (mPlayer.mediaType == 4) {
            stopImageTimer();
        }

        super.onDestroy();
    }

    @Override
    public void onDisconnected() {
        // Stopping the service leads to onDestroy, which removes the listener and any image timer.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("PlayerControlService", "PlayerControlService onStartCommand");

        // Runs on every start command; a second start while the timer is active keeps it.
        if (mPlayer.mediaType == 4
                && mPlayer.imagePlaying) {
            startImageTimer();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMediaStatusChanged(int playerState, int idleReason) {
        // An idle player that finished (idle reason 1) advances to the next item. Idle reasons 2, 3
        // and 4 (cancelled, interrupted, error) are only logged.
        if (playerState == 1
                && idleReason == 1) {
            Log.d("PlayerControlService", "currentMedia is audio or video, is over, will start next media");
            playNextMedia();
        } else if (idleReason == 2
                || idleReason == 3
                || idleReason == 4) {
            Log.e("PlayerControlService", "updatePlayStatus() finished unusually! Reason = " + idleReason);
        }
    }
}
