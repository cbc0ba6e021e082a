package com.symetra.libs.upgrade;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {

	final UpgradeDialogFragment fragment;
	
	DialogKeyListener(UpgradeDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Logs the key and consumes it, so no key closes the dialog.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		Log.d(UpgradeDialogHelper.TAG,
				String.format(
						"UpgradeDialogFragment#onCreateDialog#AlertDialog#onKey keyCode:%s",
						keyCode));
		// True for every key, including back and key-up events, so none reaches the dialog.
		return true;
	}

}
