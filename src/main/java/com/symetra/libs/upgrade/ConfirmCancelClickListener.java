/*
 * Handler that UpgradeDialogHelper attaches to the confirm state's positive button; it dismisses
 * the dialog and then calls cancel on the manager.
 */
package com.symetra.libs.upgrade;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {

	final UpgradeDialogHelper controller;
	private final UpgradeManager callback;
	
	ConfirmCancelClickListener(UpgradeDialogHelper controller, UpgradeManager callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		controller.dialogFragment.dismiss();
		callback.cancel();
	}

}
