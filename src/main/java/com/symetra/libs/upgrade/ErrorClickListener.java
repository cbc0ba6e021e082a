/*
 * Handler for the error state's negative button: it dismisses the dialog, then calls cancel on the
 * manager.
 */
package com.symetra.libs.upgrade;

import android.view.View;

class ErrorClickListener implements View.OnClickListener {

	final UpgradeDialogHelper controller;
	private final UpgradeManager callback;
	
	ErrorClickListener(UpgradeDialogHelper controller, UpgradeManager callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		controller.dialogFragment.dismiss();
		callback.cancel();
	}

}
