/*
 * Handler for play-control messages that holds its activity only through a weak reference. Message
 * 0 polls the player: when the player is connected and the duration is positive, it reads the
 * position and reports it to the listener. Message 1 sets playForward and plays the adjacent item.
 */
package tv.dorvafen.client.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class PlayControlHandler extends Handler {
    
    WeakReference<PlayControlActivity> activityRef;
    
    PlayControlHandler(PlayControlActivity activity) {
        this.activityRef = new WeakReference<PlayControlActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        PlayControlActivity activity = activityRef.get();
        switch (msg.what) {
        case 0:
            if (activity.playerControl.isConnected()) {
                int duration = (int) activity.playerControl.getDuration();
                // A non-positive duration means nothing is reported, so the position is not read.
                if (duration > 0) {
                    try {
                        int position = (int) activity.playerControl.getPosition();

                        Log.d("PlayControlActivity", "The Current time of video:"+ position);
                        // Reports are held back while the static playing flag is true; the seek
                        // bar sets it on touch and timer tasks or a touch release clear it. A
                        // failed read is only logged.
                        if (activity.listener != null && !PlayControlActivity.playing) {
                            activity.listener.onPositionChanged(position, duration);
                        }
                    } catch (Exception e) {
                        Log.e("PlayControlActivity", "Failed to get current media position", e);
                    }
                }
            }
            break;
        case 1:
            activity.playForward = true;
            activity.playAdjacent();
            break;
        }
    }
}
