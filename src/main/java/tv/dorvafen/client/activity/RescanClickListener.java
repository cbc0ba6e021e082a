/*
 * Restarts scanning from the empty-result screen. It shows the list again and resets scanCount so
 * that ScanRunnable allows its full six rounds. It then posts the scan and cancels any running
 * scanTask.
 */
package tv.dorvafen.client.activity;

import android.view.View;

class RescanClickListener implements View.OnClickListener {

	final CastListActivity activity;
	
	RescanClickListener(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.listLayout.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(View.GONE);

		activity.scanCount = 0;
		activity.mHandler.post(activity.scanRunnable);
		if (activity.scanTask != null) {
			activity.cancelScan();
		}
	}
}
