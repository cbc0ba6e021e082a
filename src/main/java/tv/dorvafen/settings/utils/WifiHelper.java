/*
 * Wraps a WifiManager to add and join networks. connect builds a WifiConfiguration for one of the
 * security strings that WifiUtils.getSecurityType returns. It removes any saved network with the
 * same SSID, found through findConfiguration, then adds, saves and enables the new one. isHex and
 * isValidPassword check passwords against the WEP key lengths and the WPA minimum.
 */
package tv.dorvafen.settings.utils;

import android.annotation.SuppressLint;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiHelper {

	public WifiManager wifiManager;

	public WifiHelper(WifiManager manager) {
		this.wifiManager = manager;
	}

	/**
	 * Uppercases the text and builds a pattern demanding exactly its length in hex digits, so 0a1F
	 * matches and 0a1G does not; null or empty gives false.
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isHex(String s) {
		boolean isHex = false;
		if (s != null && !s.equals("")) {
			String check = s.toUpperCase();
			Pattern p = Pattern.compile("^([A-Fa-f0-9]{" + check.length() + "})");
			Matcher m = p.matcher(check);
			isHex = m.matches();
		}
		return isHex;
	}

	/**
	 * Saved SSIDs are compared in quoted form, so ssid must be passed without quotes. The first
	 * match wins, and a null list gives null.
	 */
	public WifiConfiguration findConfiguration(String ssid) {
		List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
		if (wifiConfigurations == null) {
			return null;
		}
		Iterator<WifiConfiguration> iterator = wifiConfigurations.iterator();
		while (iterator.hasNext()) {
			WifiConfiguration existingConfig = iterator.next();
			if (existingConfig.SSID != null && existingConfig.SSID.equals("\"" + ssid + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}

	public String stripQuotes(String ssid) {
		Log.d("WifiHelper", "ssid:" + ssid);
		// A value wrapped in double quotes loses both of them; an unquoted or half-quoted value is
		// returned unchanged.
		if (ssid.indexOf("\"") == 0 && ssid.lastIndexOf("\"") == ssid.length() - 1) {
			return ssid.substring(1, ssid.length() - 1);
		} else {
			return ssid;
		}
	}

	/* 调用这个链接wifi */
	public boolean connect(String ssid, String password, String security_type) {
		boolean result = false;
		WifiConfiguration wifiConfig = new WifiConfiguration();
		/* 清除WIFI的一些配置 */
		wifiConfig.allowedAuthAlgorithms.clear();
		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedKeyManagement.clear();
		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedProtocols.clear();
		wifiConfig.SSID = "\"" + ssid + "\"";
		
		// Any other security_type leaves the configuration with only the quoted SSID and cleared
		// sets.
		if (security_type.equals("OPEN")) {
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

		} else if (security_type.equals("802.1x EAP")) {
			wifiConfig.wepKeys[0] = "\"" +  password + "\"";
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
			wifiConfig.wepTxKeyIndex = 0;

		} else if (security_type.equals("WEP")) {
			wifiConfig.hiddenSSID = true;
			// A 10, 26, 32 or 58 character hex key is stored raw; anything else is quoted as an
			// ASCII key, so abc12 becomes "abc12".
			if ((password.length() == 10 || password.length() == 26
					|| password.length() == 32 || password.length() == 58)
					&& isHex(password)) {
				wifiConfig.wepKeys[0] = password;
			} else {
				wifiConfig.wepKeys[0] = "\"".concat(password).concat("\"");
			}
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.wepTxKeyIndex = 0;

		} else if (security_type.equals("WPA/WPA2 PSK")) {
			wifiConfig.SSID = "\"" + ssid + "\"";
			wifiConfig.preSharedKey = "\"" + password + "\"";
			wifiConfig.hiddenSSID = true;
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.status = WifiConfiguration.Status.ENABLED;
		}

		// Removing the old entry first keeps a second saved network with the same SSID from being
		// added.
		WifiConfiguration temp = findConfiguration(ssid);
		if (temp != null) {
			wifiManager.removeNetwork(temp.networkId);
		}

		int netId = wifiManager.addNetwork(wifiConfig);

		// addNetwork returns -1 on failure, and connect then returns false without saving or
		// enabling. enableNetwork's true argument also disables the other saved networks.
		if (netId != -1) {
			Log.d("WifiHelper", "add network:" + netId);
			Log.d("WifiHelper", "save:" + wifiManager.saveConfiguration());
			result = wifiManager.enableNetwork(netId, true);
			Log.d("WifiHelper", "ret:" + result);
		}
		return result;
	}

	/**
	 * Length check per security string: OPEN and 802.1x EAP always pass, WPA/WPA2 PSK needs at
	 * least 8 characters, and a null or unknown type fails.
	 */
	public boolean isValidPassword( String password, String security) {
		boolean isVaildLength = false;
		if (security != null) {
			if (security.equals("OPEN")) {
				isVaildLength = true;
			} else if (security.equals("WEP")) {
				// WEP keys of length 10, 26, 32 or 58 must also be all hex, while lengths 5, 13,
				// 16 and 29 pass as ASCII with no further check.
				switch (password.length()) {
				case 10: // 40 / 64 bits in HEX
				case 26: // 104 / 128 bits in HEX
				case 32: // 152 bits in HEX
				case 58: // 256 bits in HEX
					Pattern p = Pattern.compile("^([A-Fa-f0-9]{" + password.length() + "})");
					Matcher m = p.matcher(password);
					isVaildLength = m.matches();
					break;
				case 5: // 40/64 bits in ASCII
				case 13: // 104 / 128 bits in ASCII
				case 16: // 152 bits in ASCII
				case 29: // 256 bits in ASCII
					isVaildLength = true;
					break;
				default:
					isVaildLength = false;
					break;
				}
			} else if (security.equals("WPA/WPA2 PSK")) {
				isVaildLength = password.length() >= 8;
			} else if (security.equals("802.1x EAP")) {
				isVaildLength = true;
			} else {
				isVaildLength = false;
			}
		}
		return isVaildLength;
	}

}
