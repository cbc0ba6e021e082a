/*
 * Handler for the confirm state's negative button; it only calls confirm on the manager and leaves
 * the dialog open.
 */
package com.symetra.libs.upgrade;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final UpgradeDialogHelper controller;
	private final UpgradeManager callback;
	
	ConfirmClickListener(UpgradeDialogHelper controller, UpgradeManager callback) {
		this.controller = controller;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.confirm();
	}

}
