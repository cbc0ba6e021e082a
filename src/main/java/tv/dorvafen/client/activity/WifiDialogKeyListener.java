/*
 * Key listener on InitActivity's Wi-Fi dialog that treats BACK like the cancel button. It
 * dismisses the dialog, shows wifi_not_aviable, and hides the progress bar. It then posts message
 * 0 with a 3-second delay so that LocalListHandler opens LocalListActivity.
 */
package tv.dorvafen.client.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import tv.dorvafen.client.R;

class WifiDialogKeyListener implements DialogInterface.OnKeyListener{
	
	final InitActivity activity;
	
	
	WifiDialogKeyListener(InitActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			activity.dialog.dismiss();
			Toast.makeText(activity.getApplicationContext(), R.string.wifi_not_aviable, Toast.LENGTH_LONG).show();
			activity.progressBar.setVisibility(View.GONE);
			activity.mHandler.sendEmptyMessageDelayed(0, 3000);
		}
		// Returning false for every key, BACK included, leaves the event to the dialog's own
		// handling.
		return false;
	}

}
