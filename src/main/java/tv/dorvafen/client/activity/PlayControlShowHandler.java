/*
 * Handler that, for any message whatever its what value, shows the control text and hides the
 * volume overlay.
 */
package tv.dorvafen.client.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayControlShowHandler extends Handler {
    
    final PlayControlActivity activity;
    
    PlayControlShowHandler(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.controlText.setVisibility(View.VISIBLE);
        activity.volumeOverlayLayout.setVisibility(View.GONE);
    }
}
