/*
 * Applies the USB mode picked in the radio group when the dialog is confirmed: it commits the
 * pending value, sends it to the device and updates the label.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;

class ConnectModeDialogListener implements DialogInterface.OnClickListener {

	final ChangeCastInfoActivity activity;

	ConnectModeDialogListener(ChangeCastInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.usbMode = activity.pendingUsbMode;
		new CastCommandTask(activity).execute(activity.castCommandHelper.buildUsbModeCommand(activity.usbMode));
		activity.usbModeValue.setText(activity.usbMode == 0 ? "ADB" : "OTG");
	}

}
