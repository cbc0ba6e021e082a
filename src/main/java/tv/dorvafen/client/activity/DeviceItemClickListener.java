/*
 * Handles a tap on a row in LocalListActivity's device dialog. It dismisses the dialog, looks up
 * the device at that position in deviceDisplay, and checks whether it is the device flingHelper is
 * already connected to. For that connected device, it opens PlayControlActivity while isPlaying is
 * set, or calls play() otherwise. Any other device goes either through the Wi-Fi change dialog or
 * through a direct connection attempt.
 */
package tv.dorvafen.client.activity;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import tv.dorvafen.client.R;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.settings.utils.FlingHelper;

class DeviceItemClickListener implements AdapterView.OnItemClickListener{
	
	final LocalListActivity localListActivity;
	
	/**
	 * A pickMode of 1 sets the activity's pickRequested flag before any new connection starts.
	 */
	private final int pickMode;

	DeviceItemClickListener(LocalListActivity localListActivity, int pickMode) {
		this.localListActivity = localListActivity;
		this.pickMode = pickMode;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		localListActivity.deviceDialog.dismiss();
		FlintDevice device = localListActivity.deviceDisplay.get(position);
		if (device != null) {
			if (localListActivity.flingHelper.isConnected() && device.equals(localListActivity.flingHelper.getConnectedDevice())) {						
				if (localListActivity.flingHelper.isPlaying) {
					Intent intent = new Intent();
					intent.setClass(localListActivity.getApplicationContext(), PlayControlActivity.class);
					localListActivity.startActivity(intent);
				} else {
					try {
						if (false) {
							throw (RemoteException) null;
						}
						localListActivity.flingHelper.play();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else {
				// The pick request is recorded on both branches below, for Wi-Fi-change devices as
				// well as direct connections.
				if (pickMode == 1) {
		        	localListActivity.pickRequested = true;
		        }				
				// Devices accepted by FlingHelper.isFlingDevice go to showChangeWifiDialog. All
				// others are connected directly, after isPlaying and castDevice have been cleared.
				if (FlingHelper.isFlingDevice(device)) {
					localListActivity.showChangeWifiDialog(device);
				} else {
					localListActivity.flingHelper.isPlaying = false;
					localListActivity.castDevice = null;
					
					boolean result = localListActivity.connectCastDevice(device);
					// If connectCastDevice returns false, the loading dialog is hidden and the
					// connect-failed error is shown. On success the loading dialog is shown
					// instead, but only if it exists.
					if(!result){		
						if (localListActivity.loadingDialog != null) {
							localListActivity.loadingDialog.dismiss();
						}
						localListActivity.showErrorDialog(localListActivity.getResources().getString(R.string.application_connect_failed));
					}
					else {
						Log.d("LocalListActivity", "-----Cellphone is already connected:" + device.getFriendlyName() + "-----");
						
						if (localListActivity.loadingDialog != null) {
							localListActivity.loadingDialog.show();
						}
					}
				}
			}
		} else {
        	// A null entry at the tapped position shows the select_nothing toast and nothing else
        	// happens.
        	Toast.makeText(localListActivity, localListActivity.getResources().
        			getString(R.string.select_nothing), Toast.LENGTH_SHORT).show();
        }
	}

}
