/*
 * Negative-button callback for InitActivity's Wi-Fi dialog. It shows wifi_not_aviable, hides the
 * progress bar, posts message 0 to mHandler after 3000 ms, and dismisses the dialog.
 */
package tv.dorvafen.client.activity;

import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class WifiSkipClickListener implements DialogClickCallback {
	final InitActivity activity;
	
	
	WifiSkipClickListener(InitActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View v) {
		Toast.makeText(activity.getApplicationContext(), R.string.wifi_not_aviable, Toast.LENGTH_LONG).show();
		activity.progressBar.setVisibility(View.GONE);
		// onDestroy removes message 0, so leaving InitActivity within these 3 seconds cancels the
		// hand-off to LocalListActivity.
		activity.mHandler.sendEmptyMessageDelayed(0, 3000);
		activity.dialog.dismiss();
		return false;
	}

}
