/*
 * Routes the outcome of a connection attempt in SetupConnectActivity. Code 2 shows a failure toast
 * and closes the screen. Codes 0 and 1 copy the current Wi-Fi network id onto the device and start
 * the next screen: SetupConnectCompleteActivity for 0, ChangeCastInfoActivity for 1.
 * ConnectRunnable, DeviceMessageHandler and SetupConnectWifiReceiver post these codes.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import tv.dorvafen.client.R;

class ConnectResultHandler extends Handler {

	final SetupConnectActivity activity;
	
	ConnectResultHandler(final SetupConnectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		int what = message.what;
		// 2: connect failed, 0: connect complete, 1: change name
		if (what == 2) {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.connect_ap_failed),
					Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (message.what == 2) {
			activity.finish();
		} else {
			activity.wifiInfo = activity.wifiManager.getConnectionInfo();
			activity.castDevice.setNetworkId(activity.wifiInfo
					.getNetworkId());

			Intent intent = new Intent();
			intent.putExtra("connect_status", activity.connected);
			intent.putExtra("cast_info", activity.castDevice);
			switch (what) {
			case 0:
				intent.setClass(activity.getApplicationContext(),
						SetupConnectCompleteActivity.class);
				break;
			case 1:
				// Only the change-name path needs scale and USB mode, which DeviceMessageHandler
				// filled in from the device's replies.
				intent.putExtra("screen_scale", activity.screenScale);
				intent.putExtra("usb_mode", activity.usbMode);
				intent.setClass(activity.getApplicationContext(),
						ChangeCastInfoActivity.class);
				break;
			}

			activity.startActivity(intent);
			activity.finish();
		}
	}

}
