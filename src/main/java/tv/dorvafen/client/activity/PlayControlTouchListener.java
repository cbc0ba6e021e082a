/*
 * Touch listener that completes gestures when the finger lifts, then passes every event to the
 * activity's gesture detector and returns that result. For media types other than 4, lifting
 * applies the pending seek or volume chosen by gestureMode, restores the normal overlays and
 * resets the mode. For type 4, a swipe already marked in swipeHandled plays the adjacent item.
 */
package tv.dorvafen.client.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayControlTouchListener implements View.OnTouchListener {

    final PlayControlActivity activity;
    
    PlayControlTouchListener(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (activity.playerControl.mediaType != 4) {
                // 1: seeking, 2: changing rate
                if (activity.gestureMode == 1) {
                    activity.playerControl.seekTo(activity.position);
                    // Clearing playing after the seek lets polled positions reach the listener
                    // again.
                    PlayControlActivity.playing = false;
                } else if (activity.gestureMode == 2) {
                    // Mode 2 applies the volume gathered during the gesture.
                    activity.playerControl.setVolume(activity.volume);
                }
                activity.progressGestureLayout.setVisibility(View.INVISIBLE);
                activity.volumeGestureLayout.setVisibility(View.INVISIBLE);
                activity.playerText.setVisibility(View.VISIBLE);
                activity.playerHint.setVisibility(View.VISIBLE);
                // Mode 0 means no gesture is pending, so a later lift with no gesture changes
                // nothing on the player.
                activity.gestureMode = 0;
            } else {
                if (activity.swipeHandled) {
                    // The swipe flag is cleared after use so one swipe advances only once; the
                    // image timer restarts only while an image is playing.
                    activity.playAdjacent();
                    activity.swipeHandled = false;
                    if (activity.playerControl.imagePlaying) {
                        activity.startImageTimer();
                    }
                }
            }
            break;
        }
        return activity.gestureDetector.onTouchEvent(event);
    }
}
