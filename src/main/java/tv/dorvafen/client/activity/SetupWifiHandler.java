/*
 * Message-driven sequence for the last steps of cast wifi setup. After the settings are sent (0),
 * it joins the target wifi and arms a 30-second timeout (3) that falls back to the previous
 * network. Message 1 starts route discovery, followed by a second pass (8) and a final timeout
 * (7). A matching route report (9) cancels both and opens the success screen (6). connectStep
 * records the stage that the timeout checks.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import tv.dorvafen.client.R;

class SetupWifiHandler extends Handler {

    final SetupWifiConnectActivity activity;
    
    SetupWifiHandler(SetupWifiConnectActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.d("SetupWifiConnect", "handleMessage:" + msg.what);
        // One Intent is built for each message and is used only by the cases that open another
        // screen.
        Intent i = new Intent();
        switch (msg.what) {
            case 0: // settings written to the cast: send it the wifi config
                // The device's friendly name becomes displayName, the same string case 9 compares
                // reported route names with.
                activity.castDevice.setFriendlyName(activity.displayName);
                activity.connectStep = 1;
                activity.wifiConnector.connect(activity.wifiParam.getWifiName(), 
                		activity.wifiParam.getWifiPassword(), activity.wifiParam.getWifiType());
                // If connectStep has not reached 2 when this fires 30 seconds later, case 3 falls
                // back to the previous network.
                activity.mHandler.sendEmptyMessageDelayed(3, 30*1000);//30s超时
                break;

            case 2: // setup failed
                // When isAp() is false, the user returns to the cast list with a toast. Otherwise
                // the wifi entry screen reopens with the same wifi parameters and device.
                if(!activity.castDevice.isAp()) {
                    String result = activity.getResources().getString(R.string.setup_try_again_value);
                    // Example: a resource value "X,Y" splits into ["X", "Y"], and only "X" is
                    // shown.
                    String[] results = result.split(",");
                    Toast.makeText(activity, results[0], Toast.LENGTH_SHORT).show();
                    i.setClass(activity, CastListActivity.class);
                } else {
                    // re-setting wifi for setup
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wifi_info", activity.wifiParam);
                    i.putExtras(bundle);
                    i.putExtra("cast_info", activity.castDevice);
                    i.setClass(activity, SetupWifiActivity.class);
                }
                // Both branches finish this screen after starting the next one, so it is not left
                // on the back stack.
                activity.startActivity(i);
                activity.finish();
                break;

            case 4: // reconnecting gave no result
                // Message 4 is scheduled by case 5 30 seconds after the reconnect; the result
                // screen gets the display name and a fail status.
                i.putExtra("cast_name", activity.displayName);
                i.putExtra("connect_status", "fail");
                i.setClass(activity, SetupSuccessActivity.class);
                activity.startActivity(i);
                activity.finish();
                break;
            case 3: // no connection in time: restore the previous network
                // The timeout has no effect once connectStep is 2; otherwise it sets step 3 and
                // falls back.
                if (activity.connectStep != 2) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.toast_wifi_set_failed), Toast.LENGTH_SHORT).show();
                    activity.connectStep = 3;
                    if(!activity.castDevice.isAp()) {
                        int networkId = activity.castDevice.getNetworkId();
                        Log.d("SetupWifiConnect", "networkId:" + networkId);
                        // An id of -1 is not passed on; enableNetwork with true as the second
                        // argument also disables the other configured networks.
                        if (networkId != -1) {
                            activity.wifiManager.enableNetwork(networkId, true);
                        }
                    } else {
                        Log.d("SetupWifiConnect", "castName:" + activity.displayName);
                        // The device's own network is joined as an open network named displayName,
                        // with no password.
                        activity.wifiConnector.connect(activity.displayName, null, "OPEN");
                    }
                    // The reconnect tip is shown in both branches.
                    activity.tipView.setText(R.string.reconnect_alert);
                }
                break;
                
            case 5: // connect to the cast's open network again
                activity.connectStep = 3;
                // Like the fallback in case 3, but this one arms message 4, so a missing result
                // ends on the fail screen.
                activity.wifiConnector.connect(activity.displayName, null, "OPEN");
                activity.mHandler.sendEmptyMessageDelayed(4, 30*1000);//30s超时
                break;
                
            case 9: // a route was reported
                String deviceId = (String) msg.obj;
                // Only a route whose friendly name equals displayName counts; a null or different
                // name is ignored, so other devices found during discovery do not end the search.
                if(deviceId != null && deviceId.equals(activity.displayName)) {
                    Log.d("SetupWifiConnect", "add device:" + deviceId);
                    // The second pass (8) and the final timeout (7) are removed before success, so
                    // neither fires after the result screen opens.
                    activity.mHandler.removeMessages(7);
                    activity.mHandler.removeMessages(8);
                    activity.mHandler.sendEmptyMessage(6);
                }
                break;
                
            case 6: // the configured cast was found
                i.putExtra("connect_status", "success");
                i.putExtra("cast_name", activity.displayName);
                i.putExtra("cast_ap_name", activity.apName);
                i.putExtra("cast_ap_mac", activity.castDevice.getMacAddress());
                i.setClass(activity, SetupSuccessActivity.class);
                activity.startActivity(i);
                activity.finish();
                break;
                
            case 7: // cast config timeout
                // Reached when the second discovery pass also found no matching route within 30
                // seconds.
                Log.d("SetupWifiConnect", "------MESSAGE_RESEARCH----------"+activity.mediaRouter.getRoutes());
                Log.d("SetupWifiConnect", "------MESSAGE_CAST_CONFIG_TIMEOUT----------");
                i.putExtra("cast_name", activity.displayName);
                i.putExtra("connect_status", "fail");
                i.setClass(activity, SetupSuccessActivity.class);
                activity.startActivity(i);
                activity.finish();
                break;

            case 8: // search for the cast once more
                Log.d("SetupWifiConnect", "------MESSAGE_CONNECT_SUCCESS----------"+activity.mediaRouter.getRoutes());
                Log.d("SetupWifiConnect", "------MESSAGE_RESEARCH----------");
                // The second discovery pass; its own 30-second timer leads to message 7 and the
                // fail screen.
                activity.startRouteDiscovery();
                activity.mHandler.sendEmptyMessageDelayed(7, 30*1000);//30s超时
                break;
                
            case 1: // connected: search for the cast
                Log.d("SetupWifiConnect", "------MESSAGE_CONNECT_SUCCESS----------");
                // The first pass waits 30 seconds and then message 8 retries, so a cast has about
                // 60 seconds to appear before message 7 reports failure.
                activity.startRouteDiscovery();
                activity.mHandler.sendEmptyMessageDelayed(8, 30*1000);//30s超时
                break;

            default:
                break;
        }
    }
}
