package tv.dorvafen.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The start screen's Wi-Fi receiver: every change updates the shown network and version; once
 * the phone is on a Wi-Fi network, message 0 moves on to the browser (as Skip and Back do).
 */
class InitWifiReceiver extends BroadcastReceiver {
    final InitActivity activity;

    InitWifiReceiver(InitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.updateWifiStatus();
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            activity.mHandler.removeMessages(0);
            activity.mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
