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

/**
 * Tapping the connected device opens the player if playing, else resumes play. Tapping any other
 * device connects to it.
 */
class DeviceItemClickListener implements AdapterView.OnItemClickListener{
	
	final LocalListActivity localListActivity;
	
	private final int pickMode;

	DeviceItemClickListener(LocalListActivity localListActivity, int pickMode) {
		this.localListActivity = localListActivity;
		this.pickMode = pickMode;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		localListActivity.deviceDialog.dismiss();
		FlintDevice device = localListActivity.deviceList.get(position);
		if (device != null) {
			if (localListActivity.playerControl.isConnected() && device.equals(localListActivity.playerControl.getConnectedDevice())) {						
				if (localListActivity.playerControl.isPlaying) {
					Intent intent = new Intent();
					intent.setClass(localListActivity.getApplicationContext(), PlayControlActivity.class);
					localListActivity.startActivity(intent);
				} else {
					try {
						if (false) {
							throw (RemoteException) null;
						}
						localListActivity.playerControl.play();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else {
				// With pickMode 1, pickRequested is set before either connect path runs.
				if (pickMode == 1) {
		        	localListActivity.pickRequested = true;
		        }				
				// Fling devices go through startCastConnect. Others first clear isPlaying and
				// connectedDevice, then connect directly.
				if (FlingHelper.isFlingDevice(device)) {
					LocalListActivity.startCastConnect(localListActivity, device);
				} else {
					localListActivity.playerControl.isPlaying = false;
					localListActivity.connectedDevice = null;
					
					boolean result = LocalListActivity.connectDevice(localListActivity, device);
					// On failure the connect dialog, if any, is dismissed and an error is shown.
					// On success that dialog is shown.
					if(!result){		
						if (localListActivity.connectDialog != null) {
							localListActivity.connectDialog.dismiss();
						}
						localListActivity.showMessage(localListActivity.getResources().getString(R.string.application_connect_failed));
					}
					else {
						Log.d("LocalListActivity", "-----Cellphone is already connected:" + device.getFriendlyName() + "-----");
						
						if (localListActivity.connectDialog != null) {
							localListActivity.connectDialog.show();
						}
					}
				}
			}
		} else {
        	Toast.makeText(localListActivity, localListActivity.getResources().
        			getString(R.string.select_nothing), Toast.LENGTH_SHORT).show();
        }
	}

}
