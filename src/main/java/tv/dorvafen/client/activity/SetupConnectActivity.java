/*
 * Screen that links the phone to the CastDevice passed in the "cast_info" extra. For a device that
 * is not an access point, connectTask (a ConnectRunnable) runs on a new thread, and castClient
 * events go to DeviceMessageHandler. For an access-point device, the phone joins an open Wi-Fi
 * network named after its friendly name, and message 2 is scheduled on ConnectResultHandler 60
 * seconds later. While this runs, SetupConnectWifiReceiver, registered in init, receives Wi-Fi
 * broadcasts. onDestroy unregisters the receiver, drops connectTask and messages 0 to 2, and
 * disconnects castClient.
 */
package tv.dorvafen.client.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastClient;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.client.client.CastListener;
import tv.dorvafen.settings.utils.JsonMessageBuilder;
import tv.dorvafen.settings.utils.WifiHelper;

public class SetupConnectActivity extends Activity {

	private ActionBar actionBar;

	private TextView tipText;
	WifiHelper wifiConnector;
	WifiManager wifiManager;
	WifiInfo wifiInfo;
	/**
	 * Read from the "cast_info" extra in onCreate. Its friendly name fills the title and tip text,
	 * so a launch without that extra leaves it null and getFriendlyName throws.
	 */
	CastDevice castDevice;
	String castIp;
	boolean connected;
	int castPort;
	CastClient castClient;
	int screenScale = 19;
	JsonMessageBuilder messageBuilder;
	Handler mHandler;
	int usbMode = 0;
	BroadcastReceiver wifiStateReceiver = new SetupConnectWifiReceiver(this);
	CastListener connectListener = new DeviceMessageHandler(this);
	Runnable connectTask = new ConnectRunnable(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_connect_activity);

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.tipText = (TextView) findViewById(R.id.set_up_connect_tip);

		castDevice = ((CastDevice) getIntent().getParcelableExtra("cast_info"));
		setTitle(this.getResources().getString(R.string.set_up_connect)
				+ castDevice.getFriendlyName());
		this.tipText.setText(this.getResources().getString(R.string.connet_to_cast).toString() 
				+ castDevice.getFriendlyName());
		this.castClient = new CastClient(getApplicationContext(), this.connectListener);
		// init must run after castDevice and castClient are set, because it reads castDevice and
		// may start connectTask.
		init();
	}

	// The reported SSID may or may not be wrapped in double quotes
	final boolean isSameSsid(String ssid, String name) {
		return (ssid != null)
				&& (name != null)
				&& ((ssid.equals(name)) || (ssid
						.equals("\"" + name + "\"")));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("SetupConnect", "onDestroy");
		unregisterReceiver(wifiStateReceiver);
		// mHandler is assigned in init, so these removals rely on init having run during onCreate.
		mHandler.removeCallbacks(connectTask);
		mHandler.removeMessages(2);
		mHandler.removeMessages(1);
		mHandler.removeMessages(0);
		castClient.disconnect();
	}

	private void init() {
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		wifiConnector = new WifiHelper(wifiManager);
		messageBuilder = new JsonMessageBuilder(this);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver, intentFilter);
		Log.d("SetupConnect", "start:" + wifiInfo.getSSID());

		mHandler = new ConnectResultHandler(this);

		if (!castDevice.isAp()) {
			new Thread(connectTask).start();
		} else {
			// If the phone is already on the device's network, init returns before connecting, so
			// no message 2 is scheduled.
			if ((this.wifiInfo.getSSID() != null)
					&& (isSameSsid(wifiInfo.getSSID(),
							castDevice.getFriendlyName()))) {
				return;
			}
			Log.d("SetupConnect", "name:" + castDevice.getFriendlyName());
			wifiConnector.connect(castDevice.getFriendlyName(), null, "OPEN");
			// Message 2 fires after 60 seconds unless something removes it first; onDestroy
			// removes it as well.
			mHandler.sendEmptyMessageDelayed(2, 60000);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("SetupConnect", "onStart");
	}
}
