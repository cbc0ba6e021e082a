/*
 * Touch listener for the Wi-Fi spinner in SetupWifiActivity. With Wi-Fi off, any touch shows the
 * setup dialog, which is created once and reused. With Wi-Fi on, a finger-up rescans networks and
 * refreshes the adapter only when the result count changed.
 */
package tv.dorvafen.client.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class WifiSpinnerTouchListener implements View.OnTouchListener {

	final SetupWifiActivity activity;
	WifiSpinnerTouchListener(final SetupWifiActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("SetupWifiActivity", "mWifiListSpinner onTouch");
		if (!activity.isWifiOn()) {
			if (activity.setupDialog == null) {
				activity.setupDialog = activity.createDialog(0, activity);
			}
			activity.setupDialog.show();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scanResults = activity.scanNetworks();
			int size = activity.scanResults.size();
			Log.d("SetupWifiActivity", "list_size:" + size + "->" + activity.scanCount);
			// scanCount holds the size of the last list shown, so only the count detects a change.
			// For example, five results followed by five different ones skip the refresh.
			if (size != activity.scanCount) {
				activity.wifiListAdapter
						.setItems(activity.scanResults);
				activity.wifiListAdapter.notifyDataSetChanged();
				activity.scanCount = size;
			}
		}
        // Returning false lets the spinner handle the touch and open as usual.
        return false;
	}
}
