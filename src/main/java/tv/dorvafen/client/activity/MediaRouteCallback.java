/*
 * Bridges media-router discovery to the cast list. An added route is unpacked into a FlintDevice,
 * copied into a CastDevice and posted to CastListActivity's handler as code 0. A removed route is
 * posted as code 3 carrying the FlintDevice itself. The list itself changes only in
 * CastListHandler; these callbacks just build and post messages.
 */
package tv.dorvafen.client.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

import tv.dorvafen.settings.utils.WifiUtils;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.flint.FlintDevice;

class MediaRouteCallback extends MediaRouter.Callback {

	final CastListActivity activity;

	MediaRouteCallback(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	// route added
	@Override
	public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
		boolean isAp = false;
		FlintDevice flintDevice = FlintDevice.fromBundle(route.getExtras());
		Log.d("CastListActivity", "onRouteAdded: "
				+ flintDevice.getFriendlyName()
				+ ":"
				+ flintDevice.getIpAddress().getHostAddress());
		CastDevice castDevice = new CastDevice(flintDevice.getIpAddress());
		castDevice.setDeviceId(flintDevice.getDeviceId());
		castDevice.setFriendlyName(flintDevice.getFriendlyName());
		// A device counts as an access point when its host address equals WifiUtils.apAddress,
		// which puts it at the top of the list in CastListHandler.
		isAp = flintDevice.getIpAddress().getHostAddress()
				.equals(WifiUtils.apAddress);
		castDevice.setAp(isAp);

		// Only devices reached over an ordinary Wi-Fi network record that network's id and SSID,
		// with the quotes stripped.
		if (!castDevice.isAp()) {
			activity.wifiInfo = activity.wifiManager
					.getConnectionInfo();
			castDevice.setNetworkId(activity.wifiInfo.getNetworkId());
			castDevice.setNetworkSsid(activity.wifiHelper.stripQuotes(activity.wifiInfo.getSSID()));
		}
		// Unnamed devices are dropped here and containsDevice filters known ones, though
		// CastListHandler still repeats its own name-and-address check.
		if (!TextUtils.isEmpty(castDevice.getFriendlyName())
				&& !activity.containsDevice(castDevice)) {
			Log.d("CastListActivity", "add device:"
					+ castDevice.getFriendlyName()
					+ ":"
					+ castDevice.getIpAddressString());
			Message msg = new Message();
			msg.obj = castDevice;
			// 0: add device
			msg.what = 0;
			activity.mHandler.sendMessage(msg);
		}
	}

	// route removed
	@Override
	public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
		FlintDevice flintDevice = FlintDevice.fromBundle(route.getExtras());
		Log.d("CastListActivity", "onRouteRemoved: "
				+ flintDevice.getFriendlyName()
				+ ":"
				+ flintDevice.getIpAddress().getHostAddress());
		Message msg = new Message();
		// The removal message carries the FlintDevice, not a CastDevice, and CastListHandler case
		// 3 casts it back to FlintDevice.
		msg.obj = flintDevice;
		// 3: remove device
		msg.what = 3;
		activity.mHandler.sendMessage(msg);
	}

}
