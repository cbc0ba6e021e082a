/*
 * Handler for the retry state's positive button: it dismisses the dialog and calls cancel on the
 * manager, starting no new attempt itself.
 */
package com.symetra.libs.upgrade;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final UpgradeDialogHelper controller;
	private final UpgradeManager callback;
	
	RetryClickListener(UpgradeDialogHelper controller, UpgradeManager callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		controller.dialogFragment.dismiss();
		callback.cancel();
	}

}
