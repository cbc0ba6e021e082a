/*
 * Updates the Wi-Fi form when a network is picked in the spinner. The position one past the last
 * scan result stands for a hidden network: the manual fields show, security starts as OPEN and the
 * password is hidden. A real network shows only the password fields its security needs, and the
 * password is prefilled from the WIFI_STATUS preferences keyed by BSSID.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class WifiSelectedListener implements AdapterView.OnItemSelectedListener{
	final ChangeCastInfoActivity activity;
	
	WifiSelectedListener(ChangeCastInfoActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Log.d("ChangeCastInfo",activity.scanResults.size() + ":" + position);
		if(activity.selectedWifiIndex != position){
			activity.wifiPwdInput.setHint("");
		}
		// With three results, position 3 is the extra hidden-network entry, so scanResults is not
		// read there.
		if (position == activity.scanResults.size()) {
			activity.setWifiFieldsVisibility(View.VISIBLE);
			activity.securitySpinner.setEnabled(true);
			activity.securitySpinner.setSelection(0);// must be open
			activity.securityType = "OPEN";
			activity.wifiPwdTitle.setVisibility(View.GONE);
			activity.wifiPwdInput.setVisibility(View.GONE);
			activity.showPasswordCheckBox.setVisibility(View.GONE);
			activity.hiddenSsid = true;

		} else {
			activity.hiddenSsid = false;
			activity.setWifiFieldsVisibility(View.GONE);
			activity.selectedScanResult = activity.scanResults.get(position);
			activity.securityType = activity.securityOf(activity.selectedScanResult);
			if (activity.securityType == "OPEN") {
				activity.wifiPwdTitle.setVisibility(View.GONE);
				activity.wifiPwdInput.setVisibility(View.GONE);
				activity.showPasswordCheckBox.setVisibility(View.GONE);
			} else {
				activity.wifiPwdInput.setVisibility(View.VISIBLE);
				activity.wifiPwdTitle.setVisibility(View.VISIBLE);
				activity.showPasswordCheckBox.setVisibility(View.VISIBLE);

				final String bssid = activity.selectedScanResult.BSSID;
				SharedPreferences sp = activity.getSharedPreferences("WIFI_STATUS",
						Context.MODE_PRIVATE);
				// An unknown BSSID yields an empty password field.
				String password = sp.getString(bssid, "");
				activity.wifiPwdInput.setText(password);
			}
			Log.d("wwww", activity.scanResults.get(position).SSID + "\n"
					+ activity.scanResults.get(position).capabilities + "\n\n");
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
