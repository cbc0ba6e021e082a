/*
 * Turns Wi-Fi broadcasts into calls on CastListActivity. When the radio turns off or on, it
 * updates the status and resets scanning and the device list. Network state changes show the SSID
 * being joined or joined, and each batch of scan results feeds the device scan. It reads and
 * writes the activity's fields (reopenPending, scanCount, scanning, wifiInfo, mHandler) directly,
 * so both classes share that state.
 */
package tv.dorvafen.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

class CastListWifiReceiver extends BroadcastReceiver {
    final CastListActivity activity;

    CastListWifiReceiver(CastListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CastListActivity", "action:" + intent.getAction());
        // Each action is handled in its own branch; an intent with any other action is only
        // logged.
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to DISABLED, so such an intent is handled as Wi-Fi turning
            // off; intermediate states such as enabling or disabling match neither branch and are
            // ignored.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);

            // updateWifiState codes: 0 wifi off, 1 connecting, 2 connected
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                activity.showStatus(0, null);
                // When reopenPending is set, a radio going off is switched straight back on and
                // currentNetworkId is rejoined with other networks disabled; the enable branch
                // then clears the flag.
                if (activity.reopenPending) {
                    activity.wifiManager.setWifiEnabled(true);
                    activity.wifiManager.enableNetwork(activity.currentNetworkId, true);
                }
                // adapter is null until the list exists, so the refresh or clear is skipped before
                // then.
                if (activity.adapter != null) {
                    activity.refreshList();
                }
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                Log.d("CastListActivity", "WIFI_STATE_ENABLED");
                if (activity.reopenPending) {
                    activity.wifiManager.enableNetwork(activity.currentNetworkId, true);
                }
                // Cleared on every enable, so a later disable leaves Wi-Fi off unless the flag is
                // set again.
                activity.reopenPending = false;
                if (activity.adapter != null) {
                    activity.clearList();
                }
                // After the list is emptied, scanCount starts from 0 and scanRunnable runs 1.5 s
                // later, giving the radio time to come up.
                activity.scanCount = 0;
                activity.mHandler.postDelayed(activity.scanRunnable, 1500);
            }
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelable != null) {
                NetworkInfo.State state = ((NetworkInfo) parcelable).getState();
                Log.d("CastListActivity", "state:" + state);
                // DISCONNECTED and other states leave the status as it was; only CONNECTING (code
                // 1) and CONNECTED (code 2) update it.
                if (state == NetworkInfo.State.CONNECTING) {
                    activity.wifiInfo = activity.wifiManager.getConnectionInfo();
                    activity.showStatus(1, activity.wifiInfo.getSSID());
                } else if (state == NetworkInfo.State.CONNECTED) {
                    // A completed connection also restarts the scan count, as the enable branch
                    // does.
                    activity.scanCount = 0;
                    activity.wifiInfo = activity.wifiManager.getConnectionInfo();
                    activity.showStatus(2, activity.wifiInfo.getSSID());
                }
            }
        } else if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            Log.d("CastListActivity", "SCAN_RESULTS_AVAILABLE_ACTION");
            activity.scanWifiDevices();
            // The flag lets a batch trigger at most one repost: it is cleared here, so a second
            // batch arriving before it is set again only refreshes the list.
            if (activity.scanning) {
                activity.scanning = false;
                activity.mHandler.postDelayed(activity.scanRunnable, 1000);
            }
        }
    }

}
