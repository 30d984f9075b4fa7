package com.prinero.auvilink.mirelia.ui.play;

import android.hardware.SensorEventListener;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.Http4gInfoResponse;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.common.ValueCallback;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.play.call.VideoCallFragment;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.NetworkHelper;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.auvilink.widget.LoadingPopupWindow;
import com.prinero.auvilink.widget.TextListPopupWindow;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.LogHelper;
import io.reactivex.rxjava3.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import alarm.AlarmHelper;
import app.dialog.CheckDialog;
import app.dialog.EditDialog;
import app.dialog.LoadingDialog;
import app.blelist.OptionsDialog;
import permission.PermissionHelper;
import playback.CloudRecordHelper;
import app.cloud.CloudVideoView;
import status.DeviceStatusHelper;
import stream.StreamSession;
import talk.TalkHelper;
import app.common.ToastUtil;
import app.bytes.FrameCallback;

public class IPCameraActivity extends IPCActivity implements
        SensorEventListener, Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {
    /**
     * These statics are shared by every instance of this activity and its subclasses.
     */
    public static int hideDelaySeconds = 600;
    protected static long reconnectDelayMs = 5000L;
    public static int screenState;
    /**
     * This starts at 1 and is static, so a change persists across instances.
     */
    public static int screenMode = 1;
    private boolean talkEnabled;
    private TextView speedText;
    private TextListPopupWindow speedPopup;
    private TextView qualityText;
    protected LinearLayout bottomBar;
    private TextView resolutionText;
    private TextListPopupWindow resolutionPopup;
    private TextView tipText;
    protected FrameLayout.LayoutParams bottomBarParams;
    private FrameLayout cloudControlLayout;
    private Disposable timerDisposable;
    private TextView calendarLabel;
    private SimpleDateFormat timeFormat;
    private ImageView alarmIcon;
    private Disposable countdownDisposable;
    protected CloudVideoView playbackController;
    private long lastClickTime;
    private ImageView cloudIcon;
    private boolean cloudSubscribed;
    private LoadingDialog loadingDialog;
    private FrameLayout historyLayout;
    private ListView presetListView;
    private TextView dateLabel;
    private boolean isRecording;
    private CloudRecordHelper cloudRecordHelper;
    private TextView timeLabel;
    private boolean isPresetLoading;
    private FrameLayout fullscreenContainer;
    private TextView channelLabel;
    private PresetHelper presetHelper;
    private TextView modeLabel;
    private CheckDialog checkDialog;
    private TimeRulerBar mainTimeRuler;
    protected TouchView leftTouchView;
    private boolean isPaused;
    private TimeRulerBar cloudRuler;
    private RecyclerView cameraListView;
    private CountDownTimer timerCounter;
    private VideoCallFragment callController;
    private int reconnectCount;
    private LinearLayout settingsLayout;
    private FrameLayout cloudControlContainer;
    private Disposable statusDisposable;
    private ImageView flipButton;
    private Disposable recordDisposable;
    private Disposable onlineDisposable;
    private ImageView micButton;
    private LinearLayout muteLayout;
    private TouchView rightTouchView;
    private ImageView snapshotButton;
    protected boolean coverVisible;
    private int lastProgress;
    private TextView snapshotCountdownLabel;
    private TalkHelper audioTalkHelper;
    private int selectedChannel;
    private ImageView muteButton;
    protected FrameLayout controlPanel;
    AlarmHelper alarmHelper;
    private int currentSpeedIndex;
    private TextView deviceTitle;
    private ImageView fullscreenIcon;
    protected FrameLayout liveContainer;
    private LinearLayout ptzPanel;
    LinearLayout recordLayout;
    private Group controlGroup;
    LinearLayout snapshotLayout;
    private TextView liveLabel;
    LinearLayout talkLayout;
    private TextView pauseLabel;
    LinearLayout soundLayout;
    private ImageView captureView;
    private CalendarPopupWindow calendarView;
    LinearLayout ptzLayout;
    private Group ptzGroup;
    private boolean historySeeking;
    LinearLayout presetLayout;
    private RecyclerView presetRecycler;
    protected PlayViewModel playerController;
    private int playbackHour;
    LinearLayout cloudEntryLayout;
    private ChannelAdapter channelAdapter;
    private StreamSession streamSession;
    private int playbackMinute;
    LinearLayout alarmLayout;
    private List thumbnails;
    private int playbackSecond;
    private LinearLayout bottomLayout;
    private TextView streamStatsView;
    private Disposable heartbeatDisposable;
    private LinearLayout liveControls;
    private TextView landscapeStreamStatsView;
    public boolean isFullscreen;
    private TextView timeText;
    private LinearLayout portraitToolbar;
    private TextView batteryLabel;
    DeviceStatusHelper deviceStatusHelper;
    private TextView signalLabel;
    private LinearLayout landscapeToolbar;
    private CheckDialog goOnlineDialog;
    private CameraDevice cameraDevice;
    private ReplaySearchManager.SearchCallback historySearchCallback;
    private LinearLayout speedLayout;
    private EditDialog editDialog;
    protected String deviceUid;
    private ReplaySearchManager.SearchCallback cloudSearchCallback;
    private TextView recordTimeLabel;
    private OptionsDialog optionsDialog;
    private LatticeImageView latticeView;
    protected FrameLayout videoContainer;
    private TextView wifiLabel;
    private LinearLayout batteryLayout;
    protected LiveVideoPlayer mediaRecorder;
    protected LinearLayout centerPanel;
    private TextView onlineLabel;
    private LinearLayout signalLayout;
    protected RelativeLayout rootLayout;
    private ImageView wifiIcon;
    private Button recordButton;
    protected LinearLayout leftPanel;
    private TextView landscapeTimeLabel;
    private Button talkButton;
    private NetworkHelper networkHelper;
    private ImageView leftArrowIcon;
    private TextView landscapeDateLabel;
    private Button captureButton;
    protected String deviceType;
    private TextView landscapeChannelLabel;
    private BatteryLevelView landscapeBatteryView;
    protected LinearLayout rightPanel;
    private boolean isMuted;
    private BatteryLevelView batteryView;
    private long playStartTime;
    private ConstraintLayout playerLayout;
    private ImageView batteryIcon;
    private FrameLayout historyControlLayout;
    private ImageView liveIndicator;
    private TextView networkLabel;
    private TextView startTimeLabel;
    private ImageView alarmButton;
    private ImageView sdCardIcon;
    private DeviceInfo deviceInfo;
    private TextView endTimeLabel;
    private ImageView cloudButton;
    private TextView sdCardLabel;
    private byte[] snapshotData;
    private TextView durationText;
    private ImageView lightButton;
    private LinearLayout lightLayout;
    private byte[] thumbnailData;
    private TextView cloudTipText;
    private ImageView sirenButton;
    private ImageView signalIcon;
    private ImageView playButton;
    private TextView historyTipText;
    private Chronometer durationLabel;
    private TextView temperatureLabel;
    private ImageView pauseButton;
    private TextView liveTitle;
    private LoadingPopupWindow loadingPopup;
    private ImageView landscapeBatteryIcon;
    protected String logTag = getClass().getSimpleName();
    protected boolean isLandscape = false;
    protected boolean isStopped = false;
    private boolean isFirstFrame = false;
    private String lastSnapshotPath = "";
    private int retryCount = 0;
    private long lastFlowTime = 0L;
    /**
     * -1 means no orientation has been recorded yet.
     */
    private int lastOrientation = -1;
    private boolean hasShownTip = false;
    /**
     * -1 in these four fields means no touch point has been recorded yet.
     */
    private int touchStartX = -1;
    private int touchStartY = -1;
    private int touchEndX = -1;
    private int touchEndY = -1;
    public int connectState = 0;
    private boolean autoPlay = true;
    /**
     * -2 is the starting value before any play state is reported.
     */
    protected int playStatus = -2;
    private int errorCount = 0;
    private boolean isSwitching = false;
    private int historyOffset = 0;
    private int cloudOffset = 0;
    private boolean ptzVisible = false;
    private boolean presetVisible = false;
    private boolean isMicOn = false;
    private int speedLevel = 4;
    private long lastTouchTime = 0L;
    private List presetList = new ArrayList<>();
    private boolean presetEditMode = false;
    private int selectedPreset = -1;
    private int editingPreset = -1;
    private boolean cloudExpanded = false;
    // Keeps the device awake while the screen is open
    private final Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself every 1500 ms and keeps running until it is removed from
            // uiHandler.
            BackgroundExecutor.getInstance().wakeDevice(IPCameraActivity.this.deviceUid);
            LogHelper.info(IPCameraActivity.this.logTag, "唤醒了一波：" + IPCameraActivity.this.deviceUid);
            IPCameraActivity.this.uiHandler.postDelayed(this, 1500L);
        }
    };
    /**
     * 8 is the value of View.GONE, so the title starts hidden.
     */
    private int titleVisibility = 8;
    /**
     * The callback value must be a Long. Any other type fails the cast.
     */
    private final ValueCallback liveTimeCallback = value -> onLiveTimeReported(this, (Long) value);
    private final ValueCallback playbackTimeCallback = value -> onPlaybackTimeReported(this, (Long) value);
    private boolean isExiting = false;
    private int flowTotal = 0;
    private HttpRequestAsyncTask.OnCompleteListener onCompleteListener =
            (HttpRequestAsyncTask.OnCompleteListener<Http4gInfoResponse>) (response, extra) -> handle4gInfo(response, extra);
    protected final FrameCallback singleTouchListener = new FrameCallback() {
        @Override
        public void onSingleTouch(int type, int x, int y, int pointer) {
            LogHelper.info(IPCameraActivity.this.logTag, "onSingleTouch");
            IPCameraActivity.this.reconnect();
            if (DeviceTypes.isBatteryDevice(IPCameraActivity.this.deviceType)) {
                IPCameraActivity.this.scheduleHide();
            }
        }
    };
    /**
     * Message codes arrive from other threads and are handled here on the thread the handler was
     * created on. Each case casts msg.obj to the type its sender uses.
     */
    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 801:
                    IPCameraActivity.this.toggleVideoDecoder(true, (Integer) msg.obj);
                    break;
                case 802:
                    IPCameraActivity.this.toggleVideoDecoder(false, (Integer) msg.obj);
                    break;
                case 809: {
                    BaseBundle data = (Bundle) msg.obj;
                    int flowAdd = data.getInt("flowRate", 0);
                    int frameCount = data.getInt("frameCount", 0);
                    // The running total grows by flowRate on every 809 message. Below 1024 the raw
                    // total is shown. From 1024 on it is split into a whole part and one tenth
                    // digit: a total of 2560 shows 2 and (512 / 102.4) = 5.
                    setFlowTotal(IPCameraActivity.this, getPlayState(IPCameraActivity.this) + flowAdd);
                    if (IPCameraActivity.this.isLandscape) {
                        if (getPlayState(IPCameraActivity.this) < 1024) {
                            getBandwidthLabelLandscape(IPCameraActivity.this).setText(String.format(IPCameraActivity.this.getString(R.string.landscape_statistics_format), flowAdd, getPlayState(IPCameraActivity.this)));
                        } else {
                            getBandwidthLabelLandscape(IPCameraActivity.this).setText(String.format(IPCameraActivity.this.getString(R.string.portrait_statistics_format), flowAdd, getPlayState(IPCameraActivity.this) / 1024, (int) ((getPlayState(IPCameraActivity.this) % 1024) / 102.4)));
                        }
                    } else {
                        if (getPlayState(IPCameraActivity.this) < 1024) {
                            getBandwidthLabel(IPCameraActivity.this).setText(String.format(IPCameraActivity.this.getString(R.string.landscape_statistics_format), flowAdd, getPlayState(IPCameraActivity.this)));
                        } else {
                            getBandwidthLabel(IPCameraActivity.this).setText(String.format(IPCameraActivity.this.getString(R.string.portrait_statistics_format), flowAdd, getPlayState(IPCameraActivity.this) / 1024, (int) ((getPlayState(IPCameraActivity.this) % 1024) / 102.4)));
                        }
                    }
                    break;
                }
                case 823:
                    if (getCameraItem(IPCameraActivity.this) != null) {
                        getCameraItem(IPCameraActivity.this).refresh();
                    }
                    break;
                case 824:
                    getLeftControlLayout(IPCameraActivity.this).setVisibility(View.GONE);
                    getRightControlLayout(IPCameraActivity.this).setVisibility(View.VISIBLE);
                    break;
                case 811:
                    // Pending messages with the same code are removed first, so a burst of
                    // identical notifications collapses into what is already running.
                    IPCameraActivity.this.uiHandler.removeMessages(811);
                    ToastUtil.showShortText(IPCameraActivity.this.getApplicationContext(),
                            IPCameraActivity.this.getResources().getString(R.string.mac_exist));
                    break;
                case 812: {
                    IPCameraActivity.this.uiHandler.removeMessages(812);
                    BaseBundle extras = (Bundle) msg.obj;
                    String deviceId = extras.getString("deviceId");
                    int onlineNums = extras.getInt("onlineNums");
                    int maxNums = extras.getInt("maxNums");
                    LogHelper.info(IPCameraActivity.this.logTag, deviceId + "在线人数发生变化:" + onlineNums + "/" + maxNums);
                    String currentUid = IPCameraActivity.this.deviceUid;
                    if (currentUid != null) {
                        // A report for a different device only triggers a refresh request for the
                        // current one and leaves the labels alone. With no current uid, any report
                        // updates the labels.
                        if (!currentUid.equals(deviceId)) {
                            ReplayCommands.refreshOnlineCount(IPCameraActivity.this.deviceUid);
                            break;
                        }
                    }
                    String str = String.format(
                            IPCameraActivity.this.getString(R.string.watchOnlineNums), onlineNums);
                    getLiveLabel(IPCameraActivity.this).setText(str);
                    getPauseLabel(IPCameraActivity.this).setText(str);
                    break;
                }
                case 813: {
                    IPCameraActivity.this.uiHandler.removeMessages(813);
                    BaseBundle extras = (Bundle) msg.obj;
                    // Only an unshare for the device on screen closes the activity. Messages for
                    // other devices are ignored.
                    if (IPCameraActivity.this.deviceUid.equals(extras.get("deviceId"))) {
                        LogHelper.info(IPCameraActivity.this.logTag, "finish: MSG_UNSHARE_FINISH");
                        IPCameraActivity.this.finish();
                    }
                    break;
                }
                case 816:
                    IPCameraActivity.this.uiHandler.removeMessages(816);
                    LogHelper.info(IPCameraActivity.this.logTag, "handler");
                    // A PTZ command with all speeds at zero is what stops a running pan or tilt.
                    IPCameraActivity.this.sendPtzSpeedCommand(IPCameraActivity.this.deviceUid, 0, 0, 0);
                    break;
                case 817:
                    IPCameraActivity.this.uiHandler.removeMessages(817);
                    // Audio is reopened only when the view model says audio is on and a start is
                    // not already under way, so a repeated 817 does not start it twice.
                    if (Boolean.TRUE.equals(IPCameraActivity.this.playerController.getAudioState().getValue())
                            && !isAudioStarting(IPCameraActivity.this)) {
                        LogHelper.info(IPCameraActivity.this.logTag, "VideoPlayActivity收到半双工恢复播放时开启了AudioPlayer");
                        setSpeakerMuted(IPCameraActivity.this, true);
                    }
                    break;
                case 818:
                    IPCameraActivity.this.uiHandler.removeMessages(818);
                    // This only drops pending 818 messages and does nothing else.
                    break;
                case 819: {
                    LogHelper.info(IPCameraActivity.this.logTag, "开始回播");
                    // timeDetail must hold at least six ints in the order year, month (1-based),
                    // day, hour, minute, second. Indices 0 to 2 are stored below and indices 3 to
                    // 5 are passed straight to the replay and seek.
                    int[] timeDetail = (int[]) msg.obj;
                    // The switch to HISTORY happens only once. A second 819 while already in
                    // history keeps the layout and only restarts the replay at the new time.
                    if (IPCameraActivity.this.getPlayMode() != PlayMode.HISTORY) {
                        IPCameraActivity.this.stopPlaybackStream();
                        IPCameraActivity.this.playerController.setPlayType(
                                PlayMode.HISTORY, IPCameraActivity.this.playbackController.getDataStatusValue());
                        applyHistoryLayout(IPCameraActivity.this);
                        if (getHistoryStatusText(IPCameraActivity.this).getVisibility()
                                == View.VISIBLE) {
                            getHistoryStatusText(IPCameraActivity.this).setVisibility(View.GONE);
                        }
                    }
                    setMuteIcon(IPCameraActivity.this, true);
                    ReplayCommands.bindPlayer(IPCameraActivity.this.deviceUid, IPCameraActivity.this.mediaRecorder);
                    ReplayCommands.bindStreamSession(
                            IPCameraActivity.this.deviceUid, getStreamSession(IPCameraActivity.this));
                    if (IPCameraActivity.this.getPlayMode() == PlayMode.CLOUD) {
                        IPCameraActivity.this.updateControlBarVisibility();
                    }
                    if (IPCameraActivity.this.getPlayMode() == PlayMode.HISTORY) {
                        IPCameraActivity.this.updateBottomBarVisibility();
                    }
                    // Speed index 4 is the same value speedLevel starts with.
                    setPlaybackSpeed(IPCameraActivity.this, 4);
                    setSelectedYear(IPCameraActivity.this, timeDetail[0]);
                    setSelectedMonth(IPCameraActivity.this, timeDetail[1]);
                    setSelectedDay(IPCameraActivity.this, timeDetail[2]);
                    IPCameraActivity.this.playerController.emitDate(getSessionState(IPCameraActivity.this),
                            getRecordMonth(IPCameraActivity.this), getRecordDay(IPCameraActivity.this));
                    // The previous subscription is disposed before a new replay starts, so two
                    // replay requests never stay subscribed at once.
                    IPCameraActivity.this.disposeRequest(getStatusDisposable(IPCameraActivity.this));
                    setRecordSubscription(IPCameraActivity.this, ReplayCommands.startReplay(
                            IPCameraActivity.this.deviceUid, isPlaybackSupported(IPCameraActivity.this),
                            getChannelIndex(IPCameraActivity.this),
                            getSessionState(IPCameraActivity.this), getRecordMonth(IPCameraActivity.this),
                            getRecordDay(IPCameraActivity.this), timeDetail[3],
                            timeDetail[4], timeDetail[5]));
                    if (getConnection(IPCameraActivity.this) != null) {
                        getConnection(IPCameraActivity.this).setChannel(getChannelIndex(IPCameraActivity.this));
                        getConnection(IPCameraActivity.this).closeAllSaveVideo();
                    }
                    long defaultCurrentTimeBit = 0;
                    Calendar calendar = Calendar.getInstance();
                    // Calendar months are zero-based while timeDetail[1] is one-based, hence the
                    // minus one: a month of 3 becomes 2, which is March. set() leaves MILLISECOND
                    // at the current clock's value, so timeInMillis can land up to 999 ms after
                    // the requested second.
                    calendar.set(getSessionState(IPCameraActivity.this), getRecordMonth(IPCameraActivity.this) - 1,
                            getRecordDay(IPCameraActivity.this), timeDetail[3],
                            timeDetail[4], timeDetail[5]);
                    long timeInMillis = calendar.getTimeInMillis();
                    // The second argument is always 0 here.
                    delayedSeek(IPCameraActivity.this, timeInMillis, (int) defaultCurrentTimeBit);
                    resetVideoState(IPCameraActivity.this, 0);
                    IPCameraActivity.this.playbackController.hidePlayer();
                    // The player view is added only when the container is empty, so a repeated 819
                    // or backToLive does not add it a second time.
                    if (IPCameraActivity.this.videoContainer.getChildCount() == 0) {
                        IPCameraActivity.this.videoContainer.addView(IPCameraActivity.this.mediaRecorder.getView2());
                    }
                    break;
                }
                case 831:
                    // This releases every pressed control and stops PTZ, so a control whose
                    // release event was lost does not stay active.
                    getSnapshotButton(IPCameraActivity.this).setPressed(false);
                    getTimeText(IPCameraActivity.this).setPressed(false);
                    getSnapshotImage(IPCameraActivity.this).setPressed(false);
                    getMicIcon(IPCameraActivity.this).setPressed(false);
                    IPCameraActivity.this.stopPtzControl();
                    break;
                case 832:
                    IPCameraActivity.this.controlPanel.setVisibility(View.GONE);
                    // coverVisible tracks the panel's visibility and must change together with it.
                    IPCameraActivity.this.coverVisible = false;
                    break;
                case 833:
                    IPCameraActivity.this.eventFlowView2.setMode(ViewMode.HIDE, false);
                    break;
                case 834:
                    // 8 is the value of View.GONE.
                    callUpdateTitle(IPCameraActivity.this, 8);
                    break;
                case 1060: {
                    // msg.obj must be a String array with the name at index 0 and the URL at index
                    // 1.
                    String[] nameAndUrl = (String[]) msg.obj;
                    LogHelper.info(IPCameraActivity.this.logTag, "Handler收到名字和URL: " + Arrays.toString(nameAndUrl));
                    showStatusText(IPCameraActivity.this, nameAndUrl[0], nameAndUrl[1]);
                    break;
                }
                case 1061: {
                    String path = (String) msg.obj;
                    LogHelper.info(IPCameraActivity.this.logTag, "Handler收到下载完预置位图片的Path: " + path);
                }
                // fall through
                case 1062: {
                    String path = (String) msg.obj;
                    LogHelper.info(IPCameraActivity.this.logTag, "Handler收到下载完预置位图片的Path: " + path);
                    getPresetAdapter(IPCameraActivity.this).notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };
    int selectedIndex = -1;
    // Sends a PTZ stop command every two seconds
    private final Runnable ptzStopTask = new Runnable() {
        @Override
        public void run() {
            IPCameraActivity.this.sendPtzSpeedCommand(IPCameraActivity.this.deviceUid, 0, 0, 0);
            // The task reposts itself and never stops on its own. It runs until it is removed from
            // uiHandler.
            IPCameraActivity.this.uiHandler.postDelayed(this, 2000L);
        }
    };
    /**
     * Copy-on-write lets listeners be added or removed while the list is being iterated, without a
     * ConcurrentModificationException.
     */
    CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    HttpRequestAsyncTask.OnCompleteListener imageCompleteListener =
            (HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, extra) -> handleImageResponse(response, extra);

    /**
     * This static accessor is used from the handler above.
     */
    static StreamSession getStreamSession(IPCameraActivity activity) {
        return activity.streamSession;
    }

    /**
     * This returns from history or cloud playback to live view. Offsets and seek flags are reset
     * on every call. The player is rebuilt only when the mode is not already LIVE.
     */
    private void backToLive() {
        historySeeking = false;
        playbackController.resetView();
        historyOffset = 0;
        cloudOffset = 0;
        runOnUiThread(() -> refreshLiveViews());
        hideHistoryViews();
        Calendar instance = Calendar.getInstance();
        LogHelper.debug(logTag, "backToLive: " + getPlayMode());
        if (getPlayMode() != PlayMode.LIVE) {
            playerController.setSeekTime(0L);
            // Replay is stopped before live is resumed, and the play type is switched before the
            // player is reset and live playback starts.
            ReplayCommands.stopReplay(deviceUid);
            ReplayCommands.resumeLive(deviceUid);
            playerController.setPlayType(PlayMode.LIVE, playbackController.getDataStatusValue());
            setHistoryMode(false);
            setPlaybackProgress(0);
            mediaRecorder.resetPlayer();
            if (videoContainer.getChildCount() == 0) {
                videoContainer.addView(mediaRecorder.getView2());
            }
            startLivePlayback();
            // Audio is restarted only when it was on before the switch. Otherwise live resumes
            // muted.
            if (playerController.isAudioOn()) {
                restartAudio();
                setAudioState(0);
            }
            if (liveTitle.getVisibility() == View.GONE) {
                liveTitle.setVisibility(View.VISIBLE);
            }
            if (liveIndicator.getVisibility() == View.GONE) {
                liveIndicator.setVisibility(View.VISIBLE);
            }
            // The ruler is moved to the time captured at entry, not the time after the restart.
            updateRulerTime(instance.getTimeInMillis(), 0);
        }
        // The calendar is synced even when already live, so the date shown always matches today.
        syncCalendar(instance);
        // The PTZ stop loop starts 2.5 s later for every device type except "0".
        if (!deviceInfo.getDeviceType().equals("0")) {
            uiHandler.postDelayed(ptzStopTask, 2500L);
        }
    }

    private void clearPlayerState() {
        playerController.clearState();
    }
}
