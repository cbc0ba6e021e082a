package tv.dorvafen.client.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The play control screen's handler: message 1 is the load time-out (posted 180 s after the
 * loading dialog shows), which closes that dialog and shows the time-out dialog.
 */
class PlayControlMessageHandler extends Handler {
    final PlayControlActivity activity;

    PlayControlMessageHandler(PlayControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.destroyed) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            activity.showTimeoutDialog();
        }
    }
}
