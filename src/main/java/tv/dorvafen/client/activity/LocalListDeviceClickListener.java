/*
 * Dialog button callback that connects LocalListActivity to the FlintDevice fixed at construction,
 * so each dialog needs its own listener.
 */
package tv.dorvafen.client.activity;

import android.view.View;

import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DialogClickCallback;

class LocalListDeviceClickListener implements DialogClickCallback {
    final LocalListActivity activity;
    private final FlintDevice device;

    LocalListDeviceClickListener(LocalListActivity activity, FlintDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public boolean onDialogClick(CustomDialog dialog, View view) {
        activity.connectToDevice(this.device);
        // Returns false, as every dialog callback in this package does.
        return false;
    }

}
