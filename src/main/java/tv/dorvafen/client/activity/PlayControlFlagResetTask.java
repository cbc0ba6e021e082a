/*
 * Timer task that clears the static playing flag when it fires, so PlayControlHandler passes
 * polled positions to the listener again.
 */
package tv.dorvafen.client.activity;

import java.util.TimerTask;

class PlayControlFlagResetTask extends TimerTask {
    
    final PlayControlActivity activity;

    PlayControlFlagResetTask(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        PlayControlActivity.playing = false;
    }
}
