/*
 * Timer task that only posts message 1 to the activity's seekHandler, so the work runs in that
 * handler instead of on the timer thread.
 */
package tv.dorvafen.client.activity;

import java.util.TimerTask;

class PlayControlProgressTask extends TimerTask {
    
    final PlayControlActivity activity;

    PlayControlProgressTask(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.seekHandler.sendEmptyMessage(1);
    }
}
