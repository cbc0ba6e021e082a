/*
 * Dialog callback that dismisses the dialog, asks WifiManager to turn Wi-Fi on and shows a long
 * toast.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class WifiEnableDialogListener implements DialogClickCallback {

	final CastListActivity activity;
	private final Context context;
	
	WifiEnableDialogListener(final CastListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View view) {
		dialog.dismiss();
		activity.wifiManager.setWifiEnabled(true);
		// The toast only announces the request, because setWifiEnabled does not wait for Wi-Fi to
		// come up.
		Toast.makeText(context, R.string.open_wifi_toast,
				Toast.LENGTH_LONG).show();
		return false;
	}

}
