package tv.dorvafen.client.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayControlTouchListener implements View.OnTouchListener {

    final PlayControlActivity activity;
    
    PlayControlTouchListener(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    /**
     * On ACTION_UP while playState is not 4, the gesture in touchMode is committed and the bars
     * are restored. Otherwise, playback resumes if it was running before the touch. Every event
     * also reaches the gesture detector, whose result is returned.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            if (activity.playerController.playState != 4) {
                // 1: seeking, 2: changing rate
                if (activity.touchMode == 1) {
                    activity.playerController.seekTo(activity.seekPosition);
                    // Releases the lock that held back progress updates during the seek gesture.
                    PlayControlActivity.seekLocked = false;
                } else if (activity.touchMode == 2) {
                    activity.playerController.setRate(activity.pendingRate);
                }
                activity.seekPanel.setVisibility(View.INVISIBLE);
                activity.timePanel.setVisibility(View.INVISIBLE);
                activity.topBar.setVisibility(View.VISIBLE);
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.touchMode = 0;
            } else {
                if (activity.resumeAfterTouch) {
                    activity.scheduleHide();
                    activity.resumeAfterTouch = false;
                    if (activity.playerController.wasPlaying) {
                        activity.resumePlayback();
                    }
                }
            }
            break;
        }
        return activity.gestureDetector.onTouchEvent(event);
    }
}
