/*
 * Plays a fisheye camera's live stream and switches to replay of recordings stored on the device,
 * drawing through the OpenGL view of the first drawer held by ImageDrawerManager. initParams reads
 * the intent and starts the camera asynchronously, initViews builds the controls and picks the
 * starting date, and initData loads that day's records once logged in. onResume calls startStream,
 * which wires videoStream and snapshotter and starts live video or first shows the cellular
 * prompt. EventBus events reach onEventMainThread, which either acts at once or forwards a Message
 * to uiHandler, whose cases update the UI and drive replay seeks. Most methods share playType (0
 * while live, 1 once replay has started), isStreamReady, the recording flags, the selected date
 * and the currentSegment/lastSegment pair taken from search results.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.CodecUtil;
import app.common.DateParser;
import app.common.ImageLoader;
import app.common.IndicatorDrawables;
import app.common.MicrophoneChecker;
import app.common.NetworkUtils;
import app.common.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyFishEyeConfigResult;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.photos.PhotoAndCloudActivity;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DateMarkManager;
import com.prinero.auvilink.network.ImageDrawerManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.PlayerController;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.auvilink.network.SendMonitor;
import com.prinero.auvilink.network.fisheye.d3d.OpenGLDrawerWA;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.ActionMenuPopupWindow;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.prinero.auvilink.widget.CircleImageView;
import com.prinero.auvilink.widget.ModePopupWindow;
import com.prinero.auvilink.widget.OptionPopupWindow;
import com.prinero.auvilink.widget.TimeRulerView;
import com.prinero.util.LogHelper;

import com.trello.rxlifecycle4.android.ActivityEvent;
import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;
import app.privilin.ModeSelectListener;
import fisheye.ResultCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import db.DbHelper;
import org.greenrobot.eventbus.ThreadMode;
import p2ptran.sdk.p2ptransdk;
import pub.devrel.easypermissions.AppSettingsDialog;
import db.Condition;
import db.QueryBuilder;
import pub.devrel.easypermissions.EasyPermissions;
import db.DatabaseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own chronometer tick listener, popup dismiss listener and EasyPermissions
 * callback target, so the request codes 0 to 3 used by the permission requests come back in
 * onPermissionsGranted and onPermissionsDenied.
 */
@SuppressLint({"NewApi","Wakelock"})
public class VideoFEPlayActivity extends VideoPlayBaseActivity
	implements Chronometer.OnChronometerTickListener, PopupWindow.OnDismissListener,
	EasyPermissions.PermissionCallbacks{

	// 消息类型
	private static final int MSG_PLAY_STARTED = 7;
	// Each constant is a Message.what handled by uiHandler; several cases first remove pending
	// messages of their own code, so a backlog of duplicates collapses into the one being handled.
	private static final int MSG_FLOW_RATE = 9;
	private static final int MSG_HIDE_BOTTOM_NAV = 10;
	private static final int MSG_SCREEN_CAPTURE_SUCCESS = 11;
	private static final int MSG_ONLINE_NUMS = 12;
	private static final int MSG_SUBSCRIBER_NO_NUM = 13;
	private static final int MSG_UPDATE_FRAME = 15;
	private static final int MSG_RESTORE_STREAM = 16;
	private static final int MSG_VIDEO_RESUME = 17;
	private static final int MSG_REFRESH_REPLAY_SEEK_BAR = 18;
	private static final int MSG_REPLAY_AT_TIME = 19;

	// 播放视图相关
	private LinearLayout         videoContainer;     
	// The view comes from snapshotter.getView() in startStream; setMuteState pauses or resumes it,
	// and onDestroy calls stopGyro on it, so it must have been set by then.
	private OpenGLDrawerWA       glDrawer;     
	
	//设备信息
	private SharedPrefHelper prefHelper7;
	private String            deviceUuid;      
	private String            deviceCode; 
	private CameraDevice             deviceConfig;
	// Comes from isPacketEnabled on the device config; capture stops and later restarts
	// videoStream only when this and isAudioOn are both true.
	private boolean              hasAudioTrack = false; 
	private DeviceInfo deviceInfo;
	// Sixteen flag values unpacked from the camera's function bits; initViews shows rulerButton
	// only when index 3 equals 1, and it stays null when the camera is not registered with
	// CameraManager.
	private byte[] deviceFlags;
	
	//音频播放播放相关
	private boolean           isAudioOn = true;
	private AudioPlayer videoStream; 
	// Persisted through the cruising preference; setMuteState pauses glDrawer when true and
	// resumes it when false.
	private boolean           isMuted;	
	private AudioManager audioManager;
	private ImageView soundToggleButton;

	//播放器设置相关控件
	private ConnectivityManager connectivityManager;
	private PlayerController      snapshotter;
	private boolean                    isNetworkOk;
	private AlertDialog unshareDialog;     
	private TextView              onlineNumsText; 
	private TextView flowRateText;
	private LinearLayout controlsBar;
	private LinearLayout popupAnchor;
    /**显示模式相关控件*/
	private ImageView          displayModeButton; 	    
	private ImageView            qualityButton; 
	private ModePopupWindow      qualityPopup; 
	private OptionPopupWindow displayModePopup;
	
	//录像截屏相关控件
	private LinearLayout         recordingPanel; 
	private ImageView playPauseButton;
	private ImageView recordButton;
	private Chronometer elapsedTimer;
	private TextView                rulerButton;  		
	private SimpleDateFormat     timeFormat;
	private ActionMenuPopupWindow playbackMenu; 	
	// True between startRecordingAsync and stopRecordingAsync, driven by pressing and releasing
	// recordButton; separate from isRecording below.
	private boolean                    isCapturing = false;
	// True between startLocalRecord and stopLocalRecord, toggled by the play_pause button; while
	// set, exiting, the calendar, the ruler and several popups are refused.
	private boolean                    isRecording; 	
	private long recordStartTime;
	private Drawable[] indicatorDrawables;
			
	//录像截屏相关控件
	private CircleImageView thumbnailView; 
	private ImageView            thumbnailBadge;
	private long lastBackPressTime;
	
	// 生命周期标志
	boolean           isExiting;
	// When true, onDestroy posts the device-list refresh event; set by the settings result or when
	// the device can no longer be played.
	private boolean needsRefresh;

	// 视频播放参数
	private int                    flowRate = 0;
	// Set true by the first playing event, which also runs one-off setup; cleared whenever
	// playback restarts so the next playing event repeats that setup. toggleRecording does nothing
	// while it is false.
	private boolean             isStreamReady = false;                      
		
	// 方向传感器相关变量
	private SensorManager       sensorManager;    
	private Sensor                gyroSensor;     
	private boolean              sensorRegistered = false;       
	// Read from the device config; when it equals 1, keepAliveTask is started after the device
	// reports video or comes online.
	private int                    liveMode;    
	
	// 显示模式配置
	private int        displayMode = 1;
	// An intent extra; the value 2 forces displayMode to 1 and makes the display mode button
	// unclickable.
	private int             displayType = 1;        
	
	// 存储权限
	private String[] requiredPermissions ={
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	 ImageView recordingIndicator;

	private  ImageView eventButton;// 录像回放按钮
	// The value 1 means the activity was opened with a start time in startTimeParam: the date
	// comes from that string and replay begins at its time once the day's search succeeds.
	// Returning to live or moving to a new day resets it to 0.
	private int historyAction;
	private  ImageView muteButton;
	private  String startTimeParam;

	// 回放相关
	private int playType = 0;
	private int selectedYear;
	private int selectedMonth;
	private int selectedDay;
	private RelativeLayout liveDateLayout;
	private RelativeLayout replayDateLayout;
	private Disposable dayRecordsTask;
	private Disposable playDisposable;
	private TextView liveButton;
	private TextView dateText;
	private TimeRulerView timeRuler;
	// False while replay runs (set by the start response and by starting replay from the toggle)
	// and true after a pause, a session close or a return to live.
	private boolean isPlaying;
	private ImageView playbackToggleButton;
	// -2 before any search result, -1 when the device has no SD card, 0 when the day has no replay
	// data, 1 after a successful search; ruler selections are only acted on at 1.
	private int replayStatus = -2;
	private CalendarPopupWindow calendarView;
	private boolean isSeeking;
	// Date chosen in the calendar, held here until the search for it succeeds and then copied into
	// the selected date fields.
	private int pickedYear;
	private int pickedMonth;
	private int pickedDay;
	private Disposable clockTicker;
	// Filled by loadPlaybackSegments from the last record of the search: currentSegment holds its
	// end and lastSegment its start.
	private ReplaySearchManager.TimePoint currentSegment;
	private ReplaySearchManager.TimePoint lastSegment;
	private Disposable seekTimer;
	// Number of replay progress events to ignore after a seek or a date change;
	// updateReplayProgress counts it down from 6.
	private int retryCount = 6;
	// Seconds since midnight last shown on the ruler, so the ruler is only moved when the second
	// changes.
	private int lastRulerSeconds;

	// Built with the no-argument constructor while the activity is created on the main thread, so
	// every case runs on the UI thread.
	private final Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case MSG_FLOW_RATE: {
					int rate = ((Bundle) message.obj).getInt("flowRate", 0);
					flowRate += rate;
					// Example: a total of 2560 takes the second format with 2560 / 1024 = 2 and
					// 512 / 102.4 = 5 as the tenths digit; a total of 900 takes the first format
					// with the raw values.
					if (flowRate < 1024) {
						flowRateText.setText(String.format(getString(R.string.long_click_lessthan1024k), rate, flowRate));
						return;
					}
					flowRateText.setText(String.format(getString(R.string.long_click_morethan1024k), rate, flowRate / 1024, (int) (flowRate % 1024 / 102.4)));
					return;
				}
				case MSG_HIDE_BOTTOM_NAV:
					controlsBar.setVisibility(View.GONE);
					return;
				case MSG_SCREEN_CAPTURE_SUCCESS: {
					uiHandler.removeMessages(MSG_SCREEN_CAPTURE_SUCCESS);
					Bitmap bitmap = (Bitmap) message.obj;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument of 80 is ignored; the bytes feed
					// Glide to show the new capture in the thumbnail.
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
					byte[] bytes = stream.toByteArray();
					((RequestBuilder) Glide.with(VideoFEPlayActivity.this).load(bytes).centerCrop()).into(thumbnailView);
					// The badge marks a video thumbnail, so a fresh screenshot hides it.
					if (thumbnailBadge.getVisibility() == View.VISIBLE) {
						thumbnailBadge.setVisibility(View.GONE);
					}
					ToastUtil.showShortText(getApplicationContext(), getString(R.string.snapshot_success));
					return;
				}
				case MSG_ONLINE_NUMS: {
					uiHandler.removeMessages(MSG_ONLINE_NUMS);
					Bundle bundle = (Bundle) message.obj;
					String deviceId = bundle.getString("deviceId");
					// Counts for another device are dropped; when deviceUuid is still null, every
					// count is shown.
					if (deviceUuid != null && !deviceUuid.equals(deviceId)) {
						break;
					}
					int onlineNums = bundle.getInt("onlineNums");
					bundle.getInt("maxNums");
					onlineNumsText.setText(String.format(getString(R.string.online_nums), onlineNums));
					return;
				}
				case MSG_SUBSCRIBER_NO_NUM: {
					uiHandler.removeMessages(MSG_SUBSCRIBER_NO_NUM);
					Bundle bundle = (Bundle) message.obj;
					// Only a matching device closes the activity; events for other devices are
					// ignored.
					if (deviceUuid.equals(bundle.get("deviceId"))) {
						finish();
						return;
					}
					break;
				}
				case MSG_UPDATE_FRAME: {
					uiHandler.removeMessages(MSG_UPDATE_FRAME);
					int index = (Integer) message.obj;
					// scheduleFrameUpdate already subtracted one, so a SendMonitor index of 1
					// shows the first drawable.
					recordingIndicator.setImageDrawable(indicatorDrawables[index]);
					return;
				}
				case MSG_RESTORE_STREAM:
					uiHandler.removeMessages(MSG_RESTORE_STREAM);
					sendPlaybackTimeCommand(deviceUuid, 0, 0, 0);
					return;
				case MSG_VIDEO_RESUME:
					uiHandler.removeMessages(MSG_VIDEO_RESUME);
					videoStream.start();
					return;
				case MSG_REFRESH_REPLAY_SEEK_BAR: {
					uiHandler.removeMessages(MSG_REFRESH_REPLAY_SEEK_BAR);
					Bundle bundle = (Bundle) message.obj;
					int highTime = bundle.getInt("highTime");
					int lowTime = bundle.getInt("lowTime");
					int[] times = new int[7];
					// Splits the high and low words into seven ints, of which updateReplayProgress
					// reads the first six as year, month, day, hour, minute and second.
					p2ptransdk.HL2Time(highTime, lowTime, times);
					updateReplayProgress(times);
					cancelPlaybackTasks();
					// While replay runs, each progress event cancels and re-posts both tasks, so
					// they fire only when no progress arrives for 5 seconds (controls shown again)
					// or 10 seconds (replay restarted from the ruler position).
					if (!isPlaying && playType == 1) {
						uiHandler.postDelayed(hideControlsTask, 5000L);
						uiHandler.postDelayed(recoverPlayTask, 10000L);
						return;
					}
					break;
				}
				case MSG_REPLAY_AT_TIME: {
					String[] times = (String[]) message.obj;
					// The first seek out of live mode stops live playback, starts the replay
					// player and swaps the ruler button for the live button; later seeks skip
					// this.
					if (playType == 0) {
						ReplayCommands.stopPlayback(deviceUuid);
						ReplayCommands.startReplayPlayer(deviceUuid, ImageDrawerManager.getInstance());
						playType = 1;
						if (rulerButton.getVisibility() == View.VISIBLE) {
							rulerButton.setVisibility(View.GONE);
						}
						if (liveButton.getVisibility() == View.GONE) {
							liveButton.setVisibility(View.VISIBLE);
						}
					}
					// Disposes the previous start request so only the newest one is pending; the
					// strings in times must parse as integers or parseInt throws.
					disposeRequest(playDisposable);
					playDisposable = ReplayCommands.startReplay(deviceUuid, selectedYear, selectedMonth, selectedDay,
							Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2]));
					timeRuler.setCurrentTime(Integer.parseInt(times[0]), Integer.parseInt(times[1]), Integer.parseInt(times[2]));
					return;
				}
				default:
					break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.video_fe_play);
	}

	@Override
	public void initData() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// 初始化音量控制
		initVolume();

		// Also shows a toast when there is no connection; the result decides in startStream
		// whether the cellular prompt is shown.
		isNetworkOk = isNetworkAvailable(connectivityManager);
		if(prefHelper7.isLogin()) {
			loadDayRecords(deviceUuid,selectedYear,selectedMonth,selectedDay);
			// Passing day 1 asks for the date marks of the whole selected month so the calendar
			// can show them.
			startPlaybackRetryLoop(selectedYear,selectedMonth, 1);
			startClockTicker();  
		}
	}

	@Override
	public void initParams() {
		super.initParams();
		// 注册事件总线
		EventBus.getDefault().register(this);
		connectivityManager = (ConnectivityManager) 
			getSystemService(Context.CONNECTIVITY_SERVICE);

		deviceInfo = (DeviceInfo)
			getIntent().getSerializableExtra("deviceInfo");
		deviceUuid = deviceInfo.getStrUUID();
		//设备类型
		String devicetype = deviceInfo.getDeviceType();
		displayType = getIntent().getIntExtra("displayType", 1);
		startTimeParam = getIntent().getStringExtra("strTime");
		historyAction = getIntent().getIntExtra("history_action",0);
		
		// 获取设备配置
		deviceConfig = CameraManager.getInstance().getCamera(deviceUuid);
		// When the camera is not registered, the flags, audio support and liveMode keep their
		// defaults.
		if(deviceConfig!=null){
			 deviceFlags = CodecUtil.toBits16(deviceConfig.getFunctions());
			// 检查是否支持音频
			hasAudioTrack = isPacketEnabled(deviceConfig);
			liveMode=getPacketValue(deviceConfig);
		}
		
		prefHelper7 = SharedPrefHelper.getInstance(this);
		// Types "5", "1" and "2" each start the camera with their own type string and run the
		// background task; any other type starts neither.
		if(devicetype.equals("5")){
			CameraManager.getInstance().startCameraAsync(deviceUuid, "5");
			BackgroundExecutor.getInstance().runAsync(deviceUuid);
		}

		if(devicetype.equals("1")){
			CameraManager.getInstance().startCameraAsync(deviceUuid, "1");
			BackgroundExecutor.getInstance().runAsync(deviceUuid);
		}

		if(devicetype.equals("2")){
			CameraManager.getInstance().startCameraAsync(deviceUuid, "2");
			BackgroundExecutor.getInstance().runAsync(deviceUuid);
		}
	}

	// Sets the uuid and the save-bitmap flag on the snapshotter before releaseStream tears it
	// down.
	public void releaseStreamBeforeExit(){
		if(snapshotter!=null){
			snapshotter.setUuid(deviceUuid);
			snapshotter.setSaveBmp(true);
		}
		releaseStream();
	}

	// Assumes startStream has run, since snapshotter is dereferenced without a check.
	private void releaseStream() {
		ReplayCommands.stopPlayback(deviceUuid);
		if (videoStream != null && isAudioOn) {
			videoStream.stop();
		}
		stopAudioRecording();
		// stopAudioRecording may have just posted MSG_VIDEO_RESUME for 2 seconds later; removing
		// it here keeps videoStream.start() from running after the players are released.
		uiHandler.removeMessages(MSG_VIDEO_RESUME);
		snapshotter.release();
		ImageDrawerManager.getInstance().releaseAll();
	}

	@Override
	public void initViews() {
		findViewById(R.id.back_view).setOnClickListener(this);

		eventButton= ((ImageView) findViewById(R.id.video_event));
		eventButton.setOnClickListener(this);
		eventButton.setImageResource(R.drawable.ic_event);
		showEventButton();
		TextView titleText =  ((TextView) findViewById(R.id.ui_title));
		titleText.setText(R.string.fish_eye_title);

		// 初始化显示模式控件
		int mode = prefHelper7.getDisplayMode();
		this.displayMode=mode;
		displayModePopup = new OptionPopupWindow(this);
		displayModePopup.setOnDismissListener(this);
		qualityPopup=new ModePopupWindow(this);
		qualityPopup.setOnDismissListener(this);
		displayModePopup.showMode(this.displayMode);
		controlsBar=(LinearLayout) findViewById(R.id.bottom_bar);
		controlsBar.setVisibility(View.VISIBLE);
		soundToggleButton = ((ImageView)findViewById(R.id.play_voice));
		soundToggleButton.setOnClickListener(this);
		soundToggleButton.setImageResource(R.drawable.ic_open_voice_);
		ImageView screenshotbutton=((ImageView)findViewById(R.id.playback_screenshot));
		screenshotbutton.setOnClickListener(this);
		screenshotbutton.setImageResource(R.drawable.ic_screenshot_);
		onlineNumsText = ((TextView)findViewById(R.id.online_nums));
		String onlinestring = String.format(getString(R.string.online_nums), 0);
		onlineNumsText.setText(onlinestring);
		flowRateText = (TextView) findViewById(R.id.flow_rate_kb);
		// 初始化显示模式按钮
        displayModeButton =((ImageView)findViewById(R.id.play_displaymode));
		qualityButton=((ImageView)findViewById(R.id.play_quality));
		qualityButton.setOnClickListener(this);
		displayModeButton.setOnClickListener(this);
		popupAnchor = ((LinearLayout)findViewById(R.id.popup_anchor_layout));

		if (displayType == 2) {
			displayMode = 1;
			displayModeButton.setClickable(false);
		}else{
			displayModeButton.setClickable(true);
		}
		// Updates the mode icon and marks the mode in qualityPopup, which must already exist.
		setDisplayMode(displayMode);

		playPauseButton =((ImageView)findViewById(R.id.play_pause));
		playPauseButton.setImageResource(R.drawable.play_stop);
		playPauseButton.setOnClickListener(this);

		thumbnailView = ((CircleImageView)findViewById(R.id.thumbnail_preview));
		thumbnailView.setOnClickListener(this);
		thumbnailBadge = ((ImageView)findViewById(R.id.is_video));
		//录像按钮
		recordButton=((ImageView)findViewById(R.id.record_trigger));
		recordButton.setOnTouchListener(new RecordTouchListener());
		recordButton.setBackgroundResource(R.drawable.ic_begin_record);

		initRecordingViews();
		muteButton =((ImageView)findViewById(R.id.valume_control_switch));
		muteButton.setOnClickListener(this);

		recordingPanel= (LinearLayout) findViewById(R.id.recording_metadata);
		elapsedTimer=((Chronometer)findViewById(R.id.recording_timer));
		elapsedTimer.setOnChronometerTickListener(this);
		// Formatting elapsed milliseconds in GMT+0 turns a duration into a clock reading: 3725000
		// ms gives 01:02:05.
		timeFormat = new SimpleDateFormat("HH:mm:ss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		recordStartTime=System.currentTimeMillis();
		// 初始化弹出菜单
		initPopups();
		rulerButton = ((TextView)findViewById(R.id.speed));
		rulerButton.setOnClickListener(this);
		if (deviceFlags != null && deviceFlags[3] == 1){
			rulerButton.setVisibility(View.VISIBLE);
		}else{
			rulerButton.setVisibility(View.GONE);
		}
		videoContainer=(LinearLayout)findViewById(R.id.video_container);
		initSnapshotViews();
	}

	private void initSnapshotViews() {
		liveDateLayout = (RelativeLayout) findViewById(R.id.live_date_layout);
		replayDateLayout = (RelativeLayout) findViewById(R.id.replay_date_layout);
		View playBackTab = (ImageView) findViewById(R.id.tab_play_back);
		View liveTab = (ImageView) findViewById(R.id.tab_live);
		playBackTab.setOnClickListener(this);
		liveTab.setOnClickListener(this);
		initDateViews();
	}

	private void initRecordingViews() {
		recordingIndicator = (ImageView) findViewById(R.id.recording_indicator);
		indicatorDrawables = IndicatorDrawables.create(this);
	}

	private void initDateViews() {
		playbackToggleButton = (ImageView) findViewById(R.id.play_pause_button);
		playbackToggleButton.setOnClickListener(this);
		liveButton = (TextView) findViewById(R.id.live_button);
		liveButton.setOnClickListener(this);
		dateText = (TextView) findViewById(R.id.date_picker_view);
		dateText.setOnClickListener(this);
		// Fields 0 to 2 of startTimeParam give year, month and day; otherwise today is used and
		// the live layout is shown.
		if (historyAction == 1 && startTimeParam != null) {
			selectedYear = DateParser.parseDateField(startTimeParam, 0);
			selectedMonth = DateParser.parseDateField(startTimeParam, 1);
			selectedDay = DateParser.parseDateField(startTimeParam, 2);
			liveDateLayout.setVisibility(View.GONE);
			replayDateLayout.setVisibility(View.VISIBLE);
		} else {
			Calendar now = Calendar.getInstance();
			selectedYear = now.get(Calendar.YEAR);
			selectedMonth = now.get(Calendar.MONTH) + 1;
			selectedDay = now.get(Calendar.DAY_OF_MONTH);
			liveDateLayout.setVisibility(View.VISIBLE);
			replayDateLayout.setVisibility(View.GONE);
		}
		dateText.setText(formatDate(selectedYear, selectedMonth, selectedDay));
		timeRuler = (TimeRulerView) findViewById(R.id.time_ruler);
		setupRulerListener();
		calendarView = new CalendarPopupWindow(this);
		// A pick only sets isSeeking and starts a search; the selected date changes when the
		// search success event arrives.
		calendarView.setOnDateSelectListener(new CalendarPopupWindow.OnDateSelectListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				isSeeking = true;
				pickedYear = year;
				pickedMonth = month;
				pickedDay = day;
				isStreamReady = false;
				loadDayRecords(deviceUuid, pickedYear, pickedMonth, pickedDay);
				retryCount = 6;
			}

			@Override
			public void onCancel() {}
		});
		calendarView.setOnCalenderScrollListener(new CalendarPopupWindow.OnCalenderScrollListener() {
			@Override
			public void onScroll(int year, int month, int day) {
				// Scrolling the calendar asks for the date marks of the month now in view.
				startPlaybackRetryLoop(year, month, day);
			}
		});
	}

	private void initPopups() {
		playbackMenu = new ActionMenuPopupWindow(this, -2, -2);
		playbackMenu.setOnItemClickListener(new ActionMenuPopupWindow.OnItemClickListener() {
			@Override
			public void onFirstItemClick() {
				// The first three items pass resolutions 0, 1 and 2 to switchResolution; the
				// fourth does nothing.
				switchResolution((short) 0, deviceUuid);
			}

			@Override
			public void onSecondItemClick() {
				switchResolution((short) 1, deviceUuid);
			}

			@Override
			public void onThirdItemClick() {
				switchResolution((short) 2, deviceUuid);
			}

			@Override
			public void onFourthItemClick() {}
		});
		playbackMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {}
		});
	}

	// Runs on every onResume, so it rebuilds the drawer for slot 0, keeps the audio player off,
	// applies the stored fisheye centre and radius, and puts the new GL view in the container.
	public void startStream() {
		//加入管理类
		ImageDrawerManager.getInstance().setDrawerName(0, deviceUuid);
		ImageDrawerManager.getInstance().createSingleDrawer(getApplicationContext(),2);
		videoStream = ImageDrawerManager.getInstance().audioPlayers[0];
		videoStream.stop();
		soundToggleButton.setImageResource(R.drawable.ic_close_voice_);
        isAudioOn=false;
        snapshotter=ImageDrawerManager.getInstance().drawers[0];
		snapshotter.setUuid(deviceUuid);
		MyFishEyeConfigResult fishEyeConfig;
		if(deviceConfig!=null) {
			fishEyeConfig = deviceConfig.fishEyeConfig;
			snapshotter.seekTo(fishEyeConfig.getX(), fishEyeConfig.getY(), fishEyeConfig.getRadius());
		}
		applyStreamModeValue(displayMode);

		videoContainer.setVisibility(View.VISIBLE);
		// Earlier GL views are removed so a resume does not stack a second view in the container.
		videoContainer.removeAllViews();
		//opengl 视频播放View
		glDrawer=(OpenGLDrawerWA)snapshotter.getView();
		videoContainer.addView(glDrawer);
		// The prompt appears only when isNetworkOk is set and the user has not opted out;
		// otherwise live video starts at once, except for history launches, which start replay
		// after the search.
		if (isNetworkOk && !prefHelper7.isCelluarPrompt()) {
            showUnshareDialog();
		} else {
            if (historyAction == 0) ReplayCommands.prepareReplayDefault(deviceUuid, ImageDrawerManager.getInstance());
        }
		//防止手机息屏
		keepScreenOn();
		isMuted = prefHelper7.isCruising();
		setMuteState(isMuted);
	}

	// The icon shows the cruise state while the GL drawer is paused or resumed.
	private void setMuteState(boolean muted) {
		if(muted){
			glDrawer.pause();
			muteButton.setImageResource(R.drawable.ic_cruise_on);
		}else{
			glDrawer.resume();
			muteButton.setImageResource(R.drawable.ic_cruise_off);
		}
	}

	// Exit closes the activity; OK clears isNetworkOk and starts live video when the drawer has a
	// name and historyAction is 0; the checkbox stores the opt-out.
	private void showUnshareDialog() {
		View customView = LayoutInflater.from(this).inflate(R.layout.dialog_unshare_hint, null);
		unshareDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.CustomDialogStyle)).create();
		unshareDialog.setView(customView, 0, 0, 0, 0);
		unshareDialog.setCanceledOnTouchOutside(false);
		((TextView) customView.findViewById(R.id.dialog_exit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView dialogOk=customView.findViewById(R.id.dialog_ok);
		dialogOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isNetworkOk = false;
				deviceCode =  ImageDrawerManager.getInstance().getDrawerName(0);
				if (deviceCode != null) {
					if (historyAction == 0) ReplayCommands.prepareReplayDefault(deviceUuid, ImageDrawerManager.getInstance());
				}
				if (unshareDialog != null) {
					unshareDialog.dismiss();
				}
			}
		});
		LinearLayout dialog_control_cellular=customView.findViewById(R.id.dialog_control_cellular);
		dialog_control_cellular.setVisibility(View.VISIBLE);
		CheckBox dialog_never_show = (CheckBox) customView.findViewById(R.id.dialog_never_show);
		dialog_never_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefHelper7.setCelluarPrompt(isChecked);
			}
		});
		if(!isFinishing()){
			unshareDialog.show();
		}
	}

	// Holds the activity weakly so the callback given to CameraManager does not keep it alive;
	// once collected, callbacks are dropped.
	private static class WeakIndexCallback implements SendMonitor.SendListener {
		WeakReference activityRef=null;
		WeakIndexCallback(VideoFEPlayActivity stream) {
			activityRef=new WeakReference<>(stream);
		}
		@Override
		public void onBytesSent(int index) {
			VideoFEPlayActivity stream = (VideoFEPlayActivity)activityRef.get();
			if(null==stream){
				return;
			}
			stream.scheduleFrameUpdate(index);
		}
	}


	// When the first of these messages runs, it removes any still pending, so a burst within 100
	// ms changes the drawable once.
	private void scheduleFrameUpdate(int index){
		Message msg=new Message();
		msg.what = MSG_UPDATE_FRAME;
		msg.obj = index-1;
		uiHandler.sendMessageDelayed(msg, 100);
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		long currentTime = System.currentTimeMillis();
		long elapsedTime = currentTime - recordStartTime;
		String elapsedString = timeFormat.format(new Date(elapsedTime));
		chronometer.setText(elapsedString);
	}

	@Override
	@SuppressLint("NonConstantResourceId")
    public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.back_view:
				// Exit is refused while recording; otherwise the stream is released first and
				// isExiting keeps onStop from releasing again.
				if(isRecording){
					ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.exit_recording_error));
				}else{
					isExiting=true;
					releaseStreamBeforeExit();
					finish();
				}
				break;
			case R.id.video_event:
				if (isRecording) {
					ToastUtil.showShort(getApplicationContext(), getString(R.string.ui_record_can_not_do));
				} else {
					openEventSettings();
				}
				break;
			case R.id.play_pause:
				toggleRecording(); // 开始/停止录像
				break;
			case R.id.thumbnail_preview:
				if(isRecording){
					ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.exist_recording));
				}else{
					// Clearing the flag makes the next playing event after returning run its setup
					// again.
					isStreamReady=false;
					startActivity(new Intent(this, PhotoAndCloudActivity.class));
				}
				break;
			case R.id.photo_album:
				if(isRecording){
					ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.exist_recording));
				}else{
					startActivity(new Intent(this, PhotoAndCloudActivity.class));
				}
				break;

			case R.id.play_voice:
				if (isAudioOn) {
					videoStream.stop(); // 停止音频
					soundToggleButton.setImageResource(R.drawable.ic_close_voice_);
					ToastUtil.showShortText(getApplicationContext(), getString(R.string.long_voice_off));
				} else {
					videoStream.start(); // 启动音频
					soundToggleButton.setImageResource(R.drawable.ic_open_voice_);
					ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.long_voice_on));
				}
				isAudioOn = !isAudioOn;
				break;

			case R.id.speed:
				if(isRecording){
					ToastUtil.showShortText(getApplicationContext(), getString(R.string.speed_set_while_recording_error));
				}else{
					showSpeedPopup();
				}
				break;

			case R.id.play_displaymode:
				showDisplayModePopupAt(view);
				break;

			case R.id.playback_screenshot:
				takeScreenshotFlow();
				break;

			case R.id.valume_control_switch:
				isMuted = !isMuted;
				prefHelper7.setCruising(isMuted);
				setMuteState(isMuted);
				break;

			case R.id.play_quality:
				showQualityPopupAt(view);
				break;

			// The tabs only switch which date layout is visible.
			case R.id.tab_play_back:
				liveDateLayout.setVisibility(View.GONE);
				replayDateLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.tab_live:
				liveDateLayout.setVisibility(View.VISIBLE);
				replayDateLayout.setVisibility(View.GONE);
				break;
			case R.id.live_button:
				// After resetToLive playType is 0, so the fall-through togglePlaybackState changes
				// nothing for this button.
				resetToLive();
				// 继续执行下一分支
			case R.id.play_pause_button:
				togglePlaybackState();
				break;

			case R.id.date_picker_view:
				if(!prefHelper7.isLogin()){
					ToastUtil.showShort(getApplicationContext(), getString(R.string.phone_not_login_error));
				}else {
					if(isRecording){
						ToastUtil.showShort(getApplicationContext(), getString(R.string.recording_calendar_pop_error));
					}else{
						calendarView.showAtLocation(view, Gravity.CENTER, 0, 0);
					}
				}
				break;
		}
	}

	// Recording needs a ready stream in live mode and storage permission; without permission it
	// requests them with code 1 and does not start.
	private void toggleRecording() {
		if (!isStreamReady) {
			return;
		}
		if (playType == 1) {
			ToastUtil.showShortResource(getApplication(), R.string.replay_record_error);
			return;
		}
		if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
			boolean wasRecording = isRecording;
			isRecording = !wasRecording;
			if (!wasRecording) {
				CameraManager.getInstance().startLocalRecord(deviceUuid, 0, getRecordPath());
				if (recordingPanel.getVisibility() == View.GONE) {
					recordingPanel.setVisibility(View.VISIBLE);
				}
				// Both the chronometer base and recordStartTime are reset, since onChronometerTick
				// reads recordStartTime.
				elapsedTimer.setBase(SystemClock.elapsedRealtime());
				recordStartTime = System.currentTimeMillis();
				elapsedTimer.start();
				playPauseButton.setImageResource(R.drawable.play_recording);
				ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.start_record_tip));
				return;
			}
			CameraManager.getInstance().stopLocalRecord(deviceUuid, 0);
			elapsedTimer.stop();
			elapsedTimer.setText(R.string.record_time_zero);
			if (recordingPanel.getVisibility() == View.VISIBLE) {
				recordingPanel.setVisibility(View.GONE);
			}
			playPauseButton.setImageResource(R.drawable.play_stop);
			ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.stop_record_tip));
			return;
		}
		EasyPermissions.requestPermissions(this, (String) getText(R.string.video_storage_permission_info), 1, requiredPermissions);
	}

    // Acts only in replay: when isPlaying is true it restarts replay at the ruler time, otherwise
    // it cancels the watchdog tasks and pauses; the flag then flips.
    private void togglePlaybackState() {
		if(playType==1) {
			if (isPlaying) {
				playbackToggleButton.setImageResource(R.drawable.ic_last_dir);
				int[] times = timeRuler.getCurrTimes();
				disposeRequest(playDisposable);
				// Cleared so the playing event that follows the restart reruns the stream setup.
				isStreamReady = false;
				playDisposable =ReplayCommands.startReplay(deviceUuid,selectedYear,selectedMonth,selectedDay,times[0],times[1],times[2]);
			} else {
				cancelPlaybackTasks();
				ReplayCommands.pauseReplay(deviceUuid);
				playbackToggleButton.setImageResource(R.drawable.ic_next_dir);
			}
			isPlaying = !isPlaying;
		}
    }

    private void cancelPlaybackTasks() {
		uiHandler.removeCallbacks(hideControlsTask);
		uiHandler.removeCallbacks(recoverPlayTask);
	}

    // In replay it closes the session, restarts live playback, swaps the buttons back, moves the
    // ruler to now and cancels the watchdog; in both modes the date returns to today and the
    // stream and seek flags are cleared.
    private void resetToLive() {
		Calendar now = Calendar.getInstance();
		if(playType == 1){
			ReplayCommands.closeSession(deviceUuid);
			ReplayCommands.pausePlayback(deviceUuid);
			ReplayCommands.prepareReplayDefault(deviceUuid,ImageDrawerManager.getInstance());
			playType = 0;
			if(rulerButton.getVisibility()==View.GONE){
				rulerButton.setVisibility(View.VISIBLE);
			}
			if(liveButton.getVisibility()==View.VISIBLE){
				liveButton.setVisibility(View.GONE);
			}
			int nowHour = now.get(Calendar.HOUR_OF_DAY);
			int nowMinute = now.get(Calendar.MINUTE);
			int nowSecond = now.get(Calendar.SECOND);
			timeRuler.setCurrentTime(nowHour, nowMinute, nowSecond);
			playbackToggleButton.setImageResource(R.drawable.ic_next_dir);
			isPlaying = true;
			cancelPlaybackTasks();
			if (historyAction == 1) historyAction = 0;
		}
		updateDateDisplay(now);
		isStreamReady = false;
		isSeeking = false;
	}

	// Acts only when the selected date is not today: the ruler moves to now, today's records are
	// searched, old segments are cleared and the label and fields change.
	private void updateDateDisplay(Calendar now) {
		int currentYear = now.get(Calendar.YEAR);
		int currentMonth = now.get(Calendar.MONTH) + 1;
		int currentDay = now.get(Calendar.DAY_OF_MONTH);
		if (selectedYear != currentYear || selectedMonth != currentMonth || selectedDay != currentDay) {
			timeRuler.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
			loadDayRecords(deviceUuid, currentYear, currentMonth, currentDay);
			timeRuler.clearSegments();
			dateText.setText(formatDate(currentYear, currentMonth, currentDay));
			selectedYear = currentYear;
			selectedMonth = currentMonth;
			selectedDay = currentDay;
		}
	}

	// When the microphone is not available it asks for RECORD_AUDIO with code 2 and restores the
	// idle button and indicator instead of starting.
	private void startCaptureFlow() {
		if (!isCapturing) {
			if(MicrophoneChecker.checkMicrophoneAvailable(this)){
				recordButton.setBackgroundResource(R.drawable.ic_stop_record);
				if(recordingIndicator.getVisibility()==View.GONE){
					recordingIndicator.setVisibility(View.VISIBLE);
				}
				startAudioRecording();
			}else{
				String[] perms = {Manifest.permission.RECORD_AUDIO};
				EasyPermissions.requestPermissions(this, getResources().getString(R.string.recodeaudio_permission_info), 2, perms);
				if(recordingIndicator.getVisibility()==View.VISIBLE){
					recordingIndicator.setVisibility(View.GONE);
				}
				recordButton.setBackgroundResource(R.drawable.ic_begin_record);
			}
		}
	}
	// Needs the drawer name set by startStream. The device's audio playback is stopped during
	// capture when it has audio and it is on, and the callback drives the recording indicator
	// frames.
	private void startAudioRecording(){
		String drawerName = ImageDrawerManager.getInstance().getDrawerName(0);
		if (drawerName != null) {
			if (!isCapturing) {
				isCapturing = true;
				if (hasAudioTrack && isAudioOn) {
					videoStream.stop();
				}
				CameraManager.getInstance().startRecordingAsync(drawerName, 0, 0, 0);
				CameraManager.getInstance().setPlaybackCallbackAsync(deviceUuid, new WeakIndexCallback(this));
			}
		}
	}
	private void stopCapture() {
		if(isCapturing){
			stopAudioRecording();
			if(recordingIndicator.getVisibility()==View.VISIBLE){
				recordingIndicator.setVisibility(View.GONE);
			}
			recordButton.setBackgroundResource(R.drawable.ic_begin_record);
		}
	}

	// Uses the same condition as startAudioRecording, so audio playback comes back 2 seconds after
	// capture ends only if capture stopped it.
	private void stopAudioRecording(){
		String drawerName = ImageDrawerManager.getInstance().getDrawerName(0);
		if (drawerName != null) {
			if (isCapturing) {
				if (hasAudioTrack && isAudioOn) {
					uiHandler.sendEmptyMessageDelayed(MSG_VIDEO_RESUME, 2000);
				}
				CameraManager.getInstance().stopRecordingAsync(drawerName);
				isCapturing = false;
			}
		}
	}

	/**恢复推流同步消息*/
	private final Runnable keepAliveTask = new Runnable() {
		@Override
		public void run() {

			sendPlaybackTimeCommand(deviceUuid,0,0,0);
			// Reposts itself every 2 seconds until the restore response event removes it or
			// onDestroy clears all handler callbacks.
			uiHandler.postDelayed(this, 2000); 
		}
	};

	// Packs a leading zero and then hour, minute and second as shorts, and sends only
	// writer.position bytes of the 16-byte buffer.
	public void sendPlaybackTimeCommand(String uuid, int hour, int minute, int second) {
		PacketWriter writer = new PacketWriter(16);
		writer.writeShort((short) 0);
		writer.writeShort((short) hour);
		writer.writeShort((short) minute);
		writer.writeShort((short) second);
		CameraManager.getInstance().sendControlData(uuid, 2096, 100, writer.data, writer.position);
	}

	// The previous values are updated only when a command is sent, so each change is measured from
	// the last command rather than the last reading.
	private float prevX = 0;// 上次X轴值
	private float prevY = 0;// 上次Y轴值
	private float prevZ = 0;// 上次Z轴值
	private float currentX = 0;// 当前X轴值
	private float currentY = 0;// 当前Y轴值
	private float currentZ = 0;// 当前Z轴值
	private int gyroState = 0;
	SensorEventListener sensorListener =new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}

		@Override
		public void onSensorChanged(SensorEvent event) {
			currentX = event.values[0];
		 	currentY = (float) Math.toDegrees(event.values[1]);
			currentZ = event.values[2];
			LogHelper.logDebug("mysensor1","x="+currentX);
			LogHelper.logDebug("mysensor2","y="+currentY);
			LogHelper.logDebug("mysensor3","z="+currentZ);
			// 根据变化量发送方向指令
			if (currentZ - prevZ < -20) {
				sendPtzCommand(3);
				prevZ = currentZ;
			} else if (currentZ - prevZ > 20) {
				sendPtzCommand(4);
				prevZ = currentZ;
			} else if (currentX - prevX < -18) {
				sendPtzCommand(2);
				prevX = currentX;
			} else if (currentX - prevX > 18) {
				sendPtzCommand(1);
				prevX = currentX;
			}
		}
	};

	// Directions 1 and 2 take a move flag of 1 and the others 2; the buffer then gets the two
	// shorts, the byte 4 and seven zero bytes.
	private void sendPtzCommand(int direction) {
		int moveFlag = 2;
		if (direction == 1 || direction == 2) {
			moveFlag = 1;
		}
		PacketWriter sensor = new PacketWriter(100);
		sensor.writeShort((short)moveFlag);
		sensor.writeShort((short)direction);
		sensor.writeByte((byte)4);
		sensor.writeByte((byte)0);
		sensor.writeByte((byte)0);
		sensor.writeByte((byte)0);
		sensor.writeByte((byte)0);
		sensor.writeByte((byte)0);
		sensor.writeByte((byte)0);
		sensor.writeByte((byte)0);
		CameraManager.getInstance().sendControlData(deviceUuid,0x800,100,sensor.data,sensor.position);
	}

	private static int dateValue(int year, int month, int day) {
		return year * 10000 + month * 100 + day;
	}

	// Compares dates as year*10000 + month*100 + day, which is only ever tested for equality
	// here; for example, 2024/3/5 gives 20240305. Times are seconds since midnight, so 13:05:30
	// gives 47130.
	private void handleRulerSelection(String hour, String min, String sec,
	Calendar now) {
	int totalTime = Integer.parseInt(hour) * 3600 + Integer.parseInt(min) * 60 + Integer.parseInt(sec);
	int nowTime = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
	+ now.get(Calendar.SECOND);
	int todayDateValue = dateValue(selectedYear, selectedMonth, selectedDay);
	int nowDateValue = dateValue(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
	now.get(Calendar.DAY_OF_MONTH));
	int currentSegmentStartTime;
	int currentSegmentDateValue;
	// When start and end fall on the same day, the end time limits selections; when the record
	// runs past midnight, the start day is used and the limit becomes 86399, the last second of
	// the day.
	if (currentSegment.day == this.lastSegment.day) {
	currentSegmentDateValue = dateValue(currentSegment.year, currentSegment.month,
	currentSegment.day);
	currentSegmentStartTime = currentSegment.hour * 3600 + currentSegment.minute * 60
	+ currentSegment.second;
	} else {
	currentSegmentDateValue = dateValue(lastSegment.year, lastSegment.month,
	lastSegment.day);
	currentSegmentStartTime = 3600 * 24 - 1;
	}
		// For a record ending today: a time after now snaps the ruler back to now, a time between
		// the record's end and now is ignored, and any other time seeks. With now at 50400 and an
		// end at 46800, 48600 is ignored and 43200 seeks.
		if (nowDateValue == currentSegmentDateValue) {
			if (totalTime > nowTime) {
				this.timeRuler.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
						now.get(Calendar.SECOND));
				return;
			}
			if (totalTime > currentSegmentStartTime && totalTime < nowTime) {
				return;
			}
			scheduleSeekMessage(hour, min, sec);
		} else {
			// For a past day, seeks happen only when the record's date is the selected date; later
			// times are clamped. An end of 64800 (18:00:00) turns 19:00 into 64799, sent as "17",
			// "59", "59".
			if (currentSegmentDateValue == todayDateValue) {
				if (totalTime > currentSegmentStartTime) {
					if (currentSegment.day == lastSegment.day) {
						timeRuler.setCurrentTime(currentSegment.hour, currentSegment.minute,
								currentSegment.second);
						int backSecond = Math.max(currentSegmentStartTime - 1, 0);
						hour = String.valueOf(backSecond / 3600);
						min = String.valueOf(backSecond / 60 % 60);
						sec = String.valueOf(backSecond % 60);
					} else {
						timeRuler.setCurrentTime(23, 59, 59);
						hour = String.valueOf(23);
						min = String.valueOf(59);
						sec = String.valueOf(59);
					}
				}
				scheduleSeekMessage(hour, min, sec);
			}
		}
		// Reached by every path except the two early returns, so progress from the old position is
		// ignored for the next six events.
		isStreamReady = false;
		retryCount = 6;
	}

	// The first six events after a reset only count down retryCount; the seventh and later ones
	// move the ruler, detect the end of today's recording and follow replay into the next day.
	private void updateReplayProgress(int[] dateTime) {
		int remaining = this.retryCount;
		if (remaining > 0) {
			this.retryCount = remaining - 1;
			return;
		}
		int year = dateTime[0];
		int month = dateTime[1];
		int day = dateTime[2];
		int hour = dateTime[3];
		int minute = dateTime[4];
		int second = dateTime[5];
		ReplaySearchManager.TimePoint segment = this.currentSegment;
		int endHour = segment.hour;
		int endMinute = segment.minute;
		int endSecond = segment.second;
		// A record starting at hour 23 and ending at hour 0 has run past midnight, so its end is
		// taken as 24:00:00.
		if (lastSegment.hour == 23 && endHour == 0) {
			endHour = 24;
			endSecond = 0;
			endMinute = 0;
		}
		LogHelper.logInfo("VkRefreshScale",
				"moveToTime--> year:" + year + " month:" + month + " day:" + day + " hour:" + hour + " minute:" + minute
				+ " second:" + second);
		if (hour > endHour || hour == endHour && minute > endMinute || hour == endHour && minute == endMinute && second >= endSecond) {
			Calendar now = Calendar.getInstance();
			// A rough day key compared only with the same formula on the segment's date:
			// 2024-03-05 gives 2024 * 365 + 90 + 5 = 738855.
			int nowDateValue = now.get(Calendar.YEAR) * 365 + (now.get(Calendar.MONTH) + 1) * 30 + now.get(Calendar.DAY_OF_MONTH);
			ReplaySearchManager.TimePoint end = this.currentSegment;
			if (nowDateValue == end.year * 365 + end.month * 30 + end.day) {
				ToastUtil.showShortResource(getApplicationContext(), R.string.replay_reach_end);
				resetToLive();
			}
		}
		// Any field past the selected date means replay crossed into a new day: its records are
		// searched and it becomes the selected date, for example 3/5 moving to 3/6.
		if (year > selectedYear || month > selectedMonth || day > selectedDay) {
			loadDayRecords(deviceUuid, year, month, day);
			dateText.setText(formatDate(year, month, day));
			selectedYear = year;
			selectedMonth = month;
			selectedDay = day;
			isSeeking = false;
			if (historyAction == 1) {
				historyAction = 0;
			}
		}
		int seconds = hour * 3600 + minute * 60 + second;
		if (seconds != lastRulerSeconds) {
			timeRuler.setCurrentTime(hour, minute, second);
		}
		lastRulerSeconds = seconds;
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// A first press shows the toast and stores the time; a second press within 2000 ms exits
		// unless recording. Held-key repeats go to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			if (System.currentTimeMillis() - lastBackPressTime > 2000){
				ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.exit_again_tip));
				lastBackPressTime = System.currentTimeMillis();
			} else {
				if(isRecording){
					ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.exit_recording_error));
				}else{
					isExiting=true;
					releaseStreamBeforeExit();
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		switch(requestCode){
			case 3:
				snapshotter.setSaveBmp(true);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied with
		// the original request code.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial opens the settings dialog, with a reason chosen by request code;
		// other denials do nothing.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
			AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
			switch(requestCode){
				case 0:
					builder.setRationale((String) getText(R.string.storage_permission_info));
					break;
				case 1:
					builder.setRationale((String) getText(R.string.video_storage_permission_info));
					break;
				case 2:
					builder.setRationale((String) getText(R.string.recodeaudio_permission_info));
					break;
				case 3:
					builder.setRationale((String) getText(R.string.snapshot_permission_info));
					break;
			}
			builder.setNegativeButton((String)getText(R.string.ok)).build().show();
		}
	}
	// Holding the button captures and releasing it stops; in replay the press is refused, and
	// returning false on ACTION_DOWN means no further events of that gesture arrive here.
	public  class RecordTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if(playType== 1){
						ToastUtil.showShortText(getApplication(),getString(R.string.start_record_error_tip));
						return  false;
					}
					startCaptureFlow();
					return true;
				case MotionEvent.ACTION_MOVE:
					return true;
				case MotionEvent.ACTION_UP:
					stopCapture();
					return true;
			}
			return false;
		}
	}

	private void initVolume() {
		// 初始化音频管理器
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// For example, a volume of 12 with a maximum of 15 gives 80% and no toast, while 12 of a
		// maximum of 40 gives 30% and the toast.
		float streamVolumeCur =(float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volumePer = (streamVolumeCur/streamVolumeMax)*100;
		if(volumePer < 35.0f) {
			ToastUtil.showShortResource(getApplication(),R.string.vol_lower_notice);
		}
	}
	// Opens the settings screen only for a logged-in camera; its result returns through
	// onActivityResult with result code 257.
	private void openEventSettings() {
		CameraDevice cam = CameraManager.getInstance().getCamera(deviceUuid);
		if(deviceInfo!=null && cam!=null && cam.isLoggedIn()){
			Intent intent = new Intent(VideoFEPlayActivity.this,EventSettingActivity.class);
			intent.putExtra("deviceInfo", deviceInfo);
			startActivityForResult(intent, 1);
		}else{
			ToastUtil.showShortResource(getApplicationContext(), R.string.video_islogin_error);
		}
	}
	// Only ever shows the button, for a logged-in user and a device that is not shared; otherwise
	// the layout's visibility stays.
	private void showEventButton() {
		if(prefHelper7.isLogin() && deviceInfo!=null ){
			if(!deviceInfo.isShare){
				eventButton.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode rather than requestCode; on 257 a non-empty name renames the
		// device and mustRefresh is kept for onDestroy.
		switch(resultCode){
			case 257:
				String name = data.getStringExtra("modifiedName");
				if(!TextUtils.isEmpty(name)){
					deviceInfo.setStrCameraName(name);
				}
				needsRefresh = data.getBooleanExtra("mustRefresh",false);
				break;
		}
	}

	private boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
		if (NetworkUtils.isConnected(connectivityManager)) {
			int type = NetworkUtils.getNetworkType(connectivityManager);
			// Connected networks of types 2, 3 or 4 count as true; any other type returns false
			// without a toast.
			if (type == 2 || type == 3 || type == 4) {
				return true;
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.network_noactive),
				Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	private void keepScreenOn() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	private void loadCapturedImage() {
		ScreenCaptureBean imageInfo = getScreenCaptureBean(deviceUuid);
		if(imageInfo!=null){
			String imgPath = imageInfo.getImgPath();
			int fileType = imageInfo.getFileType();
			File imgFile = new File(imgPath);
			// Content URIs are tested first since they are not file paths; file type 0, which
			// saveThumbnailRecord stores for recordings, gets the video badge, and a missing file
			// shows the placeholder.
			if (imgPath.startsWith("content://")) {
				thumbnailBadge.setVisibility(View.VISIBLE);
				ImageLoader.loadUriImage(Uri.parse(imgPath), thumbnailView);
			} else if (imgFile.exists()) {
				if (fileType == 1) {
					ImageLoader.loadBitmapTarget("file://" + imgPath, thumbnailView);
				} else if(fileType == 0){
					thumbnailBadge.setVisibility(View.VISIBLE);
					ImageLoader.loadCircleBitmap(imgPath, thumbnailView);
				}
			} else {
				if (thumbnailBadge.getVisibility() == View.VISIBLE) {
					thumbnailBadge.setVisibility(View.GONE);
				}
				thumbnailView.setImageResource(R.drawable.photo_standby);
			}
		}
	}

	// Keeps one row per device: an existing row for deviceUuid is deleted before the new one is
	// saved. Database errors are only printed.
	private void saveThumbnailRecord(String path) {
		try {
			ScreenCaptureBean bean = new ScreenCaptureBean();
			bean.setFileType(0);
			bean.setDeviceId(deviceUuid);
			bean.setImgPath(path);
			DbHelper db = DbHelper.open(this, "captureimginfo");
			db.setAllowTransaction(true);
			db.setDebug(false);
			if (db.findFirst(QueryBuilder.from(ScreenCaptureBean.class).where("deviceId", "=", bean.getDeviceId())) == null) {
				db.save(bean);
				return;
			}
			db.delete(ScreenCaptureBean.class, Condition.of("deviceId", "==", bean.getDeviceId()));
			db.save(bean);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	// Places qualityPopup above the anchor, shifted left by half its width and up by its height
	// plus the anchor layout's height. A pick applies the mode, stores it and resets the quality
	// icon to index 0.
	private void showDisplayModePopupAt(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		qualityPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - qualityPopup.getWidth() / 2, location[1] - qualityPopup.getHeight() - popupAnchor.getHeight());
		qualityPopup.setModeListener(new ModeSelectListener() {
			@Override
			public void onModeSelected(int mode) {
				if (displayModePopup != null) {
					displayModePopup.showMode(mode);
				}
				applyStreamModeValue(mode);
				VideoFEPlayActivity.this.setDisplayMode(mode);
				setQualityIcon(0);
			}
		});
	}

	// Requests the month's date marks and then, after 1 second, polls once a second for at most 30
	// ticks (values 0 to 29) until requestPlaybackAt finds a result; the timer ends with the
	// activity.
	private void startPlaybackRetryLoop(int year, int month, int day) {
		if(isDestroyed()){
			LogHelper.logInfo("itl-","\u5df2\u7ecfTM\u7684\u9500\u6bc1Activity\u4e86 \u641c\u7d22\u4f60\u5988 TF\u5361\u554a\uff1f");
			return;
		}
		ReplayCommands.requestDateMarks(deviceUuid,year,month,day);
		calendarView.addMonthKey(year, month);
		disposeRequest(seekTimer);
		seekTimer= Observable.intervalRange(0, 30, 1, 1, TimeUnit.SECONDS)
			.observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
			@Override
			public void accept(Long aLong) {
				requestPlaybackAt(year,month,day);
			}
		}).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
	}

	// Every 60 seconds while live, moves the ruler to the current time and searches today's
	// records again, which refreshes the segments as new recordings appear.
	private void startClockTicker() {
		disposeRequest(clockTicker);
		clockTicker = Observable.interval(60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
			.doOnNext(new Consumer<Long>() {
			@Override
			public void accept(Long tick) {
				if (playType == 0) {
					Calendar now = Calendar.getInstance();
					int minute = now.get(Calendar.MINUTE);
					int hour = now.get(Calendar.HOUR_OF_DAY);
					int second = now.get(Calendar.SECOND);
					timeRuler.setCurrentTime(hour, minute, second);
					loadDayRecords(deviceUuid, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
				}
			}
		}).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
	}

	// Restarts replay from the ruler position on the selected date; posted by the replay watchdog
	// and by onResume in replay mode.
	private final Runnable recoverPlayTask = new Runnable() {
		@Override
		public void run() {
			int[] times = timeRuler.getCurrTimes();
			disposeRequest(playDisposable);
			LogHelper.logInfo("VK524","1 VideoFEPlayActivity--> mRecoverPlayTask mPlayType:"+playType);
			playDisposable= ReplayCommands.startReplay(deviceUuid,selectedYear,selectedMonth,selectedDay,times[0],times[1],times[2]);
		}
	};

	// While the date key is empty it asks again; once filled, it stops the polling timer and hands
	// the marks to the calendar.
	private void requestPlaybackAt(int year, int month, int day) {
		if (TextUtils.isEmpty(DateMarkManager.getInstance().getResult().dateKey)) {
			ReplayCommands.requestDateMarks(deviceUuid, year, month, day);
			return;
		}
		disposeRequest(seekTimer);
		DateMarkManager.MarkResult markResult=DateMarkManager.getInstance().getResult();
		calendarView.appendResult(markResult);
	}
	// Disposes the previous search so only one runs; the outcome arrives as the success, no-replay
	// or no-SD-card events, each of which disposes the task.
	private void loadDayRecords(String deviceId,int year, int month, int day) {
		disposeRequest(dayRecordsTask);
		dayRecordsTask = ReplayCommands.repeatSearch(120,deviceId,year,month,day,null) .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TestEvent event) {
		if (event.get_string().equals("com.auvilink.replay.seek")) {
			Bundle bundle = event.get_bundle();
			Message message = uiHandler.obtainMessage();
			message.obj = bundle;
			message.what = MSG_REFRESH_REPLAY_SEEK_BAR;
			uiHandler.sendMessage(message);
		}
		// byte流量接收
		if (event.get_string().equals("com.auvilink.flow.rate")) {
			Bundle bundle = event.get_bundle();
			Message message = new Message();
			message.obj = bundle;
			message.what = MSG_FLOW_RATE;
			uiHandler.sendMessage(message);
	    }
		// 获得设备直播状态
		if (event.get_string().equals("com.auvilink.playing")) {
			// Only the first playing event after a reset stops other players, hides the controls,
			// marks the stream ready and sends the time zone.
			if (isStreamReady == false) {
				LogHelper.logInfo("itl-sp", "\u83b7\u53d6\u5230\u8bbe\u5907\u5f00\u59cb\u76f4\u64ad\u7684\u4e8b\u4ef6 ACTION_PLAYING");
				ReplayCommands.stopOtherPlayers(deviceUuid);
				uiHandler.sendEmptyMessage(MSG_HIDE_BOTTOM_NAV);
				isStreamReady = true;
				sendTimeZoneInfo();
			}
		}
		// 取消订阅推流同步线程
		if (event.get_string().equals("com.auvilink.action.restore.stream.response")) {
			uiHandler.removeCallbacks(keepAliveTask);
		}
		// 视频流已开始播放
		if(event.get_string().equals("com.auvilink.action.video.isplaying")){
				LogHelper.logInfo("itl-sp","\u83b7\u53d6\u5230\u8bbe\u5907\u5f00\u59cb\u76f4\u64ad\u7684\u4e8b\u4ef6 ACTION_VIDEO_PLAYING");
				ReplayCommands.stopOtherPlayers(deviceUuid);
			if (liveMode == 1) {
				uiHandler.postDelayed(keepAliveTask, 2000);
			}
		}
		// 截屏压缩图
		if(event.get_string().equals("com.auvilink.short.success")){
			Bundle bundle = event.get_bundle();
			Bitmap bitmap = (Bitmap) bundle.getParcelable("photo_bitmap");
			Message msg = uiHandler.obtainMessage(MSG_SCREEN_CAPTURE_SUCCESS,bitmap);
			uiHandler.sendMessage(msg);
		}
		if (event.get_string().equals("com.auvilink.action.event.rx.traffic.slow") && playType == 0) {
			ToastUtil.showLong(getApplication(), getString(R.string.network_traffic_slow));
		}
		if (event.get_string().equals("com.auvilink.action.event.device.is.online") && liveMode == 1) {
			uiHandler.postDelayed(keepAliveTask, 2000);
		}
		// 本地录像保存结束
		if(event.get_string().equals("com.auvilink.recording.success")){
			String path = event.get_bundle().getString("recording_mp4_path");
			// With legacy storage the file path is shown and stored at once; otherwise the file is
			// moved and the move success event below shows and stores the resulting URI.
			if(MediaStoreHelper.isLegacyStorage()){
				LogHelper.logInfo("itl-mp4","\u8981\u83b7\u53d6\u7f29\u7565\u56fe\u7684\u89c6\u9891\u8def\u5f84\u4e3a\uff1a"+path);
				thumbnailBadge.setVisibility(View.VISIBLE);
				ImageLoader.loadCircleBitmap(path, thumbnailView);
				saveThumbnailRecord(path);
			} else {
				LogHelper.logInfo("itl-mp4","\u5206\u533a\u5b58\u50a8 \u8fd8\u8981\u8f6c\u79fb\u64cd\u4f5c");
				RecordingMover.getInstance().moveVideo(path);
			}
		}
		// 本地录像保存结束 分区存储
		if(event.get_string().equals("com.auvilink.recording.move.success")){
			String uri = event.get_bundle().getString("VIDEO_URI");
			LogHelper.logInfo("itl-mp4","\u8981\u83b7\u53d6\u7f29\u7565\u56fe\u7684\u89c6\u9891Uri\u4e3a\uff1a"+uri);
			thumbnailBadge.setVisibility(View.VISIBLE);
			ImageLoader.loadUriImage(Uri.parse(uri), thumbnailView);
			saveThumbnailRecord(uri);
		}
		// 无法操作设备
		if (event.get_string().equals("com.auvilink.play.unshare") || event.get_string().equals("com.auvilink.play.addyourdevice")) {
			if(event.get_string().equals("com.auvilink.play.unshare")){
				ToastUtil.showShort(getApplication(),getString(R.string.user_deviceshare_error));
			}
			if(event.get_string().equals("com.auvilink.play.addyourdevice")){
				ToastUtil.showShort(getApplication(),getString(R.string.user_noequipment_error));
			}
			Bundle dvuuid = event.get_bundle();
			Message msg = new Message();
			msg.what = MSG_SUBSCRIBER_NO_NUM;
			msg.obj = dvuuid;
			uiHandler.sendMessage(msg);
			needsRefresh=true;
		}
		// 在线人数
		if(event.get_string().equals("com.auvilink.online.nums")){
			Message msg = new Message();
			msg.what = MSG_ONLINE_NUMS;
			msg.obj = event.get_bundle();
			uiHandler.sendMessage(msg);
		}
		// 设备端无sd卡
		if (event.get_string().equals("com.auvilink.none_sdcard")) {
			String strUuid = event.get_bundle().getString("deviceId");
			if (!this.deviceUuid.equals(strUuid)) {
				return;
			}
			disposeRequest(dayRecordsTask);
			replayStatus = -1;
			LogHelper.logInfo("VKHistoryFile", "BellCallPlayActivity--> NONE_SD_CARD " + replayStatus);
			if (isSeeking) {
				ToastUtil.showLong(getApplicationContext(),getString(R.string.remoteplay_none_sdcard));
			}
		    // A history launch that finds no SD card falls back to live video.
		    if(historyAction ==1){
			      resetPlaybackState();
				ToastUtil.showLong(getApplicationContext(),getString(R.string.remoteplay_get_replay_data_error_history));
            }
		}
		// 请求某日某时段回放数据有无回放文件
		if (event.get_string().equals("com.auvilink.none_replay")) {
			String strUuid = event.get_bundle().getString("deviceId");
			if (!this.deviceUuid.equals(strUuid)) {
				return;
			}
			disposeRequest(dayRecordsTask);
			LogHelper.logInfo("VKHistoryFile", "BellCallPlayActivity--> NONE_REPLAY_DATA " + replayStatus);
			// replayStatus becomes 0 only when not seeking and not a history launch; the other two
			// branches leave it unchanged.
			if (isSeeking) {
				ToastUtil.showLong(getApplicationContext(),getString(R.string.remoteplay_get_replay_data_error));
			} else if(historyAction==1) {
				resetPlaybackState();
				ToastUtil.showLong(getApplicationContext(),getString(R.string.remoteplay_get_replay_data_error_history_time));
			}else{
				replayStatus=0;
			}
		}
		// 请求返回有无数据回放标志
		if (event.get_string().equals("com.auvilink.getreplay.success")) {
            disposeRequest(dayRecordsTask);
			replayStatus = 1;
			List<ReplaySearchManager.RecordItem> recordArray = ReplaySearchManager.getInstance().getSearchResult().records;
			// 标记有效时间
			timeRuler.setSegments(recordArray);
			loadPlaybackSegments();
			// 选择了日期 从第一条录像时间的后一秒开始播放
			if (isSeeking) {
				selectedYear = pickedYear;
				selectedMonth = pickedMonth;
				selectedDay = pickedDay;
				dateText.setText(formatDate(selectedYear, selectedMonth,selectedDay));
				uiHandler.removeMessages( MSG_REPLAY_AT_TIME);
				 String[] times=new String[3];
				ReplaySearchManager.TimePoint  lastTimePoint= recordArray.get(0).start;
				// Starts one second after the first record's start, at most 86399: 08:15:30 gives
				// 29731, sent as "8", "15", "31".
				int startSeconds = Math.min(lastTimePoint.hour * 3600 + lastTimePoint.minute * 60 + lastTimePoint.second + 1, 86399);
				times[0]=String.valueOf(startSeconds / 3600);
				times[1]=String.valueOf( startSeconds / 60 % 60);
				times[2]=String.valueOf( startSeconds % 60);
				Message message = uiHandler.obtainMessage(MSG_REPLAY_AT_TIME, times);
				uiHandler.sendMessageDelayed(message, 600 );
			}
			if(historyAction ==1&&!isSeeking){
				uiHandler.removeMessages( MSG_REPLAY_AT_TIME);
				String[] times=new String[3];
				int hour= DateParser.parseDateField(startTimeParam,3);
				int minute=DateParser.parseDateField(startTimeParam,4);
				int second=DateParser.parseDateField(startTimeParam,5);
				// The message holds the array itself, so filling it after obtainMessage still
				// reaches the handler, 600 ms later.
				Message message = uiHandler.obtainMessage(MSG_REPLAY_AT_TIME, times);
				times[0]=String.valueOf(hour);
				times[1]=String.valueOf( minute);
				times[2]=String.valueOf( second);
				uiHandler.sendMessageDelayed(message, 600 );
			}
		}
		// 请求回放数据返回
		if (event.get_string().equals("com.auvilink.action.start.play.back_response")) {
		    // The start response marks replay as running and shows the matching icon; the result
		    // value is read but not checked.
		    disposeRequest(playDisposable);
			event.get_bundle().getInt("startPlayBackResult");
			playbackToggleButton.setImageResource(R.drawable.ic_last_dir);
			isPlaying = false;
		}
	}

	// Selections are refused, with the ruler snapped back to now, when logged out, while
	// recording, or when replayStatus is not 1; capture in progress is stopped first.
	private void setupRulerListener() {
		timeRuler.setOnRulerSelectListener(new TimeRulerView.OnRulerSelectListener() {
			@Override
			public void onTimeSelected(String hour, String min, String sec) {
				Calendar now = Calendar.getInstance();
				if(!prefHelper7.isLogin()){
					ToastUtil.showShort(getApplicationContext(), getString(R.string.phone_not_login_error));
					timeRuler.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
				} else {
					if(isCapturing) {
						stopCapture();
					}
					if(isRecording){
						ToastUtil.showShort(getApplicationContext(), getString(R.string.recording_calendar_pop_error));
						timeRuler.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
					}else{
						if(replayStatus ==-2){
							ToastUtil.showShort(getApplicationContext(), getString(R.string.remoteplay_nodata_dialog));
							timeRuler.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
						} else if(replayStatus ==0){
							ToastUtil.showShort(getApplicationContext(), getString(R.string.remoteplay_get_replay_data_error));
							timeRuler.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
						} else if(replayStatus ==-1){
							ToastUtil.showShort(getApplicationContext(),getString(R.string.remoteplay_none_sdcard));
							timeRuler.setCurrentTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
						}else{
							// Stays null until a search has succeeded, so selections before then
							// do nothing.
							if(currentSegment==null){
								return;
							}
							handleRulerSelection(hour, min, sec, now);
						}
					}
				}
			}

			@Override
			public void onStartTrackingTouch() {
				// Dragging in replay closes the session right away; the seek message from the
				// selection starts it again.
				if (playType == 1) {
					ReplayCommands.closeSession(deviceUuid);
					playbackToggleButton.setImageResource(R.drawable.ic_next_dir);
					isPlaying = true;
				}
			}

			@Override
			public void onTimeChanging(String hour, String min, String sec) {}
		});
	}

	private void loadPlaybackSegments() {
		List<ReplaySearchManager.RecordItem> segments = ReplaySearchManager.getInstance().getSearchResult().records;
		ReplaySearchManager.RecordItem lastRecord = segments.get(segments.size() - 1);
		currentSegment = lastRecord.end;
		lastSegment = lastRecord.start;
	}

	// Removing any pending seek and waiting 500 ms means only the last of several quick selections
	// is played; matchTimeSlot adjusts the time first.
	private void scheduleSeekMessage(String hour,String minute,String second) {
		uiHandler.removeMessages(MSG_REPLAY_AT_TIME);
		String[] timeInfo = new String[3];
		//对时间点进行校正
		String[] times=ReplayCommands.matchTimeSlot(hour,minute,second);
		timeInfo[0]=times[0];
		timeInfo[1]=times[1];
		timeInfo[2]=times[2];
        Message refreshMsg = uiHandler.obtainMessage(MSG_REPLAY_AT_TIME, timeInfo);
		uiHandler.sendMessageDelayed(refreshMsg, 500);
	}

	// Falls back to live video without closing a replay session, clears the history launch and
	// returns the date to today.
	private void resetPlaybackState() {
		ReplayCommands.prepareReplayDefault(deviceUuid,ImageDrawerManager.getInstance());
		playType = 0;
        isStreamReady=false;
		historyAction=0;
		Calendar now = Calendar.getInstance();
		updateDateDisplay(now);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // In replay mode, resuming restarts the stream and the replay player, then resumes replay
        // from the ruler position.
        if (playType == 1) {
            startStream();
            ReplayCommands.stopPlayback(deviceUuid);
            ReplayCommands.startReplayPlayer(deviceUuid, ImageDrawerManager.getInstance());
            uiHandler.post(recoverPlayTask);
            return;
        }
        // The live path looks up the orientation sensor, refreshes the resolution label and the
        // last capture's thumbnail, then starts the stream.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        refreshResolution(deviceUuid, rulerButton);
        loadCapturedImage();
        startStream();
    }

	@Override
	protected void onPause() {
		// The listener is unregistered only when sensorRegistered is set.
		if(sensorRegistered){
			sensorManager.unregisterListener(sensorListener);
		}
		super.onPause();
	}
	@Override
	protected void onStop(){
		 super.onStop();
		 // Clears the stored video resolution result on every stop.
		 MyVideoDPI.Instant().setResult("", (short)0);
		 uiHandler.removeMessages(MSG_PLAY_STARTED);
		// The exit paths have already released the stream; any other stop releases it here, and
		// onResume restarts it.
		if(!isExiting){
			releaseStreamBeforeExit();
		}
	}
	@Override
	protected void onDestroy( ){
		super.onDestroy();
		// An open prompt is dismissed so its window does not outlive the activity.
		if(unshareDialog!=null&&unshareDialog.isShowing()){
			unshareDialog.dismiss();
		}
		// Clears the shared search result, ends a replay session, stops the gyro, drops all
		// handler work including keepAliveTask and the replay watchdog, then posts the refresh if
		// needed before unregistering.
		ReplaySearchManager.getInstance().setSearchResult("",(short)0,(short)0,null);
		disposeRequest(playDisposable);
		if(playType== 1){
			ReplayCommands.closeSession(deviceUuid);
			ReplayCommands.pausePlayback(deviceUuid);
		}
		glDrawer.stopGyro();
		uiHandler.removeCallbacksAndMessages(null);
		if(needsRefresh){
			EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
		}
		EventBus.getDefault().unregister(this);
	}


	// Builds a string such as "2024/3/5", parses it with the Date(String) constructor and formats
	// it in the device's long date style.
	private String formatDate(int year, int month, int day) {
		String date = year+"/"+month+"/"+day;
		java.text.DateFormat fmt = DateFormat.getLongDateFormat(this);
		return fmt.format(new Date(date));
	}

	// Modes 1 and 3 share the origin icon; the mode is also marked in qualityPopup.
	private void setDisplayMode(int displayMode) {
		switch (displayMode) {
			case 1:
				displayModeButton.setImageResource(R.drawable.set_origin);
				break;
			case 2:
				displayModeButton.setImageResource(R.drawable.set_header);
				break;
			case 3:
				displayModeButton.setImageResource(R.drawable.set_origin);
				break;
			default:
				break;
		}
		qualityPopup.selectMode(displayMode);
	}
	// Indexes 0 and 5 share the high icon; any other index leaves the icon as it is.
	private void setQualityIcon(int index) {
		switch (index) {
			case 0:
				qualityButton.setImageResource(R.drawable.ic_quality_high_opt);
				break;
			case 1:
				qualityButton.setImageResource(R.drawable.ic_quality_smooth);
				break;
			case 2:
				qualityButton.setImageResource(R.drawable.ic_quality_middle_opt);
				break;
			case 3:
				qualityButton.setImageResource(R.drawable.ic_quality_super_opt);
				break;
			case 4:
				qualityButton.setImageResource(R.drawable.ic_quality_least_opt);
				break;
			case 5:
				qualityButton.setImageResource(R.drawable.ic_quality_high_opt);
				break;
			case 6:
				qualityButton.setImageResource(R.drawable.ic_quality_custom_opt);
				break;
		}
	}

	// Display modes 1, 2 and 3 pass 5, 0 and 7 to the snapshotter; the mode is stored even when it
	// matches no case.
	private void applyStreamModeValue(int mode) {
		switch (mode) {
			case 1:
				snapshotter.getPlayState(5);
				break;
			case 2:
				snapshotter.getPlayState(0);
				break;
			case 3:
				snapshotter.getPlayState(7);
				break;
		}
		prefHelper7.setDisplayMode(mode);
	}

	// Names the bitmap after the device and the current milliseconds and asks the snapshotter for
	// a capture, which returns through the short.success event; without storage permission it
	// requests code 0.
	private void takeScreenshotFlow() {
		if(EasyPermissions.hasPermissions(this,requiredPermissions)){
			long currentTime = System.currentTimeMillis();
			LogHelper.logInfo("itl-q","\u70b9\u51fb\u4e86\u622a\u56fe");
			snapshotter.setBitName(deviceUuid +"-"+currentTime);
			// 请求截图 存puid和时间
			snapshotter.stopRecord(true,deviceUuid,false);
		}else{
			EasyPermissions.requestPermissions(this, (String) getText(R.string.storage_permission_info), 0, requiredPermissions);
		}
	}

	private final Runnable hideControlsTask = new Runnable() {
		@Override
		public void run() {
			// Makes a hidden control bar visible again and clears isStreamReady, so the next
			// playing event hides it and reruns setup.
			if(controlsBar.getVisibility()==View.GONE){
				controlsBar.setVisibility(View.VISIBLE);
				isStreamReady=false;
			}
		}
	};

	private void showSpeedPopup() {
		// Measuring with 0, 0 gives unspecified widths before layout, used to centre the menu
		// under the button: a 120 px button and a 200 px menu give an offset of -40.
		rulerButton.measure(0, 0);
		int buttonWidth = rulerButton.getMeasuredWidth();
		playbackMenu.getContentView().measure(0, 0);
		int menuWidth = playbackMenu.getContentView().getMeasuredWidth();
		playbackMenu.showAsDropDown(rulerButton, (buttonWidth - menuWidth) / 2, 0);
	}
	private void sendTimeZoneInfo() {
		// Sent once per device, remembered under the device id, and skipped for shared devices.
		if(TextUtils.isEmpty(deviceUuid)||prefHelper7.isBooleanForKey( deviceUuid )||deviceInfo.isShare){
			return;
		}
		Thread timeZoneThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for(int i=0;i<3;i++){
					Calendar instance = Calendar.getInstance();
					TimeZone timeZone = instance.getTimeZone();
					int defaultOffset = 0;
					// The offset is in minutes: a raw offset of 3600000 ms plus a DST offset of
					// 3600000 ms gives 120.
					if (timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date())) {
						int dstOffset = instance.get(Calendar.DST_OFFSET);
						int rawOffset = timeZone.getRawOffset(); // 获得时区偏移量
						defaultOffset = (rawOffset + dstOffset) / (1000 * 60);
					} else {
						defaultOffset = timeZone.getRawOffset() / 1000 / 60;
					}
					int offset = defaultOffset;
					String zoneName = timeZone.getID();
					//添加同步时区参数
					int dataLength=300;
					// Packs the offset as an int, the zone id in 256 bytes and ten zero bytes,
					// sent three times 500 ms apart on a separate thread.
					PacketWriter writer = new PacketWriter(dataLength);
					writer.writeInt(offset);
					writer.writeString(zoneName, 256);
					writer.writeBytes(new byte[10]);
					CameraManager.getInstance().sendControlData(deviceUuid,2018,100,writer.data,writer.position);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		timeZoneThread.start();
		// The flag is stored as soon as the thread starts, before any of the three sends.
		prefHelper7.setBooleanForKey(deviceUuid,true);
	}

	/**显示质量选择弹窗*/
	private void showQualityPopupAt(View anchor) {
		// Shifted left by half the popup's width and half the anchor's; the chosen index goes
		// straight to the snapshotter and the quality icon.
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		displayModePopup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - displayModePopup.getWidth() / 2 - anchor.getWidth() / 2, location[1] - displayModePopup.getHeight() - popupAnchor.getHeight());
		displayModePopup.setListener(new ResultCallback() {
			@Override
			public void onResult(int result, String message) {
				PlayerController snapshotter2 =VideoFEPlayActivity.this.snapshotter;
				snapshotter2.getPlayState(result);
				setQualityIcon(result);
			}
		});
	}
}
