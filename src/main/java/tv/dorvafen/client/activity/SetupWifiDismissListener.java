/*
 * Dialog callback that clears SetupWifiActivity's dialogShown flag and returns false.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class SetupWifiDismissListener implements DialogClickCallback {
    final SetupWifiActivity activity;

    SetupWifiDismissListener(SetupWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDialogClick(CustomDialog dialog, View view) {
        activity.dialogShown = false;
        return false;
    }
}
