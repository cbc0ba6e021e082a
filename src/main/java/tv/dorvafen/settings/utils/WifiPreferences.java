/*
 * Stores a network's name and password in the default SharedPreferences, keyed by its BSSID plus a
 * suffix, so BSSID X uses the keys X:name and X:password. Saves use commit, which writes
 * synchronously before returning. The getters return an empty string for a BSSID that was never
 * saved.
 */
package tv.dorvafen.settings.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WifiPreferences {

    public static void saveName(Context context, String bssid, String name) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(bssid + ":name", name).commit();
    }

    public static void savePassword(Context context, String bssid, String password) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putString(bssid + ":password", password).commit();
    }
    
    public static String getName(Context context, String bssid){
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	return sharedPreferences.getString(bssid + ":name", "");
    }
    
    public static String getPassword(Context context, String bssid){
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	return sharedPreferences.getString(bssid + ":password", "");
    }

}
