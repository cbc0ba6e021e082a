/*
 * Discards an edit of the device name by restoring the input field from the name label shown on
 * screen.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;

class NameCancelDialogListener implements DialogInterface.OnClickListener {

	final ChangeCastInfoActivity activity;

	NameCancelDialogListener(ChangeCastInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.nameInput.setText(activity.nameValue.getText().toString());
	}

}
