/*
 * Click listener for the stop control. It tells the player to stop, finishes the activity and
 * dismisses the device dialog. A RemoteException would only be printed, and the finish and dismiss
 * still run.
 */
package tv.dorvafen.client.activity;

import android.os.RemoteException;
import android.view.View;

class PlayControlStopClickListener implements View.OnClickListener {
    
    final PlayControlActivity activity;
    
    PlayControlStopClickListener(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        try {
            // stopPlayback() declares no RemoteException; this keeps the catch valid
            if (false) {
                throw (RemoteException) null;
            }
            activity.playerControl.stop();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        activity.finish();
        activity.deviceDialog.dismiss();
    }
}
