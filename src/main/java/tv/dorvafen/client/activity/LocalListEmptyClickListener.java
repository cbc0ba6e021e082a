/*
 * Dialog callback for LocalListActivity that does nothing on click and returns false, for dialog
 * buttons that need no action of their own.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class LocalListEmptyClickListener implements DialogClickCallback {
    final LocalListActivity activity;

    LocalListEmptyClickListener(LocalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDialogClick(CustomDialog dialog, View view) {
        return false;
    }
}
