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
        // Only user drags move seekPosition. The label always shows seekPosition, so programmatic
        // progress changes do not move it.
        if (fromUser){
            activity.seekPosition = progress;
        }
        activity.timeView.setText(FormatUtils.formatTime(activity.seekPosition));
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d("PlayControlActivity", "onStartTrackingTouch");
        activity.stopProgressUpdates();
        // The lock stays set after the drag and is cleared elsewhere. While it is set, progress
        // callbacks are skipped so they cannot overwrite the drag.
        PlayControlActivity.seekLocked = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d("PlayControlActivity", "onStopTrackingTouch");
        activity.playerController.seekTo(activity.seekPosition);
        activity.startProgressUpdates();
    }
}
