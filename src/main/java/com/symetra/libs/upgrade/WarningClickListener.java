package com.symetra.libs.upgrade;

import android.view.View;

/**
 * Handler for the warning state's negative button: it dismisses the dialog, then calls cancel on
 * the manager.
 */
class WarningClickListener implements View.OnClickListener {

	final UpgradeDialogHelper controller;
	private final UpgradeManager callback;
	
	WarningClickListener(UpgradeDialogHelper controller, UpgradeManager callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		controller.dialogFragment.dismiss();
		callback.cancel();
	}

}
