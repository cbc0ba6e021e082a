/*
 * Lets the user browse media in three tabs (a category view, the phone's storage and SMB shares)
 * and cast a chosen video, audio or image file to a network device, which receives an HTTP URL
 * served from the phone. onCreate calls init, which builds the lists, registers click handlers,
 * seeds the device list from FlingHelper's routes and starts the first load; tab, item and
 * back-key handlers then start further load tasks, guarded by the loadAllowed flag and driven by
 * per-tab history lists. Playing a file fills FlingHelper's media list and index, then either asks
 * for a device or sends the URL and opens PlayControlActivity. Picking a device may first switch
 * the phone's Wi-Fi to that device's network, with timeouts posted to mHandler. Service binding
 * and the Wi-Fi receiver live from onStart to onStop, and saved SMB addresses are read in onResume
 * and written in onPause.
 */
package tv.dorvafen.client.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.symetra.libs.upgrade.UpgradeManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.mediarouter.media.MediaRouter;

import tv.dorvafen.client.R;
import tv.dorvafen.client.client.CastDevice;
import tv.dorvafen.client.service.PlayFileService;
import tv.dorvafen.client.service.PlayFileBinder;
import tv.dorvafen.client.adapter.ListItemAdapter;
import tv.dorvafen.flint.FlintDevice;
import tv.dorvafen.settings.utils.AppContextHolder;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DeviceListener;
import tv.dorvafen.settings.utils.FileServer;
import tv.dorvafen.settings.utils.FlingHelper;
import tv.dorvafen.settings.utils.FormatUtils;
import tv.dorvafen.settings.utils.MediaStoreHelper;
import tv.dorvafen.settings.utils.SmbHelper;
import tv.dorvafen.settings.utils.SmbItem;
import tv.dorvafen.settings.utils.WifiHelper;
import tv.dorvafen.settings.utils.WifiUtils;

/**
 * Main browsing screen; it handles its own tab clicks, list item clicks and long presses, and gets
 * cast device callbacks through DeviceListener while registered with FlingHelper.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams" })
public class LocalListActivity extends AppCompatActivity implements DeviceListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	// Filled from the extras of a later launch intent in onNewIntent; each is null when its extra
	// is absent.
	private String castApName;
	private String castApMac;
	private String castName;

	// Set when the panel menu is built, so it stays null until then; setCastIconState and
	// onItemClick read it.
	MenuItem flintDevicesItem;
	private ServiceConnection serviceConnection;
	private Intent playServiceIntent;
	FlingHelper flingHelper;
	PlayFileBinder playFileBinder;

	private TextView tabCategory;
	private TextView tabLocal;
	private TextView tabSmb;

	private WifiManager wifiManager;
	private WifiInfo wifiInfo;
	private WifiHelper wifiHelper;
	private LayoutInflater layoutInflater;

	ListView localListView = null;
	ListView categoryListView = null;
	ListView smbListView = null;
	ListItemAdapter localAdapter = null;
	ListItemAdapter categoryAdapter = null;
	ListItemAdapter smbAdapter = null;

	// Backing lists of the three adapters; onItemClick and onItemLongClick index them by the
	// clicked position, so they must stay in step with what the adapters show.
	ArrayList<SmbItem> localItems;
	ArrayList<SmbItem> categoryItems;
	ArrayList<SmbItem> smbItems;

	ArrayList<SmbItem> pendingItems = null;
	boolean loadingFlag = false;
	// SMB addresses kept across runs: loadSavedSmbItems merges the stored file into this list and
	// saveSmbItems writes it back.
	ArrayList<SmbItem> savedItems = null;
	// The same list lives either in the app's external files folder under smbListPath or in
	// private internal storage under smbListName, chosen by whether external storage is mounted at
	// the time.
	private final String smbListName = "smbiplist";
	private final String smbListPath = "/smbiplist";

	private SmbHelper smbHelper;

	// Devices found so far; showDeviceList reads it under its own lock. deviceDisplay is the
	// snapshot handed to the device dialog, so the dialog's positions match that copy.
	ArrayList<FlintDevice> devices = new ArrayList<FlintDevice>();
	ArrayList<FlintDevice> deviceDisplay = new ArrayList<FlintDevice>();
	EditText netcastNameEdit;
	private CustomDialog itemDialog;
	private CustomDialog longPressDialog;
	CustomDialog loadingDialog;
	Handler mHandler;

	// Per-tab trail of opened folders; the back key reloads the next-to-last entry and restores
	// the scroll position stored on the last one.
	ArrayList<SmbItem> smbHistory;
	ArrayList<SmbItem> categoryHistory;
	ArrayList<SmbItem> localHistory;
	// 1 is the category tab, 2 the local tab and 3 the SMB tab; getItemType and onItemClick also
	// read it to decide whether the media store is consulted.
	int currentTab;
	// Guards load tasks: a load is started only after this is set true, and item clicks or back
	// presses start nothing while it is already true.
	boolean loadAllowed;
	boolean backNavigation;

	// What codes 0, 1, 2 and 4 cover: the first two are used as connectState values, the last two
	// as delayed mHandler messages that act as 60 s timeouts.
	private static final int CONNECT_CAST_OR_WIFI = 0;
	private static final int CHANGE_WIFI_TO_CONNECT_CAST = 1;
	private static final int CONNECTING_WIFI = 2;
	private static final int DISMISS_PROGRESS_DIALOG = 4;

	int connectState = CONNECT_CAST_OR_WIFI;

	LinearLayout progressLayout;

	boolean connecting = false;
	// Last SMB credentials; they pre-fill the login dialog and are placed into SMB URLs by
	// buildAuthUrl.
	String username = "";
	String password = "";
	CustomDialog deviceDialog;

	// Path of the SMB entry last long-pressed, kept for the delete dialog built by createDialog(1,
	// ...).
	String selectedSmbPath;

	private SimpleAdapter gridAdapter;
	private ArrayList<HashMap<String, Object>> gridData;

	private GridView gridView;

	CastDevice castDevice;
	private Timer timer;
	private UpgradeManager upgradeManager;

	// Name, URL and MIME type of the file last chosen in onItemClick, kept after the method
	// returns.
	String currentName;
	String currentUrl;
	String currentMime;
	/** A file picked to play while no device was connected: play it once one is. */
	boolean pickRequested;
	/** The phone's address changed while the file service was not bound. */
	boolean ipChanged;

	static {
		// The native library is loaded once, when the class is first initialized, before any
		// instance is created.
		System.loadLibrary("smbclient");
	}

	@Override
	public Intent getSupportParentActivityIntent() {
		// Pressing Up closes this activity outright rather than relying only on the parent intent.
		finish();
		return super.getSupportParentActivityIntent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("LocalListActivity", "------onCreateOptionsMenu()------");
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		Log.d("LocalListActivity", "------onCreatePanelMenu()------");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.action_bar_devices, menu);
		flintDevicesItem = menu.findItem(R.id.flint_devices);
		// The devices button is shown only when at least one device is known; onItemClick also
		// treats a hidden button as having no device.
		if (devices != null && devices.size() > 0) {
			flintDevicesItem.setVisible(true);
		} else {
			flintDevicesItem.setVisible(false);
		}
		// The icon is refreshed each time the menu is built, because the menu item is recreated
		// with a default icon.
		if (flingHelper.isConnected()) {
			setCastIconState(true);
		} else {
			setCastIconState(false);
		}
		// Devices are polled every 10 s, starting 100 ms after the menu is built; a rebuilt menu
		// replaces the polling of the one before.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new LocalListPollTask(this), 100, 10 * 1000);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.flint_devices:
			showDeviceList(2);
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("LocalListActivity", "------onNewIntent()------");
		super.onNewIntent(intent);
		// Extras are overwritten on every new intent, so values from an earlier launch are lost
		// when absent from this one.
		castName = intent.getStringExtra("cast_name");
		castApName = intent.getStringExtra("cast_ap_name");
		castApMac = intent.getStringExtra("cast_ap_mac");
	}

	final void setCastIconState(boolean connect) {
		if (flintDevicesItem != null) {
			if (connect) {
				flintDevicesItem
						.setIcon(R.drawable.mr_ic_media_route_on_holo_dark);
			} else {
				flintDevicesItem
						.setIcon(R.drawable.mr_ic_media_route_off_holo_dark);
			}
		}
	}

	// Serializes each item's name, type and path into one JSON array; loadSavedSmbItems reads the
	// same three keys back. Any failure is only logged, so a failed save leaves the previous file
	// as it was or partly written.
	private void saveSmbItems(ArrayList<SmbItem> items) {
		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < items.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", items.get(i).name);
				jsonObject.put("type", items.get(i).type);
				jsonObject.put("path", items.get(i).path);
				jsonArray.put(jsonObject);
			}

			// Storage is chosen on each call, so a save and a later load may use different places
			// if the mount state changes in between.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File smblistFile = new File(getExternalFilesDir(null)
						.getAbsolutePath() + smbListPath);
				FileOutputStream os = new FileOutputStream(smblistFile);
				os.write(jsonArray.toString().getBytes());
				os.close();
			} else {
				FileOutputStream os = openFileOutput(smbListName,
						Context.MODE_PRIVATE);
				PrintStream print = new PrintStream(os);
				print.println(jsonArray.toString());
				print.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Asks before moving the phone onto the device's network; the OK listener gets the device so
	// it can continue the connection.
	void showChangeWifiDialog(FlintDevice device) {
		CustomDialog dialog = CustomDialog.createSimpleDialog(this);
		dialog.setTitle(getResources().getString(R.string.change_wifi_title));
		dialog.setMessage(getResources()
				.getString(R.string.change_wifi_summer));

		dialog.setPositiveButton(
				getResources().getString(R.string.ok_button),
				new LocalListDeviceClickListener(this, device)).setNegativeButton(
				getResources().getString(R.string.cancel_button), null);

		dialog.show();
	}

	// Pre-fills the last username and password; SmbLoginListener receives the two fields and the
	// item so it can retry that item with the new values.
	void showUserConfirmDialog(SmbItem item) {
		View dialogView = (View) layoutInflater.inflate(
				R.layout.set_user_confirm_dialog, null);
		EditText et_name = (EditText) dialogView
				.findViewById(R.id.user_confirm_dialog_username);
		et_name.setText(username);
		EditText et_password = (EditText) dialogView
				.findViewById(R.id.user_confirm_dialog_password);
		et_password.setText(password);

		CustomDialog dialog = CustomDialog.createSimpleDialog(this);
		dialog.setTitle(getResources().getString(
				R.string.set_user_confirm_dialog_title_str));

		dialog.addCustomView(dialogView);
		dialog.setPositiveButton(
				getResources().getString(R.string.ok_button),
				new SmbLoginListener(this, et_name, et_password, item)).setNegativeButton(
				getResources().getString(R.string.cancel_button), null);
		dialog.show();
	}

	// Lists one folder of local storage; a missing path or a plain file yields an empty list, and
	// listFiles returning null (for example when access is denied) is treated the same way.
	public ArrayList<SmbItem> listLocalFiles(String path) {
		ArrayList<SmbItem> retSmbItems = new ArrayList<SmbItem>();

		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					SmbItem item = new SmbItem();
					item.name = f.getName();
					item.path = f.getAbsolutePath();
					// Files get type 8 and folders type 7, the same codes onItemClick checks to
					// choose between playing and opening.
					item.type = f.isFile() ? 8 : 7;
					if (item.type == 8) {
						item.fileType = getItemType(item);
						// Media store ids are looked up only for video (2) and image (4) files;
						// other items keep their default id.
						if (item.fileType == 2) {
							item.id = MediaStoreHelper.queryVideoIdByPath(this,
									item.path);
						}
						if (item.fileType == 4) {
							item.id = MediaStoreHelper.queryImageIdByPath(this,
									item.path);
						}
					}
					retSmbItems.add(item);
				}
			}
		}
		// Sorting happens even for an empty list, so the caller always gets a sorted, non-null
		// result.
		Collections.sort(retSmbItems, new SmbItemComparator(this));
		return retSmbItems;
	}

	// source tells the click listener why the list was opened: 2 from the action bar button, 1
	// from trying to play a file with no device connected.
	private void showDeviceList(int source) {
		deviceDisplay.clear();
		// The copy is taken under the lock so a device added by the polling task cannot change the
		// list while the snapshot is built.
		synchronized (devices) {
			int size = devices.size();
			String[] items = new String[size];
			for (int i = 0; i < items.length; i++) {
				items[i] = devices.get(i).getFriendlyName();
				deviceDisplay.add(devices.get(i));
			}
		}
		deviceDialog = CustomDialog.createListDialog(this, new DeviceItemClickListener(this, source));
		deviceDialog.setTitle(getResources().getString(
				R.string.custom_dialog_list_title_str));
		deviceDialog.setDevices(deviceDisplay);
		deviceDialog.show();
	}

	// Index 1 shows categories, 2 local files and any other value the SMB list; all three are
	// cleared first so exactly one list is visible and highlighted.
	private void selectTab(int index) {
		tabCategory.setSelected(false);
		tabCategory.setTextColor(Color.GRAY);
		tabLocal.setSelected(false);
		tabLocal.setTextColor(Color.GRAY);
		tabSmb.setSelected(false);
		tabSmb.setTextColor(Color.GRAY);

		categoryListView.setVisibility(View.GONE);
		localListView.setVisibility(View.GONE);
		smbListView.setVisibility(View.GONE);
		if (index == 1) {
			tabCategory.setSelected(true);
			tabCategory.setTextColor(0xFF006BBC);
			categoryListView.setVisibility(View.VISIBLE);
			currentTab = index;
		} else if (index == 2) {
			tabLocal.setSelected(true);
			tabLocal.setTextColor(0xFF006BBC);
			localListView.setVisibility(View.VISIBLE);
			currentTab = index;
		} else {
			tabSmb.setSelected(true);
			tabSmb.setTextColor(0xFF006BBC);
			smbListView.setVisibility(View.VISIBLE);
			currentTab = index;
		}
	}

	// Creates the three lists and adapters before anything can click them; each adapter receives
	// its own list object, so later code must mutate these lists rather than replace them.
	private void initListViews() {
		localItems = new ArrayList<SmbItem>();
		categoryItems = new ArrayList<SmbItem>();
		smbItems = new ArrayList<SmbItem>();

		localListView = (ListView) findViewById(R.id.local_list_view);
		// The last argument matches the tab number the list belongs to (2 local, 1 category, 3
		// SMB).
		localAdapter = new ListItemAdapter(this, localItems, 20, localListView, 2);
		localListView.setAdapter(localAdapter);
		localListView.setOnItemClickListener(this);

		categoryListView = (ListView) findViewById(R.id.category_list_view);
		categoryAdapter = new ListItemAdapter(this, categoryItems, 20, categoryListView, 1);
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(this);

		smbListView = (ListView) findViewById(R.id.smbc_list_view);
		smbAdapter = new ListItemAdapter(this, smbItems, 20, smbListView, 3);
		smbListView.setAdapter(smbAdapter);
		smbListView.setOnItemClickListener(this);
		// Only the SMB and local lists get long-press handling; onItemLongClick then acts only on
		// the SMB tab.
		smbListView.setOnItemLongClickListener(this);

		categoryHistory = new ArrayList<SmbItem>();
		SmbItem categoryItem = new SmbItem();
		categoryItem.name = "category://";
		categoryItem.path = "category://";
		categoryItem.type = 7;
		
		localHistory = new ArrayList<SmbItem>();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File externalFile = Environment.getExternalStorageDirectory();

			SmbItem localItem = new SmbItem();
			localItem.name = getString(R.string.sdcard);
			localItem.path = externalFile.getAbsolutePath();
			localItem.type = 7;

		}
		smbHistory = new ArrayList<SmbItem>();
		SmbItem smbItem = new SmbItem();
		smbItem.path = "smb://";
		smbItem.type = 7;
	}

	// Shared progress dialog shown while a file is being sent or a Wi-Fi connection is pending;
	// its key listener is a separate class that gets this activity.
	private void initLoadingDialog() {
		loadingDialog = CustomDialog.createProgressDialog(this, new LocalListKeyListener(this));
		loadingDialog.setTitle(getResources().getString(
				R.string.play_control_put_video_progress_dialog_title));
		loadingDialog
				.setProgressMessage(getResources()
						.getString(
								R.string.play_control_put_video_progress_dialog_loading_mediaPlayer_message));
	}

	// Must run before the menu is built and before onResume, since those use flingHelper, mHandler
	// and the lists set up here; the order also matters inside, because selectTab needs the lists
	// from initListViews.
	private void init() {
		initListViews();
		currentTab = 1;

		tabCategory = (TextView) findViewById(R.id.local_list_tab_category);
		tabCategory.setOnClickListener(this);
		tabLocal = (TextView) findViewById(R.id.local_list_tab_local);
		tabLocal.setOnClickListener(this);
		tabSmb = (TextView) findViewById(R.id.local_list_tab_smbc);
		tabSmb.setOnClickListener(this);
		selectTab(1);

		gridView = (GridView)findViewById(R.id.dir_list_view);
		progressLayout = (LinearLayout) findViewById(R.id.local_list_progress);
		savedItems = new ArrayList<SmbItem>();
		pendingItems = new ArrayList<SmbItem>();


		// wifiInfo is read once here; onCreate derives the file server address from it right after
		// init returns.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		wifiInfo = wifiManager.getConnectionInfo();
		wifiHelper = new WifiHelper(wifiManager);
		localListView.setOnItemLongClickListener(this);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		gridData = new ArrayList<HashMap<String, Object>>();
		ArrayList<SmbItem> smbCList = new ArrayList<SmbItem>();
		for (SmbItem item : smbCList) {
			HashMap<String, Object> gridItemMap = new HashMap<String, Object>();
			gridItemMap.put("name", item.name);
			gridData.add(gridItemMap);
		}
		gridAdapter = new SimpleAdapter(this, gridData,
				R.layout.local_dir_item, new String[] { "name" },
				new int[] { R.id.dir_name_text });
		gridView.setAdapter(gridAdapter);
		// The folder grid is given a fixed width of 206 px and a single 200 px column.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				206,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(200);
		gridView.setHorizontalSpacing(6);
		gridView.setNumColumns(1);
		gridView.setOnItemClickListener(new LocalListItemClickListener(this));

		// mHandler is created before it is given to FlingHelper, so device events posted by
		// FlingHelper reach this activity's handler.
		serviceConnection = new LocalServiceConnection(this);
		mHandler = new LocalListMessageHandler(this);
		flingHelper = FlingHelper.getInstance(this);
		flingHelper.setHandler(mHandler);

		// Devices already known to FlingHelper's routes are added right away; routes whose extras
		// yield no device are skipped, and any failure only leaves the list shorter.
		try {
			for (MediaRouter.RouteInfo route : flingHelper.getRoutes()) {
				FlintDevice device = FlintDevice
						.fromBundle(route.getExtras());
				if (device != null) {
					Log.d("LocalListActivity",
							"----AP device added name = "
									+ device.getFriendlyName() + " ip = "
									+ device.getIpAddress());
					devices.add(device);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The flag is set before the task starts, so taps on list items start no second load until
		// the flag is cleared again.
		loadAllowed = true;
		SmbItem item = new SmbItem();
		item.name = "category://";
		item.path = "category://";
		new LocalListLoadTask(this, item, 0, 0).execute();

		initLoadingDialog();
	}

	// The local tab loads the storage root only when its list is still empty; the SMB tab reloads
	// only when switching to it from another tab.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.local_list_tab_category:
			selectTab(1);
			break;
		case R.id.local_list_tab_local:
			selectTab(2);
			// With external storage not mounted, nothing loads and the local tab stays empty.
			if (localItems == null || localItems.size() == 0) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File externalFile = Environment.getExternalStorageDirectory();
					SmbItem item = new SmbItem();
					item.name = getString(R.string.sdcard);
					item.path = externalFile.getAbsolutePath();
					item.type = 7;
					new LocalListLoadTask(this, item, 0, 0).execute();
					Log.d("LocalListActivity", item.path);
				}
			}
			break;
		case R.id.local_list_tab_smbc:
			if (currentTab != 3) {
				currentTab = 3;
				if (smbHistory == null || smbHistory.size() == 0) {
					SmbItem item = new SmbItem();
					item.name = "smb://";
					item.path = "smb://";
					item.type = 7;
					new LocalListLoadTask(this, item, 0, 0).execute();
				} else {
					// Coming back to the SMB tab reopens the deepest folder in its history instead
					// of the root.
					SmbItem item = smbHistory.get(smbHistory.size() - 1);
					new LocalListLoadTask(this, item, 0, 0).execute();
				}
			}
			selectTab(3);
			break;
		default:
			break;
		}
	}

	// Type 10 opens the add-address dialog, type 8 plays the file, and any other type is opened as
	// a folder through a load task.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SmbItem item = new SmbItem();
		ArrayList<SmbItem> list = new ArrayList<SmbItem>();
		// For an unexpected tab value item stays a fresh SmbItem and list stays empty, so the type
		// checks below fall through to the folder branch.
		switch (currentTab) {
		case 1:
			item = categoryItems.get(position);
			list = categoryItems;
			break;
		case 2:
			item = localItems.get(position);
			list = localItems;
			break;
		case 3:
			item = smbItems.get(position);
			list = smbItems;
			break;
		default:
			break;
		}

		String name = item.name;
		String path = item.path;
		if (item.type == 10) {
			if (this.itemDialog == null) {
				this.itemDialog = createDialog(0, this.layoutInflater, this);
			}
			this.itemDialog.show();
		} else if (item.type == 8) { //click to open player activity
			// Only video (2), audio (3) and image (4) files can be cast; any other file just shows
			// a toast.
			if (item.fileType == 3 || item.fileType == 4
					|| item.fileType == 2) {
				if (flingHelper.mediaList == null) {
					flingHelper.mediaList = new ArrayList<SmbItem>();
				} else {
					flingHelper.mediaList.clear();
				}
				// On the local and SMB tabs the playlist holds only files of the clicked file's
				// media type, and currentIndex counts matches up to and including the clicked one.
				// Example: [video A, audio B, video C] with C clicked gives mediaList [A, C] and
				// currentIndex 1.
				if (currentTab != 1) {
					flingHelper.currentIndex = -1;
					boolean flag = false;
					// Locks the list so a load task touching it cannot change it while the
					// playlist is copied.
					synchronized (list) {
						for (int i = 0; i < list.size(); i++) {
							if (item.fileType == list.get(i).fileType) {
								flingHelper.mediaList.add(list.get(i));
								if (!flag) {
									flingHelper.currentIndex++;
								}
								if (item.path == list.get(i).path) {
									flag = true;
								}
							}
						}
					}
				} else {
					// On the category tab the whole list is used as is, so the clicked position is
					// already the playlist index.
					flingHelper.mediaList.addAll(list);
					flingHelper.currentIndex = position;
				}

				String host = MediaStoreHelper.hostIp;
				int port = MediaStoreHelper.port;

				// Local files ask the media store for the MIME type first; SMB files, and local
				// files it has no answer for, fall back to a guess from the path.
				if (currentTab != 3) {
					currentMime = MediaStoreHelper.queryMimeTypeByPath(this, path);
				}
				if (currentTab == 3 || currentMime == null || currentMime.isEmpty()) {
					currentMime = MediaStoreHelper.getMimeType(path);
				}
				String url = "http://" + host + ":" + port;
				if (path.startsWith("smb://")) {
					url = url + "/smb=";
					path = path.substring(6);
				} else {
					url = url + "/";
				}

				try {
					// The whole path is encoded as one segment, so its slashes become %2F; if
					// encoding fails the raw path is used.
					path = URLEncoder.encode(path, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				url = url + path;
				currentName = name;
				currentUrl = url;

				flingHelper.mediaType = item.fileType;
				Log.d("LocalListActivity", "url: " + url);
				// With no connected device the user either gets an error or picks a device; the
				// chosen file is kept in the current fields.
				if (!(flingHelper.isConnected())) {
					if (devices == null || devices.size() == 0 || flintDevicesItem.isVisible() == false) {
						showErrorDialog(getResources().getString(R.string.not_found_available_device));
					} else {
						showDeviceList(1);
					}
				} else {
					// playImage, playAudio and playVideo return 0 on success; any other value
					// dismisses the dialog and shows a failure toast.
					int ret;
					if (loadingDialog != null) {
						loadingDialog.show();
					}
					if (item.fileType == 4) {
						ret = flingHelper.playImage(url);
					} else if (item.fileType == 3) {
						ret = flingHelper.playAudio(name, url, currentMime);
					} else {
						ret = flingHelper.playVideo(name, url, currentMime);
					}
					// On success auto-reconnect is turned off and the player screen is opened; the
					// progress dialog is dismissed only after startActivity.
					if (ret == 0) {
						Log.d("LocalListActivity", "retLoad is success");
						flingHelper.autoReconnect = false;
						flingHelper.mediaName = name;
						flingHelper.showPlayer = false;
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), PlayControlActivity.class);
						startActivity(intent);
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					} else {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						Toast.makeText(this, getResources().getString(R.string.play_failed), Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.not_media_can_not_play_str), Toast.LENGTH_SHORT).show();
			}
		} else {
			// The scroll position at the moment of the click is stored on the folder item, so
			// backing out of it later can return to the same spot.
			item.position = parent.getFirstVisiblePosition();
			item.firstChildTop = parent.getChildAt(0).getTop();

			// A folder is opened only when no load is marked as running; otherwise the tap is
			// ignored.
			if (!loadAllowed) {
				loadAllowed = true;
				new LocalListLoadTask(this, item, 0, 0).execute();
			}
		}
	}

	// Always consumes the long press so a plain click does not also fire; only SMB entries of type
	// 11 open the delete prompt.
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		if (currentTab == 3) {
			SmbItem item = smbItems.get(position);
			selectedSmbPath = item.path;
			if (item.type == 11) {
				if (this.longPressDialog == null) {
					this.longPressDialog = createDialog(1, this.layoutInflater, this);
				}
				this.longPressDialog.show();
			}
		}
		return true;
	}
	
	// Back walks up the current tab's history; with one entry or none it falls through to the
	// default behavior, which leaves the screen.
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		ArrayList<SmbItem> historyList = new ArrayList<SmbItem>();
    		switch (currentTab) {
    		case 1:
    			historyList = categoryHistory;
    			break;
    		case 2:
    			historyList = localHistory;
    			break;
    		case 3:
    			historyList = smbHistory;
    			break;
    		default:
    			break;
    		}
        	if (historyList.size() > 1) {
            	// While a load is running the back press is still consumed but does nothing, so
            	// repeated presses do not queue loads.
            	if (!loadAllowed) {
					backNavigation = true;
					SmbItem item = historyList.get(historyList.size() - 2);
					loadAllowed = true;
					// Loads the parent entry and passes the scroll position stored on the entry
					// being left, so the parent list is restored where the user left it.
					new LocalListLoadTask(this, item, historyList.get(historyList.size() - 1).position, historyList.get(historyList.size() - 1).firstChildTop).execute();
				}
            	return true;
        	} else {
        		return super.onKeyDown(keyCode, event);
        	}
        } else {
        	return super.onKeyDown(keyCode, event);
        }
	}
	
	
	// Error dialog with OK and Cancel; OK runs LocalListEmptyClickListener, while Cancel only
	// closes the dialog.
	final void showErrorDialog(String errorMsg) {
		CustomDialog dialog = CustomDialog.createSimpleDialog(this);
		dialog.setTitle(getResources().getString(
				R.string.play_control_put_video_progress_dialog_title));
		dialog.setMessage(errorMsg);
		dialog.setPositiveButton(
				getResources().getString(R.string.ok_button),
				new LocalListEmptyClickListener(this));
		dialog.setNegativeButton(
				getResources().getString(R.string.cancel_button), null);
		dialog.show();
	}

	final String buildAuthUrl(String url) {
		String localUrl = url;
		if (url.startsWith("smb://") && !url.equals("smb://")) {
			URI uri;
			try {
				uri = new URI(url);
				localUrl = "smb://" + this.username + ":" + this.password + "@"
						+ uri.getHost() + uri.getPath();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return (localUrl);
	}

	final String buildSmbHost(String url) {
		String smbUrl = "";
		try {
			URI uri = new URI(url);
			smbUrl = "smb://" + uri.getHost();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return (smbUrl);
	}

	static boolean isPrivateIp(String ip) {
		boolean success = false;
		if (isIpFormat(ip)) {
			// The format check runs first so ipToLong never sees a string it cannot split into
			// four numbers.
			final long ipValue = ipToLong(ip);

			if (inRange(ipValue, ipToLong("10.0.0.0"), ipToLong("10.255.255.255")) ||
				inRange(ipValue, ipToLong("172.16.0.0"), ipToLong("172.31.255.255")) ||
				inRange(ipValue, ipToLong("192.168.0.0"), ipToLong("192.168.255.255")) ||
				ip.equals("127.0.0.1"))
				success = true;
		}
		return success;
	}

	private static boolean isIpFormat(String ip) {
		return ip.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
				+ "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
	}

	private static boolean inRange(long ipValue, long start, long end) {
		return ipValue >= start && ipValue <= end;
	}

	private static long ipToLong(String strIP) {
		String[] ip = strIP.split("\\.");
		return Integer.parseInt(ip[0]) * 256L * 256L * 256L
				+ Integer.parseInt(ip[1]) * 256L * 256L
				+ Integer.parseInt(ip[2]) * 256L + Integer.parseInt(ip[3]);
	}

	// Checks the latest Wi-Fi scan results for a network with this exact SSID; a null or empty
	// name is never found, and entries with no SSID are skipped.
	private boolean isNetworkScanned(String name) {
		boolean success = false;
		if (name != null && name.length() > 0) {
			List<ScanResult> list = this.wifiManager.getScanResults();
			if (list != null && list != null) {
				for (ScanResult result : list) {
					if (result.SSID == null || result.SSID.length() == 0) {
						continue;
					} else if (result.SSID.equals(name)) {
						success = true;
						break;
					}
				}
			}
		}
		return success;
	}

	// Returns 1 for folders, 2 for video, 3 for audio, 4 for image and 5 otherwise, based on the
	// part of the MIME type before the slash.
	int getItemType(SmbItem item) {
		int retFileType = 5; //other
		if (item.isDirectory()) {
			retFileType = 1; //folder
		} else {
			String mimeType = null;
			// The result depends on currentTab at call time: only outside the SMB tab is the media
			// store asked first.
			if (currentTab != 3) {
				mimeType = MediaStoreHelper.queryMimeTypeByPath(this, item.path);
			}
			if (currentTab == 3 || mimeType == null || mimeType.isEmpty()) {
				mimeType = MediaStoreHelper.getMimeType(item.path);
			}
			// A MIME type without a slash, or none at all, leaves the file as other (5).
			if (mimeType != null && mimeType.indexOf("/") != -1) {
				String mimeTypeRoot = mimeType.substring(0, mimeType.indexOf("/"));
				if (mimeTypeRoot.equals("video")) {
					retFileType = 2; //video
				} else if (mimeTypeRoot.equals("audio")) {
					retFileType = 3; //audio
				} else if (mimeTypeRoot.equals("image")) {
					retFileType = 4; //image
				}
			}
		}
		return retFileType;
	}
	
	// Flag 0 builds the add-address dialog with a text field, flag 1 the delete prompt; callers
	// cache the result, so each is built once per activity.
	private CustomDialog createDialog(int dialogFlag, LayoutInflater inflater, Context ctx) {
		CustomDialog dialog = CustomDialog.createSimpleDialog(this);
		switch (dialogFlag) {
		// netcastNameEdit is kept in a field so SmbAddListener can read what was typed; its key
		// listener limits what can be entered.
		case 0:
			View dialogView = (View) inflater.inflate(R.layout.set_name_dialog, null);
			this.netcastNameEdit = (EditText) dialogView.findViewById(R.id.dialog_netcast_name);

			this.netcastNameEdit.setText("");
			this.netcastNameEdit.setTextColor(getResources().getColor(R.color.custom_dialog_text_color));
			this.netcastNameEdit.setBackgroundResource(R.drawable.bg_custom_dialog_edittext);
			KeyListener keyListener = new NetcastNameKeyListener(this);
			this.netcastNameEdit.setKeyListener(keyListener);
			dialogView.setPadding(FormatUtils.dpToPx(this, 5.0F), 0, 
					FormatUtils.dpToPx(this, 5.0F), FormatUtils.dpToPx(this, 5.0F));
			dialog.setTitle(getResources().getString(R.string.dialog_input_ip));
			dialog.addCustomView(dialogView);
			dialog.setPositiveButton(
					getResources().getString(R.string.ok_button),
					new SmbAddListener(this))
					.setNegativeButton(
							getResources().getString(R.string.cancel_button),
							null);
			break;
		// The delete prompt acts on selectedSmbPath, which onItemLongClick sets before showing it.
		case 1:
			dialog.setTitle(getResources().getString(R.string.dialog_ip_meun_title));
			dialog.setMessage(getResources().getString(R.string.dialog_ip_meun_message));
			dialog.setPositiveButton(
					getResources().getString(R.string.ok_button),
					new SmbDeleteListener(this))
					.setNegativeButton(
							getResources().getString(R.string.cancel_button),
							null);
			break;
		default:
			break;
		}
		return dialog;
	}
	
	// Joins the network named after the device, then waits for the Wi-Fi receiver; if already on
	// that network an error is shown, and if it was not in the last scan only a log line is
	// written.
	void connectToDevice(FlintDevice device) {
		WifiInfo info = wifiManager.getConnectionInfo();
		// getSSID may return the name in double quotes, which sameSsid accepts as a match.
		if (info.getSSID() != null && sameSsid(info.getSSID(), device.getFriendlyName())) {
			showErrorDialog(getResources().getString(R.string.wifi_status_error));
		} else {
			Log.d("LocalListActivity", "Connecting wifi name:" + device.getFriendlyName());
			boolean isScanned = isNetworkScanned(device.getFriendlyName());
			if (isScanned == false) {
				Log.d("LocalListActivity", "WiFi dont exist, wifi name:" + device.getFriendlyName());
			} else {
				flingHelper.autoReconnect = false;
				// The device is expected at WifiUtils.apAddress on port 8881 once the phone is on
				// its network.
				InetSocketAddress sockAddress = new InetSocketAddress(WifiUtils.apAddress, 8881);
				castDevice = new CastDevice(
						(Inet4Address) sockAddress.getAddress());
				castDevice.setAp(true);
				castDevice.setFriendlyName(device.getFriendlyName());
				// The device network is joined as an open network with no password.
				boolean retWifi = wifiHelper.connect(device.getFriendlyName(), null, "OPEN");
				Log.d("LocalListActivity", "-----Cellphone is ready connecting wifi name:" + device.getFriendlyName() + ":" + retWifi + "-----");
				// A 60 s CONNECTING_WIFI message is posted after removing any earlier one, so only
				// one timeout is pending.
				mHandler.removeMessages(CONNECTING_WIFI);
				mHandler.sendEmptyMessageDelayed(CONNECTING_WIFI, 1000 * 60);
				// State 1 (CHANGE_WIFI_TO_CONNECT_CAST) marks that the cast connection should
				// follow once Wi-Fi is up.
				connectState = 1;
				if (loadingDialog != null) {
					loadingDialog.show();
				}
			}
		}
	}
	
	// Drops any current cast session before connecting, so at most one device is connected at a
	// time.
	boolean connectCastDevice(FlintDevice device) {
		boolean connectCastSuccess = false;
		flingHelper.disconnect();
		connectCastSuccess = flingHelper.connect(device);
		if (connectCastSuccess) {
			mHandler.removeMessages(DISMISS_PROGRESS_DIALOG);
			mHandler.sendEmptyMessageDelayed(DISMISS_PROGRESS_DIALOG, 1000 * 60);
		}
		// connectState returns to 0 whether or not the connection succeeded.
		connectState = CONNECT_CAST_OR_WIFI;
		return connectCastSuccess;
	}
	
	// Reads the stored JSON list and adds each entry whose path is not already in savedItems, so
	// calling it on every resume does not create duplicates.
	private void loadSavedSmbItems() {
		try {
			StringBuilder smbiplist = new StringBuilder("");
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File smblistFile = new File(getExternalFilesDir(null)
						.getAbsolutePath() + smbListPath);
				// A missing external file is created empty; an empty file adds nothing, and a
				// missing internal file ends in the catch block with no change.
				if (smblistFile.exists() == false) {
					smblistFile.createNewFile();
				}
				FileInputStream fs = new FileInputStream(smblistFile);
				BufferedReader bis = new BufferedReader(
						new InputStreamReader(fs));
				String disks;
				while ((disks = bis.readLine()) != null) {
					smbiplist.append(disks);
				}
				bis.close();
			} else {
				FileInputStream mInput = openFileInput(smbListName);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = mInput.read(buffer)) > 0) {
					smbiplist.append(new String(buffer, 0, len));
				}
				mInput.close();
			}

			// Any malformed JSON or missing key stops the merge at that entry; entries added
			// before it stay.
			if (smbiplist.length() != 0) {
				JSONArray ipJSONArray = new JSONArray(smbiplist.toString());
				for (int i = 0; i < ipJSONArray.length(); i++) {
					SmbItem item = new SmbItem();
					JSONObject ipJSONObject = ipJSONArray.getJSONObject(i);
					item.name = ipJSONObject.getString("name");
					item.type = ipJSONObject.getInt("type");
					item.path = ipJSONObject.getString("path");
					boolean found = true;
					for (int j = 0; j < savedItems.size(); j++) {
						if (savedItems.get(j).path.equals(item.path)) {
							found = false;
							break;
						}
					}
					if (found) {
						savedItems.add(item);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// True when the names match as is or when configSsid is scanSsid wrapped in double quotes,
	// e.g. "Cast" in quotes matches Cast; a null on either side gives false.
	final boolean sameSsid(String configSsid, String scanSsid) {
		return configSsid != null && scanSsid != null && (configSsid.equals(scanSsid) || configSsid.equals("\"" + scanSsid + "\""));
	}

	// The service binding and Wi-Fi receiver made here are undone in onStop, so the two methods
	// must stay paired.
	@Override
	protected void onStart() {
		Log.d("LocalListActivity", "------onStart()------");
		super.onStart();

		// BIND_AUTO_CREATE starts the service for the binding if it is not already running.
		this.bindService(new Intent(LocalListActivity.this, PlayFileService.class),
				this.serviceConnection, BIND_AUTO_CREATE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, filter);
	}

	// Registers this activity with FlingHelper again and reapplies the handler, since onPause
	// removes the listener.
	@Override
	protected void onResume() {
		Log.d("LocalListActivity", "------onResume()------");
		super.onResume();
		flingHelper.onActivityResume();
		flingHelper.addListener(this);
		flingHelper.setHandler(this.mHandler);

		if (flingHelper.isConnected()) {
			setCastIconState(true);
		} else {
			setCastIconState(false);
		}

		// Reloads saved SMB addresses each time the screen returns to the front.
		loadSavedSmbItems();
	}

	@Override
	protected void onPause() {
		Log.d("LocalListActivity", "------onPause()------");
		flingHelper.onActivityPause();
		flingHelper.removeListener(this);
		// Saved addresses are written on every pause so they survive the process being killed
		// while in the background.
		saveSmbItems(savedItems);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d("LocalListActivity", "------onStop()------");
		unbindService(serviceConnection);
		unregisterReceiver(wifiReceiver);
		super.onStop();
	}

	// Pending handler messages are cleared so none is delivered after the activity is gone.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("LocalListActivity", "onDestroy");
		mHandler.removeMessages(CHANGE_WIFI_TO_CONNECT_CAST);
		mHandler.removeMessages(CONNECTING_WIFI);
		mHandler.removeMessages(DISMISS_PROGRESS_DIALOG);
		mHandler.removeMessages(512);
		mHandler.removeMessages(513);
		mHandler.removeMessages(514);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Cancelling the timer stops device polling started by onCreatePanelMenu.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("LocalListActivity", "------onCreate()------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_list_activity);
		// init runs first because the lines below use fields it sets, such as wifiInfo.
		init();
		AVOSCloud.initialize(this,"YOUR_AVOS_APP_ID","YOUR_AVOS_APP_KEY");
		AVAnalytics.enableCrashReport(this, true);
		Context ctx = AppContextHolder.getContext();
		if (ctx == null) {
			ctx = getApplicationContext();
			if (ctx != null) {
				AppContextHolder.setContext(ctx);
			}
		}
		AVAnalytics.trackAppOpened(new Intent(ctx, LocalListActivity.class));
		// Start Upgrade
		initUpgrade();
		upgradeManager.checkUpdate(this);

		// The file server address comes from the Wi-Fi address read during init; it feeds the URLs
		// built when playing.
		FileServer.wifiIp = FormatUtils.intToIp(wifiInfo.getIpAddress());
		Log.d("LocalListActivity", " onCreate wifiIp" + FileServer.wifiIp);
		FileServer.setAssetManager(getAssets());

		playServiceIntent = new Intent(this, PlayFileService.class);
		// The service is started as well as bound, so it keeps running between the unbind in
		// onStop and the next bind.
		startService(playServiceIntent);

		// The SMB helper path is set before the SmbHelper below is created; without an external
		// cache folder it stays unset.
		if (getExternalCacheDir() != null) {
			SmbHelper.smbUrl = getExternalCacheDir().getAbsolutePath();
		} else {
			Log.d("LocalListActivity", "getExternalCacheDir is null, smb confghome will be none.");
			
		}
		smbHelper = new SmbHelper();
	}

	// Created with the field initializer, so it exists before onStart registers it.
	BroadcastReceiver wifiReceiver = new LocalListWifiReceiver(this);

	@Override
	public void onConnectionChanged(boolean connected) {
		
	}

	@Override
	public void onMediaStatusChanged(int playerState, int idleReason) {
		Log.d("LocalListActivity", "updatePlayStatus() reached, playerState="+ playerState);
	}
	
	@Override
	public void onDisconnected() {
		Log.d("LocalListActivity", "onDisconnected() reached");
	}

	// Sets up the upgrade manager with its own parser, an APK path under the external cache folder
	// and no automatic install, then checks for updates.
	private void initUpgrade() {
		upgradeManager = UpgradeManager.getInstance(this);
		// Returns early when no manager is available.
		if (null == upgradeManager) return;

		upgradeManager.setUpdateListener(new LocalListUpdateParser(this));

		try {
			File dir = new File(getExternalCacheDir(), "upgrade/MFLinkClient.apk");
			upgradeManager.setApkPath(dir.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}

		upgradeManager.setAutoInstall(false);
		upgradeManager.checkUpdate(this);
	}
}
