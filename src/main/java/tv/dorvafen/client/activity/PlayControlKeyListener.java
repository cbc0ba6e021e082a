/*
 * Key listener that treats any key event, press or release, as a request to leave. It dismisses
 * the dialog, finishes the activity and returns true so the key is consumed.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PlayControlKeyListener implements DialogInterface.OnKeyListener {
    
    final PlayControlActivity activity;
    
    PlayControlKeyListener(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        dialog.dismiss();
        activity.finish();
        return true;
    }
}
