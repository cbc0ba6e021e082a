/*
 * Dialog callback that calls openConnectScreen on SetupWifiActivity and returns false, the same as
 * SetupWifiConfirmListener.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class SetupWifiScanRetryListener implements DialogClickCallback {
    final SetupWifiActivity activity;

    SetupWifiScanRetryListener(SetupWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDialogClick(CustomDialog dialog, View view) {
        activity.openConnectScreen();
        return false;
    }
}
