/*
 * Lists cast devices reachable from this phone and lets the user open one for setup. On each
 * resume the list is refilled from the media router's Flint routes, and a scan runnable is posted.
 * scanWifiDevices turns known access points into devices and sends them as handler messages while
 * the refresh animation runs. Lifecycle order matters: onStart registers the Wi-Fi receiver that
 * onStop unregisters, onResume adds the router callback and scan that onPause removes, and
 * onResume initialises the SMB helper that onPause releases when finishing. Selecting a row opens
 * FoundCastActivity for access-point devices and SetupConnectActivity for the rest.
 */
package tv.dorvafen.client.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symetra.libs.upgrade.UpgradeManager;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import tv.dorvafen.flint.FlintRouteProvider;
import tv.dorvafen.client.R;
import tv.dorvafen.client.adapter.CastListAdapter;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.client.service.PlayFileService;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.flint.FlintUtils;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.FileServer;
import tv.dorvafen.settings.utils.FormatUtils;
import tv.dorvafen.settings.utils.SmbHelper;
import tv.dorvafen.settings.utils.WifiHelper;
import tv.dorvafen.settings.utils.WifiUtils;

@SuppressLint({"NewApi", "HandlerLeak"})
public class CastListActivity extends Activity implements AdapterView.OnItemClickListener {
    private ConnectivityManager connectivityManager;
    // Backing list shared with the adapter; each change is followed by notifyDataSetChanged so the
    // ListView reflects it.
    ArrayList<CastDevice> deviceList;
    CastListAdapter adapter;
    WifiManager wifiManager;
    WifiHelper wifiHelper;
    LinearLayout listLayout;
    LinearLayout emptyLayout;
    private TextView statusText;
    TextView noCastText;
    private ListView castListView;
    private Button tryAgainButton;
    private Button moreAppsButton;
    private Button localFilesButton;

    // Used for WiFi
    WifiInfo wifiInfo;
    // apName and apMac name the one access point to leave out of scan results; they come from the
    // cast_ap_name and cast_ap_mac extras in onNewIntent and are sent again when refresh
    // relaunches this screen.
    String apName;
    String apMac;
    String castName;

    private CustomDialog wifiDialog;

    private LinearLayout actionView;
    Handler mHandler;

    // Counts refresh presses: at 0 the next press scans, at 1 it shows the repeated-search dialog
    // instead and resets to 0.
    private int mSearchCount = 0;
    // Reset to 0 each time a scan is posted from refresh or resume.
    int scanCount = 0;
    private UpgradeManager apkUpdater;

    // Network ID of the Wi-Fi connection at startup, -1 when there was none; onDestroy uses it to
    // reconnect.
    private int originalNetworkId = -1;
    int currentNetworkId = -1;
    boolean scanning = false;
    /** Wi-Fi is being turned back on: the network it left is enabled again once it is on. */
    boolean reopenPending;
    /** A scan round in progress, which a rescan or retry cancels (nothing sets one yet). */
    ScanRunnable scanTask;

    private MediaRouter mediaRouter;
    private MediaRouteSelector routeRequest;
    private MediaRouteCallback routeCallback;

    // Set by the first onPause; onResume shows the Wi-Fi dialog only once this is true, so not on
    // first launch.
    private boolean paused = false;
    boolean wifiReceiverRegistered = false;
    private SmbHelper smbHelper;
    private Intent playServiceIntent;

    static {
        // Runs once when the class is loaded, before any instance exists; if the library is
        // missing, UnsatisfiedLinkError is thrown and the class cannot load.
        System.loadLibrary("smbclient");
    }

    /**
     * create Dialog for wifi
     *
     * @param type
     *            0: prompt to turn on wifi 1: prompt shown after a repeated search
     */
    private CustomDialog createWifiDialog(int type, Context mContext) {
        CustomDialog dialog = CustomDialog.createSimpleDialog(mContext);
        // Type 0 has a title, message and OK/cancel buttons; type 1 reuses the turn-on title with
        // no message and a no-thanks button; any other type returns the bare dialog with nothing
        // set.
        switch (type) {
            case 0:
                String turnOnTitle = getResources().getString(
                        R.string.turn_on_wifi_title);
                dialog.setTitle(turnOnTitle);
                String turnOnMessage = getResources().getString(
                        R.string.turn_on_wifi_msg);
                dialog.setMessage(turnOnMessage);
                String okBtnText = getResources().getString(R.string.ok_button);
                dialog.setPositiveButton(okBtnText, new WifiEnableDialogListener(this,
                        mContext));
                String btnCancelTxt = getResources().getString(
                        R.string.cancel_button);
                dialog.setNegativeButton(btnCancelTxt, new WifiUnavailableDialogListener(this,
                        mContext));
                break;
            case 1:
                String turnOffTitle = getResources().getString(
                        R.string.turn_on_wifi_title);
                dialog.setTitle(turnOffTitle);
                String okBtnTxt = getResources().getString(R.string.ok_button);
                dialog.setPositiveButton(okBtnTxt, new WifiReopenDialogListener(this,
                        mContext));
                String cancelBtnTxt = getResources().getString(
                        R.string.button_no_thanks);
                dialog.setNegativeButton(cancelBtnTxt, new ScanRetryDialogListener(this));
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * find out if the device is in list @return true, if the device is in the
     * list. @return false, if the device is not in the list.
     */
    final boolean containsDevice(CastDevice targetObj) {
        boolean result = false;
        String apNameStr = targetObj.getFriendlyName();
        String apIpStr = targetObj.getIpAddressString();
        // Linear scan that needs both friendly name and IP string to match. Devices built in
        // scanWifiDevices all carry WifiUtils.apAddress, so among them only the SSID tells entries
        // apart.
        for (int index = 0; index < deviceList.size(); index++) {
            if (deviceList.get(index).getFriendlyName().equals(apNameStr)
                    && deviceList.get(index).getIpAddressString()
                            .equals(apIpStr)) {
                result = true;
                break;
            }
        }
        return result;
    }

    final void showStatus(int connectionStatus, String ssid) {
        // Quotes are stripped only from a non-null SSID; status 0 ignores the SSID, so onResume
        // passes null there.
        if (ssid != null) {
            ssid = wifiHelper.stripQuotes(ssid); // strip off quotes
        }
        // Codes other than 0, 1 or 2 leave the current text unchanged.
        switch (connectionStatus) {
            case 0:
                statusText.setText(R.string.no_wifi_connection);
                break;
            case 1:
                String format1 = getResources().getString(
                        R.string.connecting_wifi);
                statusText.setText(String.format(format1, ssid));
                break;
            case 2:
                String format2 = getResources().getString(R.string.cast_on);
                statusText.setText(String.format(format2, ssid));
                break;
            default:
                break;
        }
    }

    private void initApkUpdater() {
        apkUpdater = UpgradeManager.getInstance(this);
        // getInstance may yield null, and then no listener, path or update check is set up.
        if (apkUpdater != null) {

            apkUpdater.setUpdateListener(new CastListUpdateParser(this));

            // If building the path throws, the exception is printed and setApkPath is skipped, but
            // auto-install is still disabled and the check still runs.
            try {
                File downloadPath = new File(this.getExternalCacheDir(),
                        "upgrade/MFLinkClient.apk");
                apkUpdater.setApkPath(downloadPath.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            apkUpdater.setAutoInstall(false);
            apkUpdater.checkUpdate(this);

        }

    }

    final void startRefreshAnimation() {
        // Clearing refreshing lets scanWifiDevices post found devices again; refreshMenuItem must
        // already be set, which onCreatePanelMenu does.
        refreshing = false;
        ImageView imageView = (ImageView) actionView
                .findViewById(R.id.action_view_image);
        imageView.setImageResource(R.drawable.ic_menu_refresh);
        refreshMenuItem.setActionView(actionView);
        Animation rotation = AnimationUtils.loadAnimation(this,
                R.anim.refresh);
        rotation.setRepeatMode(Animation.RESTART);
        // Repeats with no end until stopRefreshAnimation clears it.
        rotation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotation);
    }

    final void refreshList() {
        adapter.notifyDataSetChanged();
    }

    final void clearList() {
        deviceList.clear();
        adapter.notifyDataSetChanged();
    }

    final void cancelScan() {
        // Drops any queued run of scanTask from the handler before forgetting it.
        mHandler.removeCallbacks(scanTask);
        scanTask = null;
    }

    final void stopRefreshAnimation() {
        if (refreshMenuItem != null) {
            // refreshing is set before anything else, so scanWifiDevices stops posting devices
            // even when no action view is attached.
            refreshing = true;
            View view = refreshMenuItem.getActionView();
            if (view != null) {
                view.clearAnimation();
                refreshMenuItem.setActionView(null);
            }
        }
    }

    final void scanWifiDevices() {
        // Every device found here shares one address, WifiUtils.apAddress; port 8881 is only
        // logged.
        InetSocketAddress inetSocketAddress = new InetSocketAddress(
                WifiUtils.apAddress, 8881);
        Inet4Address inetAddress = (Inet4Address) inetSocketAddress.getAddress();
        int port = inetSocketAddress.getPort();
        Log.d("CastListActivity", "inet4Address:" + inetAddress + ":" + port);

        // getScanResults returns the results of the last completed system scan, so this only sees
        // what that scan collected.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                // Results without an SSID are skipped, since the SSID becomes the device's
                // friendly name.
                if (scanResult.SSID == null || scanResult.SSID.length() == 0) {
                    continue;
                }

                Log.d("CastListActivity", scanResult.SSID + ":"
                        + scanResult.BSSID);

                String deviceId = scanResult.BSSID;
                // Keeps known BSSIDs except the one result that matches both apMac and apName;
                // while either of them is null, no known result is excluded.
                if (WifiUtils.isKnownDevice(scanResult.BSSID)
                        && (!deviceId.equals(apMac) || !scanResult.SSID
                                .equals(apName))) {
                    // keyCode joins the last two BSSID octets; for example aa:bb:cc:dd:ee:ff gives
                    // eeff.
                    String[] parts = scanResult.BSSID.split(":");
                    String keyCode = parts[parts.length - 2]
                            + parts[parts.length - 1];
                    // 如果发现未添加过的模组，发现动作！
                    CastDevice castDevice = new CastDevice(inetAddress);
                    castDevice.setDeviceId(deviceId);
                    castDevice.setFriendlyName(scanResult.SSID);
                    castDevice.setMacAddress(deviceId);
                    castDevice.setKeyCode(keyCode);
                    castDevice.setLanguage("en-US");
                    castDevice.setTimezone(TimeZone.getDefault().getID());
                    castDevice.setAp(true);
                    if (!containsDevice(castDevice)) {
                        Log.d("CastListActivity", "add device:"
                                + castDevice.getFriendlyName() + ":"
                                + castDevice.getMacAddress());
                        // Posts only while the refresh animation runs. The device travels to
                        // mHandler as message 0, and nothing is added to deviceList here.
                        if (!refreshing) {
                            Message msg = new Message();
                            msg.obj = castDevice;
                            msg.what = 0;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }
        }
    }

    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String pkName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcInfo : appProcesses) {
                // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so only a foreground process
                // of this package counts; a null process list yields false.
                if (appProcInfo.processName.equals(pkName)
                        && appProcInfo.importance == 100) {
                    return true;
                }
            }
        }

        return false;
    }

    MenuItem refreshMenuItem;

    /*
     * init the page view resources.
     */
    @SuppressLint("InflateParams")
    private void init() {
        // Registers the Flint provider so mediaRouter can report the Flint routes that onResume
        // turns into devices.
        mediaRouter = MediaRouter.getInstance(this);
        mediaRouter.addProvider(FlintRouteProvider.getInstance(this));
        routeCallback = new MediaRouteCallback(this);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) this
                .getSystemService(Context.WIFI_SERVICE);
        wifiHelper = new WifiHelper(
                wifiManager);
        wifiInfo = wifiManager.getConnectionInfo();
        // getNetworkId gives -1 when nothing is connected at startup, and onDestroy then skips
        // restoring.
        originalNetworkId = wifiInfo.getNetworkId();
        // get instance of List Layout
        listLayout = (LinearLayout) findViewById(R.id.cast_list_layout);
        // get instance of EmptyList Layout
        emptyLayout = (LinearLayout) findViewById(R.id.cast_list_empty);
        // get instance of cast currentState
        statusText = (TextView) findViewById(R.id.cast_on_wifi_text);
        noCastText = (TextView) findViewById(R.id.no_cast_found_text_view);
        // Set the ListView object
        castListView = (ListView) findViewById(R.id.cast_list_view);
        tryAgainButton = (Button) findViewById(R.id.btn_try_again);
        moreAppsButton = (Button) findViewById(R.id.btn_more_apps);
        moreAppsButton.setVisibility(View.GONE);
        localFilesButton = (Button) findViewById(R.id.btn_local_files);
        // The adapter holds this same list object, so deviceList must be changed in place and
        // never replaced.
        deviceList = new ArrayList<CastDevice>();
        adapter = new CastListAdapter(deviceList,
                this);
        castListView.setAdapter(adapter);
        castListView.setOnItemClickListener(this);
        // Inflated without a parent; startRefreshAnimation installs it as the refresh item's
        // action view.
        actionView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.action_view, null);

        actionView.setOnClickListener(new StopScanClickListener(this));
        // Set the listener to the try again button
        tryAgainButton.setOnClickListener(new RescanClickListener(this));

        moreAppsButton.setOnClickListener(new WebPageClickListener(this));
        localFilesButton.setOnClickListener(new LocalListClickListener(this));
        /* Initialize Handler */
        mHandler = new CastListHandler(this);
    }

    /*
     * on Create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cast_list_activity);
        setTitle(R.string.cast_list_title);
        // init must run first: it sets wifiInfo, which is read just below, and the views and
        // handler that later callbacks use.
        init();
        initApkUpdater();

        // The file server's IP comes from the connection info captured in init, converted from its
        // int form.
        FileServer.wifiIp = FormatUtils.intToIp(wifiInfo.getIpAddress());
        FileServer.setAssetManager(this.getAssets());
        playServiceIntent = new Intent(this, PlayFileService.class);
        // Started here and stopped in onDestroy, so the service lasts as long as this activity.
        startService(playServiceIntent);
        if (this.getExternalCacheDir() != null) {
            Log.d("CastListActivity",
                    "getExternalCacheDir is null, smb confghome will be none.");
            // SmbHelper.smbUrl is set only when an external cache directory exists; otherwise it
            // keeps its previous value.
            SmbHelper.smbUrl = this.getExternalCacheDir().getAbsolutePath();
        }
        smbHelper = new SmbHelper();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        Log.d("CastListActivity", "onCreatePanelMenu");
        getMenuInflater().inflate(R.menu.action_bar, menu);
        // The refresh item is taken to be the menu's first entry; the animation starts at once
        // only when Wi-Fi is on.
        this.refreshMenuItem = menu.getItem(0);
        if (wifiManager.isWifiEnabled()) {
            this.startRefreshAnimation();
        }
        return true;
    }

    /*
     * On Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(playServiceIntent);
        // Restores the startup network only when the app has left the foreground and a startup
        // network was recorded.
        if (!isAppInForeground() && originalNetworkId != -1) {

            // Both managers are fetched again here rather than reused from the fields.
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiManager = (WifiManager) this
                    .getSystemService(Context.WIFI_SERVICE);
            NetworkInfo network = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Reconnects when Wi-Fi is disconnected or still joined to a known cast device; true
            // asks enableNetwork to disable the other networks.
            if (!network.isConnected()
                    || WifiUtils.isKnownDevice(wifiManager
                            .getConnectionInfo().getBSSID())) {
                wifiManager.enableNetwork(originalNetworkId, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        CastDevice device = deviceList.get(position);
        Log.d("CastListActivity",
                device.getFriendlyName() + ":" + device.getPort() + "isAP"
                        + device.isAp() + "," + device.getVersion());

        Intent intent = new Intent();
        // The device goes as a Parcelable under cast_info, which FoundCastActivity reads back with
        // getParcelableExtra.
        intent.putExtra("cast_info", deviceList.get(position));
        if (deviceList.get(position).isAp()) {
            intent.setClass(this, FoundCastActivity.class);
        } else {
            intent.setClass(this, SetupConnectActivity.class);
        }
        this.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.castName = intent.getStringExtra("cast_name");
        this.apName = intent.getStringExtra("cast_ap_name");
        this.apMac = intent.getStringExtra("cast_ap_mac");
    }

    /*
     * Start the Actvity
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        switch (itemId) { // when the item selected
            case R.id.refresh:
                // Refresh first starts this activity again with the current AP and cast extras,
                // then decides whether to scan.
                Intent intent = new Intent();
                intent.putExtra("cast_ap_mac", this.apMac);
                intent.putExtra("cast_ap_name", this.apName);
                intent.putExtra("cast_name", this.castName);
                intent.setClass(this.getApplicationContext(),
                        CastListActivity.class);
                this.startActivity(intent);
                Log.d("CastListActivity", "mSearchCount:" + mSearchCount);
                if (wifiManager.isWifiEnabled()) {
                    // Alternates: at mSearchCount 0 the press scans and sets it to 1; the next
                    // press shows dialog type 1 and resets it to 0.
                    if (mSearchCount < 1) {
                        mSearchCount++;
                        // start search animation.
                        this.startRefreshAnimation();
                        scanCount = 0;
                        mHandler.post(scanRunnable);
                    } else {
                        mSearchCount = 0;
                        CustomDialog dialog = this.createWifiDialog(1, this);
                        dialog.show();
                    }
                } else {
                    mSearchCount = 0;
                    // The turn-on dialog is built once and reused, and onResume shows the same
                    // instance.
                    if (wifiDialog == null) {
                        wifiDialog = this.createWifiDialog(0, this);
                    }
                    wifiDialog.show();
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * true while the refresh animation is stopped; scanned devices are then not
     * posted to the handler
     */
    private boolean refreshing = false;

    /*
     * On Pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("CastListActivity", "onPause");
        paused = true;
        // Undoes what onResume set up: the router callback, the pending scan runnable and the
        // animation.
        mediaRouter.removeCallback(routeCallback);

        mHandler.removeCallbacks(scanRunnable);
        this.stopRefreshAnimation();
        // SMB state is released only when finishing; a plain pause keeps it, and onResume calls
        // init again in either case.
        if (this.isFinishing()) {
            smbHelper.deinit();
        }
    }

    /*
     * Clear Device list
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("CastListActivity", "onResume");
        smbHelper.init();
        // The list is rebuilt from scratch on each resume, so devices added earlier by scanning
        // are gone until they are found again.
        deviceList.clear();
        try {
            List<MediaRouter.RouteInfo> routes = mediaRouter.getRoutes();
            for (MediaRouter.RouteInfo route : routes) {
                FlintDevice device = FlintDevice.fromBundle(route.getExtras());
                // Routes without Flint extras are skipped, and so is every route while Wi-Fi is
                // off.
                if (device != null && wifiManager.isWifiEnabled()) {
                    CastDevice castDevice = new CastDevice(
                            device.getIpAddress());
                    castDevice.setDeviceId(device.getDeviceId());
                    castDevice.setFriendlyName(device.getFriendlyName());
                    // A route whose IP equals WifiUtils.apAddress is marked as an access point;
                    // other devices record the current network ID and the unquoted SSID.
                    castDevice.setAp(device.getIpAddress().getHostAddress()
                            .equals(WifiUtils.apAddress));
                    if (!castDevice.isAp()) {
                        wifiInfo = wifiManager.getConnectionInfo();
                        castDevice.setNetworkId(wifiInfo.getNetworkId());
                        castDevice.setNetworkSsid(wifiHelper
                                .stripQuotes(wifiInfo.getSSID()));
                    }
                    deviceList.add(castDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();

        wifiInfo = wifiManager.getConnectionInfo();

        // Uptime in milliseconds gives a new app ID on each resume, so the selector's control
        // category differs every time.
        String appId = ("" + SystemClock.uptimeMillis());
        routeRequest = new MediaRouteSelector.Builder().addControlCategory(FlintUtils.getControlCategory(appId)).build();
        // The active-scan flag makes the router search for routes while this callback stays
        // registered; onPause removes it.
        mediaRouter.addCallback(routeRequest, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

        if (wifiManager.isWifiEnabled()) {
            if (wifiInfo.getSSID() == null || "0x".equals(wifiInfo.getSSID())) {
                // Could not get the SSID for the network!
                Log.d("CastListActivity", "ssid:" + wifiInfo.getSSID());
                showStatus(0, null);
            } else {
                showStatus(2, wifiInfo.getSSID());
            }
            scanCount = 0;
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // The first scan runs 1500 ms after resume.
            mHandler.postDelayed(scanRunnable, 1500);
            // On the first resume the menu may not exist yet; onCreatePanelMenu starts the
            // animation then.
            if (this.refreshMenuItem != null) {
                this.startRefreshAnimation();
            }
        } else {
            // should popel dialog to setup wifi net work
            if (wifiDialog == null) {
                wifiDialog = this.createWifiDialog(0, this);
            }
            // paused is false before the first onPause, so with Wi-Fi off the dialog is not shown
            // on first launch.
            if (paused) {
                wifiDialog.show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // if download apk,stop download.
        if (!apkUpdater.isDownloadFinished()) {
            apkUpdater.cancel();
        }
    }

    /**
     * On start, register the receiver
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CastListActivity", "onStart");
        // Signal strength, network state, Wi-Fi state and scan-result broadcasts all reach
        // wifiReceiver while the activity is started.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * On stop, unregister the receiver
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CastListActivity", "onStop");
        // Message codes 0 to 2 are cleared along with the scan, so queued devices are not handled
        // after stop.
        mHandler.removeCallbacks(scanRunnable);
        unregisterReceiver(this.wifiReceiver);
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
    }

    // process for WIFI connection status changed
    BroadcastReceiver wifiReceiver = new CastListWifiReceiver(this);

    /**
     * Runnable that scans for cast devices over wifi.
     */
    Runnable scanRunnable = new ScanRunnable(this);
}
