/*
 * Saves a new device name from the dialog: an empty or unchanged name gets a toast and the input
 * is reset, otherwise the label and device are updated and an SSID-change command is sent.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import tv.dorvafen.client.R;

class NameSaveDialogListener implements DialogInterface.OnClickListener {

	final ChangeCastInfoActivity activity;

	NameSaveDialogListener(ChangeCastInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// After trimming, a name made only of spaces becomes empty and is rejected below.
		final String newName = ChangeCastInfoActivity.trimLeadingWhitespace(activity.nameInput.getText()
				.toString()).trim();
		// The comparison uses the device's current name, not the label text.
		activity.castName = activity.castDevice.getFriendlyName();
		if (TextUtils.isEmpty(newName) || newName.equals(activity.castName)) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getResources().getString(R.string.change_netcast_name_alert), Toast.LENGTH_SHORT)
					.show();
			activity.nameInput.setText(activity.castName);
		} else {
			activity.nameValue.setText(newName);
            activity.castDevice.setFriendlyName(newName);
			new CastCommandTask(activity).execute(activity.castCommandHelper.buildChangeSsidCommand(newName));
		}
	}
}
