/*
 * Key listener for LocalListActivity dialogs that dismisses the dialog on Back and sets
 * connectState to 2.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LocalListKeyListener implements DialogInterface.OnKeyListener {
    final LocalListActivity activity;

    LocalListKeyListener(LocalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog != null) {
                dialog.dismiss();
                // State 2 makes the message handler's timeout cases skip their error dialogs.
                activity.connectState = 2;
            }
        }
        // Returns false, so the key event is not consumed and default handling still runs.
        return false;
    }
}
