/*
 * Runs the device handshake on a worker thread and sends queries whose replies arrive in
 * DeviceMessageHandler. It first connects the cast client unless it is already connected. For an
 * access-point device it asks only for the key code. Otherwise it asks for scale, info and info2
 * and queues code 2 fifteen seconds later as a timeout. A failed connection queues code 2 after
 * one second.
 */
package tv.dorvafen.client.activity;

import android.os.Looper;
import android.util.Log;

class ConnectRunnable implements Runnable {

	final SetupConnectActivity activity;

	ConnectRunnable(final SetupConnectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.d("SetupConnect", "connectRunnable");
		activity.castIp = activity.castDevice.getIpAddress()
				.getHostAddress();
		activity.castPort = activity.castDevice.getPort();
		// Looper.prepare throws if the thread already has a looper, so each run needs a fresh
		// thread, as SetupConnectWifiReceiver provides.
		Looper.prepare();
		// message 2: connect failed
		if (activity.castIp == null) {
			activity.mHandler.sendEmptyMessage(2);
		} else {
			// An existing connection is reused, and connected then keeps whatever value it already
			// held.
			if (!activity.castClient.isConnected()) {
				activity.connected = activity.castClient.connectTo(
						activity.castIp, activity.castPort);
			}
			if (activity.castDevice.isAp()) {
				if (activity.connected) {
					try {
						activity.castClient.sendMessage(
								activity.messageBuilder
										.buildKeyCodeQuery(activity.castDevice),
								true);
					} catch (Exception e) {
						e.printStackTrace();
						// the command never went out: report failure after one second
						activity.mHandler.sendEmptyMessageDelayed(2, 1000);
					}
				} else {
					activity.mHandler.sendEmptyMessageDelayed(2,
							1000);
				}
			} else {
				if (activity.connected) {
					try {
						activity.castClient.sendMessage(
								activity.messageBuilder.buildDeviceScaleQuery(),
								true);
						activity.castClient.sendMessage(
								activity.messageBuilder.buildDeviceInfoQuery(),
								true);
						activity.castClient.sendMessage(
								activity.messageBuilder.buildDeviceInfo2Query(),
								true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Timeout for the three replies. If they arrive, DeviceMessageHandler posts
					// code 1 one second after the set is complete.
					activity.mHandler.sendEmptyMessageDelayed(2, 15000);
				} else {
					activity.mHandler.sendEmptyMessageDelayed(2,
							1000);
				}
			}
		}
	}
}
