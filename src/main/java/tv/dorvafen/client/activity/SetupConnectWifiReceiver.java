/*
 * Watches network-state broadcasts while SetupConnectActivity connects to an access-point device.
 * On a CONNECTED state it checks whether the active SSID matches the device's friendly name. If it
 * does not, it asks wifiConnector to join that name as an open network and queues code 2 one
 * minute later. If it does, it starts connectTask on a new thread. Devices that are not access
 * points are ignored.
 */
package tv.dorvafen.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

class SetupConnectWifiReceiver extends BroadcastReceiver {

	final SetupConnectActivity activity;

	SetupConnectWifiReceiver(final SetupConnectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			Log.d("SetupConnect", "WIFI_STATE_CHANGED_ACTION");
			Parcelable parcelableExtra = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// The device's friendly name serves as the SSID of its access point, as the connect
			// call below shows.
			if (null != parcelableExtra && activity.castDevice.isAp()) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				NetworkInfo.State state = networkInfo.getState();

				Log.d("SetupConnect", "network state:" + state);
				if (state == NetworkInfo.State.CONNECTED) {
					activity.wifiInfo = activity.wifiManager
							.getConnectionInfo();
					Log.d("SetupConnect", activity.wifiInfo.getSSID() + ":"
							+ activity.castDevice.getFriendlyName());

					if (activity.wifiInfo.getSSID() == null
							|| !activity.isSameSsid(
									activity.wifiInfo.getSSID(),
									activity.castDevice.getFriendlyName())) {
						activity.wifiConnector.connect(
								activity.castDevice.getFriendlyName(), null,
								"OPEN");
						// 2: connect failed
						activity.mHandler.sendEmptyMessageDelayed(2,
								1000 * 60);
					} else {
						// The connection runs on its own thread rather than in onReceive, which
						// runs on the main thread.
						new Thread(activity.connectTask).start();
					}
				}
			}
		}
	}
}
