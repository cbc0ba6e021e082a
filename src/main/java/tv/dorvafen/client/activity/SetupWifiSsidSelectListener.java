/*
 * Reconfigures SetupWifiActivity's form when a network is picked in the spinner. A position within
 * scanResults selects a scanned network: its security type is derived, the password row is shown
 * or hidden, and any password saved under its BSSID in the WIFI_STATUS preferences is filled in. A
 * position past scanResults means a manual entry: the security spinner appears, reset to item 0
 * with OPEN assumed. A null item view starts InitActivity instead.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.dorvafen.client.R;

class SetupWifiSsidSelectListener implements AdapterView.OnItemSelectedListener {
    final SetupWifiActivity activity;

    SetupWifiSsidSelectListener(SetupWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Log.d("SetupWifiActivity", activity.scanResults.size() + ":" + position);
        // Casting null succeeds, so the null check below is still reached.
        RelativeLayout relativeLayout = (RelativeLayout) view;
        // With no item view there is nothing to recolor, so InitActivity is started; this activity
        // is not finished here.
        if(view==null){
            Intent intent = new Intent();
            intent.setClass(activity.getApplicationContext(), InitActivity.class);
            activity.startActivity(intent);
        }else{
            ((TextView)relativeLayout.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView)relativeLayout.getChildAt(1)).setTextColor(Color.WHITE);
            // positions past the scan results mean a manually entered network
            if (position >= activity.scanResults.size()) {
                // For a manual entry the button is enabled at once because OPEN needs no password;
                // manualSsid records which branch ran.
                activity.setSecurityVisibility(View.VISIBLE);
                activity.securitySpinner.setEnabled(true);
                activity.securitySpinner.setSelection(0);
                activity.selectedSecurity = "OPEN";
                activity.passwordTitle.setVisibility(View.GONE);
                activity.passwordInput.setVisibility(View.GONE);
                activity.showPasswordBox.setVisibility(View.GONE);
                activity.setNetworkButton.setEnabled(true);
                activity.setNetworkButton.setBackgroundResource(R.drawable.set_up_btn);
                activity.manualSsid = true;
            } else {
                activity.manualSsid = false;
                activity.setSecurityVisibility(View.GONE);
                // selectedScan, selectedPosition and selectingWifi record the scanned choice;
                // selectedScan also supplies the BSSID for the saved-password lookup.
                activity.selectedScan = activity.scanResults.get(position);
                activity.selectedPosition = position;
                activity.selectingWifi = true;
                Log.d("wwww", "secrity:" + activity.getSecurityType(activity.selectedScan));
                activity.selectedSecurity = activity.getSecurityType(activity.selectedScan);

                if (activity.selectedSecurity == "OPEN") {
                    activity.passwordTitle.setVisibility(View.GONE);
                    activity.passwordInput.setVisibility(View.GONE);
                    activity.showPasswordBox.setVisibility(View.GONE);
                    activity.setNetworkButton.setEnabled(true);
                    activity.setNetworkButton.setBackgroundResource(R.drawable.set_up_btn);

                } else {
                    // For a secured network the button is disabled only when the field is empty;
                    // otherwise it keeps its earlier state.
                    activity.passwordInput.setVisibility(View.VISIBLE);
                    activity.passwordTitle.setVisibility(View.VISIBLE);
                    activity.showPasswordBox.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(activity.passwordInput.getText().toString())) {
                        activity.setNetworkButton.setBackgroundColor(Color.GRAY);
                        activity.setNetworkButton.setEnabled(false);
                    }
                    // Saved passwords are keyed by BSSID with an empty default, so setText
                    // replaces text typed for the previous network and clears the field for an
                    // unknown one.
                    SharedPreferences preferences = activity.getSharedPreferences("WIFI_STATUS", Context.MODE_PRIVATE);
                    String psw = preferences.getString(activity.selectedScan.BSSID, "");
                    activity.passwordInput.setText(psw);
                }
                Log.d("wwww", activity.scanResults.get(position).SSID + "\n" + activity.scanResults.get(position).capabilities + "\n\n");

            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
