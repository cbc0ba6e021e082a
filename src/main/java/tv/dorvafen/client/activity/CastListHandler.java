/*
 * Applies cast-list changes on the handler's thread, chosen by message code. Code 0 adds a
 * CastDevice unless one with the same friendly name and IP string is already listed, and code 1
 * ends the scan and shows the empty view when nothing was found. Code 2 only ends the scan, and
 * code 3 removes the entry matching a FlintDevice. MediaRouteCallback posts codes 0 and 3,
 * StopScanClickListener posts 2 and ScanRunnable posts 1.
 */
package tv.dorvafen.client.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Iterator;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.flint.FlintDevice;

class CastListHandler extends Handler {

	final CastListActivity activity;

	CastListHandler(final CastListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int size = 0;
		switch (msg.what) {
		// add device
		case 0:
			CastDevice castDevice = (CastDevice) msg.obj;
			size = activity.deviceList.size();
			int pos = 0;

			// Linear search: pos ends equal to size only when no entry matches both name and
			// address. For example, an empty list gives size 0, so the loop is skipped and the
			// device is added.
			for (; pos < size; pos++) {
				CastDevice device = (CastDevice) activity.deviceList.get(pos);
				if (device.getFriendlyName().equals(
						castDevice.getFriendlyName())
						&& device.getIpAddressString().equals(
								castDevice.getIpAddressString()))
					break;
			}
			if (pos >= size) {
				// Access-point devices go to the top of the list, and all others are appended.
				if (castDevice.isAp()) {
					activity.deviceList.add(0, castDevice);
				} else {
					activity.deviceList.add(castDevice);
				}
			}
			// This also runs for a duplicate, where it just redraws the unchanged list.
			activity.adapter.notifyDataSetChanged();
			break;
		// scan finished, show empty view if nothing found
		case 1:
			// Drops any queued scanRunnable so that no further scan round starts after this point.
			activity.mHandler.removeCallbacks(activity.scanRunnable);
			activity.stopRefreshAnimation();
			if (activity.deviceList.isEmpty()) {
				activity.listLayout.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
				// The no_cast_found string is a format pattern, filled here with the current
				// network's SSID without its quotes.
				String text = String.format(
						activity.getResources().getString(
								R.string.no_cast_found), activity.wifiHelper.stripQuotes(activity.wifiInfo.getSSID()));
				activity.noCastText.setText(text);
			}
			break;
		// stop scanning
		case 2:
			activity.mHandler.removeCallbacks(activity.scanRunnable);
			activity.stopRefreshAnimation();
			break;
		// remove device
		case 3:
			FlintDevice flintDevice = (FlintDevice) msg.obj;
			Iterator<CastDevice> iterator = activity.deviceList.iterator();
			while (iterator.hasNext()) {
				CastDevice info = iterator.next();
				// A device matches on friendly name plus the host address text of the
				// FlintDevice's IP, the same pair case 0 uses to spot duplicates.
				if (info.getFriendlyName().equals(
						flintDevice.getFriendlyName())
						&& info.getIpAddressString().equals(
								flintDevice.getIpAddress().getHostAddress())) {
					// The list is changed directly rather than through the iterator, so the break
					// right after keeps the iterator from advancing past the change.
					activity.deviceList.remove(info);
					activity.adapter.notifyDataSetChanged();
					break;
				}
			}
			break;
		}
	}

}
