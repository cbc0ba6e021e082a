package tv.dorvafen.client.activity;

import android.util.Log;

/**
 * Counts 0 to 5 start a Wi-Fi scan and bump the counter; at 6 it reports finished instead.
 */
class ScanRunnable implements Runnable {

	final CastListActivity activity;
	ScanRunnable(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d("CastListActivity", "SearchRunnable startScan:" + activity.scanCount);

		// each scan counts as one second; give up after six seconds
		if (activity.scanCount * 1000 >= 6000) {
			// 1: scan finished, report result
			activity.mHandler.sendEmptyMessage(1);
		} else {
			activity.scanCount++;
			activity.scanning = true;
			activity.wifiManager.startScan();
		}
	}
}
