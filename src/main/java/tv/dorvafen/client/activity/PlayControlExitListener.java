/*
 * Dialog click callback for exiting: every click finishes the play-control activity and returns
 * false, while the dialog argument is left unused.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class PlayControlExitListener implements DialogClickCallback {
    
    final PlayControlActivity activity;
    
    PlayControlExitListener(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onDialogClick(CustomDialog dialog, View view) {
        activity.finish();
        return false;
    }
}
