/*
 * Confirms a Wi-Fi choice by building connection parameters from the selected scan result and,
 * when that succeeds, showing the activity's second dialog, which is created once and reused.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;

class ConnectDialogListener implements DialogInterface.OnClickListener {

	final ChangeCastInfoActivity activity;

	ConnectDialogListener(ChangeCastInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.wifiParam = activity.buildWifiParam(activity.selectedScanResult);
		// A null result stops here, so no dialog appears.
		if (activity.wifiParam != null) {
			if (activity.pendingDialog == null) {
				activity.pendingDialog = activity.createDialog(2,
						activity.inflater, activity);
			}
			activity.pendingDialog.show();
		}
	}
}
