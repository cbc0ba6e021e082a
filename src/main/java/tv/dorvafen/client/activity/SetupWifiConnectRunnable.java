/*
 * Background job for SetupWifiConnectActivity that opens a CastClient to castDevice's address and
 * port, records the current BSSID as the device's MAC address, and sends wifiHelper's key-code
 * query to an AP device that connected. It reports back only through mHandler: message 4 when the
 * device has no IP address, otherwise message 2 one second after the attempt, whether or not the
 * connection succeeded.
 */
package tv.dorvafen.client.activity;

import android.os.Looper;
import android.util.Log;

import tv.dorvafen.client.client.CastClient;

class SetupWifiConnectRunnable implements Runnable {
    final SetupWifiConnectActivity activity;

    SetupWifiConnectRunnable(SetupWifiConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("SetupWifiConnect", "connectRunnable");
        if (activity.castDevice.getIpAddress() == null) {
            activity.mHandler.sendEmptyMessage(4);
        } else {
            // This thread needs a Looper before CastClient is built. Nothing more comes to it, so
            // its looper quits and the thread ends, closing the client.
            Looper.prepare();
            CastClient castClient = new CastClient(activity.getApplicationContext());
            boolean connected = castClient.connectTo(activity.castDevice.getIpAddress().getHostAddress(),
                    activity.castDevice.getPort());
            Log.d("SetupWifiConnect", "bssid:" + activity.wifiManager.getConnectionInfo().getBSSID());
            // The BSSID is read after connectTo returns, so it belongs to whatever network the
            // phone is on at that moment; the failed-connect path records it as well.
            activity.castDevice.setMacAddress(activity.wifiManager.getConnectionInfo().getBSSID());
            if (activity.castDevice.isAp() && connected) {
                try {
                    // A failed send is only printed; message 2 below is still sent.
                    castClient.sendMessage(activity.wifiHelper.buildKeyCodeQuery(activity.castDevice), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.mHandler.sendEmptyMessageDelayed(2, 1000);
            Looper.myLooper().quit();
            Looper.loop();
            castClient.disconnect();
        }
    }
}
