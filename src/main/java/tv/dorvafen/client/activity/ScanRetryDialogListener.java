/*
 * Dialog callback that dismisses the dialog and restarts scanning as RescanClickListener does:
 * scanCount goes back to zero and any current scanTask is cancelled. Unlike that listener, it
 * leaves layout visibility unchanged.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class ScanRetryDialogListener implements DialogClickCallback {

	final CastListActivity activity;
	
	ScanRetryDialogListener(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View view) {
		dialog.dismiss();
		activity.scanCount = 0;
		activity.mHandler.post(activity.scanRunnable);
		if (activity.scanTask != null) {
			activity.cancelScan();
		}
		return false;
	}

}
