/*
 * Button handler that asks CastListActivity's handler to stop scanning, which keeps the list as it
 * stands.
 */
package tv.dorvafen.client.activity;

import android.view.View;

class StopScanClickListener implements View.OnClickListener {

	final CastListActivity activity;
	
	StopScanClickListener(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// 2: stop scanning
		activity.mHandler.sendEmptyMessage(2);
	}
}
