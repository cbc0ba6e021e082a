/*
 * Dialog confirm callback that calls SetupWifiActivity.openConnectScreen and returns false, the
 * same behavior as SetupWifiScanRetryListener.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class SetupWifiConfirmListener implements DialogClickCallback {
    final SetupWifiActivity activity;

    SetupWifiConfirmListener(SetupWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDialogClick(CustomDialog dialog, View view) {
        activity.openConnectScreen();
        return false;
    }
}
