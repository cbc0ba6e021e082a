/*
 * Builds the JSON command strings sent to the device: settings, queries and control commands. The
 * constructor reads the phone's device id once from TelephonyManager. The key-code query,
 * language, reboot and reset messages carry that id as imei. Each builder fills a fresh JSONObject
 * and returns its string form, rethrowing any JSONException as an unchecked RuntimeException.
 */
package tv.dorvafen.settings.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tv.dorvafen.client.client.CastDevice;

public class JsonMessageBuilder {
	private String imei = null;
	private TelephonyManager telephonyManager = null;

	/**
	 * Needs a Context that can supply the telephony service; the id read here is reused by the
	 * later messages that include imei.
	 */
	public JsonMessageBuilder(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		Log.d("MessageHelper", "imei:" + imei);
	}

	/**
	 * Sends each WifiParam field under a fixed key, for example command setting with wifi-name,
	 * wifi-password and wifi-bssid. A null field is left out, because JSONObject.put with a null
	 * value removes the key.
	 */
	public String buildWifiSettings(WifiParam wifiParam) {
		try {
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");
			msg.put("type",wifiParam.getWifiSettingType());
			msg.put("wifi-name", wifiParam.getWifiName());
			msg.put("wifi-password", wifiParam.getWifiPassword());
			msg.put("wifi-type", wifiParam.getWifiType());
			msg.put("key", wifiParam.getWifiKey());
			msg.put("wifi-bssid",wifiParam.getWifiBssid());
			msg.put("wifi-hidden", wifiParam.isWifiHidden());
			return msg.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same message as the one-argument overload, plus name and timezone keys only when those
	 * arguments are non-null.
	 */
	public String buildWifiSettings(WifiParam wifiParam, String devicename,
			String devicetimezone) {
		try {
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");
			msg.put("type",wifiParam.getWifiSettingType());
			msg.put("wifi-name", wifiParam.getWifiName());
			msg.put("wifi-password", wifiParam.getWifiPassword());
			msg.put("wifi-type", wifiParam.getWifiType());
			msg.put("key", wifiParam.getWifiKey());
			msg.put("wifi-bssid",wifiParam.getWifiBssid());
			msg.put("wifi-hidden", wifiParam.isWifiHidden());
			if (devicename != null)
				msg.put("name", devicename);
			if (devicetimezone != null)
				msg.put("timezone", devicetimezone);
			return msg.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Asks for the key code, sending the imei and the device's MAC address as ap_mac.
	 */
	public String buildKeyCodeQuery(CastDevice device) {
		try {
			JSONObject msg = new JSONObject();
			msg.put("command", "query");
			msg.put("imei", imei);
			msg.put("type", "key_code");
			msg.put("ap_mac", device.getMacAddress());
			return msg.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Nests the value under parameters, so 50 gives {"command":"scale","parameters":{"ratio":50}}.
	 */
	public String buildScaleCommand(int radio){
		try{
			JSONObject msg = new JSONObject();
			msg.put("command", "scale");
			JSONObject parameters = new JSONObject();
			parameters.put("ratio", radio);
			msg.put("parameters", parameters);
			return msg.toString();
		}catch(JSONException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * Sends the flag as text inside parameters, so 1 becomes the string "1" under usb.
	 */
	public String buildUsbModeCommand(int enable){
		try{
			JSONObject msg = new JSONObject();
			msg.put("command", "set_usb_mode");
			JSONObject parameters = new JSONObject();
			parameters.put("usb",String.valueOf(enable));
			msg.put("parameters", parameters);
			return msg.toString();
		}catch(JSONException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * Language change that, unlike the time-zone and time setters, also carries the imei.
	 */
	public String buildLanguageCommand(String lanuage){
		try{
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");
			msg.put("imei", imei);			
			msg.put("type", "language");
			msg.put("language", lanuage);
			return msg.toString();
		}catch(JSONException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * Sends only command, type time_zone and the given id, with no imei.
	 */
	public String buildTimeZoneCommand(String id){
		try{
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");				
			msg.put("type", "time_zone");
			msg.put("timezone", id);
			return msg.toString();
		}catch(JSONException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * Passes the time string through unchanged under time; its format is up to the caller.
	 */
	public String buildTimeSetCommand(String time){
		try{
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");				
			msg.put("type", "time_set");
			msg.put("time", time);
			return msg.toString();
		}catch(JSONException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * The new SSID goes under the key name, the same key the wifi-settings overload uses for the
	 * device name.
	 */
	public String buildChangeSsidCommand(String newSsid){
		try{
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");				
			msg.put("type", "change_ssid");
			msg.put("name", newSsid);
			return msg.toString();
		}catch(JSONException e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * Reboot and reset differ only in type, reboot_cast versus reset_cast; both carry the imei.
	 */
	public String buildRebootCommand() {
		try {
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");
			msg.put("imei",imei);
			msg.put("type", "reboot_cast");
			return msg.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public String buildResetCommand() {
		try {
			JSONObject msg = new JSONObject();
			msg.put("command", "setting");
			msg.put("imei", imei);
			msg.put("type", "reset_cast");
			return msg.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The three queries below carry only command query and a type: device_info_2, device_scale or
	 * device_info.
	 */
	public String buildDeviceInfo2Query() {
		try {
			JSONObject msg = new JSONObject();
			msg.put("command", "query");
			msg.put("type", "device_info_2" );
			return msg.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public String buildDeviceScaleQuery() {
		try {
			JSONObject msg = new JSONObject();
			msg.put("command", "query");
			msg.put("type", "device_scale" );
			return msg.toString();
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	public String buildDeviceInfoQuery() {
		try{
			JSONObject msg = new JSONObject();
			msg.put("command","query");
			msg.put("type","device_info");
			return msg.toString();
		}catch(JSONException e){
			throw new RuntimeException(e);
		}
		
	}
}
