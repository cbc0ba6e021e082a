/*
 * Drives LocalListActivity's device list and its connect-then-play flow from messages. Timeout
 * messages 2 and 4 close the loading dialog and report failure unless connectState is 2, then
 * reset connectState to 0. Device added, removed and cleared messages change the shared devices
 * list under its own lock and toggle flintDevicesItem. An added device can also complete a pending
 * connect when connectState is 1. Once the application connects (517), the pending timeout 4 is
 * cancelled and, if pickRequested is set, the activity's current media starts playing and
 * PlayControlActivity opens.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.settings.utils.FlingHelper;

class LocalListMessageHandler extends Handler {
    final LocalListActivity activity;

    LocalListMessageHandler(LocalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        FlintDevice flintDevice = null;
        switch (msg.what) {
            case 2: // wifi connect timeout
                Log.d("LocalListActivity", "-----MESSAGE_WIFI_CONNECT_TIME_OUT-----mFlintState:" + activity.connectState + "-----");
                // connectState 2 is set when the user backs out of the dialog, so a late timeout
                // shows no error; in both paths the state returns to 0.
                if (activity.connectState != 2) {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }
                    activity.showErrorDialog(activity.getResources().getString(R.string.connect_ap_failed));
                }
                activity.connectState = 0;
                break;
            case 4: // application connect timeout
                // A half-open session is torn down before reporting failure, whether the helper
                // reports itself connected or only holds a connected device.
                if (activity.flingHelper.isConnected() || activity.flingHelper.getConnectedDevice() != null) {
                    activity.flingHelper.disconnect();
                }
                if (activity.connectState != 2) {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }
                    activity.showErrorDialog(activity.getResources().getString(R.string.application_connect_failed));
                }
                activity.connectState = 0;
                break;
            case 512: // device added
                Log.d("LocalListActivity", "-----Cellphone receive the message:FlingHelper.MESSAGE_DEVICE_ADDED-----");
                Log.d("LocalListActivity", "-----mFlintState:" + activity.connectState + "-----");
                // For messages 512, 513, 515 and 516, msg.obj must be a FlintDevice, or the cast
                // throws.
                flintDevice = (FlintDevice) msg.obj;
                synchronized (activity.devices) {
                    int i, len = activity.devices.size();
                    FlintDevice dev;
                    // Searches for a duplicate matching both friendly name and IP address; i
                    // equals len only when none matched. For example, with 3 entries and no match
                    // the loop ends at i = 3 and the device is added.
                    for (i = 0; i < len; i++) {
                        dev = activity.devices.get(i);
                        if (dev != null && dev.getFriendlyName().equals(flintDevice.getFriendlyName())
                                && dev.getIpAddress().equals(flintDevice.getIpAddress())) {
                            break;
                        }
                    }
                    if (i >= len) {
                        // AP devices are inserted at index 0 so they list first; all others are
                        // appended.
                        if (FlingHelper.isApDevice(flintDevice)) {
                            activity.devices.add(0, flintDevice);
                            Log.d("LocalListActivity", "----AP device added name = " + flintDevice.getFriendlyName() + " ip = "
                                    + flintDevice.getIpAddress());
                        } else {
                            activity.devices.add(flintDevice);
                            Log.d("LocalListActivity", "----device added name = " + flintDevice.getFriendlyName() + " ip = "
                                    + flintDevice.getIpAddress());
                        }
                    }
                    // The menu item appears as soon as the list holds at least one device.
                    if (activity.devices != null && activity.devices.size() != 0 && activity.flintDevicesItem != null) {
                        activity.flintDevicesItem.setVisible(true);
                    }
                }
                // State 1 with a chosen castDevice means a connect is waiting. If castDevice is an
                // AP device, the helper is not connected, and the new device is a non-AP device
                // with the same friendly name, the connection goes to this new device.
                if (activity.connectState == 1 && activity.castDevice != null) {
                    if (activity.castDevice.isAp() && !activity.flingHelper.isConnected()
                            && !FlingHelper.isApDevice(flintDevice)
                            && flintDevice.getFriendlyName().equals(activity.castDevice.getFriendlyName())) {
                        Log.d("LocalListActivity", "-----Cellphone is  already connect the devices:" + flintDevice.getFriendlyName()
                                + "-----");
                        // On failure the dialog closes with an error; on success nothing more
                        // happens here and the flow goes on when message 517 arrives.
                        if (!activity.connectCastDevice(flintDevice)) {
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }
                            activity.showErrorDialog(activity.getResources().getString(R.string.application_connect_failed));
                        }
                    }
                }
                break;
            case 513: // device removed
                flintDevice = (FlintDevice) msg.obj;
                synchronized (activity.devices) {
                    // Removes the first entry matching by name and IP. The break right after
                    // remove is required, since continuing a for-each over a list just changed
                    // would throw ConcurrentModificationException.
                    for (FlintDevice dev : activity.devices) {
                        if (dev.getFriendlyName().equals(flintDevice.getFriendlyName())
                                && dev.getIpAddress().equals(flintDevice.getIpAddress())) {
                            activity.devices.remove(dev);
                            Log.w("LocalListActivity", "----device remove = " + dev.getFriendlyName() + " ip = " + dev.getIpAddress());
                            break;
                        }
                    }
                    // Hides the menu item once the last device is gone.
                    if (activity.devices == null || activity.devices.size() == 0) {
                        activity.flintDevicesItem.setVisible(false);
                    }
                }
                break;
            case 514: // clear devices
                synchronized (activity.devices) {
                    activity.devices.clear();
                }
                activity.flintDevicesItem.setVisible(false);
                break;
            case 515: // device selected
                flintDevice = (FlintDevice) msg.obj;
                String msgStr = activity.getResources().getString(R.string.device_selected)
                        + flintDevice.getFriendlyName();
                Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                break;
            case 516: // device unselected
                // Unselecting also resets the cast icon, while selecting (515) only shows a toast.
                activity.setCastIconState(false);
                flintDevice = (FlintDevice) msg.obj;
                msgStr = activity.getResources().getString(R.string.device_unselected) + flintDevice.getFriendlyName();
                Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
                break;
            case 517: // application connected
                // Cancels the application-connect timeout (message 4) so it cannot fire after
                // success.
                activity.mHandler.removeMessages(4);
                activity.setCastIconState(true);
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                // pickRequested marks media chosen before connecting; it is cleared first so the
                // media plays only once per connect.
                if (activity.pickRequested) {
                    activity.pickRequested = false;
                    int ret;
                    // mediaType 4 plays an image from the URL alone, 3 plays audio, and any other
                    // value plays video with name, URL and MIME type.
                    if(activity.flingHelper.mediaType == 4){
                        ret = activity.flingHelper.playImage(activity.currentUrl);
                    }else if(activity.flingHelper.mediaType == 3){
                        ret = activity.flingHelper.playAudio(activity.currentName,activity.currentUrl,activity.currentMime);
                    }else{
                        ret = activity.flingHelper.playVideo(activity.currentName,activity.currentUrl,activity.currentMime);
                    }
                    // A return of 0 counts as success; any other value shows play_failed and only
                    // closes the dialog.
                    if (ret == 0) {
                        activity.flingHelper.autoReconnect = false;
                        activity.flingHelper.mediaName = activity.currentName;
                        activity.flingHelper.showPlayer = false;
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity.getApplicationContext(), PlayControlActivity.class);
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.play_failed),
                                Toast.LENGTH_SHORT).show();
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
