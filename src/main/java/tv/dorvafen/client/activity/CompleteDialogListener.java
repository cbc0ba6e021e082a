/*
 * Dialog callback that sends the user back to SetupConnectActivity with the same cast device and
 * closes the completion screen.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.view.View;

import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class CompleteDialogListener implements DialogClickCallback {

	final SetupConnectCompleteActivity activity;

	CompleteDialogListener(final SetupConnectCompleteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View view) {
		Intent intent = new Intent();
		// The device is passed under cast_info, the key that ConnectResultHandler and
		// NameConfirmListener also use for it.
		intent.putExtra("cast_info", activity.castDevice);
		intent.setClass(activity.getApplicationContext(),
				SetupConnectActivity.class);
		activity.startActivity(intent);
		activity.finish();
		return false;
	}

}
