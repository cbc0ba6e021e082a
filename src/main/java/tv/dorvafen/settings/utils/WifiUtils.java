/*
 * Static wifi helpers. They map scan results to the security strings WifiHelper.connect accepts,
 * map RSSI to a signal level, and check whether a BSSID's prefix is in ouiPrefixes.
 */
package tv.dorvafen.settings.utils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

public class WifiUtils {
    /** The address of a stick in hotspot (AP) mode; a setting, so tests and tries can use 127.0.0.1. */
    public static String apAddress = "192.168.1.1";
    public static long buildTime=201409241410L;
    /**
     * First 8 characters of the MAC addresses to recognize.
     */
    private static String[] ouiPrefixes = {
        "98:3b:16",
        "02:1a:11"
    };

    private static boolean matchesOuiPrefix(String mac) {
        boolean found = false;
        for (String ouiPrefix : ouiPrefixes) {
            // Compares the first eight characters case-insensitively, so mac must have at least
            // eight characters or substring throws.
            if (mac.substring(0, 8).equalsIgnoreCase(ouiPrefix)) {
                found = true;
                break;
            }
        }

        return found;
    }

    public static String getSecurityType(ScanResult result) {
        String psk = "PSK";
        String wep = "WEP";
        String eap = "EAP";
        String type;

        String cap = result.capabilities;
        // Checks run WEP, then PSK, then EAP, so capabilities naming both PSK and EAP report
        // WPA/WPA2 PSK.
        if (cap.contains(wep))
            type = wep;
        else if (cap.contains(psk))
            type = "WPA/WPA2"+" "+psk;
        else if (cap.contains(eap))
            type = "802.1x"+" "+eap;
        else
            type = "OPEN";
        return type;
    }

    public static int toSignalLevel(int rssi) {
            // Integer.MAX_VALUE maps to -1; any other rssi maps to one of four levels, 0 to 3.
            return rssi == Integer.MAX_VALUE ? -1 : WifiManager.calculateSignalLevel(rssi, 4);
    }

    public static boolean isKnownDevice(String bssid) {
        return matchesOuiPrefix(bssid) ;
    }
}
