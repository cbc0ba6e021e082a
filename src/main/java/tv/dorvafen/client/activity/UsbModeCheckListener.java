/*
 * Stores the radio group's choice as a pending USB mode, 0 for the usb_mode button and 1 for any
 * other, for ConnectModeDialogListener to commit.
 */
package tv.dorvafen.client.activity;

import android.widget.RadioGroup;

import tv.dorvafen.client.R;

class UsbModeCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final ChangeCastInfoActivity activity;
	
	UsbModeCheckListener(ChangeCastInfoActivity activity){
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getCheckedRadioButtonId() == R.id.usb_mode) {
			activity.pendingUsbMode = 0;
		} else {
			activity.pendingUsbMode = 1;
		}
	}
}
