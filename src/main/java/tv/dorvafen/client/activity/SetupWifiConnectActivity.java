/*
 * Moves the phone onto the network chosen during setup and then looks for the cast device.
 * onCreate reads the device, the WifiParam and an optional new name from the intent. It starts a
 * Wi-Fi connection when the current SSID differs, then registers a receiver for Wi-Fi and
 * connectivity broadcasts. The receiver, handler, timeout runnable and MediaRouter callback are
 * separate classes that share this activity's package-visible fields, such as connectStep,
 * castDevice and wifiParam. Route discovery uses a fresh control category each time and stops in
 * onPause.
 */
package tv.dorvafen.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import tv.dorvafen.flint.FlintRouteProvider;
import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.flint.FlintUtils;
import tv.dorvafen.settings.utils.JsonMessageBuilder;
import tv.dorvafen.settings.utils.WifiHelper;
import tv.dorvafen.settings.utils.WifiParam;

@SuppressLint("HandlerLeak")
public class SetupWifiConnectActivity extends Activity {

	CastDevice castDevice;

	WifiInfo connectionInfo;
	WifiManager wifiManager;
	WifiHelper wifiConnector;

	// Mediarouter
    MediaRouter mediaRouter;
    private MediaRouteSelector routeSelector;
    private SetupWifiRouteCallback routeCallback;
	String displayName;
	// The hotspot's SSID as the wizard found it; SetupWifiHandler case 0 renames castDevice.
	String apName;

	private String changeName;

    BroadcastReceiver wifiReceiver = new SetupWifiConnectStateReceiver(this);
    /**
     * Reset to 0 by connectToWifi each time a connection attempt starts.
     */
    int connectStep;

	TextView tipView;

    /**
     * Created in registerWifiReceiver; onDestroy uses it, so registration must have run first.
     */
    Handler mHandler;
    Runnable connectTimeout = new SetupWifiConnectRunnable(this);

	JsonMessageBuilder wifiHelper;
	WifiParam wifiParam;

	/**
	 * WifiInfo.getSSID may return the name in quotes, so ssid may be quoted and name not: "\"Home\""
	 * matches "Home". Empty or null on either side never matches.
	 */
	final boolean ssidMatches(String ssid, String name) {
        return !TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(name) && (ssid.equals(name) || ssid.equals("\"" + name + "\""));
    }

	/**
	 * In AP mode the device's friendly name is joined as an open SSID. Otherwise the target is
	 * wifiParam's network, judged against the device's network SSID. In both cases nothing happens
	 * when the phone is already on the matching SSID.
	 */
	private void connectToWifi() {
        connectStep = 0;
        connectionInfo = wifiManager.getConnectionInfo();
        if (castDevice.isAp()) {
            if (connectionInfo == null || !ssidMatches(connectionInfo.getSSID(), castDevice.getFriendlyName()))
                wifiConnector.connect(castDevice.getFriendlyName(), null, "OPEN");
        } else {
            Log.d("SetupWifiConnect", "ssid:" + castDevice.getNetworkId());
            if (connectionInfo == null || !ssidMatches(connectionInfo.getSSID(), castDevice.getNetworkSsid()))
                wifiConnector.connect(wifiParam.getWifiName(), wifiParam.getWifiPassword(), wifiParam.getWifiType());
        }
    }

	/**
	 * Removing first keeps the callback from being registered twice. The uptime string gives each
	 * discovery its own control category.
	 */
	final void startRouteDiscovery() {
        mediaRouter.removeCallback(routeCallback);
        String appId = String.valueOf(SystemClock.uptimeMillis());
        routeSelector = new MediaRouteSelector.Builder().addControlCategory(FlintUtils.getControlCategory(appId)).build();
        mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.RSSI_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.SCAN_RESULTS");
        registerReceiver(wifiReceiver, intentFilter);
        mHandler = new SetupWifiHandler(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_up_connect_activity);

		Log.d("SetupWifiConnect", "onCreate");
        mediaRouter = MediaRouter.getInstance(this);
        mediaRouter.addProvider(FlintRouteProvider.getInstance(this));
        routeCallback = new SetupWifiRouteCallback(this);
		wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		wifiConnector = new WifiHelper(wifiManager);
		wifiHelper = new JsonMessageBuilder(this);
		// wifi_info must be present, because its network name is read below for the tip text.
		wifiParam = (WifiParam)getIntent().getSerializableExtra("wifi_info");

		changeName = getIntent().getStringExtra("change_name");
        castDevice = getIntent().getParcelableExtra("cast_info");
        Log.d("SetupWifiConnect", castDevice.getFriendlyName() + "-->" + changeName);
        // displayName prefers the new name, while apName keeps the friendly name as found.
        if (!TextUtils.isEmpty(changeName)) {
            displayName = changeName;
        } else {
            displayName = castDevice.getFriendlyName();
        }
        apName = castDevice.getFriendlyName();
        String title = getResources().getString(R.string.set_up_connect) + displayName;
        setTitle(title);

		tipView = (TextView)findViewById(R.id.set_up_connect_tip);
		String tipValue = getResources().getText(R.string.connet_to_cast).toString() + wifiParam.getWifiName();
		tipView.setText(tipValue);

		// connect to AP/network according to device information
		connectToWifi();

        // Also creates mHandler, which onDestroy relies on.
        registerWifiReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that onCreate registered, before the handler is cleared.
		unregisterReceiver(wifiReceiver);
		// remove pending messages which might update UI
		mHandler.removeMessages(8);
		mHandler.removeMessages(3);
		mHandler.removeMessages(2);
		mHandler.removeMessages(1);
		mHandler.removeMessages(4);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

	@Override
    protected void onPause() {
        super.onPause();
        // Stops the active-scan callback; startRouteDiscovery must be called again to resume
        // discovery.
        mediaRouter.removeCallback(routeCallback);
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
    protected void onStart() {
		super.onStart();
		Log.d("SetupWifiConnect", "onStart");
	}
}
