/*
 * Wi-Fi step of the cast device setup wizard. It lists scanned 2.4 GHz networks in a spinner, or
 * lets the user type an SSID and pick a security type. It collects a password and fills a
 * WifiParam, which goes to SetupWifiConnectActivity once a confirm dialog is accepted. Listener
 * classes built in init share state through package-visible fields such as selectedScan,
 * selectedSecurity and manualSsid. The list position and per-BSSID passwords are kept in the
 * WIFI_STATUS preferences across pauses. The password, position and a pending-dialog flag survive
 * recreation through saved instance state.
 */
package tv.dorvafen.client.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.dorvafen.client.R;
import tv.dorvafen.client.adapter.WifiListAdapter;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.MultiValueMap;
import tv.dorvafen.settings.utils.WifiHelper;
import tv.dorvafen.settings.utils.WifiParam;
import tv.dorvafen.settings.utils.WifiUtils;

/**
 * Activity displayed for users to setup wifi
 */
public class SetupWifiActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    WifiManager wifiManager;
    CustomDialog setupDialog;
    WifiHelper wifiConnector;
    private Spinner wifiSpinner;
    private TextView ssidTitle;
    private EditText ssidInput;
    List<ScanResult> scanResults;
    /**
     * Spinner index of the chosen network, written to preferences in onPause and to saved state,
     * and read back in onCreate.
     */
    int selectedPosition = 0;
    /**
     * Number of listed networks; stays at 1 when the scan returns nothing.
     */
    int scanCount = 1;
    boolean selectingWifi = false;
    EditText passwordInput;
    private CastDevice castDevice;
    InputMethodManager imm;
    ScanResult selectedScan;
    String selectedSecurity;
    Button setNetworkButton;
    private TextView macView;
    TextView passwordTitle;
    /**
     * Saved as "dilog" so that a recreated activity replays submitWifiSettings.
     */
    boolean dialogShown = false;
    CheckBox showPasswordBox;
    private ScrollView scrollView;

    private ActionBar actionBar;

    private String changeName;

    WifiListAdapter wifiListAdapter;

    private View.OnTouchListener scrollTouchListener = new HideKeyboardTouchListener(this);

    List<String> securityTypes;
    Spinner securitySpinner;
    /**
     * True when the user types the SSID instead of picking a scanned network; it decides which
     * branch submitWifiSettings takes.
     */
    boolean manualSsid;
    private TextView securityTitle;
    private String hostAddress;
    /**
     * A value of -1 means no usable device in submitWifiSettings.
     */
    private int port;
    private WifiParam wifiParam;
    /**
     * Last dialog built by createDialog, which returns it, so an unknown type returns the previous
     * dialog or null.
     */
    private CustomDialog activeDialog;
    private CustomDialog changeWifiDialog;
    private CustomDialog retryDialog;

    /**
     * Builds one of three dialogs by type and stores it in activeDialog. Type 0 uses the
     * turn-on-Wi-Fi texts with SetupWifiOpenWifiListener. Type 1 uses the change-Wi-Fi texts, with
     * SetupWifiScanRetryListener on confirm and SetupWifiDismissListener on cancel. Type 2 formats
     * the device and network names into a try-again message, so castDevice and wifiParam must
     * already be set by init.
     */
    final CustomDialog createDialog(int dialogType, Context context) {
       switch (dialogType) {
           case 0:
               activeDialog = CustomDialog.createSimpleDialog(this);
               activeDialog.setTitle(getResources().getString(R.string.turn_on_wifi_title));
               activeDialog.setMessage(getResources().getString(R.string.turn_on_wifi_msg));
               activeDialog.setPositiveButton(getResources().getString(R.string.ok_button), new SetupWifiOpenWifiListener(this))
                           .setNegativeButton(getResources().getString(R.string.cancel_button), null);
               break;
           case 1:
               activeDialog = CustomDialog.createWhiteDialog(this);
               activeDialog.setTitle(getResources().getString(R.string.change_wifi_title));
               activeDialog.setMessage(getResources().getString(R.string.change_wifi_summer));
               activeDialog.setPositiveButton(getResources().getString(R.string.ok_button), new SetupWifiScanRetryListener(this))
                           .setNegativeButton(getResources().getString(R.string.cancel_button), new SetupWifiDismissListener(this));
               break;
           case 2:
               String wifiValue = String.format(
                       context.getResources().getString(R.string.setup_try_again_value),
                       castDevice.getFriendlyName(), wifiParam.getWifiName());
               activeDialog = CustomDialog.createSimpleDialog(this);
               activeDialog.setTitle(getResources().getString(R.string.setup_try_again_title));
               activeDialog.setMessage(wifiValue);
               activeDialog.setPositiveButton(getResources().getString(R.string.try_again_button), new SetupWifiConfirmListener(this))
                           .setNegativeButton(getResources().getString(R.string.cancel_button), null);
               break;
       }
       return activeDialog;
    }

    /**
     * Shows or hides the manual SSID and security fields together; init starts them as View.GONE.
     */
    final void setSecurityVisibility(int visibility) {
        ssidTitle.setVisibility(visibility);
        ssidInput.setVisibility(visibility);

        securityTitle.setVisibility(visibility);
        securitySpinner.setVisibility(visibility);
    }

    /**
     * Compares the first eight characters of the BSSID with each prefix in R.array.devices,
     * ignoring case; for example "AA:BB:CC" matches "aa:bb:cc:12:34:56". A BSSID shorter than
     * eight characters makes substring throw.
     */
    private boolean isSupportedDevice(String bssid) {
        boolean supported = false;
        for (String prefix : getResources().getStringArray(R.array.devices)) {
            if (!bssid.substring(0, 8).equalsIgnoreCase(prefix)) {
                continue;
            }
            supported = true;
            break;
        }
        return supported;
    }

    /**
     * The checks run in the order WEP, PSK, EAP, so capabilities "[WPA2-PSK-CCMP][ESS]" give
     * "WPA/WPA2 PSK". Capabilities with none of the three give "OPEN".
     */
    final String getSecurityType(ScanResult scanResult) {
        if (scanResult.capabilities.contains("WEP")) {
            return "WEP";
        }
        if (scanResult.capabilities.contains("PSK")) {
            return "WPA/WPA2 PSK";
        }
        if (scanResult.capabilities.contains("EAP")) {
            return "802.1x EAP";
        }
        return "OPEN";
    }

    final boolean isWifiOn() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * Builds the spinner list from the last scan results, keeping one entry per SSID and security
     * type. The inner loop skips entries with an empty SSID, ad-hoc [IBSS] entries, frequencies
     * above 2485 MHz (so only the 2.4 GHz band remains), and BSSIDs whose prefix is in
     * R.array.devices. Each remaining entry is then checked against earlier entries with the same
     * SSID.
     */
    final List<ScanResult> scanNetworks() {
        MultiValueMap<String, ScanResult> networksBySsid = new MultiValueMap<String, ScanResult>();
        List<ScanResult> list = new ArrayList<ScanResult>();
        List<ScanResult> wifiResults = wifiManager.getScanResults();
        Iterator<ScanResult> scanResults = wifiResults.iterator();
        boolean dropped;
        ScanResult scanResult;
        while (true) {
            do {
                if (!scanResults.hasNext())
                    return list;

                scanResult = scanResults.next();
                Log.d("SetupWifiActivity", scanResult.SSID + "; " + scanResult.capabilities);
                if (scanResult.SSID == null || scanResult.SSID.length() == 0 || scanResult.capabilities.contains("[IBSS]")
                        || scanResult.frequency > 2485) {
                    continue;
                }

                // A true result keeps the do-while looping, so matching BSSIDs are skipped; only a
                // non-matching one breaks out to the duplicate check.
                if (!isSupportedDevice(scanResult.BSSID)) {
                    break;
                }
            } while (true);
            dropped = false;
            // networksBySsid keeps every entry ever added, even ones later removed from list, so a
            // new entry is compared with all of them. Security here comes from
            // WifiUtils.getSecurityType, not this class's method.
            for (ScanResult compareResult : networksBySsid.getValues(scanResult.SSID)) {
                if (compareResult.SSID.equals(scanResult.SSID) &&
                        WifiUtils.getSecurityType(compareResult).equals(WifiUtils.getSecurityType(scanResult))) {
                    // A new entry that is not stronger, or is stronger but in the same bar level,
                    // is dropped; otherwise the older entry leaves list. Example: "Home" PSK is
                    // seen at -70 dBm, then at -50 dBm. The second is stronger, so if the two map
                    // to different levels the -70 entry is removed and the -50 one is added.
                    if (WifiManager.compareSignalLevel(scanResult.level, compareResult.level) <= 0)
                        dropped = true;
                    else if (WifiUtils.toSignalLevel(scanResult.level) == WifiUtils.toSignalLevel(compareResult.level))
                        dropped = true;
                    else
                        list.remove(compareResult);
                }
            }
            if (!dropped) {
                networksBySsid.addValue(scanResult.SSID, scanResult);
                list.add(scanResult);
            }
        }
    }

	private void init() {

        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        manualSsid = false;
        wifiParam = new WifiParam();
        changeName = getIntent().getStringExtra("change_name");
        castDevice = getIntent().getParcelableExtra("cast_info");
		String title = getResources().getString(R.string.set_up_connect) + castDevice.getFriendlyName();
		setTitle(title);

        // A wifi_info extra replaces the empty WifiParam; when it carries a network name, the
        // retry dialog opens at the end of init.
        if (getIntent().getSerializableExtra("wifi_info") != null) {
            wifiParam = (WifiParam)getIntent().getSerializableExtra("wifi_info");
        }

        // getIpAddress must be non-null here; host and port are checked again before the change
        // dialog is offered.
        hostAddress = castDevice.getIpAddress().getHostAddress();
        port = castDevice.getPort();

		wifiSpinner = (Spinner)findViewById(R.id.wifi_list_spinner);
		passwordInput = (EditText)findViewById(R.id.wifi_pwd_text);
		passwordTitle = (TextView)findViewById(R.id.wifi_pwd_title);
		macView = (TextView)findViewById(R.id.mac_address);

        ssidTitle = (TextView)findViewById(R.id.wifi_ssid_title);
        ssidInput = (EditText)findViewById(R.id.wifi_ssid_text);
        securityTitle = (TextView)findViewById(R.id.wifi_security_title);
        securitySpinner = (Spinner)findViewById(R.id.wifi_security_spinner);

		showPasswordBox = (CheckBox)findViewById(R.id.show_pwd);
		showPasswordBox.setOnCheckedChangeListener(this);

		setNetworkButton = (Button)findViewById(R.id.set_network);

        scrollView = (ScrollView)findViewById(R.id.scroll_view);
        scrollView.setOnTouchListener(scrollTouchListener);

		// The button starts disabled and grey; onCreate enables it when it restores a saved
		// password.
		setNetworkButton.setEnabled(false);
		setNetworkButton.setBackgroundColor(Color.GRAY);
		setNetworkButton.setOnClickListener(this);

		setSecurityVisibility(View.GONE);
		securitySpinner.setEnabled(false);

		String mac = getResources().getString(R.string.cast_mac_address);
		if (castDevice.getMacAddress() != null) {
			String macValue = String.format(mac, castDevice.getMacAddress().toUpperCase());
			macView.setText(macValue);
		}

		// An empty scan leaves selectedScan and selectedSecurity null and scanCount at 1, so in
		// list mode submitWifiSettings only shows a toast.
		scanResults = scanNetworks();

		if (scanResults != null && scanResults.size() != 0) {
			scanCount = scanResults.size();
			selectedScan = scanResults.get(0);
			selectedSecurity = getSecurityType(selectedScan);
		}

		wifiListAdapter = new WifiListAdapter(scanResults, this);
		wifiSpinner.setPrompt("Select Wifi");
		wifiSpinner.setAdapter(wifiListAdapter);

        // Manual entry offers only these three types; EAP, which getSecurityType can return for
        // scanned networks, is not among them.
        securityTypes = new ArrayList<String>();
        securityTypes.add("OPEN");
        securityTypes.add("WEP");
        securityTypes.add("WPA/WPA2 PSK");

        ArrayAdapter<String> securityAdapter = new ArrayAdapter<String>(this,
                                    R.layout.wifi_type_item, R.id.typename, securityTypes);
        securitySpinner.setAdapter(securityAdapter);

		wifiSpinner.setOnTouchListener(new WifiSpinnerTouchListener(this));
		wifiSpinner.setOnItemSelectedListener(new SetupWifiSsidSelectListener(this));
		passwordInput.addTextChangedListener(new SetupWifiPasswordWatcher(this));
        securitySpinner.setOnItemSelectedListener(new SetupWifiTypeSelectListener(this));

        if (wifiParam != null && !TextUtils.isEmpty(wifiParam.getWifiName())) {
            if (retryDialog == null) {
                // The retry dialog is built once and reused on later calls.
                retryDialog = createDialog(2, this);
            }
            retryDialog.show();
        }
	}

	/**
	 * Reads the position that onPause wrote; it must run after init has set the spinner adapter.
	 */
	private void restoreSelectedPosition() {
		SharedPreferences sharedPref = getSharedPreferences("WIFI_STATUS", Context.MODE_PRIVATE);
		int selectedPosition = sharedPref.getInt("position", 0);
		wifiSpinner.setSelection(selectedPosition);
	}

	/**
	 * Preconditions: selectedSecurity is non-null. In list mode without a selectedScan it only
	 * asks for a network.
	 * Manual entry marks the network hidden and clears the BSSID so the device matches by name
	 * only.
	 */
	private void submitWifiSettings() {
        if (!isWifiOn()) {
            wifiManager.setWifiEnabled(true);
        }
        if (manualSsid) {
            String ssid = ssidInput.getText().toString();
            if (TextUtils.isEmpty(ssid)) {
                Toast.makeText(this, getResources().getString(R.string.toast_ssid_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
            wifiParam.setWifiName(ssid);
            wifiParam.setWifiBssid(null);
            wifiParam.setWifiHidden(true);
        } else {
            // an empty scan leaves no network to pick
            if (selectedScan == null) {
                Toast.makeText(this, getResources().getString(R.string.toast_ssid_is_null), Toast.LENGTH_SHORT).show();
                return;
            }
            wifiParam.setWifiName(selectedScan.SSID);
            wifiParam.setWifiBssid(selectedScan.BSSID);
            wifiParam.setWifiHidden(false);
        }

        String pwd = passwordInput.getText().toString();

		// Goes ahead when a password was typed or the security is OPEN in any letter case. For
		// OPEN, a typed password is not stored.
		if ((pwd != null && ! pwd.equals("")) || selectedSecurity.equalsIgnoreCase("open")) {
            wifiParam.setWifiType(selectedSecurity);
            wifiParam.setWifiKey("T4N8");
            wifiParam.setWifiSettingType("wifi");
            if (!selectedSecurity.equalsIgnoreCase("OPEN"))
                wifiParam.setWifiPassword(pwd);
            // A host address and a port other than -1 stand for a chosen device. The change dialog
            // is built once, and its confirm listener carries the flow on.
            if (hostAddress != null && port != -1) {
                if (changeWifiDialog == null) {
                    changeWifiDialog = createDialog(1, this);
                }
                changeWifiDialog.show();
            } else {
                Toast.makeText(this, "Please search devices and choose one", Toast.LENGTH_LONG).show();
            }
		} else {
            Toast.makeText(this, getResources().getString(R.string.toast_pwd_is_null),
                    Toast.LENGTH_SHORT).show();
        }
	}

	/**
	 * Hands the name change, WifiParam and device to SetupWifiConnectActivity, then finishes so
	 * this screen leaves the back stack.
	 */
	final void openConnectScreen() {
        Intent intent = new Intent();
        intent.putExtra("change_name", changeName);
        Bundle bundle = new Bundle();
        bundle.putSerializable("wifi_info", wifiParam);
        intent.putExtra("cast_info", castDevice);
        intent.putExtras(bundle);
        intent.setClass(getApplicationContext(), SetupWifiConnectActivity.class);
        startActivity(intent);
        dialogShown = false;
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
		// Changing the input type moves the cursor, so it is put back at the end of the text
		// below.
		if (showPasswordBox.isChecked()) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

        Editable editable = passwordInput.getText();
        Selection.setSelection(editable, editable.length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_network:
                // dialogShown is set after every press, even when submitWifiSettings stopped at a
                // toast.
                submitWifiSettings();
                dialogShown = true;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_up_wifi_activity);

        wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        wifiConnector = new WifiHelper(wifiManager);

        // init must run first, since it sets the spinner and scan list that
        // restoreSelectedPosition and the saved-state code use.
        init();
        restoreSelectedPosition();

        if (savedInstanceState != null) {
            String password = savedInstanceState.getString("password", "");
            // A saved password is restored only into an empty field, and then the set-network
            // button is enabled with its normal background.
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                passwordInput.setText(password);
                passwordInput.setSelectAllOnFocus(true);
                setNetworkButton.setEnabled(true);
                setNetworkButton.setBackgroundResource(R.drawable.set_up_btn);
            }
            // The keys "posion" and "dilog" must match the spelling used in onSaveInstanceState.
            selectedPosition = savedInstanceState.getInt("posion", 0);
            // the scan list may have changed since the state was saved
            if (scanResults != null && selectedPosition < scanResults.size()) {
                selectedScan = scanResults.get(selectedPosition);
                selectedSecurity = getSecurityType(selectedScan);
            }
            // Replays the submission when the button had been pressed before recreation, which can
            // show the change dialog again.
            if (savedInstanceState.getBoolean("dilog", false)) {
                submitWifiSettings();
            }
        }
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens SetupNameActivity with changeName as cast_name, which that screen shows
        // instead of the friendly name when it is non-empty.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("cast_name", changeName);
            intent.putExtra("cast_info", castDevice);
            intent.setClass(this, SetupNameActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The Up button only finishes; unlike back, it does not reopen the name screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onDestroy() {
        // dialogs still showing would leak the finished activity's window
        if (changeWifiDialog != null) {
            changeWifiDialog.dismiss();
        }
        if (retryDialog != null) {
            retryDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the typed password under the selected network's BSSID, along with the list
        // position; commit writes synchronously.
        SharedPreferences sharedPref = getSharedPreferences("WIFI_STATUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (selectedScan != null) {
            String password = passwordInput.getText().toString();
            String bssid = selectedScan.BSSID;
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(bssid)) {
                editor.putString(bssid, password);
            }
        }
        editor.putInt("position", selectedPosition);
        editor.commit();
    }

    @Override
	protected void onSaveInstanceState(Bundle bundle) {
		bundle.putString("password", passwordInput.getText().toString());
		bundle.putInt("posion", selectedPosition);
		bundle.putBoolean("isSelectWifi", selectingWifi);
		if (dialogShown) {
			bundle.putBoolean("dilog", true);
		}
		super.onSaveInstanceState(bundle);
	}
}
