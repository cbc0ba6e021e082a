/*
 * Startup screen that reports the phone's Wi-Fi state and then hands off to LocalListActivity.
 * onCreate runs init first, then checkWifiEnabled, which shows the turn-on-Wi-Fi dialog when Wi-Fi
 * is off. init finds the views, registers an InitWifiReceiver for RSSI, network-state and
 * Wi-Fi-state broadcasts, builds that dialog, and replaces mHandler with a LocalListHandler. The
 * dialog's three listeners work through the package-visible fields dialog, progressBar,
 * wifiManager and mHandler, and any message reaching mHandler opens LocalListActivity.
 */
package tv.dorvafen.client.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.dorvafen.client.R;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.WifiHelper;

public class InitActivity extends Activity {

	private WifiHelper wifiConnector;
	WifiManager wifiManager;
	private WifiInfo wifiInfo;
	TextView statusText;
	/**
	 * This plain Handler is replaced by a LocalListHandler in init. onDestroy removes pending
	 * message 0 from whichever handler is current.
	 */
	Handler mHandler = new Handler();
	ProgressBar progressBar;
	CustomDialog dialog;
	BroadcastReceiver wifiStateReceiver = new InitWifiReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init_activity);

		init();
		checkWifiEnabled();

	}

	// 获得版本号的方法
	private String getVersion() {
		// Returns the package's versionName, or the empty string if the package manager cannot
		// find this package.
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		String version = "";
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			version = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	private void checkWifiEnabled() {
		if (!wifiManager.isWifiEnabled()) {
			progressBar.setVisibility(View.GONE);
			dialog.show();
		}
	}

	/**
	 * The status line has two outcomes. With Wi-Fi on and an SSID that is neither null nor "0x",
	 * find_cast_on is formatted with the SSID passed through wifiConnector.stripQuotes, and the
	 * app version is appended. Every other case shows no_wifi_connection.
	 */
	final synchronized void updateWifiStatus() {
		wifiInfo = wifiManager.getConnectionInfo();
		if (wifiManager.isWifiEnabled()) {
			if (wifiInfo.getSSID() != null && !"0x".equals(wifiInfo.getSSID())) {
				String findTip = String.format(getResources().getString(
						R.string.find_cast_on), wifiConnector
						.stripQuotes(wifiInfo.getSSID()));
				findTip = findTip + " Version: " + getVersion();
				statusText.setText(findTip);
			} else {
				statusText.setText(R.string.no_wifi_connection);
			}
		} else {
			statusText.setText(R.string.no_wifi_connection);
		}
	}

	
	private void init() {		
		statusText = (TextView) findViewById(R.id.find_cast_tip);
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiConnector = new WifiHelper(wifiManager);
		
		// This registration is paired with the unregisterReceiver in onDestroy. Without that, each
		// recreated activity would leave a receiver behind.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver, intentFilter);
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		
		// The dialog is built here but only shown by checkWifiEnabled, which runs after init so
		// that progressBar and dialog already exist.
		dialog = CustomDialog.createSimpleDialog(this);
		dialog.setTitle(getResources().getString(R.string.turn_on_wifi_title));
		dialog.setMessage(getResources().getString(R.string.turn_on_wifi_msg));
		dialog.setPositiveButton(getResources().getString(R.string.ok_button), new WifiEnableClickListener(this));
		dialog.setNegativeButton(getResources().getString(R.string.cancel_button), new WifiSkipClickListener(this));		
		dialog.setOnKeyListener(new WifiDialogKeyListener(this));
		mHandler = new LocalListHandler(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wifiStateReceiver);
		mHandler.removeMessages(0);
	}
	
	
	

}
