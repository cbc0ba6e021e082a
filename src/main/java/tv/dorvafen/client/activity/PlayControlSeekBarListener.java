/*
 * Seek-bar listener that turns a drag into one seek. Touch start stops the after-seek timer and
 * sets the static playing flag, which holds back polled position reports. Each change updates the
 * time label, and release seeks the player and restarts the timer.
 */
package tv.dorvafen.client.activity;

import android.util.Log;
import android.widget.SeekBar;

import tv.dorvafen.settings.utils.FormatUtils;

class PlayControlSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    final PlayControlActivity activity;

    PlayControlSeekBarListener(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code leave activity.position as it is, and the label is refreshed from
        // that stored value.
        if (fromUser){
            activity.position = progress;
        }
        activity.timeMinText.setText(FormatUtils.formatTime(activity.position));
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("PlayControlActivity", "onStartTrackingTouch");
        activity.stopAfterSeekTimer();
        PlayControlActivity.playing = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("PlayControlActivity", "onStopTrackingTouch");
        activity.playerControl.seekTo(activity.position);
        activity.startAfterSeekTimer();
    }
}
