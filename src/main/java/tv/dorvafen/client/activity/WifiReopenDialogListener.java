/*
 * Dialog callback that starts a Wi-Fi restart. It marks reopenPending on CastListActivity,
 * remembers the current network id and then turns Wi-Fi off. Nothing here turns Wi-Fi back on; the
 * two fields are set for that later step.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class WifiReopenDialogListener implements DialogClickCallback {
	final CastListActivity activity;
	private final Context context;

	WifiReopenDialogListener(final CastListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View view) {
		dialog.dismiss();
		activity.reopenPending = true;
		WifiInfo info = activity.wifiManager
				.getConnectionInfo();
		// The id is saved before Wi-Fi is disabled, because after that the connection info no
		// longer reports this network.
		activity.currentNetworkId = info.getNetworkId();
		Log.d("devlog", activity.currentNetworkId + " selected networkid "
				);
		activity.wifiManager.setWifiEnabled(false);
		Toast.makeText(context, R.string.reopen_wifi,
				Toast.LENGTH_LONG).show();
		return false;
	}

}
