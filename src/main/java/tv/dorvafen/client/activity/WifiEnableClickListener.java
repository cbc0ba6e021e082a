/*
 * Positive-button callback for InitActivity's Wi-Fi dialog. It asks WifiManager to turn Wi-Fi on,
 * shows the progress bar and open_wifi_toast, and dismisses the dialog. Unlike the skip path, it
 * posts no message to mHandler.
 */
package tv.dorvafen.client.activity;

import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class WifiEnableClickListener implements DialogClickCallback{
	
	final InitActivity activity;
	
	WifiEnableClickListener(InitActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View v) {
		activity.wifiManager.setWifiEnabled(true);
		activity.progressBar.setVisibility(View.VISIBLE);
		Toast.makeText(activity.getApplicationContext(), R.string.open_wifi_toast, Toast.LENGTH_LONG).show();
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.dialog.dismiss();
		return false;
	}

}
