/*
 * Advances SetupWifiConnectActivity's connectStep from Wi-Fi network-state broadcasts, matching
 * the SSID now joined against the expected one. Step 0 starts SetupWifiConnectTask with Wi-Fi
 * settings once the expected network is reached. Step 1 moves to 2 and sends message 1 once the
 * chosen Wi-Fi is joined. At step 3, a connect moves to step 2 and either starts connectTimeout on
 * a new thread or retries through message 2, and a disconnect also sends message 2.
 */
package tv.dorvafen.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import java.util.TimeZone;

class SetupWifiConnectStateReceiver extends BroadcastReceiver {
    final SetupWifiConnectActivity activity;

    SetupWifiConnectStateReceiver(SetupWifiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SetupWifiConnect", "intent:" + intent.getAction());
        Log.d("SetupWifiConnect", "mState:" + activity.connectStep);
        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcelable != null) {
                NetworkInfo.State state = ((NetworkInfo) parcelable).getState();
                Log.d("SetupWifiConnect", "detailedState:" + state);
                // Connection info is refreshed on every state change so the SSID matched below is
                // current.
                activity.connectionInfo = activity.wifiManager.getConnectionInfo();
                String ssid = activity.connectionInfo.getSSID();
                // At step 3, a join in progress cancels any pending message 4.
                if (state == NetworkInfo.State.CONNECTING && activity.connectStep == 3) {
                    activity.mHandler.removeMessages(4);
                }
                if (state == NetworkInfo.State.CONNECTED) {
                    Log.d("SetupWifiConnect", "CONNECTED_state:" + activity.connectStep);
                    // An AP device must match by friendly name and gets settings that also carry
                    // displayName and the default time zone ID; a non-AP device must match its
                    // network SSID and gets the base settings; with neither match no task starts.
                    if (activity.connectStep == 0) {
                        SetupWifiConnectTask task = new SetupWifiConnectTask(activity);
                        if (activity.castDevice.isAp() && activity.ssidMatches(ssid, activity.castDevice.getFriendlyName())) {
                            Log.d("SetupWifiConnect", "timezone:" + TimeZone.getDefault().getID());
                            task.execute(activity.wifiHelper.buildWifiSettings(activity.wifiParam, activity.displayName,
                                    TimeZone.getDefault().getID()));
                        } else if (!activity.castDevice.isAp()
                                && activity.ssidMatches(ssid, activity.castDevice.getNetworkSsid())) {
                            task.execute(activity.wifiHelper.buildWifiSettings(activity.wifiParam));
                        }
                    } else if (activity.connectStep == 1) {
                        // Step 1 waits for the network named in wifiParam; connects to any other
                        // SSID are ignored.
                        if (activity.ssidMatches(ssid, activity.wifiParam.getWifiName())) {
                            activity.connectStep = 2;
                            activity.mHandler.sendEmptyMessage(1);
                        }
                    } else if (activity.connectStep == 3) {
                        // The step leaves 3 before either branch runs, so later CONNECTED
                        // broadcasts are no longer handled at step 3.
                        activity.connectStep = 2;
                        if (activity.ssidMatches(ssid, activity.castDevice.getFriendlyName())) {
                            new Thread(activity.connectTimeout).start();
                        } else {
                            activity.mHandler.sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                } else if (state == NetworkInfo.State.DISCONNECTED) {
                    // Only step 3 reacts to a disconnect, retrying through message 2 after 1 s.
                    if (activity.connectStep == 3) {
                        Log.d("SetupWifiConnect", "DISCONNECTED_state:" + activity.connectStep);
                        activity.mHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                }
            }
        }
    }

}
