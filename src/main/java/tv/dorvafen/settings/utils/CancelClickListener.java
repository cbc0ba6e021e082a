/*
 * Dismisses the dialog when its cancel button is clicked, unless a callback is set and returns
 * true to keep the dialog open.
 */
package tv.dorvafen.settings.utils;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {

	final CustomDialog dialog;
	private final DialogClickCallback callback;

	CancelClickListener(CustomDialog d, DialogClickCallback c) {
		dialog = d;
		callback = c;
	}

	@Override
	public void onClick(View v) {
		if (null == callback
				|| !callback.onDialogClick(dialog, v)) {
			dialog.dismiss();
		}

	}

}
