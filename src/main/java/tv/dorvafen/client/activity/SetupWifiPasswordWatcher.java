/*
 * Text watcher on the Wi-Fi password that re-checks the text after every edit with
 * wifiConnector.isValidPassword for the current selectedSecurity. A valid password enables the
 * setup button with its normal background; otherwise the button is disabled and turned grey.
 */
package tv.dorvafen.client.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import tv.dorvafen.client.R;

class SetupWifiPasswordWatcher implements TextWatcher {
    final SetupWifiActivity activity;

    SetupWifiPasswordWatcher(SetupWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.d("SetupWifiActivity", "psd length:" + s.length());
        // The check runs only on text changes, so a change of security type elsewhere is reflected
        // here only at the next edit.
        if (activity.wifiConnector.isValidPassword(s.toString(), activity.selectedSecurity)) {
            activity.setNetworkButton.setEnabled(true);
            activity.setNetworkButton.setBackgroundResource(R.drawable.set_up_btn);
        } else {
            activity.setNetworkButton.setEnabled(false);
            activity.setNetworkButton.setBackgroundColor(Color.GRAY);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
