/*
 * Shows and edits one cast device's settings, read in init from the "cast_info" parcel and the
 * "screen_scale" and "usb_mode" extras. Tapping a row's title or value calls onClick, which passes
 * a mode number to createDialog. The dialog keeps its views and staged choices in activity fields,
 * and each of its listener objects is given the activity itself. A new Wi-Fi choice becomes a
 * WifiParam through buildWifiParam, and openWifiConnect hands it to SetupWifiConnectActivity.
 * Leaving through the back key or the options menu saves the two checkbox states to WifiInfoStore.
 */
package tv.dorvafen.client.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

import tv.dorvafen.client.R;
import tv.dorvafen.client.adapter.TimezoneListAdapter;
import tv.dorvafen.client.adapter.WifiListAdapter;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.settings.utils.JsonMessageBuilder;
import tv.dorvafen.settings.utils.MultiValueMap;
import tv.dorvafen.settings.utils.WifiHelper;
import tv.dorvafen.settings.utils.WifiParam;
import tv.dorvafen.settings.utils.WifiUtils;

@SuppressLint({ "NewApi", "SimpleDateFormat", "DefaultLocale", "InflateParams","ClickableViewAccessibility" })
public class ChangeCastInfoActivity extends Activity implements View.OnClickListener {

	private ActionBar actionBar;
	private TextView nameTitle;
	TextView nameValue;
	private TextView wifiTitle;
	TextView wifiValue;
	private TextView timeTitle;
	private TextView timeValue;
	private TextView timezoneTitle;
	TextView timezoneValue;
	private TextView languageTitle;
	TextView languageValue;
	private TextView wifiSsidTitle;

	private TextView wifiSecurityTitle;
	private TextView ipAddressValue;
	private TextView macAddressValue;
	private TextView versionValue;
	private TextView buildCodeValue;

	private TextView screenScaleTitle;
	TextView screenScaleValue;

	private TextView usbModeTitle;
	TextView usbModeValue;
	private CheckBox sendDataCheckBox;


	private CheckBox sendSerialCheckBox;
	LayoutInflater inflater;

	private WifiManager wifiManager;
	WifiListAdapter wifiListAdapter;
	// Device whose settings are shown, read from the "cast_info" extra in init. init dereferences
	// it before any null check, so that extra must be present.
	CastDevice castDevice;
	// Filtered list built by scanWifiNetworks that backs the Wi-Fi spinner. selectedWifiIndex
	// indexes into this list.
	List<ScanResult> scanResults;
	int selectedWifiIndex;
	WifiParam wifiParam;
	List<String> securityTypes;
	// USB mode staged by the mode 6 dialog. It is reset to usbMode each time that dialog is built.
	int pendingUsbMode;
	ScanResult selectedScanResult;
	// Security label as returned by securityOf. buildWifiParam sends no password when this equals
	// "OPEN", in any letter case.
	String securityType;
	// When true, buildWifiParam takes the SSID from the typed field rather than from the selected
	// scan result, and sends it with a null BSSID.
	boolean hiddenSsid;
	CheckBox showPasswordCheckBox;

	String castName;
	private EditText wifiSsidInput;
	EditText nameInput;

	EditText wifiPwdInput;
	TextView wifiPwdTitle;
	private Spinner wifiSpinner;
	Spinner securitySpinner;
	// Screen scale in steps of 5 percent, shown as 5 times this value, so 19 reads "95%". The
	// intent extra falls back to the same 19.
	int screenScale = 19;
	// Seek bar maximum. Progress is screenScale minus 10, so the bar covers scale 10 to 20, that
	// is 50% to 100%.
	private final int SCALE_LIMIT = 10;
	// Index into the offset-sorted timezones list. init sets it, and the mode 3 dialog uses it as
	// the initial selection.
	int timezonePosition;
	// Index into languages: 1 for "zh-CN", 2 for "zh-TW", 0 for anything else, as set by
	// selectLanguage.
	int languagePosition;
	String[] languages;

	String language = "English";
	String localeTag = "en-US";
	int wifiCount = 1;
	int pendingTimezonePosition = 0;
	int pendingLanguagePosition = 0;
	// 0 is shown as "ADB" and checks the usb_mode radio button. Any other value is shown as "OTG".
	int usbMode = 0;

	private  TimezoneListAdapter timezoneAdapter;
	// One map per zone, with the keys "id", "name", "gmt" and "offset". The list is sorted by
	// offset, so positions refer to that sorted order.
	List<HashMap<String, Object>> timezones;

	Dialog pendingDialog;
	// Set only when the device's own timezone id is found in the list. Otherwise it stays null.
	HashMap<String, Object> currentTimezone;
	// Zone whose name and GMT label fill timezoneValue. It is the device's zone, else the phone's
	// default zone, else "Asia/Shanghai".
	HashMap<String, Object> selectedTimezone ;

	private Spinner timezoneSpinner;
	// Built on the first tap and reused after that. Its name field is filled only once, so text
	// typed and cancelled stays in it on later openings.
	private Dialog nameDialog;
	private SeekBar dialogScaleBar;
	TextView dialogScaleValue;

	// Returns null and shows a toast if the password fails WifiHelper's check for securityType, if
	// no network is selected, or if the chosen SSID is empty or matches the device's current
	// network. The selected network's values come from fields set by the mode 1 dialog.
	WifiParam buildWifiParam(ScanResult scanResult) {
		String pwd = wifiPwdInput.getText().toString();
		String wifiKey = castDevice.getKeyCode();
		WifiParam param = null;
		if (!wifiConfigHelper.isValidPassword(pwd, securityType)) {
			Toast.makeText(this, getResources().getString(R.string.toast_pwd_invalid),Toast.LENGTH_LONG).show();
		} else {
			param = new WifiParam();
			// This runs before the SSID checks below, so the phone's Wi-Fi can be switched on even
			// when null is then returned.
			if (!isWifiOn()) {
				wifiManager.setWifiEnabled(true);
			}
			String ssid;
			if (hiddenSsid) {
				ssid = wifiSsidInput.getText().toString();
				// isSameSsid also accepts the quoted form, so typing the current network name with
				// or without quotes is rejected.
				if (TextUtils.isEmpty(ssid) || isSameSsid(ssid, castDevice.getNetworkSsid())) {
					Toast.makeText(this, getResources().getString(R.string.toast_network_is_same), Toast.LENGTH_SHORT).show();
					return null;
				}
				param.setWifiName(ssid);
				param.setWifiBssid(null);
				param.setWifiHidden(true);
			} else {
				// The dialog preselects the scan result matching the device's current SSID.
				// Pressing OK without picking another network therefore ends here.
				if (selectedScanResult == null ||  isSameSsid(selectedScanResult.SSID, castDevice.getNetworkSsid())) {
					Toast.makeText(this, getResources().getString(R.string.toast_network_is_same), Toast.LENGTH_SHORT).show();
					return null;
				}
				param.setWifiName(selectedScanResult.SSID);
				param.setWifiBssid(selectedScanResult.BSSID);
				param.setWifiHidden(false);
			}

			param.setWifiType(securityType);
			// The key comes from the device's key code, not from anything the user typed.
			param.setWifiKey(wifiKey);
			param.setWifiSettingType("wifi");
			if (!securityType.equalsIgnoreCase("OPEN")){
				param.setWifiPassword(pwd);
			}
		}

		return param;
	}

	// Appends one map to timezones. The GMT label uses the zone's offset at timeInMillis, so
	// daylight saving in effect at that instant is included.
	private static void addTimezone(List<HashMap<String, Object>> timezones, 
			String timeZoneId, String displayName, long timeInMillis) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("id", timeZoneId);
		map.put("name", displayName);

		TimeZone tz = TimeZone.getTimeZone(timeZoneId);
		// Milliseconds east of UTC, negative to the west. The sign is written separately and the
		// rest is computed from the absolute value p.
		int offset = tz.getOffset(timeInMillis);
		int p = Math.abs(offset);
		StringBuilder name = new StringBuilder();
		name.append("GMT");

		if (offset < 0) {
			name.append('-');
		} else {
			name.append('+');
		}

		// Whole hours without padding. For example, offset 19800000 gives 5 and then minutes 30,
		// producing "GMT+5:30", while -16200000 gives "GMT-4:30".
		name.append(p / (60 * 60 * 1000));
		name.append(':');

		int min = p / 60000;
		min %= 60;

		// Only the minutes are padded, so an offset of 0 yields "GMT+0:00".
		if (min < 10) {
			name.append('0');
		}
		name.append(min);
		Log.d("ChangeCastInfo", "id" +":"+ timeZoneId+ "name"   +":"+ name.toString()+
				"displayName" +":"+ displayName);

		map.put("gmt", name.toString());
		map.put("offset", offset);

		timezones.add(map);
	}

	private WifiHelper wifiConfigHelper;
	JsonMessageBuilder castCommandHelper;

	// Modes 0 to 7 each build one dialog: name, Wi-Fi list, Wi-Fi change confirmation, timezone,
	// language, screen scale, USB mode and time. Any other mode gives an empty dialog. Building a
	// dialog also assigns the view fields and staged values that its listeners and helpers such as
	// setWifiFieldsVisibility rely on.
	final Dialog createDialog(int mode, LayoutInflater inflater, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View contentView;

		switch (mode) {
		case 0:
			contentView = inflater.inflate(R.layout.set_name_dialog, null); // 修改名字布局

			nameInput = (EditText) contentView.findViewById(R.id.dialog_netcast_name);
			nameInput.setText(castName);
			// The watcher gets 32, the field and the activity.
			nameInput.addTextChangedListener(new MaxLengthWatcher(this, 32, nameInput, this));
			builder.setTitle(R.string.dialog_netcast_name); // 修改名字标题
			builder.setView(contentView);
			builder.setPositiveButton(R.string.ok_button,
					new NameSaveDialogListener(this)).setNegativeButton(R.string.cancel_button, new NameCancelDialogListener(this));
			break;

			//////////////////////////////////////////////////change wifi param /////////////////////////////////

		case 1:
			contentView = inflater.inflate(R.layout.set_wifi_dialog, null);
			wifiSpinner = (Spinner) contentView.findViewById(R.id.dialog_wifi_list_spinner); 
			wifiPwdInput = (EditText) contentView.findViewById(R.id.dialog_wifi_pwd_text); 
			wifiPwdTitle = (TextView) contentView.findViewById(R.id.dialog_wifi_pwd_title); 
			showPasswordCheckBox = (CheckBox) contentView.findViewById(R.id.dialog_show_pwd); 

			wifiSsidTitle = (TextView) contentView.findViewById(R.id.dialog_wifi_ssid_title);
			wifiSsidInput = (EditText) contentView.findViewById(R.id.dialog_wifi_ssid_text); 
			wifiSecurityTitle = (TextView) contentView.findViewById(R.id.dialog_wifi_security_title); 
			securitySpinner = (Spinner) contentView.findViewById(R.id.dialog_wifi_security_spinner); 

			// This must follow the findViewById calls above, because it dereferences those four
			// fields. The hidden-network fields start hidden.
			setWifiFieldsVisibility(View.GONE);
			scanResults = scanWifiNetworks();
			// scanWifiNetworks always returns a list, even an empty one, so size() is safe here.
			wifiCount = scanResults.size();
			wifiListAdapter = 
					new WifiListAdapter(scanResults, context);
			wifiSpinner.setAdapter(wifiListAdapter); 

			// If no scan result matches the cast's current SSID, selectedWifiIndex keeps its
			// earlier value, which starts at 0, or is 0 again when the new scan is shorter.
			if (scanResults != null && scanResults.size() != 0) {
				if (selectedWifiIndex >= scanResults.size()) {
					selectedWifiIndex = 0;
				}
				for (int i = 0; i < scanResults.size(); i++) {
					// The match is against the SSID text shown in wifiValue, which init sets from
					// the device's current network.
					if (scanResults.get(i).SSID
							.equals(wifiValue.getText()
									.toString())) {
						selectedWifiIndex = i;
						break;
					}
				}
				// This seeds the selection and its security type before the user touches the
				// spinner, so OK works on the preselected entry.
				selectedScanResult = scanResults.get(selectedWifiIndex);
				securityType = securityOf(selectedScanResult);
				wifiSpinner.setSelection(selectedWifiIndex);		
			}
			securityTypes =  new ArrayList<String>();
			securityTypes.add("OPEN");
			securityTypes.add("WEP");
			securityTypes.add("WPA/WPA2 PSK");

			ArrayAdapter<String>securityAdapter = 
					new ArrayAdapter<String>(ChangeCastInfoActivity.this,
							R.layout.wifi_type_item, R.id.typename, securityTypes);
			// The spinner starts disabled, so the user cannot pick a type until something enables
			// it again.
			securitySpinner.setEnabled(false);
			securitySpinner.setAdapter(securityAdapter);


			// The listeners are attached only after the adapters and all dialog fields are set,
			// since those listeners are handed the activity that owns them.
			setWifiListeners();

			builder.setTitle(R.string.dialog_netcast_wifi);
			builder.setView(contentView);
			builder.setPositiveButton(R.string.ok_button, new ConnectDialogListener(this));
			builder.setNegativeButton(R.string.cancel_button, null);
			break;

		case 2:
			builder.setTitle(R.string.change_wifi_title);
			builder.setMessage(R.string.change_wifi_summer);
			builder.setPositiveButton(R.string.ok_button, new ChangeWifiConfirmListener(this));
			builder.setNegativeButton(R.string.cancel_button, null);
			break;

		case 3:	// 更改时区
			contentView = inflater.inflate(R.layout.set_timezone_dialog, null);
			timezoneSpinner = (Spinner) contentView.findViewById(R.id.dialog_timezone_spinner);
			// init already loads the list, so it is rebuilt and re-sorted here only if it has
			// become empty.
			if(timezones.isEmpty()) {
				timezones = loadTimezones(context);
				TimezoneOffsetComparator comparator = new TimezoneOffsetComparator("offset");
				Collections.sort(timezones, comparator);
			}
			
			timezoneAdapter = new TimezoneListAdapter(timezones, context);
			timezoneSpinner.setAdapter(timezoneAdapter);

			// The position computed in init, pointing into the same sorted list.
			timezoneSpinner.setSelection(timezonePosition);
		
			timezoneSpinner.setOnItemSelectedListener(new TimezoneSelectedListener(this));
			builder.setTitle(R.string.dialog_netcast_timezone);
			builder.setView(contentView);
			builder.setPositiveButton(R.string.ok_button, new TimezoneConfirmListener(this));
			builder.setNegativeButton(R.string.cancel_button, null);
			break;
		case 4:
			builder.setTitle(R.string.change_language_title);
			// OK without a tap keeps the stick's language: the staged choice starts from it.
			pendingLanguagePosition = languagePosition;
			builder.setSingleChoiceItems(languages, languagePosition, new LanguageChoiceListener(this));
			builder.setPositiveButton(R.string.ok_button, new LanguageDialogListener(this));
			builder.setNegativeButton(R.string.cancel_button, null);
			break;

		case 5: 
			contentView = inflater.inflate(R.layout.set_screen_dialog, null);
			dialogScaleValue = (TextView) contentView.findViewById(R.id.screen_scale_value);
			// For example, the default scale 19 shows "95%".
			dialogScaleValue.setText(String.valueOf(5 *screenScale)+"%");
			dialogScaleBar = (SeekBar) contentView.findViewById(R.id.screen_scale_bar);
			dialogScaleBar.setMax(SCALE_LIMIT);
			// For example, scale 19 sets progress 9 of the maximum 10.
			dialogScaleBar.setProgress(screenScale - 10);
			dialogScaleBar.setOnSeekBarChangeListener(new CastSeekBarListener(this));
			builder.setTitle(R.string.dialog_netcast_screen_title);
			builder.setView(contentView);
			// This dialog has no buttons; the listener sends the scale when the drag ends.
			break;
		case 6: 
			contentView = inflater.inflate(R.layout.set_usb_mode_dialog, null); 
			RadioGroup radiogroup = (RadioGroup) contentView.findViewById(R.id.usb_mode_group);
			RadioButton remote = (RadioButton) radiogroup.findViewById(R.id.usb_mode);
			RadioButton local = (RadioButton) radiogroup.findViewById(R.id.otg_mode);

			// Mirrors the "ADB"/"OTG" text set in init from the same usbMode value.
			if (usbMode == 0) {
				remote.setChecked(true);		
			} else {
				local.setChecked(true);
			}
			// OK without a change keeps the stick's mode: the staged choice starts from it.
			pendingUsbMode = usbMode;
			radiogroup.setOnCheckedChangeListener(new UsbModeCheckListener(this));
			builder.setPositiveButton(R.string.ok_button, new ConnectModeDialogListener(this));
			builder.setNegativeButton(R.string.cancel_button, null);
			builder.setTitle(R.string.dialog_netcast_usb_mode_title);
			builder.setView(contentView);	
			break;

		case 7: // 修改时间
			builder.setTitle(R.string.dialog_netcast_time); // 修改时间标题
			builder.setPositiveButton(R.string.ok_button, new TimeConfirmListener(this));
			builder.setNegativeButton(R.string.cancel_button, null);
			break;
		default:
			break;
		}

		// For an unknown mode, the builder has no title, view or buttons.
		return builder.create();
	}

	// Reads each timezone element of R.xml.timezones, taking its first attribute as the id and its
	// text as the display name. All offsets are computed for one instant. On a parse or read error
	// the error is logged and the zones collected so far are returned.
	private List<HashMap<String, Object>> loadTimezones(Context context) {
		List<HashMap<String, Object>> timezones = new ArrayList<HashMap<String, Object>>();
		long timeInMillis = Calendar.getInstance().getTimeInMillis();

		// the parser is closed on every way out, the early return and errors included
		try (XmlResourceParser xrp = context.getResources().getXml(R.xml.timezones)) {

			while (xrp.next() != XmlResourceParser.START_TAG);			
			xrp.next();

			// This loop ends at the root's end tag, since each pass leaves the parser just after a
			// child element.
			while (xrp.getEventType() != XmlResourceParser.END_TAG) {
				// Skips text and whitespace between children. Reaching the end of the document
				// returns what has been collected.
				while (xrp.getEventType() != XmlResourceParser.START_TAG) {
					if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT) {
						return timezones;
					}
					xrp.next();
				}

				if (xrp.getName().equals("timezone")) {
					// Attribute index 0, so the id must be the element's first attribute.
					String id = xrp.getAttributeValue(0);
					// nextText leaves the parser on the element's end tag, so for timezone
					// elements the loop below does not move.
					String displayName = xrp.nextText();
					addTimezone(timezones, id, displayName, timeInMillis);
				}

				while (xrp.getEventType() != XmlResourceParser.END_TAG) {
					xrp.next();
				}
				// Steps past the end tag to the next sibling, or to the root's end tag.
				xrp.next();
			}
		} catch (XmlPullParserException xppe) {
			Log.e("ChangeCastInfo", "Ill-formatted timezones.xml file");
		} catch (IOException ioe) {
			Log.e("ChangeCastInfo", "Unable to read timezones.xml file");
		}

		return timezones;
	}

	// A progress of p sets the scale to p plus 10 and shows five times that: p = 6 gives 16 and
	// "80%". A progress of 0 leaves the scale unchanged.
	SeekBar.OnSeekBarChangeListener screenScaleListener = new SeekBar.OnSeekBarChangeListener(){

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			if(progress>0) {
				screenScale = seekBar.getProgress() + 10;
				dialogScaleValue.setText(String.valueOf(screenScale*5)+"%");

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}};

		// Each row's title and value map to the same dialog mode. Only the name dialog is cached,
		// while the others are rebuilt on every tap, so the Wi-Fi list is rescanned each time.
		// Mode 2 is not reached from here.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//:计算机名称的配置
			case R.id.cast_name_title:
			case R.id.cast_name_value:
				// 显示修改姓名的对话框
				if (nameDialog == null) {

					nameDialog = createDialog(0, inflater, this);
				}
				nameDialog.show();
				break;
				//:wifi的配置
			case R.id.cast_wifi_title:
			case R.id.cast_wifi_value:
				// 显示修改wifi的对话框
				Dialog wifiDialog = createDialog(1, inflater, this);
				wifiDialog.show();
				break;
			case R.id.changed_time:
			case R.id.cast_time_value:
				// 显示修改时间的对话框
				Dialog castTimeDialog = createDialog(7, inflater, this);
				castTimeDialog.show();
				break;
			case R.id.changed_timezone:
			case R.id.cast_timezone_value:
				// 显示修改时区的对话框
				Dialog castTimezoneDialog = createDialog(3, inflater, this);
				castTimezoneDialog.show();
				break;
			case R.id.cast_lauguage_title:
			case R.id.cast_lauguage_value:
				// 显示修改语言的对话框
				Dialog castLanguageDialog = createDialog(4, inflater, this);
				castLanguageDialog.show();
				break;

			case R.id.cast_screen_scale: 
			case R.id.cast_screen_scale_value: 
				Dialog castScreenDialog = createDialog(5, inflater, this);
				castScreenDialog.show();
				break;

			case R.id.cast_usb_mode: 
			case R.id.cast_usb_mode_value: 
				Dialog castUsbDialog = createDialog(6, inflater, this);
				castUsbDialog.show();		
				break;

			default:
				break;
			}
		}

		// Besides returning the label, this sets languagePosition. The languages array must be
		// loaded first and hold at least three entries.
		private String selectLanguage(String lang) {

			if (lang.equals("zh-CN")) {
				languagePosition = 1;
				return languages[1];

			} else if (lang.equals("zh-TW")) {
				languagePosition = 2;
				return languages[2];
			}

			languagePosition = 0;
			return languages[0];
		}

		// 判断MAC前缀是否在设备列表中
		private boolean isKnownDevice(String macAddress) {
			// Entries are compared with the first 8 characters of the MAC. For "AA:BB:CC:11:22:33"
			// that is "AA:BB:CC", ignoring case. The MAC must have at least 8 characters, or
			// substring throws.
			String[] strings = getResources().getStringArray(R.array.devices);

			boolean result = false;
			for (String s : strings) {
				if (macAddress.substring(0, 8).equalsIgnoreCase(s)) {
					result = true;
					break;
				}
			}

			return result;
		}

		// The pattern matches a single whitespace character at the start, so "  ab" becomes " ab"
		// and "ab" is returned unchanged.
		public static String trimLeadingWhitespace(String message) {
			Pattern p = Pattern.compile("^[\\s]");
			Matcher m = p.matcher(message);

			return m.replaceAll("");
		}

		// The checks run in order and the first match wins. For example, "[WPA2-PSK-CCMP][ESS]"
		// gives "WPA/WPA2 PSK", and "[ESS]" alone gives "OPEN".
		final String securityOf(ScanResult scanResult) {
			if (scanResult.capabilities.contains("WEP")) {
				return "WEP";
			} else if (scanResult.capabilities.contains("PSK")) {
				return "WPA/WPA2 PSK";
			} else if (scanResult.capabilities.contains("EAP")) {
				return "802.1x EAP";
			}

			return "OPEN";
		}

		// Works only after the mode 1 dialog has assigned these four views.
		final void setWifiFieldsVisibility(int visibility) {		
			wifiSsidTitle.setVisibility(visibility);
			wifiSsidInput.setVisibility(visibility);
			wifiSecurityTitle.setVisibility(visibility);
			securitySpinner.setVisibility(visibility);
		}

		private boolean isSameSsid(String ssid, String castSsid) {		
			// Either side being null gives false. Otherwise it accepts an exact match or ssid
			// being castSsid wrapped in quotes, so "\"Home\"" matches "Home".
			return ssid != null && castSsid != null && (ssid.equals(castSsid) || ssid.equals("\"" + castSsid + "\""));
		}

		final boolean isWifiOn() {
			return wifiManager.isWifiEnabled();
		}

		// Uses the results WifiManager already holds; it does not start a new scan. Entries with
		// an empty SSID, ad hoc ([IBSS]) entries, entries above 2485 MHz and BSSIDs matching
		// isKnownDevice are dropped before the duplicate check.
		final List<ScanResult> scanWifiNetworks() {
			MultiValueMap<String, ScanResult> scanResultMap = new MultiValueMap<String, ScanResult>();
			List<ScanResult> scanResults = new ArrayList<ScanResult>();
			List<ScanResult> updatedResults = wifiManager.getScanResults();

			for (ScanResult scanResult : updatedResults) {
				Log.d("ChangeCastInfo", scanResult.SSID + "; " +scanResult.capabilities);
				if ((scanResult.SSID == null) || (scanResult.SSID.length() == 0) || scanResult.capabilities.contains("[IBSS]")) {
					continue;
				}
				// 只保留2.4G热点
				if (scanResult.frequency > 2485)
					continue;
				if (isKnownDevice(scanResult.BSSID))
					continue;

				// 同名同加密方式的热点: 信号明显更强时替换已有的, 否则视为重复
				boolean isDupe = false;
				for (ScanResult result : scanResultMap.getValues(scanResult.SSID)) {
					if (result.SSID.equals(scanResult.SSID) && WifiUtils.getSecurityType(result).equals(WifiUtils.getSecurityType(scanResult))) {
						// A positive result means the new entry is stronger. It replaces the kept
						// one only if it also falls into a different WifiUtils signal level, so a
						// slightly stronger reading in the same level is treated as a duplicate.
						int compare = WifiManager.compareSignalLevel(scanResult.level, result.level);
						if (compare > 0 && WifiUtils.toSignalLevel(scanResult.level) != WifiUtils.toSignalLevel(result.level)) {
							scanResults.remove(result);	 
						} else {
							isDupe = true;
						}
					}
				}

				if (!isDupe) {
					scanResultMap.addValue(scanResult.SSID, scanResult);
					scanResults.add(scanResult);	
				}
			}

			return scanResults;
		}

		private void setWifiListeners() {

			showPasswordCheckBox.setOnCheckedChangeListener(new PasswordVisibilityListener(this));
			wifiSpinner.setOnTouchListener(new WifiListTouchListener(this));
			wifiSpinner.setOnItemSelectedListener(new WifiSelectedListener(this));
			securitySpinner.setOnItemSelectedListener(new WifiTypeSelectedListener(this));
		}

		// Passes the current name, the device parcel and wifiParam (serialized under "wifi_info")
		// to SetupWifiConnectActivity. It then finishes, so going back does not return to this
		// screen.
		final void openWifiConnect() {
			Intent intent = new Intent();
			intent.putExtra("change_name", castDevice.getFriendlyName());

			Bundle bundle = new Bundle();
			bundle.putSerializable("wifi_info", wifiParam);

			intent.putExtra("cast_info", castDevice);

			intent.putExtras(bundle);

			intent.setClass(getApplicationContext(), SetupWifiConnectActivity.class);

			startActivity(intent);
			finish();
		}

		// The order matters: services and extras come first, then views, listeners and displayed
		// values. After that the timezone list is loaded and sorted before positions are searched,
		// and languages is loaded before selectLanguage runs.
		private void init() {

			actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			
			castCommandHelper = new JsonMessageBuilder(this);
			wifiConfigHelper = new WifiHelper( wifiManager);
			castDevice = getIntent().getParcelableExtra("cast_info");
			screenScale = getIntent().getIntExtra("screen_scale", 19);
			usbMode = getIntent().getIntExtra("usb_mode", 0);

			nameTitle = (TextView) findViewById(R.id.cast_name_title);
			nameValue = (TextView) findViewById(R.id.cast_name_value);

			wifiTitle = (TextView) findViewById(R.id.cast_wifi_title);
			wifiValue = (TextView) findViewById(R.id.cast_wifi_value);


			timeTitle = (TextView) findViewById(R.id.changed_time);
			timeValue = (TextView) findViewById(R.id.cast_time_value);

			timezoneTitle = (TextView) findViewById(R.id.changed_timezone);
			timezoneValue = (TextView) findViewById(R.id.cast_timezone_value);

			languageTitle = (TextView) findViewById(R.id.cast_lauguage_title);
			languageValue = (TextView) findViewById(R.id.cast_lauguage_value);

			ipAddressValue = (TextView) findViewById(R.id.ip_address);
			macAddressValue = (TextView) findViewById(R.id.mac_address);
			versionValue = (TextView) findViewById(R.id.cast_version);
			buildCodeValue = (TextView) findViewById(R.id.builde_code);

			screenScaleTitle = (TextView) findViewById(R.id.cast_screen_scale);
			screenScaleValue = (TextView) findViewById(R.id.cast_screen_scale_value);
			screenScaleValue.setText(String.valueOf(5 *screenScale)+"%");

			usbModeTitle = (TextView) findViewById(R.id.cast_usb_mode);
			usbModeValue = (TextView) findViewById(R.id.cast_usb_mode_value);
			usbModeValue.setText(usbMode == 0? "ADB": "OTG");
			sendDataCheckBox = (CheckBox) findViewById(R.id.sharedata_senddata);
			sendSerialCheckBox = (CheckBox) findViewById(R.id.sharedata_sendserial);

			String strversions = castDevice.getVersion();
			if(strversions != null) {
				// The second dot-separated part is parsed as a long and compared with
				// WifiUtils.buildTime. A smaller value hides the USB mode row, while a non-numeric
				// part throws NumberFormatException.
				String[] versionarray = strversions.split("\\.");
				if(versionarray.length > 1) {
					if(Long.valueOf(versionarray[1]) < WifiUtils.buildTime) {
						usbModeTitle.setVisibility(View.GONE);
						usbModeValue.setVisibility(View.GONE);
					}
				}
			}

			nameTitle.setOnClickListener(this);
			nameValue.setOnClickListener(this);

			wifiTitle.setOnClickListener(this);
			wifiValue.setOnClickListener(this);

			timeTitle.setOnClickListener(this);
			timeValue.setOnClickListener(this);

			timezoneTitle.setOnClickListener(this);
			timezoneValue.setOnClickListener(this);

			languageTitle.setOnClickListener(this);
			languageValue.setOnClickListener(this);

			screenScaleTitle.setOnClickListener(this);
			screenScaleValue.setOnClickListener(this);

			usbModeTitle.setOnClickListener(this);
			usbModeValue.setOnClickListener(this);

			//getpreference

			castName = castDevice.getFriendlyName();
			// Both checkboxes are restored per device MAC from WifiInfoStore, the same store the
			// exit paths write to.
			sendDataCheckBox.setChecked(WifiInfoStore.getInstance(this).isSendData(castDevice.getMacAddress()));
			sendSerialCheckBox.setChecked(WifiInfoStore.getInstance(this).isSendSerial(castDevice.getMacAddress()));
			nameValue.setText(castName);

			wifiValue.setText(castDevice.getNetworkSsid());
			// The values are appended to the label text already in the layout.
			ipAddressValue.setText(ipAddressValue.getText().toString()
					+ castDevice.getIpAddress().getHostAddress());
			if (castDevice.getMacAddress() != null) {
				macAddressValue.setText(macAddressValue.getText().toString()
						+ castDevice.getMacAddress().toUpperCase());	
			}
			buildCodeValue.setText(buildCodeValue.getText().toString()
					+ castDevice.getKeyCode());
			versionValue.setText(versionValue.getText().toString()
					+ castDevice.getVersion());


			timezones = loadTimezones(getApplicationContext());
			TimezoneOffsetComparator comparator = new TimezoneOffsetComparator("offset");
			Collections.sort(timezones, comparator);

			HashMap<String, Object> castTimezone = new HashMap<String, Object>();

			HashMap<String, Object> systemTimezone = new HashMap<String, Object>();
			HashMap<String, Object> defaultTimezone = new HashMap<String, Object>();
			int defaultTempPosition = 0;
			int systemTempPosition = 0;			

			// The device's own id wins and stops the search. Until then, the positions of the
			// phone's default zone and of "Asia/Shanghai" are remembered as fallbacks.
			for (int i = 0; i < timezones.size(); i++) {
				if (timezones.get(i).get("id").equals(castDevice.getTimezone())) {

					castTimezone =  timezones.get(i);
					timezonePosition = i;
					currentTimezone = castTimezone;
					break;

				} else {
					if (timezones.get(i).get("id").equals(TimeZone.getDefault().getID())) {
						systemTimezone = timezones.get(i);
						systemTempPosition = i;
					} 

					else if (timezones.get(i).get("id").equals("Asia/Shanghai")) {
						defaultTimezone = timezones.get(i);
						defaultTempPosition = i;
					} 
				}
			}

			// If neither the device's zone nor the phone's zone was found, the "Asia/Shanghai"
			// entry is used. If that is missing too, an empty map and position 0 are used.
			if (castTimezone.isEmpty()) {
				if (systemTimezone.isEmpty()) {
					selectedTimezone = defaultTimezone;
					timezonePosition = defaultTempPosition;
				} else {
					selectedTimezone = systemTimezone;
					timezonePosition = systemTempPosition;
				}

			} else {
				selectedTimezone = castTimezone;
			}

			timezoneValue.setText(selectedTimezone.get("name") + " " + selectedTimezone.get("gmt"));

			languages = getResources().getStringArray(R.array.change_cast_language);
			// Without a language from the device, the first entry is shown and languagePosition
			// keeps its default of 0.
			if (castDevice != null && castDevice.getLanguage() != null) {
				languageValue.setText(selectLanguage(castDevice.getLanguage()));
			} else {
				languageValue.setText(languages[0]);
			}		

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.change_cast_info);
			setTitle(R.string.change_cast_title);
			init();
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Menu.FIRST is factory reset and Menu.FIRST + 1 is reboot. onOptionsItemSelected
			// switches on these same ids.
			menu.add(Menu.NONE, Menu.FIRST , Menu.NONE, getResources().getString(R.string.reset_cast));
			menu.add(Menu.NONE, Menu.FIRST + 1 , Menu.NONE, getResources().getString(R.string.reboot_cast));

			return super.onCreateOptionsMenu(menu);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The checkbox states are saved, and then the key still goes to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				 finish();
				 WifiInfoStore.getInstance(this).saveCastInfo(castDevice.getMacAddress(), sendDataCheckBox.isChecked(), sendSerialCheckBox.isChecked());
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The task is created for every item, but it executes only for reset and reboot, each
			// with one command string.
			CastCommandTask task = new CastCommandTask(this);
			switch (item.getItemId()) {
			case Menu.FIRST :// 恢复出厂设置
				String reset = castCommandHelper.buildResetCommand();
				task.execute(reset);
				WifiInfoStore.getInstance(this).saveCastInfo(castDevice.getMacAddress(), sendDataCheckBox.isChecked(), sendSerialCheckBox.isChecked());
				Intent intent = new Intent(this, CastListActivity.class);
				// An empty "cast_ap_mac" is passed to the device list after a reset.
				intent.putExtra("cast_ap_mac", "");
				startActivity(intent);
				finish();
				break;

			case Menu.FIRST + 1:// 重启
				String reboot = castCommandHelper.buildRebootCommand();
				task.execute(reboot);
				WifiInfoStore.getInstance(this).saveCastInfo(castDevice.getMacAddress(), sendDataCheckBox.isChecked(), sendSerialCheckBox.isChecked());
				finish();				
				break;

			// The up arrow enabled in init arrives here and saves the checkbox states just like
			// the back key.
			case android.R.id.home: // ActionBar back 
				WifiInfoStore.getInstance(this).saveCastInfo(castDevice.getMacAddress(), sendDataCheckBox.isChecked(), sendSerialCheckBox.isChecked());
				finish();
				break;

			default:
				break;
			}
			return super.onOptionsItemSelected(item);	
	    }
}
