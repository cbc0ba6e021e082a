/*
 * Dialog callback that turns Wi-Fi on through SetupWifiActivity's WifiManager, shows a long toast,
 * and returns false.
 */
package tv.dorvafen.client.activity;

import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class SetupWifiOpenWifiListener implements DialogClickCallback {
    final SetupWifiActivity activity;

    SetupWifiOpenWifiListener(SetupWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDialogClick(CustomDialog dialog, View view) {
        activity.wifiManager.setWifiEnabled(true);
        Toast.makeText(activity.getApplicationContext(), R.string.open_wifi_toast, Toast.LENGTH_LONG).show();
        // Unlike the other callbacks here, this one dismisses the dialog itself before returning.
        dialog.dismiss();
        return false;
    }
}
