/*
 * Handler attached anew on each showProgress call to the positive button: it dismisses the dialog,
 * then calls cancel on the manager.
 */
package com.symetra.libs.upgrade;

import android.view.View;

class ProgressCancelClickListener implements View.OnClickListener {

	final UpgradeDialogHelper controller;
	private final UpgradeManager callback;

	ProgressCancelClickListener(UpgradeDialogHelper controller,
			UpgradeManager callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		controller.dialogFragment.dismiss();
		callback.cancel();
	}

}
