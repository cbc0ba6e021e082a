/*
 * Broadcast receiver that watches wifi network state changes and only logs them. When a
 * STATE_CHANGE intent carries network info in the CONNECTED state, it reads the device's current
 * wifi address from WifiManager. It formats that address with FormatUtils.intToIp and logs it next
 * to the address last stored in MediaStoreHelper.hostIp. No state is changed, so a network switch
 * is reported but not acted on here.
 */
package tv.dorvafen.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import tv.dorvafen.settings.utils.FormatUtils;
import tv.dorvafen.settings.utils.MediaStoreHelper;

class PlayControlWifiReceiver extends BroadcastReceiver {
    
    final PlayControlActivity activity;
    
    PlayControlWifiReceiver(PlayControlActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PlayControlActivity", "-----action:" + intent.getAction() + "-----");
        // This action string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION; any other
        // action falls through without output.
        if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // The extra may be absent, so the cast to NetworkInfo happens only after the null
            // check.
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                Log.d("PlayControlActivity", "-----Cellphone connecting state:" + state);
                // Connecting, disconnected and the other states are logged above but go no
                // further.
                if (state == NetworkInfo.State.CONNECTED) {
                    Log.d("PlayControlActivity", "-----Cellphone is already connecting wifi name:" + networkInfo.getExtraInfo() + "-----");
                    WifiManager mWifiManager=(WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
                    // WifiInfo.getIpAddress gives the address as an int, and intToIp turns it into
                    // text for the log.
                    String ipAddress = FormatUtils.intToIp(mWifiManager.getConnectionInfo().getIpAddress());
                    // hostIp is static and may not have been set yet, so the null case logs its
                    // own text instead of concatenating.
                    if (MediaStoreHelper.hostIp != null) {
                        Log.d("PlayControlActivity", "----old wifi ipAddress----" + MediaStoreHelper.hostIp);
                    } else {
                        Log.d("PlayControlActivity", "----old wifi ipAddress----null");
                    }
                    
                    Log.d("PlayControlActivity", "----new wifi ipAddress----" + ipAddress);
                }
            }
        }
    }
}
