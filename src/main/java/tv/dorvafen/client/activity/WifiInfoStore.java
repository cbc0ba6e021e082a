/*
 * Stores two flags per device in the "WifiInfos" shared preferences, keyed by a MAC string.
 * saveCastInfo writes both booleans plus a marker entry that holds the MAC itself. The two readers
 * return a flag only when that marker matches, so a device that was never saved reads false for
 * both. clearCastInfo removes all three keys.
 */
package tv.dorvafen.client.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class WifiInfoStore {
    private static Context context = null;
    private static WifiInfoStore instance = null;
    private static SharedPreferences preferences;

    public WifiInfoStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("WifiInfos", context.MODE_PRIVATE);
    }

    /**
     * The single shared instance is created lazily on the first call; later calls ignore their
     * context argument.
     */
    public static WifiInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new WifiInfoStore(context);
        }
        return instance;
    }

    /**
     * @des 是否send数据
     */
    public boolean isSendData(String castMac) {
        boolean sendData = false;
        // Example: for the MAC "aa" the keys are "castMac" + "aa" and "sendData" + "aa". A missing
        // marker defaults to "0", so the check fails and false is returned unless the MAC is
        // itself "0".
        String name = preferences.getString("castMac" + castMac, "0");
        if (name.equals(castMac)) {
            sendData = preferences.getBoolean("sendData" + castMac, false);
        }
        return sendData;
    }

    /**
     * @des 是否send serial
     */
    public boolean isSendSerial(String castMac) {
        boolean sendSerial = false;
        // Same marker check as isSendData, read against the "sendSerial" key.
        String name = preferences.getString("castMac" + castMac, "0");
        if (name.equals(castMac)) {
            sendSerial = preferences.getBoolean("sendSerial" + castMac, false);
        }
        return sendSerial;
    }

    public void clearCastInfo(String castMac) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("sendData" + castMac);
        editor.remove("sendSerial" + castMac);
        editor.remove("castMac" + castMac);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    public void saveCastInfo(String castMac, boolean isSendData, boolean isSendSerial) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sendData" + castMac, isSendData);
        editor.putBoolean("sendSerial" + castMac, isSendSerial);
        editor.putString("castMac" + castMac, castMac);
        // All three keys are written in one commit, so the marker and both flags are stored
        // together.
        editor.commit();
    }
}
