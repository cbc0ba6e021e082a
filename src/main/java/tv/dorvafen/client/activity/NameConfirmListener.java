/*
 * Checks the name typed in SetupNameActivity and, when it is not empty, forwards it with the cast
 * device to SetupWifiActivity.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;

class NameConfirmListener implements View.OnClickListener {

	final SetupNameActivity activity;

	NameConfirmListener(final SetupNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String name = SetupNameActivity.trimLeadingSpace(activity.nameInput
				.getText().toString());
		// trim then removes surrounding whitespace, so a name made only of spaces ends up empty
		// and is rejected.
		name = name.trim();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(activity,
					activity.getResources().getText(R.string.set_name_warn),
					Toast.LENGTH_SHORT).show();
			// An empty name restores the device's current friendly name, with the cursor placed at
			// its end.
			activity.nameInput.setText(activity.castDevice.getFriendlyName());
			activity.nameInput.setSelection(activity.castDevice
					.getFriendlyName().length());
		} else {
			Intent intent = new Intent();
			// change_name carries the new name, while the device object passed along still holds
			// its old friendly name.
			intent.putExtra("change_name", name);
			intent.putExtra("cast_info", activity.castDevice);
			intent.setClass(activity, SetupWifiActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
