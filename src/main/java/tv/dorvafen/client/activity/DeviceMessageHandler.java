/*
 * Handles replies from the cast device and stores their fields on SetupConnectActivity and its
 * CastDevice. Only messages from the sender named query are handled. A key_code reply posts code 0
 * after one second. Each of device_scale, device_info and device_info_2 sets a received flag and
 * posts code 1 once isInfoComplete agrees. Which flags are needed depends on the version from
 * device_info, so completion cannot pass before that reply arrives.
 */
package tv.dorvafen.client.activity;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tv.dorvafen.client.client.CastListener;
import tv.dorvafen.settings.utils.WifiUtils;

class DeviceMessageHandler implements CastListener {

	final SetupConnectActivity activity;
	/**
	 * These flags are only ever set to true, so they stay set for the life of this listener.
	 */
	private boolean infoReceived;
	private boolean info2Received;

	private boolean scaleReceived;

	DeviceMessageHandler(final SetupConnectActivity activity) {
		super();
		this.activity = activity;
		scaleReceived = false;
		infoReceived = false;
		info2Received = false;
	}

	/**
	 * Judges completeness from the second dot-separated part of the version. For example, "2.500"
	 * gives 500, which is compared with WifiUtils.buildTime: at or above it needs info plus info2,
	 * below it needs info plus scale. A null version or one with no dot is never complete.
	 */
	private boolean isInfoComplete() {
		String version = activity.castDevice.getVersion();
		if (version == null) {
			return false;
		}
		String[] tmpSplit = version.split("\\.");
		if (tmpSplit.length > 1) {
			long castVersion = Long.valueOf(tmpSplit[1]);
			if (castVersion >= WifiUtils.buildTime) {
				return infoReceived && info2Received;
			} else {
				return infoReceived && scaleReceived;
			}
		}
		return false;
	}

	@Override
	public void onCommand(String device, JSONObject message) {
		Log.d("SetupConnect", device + ">>" + message.toString());
		if (device.equals("query")) {
			try {
				String type = message.getString("type");
				if (type.equals("key_code")) {
					String keyCode = message.optString("key_code", "");
					activity.castDevice.setKeyCode(keyCode);
					// 0: connect complete
					activity.mHandler.sendEmptyMessageDelayed(0,
							1000);
				} else if (type.equals("device_scale")) {
					// ratio defaults to 0 when absent, and device_info_2 writes the same field.
					activity.screenScale = message.optInt("ratio", 0);
					scaleReceived = true;
					if (isInfoComplete()) {
						// 1: change name
						activity.mHandler.removeMessages(1);
						activity.mHandler.sendEmptyMessageDelayed(1,
								1000);
					}
				} else if (type.equals("device_info_2")) {
					activity.screenScale = message.optInt("ratio", 0);
					String usbModeString = message.optString("usb", "");
					// A missing usb field yields the empty default and maps to mode 0. Any other
					// value must parse as an int.
					if (usbModeString == null || usbModeString.equals("")) {
						activity.usbMode = 0;
					} else {
						activity.usbMode = Integer.valueOf(usbModeString);
					}
					info2Received = true;
					if (isInfoComplete()) {
						activity.mHandler.removeMessages(1);
						activity.mHandler.sendEmptyMessageDelayed(1,
								1000);
					}
				} else if (type.equals("device_info")) {
					String timezone = message.optString("timezone", "");
					activity.castDevice.setTimezone(timezone);

					String macAddress = message.optString("macAddress", "");
					activity.castDevice.setMacAddress(macAddress);

					String language = message.optString("language", "");
					activity.castDevice.setLanguage(language);

					String version = message.optString("version", "");
					activity.castDevice.setVersion(version);
					infoReceived = true;
					if (isInfoComplete()) {
						activity.mHandler.removeMessages(1);
						activity.mHandler.sendEmptyMessageDelayed(1,
								1000);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onError(Exception e) {
		// Errors are only logged; ending a stalled attempt is left to any delayed code 2 already
		// queued.
		Log.w("SetupConnect", "exception:" + e);
	}

}
