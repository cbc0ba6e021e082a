/*
 * Remote-control screen for media played on a connected device through the shared FlingHelper: it
 * shows progress, volume and a page counter, and sends play, pause, stop, volume and previous/next
 * commands for video, audio or an image slideshow (mediaType 4). The media list, current index,
 * media type and load flags all live in FlingHelper and are read and written here, while this
 * activity is registered as its listener between onResume and onPause. While paused and still
 * connected it starts PlayerControlService, and it stops that service again on resume. For video
 * and audio a repeating seek-bar Timer task runs, and for images a 5000 ms slideshow task runs;
 * both are stopped on pause and destroy. Touches on the root layout go through a GestureDetector,
 * where horizontal drags preview a seek, vertical drags preview volume, taps toggle playback, and
 * image swipes choose a slideshow direction.
 */
package tv.dorvafen.client.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;

import tv.dorvafen.client.R;
import tv.dorvafen.client.service.PlayerControlService;
import tv.dorvafen.settings.utils.CustomDialog;
import tv.dorvafen.settings.utils.DeviceListener;
import tv.dorvafen.settings.utils.FlingHelper;
import tv.dorvafen.settings.utils.FormatUtils;
import tv.dorvafen.settings.utils.MediaStoreHelper;
import tv.dorvafen.settings.utils.PositionListener;
import tv.dorvafen.settings.utils.SmbItem;

/**
 * Description for this class: 远端视频/音频/图片播放控制界面Activity
 */
@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class PlayControlActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnClickListener, DeviceListener, PositionListener {
	// How long, in ms, the volume overlay stays up after the last plus or minus press before
	// hideVolumeTask is run.
	static final int DELAY_TIME = 3000;
	// Shared FlingHelper singleton from init(). It holds the connection, the media list,
	// currentIndex, mediaType and the mediaLoaded and imagePlaying flags, which every screen that
	// uses it sees.
	FlingHelper playerControl;
	// Set in onDestroy so that position callbacks arriving afterwards leave the views alone.
	boolean destroyed = false;
	private String title;
	// Handler
	private Handler mHandler;
	// Posts hideVolumeTask; adjustVolume clears its what-0 messages before posting a new one.
	Handler delayHandler = new PlayControlShowHandler(this);

	// Dialogs
	CustomDialog loadingDialog;
	CustomDialog deviceDialog;
	private CustomDialog errorDialog, timeoutDialog;
	// Static handle to the live screen, set in onCreate and cleared in onDestroy.
	public static PlayControlActivity instance = null;
	// Widgets
	private RelativeLayout rootLayout;
	private RelativeLayout controlLayout;
	private MenuItem flintDevicesItem;
	TextView controlText;
	static boolean playing = false;
	// Playing prompt
	RelativeLayout volumeGestureLayout;
	RelativeLayout progressGestureLayout;
	TextView timeMinText;
	private TextView timeMaxText;
	
	LinearLayout volumeOverlayLayout;
	private ImageView volumeOverlayImage;
	private TextView volumeOverlayText;

	// Player and Sound Volume
	private ImageButton mediaChangeBtn, leftBtn, rightBtn, playBtn;
	private ImageButton plus;
	private ImageView minus;
	private SeekBar seekBar;
	private ImageView mediaBgImage;
	private ImageView preMediaBtn, nextMediaBtn, playMediaBtn;
	private TextView pageText;
	private LinearLayout mediaBgLayout;
	
	// Player control
	private final long delayMillis = 5000;
	TextView playerText,playerHint;
	// Working copies for gestures: position and duration come from loadPlayerState, and onScroll
	// changes position only on screen.
	int position;// 视频进度
	private int duration; // 视频时长
	// Volume as a fraction from 0.0 to 1.0; gestures and the plus/minus buttons clamp it to that
	// range.
	double volume;// 音量
	private Runnable hideVolumeTask;
	
	// Timers
	private Timer seekbarTimer;
	private PlayControlPollTask seekbarTask;
	PositionListener listener;
	private Timer afterSeekTimer;
	private PlayControlFlagResetTask afterSeekTask;
	// For Image Show
	private Timer imageTimer;
	private PlayControlProgressTask imageTask;

	// Gesture
	GestureDetector gestureDetector;
	private DisplayMetrics displayMetrics;
	private ImageView volumeGestureIcon;
	private TextView volumeGesturePercent;
	private ImageView progressGestureIcon;
	private TextView progressGestureTime;
	private float scrollScale;
	private boolean gestureStarted = false;
	private int seekStepLarge;
	private int seekStepSmall;
	// 0 means no mode chosen yet, 1 a horizontal seek preview and 2 a vertical volume preview; the
	// first scroll after onDown picks it.
	int gestureMode = 0;
	
	// Direction read by playAdjacent: true moves to the next item and false to the previous one.
	boolean playForward = true;
	// Latches the first image swipe past 100 px so the rest of the same drag cannot change
	// direction again.
	boolean swipeHandled = false;
	// When this is 1, onConnectionChanged ignores the callback entirely.
	int loadState = 0;
	private Bitmap coverBitmap;
	private SmbItem currentItem;

	// Registered in onStart and unregistered in onStop, so it only hears network state changes
	// while the screen is visible.
	BroadcastReceiver wifiReceiver = new PlayControlWifiReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("PlayControlActivity", "------onCreate()------");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_control_activity);
		instance = this;
		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.local, menu);
		MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
		// Hands the route menu item to FlingHelper so it can manage that item itself.
		playerControl.setMediaRouteMenuItem(mediaRouteMenuItem);

		return true;
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		Log.d("PlayControlActivity", "------onCreatePanelMenu()------");
		getMenuInflater().inflate(R.menu.action_bar_devices, menu);
		flintDevicesItem = menu.findItem(R.id.flint_devices);
		// The device icon starts in its connected style only when a link already exists at menu
		// creation.
		if (playerControl.isConnected()) {
			flintDevicesItem
					.setIcon(R.drawable.mr_ic_media_route_on_holo_dark);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		instance = null;
		// Drops the pending message 1 that showLoadingDialog scheduled, so it cannot reach the
		// activity after it is gone.
		mHandler.removeMessages(1);
		stopTimers();
		stopImageTimer();
		super.onDestroy();

	}

	@Override
	public void onConnectionChanged(boolean status) {
		Log.d("PlayControlActivity", "-----mLoadState：" + loadState + "-----");
		Log.d("PlayControlActivity", "-----status：" + status + "-----");
		// A load result clears the pending message 1 first, so it cannot fire after the result
		// arrives. On success, images start the slideshow timer, while video and audio start
		// seek-bar polling and cancel the after-seek timer. On failure the loading dialog closes
		// and the error dialog opens.
		if (loadState != 1) {
			mHandler.removeMessages(1);
			if (status) {
				Log.d("PlayControlActivity", "updateView");
				playerControl.mediaLoaded = true;
				updateView();
				if (playerControl.mediaType == 4) {
					startImageTimer();
				} else {
					startSeekTimer();
					stopAfterSeekTimer();
				}
				// a screen opened for pictures has no loading dialog
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			} else {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				showErrorDialog();
			}
		}
	}

	@Override
	public void onDisconnected() {
		// Closes the screen as soon as the device link drops.
		Log.d("PlayControlActivity", "onDisconnected() reached");
		finish();
	}

	@Override
	public boolean onDown(MotionEvent event) {
		Log.d("PlayControlActivity", "------onDown()------");
		// Scales a seek gesture from the current duration and screen size. For example, duration
		// 600000 and width 1080 give seekStepLarge 120000 and seekStepSmall 111 (integer
		// division), so a full-width drag moves about a fifth of the media.
		seekStepLarge = duration / 5;
		seekStepSmall = seekStepLarge / displayMetrics.widthPixels;
		// A drag over the full screen height changes volume by 0.2. For example, with height 1920,
		// a 960 px drag changes it by 0.1.
		scrollScale = 0.2f / displayMetrics.heightPixels;
		gestureStarted = true;
		// Reloads position, duration and volume from the player so each gesture starts from live
		// values.
		loadPlayerState();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("PlayControlActivity", "------onLongPress()------");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.flint_devices:
			deviceDialog = CustomDialog.createCancelDialog(this,
					new PlayControlStopClickListener(PlayControlActivity.this));
			// The dialog title is the device's friendly name, but only when a device is connected.
			if (playerControl.getConnectedDevice() != null) {
				deviceDialog.setTitle(playerControl.getConnectedDevice().getFriendlyName());
			}
			deviceDialog.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		Log.d("PlayControlActivity", "------onPause()------");
		if (isFinishing()) {
			Log.d("PlayControlActivity", "------onPause() isFinishing------");
		}
		// Unregisters before stopping timers, so no callback can restart them while the screen is
		// hidden.
		playerControl.removeListener(this);
		stopTimers();
		stopImageTimer();
		// While connected, the service takes over when the screen leaves the foreground; onResume
		// stops it again.
		if (playerControl.isConnected()) {
			startService(new Intent(PlayControlActivity.this,
					PlayerControlService.class));
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (playerControl == null || !playerControl.isConnected()) {
			finish();
		}
		// Stops the background service that onPause may have started, now that the screen is back
		// in front.
		if (FormatUtils.isServiceRunning(this, PlayerControlService.class
				.getName())) {
			stopService(new Intent(PlayControlActivity.this,
					PlayerControlService.class));
		}
		playerControl.addListener(this);
		listener = this;
		// Images count as loaded right away and the cover is redrawn. The slideshow restarts only
		// if it was playing, and the button shows pause or play to match.
		if (playerControl.mediaType == 4) {
			playerControl.mediaLoaded = true;
			updateView();
			refreshCover();
			if (playerControl.imagePlaying) {
				startImageTimer();
				playMediaBtn.setImageResource(R.drawable.btn_pause_media);
			} else {
				playMediaBtn.setImageResource(R.drawable.btn_play_media);
			}
		} else {
			// Video and audio refresh only when a load has finished. Player state 3 shows the play
			// icon and state 2 the pause icon.
			if (playerControl.mediaLoaded) {
				updateView();
				startSeekTimer();
				if (playerControl.getPlayerState() == 3) {
					playMediaBtn.setImageResource(R.drawable.btn_play_media);
				} else if (playerControl.getPlayerState() == 2) {
					playMediaBtn.setImageResource(R.drawable.btn_pause_media);
				}
			}
		}
		Log.d("PlayControlActivity", "------onResume()------");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// In image mode only the horizontal distance of the whole drag counts. Moving right by
		// more than 100 px chooses the previous image, and moving left by more than 100 px chooses
		// the next one; either way the slideshow timer stops.
		if (playerControl.mediaType == 4) {
			if (!swipeHandled) {
				if (e2.getX() - e1.getX() > 100) {
					stopImageTimer();
					playForward = false;
					swipeHandled = true;
				} else if (e2.getX() - e1.getX() < -100) {
					stopImageTimer();
					playForward = true;
					swipeHandled = true;
				}
			}
		} else {
			// On the first scroll after onDown, the larger axis picks the mode, and gestureStarted
			// is then cleared so the mode holds for the rest of the drag.
			if (gestureStarted) {
				playerText.setVisibility(View.INVISIBLE);
				playerHint.setVisibility(View.INVISIBLE);
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					gestureMode = 1;
					progressGestureLayout.setVisibility(View.VISIBLE);
					volumeGestureLayout.setVisibility(View.INVISIBLE);
				} else {
					gestureMode = 2;
					volumeGestureLayout.setVisibility(View.VISIBLE);
					progressGestureLayout.setVisibility(View.INVISIBLE);
				}
			}

			if (gestureMode == 1) {
				// GestureDetector reports distanceX as the previous x minus the current x, so a
				// negative value means the finger moved right (forward).
				if (distanceX < 0) {
					progressGestureIcon
							.setImageResource(R.drawable.player_control_forward);
					position += (int) (Math.abs(distanceX) * seekStepSmall);
					// Forward seeks are clamped to 1000 before the end. For example, with duration
					// 600000, any overshoot becomes 599000.
					if (position >= duration) {
						position = duration - 1000;
					}
				} else if (distanceX > 0) {
					progressGestureIcon
							.setImageResource(R.drawable.player_control_backward);
					position -= (long) (Math.abs(distanceX) * seekStepSmall);
					if (position < 0) {
						position = 0;
					}
				}
				progressGestureTime.setText(FormatUtils.formatTime(position)
						+ " / " + FormatUtils.formatTime(duration));
			} else if (gestureMode == 2) {
				if (Math.abs(distanceY) > Math.abs(distanceX)) {
					// A finger moving up gives a positive distanceY and so raises the volume. Only
					// steps that are mainly vertical change it, and the result is clamped to 0.0
					// to 1.0.
					volume += (scrollScale * distanceY);
					if (volume > 1.0) {
						volume = 1.0;
					} else if (volume < 0.0) {
						volume = 0.0;
					}
				}
				// The silence icon appears once the whole percent is 0, so 0.009 already counts as
				// silent.
				if ((int)(volume * 100) == 0) {
					volumeGestureIcon
							.setImageResource(R.drawable.player_control_silence);
				} else {
					volumeGestureIcon
							.setImageResource(R.drawable.player_control_volume);
				}
				volumeGesturePercent
						.setText(String.format("%d%%", (int) (volume * 100)));
			}
			gestureStarted = false;
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("PlayControlActivity", "------onShowPress()------");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		boolean didSomething = false;
		Log.d("PlayControlActivity", "------onSingleTapUp()------");
		if (playerControl != null) {
			// A tap toggles playback for video and audio. For images it starts or stops the
			// slideshow timer and keeps imagePlaying and the button icon in step.
			if (playerControl.mediaType != 4) {// video or audio
				playerControl.togglePlayback();
			} else {
				if (!playerControl.imagePlaying) {
					startImageTimer();
					playerControl.imagePlaying = true;

					playMediaBtn.setImageResource(R.drawable.btn_pause_media);
				} else {
					stopImageTimer();
					playerControl.imagePlaying = false;
					playMediaBtn.setImageResource(R.drawable.btn_play_media);
				}
			}
			didSomething = true;
		}
		return didSomething;
	}
	
	@Override 
	protected void onStart() {
		super.onStart();
		Log.d("PlayControlActivity",
				"------onStart()------");
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// Listens for Wi-Fi network state changes; the receiver is defined in
		// PlayControlWifiReceiver.
		registerReceiver(wifiReceiver, filter);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d("PlayControlActivity",
				"------onStop()------");
		unregisterReceiver(wifiReceiver);
	}

	@Override
	public void onMediaStatusChanged(int status, int reason) {
		// Image mode ignores these callbacks. Status 3 sets the play icon and status 2 the pause
		// icon, and both cancel the after-seek timer.
		if (playerControl.mediaType != 4) {
			Log.d("PlayControlActivity", "UpdatePlayStatus() reached, playerState="
					+ status);
			if (status == 3) {
				playBtn.setBackgroundResource(R.drawable.player_control_start);
				playMediaBtn.setImageResource(R.drawable.btn_play_media);
				stopAfterSeekTimer();
			} else if (status == 2) {
				playBtn.setBackgroundResource(R.drawable.player_control_stop);
				playMediaBtn.setImageResource(R.drawable.btn_pause_media);
				stopAfterSeekTimer();
				playing = false;
			} else if (status == 1) {
				if (reason == 1) {
					Log.d("PlayControlActivity",
							"updatePlayStatus() finished");
					if (playerControl.mediaList != null && playerControl.currentIndex != playerControl.mediaList.size() - 1) {
						playForward = true;
						playAdjacent();
					} else {
						finish();
					}
				} else if (reason == 2
						|| reason == 3
						|| reason == 4) {
					Log.e("PlayControlActivity",
							"updatePlayStatus() finished unusually! Reason = "
									+ reason);
					playerControl.mediaLoaded = false;
					finish();
				}
			}
		}
	}

	@Override
	public void onPositionChanged(int progress, int max) {
		// Also stores max in duration, so the next onDown computes seek steps from the latest
		// length.
		if (!destroyed) {
			seekBar.setMax(max);
			seekBar.setProgress(progress);
			timeMinText.setText(FormatUtils.formatTime(progress));
			timeMaxText.setText(FormatUtils.formatTime(max));
			duration = max;
			progressGestureTime.setText(FormatUtils.formatTime(progress) + " / "
					+ FormatUtils.formatTime(max));
		}
	}

	final void playAdjacent() {
		// An empty or missing list only shows the matching no-previous or no-next toast.
		if (playerControl.mediaList != null && playerControl.mediaList.size() != 0) {
			if (!playForward) {// 上一个
				// At either end of the list the index stays the same, the slideshow timer stops
				// and a toast explains why.
				if (playerControl.currentIndex == 0) {
					if (playerControl.mediaType == 4) {
						stopImageTimer();
					}
					Toast.makeText(
							PlayControlActivity.this,
							getResources().getString(
									R.string.player_control_no_pre_media),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					playerControl.currentIndex--;
				}
			} else {
				if (playerControl.currentIndex == playerControl.mediaList.size() - 1) {
					if (playerControl.mediaType == 4) {
						stopImageTimer();
					}
					Toast.makeText(
							PlayControlActivity.this,
							getResources().getString(
									R.string.player_control_no_next_media),
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					playerControl.currentIndex++;
				}
			}
			SmbItem smbItem = playerControl.mediaList.get(playerControl.currentIndex);
			String path = smbItem.path;
			String title = smbItem.name;
			String mimeType = null;
			// SMB paths get their MIME type from MediaStoreHelper.getMimeType, and local paths get
			// it from a MediaStore query. An empty result then falls back to getMimeType.
			if (!TextUtils.isEmpty(path) && path.startsWith("smb://")) {// smb协议
				mimeType = MediaStoreHelper.getMimeType(path);
			} else {// android存储中的地址
				mimeType = MediaStoreHelper.queryMimeTypeByPath(this, path);
			}
			if (mimeType == null || mimeType.equals("")) {
				mimeType = MediaStoreHelper.getMimeType(path);
			}

			if (mimeType == null || mimeType.equals("")) {
				Toast.makeText(
						PlayControlActivity.this,
						getResources().getString(
								R.string.not_media_can_not_play_str),
						Toast.LENGTH_SHORT).show();
			}
			String url = "http://" + MediaStoreHelper.hostIp + ":" + MediaStoreHelper.port + "/";
			if(path.startsWith("smb://")) {
				url += "smb=";
				path = path.substring(6);
			} 
			try {
				path = URLEncoder.encode(path, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url += path;
			
			playerControl.mediaName = title;
			// Images are marked loaded at once and drawn directly. Audio (type 3) and video clear
			// mediaLoaded and show the loading dialog, and a later onConnectionChanged(true) sets
			// the flag again and closes the dialog.
			if (playerControl.mediaType == 4) {
				playerControl.mediaLoaded = true;
				playerControl.playImage(url);
				updateView();
				refreshCover();
			} else if (playerControl.mediaType == 3) {
				playerControl.mediaLoaded = false;
				showLoadingDialog();
				playerControl.playAudio(title, url, mimeType);
			} else {
				playerControl.mediaLoaded = false;
				showLoadingDialog();
				playerControl.playVideo(title, url, mimeType);
			}
		} else {
			if (!playForward) {
				Toast.makeText(
						PlayControlActivity.this,
						getResources().getString(
								R.string.player_control_no_pre_media),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						PlayControlActivity.this,
						getResources().getString(
								R.string.player_control_no_next_media),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Initialize views
	@SuppressWarnings("deprecation")
	private void init() {
		// All views are bound before mHandler is created, and showLoadingDialog uses mHandler, so
		// the handler line must come before the media-type branch below.
		playerControl = FlingHelper.getInstance(getApplicationContext());
		controlLayout = (RelativeLayout) findViewById(R.id.player_control_layout);
		mediaBgLayout = (LinearLayout) findViewById(R.id.player_control_media_bg_layout);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		playerText = (TextView) findViewById(R.id.player_text);
		playerHint = (TextView) findViewById(R.id.player_hint1);
		// Gesture layout pop
		volumeGestureLayout = (RelativeLayout) findViewById(R.id.gesture_volume_layout);
		volumeGestureIcon = (ImageView) findViewById(R.id.gesture_iv_player_volume);
		volumeGesturePercent = (TextView) findViewById(R.id.gesture_tv_volume_percentage);
		progressGestureLayout = (RelativeLayout) findViewById(R.id.gesture_progress_layout);
		progressGestureIcon = (ImageView) findViewById(R.id.gesture_iv_progress_seek);
		progressGestureTime = (TextView) findViewById(R.id.geture_tv_progress_time);

		findViewById(R.id.player_stop_btn).setOnClickListener(this);
		initGesture();

		plus = (ImageButton) findViewById(R.id.player_control_plus);
		plus.setOnClickListener(this);
		minus = (ImageView) findViewById(R.id.player_control_minus);
		minus.setOnClickListener(this);
		// Player
		leftBtn = (ImageButton) findViewById(R.id.player_control_left);
		leftBtn.setOnClickListener(this);
		rightBtn = (ImageButton) findViewById(R.id.player_control_right);
		rightBtn.setOnClickListener(this);
		playBtn = (ImageButton) findViewById(R.id.play);
		playBtn.setOnClickListener(this);

		timeMinText = (TextView) findViewById(R.id.player_control_time_min);
		timeMaxText = (TextView) findViewById(R.id.player_control_time_max);

		volumeOverlayLayout = (LinearLayout) findViewById(R.id.control_volume_layout);
		volumeOverlayImage = (ImageView) findViewById(R.id.control_volume_image);
		volumeOverlayText = (TextView) findViewById(R.id.control_volume);
		controlText = (TextView) findViewById(R.id.control_text);
		controlText.setText(title);

		mediaChangeBtn = (ImageButton) findViewById(R.id.player_mode_change_btn);
		mediaChangeBtn.setOnClickListener(this);
		preMediaBtn = (ImageView) findViewById(R.id.player_pre_media_btn);
		preMediaBtn.setOnClickListener(this);
		nextMediaBtn = (ImageView) findViewById(R.id.player_next_media_btn);
		nextMediaBtn.setOnClickListener(this);
		playMediaBtn = (ImageView) findViewById(R.id.player_play_media_btn);
		playMediaBtn.setOnClickListener(this);
		pageText = (TextView) findViewById(R.id.player_control_page);
		mediaBgImage = (ImageView) findViewById(R.id.player_control_media_bg);
		initSeekBar();
		mHandler = new PlayControlMessageHandler(this);
		// Image mode hides the title, hint, previous/next buttons and the seek-bar row, and shows
		// no loading dialog.
		if(playerControl.mediaType == 4) {//is playing images
			playerControl.mediaLoaded = true;
			playerText.setVisibility(View.GONE);
			playerHint.setVisibility(View.GONE);
			preMediaBtn.setVisibility(View.GONE);
			nextMediaBtn.setVisibility(View.GONE);
			findViewById(R.id.player_control_seekbar_layout).setVisibility(View.GONE);
			Log.d("PlayControlActivity", "play image");
		}else {//is playing video or audio
			Log.d("PlayControlActivity", "play video or audio");
			showLoadingDialog();
		}
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The screen size measured here feeds the gesture scaling in onDown.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.player_stop_btn:
			playerControl.stop();
			break;
		case R.id.player_control_plus:// volume+
			adjustVolume(R.id.player_control_plus);
			break;
		case R.id.player_control_minus:// volume-
			adjustVolume(R.id.player_control_minus);
			break;
		case R.id.play:
			playerControl.togglePlayback();
			break;
		// The mode-change button only stops playback.
		case R.id.player_mode_change_btn://play mode change			
			playerControl.stop();


			break;
		case R.id.player_pre_media_btn:
			playForward = false;
			playAdjacent();
			break;
		case R.id.player_play_media_btn:
			if (playerControl.mediaType == 4) {
				if (playerControl.imagePlaying) {
					playMediaBtn.setImageResource(R.drawable.btn_play_media);
					playerControl.imagePlaying = false;
					stopImageTimer();
				} else {
					playMediaBtn.setImageResource(R.drawable.btn_pause_media);
					playerControl.imagePlaying = true;
					startImageTimer();
				}
			} else {
				playerControl.togglePlayback();
			}
			break;
		case R.id.player_next_media_btn:
			playForward = true;
			playAdjacent();
			break;
		}
	}

	private void showLoadingDialog() {
		loadingDialog = CustomDialog.createProgressDialog(this, new PlayControlKeyListener(PlayControlActivity.this));
		loadingDialog.setTitle(getResources().getString(R.string.play_control_put_video_progress_dialog_title));
		loadingDialog.setProgressMessage(getResources().getString(R.string.play_control_put_video_progress_dialog_message));
		// The dialog opens only for video or audio that has not loaded yet.
		if(playerControl.mediaType != 4 && !playerControl.mediaLoaded) {
			loadingDialog.show();
		}
		// Message 1 is scheduled in every case, for 3 * 60 * 1000 = 180000 ms. onConnectionChanged
		// and onDestroy remove it.
		mHandler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
	}

	private void showErrorDialog() {
		errorDialog = CustomDialog.createMessageDialog(this);
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setTitle(getResources().getString(
				R.string.play_control_put_video_error_dialog_title));
		errorDialog.setMessage(getResources().getString(
				R.string.play_control_put_video_error_dialog_message));
		errorDialog.setPositiveButton(
				getResources().getString(R.string.play_control_put_video_error_dialog_btn_text),
				new PlayControlCloseListener(PlayControlActivity.this)).show();
	}

	// Same layout as the error dialog, but with the timeout message. It cannot be dismissed by an
	// outside touch, and its button uses PlayControlExitListener.
	final void showTimeoutDialog() {
		timeoutDialog = CustomDialog.createMessageDialog(this);
		timeoutDialog.setCanceledOnTouchOutside(false);
		timeoutDialog.setTitle(getResources().getString(
				R.string.play_control_put_video_error_dialog_title));
		timeoutDialog.setMessage(getResources().getString(
				R.string.play_control_put_video_time_out_dialog_message));
		timeoutDialog.setPositiveButton(
				getResources().getString(R.string.play_control_put_video_error_dialog_btn_text),
				new PlayControlExitListener(PlayControlActivity.this)).show();
	}

	private void initSeekBar() {
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new PlayControlSeekBarListener(PlayControlActivity.this));
	}

	private void initGesture() {
		gestureDetector = new GestureDetector(this, this);
		// Touches on the root layout go to PlayControlTouchListener; gestureDetector, built just
		// above, sends its callbacks to this activity.
		rootLayout.setOnTouchListener(new PlayControlTouchListener(PlayControlActivity.this));
	}

	// Casts the player's position and duration to int, so values above Integer.MAX_VALUE would
	// wrap.
	private void loadPlayerState() {
		position = (int) playerControl.getPosition();
		duration = (int) playerControl.getDuration();
		volume = playerControl.getVolume();
	}

	private void updateView() {
		// Page counter is one-based, so index 2 of 7 items reads "3/7".
		if (playerControl.mediaList != null) {
			pageText.setText((playerControl.currentIndex + 1) + "/"
					+ playerControl.mediaList.size());
		}
		// Video and audio reload live state and fill every progress and volume view from it.
		// Images show only the stored media name on a black background.
		if (playerControl.mediaType != 4) {
			loadPlayerState();
			volumeGesturePercent.setText(String.format("%d%%",
					(int) (volume * 100)));
			progressGestureTime.setText(FormatUtils.formatTime(position)
					+ " / " + FormatUtils.formatTime(duration));
			volumeOverlayText.setText(String.format("%d%%", (int) (volume * 100)));
			timeMinText.setText(FormatUtils.formatTime(position));
			timeMaxText.setText(FormatUtils.formatTime(duration));
			seekBar.setMax(duration);
			seekBar.setProgress(position);
			playerText.setText(playerControl.getMediaTitle());
		} else {
			if (playerControl.mediaName != null){
				playerText.setText(playerControl.mediaName);
			}
			controlLayout.setBackgroundColor(Color.BLACK);
		}

	}

	private void adjustVolume(int id) {
		// Clears pending what-0 messages on delayHandler before a new hide task is posted below,
		// so the overlay hides DELAY_TIME after the most recent press.
		if (hideVolumeTask != null) {
			delayHandler.removeMessages(0);
		}
		if (id == R.id.player_control_plus) {
			// Volume up steps to the next multiple of ten, e.g. 0.37 becomes 0.40 and 0.30
			// becomes 0.40 (whole percents, so rounding errors cannot hold it back).
			volume = ((int) Math.round(volume * 100) / 10 + 1) / 10.0;
			// At full volume the step gives (10 + 1) / 10.0 = 1.1, which is clamped back to 1.0.
			if (volume > 1.0) {
				volume = 1.0;
			}
			volumeOverlayImage
					.setImageResource(R.drawable.player_control_volume);
		} else {
			// Volume down steps to the next lower multiple of ten, e.g. 0.37 becomes 0.30 and
			// 0.30 becomes 0.20.
			int percent = (int) Math.round(volume * 100);
			volume = (percent % 10 > 0 ? percent / 10 : percent / 10 - 1) / 10.0;
			// From 0.0, percent 0 gives (0 / 10 - 1) / 10.0 = -0.1, which is clamped to 0.0. From
			// 0.05, percent 5 rounds down to 0.0 as well.
			if (volume < 0.0) {
				volume = 0.0;
			}
			if (volume == 0.0) {
				volumeOverlayImage
						.setImageResource(R.drawable.player_control_silence);
			}
		}
		volumeOverlayText.setText(String.format("%d%%", (int) (volume * 100)));
		volumeGesturePercent.setText(String.format("%d%%",
				(int) (volume * 100)));
		// The new level is sent to the device. The control title is then replaced by the volume
		// overlay until hideVolumeTask runs.
		playerControl.setVolume(volume);
		controlText.setVisibility(View.GONE);
		volumeOverlayLayout.setVisibility(View.VISIBLE);
		hideVolumeTask = new PlayControlPollRunnable(PlayControlActivity.this);
		delayHandler.postDelayed(hideVolumeTask, DELAY_TIME);

	}

	// ------------------------- Timer start ----------------------------- //

	PlayControlHandler seekHandler = new PlayControlHandler(PlayControlActivity.this);

	private void stopTimers() {
		// Removes pending what-0 messages from seekHandler as well. Both the Timer and the task
		// are set to null, because a cancelled Timer or TimerTask cannot be scheduled again.
		seekHandler.removeMessages(0);
		if (seekbarTimer != null) {
			seekbarTimer.cancel();
			seekbarTimer = null;
			Log.d("PlayControlActivity", "mSeekbarTimer is cancel");
		}
		if (seekbarTask != null) {
			seekbarTask.cancel();
			seekbarTask = null;
			Log.d("PlayControlActivity", "updateSeekbarTask is cancel");
		}
		Log.d("PlayControlActivity", "Stopped TrickPlay Timer");
	}

	private void startSeekTimer() {
		if (seekbarTimer == null) {
			seekbarTimer = new Timer();
			Log.d("PlayControlActivity", "mSeekbarTimer new");
		}
		if (seekbarTask == null) {
			seekbarTask = new PlayControlPollTask(
					PlayControlActivity.this);
			Log.d("PlayControlActivity", "updateSeekbarTask new");
		}
		try {
			// First run after 100 ms, then every 1000 ms. Timer throws IllegalStateException when
			// this task is already scheduled, for example when onResume and onConnectionChanged
			// both start it; the catch logs this and the running schedule stays.
			seekbarTimer.scheduleAtFixedRate(seekbarTask, 100, 1000);
		} catch (Exception e) {
			Log.e("PlayControlActivity", e.getMessage());
		}

		Log.d("PlayControlActivity", "Restarted TrickPlay Timer");
	}

	final void startAfterSeekTimer() {
		if (afterSeekTimer == null) {
			afterSeekTimer = new Timer();
		}
		if (afterSeekTask == null) {
			afterSeekTask = new PlayControlFlagResetTask(
					PlayControlActivity.this);
		}
		// One-shot run 10000 ms from now. Status changes and load results cancel it through
		// stopAfterSeekTimer.
		afterSeekTimer.schedule(afterSeekTask, 10000);
		Log.d("PlayControlActivity", "afterSeekTimer is start");
	}

	final void stopAfterSeekTimer() {
		if (afterSeekTask != null) {
			afterSeekTask.cancel();
			afterSeekTask = null;
		}
		if (afterSeekTimer != null) {
			afterSeekTimer.cancel();
			afterSeekTimer = null;
		}
		Log.d("PlayControlActivity", "afterSeekTimer is stop");
	}

	// --For Images Display
	final void startImageTimer() {
		if (imageTimer == null){
			imageTimer = new Timer();
		}
		// Slideshow step: the first advance comes 5000 ms after start, then one every 5000 ms. A
		// task already scheduled keeps running, since Timer refuses to schedule it twice.
		if (imageTask == null){
			imageTask = new PlayControlProgressTask(PlayControlActivity.this);
			imageTimer.scheduleAtFixedRate(imageTask, 5000, 5000);
		}
		Log.d("PlayControlActivity", "imageTimer is start");
	}

	// Both objects are set to null so the next startImageTimer builds a fresh Timer and task.
	// Calling this when nothing is running is harmless.
	private void stopImageTimer() {
		if (imageTask != null) {
			imageTask.cancel();
			imageTask = null;
		}
		if (imageTimer != null) {
			imageTimer.cancel();
			imageTimer = null;
		}
		Log.d("PlayControlActivity", "imageTimer is stop");
	}

	private void refreshCover() {
		currentItem = getCurrentItem();
		// The cover is scaled to the current size of the background layout. When no bitmap comes
		// back, the title and a default image are shown. Passing null to setImageBitmap clears the
		// old cover.
		if (currentItem != null && currentItem.path != null
				&& !currentItem.path.equals("")) {
			coverBitmap = FormatUtils.loadBitmap(
					currentItem.path,
					mediaBgLayout.getWidth(), 
					mediaBgLayout.getHeight());
			if (coverBitmap == null) {
				playerText.setVisibility(View.VISIBLE);
				mediaBgImage.setBackgroundResource(R.drawable.player_control_default_image);
			} else {
				playerText.setVisibility(View.GONE);
				mediaBgImage.setBackgroundResource(0);
			}
			mediaBgImage.setImageBitmap(coverBitmap);
		}
	}

	private SmbItem getCurrentItem() {
		// Returns null for a missing or empty list, or when currentIndex has run past the end.
		if (playerControl.mediaList == null
				|| playerControl.mediaList.size() == 0
				|| playerControl.currentIndex >= playerControl.mediaList.size()) {
			return null;
		}
		return playerControl.mediaList.get(playerControl.currentIndex);
	}
	
	@Override
	public Intent getSupportParentActivityIntent() {
		// Up navigation closes this screen, then returns the parent intent from the superclass.
		finish();
		return super.getSupportParentActivityIntent();
	}
}
