/*
 * Broadcast receiver for LocalListActivity that acts only on NETWORK_STATE_CHANGED broadcasts
 * reporting CONNECTED. It reads the new IP from WifiManager and compares it with the static
 * MediaStoreHelper.hostIp. When they differ, it either restarts the HTTP servers through
 * playFileBinder or, when playFileBinder is null, sets ipChanged on the activity instead. It also
 * cancels pending message 2 on the activity's handler once the joined SSID matches the cast
 * device's friendly name.
 */
package tv.dorvafen.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import tv.dorvafen.settings.utils.FormatUtils;
import tv.dorvafen.settings.utils.MediaStoreHelper;

class LocalListWifiReceiver extends BroadcastReceiver {

	final LocalListActivity localListActivity;


	LocalListWifiReceiver(LocalListActivity localListActivity) {
		this.localListActivity = localListActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("LocalListActivity", "action:" + intent.getAction());
		if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			Parcelable parcelableExtra = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				NetworkInfo.State state = networkInfo.getState();
				Log.d("LocalListActivity", "state:" + state);
				if (state == NetworkInfo.State.CONNECTED) {
					Log.d("LocalListActivity", "-----Cellphone is already "
							+ "connecting wifi name:" + networkInfo.getExtraInfo() + "-----");
					
					WifiManager wifiManager = (WifiManager) localListActivity
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo info = wifiManager.getConnectionInfo();
					String ipAddress = FormatUtils.intToIp(info.getIpAddress());
					Log.d("LocalListActivity", "----new wifi ipAddress----" + ipAddress);
					
					if (ipAddress != null && !ipAddress.equalsIgnoreCase("0.0.0.0")) {							
						if (MediaStoreHelper.hostIp != null)
						{
							Log.d("LocalListActivity", "----old wifi ipAddress----" + MediaStoreHelper.hostIp);
						}
						else
						{
							Log.d("LocalListActivity", "----old wifi ipAddress----null");
						}
						
						// A null hostIp counts as a change, so the first connection also leads to
						// a restart or to the ipChanged flag.
						if (MediaStoreHelper.hostIp == null || !MediaStoreHelper.hostIp.equals(ipAddress)) {
							if (localListActivity.playFileBinder != null) {
								Log.d("LocalListActivity", "----ip changed, restart http servers 1");
								localListActivity.playFileBinder.getHttpServer().restartServers(ipAddress);
							} else {
								localListActivity.ipChanged = true;
							}
						}
					}

					// The SSID check runs independently of the IP check, so message 2 can be
					// removed even when the address was 0.0.0.0.
					if ((info.getSSID() != null) 
							&& (null != localListActivity.castDevice)) {
						// Message 2 is removed only when sameSsid matches the joined network
						// against castDevice's friendly name.
						if (localListActivity.sameSsid(info.getSSID(), localListActivity.castDevice.getFriendlyName())) {							
							localListActivity.mHandler.removeMessages(2);
						}
					}
				}
			}
		}


	}

}
