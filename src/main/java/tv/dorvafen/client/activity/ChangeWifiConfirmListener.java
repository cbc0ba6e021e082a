/*
 * Confirms a Wi-Fi change. The label shows wifiParam's network name, and the typed password is
 * saved in the private WIFI_STATUS preferences, keyed by the chosen scan result's BSSID, when both
 * are non-empty. openWifiConnect then runs whether or not anything was saved.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

class ChangeWifiConfirmListener implements DialogInterface.OnClickListener {

    final ChangeCastInfoActivity activity;

    ChangeWifiConfirmListener(ChangeCastInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.wifiValue.setText(activity.wifiParam.getWifiName());
        if (activity.selectedScanResult != null) {
            SharedPreferences pref = activity.getSharedPreferences(
                    "WIFI_STATUS", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            String connPwdInput = activity.wifiPwdInput.getText().toString();
            String connSsidInput = activity.selectedScanResult.BSSID;
            if (!TextUtils.isEmpty(connPwdInput) && !TextUtils.isEmpty(connSsidInput)) {
                edit.putString(connSsidInput, connPwdInput);
            }
            // commit writes synchronously, so the password is stored before openWifiConnect runs.
            edit.commit();
        }
        activity.openWifiConnect();
    }

}
