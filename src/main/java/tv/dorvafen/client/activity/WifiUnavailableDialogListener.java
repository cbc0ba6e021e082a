/*
 * Dialog callback that closes the dialog and shows a long toast saying Wi-Fi is unavailable. It
 * changes no state on CastListActivity.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class WifiUnavailableDialogListener implements DialogClickCallback {

	final CastListActivity activity;
	private final Context context;
	
	WifiUnavailableDialogListener(final CastListActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public boolean onDialogClick(CustomDialog dialog, View view) {
		dialog.dismiss();
		Toast.makeText(
				context,
				R.string.wifi_not_aviable,
				Toast.LENGTH_LONG).show();
		return false;
	}

}
