package tv.dorvafen.client.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class WifiListTouchListener implements View.OnTouchListener{
	final ChangeCastInfoActivity activity;
	WifiListTouchListener(ChangeCastInfoActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Rescans only when the finger lifts and Wi-Fi is on. The adapter always gets the new list,
		// so a position picks the network it shows.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.isWifiOn()) {
				activity.scanResults = activity.scanWifiNetworks();
				final int size = activity.scanResults.size();
				Log.d("ChangeCastInfo", "list_size:"+size + "->"+activity.wifiCount);
				activity.wifiListAdapter.setItems(activity.scanResults);
				activity.wifiListAdapter.notifyDataSetChanged();
				activity.wifiCount = size;
			}
		}
		// Returning false leaves the touch to the list's own handling.
		return false;
	}
}
