package com.prinero.auvilink.mirelia.ui.play;

import kotlin.Pair;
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
import androidx.constraintlayout.widget.ConstraintProperties;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.Http4gInfoResponse;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.play.call.VideoCallFragment;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.prinero.auvilink.widget.LatticeImageView;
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
import app.dialog.CheckDialog;
import app.dialog.EditDialog;
import app.dialog.LoadingDialog;
import app.blelist.OptionsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import app.cloud.CloudVideoView;
import ptz.TalkHelper;
import app.common.ToastUtil;
import app.bytes.FrameCallback;
import androidx.fragment.app.FragmentManager;
import com.hjq.permissions.XXPermissions;
import com.prinero.auvilink.bean.MyNet4gInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.mirelia.bean.FunctionBean;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.PermissionDescriptionHelper;
import com.prinero.auvilink.mirelia.ui.setting.SettingManager;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.widget.ActionMenuPopupWindow;
import com.prinero.customviews.dialog.NoiseHintDialog;
import com.prinero.util.PermissionConstants;
import app.common.CodecUtil;
import java.util.Comparator;
import java.util.Date;
import app.callback2.PlaybackListener;
import app.cloud.VideoPlayer;
import util.DensityUtil;
import android.util.Log;
import androidx.recyclerview.widget.GridLayoutManager;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.ui.SpacingItemDecoration;
import com.prinero.auvilink.network.ConnectType;
import com.prinero.auvilink.network.P2PConnState;
import android.content.Intent;
import android.widget.PopupWindow;
import com.bumptech.glide.Glide;
import com.prinero.auvilink.bean.MyVideoDPI2;
import com.prinero.auvilink.mirelia.bean.devcie.LiveNumBean;
import com.prinero.auvilink.mirelia.helper.UtcTimeHelper;
import com.prinero.auvilink.mirelia.ui.setting.DeviceSettingActivity;
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper;
import com.prinero.util.DateUtils;
import app.adapter.FileListAdapter;
import media.decode.TimeTracker;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.widget.Toast;
import app.common.NetworkUtils;
import app.common.StringUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.PTZPointBean;
import com.prinero.auvilink.mirelia.ui.account.share.ShareActivity;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.DateMarkManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import app.config.AppConfig2;
import app.config.TaskExecutor;
import app.dialog.BaseDialog;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.prinero.auvilink.mirelia.http.interceptor.AndroidLoggingInterceptor;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import android.widget.AdapterView;
import androidx.lifecycle.Lifecycle;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.PermissionHelper;
import java.util.Iterator;
import db.DbException;
import db.QueryBuilder;
import db.WhereBuilder;
import db.DbManager;
import org.greenrobot.eventbus.EventBus;
import com.prinero.auvilink.bean.Http4gInfoBean;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.customviews.timeruler.BaseScaleBar;
import app.state2.SessionState;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.view.Gravity;
import com.alibaba.fastjson.JSONArray;
import com.prinero.auvilink.mirelia.base.ResToast;
import com.prinero.auvilink.mirelia.base.StrToast;
import com.prinero.auvilink.mirelia.base.ToastEvent;
import stack.ActivityStack;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.WindowManager;
import androidx.media3.ui.PlayerView;
import app.ui.binding.CalendarPanelBinding;
import app.ui.binding.SwipeListBinding;
import com.prinero.auvilink.mirelia.ui.player.CustomRenderersFactory;
import com.prinero.auvilink.mirelia.ui.player.JjPlayer;
import com.prinero.auvilink.network.DeviceCommands;
import com.prinero.util.WindowUtil;
import java.util.Collections;
import java.util.TimeZone;
import com.prinero.auvilink.mirelia.ui.play.playback.JJCloudPlayer;
import pub.devrel.easypermissions.AppSettingsDialog;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.text.TextUtils;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo2;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyLockStatus;
import com.prinero.auvilink.bean.MyNetAbilityInfo;
import com.prinero.auvilink.bean.MyToneSettings;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.network.CloudFileList;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.prinero.auvilink.bean.MyHumanShape;
import com.prinero.util.ScreenshotAnimHelper;
import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.prinero.auvilink.network.GestureCallback;

/**
 * Playback screen for one camera. It covers live, history and cloud playback, recording,
 * snapshots, audio and preset points. Most private state is reached from outside only through the
 * static bridge methods below.
 *
 * Camera screen that switches between live, device replay and cloud playback by getPlayMode. It
 * sends preset, video, light and talk commands to deviceUid through CameraManager.
 *
 * Handles the camera play screen's clicks, its orientation switches and its device events, and
 * tears down per-device state in onDestroy.
 *
 * Live view and replay screen for the single device in deviceUid. Device and app events reach it
 * through onEventMainThread on the main thread.
 */
public class IPCameraActivity extends IPCActivity implements
        SensorEventListener, Chronometer.OnChronometerTickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Seconds without interaction before scheduleHide's timer calls onIdleCheck; 600 gives ten
     * minutes. For special models every click, talk touch, PTZ scroll and single tap calls
     * scheduleHide again, which disposes the old timer and starts a fresh one.
     */
    public static int hideDelaySeconds = 600;

    /**
     * Delay in milliseconds for the auto-hide messages. Showing controls or a menu queues 802 this
     * far ahead, and 832, 833 and 834 use the same delay, so with 5000 the controls go away five
     * seconds after the last action that rescheduled them.
     */
    protected static long reconnectDelayMs = 5000L;
    public static int screenState;

    public static int screenMode = 1;
    private boolean talkEnabled;
    private TextView speedText;
    private TextListPopupWindow speedPopup;
    private TextView qualityText;

    // Views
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
    private ImageView recordIcon;
    private Disposable countdownDisposable;
    protected CloudVideoView playbackController;
    private long lastClickTime;
    private ImageView cloudIcon;
    protected boolean cloudSubscribed = false;
    private LoadingDialog loadingDialog;
    private FrameLayout historyLayout;
    private ListView presetListView;
    private TextView dateLabel;
    private boolean isRecording;
    private TextView timeLabel;
    private boolean isPresetLoading;
    private TextView channelLabel;
    private TextView modeLabel;
    private CheckDialog checkDialog;
    protected TimeRulerBar mainTimeRuler;
    protected TouchView leftTouchView;
    private boolean isPaused;
    private TimeRulerBar cloudRuler;
    private RecyclerView cameraListView;
    private CountDownTimer timerCounter;
    private VideoCallFragment callController;
    private int reconnectCount;
    LinearLayout settingsLayout;
    private FrameLayout cloudControlContainer;
    private Disposable statusDisposable;
    private ImageView flipButton;
    private Disposable recordDisposable;
    private Disposable onlineDisposable;
    private ImageView micButton;
    LinearLayout muteLayout;
    private TouchView rightTouchView;
    private ImageView snapshotButton;
    protected boolean coverVisible;
    private int lastProgress;
    private TextView snapshotCountdownLabel;
    private TalkHelper audioTalkHelper;
    private int selectedChannel;
    private ImageView muteButton;
    protected FrameLayout controlPanel;
    FileListAdapter alarmHelper;
    /**
     * Row picked in the cloud speed popup; showMenuAboveTime and showMenuAboveBattery highlight
     * this row when the popup opens again.
     */
    private int currentSpeedIndex; // 选中的倍速
    private TextView deviceTitle;
    private ImageView fullscreenIcon;
    protected FrameLayout liveContainer;
    private LinearLayout ptzPanel;
    LinearLayout recordLayout;
    LinearLayout snapshotLayout;
    private TextView liveLabel;
    LinearLayout talkLayout;
    private TextView pauseLabel;
    LinearLayout soundLayout;
    private ImageView captureView;
    private CalendarPopupWindow calendarView;
    LinearLayout ptzLayout;
    private boolean historySeeking;
    LinearLayout presetLayout;
    private RecyclerView presetRecycler;
    private int playbackHour;
    LinearLayout cloudEntryLayout;
    private int playbackMinute;
    LinearLayout alarmLayout;
    private List thumbnails;
    private int playbackSecond;
    LinearLayout bottomLayout;
    private TextView streamStatsView;
    private Disposable heartbeatDisposable;
    private LinearLayout liveControls;
    private TextView landscapeStreamStatsView;
    public boolean isFullscreen;
    private TextView timeText;
    private LinearLayout portraitToolbar;
    private TextView batteryLabel;
    private BaseDialog deviceStatusHelper;
    private TextView signalLabel;
    private LinearLayout landscapeToolbar;
    private CheckDialog goOnlineDialog;
    private CameraDevice cameraDevice;
    private LinearLayout speedLayout;
    private EditDialog editDialog;
    protected String deviceUid;
    private TextView recordTimeLabel;
    private LatticeImageView latticeView;
    protected FrameLayout videoContainer;
    private TextView wifiLabel;
    private LinearLayout batteryLayout;
    protected LinearLayout centerPanel;
    private TextView onlineLabel;
    private LinearLayout signalLayout;
    private ConstraintLayout rootLayout;
    private ImageView wifiIcon;
    private Button recordButton;
    private ImageView ivCaptureL;
    private ImageView backButton;
    private ImageView ivRecordL;
    private ImageView ivSpeakL;
    protected LinearLayout leftPanel;
    private TextView landscapeTimeLabel;
    private Button talkButton;
    private ImageView leftArrowIcon;
    private TextView landscapeDateLabel;
    private ImageView captureButton;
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
    private Button playButton;
    private TextView historyTipText;
    private TextView durationLabel;
    private TextView temperatureLabel;
    private Button pauseButton;
    private TextView liveTitle;
    private ImageView landscapeBatteryIcon;

    // 日志标签
    protected String logTag = getClass().getSimpleName();

    // States
    protected boolean isLandscape = false;
    protected boolean isStopped = false;
    private boolean isFirstFrame = false;
    private String lastSnapshotPath = "";
    private int retryCount = 0;
    private long lastFlowTime = 0L;

    private int lastOrientation = -1;
    private boolean hasShownTip = false;

    private int touchStartX = -1;
    private int touchStartY = -1;
    private int touchEndX = -1;
    private int touchEndY = -1;

    /**
     * Last state given to changeStreamState: 0 while connecting or after a slow-flow event, 1 once
     * the device reports video playing, 2 after a no-flow event. Settings, the replay speed menus
     * and the talk touches check it for 1 before they act.
     */
    public int connectState = 0;
    private boolean autoPlay = true;

    protected int playStatus = -2;
    private int errorCount = 0;
    private boolean isSwitching = false;
    private int historyOffset = 0;
    private int cloudOffset = 0;
    private boolean ptzVisible = false;
    private boolean presetVisible = false;
    private boolean isMicOn = false;

    /**
     * Count of timestamp callbacks to ignore after a replay starts. Message 819 sets it to 4, and
     * onTimeChanged lowers it by one per callback and returns while it was above zero, so the
     * first four timestamps only update the presenter's play time.
     */
    private int speedLevel = 4;
    /**
     * Time of the last talk button press or release in PlayTouchListener, used for its 300 ms
     * double-tap test.
     */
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
            CameraManager.getInstance().getCamera(IPCameraActivity.this.deviceUid).sendWakeUpEvent();
            LogHelper.logInfo(IPCameraActivity.this.logTag, "唤醒了一波：" + IPCameraActivity.this.deviceUid);
            // Reposting from inside run makes the wake-up repeat every 1.5 s for as long as the
            // runnable stays queued; onDestroy's removeCallbacksAndMessages(null) on uiHandler is
            // what ends it.
            IPCameraActivity.this.uiHandler.postDelayed(this, 1500L);
        }
    };

    /**
     * The title starts hidden.
     */
    private int titleVisibility = View.GONE;

    /**
     * Set just before the screen finishes (back key, back button, ExitEvent). stopTalkAndPause
     * then skips releasing the stream again, and the date-mark polling in startRecordingCountdown
     * and checkRecordState disposes itself instead of sending more searches.
     */
    private boolean isExiting = false;
    /**
     * Running total of the flowRate values carried by message 809; the stats text shows the latest
     * increment next to this total.
     */
    private int flowTotal = 0;
    /**
     * Receives the 4G account reply that request4gInfo starts and passes it to handle4gInfo; the
     * cast fixes the response type to Http4gInfoResponse.
     */
    private HttpRequestAsyncTask.OnCompleteListener onCompleteListener =
            (HttpRequestAsyncTask.OnCompleteListener<Http4gInfoResponse>) (response, extra) -> handle4gInfo(response, extra);
    /**
     * Tap handler given to livePlayer for devices without PTZ (attachPlayerView) and by
     * bindTouchListener. reconnect toggles the landscape controls, and special models also restart
     * the idle timer.
     */
    protected final FrameCallback singleTouchListener = new FrameCallback() {
        @Override
        public void onFrameReady(int type, int x, int y, int pointer) {
            LogHelper.logInfo(IPCameraActivity.this.logTag, "onSingleTouch");
            IPCameraActivity.this.reconnect();
            if (DeviceTypes.isSpecialModel(IPCameraActivity.this.deviceType)) {
                IPCameraActivity.this.scheduleHide();
            }
        }
    };

    /**
     * The Handler is built while the Activity is constructed, on the main thread, so every case
     * below runs there. Cases that first remove their own what code collapse a burst of queued
     * copies into one update.
     */
    protected Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 801 shows and 802 hides the control overlay. msg.obj is the Integer boxed by
                // scheduleMessageWithArg: defaultMsgArg for scheduleMessage callers and
                // dismissTrigger when reconnect sends it; setControllerVisible uses it to decide
                // whether the event tip is hidden too.
                case 801:
                    IPCameraActivity.this.setControllerVisible(true, (Integer) msg.obj);
                    break;
                case 802:
                    IPCameraActivity.this.setControllerVisible(false, (Integer) msg.obj);
                    break;
                case 809: {
                    // Posted by onEventMainThread for the flow.rate event; the bundle carries the
                    // latest increment under flowRate.
                    BaseBundle data = (Bundle) msg.obj;
                    int flowAdd = data.getInt("flowRate", 0);
                    int frameCount = data.getInt("frameCount", 0);
                    flowTotal += flowAdd;
                    if (IPCameraActivity.this.isLandscape) {
                        // Totals under 1024 are printed as they are. From 1024 on the total is
                        // split into whole units and one tenth digit: with flowTotal 2560, 2560 /
                        // 1024 gives 2 and (2560 % 1024) / 102.4 = 512 / 102.4 gives 5, so the
                        // format receives 2 and 5. The size test picks the format; the orientation
                        // picks the target view.
                        if (flowTotal < 1024) {
                            landscapeStreamStatsView.setText(String.format(IPCameraActivity.this.getString(R.string.landscape_statistics_format), flowAdd, flowTotal));
                        } else {
                            landscapeStreamStatsView.setText(String.format(IPCameraActivity.this.getString(R.string.portrait_statistics_format), flowAdd, flowTotal / 1024, (int) ((flowTotal % 1024) / 102.4)));
                        }
                    } else {
                        if (flowTotal < 1024) {
                            streamStatsView.setText(String.format(IPCameraActivity.this.getString(R.string.landscape_statistics_format), flowAdd, flowTotal));
                        } else {
                            streamStatsView.setText(String.format(IPCameraActivity.this.getString(R.string.portrait_statistics_format), flowAdd, flowTotal / 1024, (int) ((flowTotal % 1024) / 102.4)));
                        }
                    }
                    break;
                }
                // Closes the loading dialog. showLoadingDialog queues this as its timeout, and the
                // PTZ_POINT_RESULT handler requeues it 500 ms after any reply, or sends it at once
                // for result 5.
                case 823:
                    if (IPCameraActivity.this.loadingDialog != null) {
                        IPCameraActivity.this.loadingDialog.dismiss();
                    }
                    break;
                // Fallback queued 7 s after a preset-list query (initPtzPoints and the playButton
                // click). A PTZ_POINT_RESULT reply removes it first; when none comes, the left
                // control layout is hidden and the right one shown.
                case 824:
                    getLeftControlLayout(IPCameraActivity.this).setVisibility(View.GONE);
                    getRightControlLayout(IPCameraActivity.this).setVisibility(View.VISIBLE);
                    break;
                // Sent when the screenshot-success event arrives. msg.obj holds the bitmap, but
                // this case only shows a toast; the capture animation runs in onEventMainThread.
                case 811:
                    IPCameraActivity.this.uiHandler.removeMessages(811);
                    ToastUtil.showShortText(IPCameraActivity.this.getApplicationContext(),
                            IPCameraActivity.this.getResources().getString(R.string.mac_exist));
                    break;
                // Viewer-count update. A count for another device starts a fresh query for this
                // one and stops there; with deviceUid null the count is shown whatever device it
                // came from. The live label and the offline text get the same string.
                case 812: {
                    IPCameraActivity.this.uiHandler.removeMessages(812);
                    BaseBundle extras = (Bundle) msg.obj;
                    String deviceId = extras.getString("deviceId");
                    int onlineNums = extras.getInt("onlineNums");
                    int maxNums = extras.getInt("maxNums");
                    LogHelper.logInfo(IPCameraActivity.this.logTag, deviceId + "在线人数发生变化:" + onlineNums + "/" + maxNums);
                    String currentUid = IPCameraActivity.this.deviceUid;
                    if (currentUid != null) {
                        if (!currentUid.equals(deviceId)) {
                            ReplayCommands.queryOnlineNums(IPCameraActivity.this.deviceUid);
                            break;
                        }
                    }
                    String str = String.format(
                            IPCameraActivity.this.getString(R.string.watchOnlineNums), onlineNums);
                    getLiveLabel(IPCameraActivity.this).setText(str);
                    getOfflineText(IPCameraActivity.this).setText(str);
                    break;
                }
                // Unshare or add-device event: the screen closes only when the bundle's deviceId
                // matches this device.
                case 813: {
                    IPCameraActivity.this.uiHandler.removeMessages(813);
                    BaseBundle extras = (Bundle) msg.obj;
                    if (IPCameraActivity.this.deviceUid.equals(extras.get("deviceId"))) {
                        LogHelper.logInfo(IPCameraActivity.this.logTag, "finish: MSG_UNSHARE_FINISH");
                        IPCameraActivity.this.finish();
                    }
                    break;
                }
                // Sends the flag command once; removing pending copies first keeps at most one
                // queued.
                case 816:
                    IPCameraActivity.this.uiHandler.removeMessages(816);
                    LogHelper.logInfo(IPCameraActivity.this.logTag, "handler");
                    DeviceCommands.sendFlagCommand(IPCameraActivity.this.deviceUid);
                    break;
                // Queued 2 s after talk stops on a bell-woken device (stopPlayerIfActive). If the
                // voice toggle is on and no new talk has started, setSpeakerMuted(true) makes
                // audioPlayer audible again, because setPtzMuteInternal inverts its argument.
                case 817:
                    IPCameraActivity.this.uiHandler.removeMessages(817);
                    if (Boolean.TRUE.equals(IPCameraActivity.this.playerController2.getVoiceStateLiveData().getValue())
                            && !IPCameraActivity.this.audioStarting) {
                        LogHelper.logInfo(IPCameraActivity.this.logTag, "VideoPlayActivity收到半双工恢复播放时开启了AudioPlayer");
                        setSpeakerMuted(IPCameraActivity.this, true);
                    }
                    break;
                // Seek events from onEvent end here: pending copies are dropped and nothing else
                // is done with the bundle.
                case 818:
                    IPCameraActivity.this.uiHandler.removeMessages(818);
                    break;
                // Starts device replay at the moment in msg.obj. When the screen is not yet in
                // HISTORY, live play is stopped, the presenter switches type and retryPlay swaps
                // the bottom controls before the replay commands below are sent.
                case 819: {
                    LogHelper.logInfo(IPCameraActivity.this.logTag, "开始回播");
                    int[] timeDetail = (int[]) msg.obj;
                    if (IPCameraActivity.this.getPlayMode() != PlayMode.HISTORY) {
                        IPCameraActivity.this.stopPlay();
                        IPCameraActivity.this.playerController2.changePlayType(
                                PlayMode.HISTORY, IPCameraActivity.this.playbackController.getDataStatusValue());
                        IPCameraActivity.this.retryPlay(PlayMode.HISTORY);
                        if (getHistoryStatusText(IPCameraActivity.this).getVisibility()
                                == View.VISIBLE) {
                            getHistoryStatusText(IPCameraActivity.this).setVisibility(View.GONE);
                        }
                    }
                    // From here the steps run in every mode: the replay run state is shown through
                    // setMuteIcon, the device is set up for exclusive replay with livePlayer and
                    // with cloudManager as its listener, and speedLevel goes back to 4 so the
                    // first four timestamp callbacks are skipped.
                    setMuteIcon(IPCameraActivity.this, true);
                    ReplayCommands.prepareReplayExclusive(IPCameraActivity.this.deviceUid, IPCameraActivity.this.livePlayer);
                    ReplayCommands.setDeviceListener(IPCameraActivity.this.deviceUid, IPCameraActivity.this.cloudManager);
                    if (IPCameraActivity.this.getPlayMode() == PlayMode.CLOUD) {
                        IPCameraActivity.this.updateControlBarVisibility();
                    }
                    if (IPCameraActivity.this.getPlayMode() == PlayMode.HISTORY) {
                        IPCameraActivity.this.refreshOrientationLayout();
                    }
                    setPlaybackSpeed(IPCameraActivity.this, 4);
                    // timeDetail holds year, 1-based month, day, hour, minute and second, as built
                    // by notifyPlaybackStart or by the getreplay.success handler.
                    setSelectedYear(IPCameraActivity.this, timeDetail[0]);
                    setSelectedMonth(IPCameraActivity.this, timeDetail[1]);
                    setSelectedDay(IPCameraActivity.this, timeDetail[2]);
                    IPCameraActivity.this.playerController2.selectDate(getSelectedYear(IPCameraActivity.this),
                            getSelectedMonth(IPCameraActivity.this), getSelectedDay(IPCameraActivity.this));
                    // The previous timed replay request is disposed before the new one is stored
                    // in connectSubscription, so only the latest target stays subscribed.
                    IPCameraActivity.this.disposeRequest(getConnectSubscription(IPCameraActivity.this));
                    IPCameraActivity.this.connectSubscription = ReplayCommands.startTimedReplay(
                            IPCameraActivity.this.deviceUid, IPCameraActivity.this.useExtendedReplay,
                            getReplaySpeed(IPCameraActivity.this),
                            getSelectedYear(IPCameraActivity.this), getSelectedMonth(IPCameraActivity.this),
                            getSelectedDay(IPCameraActivity.this), timeDetail[3],
                            timeDetail[4], timeDetail[5]);
                    // getConnection returns cameraItem, which is null when the device lookup
                    // failed in initParams; the speed and closeAllSaveVideo calls are skipped
                    // then.
                    if (getConnection(IPCameraActivity.this) != null) {
                        getConnection(IPCameraActivity.this).setPlaybackSpeed(getReplaySpeed(IPCameraActivity.this));
                        getConnection(IPCameraActivity.this).closeAllSaveVideo();
                    }
                    // Calendar.set takes a zero-based month, hence the -1: month 3 at 08:15:31 is
                    // set as MONTH 2, and the resulting millis move both time rulers.
                    long defaultCurrentTimeBit = 0;
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(getSelectedYear(IPCameraActivity.this), getSelectedMonth(IPCameraActivity.this) - 1,
                            getSelectedDay(IPCameraActivity.this), timeDetail[3],
                            timeDetail[4], timeDetail[5]);
                    long timeInMillis = calendar.getTimeInMillis();
                    delayedSeek(IPCameraActivity.this, timeInMillis, (int) defaultCurrentTimeBit);
                    // State 0 puts up the loading animation until the device reports video
                    // playing; the cloud player is hidden and livePlayer's view is put back if the
                    // container was emptied.
                    IPCameraActivity.this.changeStreamState(0);
                    IPCameraActivity.this.playbackController.hidePlayer();
                    if (IPCameraActivity.this.videoContainer.getChildCount() == 0) {
                        IPCameraActivity.this.videoContainer.addView(IPCameraActivity.this.livePlayer.getView());
                    }
                    break;
                }
                // Sent by stopPlayerIfActive when talk ends: the talk buttons lose their pressed
                // look and the flag command is sent.
                case 831:
                    snapshotButton.setPressed(false);
                    getTimeText(IPCameraActivity.this).setPressed(false);
                    getCloudIcon(IPCameraActivity.this).setPressed(false);
                    ivSpeakL.setPressed(false);
                    DeviceCommands.sendFlagCommand(IPCameraActivity.this.deviceUid);
                    break;
                // Auto-hide of the cover panel, queued reconnectDelayMs after switchButton shows
                // it or after the device goes offline.
                case 832:
                    IPCameraActivity.this.controlPanel.setVisibility(View.GONE);
                    IPCameraActivity.this.coverVisible = false;
                    break;
                // Hides the landscape event list; onSpeedStateChanged and showPlaybackControls
                // queue it.
                case 833:
                    IPCameraActivity.this.eventFlowView2.setStateAnimated(ListVisibility.HIDE, false);
                    break;
                // Hides the cloud lock icon; updateCloudIcons queues it after talk ends in
                // landscape, and showControlBars and checkRecordPermission cancel it.
                case 834:
                    callSetCloudLockVisible(IPCameraActivity.this, View.GONE);
                    break;
                // Sent from the OkHttp callback in uploadPresetPoint with the chosen preset name
                // in slot 0 and the server image path in slot 1; sendPtzPoints adds that point to
                // the device's list.
                case 1060: {
                    String[] nameAndUrl = (String[]) msg.obj;
                    LogHelper.logInfo(IPCameraActivity.this.logTag, "Handler收到名字和URL: " + Arrays.toString(nameAndUrl));
                    IPCameraActivity.this.sendPtzPoints(nameAndUrl[0], nameAndUrl[1]);
                    break;
                }
                // 1061 logs its path and falls through into 1062, so both end in a full refresh of
                // the preset adapter after downloadPresetImage saved a picture.
                case 1061: {
                    String path = (String) msg.obj;
                    LogHelper.logInfo(IPCameraActivity.this.logTag, "Handler收到下载完预置位图片的Path: " + path);
                }
                // fall through
                case 1062: {
                    String path = (String) msg.obj;
                    LogHelper.logInfo(IPCameraActivity.this.logTag, "Handler收到下载完预置位图片的Path: " + path);
                    IPCameraActivity.this.ptzPointAdapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Row in listeners whose time span holds the latest replay timestamp, or -1 before any match.
     * onTimeChanged updates it, and applySelectedIndex and confirmSelectedIndex push it to the
     * list adapter.
     */
    int selectedIndex = -1;

    // Sends a PTZ stop command every two seconds
    private final Runnable ptzStopTask = new Runnable() {
        @Override
        public void run() {
            DeviceCommands.sendFlagCommand(IPCameraActivity.this.deviceUid);
            IPCameraActivity.this.uiHandler.postDelayed(this, 2000L);
        }
    };

    /**
     * Holds ReplaySearchManager.RecordItem entries that are scanned in order by the playback time
     * listener.
     */
    CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    /**
     * Receives the server's reply with image download links requested by downloadPtzImages and
     * hands it to refreshPresetImages.
     */
    HttpRequestAsyncTask.OnCompleteListener imageCompleteListener =
            (HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, extra) -> refreshPresetImages(response, extra);

    /**
     * Returns any mode to live. Flags and offsets are cleared first, the LIVE layout is applied
     * through runOnUiThread and the speed labels are reset. The stream itself is switched only
     * when the mode was not already LIVE; in both cases onDateSelected then checks today's record
     * list.
     */
    private void backToLive() {
        historySeeking = false;
        playbackController.resetCloudPlayback();
        historyOffset = 0;
        cloudOffset = 0;
        runOnUiThread(() -> retryPlay(PlayMode.LIVE));
        resetTimeTexts();
        Calendar instance = Calendar.getInstance();
        LogHelper.logDebug(logTag, "backToLive: " + getPlayMode());
        if (getPlayMode() != PlayMode.LIVE) {
            // The play time is cleared, the replay stream stopped and the presenter switched to
            // LIVE before startPlay runs, since startPlay picks its branch from getPlayMode and
            // would otherwise start a timed replay.
            playerController2.setPlayTime(0L);
            ReplayCommands.stopStream(deviceUid);
            playerController2.changePlayType(PlayMode.LIVE, playbackController.getDataStatusValue());
            setMuteState(false);
            resetSpeedSelection();
            livePlayer.resetPlayingFlag();
            if (videoContainer.getChildCount() == 0) {
                videoContainer.addView(livePlayer.getView());
            }
            startPlay();
            // The speaker restarts only when the presenter's voice toggle is on; startAudio does
            // its work on TaskExecutor.
            if (Boolean.TRUE.equals(playerController2.getVoiceStateLiveData().getValue())) {
                startAudio();
            }
            if (liveTitle.getVisibility() == View.GONE) {
                liveTitle.setVisibility(View.VISIBLE);
            }
            if (liveIndicator.getVisibility() == View.GONE) {
                liveIndicator.setVisibility(View.VISIBLE);
            }
            // The rulers jump to the moment captured at the top of the method.
            scheduleSeekTimers(instance.getTimeInMillis(), 0);
        }
        onDateSelected(instance);
        // Device type "0" skips the PTZ stop task here; other types get it 2.5 s later, after
        // which it repeats every 2 s.
        if (!deviceInfo.getDeviceType().equals("0")) {
            uiHandler.postDelayed(ptzStopTask, 2500L);
        }
    }

    private void clearPlayerState() {
        playerController2.resetPlayerState();
    }
    private TextListPopupWindow alarmDialog;
    private TextView infoText;
    private boolean playerReady;
    private FunctionAdapter functionAdapter;
    private TextView cloudLabel;
    private int cameraType;
    private ImageView soundIcon;
    private int selectedYear;
    private TextView progressText;
    private int selectedMonth;
    private int selectedDay;
    private ImageView switchButton;
    private boolean replayQueried;
    /**
     * View model from getViewModel in initParams. It holds the play type that getPlayMode reads,
     * the selected date, the play time and the LiveData streams observed in startCollectors and
     * registerFeatureObservers.
     */
    protected PlayViewModel2 playerController2;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * When true, changeStreamState only records the new state and leaves the loading views and
     * controls untouched.
     */
    public boolean streamPaused;
    private TextView statusText;
    private LinearLayout functionLayout;
    /**
     * End point of the last record in the day's list, set by updateSegmentsFromList. Replay end
     * checks measure against it, and requestReplay and scrollToPlay do nothing while it is null.
     */
    private ReplaySearchManager.TimePoint currentFileInfo;
    protected RelativeLayout controllerLayout;
    protected LinearLayout controlPanel2;
    private ImageView playIcon;
    private TextView progressTimeText;
    protected LinearLayout bottomLayout2;
    private ImageView chargeIcon;
    private TextView batteryText;
    private ImageView soundButton;
    private ImageView cameraIcon;
    private TextView deviceTimeLabel;
    private byte[] frameBuffer;
    private TextView liveLabel2;
    private ImageView moreButton;
    private byte[] audioBuffer;
    private TextView networkSpeedText;
    private TextView historyStatusText;
    private ActionMenuPopupWindow portraitWindow;
    /**
     * True while two-way talk runs: set in resumePlayback, cleared in stopPlayerIfActive.
     * canHandleClick refuses clicks and onPtzScroll ignores gestures while it is set.
     */
    private boolean audioStarting = false;
    private int channel = 0;

    private int lastClickId = -1;
    private boolean online = false;

    /**
     * Record search state for the selected day: -2 searching, -3 search gave up, -1 no SD card
     * event, 0 no records, 1 records loaded. updateContentVisibility picks the visible panel from
     * it, and requestReplay refuses to play for -2, -1 and 0.
     */
    protected int channelIndex = -2;
    /**
     * Copied from cameraItem.isSpeedSupported in initFunctionList and passed as the force flag of
     * loadRecordDay, so a cached day list is not reused while it is true.
     */
    private boolean forceReplayQuery = false;

    /**
     * Guards the one-time building of the function tiles in initFunctionList; later calls only
     * refresh states and requests.
     */
    private boolean functionsInitialized = false;
    private List<FunctionBean> functionBeans = new ArrayList<>();
    private boolean layoutRequested = false;

    /**
     * Starts at View.GONE. updateBottomMargin overwrites it with the last seen visibility of
     * controlPanel2, so it works as a change detector.
     */
    private int lastPanelVisibility = View.GONE;
    private int fullScreenOffTime = 0;

    /**
     * Observer of the video call pair: first tells whether a call is active, second is passed to
     * the call fragment. An active call shows the fragment; otherwise the live view is restored.
     */
    private void onTalkPairChanged(Pair talkState) {
        if ((Boolean) talkState.getFirst()) {
            showCallFragment((Boolean) talkState.getSecond());
            return;
        }
        showLiveView();
    }

    /**
     * Centres the cloud speed popup over cloudLabel, 2.5 dp above controlPanel2. With cloudLabel
     * at x 300 and 60 px wide and a popup 200 px wide, x = 300 - (200 - 60) / 2 = 230. measure(0,
     * 0) gives unconstrained sizes for the anchor and the popup content before the window is
     * shown.
     */
    private void showMenuAboveTime() {
        int[] bottomBarLocation = new int[2];
        controlPanel2.getLocationOnScreen(bottomBarLocation);
        int[] anchorLocation = new int[2];
        cloudLabel.getLocationOnScreen(anchorLocation);
        cloudLabel.measure(0, 0);
        int anchorWidth = cloudLabel.getMeasuredWidth();
        cloudLabel.getMeasuredHeight();
        alarmDialog.getContentView().measure(0, 0);
        int popupWidth = alarmDialog.getContentView().getMeasuredWidth();
        int popupHeight = alarmDialog.getContentView().getMeasuredHeight();
        // centre the popup horizontally over the anchor, just above the bar
        int x = anchorLocation[0] - (popupWidth - anchorWidth) / 2;
        int y = bottomBarLocation[1] - popupHeight - DensityUtil.dp2px(this, 2.5F);
        alarmDialog.highlightItem(currentSpeedIndex);
        alarmDialog.showAtLocation(controlPanel2, 0, x, y);
        // Opening the menu restarts the controls' auto-hide: 802 is due after reconnectDelayMs and
        // a pending 801 is dropped.
        scheduleMessage(802, reconnectDelayMs, 801);
    }

    static int getChannel(IPCameraActivity activity) {
        return activity.channel;
    }

    /**
     * Calendar MONTH is zero-based, so March
     * (2) is stored as 3.
     */
    private void onDateSelected(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        long timeInMillis = calendar.getTimeInMillis();
        // The search state and record list are reset only when the day differs from the one
        // already on screen; the same day keeps the loaded list. Example: current day 5 and a
        // calendar for day 6 give channelIndex -2, an empty list and a new search.
        if (currentYear != year || currentMonth != month || currentDay != day) {
            channelIndex = -2;
            listeners.clear();
            scheduleSeekTimers(timeInMillis, 0);
            loadRecordDay(deviceUid, year, month, day, forceReplayQuery);
            replayQueried = false;
            currentYear = year;
            currentMonth = month;
            currentDay = day;
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            playerController2.selectDate(year, month, day);
            getTv_select_date().setText(playerController2.getSelectedDateText());
        }
        // The cloud controller gets the date on every call, also when the day did not change.
        playbackController.updateDate(year, month, day, timeInMillis);
    }

    /**
     * Binds the 4G status views: operator text and signal icon, each in two copies that
     * showStatusOverlay fills together.
     */
    private void initTimeIconViews() {
        chargeIcon = (ImageView) findViewById(2131362976);
        batteryText = (TextView) findViewById(2131364283);
        cameraIcon = (ImageView) findViewById(2131362977);
        deviceTimeLabel = (TextView) findViewById(2131364284);
    }

    /**
     * Observer of the voice toggle. On true it starts audio output and shows the sound-on icon in
     * both orientations; on false the sound-off icon and stopAudio.
     */
    private void updateSoundIcons(Boolean enabled) {
        // During an active video call the voice toggle leaves audio alone; refreshAudioState and
        // showLiveView follow the ready flag during a call instead.
        if (playerController2.getVideoCallLiveData().getValue() != null && playerController2.getVideoCallLiveData().getValue().getFirst()) {
            return;
        }
        if (enabled) {
            startAudio();
            soundIcon.setImageResource(2131231839);
            soundButton.setImageResource(2131231839);
            return;
        }
        soundIcon.setImageResource(2131231840);
        soundButton.setImageResource(2131231840);
        stopAudio();
    }

    /**
     * Seek callback given to the presenter in initParams (setPlayCallbacks); requestReplay also
     * uses it during cloud playback. true asks the cloud controller to play after the seek.
     */
    private void seekPlayer(long time) {
        playbackController.seekAndPlay(time, true);
    }

    /**
     * Same placement as showMenuAboveTime, but anchored on batteryLabel above bottomLayout2 with a
     * 10 dp gap, and it does not queue the auto-hide.
     */
    private void showMenuAboveBattery() {
        int[] bottomBarLocation = new int[2];
        bottomLayout2.getLocationOnScreen(bottomBarLocation);
        int[] anchorLocation = new int[2];
        batteryLabel.getLocationOnScreen(anchorLocation);
        batteryLabel.measure(0, 0);
        int anchorWidth = batteryLabel.getMeasuredWidth();
        batteryLabel.getMeasuredHeight();
        alarmDialog.getContentView().measure(0, 0);
        int popupWidth = alarmDialog.getContentView().getMeasuredWidth();
        int popupHeight = alarmDialog.getContentView().getMeasuredHeight();
        int x = anchorLocation[0] - (popupWidth - anchorWidth) / 2;
        int y = bottomBarLocation[1] - popupHeight - DensityUtil.dp2px(this, 10.0F);
        alarmDialog.highlightItem(currentSpeedIndex);
        alarmDialog.showAtLocation(bottomLayout2, 0, x, y);
    }

    /**
     * Call buttons are made visible and added to controlGroup so they follow the
     * group's visibility. The bottom layout is hidden.
     */
    private void initLinkViews() {
        // fullscreenContainer has the id that showCallFragment uses as its fragment container, so
        // it is bound for every device type.
        fullscreenContainer = (FrameLayout) findViewById(2131362831);
        if (DeviceTypes.isTypeF(deviceType)) {
            View voiceButton = findViewById(2131364325);
            voiceButton.setVisibility(View.VISIBLE);
            voiceButton.setOnClickListener(v -> onVoiceClick(v));
            View videoButton = findViewById(2131364324);
            videoButton.setVisibility(View.VISIBLE);
            videoButton.setOnClickListener(v -> onVideoClick(v));
            controlGroup.addView(voiceButton);
            controlGroup.addView(videoButton);
            getBottomGoneLayout0().setVisibility(View.GONE);
        }
    }

    /**
     * Observer for tile 6's check mark: value 1 checks it, anything else clears it; nothing
     * happens when the tile was never added.
     */
    private void updateFunctionChecked6(Integer key) {
        int index = findFunctionIndex(6);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    private void resetPlaybackTime() {
        playerController2.setPlayTime(0L);
        resetSpeedSelection();
        seekToNow();
    }

    static TextView getProgressTimeText(IPCameraActivity activity) {
        return activity.progressTimeText;
    }

    /**
     * Central stream state switch. It acts only while the stream is not paused, cloudSubscribed is
     * false and the mode is neither CLOUD nor NONE; otherwise it just stores the state. Example: a
     * no-flow event (2) in HISTORY shows loading and runs onReplayFailed.
     */
    private void changeStreamState(int state) {
        if (!streamPaused && !cloudSubscribed && getPlayMode() != PlayMode.CLOUD
                && getPlayMode() != PlayMode.NONE) {
            LogHelper.logDebug(logTag, "changeStreamState: " + state + "," + connectState);
            playerController2.updateStreamState(state);
            // 0 = connecting, 1 = playing, 2 = no flow; other values only update connectState and
            // the hook.
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        showLoading();
                        if (getPlayMode() == PlayMode.HISTORY) {
                            onReplayFailed();
                        }
                    }
                } else {
                    hideLoadingView();
                    // Connected: the controls that initPlaybackUi disabled while connecting work again.
                    enableAllControls();
                    showNoiseHintDialog();
                    playerController2.setPlayType(getPlayMode(), cameraItem.getLinkMode());
                }
            } else {
                if (getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY) {
                    showLoading();
                }
                // connectState still holds the previous value here, so a running recording stops
                // when the stream goes from no flow back to connecting.
                if (connectState == 2) {
                    stopRecordingIfNeeded();
                }
                playerController2.postPlayType(getPlayMode(), cameraItem.getLinkMode());
            }
            // onPlayStateChanged is an empty hook that subclasses can override.
            connectState = state;
            onPlayStateChanged(state);
            return;
        }
        // In cloud mode, while paused or while cloudSubscribed, the state is only stored so later
        // calls compare against it.
        connectState = state;
    }

    /**
     * Builds the cloud playback speed popup with four rows. A pick goes to onSpeedSelected, which
     * maps rows 0 to 3 onto 1x, 2x, 4x and 8x, and dismissing it re-applies the system bar mode.
     */
    private void createAlarmPopupWindow() {
        List<Integer> list = new ArrayList<>();
        list.add(Integer.valueOf(2131953457));
        list.add(Integer.valueOf(2131953458));
        list.add(Integer.valueOf(2131953459));
        list.add(Integer.valueOf(2131953460));
        (alarmDialog = new TextListPopupWindow(this, -2, -2, list))
                .setOnItemClickListener(position -> onSpeedSelected(list, position));
        alarmDialog.setOnDismissListener(this::hideSystemUi);
    }

    private void updateDayNightIcon(Integer mode) {
        int index = findFunctionIndex(5);
        if (index >= 0) {
            int intValue = mode;
            int stringId = 2131953677;
            int resId = 2131231779;
            // Value 0 keeps the default icon and text, 1 and 2 each pick their own pair, and any
            // other value also falls back to the default.
            if (intValue != 0) {
                if (intValue != 1) {
                    if (intValue == 2) {
                        resId = 2131231778;
                        stringId = 2131953675;
                    }
                } else {
                    resId = 2131231780;
                    stringId = 2131953673;
                }
            }
            functionBeans.get(index).setResId(resId);
            functionBeans.get(index).setStringId(stringId);
            functionAdapter.notifyItemChanged(index);
        }
    }

    static TextView getTimeText(IPCameraActivity activity) {
        return activity.timeText;
    }

    /**
     * Same mapping as updateDayNightIcon but for tile 4, which initFunctionList adds instead of
     * tile 5 when only nightModeCtl is enabled.
     */
    private void updateNightVisionIcon(Integer mode) {
        int index = findFunctionIndex(4);
        if (index >= 0) {
            int intValue = mode;
            int stringId = 2131953677;
            int resId = 2131231779;
            if (intValue != 0) {
                if (intValue != 1) {
                    if (intValue == 2) {
                        resId = 2131231778;
                        stringId = 2131953675;
                    }
                } else {
                    resId = 2131231780;
                    stringId = 2131953673;
                }
            }
            functionBeans.get(index).setResId(resId);
            functionBeans.get(index).setStringId(stringId);
            functionAdapter.notifyItemChanged(index);
        }
    }

    private void requestPlaybackRefresh() {
        restartPlayback();
    }

    static TextView getProgressText(IPCameraActivity activity) {
        return activity.progressText;
    }

    /**
     * Looks up the 4G details for this device; showSimInfo moves the result onto the UI thread
     * itself.
     */
    private void fetch4gInfo() {
        MyNet4gInfo.Instant().findNetInfo4g(deviceUid, info -> showSimInfo((MyNetInfo.Info4g) info));
    }

    /**
     * Creates the cloud playback controller, and cloudVideoView keeps the same instance for the
     * base class. It needs progressTimeText, dateLabel and playIcon, which initPtzViews binds
     * earlier in initViews.
     */
    private void initPlayer() {
        // A cloud start time is passed only when the screen opens in CLOUD mode; initData calls
        // switchToCloud when the controller then reports a start time above 0.
        long startTime = getPlayMode() == PlayMode.CLOUD ? playerController2.getCloudTime() : 0L;
        playbackController = new CloudVideoView(deviceInfo.getCloudHost(), this, getCalendarBinding(), prefHelper, startTime,
                progressTimeText, dateLabel, playIcon, getVideoPlayer());
        cloudVideoView = playbackController;
    }

    private void updateFunctionChecked11(Integer key) {
        int index = findFunctionIndex(11);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    /**
     * True only in HISTORY mode with the on-screen day equal to today; the 60 s refresh timer uses
     * it to reload today's list while replaying today.
     */
    private boolean isViewingToday() {
        Calendar now = Calendar.getInstance();
        return getPlayMode() == PlayMode.HISTORY && currentYear == now.get(Calendar.YEAR)
                && currentMonth == now.get(Calendar.MONTH) + 1 && currentDay == now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Landscape only: shows the player container that reconnect checks and controlPanel2, and in
     * live mode cancels the pending lock-icon hide (834) and shows the portrait icon.
     */
    private void showControlBars() {
        if (isLandscape) {
            findViewById(2131364010).setVisibility(View.VISIBLE);
            findViewById(2131363414).setVisibility(View.VISIBLE);
            if (getPlayMode() == PlayMode.LIVE) {
                uiHandler.removeMessages(834);
                setPortraitIconVisibility(View.VISIBLE);
            }
        }
    }

    static boolean isForceReplayQuery(IPCameraActivity activity) {
        return activity.forceReplayQuery;
    }

    /**
     * Landscape only: ivSpeakL's background shows whether talk runs; in portrait the background is
     * left as it is.
     */
    private void updateMicBackground() {
        if (audioStarting) {
            if (isLandscape) {
                ivSpeakL.setBackgroundResource(2131232720);
                return;
            }
        } else if (isLandscape) {
            ivSpeakL.setBackgroundResource(2131232719);
        }
    }

    /**
     * Builds the function tiles and starts the state requests once the device is logged in. Tiles
     * are added only on the first pass; later calls, such as from the checkfunction event, refresh
     * online state, observers and device queries.
     */
    private void initFunctionList() {
        CameraDevice config = this.cameraItem;
        if (config != null && config.isLoggedIn()) {
            LogHelper.logInfo(logTag, "initFunction: ");
            // frameBuffer is the function table unpacked into bits and audioBuffer the raw
            // function bytes; loadRecordDay and openCloudWeb test bits of audioBuffer later.
            this.frameBuffer = CodecUtil.toBits16(this.cameraItem.getFunctions());
            this.audioBuffer = this.cameraItem.getFunctions();
            online = isOnline(this.cameraItem);
            cameraType = getCameraType(this.cameraItem);
            forceReplayQuery = this.cameraItem.isSpeedSupported();
            if (!functionsInitialized) {
                byte[] bits = this.frameBuffer;
                // Tile numbers are functionIds and match the cases in onFunctionClick: 2 flips the
                // picture, 7 toggles the white light, 1 toggles auto tracking, 3 opens the stream
                // dialog and 6 toggles the alarm.
                if (bits != null && bits[13] == 1) {
                    functionBeans.add(new FunctionBean(2, 2131232604, 2131954193));
                }
                byte[] functions = this.audioBuffer;
                if (functions != null && CodecUtil.toBits(functions[7])[3] == 1) {
                    functionBeans.add(new FunctionBean(7, 2131232603, 2131954331));
                }
                if (DeviceTypes.isFlag2Set(deviceInfo.deviceFunction) && !deviceInfo.isShare) {
                    functionBeans.add(new FunctionBean(3, 2131231907, 2131953885));
                }
                if (this.cameraItem.intelliAlarmCtl.enable() && this.cameraItem.lightAlarmCtl.enable()
                        && this.cameraItem.voiceAlarmCtl.enable()) {
                    functionBeans.add(new FunctionBean(6, 2131232543, 2131952681));
                }
                // Only one of tiles 5 and 4 is added: nightModeN wins over nightModeCtl, and
                // registerFeatureObservers uses the same order when it picks the icon observer.
                if (this.cameraItem.nightModeN.enable()) {
                    functionBeans.add(new FunctionBean(5, 2131231779, 2131953677));
                } else if (this.cameraItem.nightModeCtl.enable()) {
                    functionBeans.add(new FunctionBean(4, 2131231779, 2131953677));
                }
                if (this.cameraItem.humanShapeBox.enable()) {
                    functionBeans.add(new FunctionBean(11, 2131232605, 2131953639));
                }
                if (this.cameraItem.rbLight.enable()) {
                    functionBeans.add(new FunctionBean(8, 2131232666, 2131953720));
                }
                byte[] functionBytes = this.audioBuffer;
                if (functionBytes != null && CodecUtil.toBits(functionBytes[6])[7] == 1) {
                    functionBeans.add(new FunctionBean(1, 2131232546, 2131953653));
                }
                // The detection tiles (9, 10, 12, 13 and 15) are not added here; these two
                // observers add them once detection data arrives.
                if (this.cameraItem.detectionMode.enable()) {
                    playerController2.getDetectionAlarmLiveData().observe(this, this::updateReplayFunctionIcon);
                    playerController2.getDetectionModesLiveData().observe(this, this::updateFunctionList);
                }
                if (this.cameraItem.carShapeBox.enable()) {
                    functionBeans.add(new FunctionBean(14, 2131232566, 2131953566));
                }
                if (this.cameraItem.petShapeBox.enable()) {
                    functionBeans.add(new FunctionBean(16, 2131232648, 2131953683));
                }
                // Tiles stay sorted by functionId, so their order does not depend on which
                // features the device reports.
                functionBeans.sort(Comparator.comparingInt(bean -> bean.functionId));
                functionAdapter.update(functionBeans);
            }
            // Entry 5 of the bits of function byte 7 enables the preset controls, and only for a
            // device that is not shared with the user.
            byte[] functions = this.audioBuffer;
            if (functions != null && CodecUtil.toBits(functions[7])[5] == 1) {
                DeviceInfo info = deviceInfo;
                if (info != null && !info.isShare) {
                    controlGroup.addView(durationLabel);
                    controlGroup.addView(modeLabel);
                    // Presets: the list is loaded now, and again on each turn to landscape.
                    needsPresetRefresh = true;
                    initPtzPoints();
                    if (ptzGroup.getVisibility() != View.VISIBLE) {
                        controlGroup.setVisibility(View.VISIBLE);
                    }
                    showDirectionControls();
                }
            }
            // These run on every logged-in call, not only the first: feature observers, detection
            // mode, the stream command when functionTable[8][0] is 1, resolution, device status,
            // network info and settings.
            registerFeatureObservers();
            playerController2.loadDetectionMode();
            if (this.cameraItem.getFunctionTable() != null && this.cameraItem.getFunctionTable()[8][0] == 1) {
                playerController2.sendStreamCommand();
            }
            // The resolution text goes to historyStatusText in landscape and liveLabel2 in
            // portrait.
            requestResolution(deviceUid, isLandscape ? historyStatusText : liveLabel2);
            fetchDeviceStatusAsync();
            requestNetInfoAsync();
            preloadSettings();
            releaseCallResources();
            functionsInitialized = true;
        }
    }

    private void updateFunctionChecked8(Integer key) {
        int index = findFunctionIndex(8);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Starts talk after the microphone check; nothing happens while talk already runs. With
     * RECORD_AUDIO granted the lock-icon hide is cancelled and resumePlayback(true) opens the talk
     * channel; otherwise a rationale is shown, the permission requested and any talk stopped.
     */
    private void checkRecordPermission() {
        if (!audioStarting) {
            if (XXPermissions.isGranted(this, PermissionConstants.RECORD_AUDIO)) {
                uiHandler.removeMessages(834);
                resumePlayback(true);
                return;
            }
            PermissionDescriptionHelper.INSTANCE.showRecordPermissionDes(this);
            String[] permissions = {"android.permission.RECORD_AUDIO"};
            // Request code 2 makes onPermissionsDenied show the mic-and-camera rationale if the
            // user denies permanently.
            EasyPermissions.requestPermissions(this, getResources().getString(2131953767), 2, permissions);
            stopPlayerAsync();
        }
    }

    /**
     * Shows the resolution menu over historyStatusText, 2.5 dp above controlPanel2, with the
     * centring used by showMenuAboveTime. It returns when initPortraitWindow did not create the
     * window because the device was offline.
     */
    private void showPortraitWindow() {
        if (portraitWindow == null) {
            return;
        }
        int[] bottomBarLocation = new int[2];
        controlPanel2.getLocationOnScreen(bottomBarLocation);
        int barWidth = controlPanel2.getMeasuredWidth();
        int margin = DensityUtil.dp2px(this, 22.0F);
        int[] anchorLocation = new int[2];
        historyStatusText.getLocationOnScreen(anchorLocation);
        historyStatusText.measure(0, 0);
        int anchorWidth = historyStatusText.getMeasuredWidth();
        historyStatusText.getMeasuredHeight();
        portraitWindow.getContentView().measure(0, 0);
        int popupWidth = portraitWindow.getContentView().getMeasuredWidth();
        int popupHeight = portraitWindow.getContentView().getMeasuredHeight();
        LogHelper.logInfo(logTag, "showPortraitWindow: " + barWidth + "," + margin + "," + portraitWindow.getHeight());
        int x = anchorLocation[0] - (popupWidth - anchorWidth) / 2;
        int y = bottomBarLocation[1] - popupHeight - DensityUtil.dp2px(this, 2.5F);
        portraitWindow.showAtLocation(controlPanel2, 0, x, y);
        scheduleMessage(802, reconnectDelayMs, 801);
    }

    static void setFullScreenOffTime(IPCameraActivity activity, int time) {
        activity.fullScreenOffTime = time;
    }

    private void updateFunctionChecked14(Integer key) {
        int index = findFunctionIndex(14);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Queries the human shape setting on a plain thread; toggleMic runs the same query again while
     * the auto tracking state is still unknown.
     */
    private void preloadSettings() {
        new Thread(SettingManager.INSTANCE::queryHumanShape).start();
    }

    /**
     * Shown at most once: it is skipped when the user chose never to see it again
     * (onPermissionDialogResult stores that) or the presenter's shown flag is set. The tag lookup
     * keeps a second copy from being added while the first is still attached.
     */
    private void showNoiseHintDialog() {
        if (!prefHelper.isShowNoiseHint() && !playerController2.isNoiseHintShown()) {
            FragmentManager manager = getSupportFragmentManager();
            String tag = NoiseHintDialog.TAG;
            NoiseHintDialog dialog = (NoiseHintDialog) manager.findFragmentByTag(tag);
            if (dialog == null || !dialog.isAdded()) {
                if (dialog == null) {
                    dialog = new NoiseHintDialog();
                }
                if (!dialog.isAdded()) {
                    playerController2.setNoiseHintShown(true);
                    dialog.showAllowingStateLoss(getSupportFragmentManager(), tag);
                }
            }
        }
    }

    /**
     * lastClickId and lastClickTime are the two halves of onClickEvent's 1600 ms debounce.
     */
    static void setLastClickId(IPCameraActivity activity, int lastClickId) {
        activity.lastClickId = lastClickId;
    }

    /**
     * Replay callback given to the presenter in initParams. It refuses when logged out, while
     * recording, or while the record list is searching (-2), empty (0) or without card (-1),
     * snapping the rulers back to now. Cloud playback seeks directly; device replay stores the
     * target's date and posts message 819.
     */
    private void requestReplay(long time) {
        Calendar calendar = Calendar.getInstance();
        if (!prefHelper.isLogin()) {
            ToastUtil.showShortResource(getApplicationContext(), 2131954278);
            scheduleSeekTimers(System.currentTimeMillis(), 100);
            LogHelper.logInfo(logTag, "\u6ca1\u6709\u767b\u5f55 \u76f4\u63a5\u629b\u51fa");
            return;
        }
        // Talk does not end the request: it is stopped, a toast shown, and the method goes on to
        // the next checks.
        if (audioStarting) {
            stopPlayerIfActive();
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952290));
            scheduleSeekTimers(System.currentTimeMillis(), 100);
            updateMicBackground();
        }
        if (isRecording) {
            ToastUtil.showShortResource(getApplicationContext(), 2131954302);
            scheduleSeekTimers(System.currentTimeMillis(), 100);
            LogHelper.logInfo(logTag, "\u6b63\u5728\u5f55\u5236 \u76f4\u63a5\u629b\u51fa");
            return;
        }
        int listState = channelIndex;
        if (listState == -2) {
            ToastUtil.showShortResource(getApplicationContext(), 2131953510);
            seekToNow();
            return;
        }
        if (listState == 0) {
            ToastUtil.showShortResource(getApplicationContext(), 2131953228);
            seekToNow();
            return;
        }
        if (listState == -1) {
            ToastUtil.showShortResource(getApplicationContext(), 2131953230);
            seekToNow();
            return;
        }
        // Without a loaded record list there is no end point to check against, so nothing is sent
        // and the play time stays as it was.
        if (currentFileInfo == null) {
            return;
        }
        LogHelper.logInfo(logTag, "\u53d1\u9001\u56de\u653e\u6307\u4ee4:" + time);
        playerController2.setPlayTime(time);
        if (playerController2.isCloudPlayback()) {
            seekPlayer(time);
            return;
        }
        // The target's date becomes both the current and the selected day, so the 819 handler and
        // the later end checks work on the same day.
        calendar.setTime(new Date(time));
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        currentDay = day;
        int year = selectedYear = currentYear;
        int month = selectedMonth = currentMonth;
        selectedDay = day;
        playerController2.selectDate(year, month, day);
        notifyPlaybackStart(time);
    }

    /**
     * Binds the landscape control row. playIcon must already be bound, which initPtzViews does
     * first in initViews, and audioTalkHelper must exist, which initParams creates.
     */
    private void initPlayerViews() {
        controllerLayout = (RelativeLayout) findViewById(2131363971);
        controlPanel2 = (LinearLayout) findViewById(2131363414);
        playIcon.setOnClickListener(this);
        networkSpeedText = (TextView) findViewById(2131364894);
        resolutionText = (TextView) findViewById(2131364686);
        (historyStatusText = (TextView) findViewById(2131364824)).setVisibility(View.VISIBLE);
        historyStatusText.setOnClickListener(this);
        backButton = (ImageView) findViewById(2131363081);
        ivCaptureL = (ImageView) findViewById(2131363089);
        soundButton = (ImageView) findViewById(2131363209);
        ivSpeakL = (ImageView) findViewById(2131363197);
        ivRecordL = (ImageView) findViewById(2131363179);
        moreButton = (ImageView) findViewById(2131363177);
        // ivSpeakL is press-and-hold: PlayTouchListener starts talk on touch down and stops it on
        // touch up.
        ivSpeakL.setOnTouchListener(new PlayTouchListener());
        backButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        ivRecordL.setOnClickListener(this);
        ivCaptureL.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        (switchButton = (ImageView) findViewById(2131363168)).setOnClickListener(this);
        (leftTouchView = (TouchView) findViewById(2131364253)).setAreaListener(audioTalkHelper);
        controlPanel = (FrameLayout) findViewById(2131362814);
        (rightTouchView = (TouchView) findViewById(2131364254)).setAreaListener(audioTalkHelper);
    }

    private void updateFunctionChecked16(Integer key) {
        int index = findFunctionIndex(16);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Asks the device for its status with command 2074 on a new thread; nothing is written into
     * the writer, so the length sent is 0. onFunctionClick repeats it while flipMode is still -1,
     * and the bell wake-up and foreground events call it too.
     */
    private void fetchDeviceStatusAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PacketWriter packetWriter = new PacketWriter(4);
                CameraManager.getInstance().sendControlData(IPCameraActivity.this.deviceUid, 2074, 100,
                        packetWriter.data, packetWriter.position);
            }
        }).start();
    }
    private FrameLayout cloudLayout;
    private TextView speedLabel;
    protected TouchView joystickView;
    protected boolean stateFlag;
    private RecyclerView thumbnailList;
    private TextView loadingText;
    private LinearLayout bottomBar2;
    protected LinearLayout bottomBar3;
    /**
     * True after a calendar pick until the next record list arrives. That list then starts replay
     * from its first record, and the no-card and no-record toasts show only while it is set.
     */
    private boolean awaitingReplayList;
    LinearLayout shareLayout;
    private PTZPointAdapter ptzPointAdapter;
    LinearLayout bottomPanel;
    private List ptzPoints;
    private LinearLayout topControls;
    private TextView timeText2;
    private LinearLayout bottomControls;
    private TextView dateText;
    private LinearLayout ptzControls;
    private TextView bitrateLabel;
    private LinearLayout topBar;
    private LinearLayout alarmPanel;
    private ReplaySearchManager.TimePoint playbackDevice;
    private TextView hourLabel;
    private LinearLayout eventPanel;
    protected LinearLayout bottomBar4;
    private TextView dayLabel;
    private LinearLayout hiddenLayout;
    private TextView monthLabel;
    private boolean presetListShown;
    private BatteryLevelView batteryViewSmall;
    private FrameLayout liveContainer2;
    private ImageView previewImage;
    private TextView liveStatusLabel;
    private ImageView firstIndicator;
    private ImageView secondIndicator;
    protected boolean started = false;
    /**
     * Set to 1 by checkRecordState when a date-mark search returned marks; updateContentVisibility
     * picks the empty-day text by it.
     */
    private int hasRecords = 0;
    /**
     * Index into the device replay speed list; startReplay and startRecording send it, and
     * handlePlaybackTime widens the end margin when it is 2 or 3.
     */
    private int replaySpeed = 0;  // 选择了哪个速度

    private boolean isRefreshing = false;

    /**
     * Turns the connection state into its display text on the calling thread and sets it on the
     * main thread.
     */
    private void showPunchState(P2PConnState punchState) {
        String punchStr = P2PConnState.Companion.getStateText(punchState, ConnectType.NORMAL);
        runOnUiThread(() -> showPunchText(punchStr));
    }

    static void setLastClickTime(IPCameraActivity activity, long time) {
        activity.lastClickTime = time;
    }

    /**
     * One panel per search state is shown and the rest hidden: -3 ptzControls, -2 bottomControls,
     * -1 alarmPanel, 0 topBar, 1 the record list or ptzPanel. During cloud playback the event list
     * is hidden for the first four states; state 1 shows it when isPlaybackActive. Other values
     * change nothing.
     */
    private void updateContentVisibility() {
        // 根据当前状态显示对应的布局
        switch (channelIndex) {
            case -3:
                bottomControls.setVisibility(View.GONE);
                ptzControls.setVisibility(View.VISIBLE);
                alarmPanel.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                ptzPanel.setVisibility(View.GONE);
                if (playerController2.isCloudPlayback()) {
                    eventFlowView.setState(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                break;
            case -2:
                bottomControls.setVisibility(View.VISIBLE);
                ptzControls.setVisibility(View.GONE);
                alarmPanel.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                ptzPanel.setVisibility(View.GONE);
                if (playerController2.isCloudPlayback()) {
                    eventFlowView.setState(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                break;
            case -1:
                bottomControls.setVisibility(View.GONE);
                ptzControls.setVisibility(View.GONE);
                alarmPanel.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.GONE);
                ptzPanel.setVisibility(View.GONE);
                if (playerController2.isCloudPlayback()) {
                    eventFlowView.setState(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                // With cloud storage off (cloudStatus 0) on a supported device, the no-card panel
                // shows the hour and day labels, and the hour label's click calls reconnect;
                // otherwise only timeLabel shows.
                if (deviceInfo.cloudStatus == 0 && DeviceTypes.isDeviceSupported(deviceUid)) {
                    timeLabel.setVisibility(View.GONE);
                    hourLabel.setVisibility(View.VISIBLE);
                    dayLabel.setVisibility(View.VISIBLE);
                } else {
                    timeLabel.setVisibility(View.VISIBLE);
                    hourLabel.setVisibility(View.GONE);
                    dayLabel.setVisibility(View.GONE);
                }
                break;
            case 0:
                bottomControls.setVisibility(View.GONE);
                ptzControls.setVisibility(View.GONE);
                alarmPanel.setVisibility(View.GONE);
                topBar.setVisibility(View.VISIBLE);
                ptzPanel.setVisibility(View.GONE);
                if (playerController2.isCloudPlayback()) {
                    eventFlowView.setState(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                // The empty-day text differs when checkRecordState has seen date marks for the
                // month.
                if (hasRecords == 1) {
                    monthLabel.setText(2131953454);
                } else {
                    monthLabel.setText(2131953453);
                }
                break;
            case 1:
                bottomControls.setVisibility(View.GONE);
                ptzControls.setVisibility(View.GONE);
                alarmPanel.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                // presetListShown chooses the record list over ptzPanel for state 1.
                if (presetListShown) {
                    ptzPanel.setVisibility(View.GONE);
                    presetListView.setVisibility(View.VISIBLE);
                } else {
                    ptzPanel.setVisibility(View.VISIBLE);
                    presetListView.setVisibility(View.GONE);
                }
                if (isPlaybackActive()) {
                    eventFlowView.setState(ListVisibility.SHOW_UP);
                }
                break;
        }
    }

    /**
     * Creates the preset grid once, three columns over ptzPoints, and asks the device for its
     * preset list on every call; onLandscape repeats the call when needsPresetRefresh is set.
     */
    private void initPtzPoints() {
        if (ptzPointAdapter == null) {
            ArrayList points = new ArrayList<>();
            ptzPoints = points;
            ptzPointAdapter = new PTZPointAdapter(points);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            presetRecycler.setLayoutManager(layoutManager);
            presetRecycler.setAdapter(ptzPointAdapter);
            ptzPointAdapter.setOnClickListener(new PTZPointAdapter.PTZPointListener() {
                @Override
                public void onPointSelected(int position) {
                    // While a point is selected for editing (selectedPosition >= 0), taps and add
                    // clicks are ignored so the edit bar keeps its target.
                    if (getPtzPointAdapter(IPCameraActivity.this).selectedPosition >= 0) {
                        return;
                    }
                    notifyPtzPointsChanged(IPCameraActivity.this);
                    callGotoPreset(IPCameraActivity.this, position);
                }

                @Override
                public boolean onPointLongPressed(int position) {
                    if (getPtzPointAdapter(IPCameraActivity.this).selectedPosition >= 0) {
                        return true;
                    }
                    // A long press marks the point and shows bottomBar2, the edit bar whose
                    // rename, delete and cancel buttons in onClickEvent act on selectedPosition.
                    getPtzPointAdapter(IPCameraActivity.this).setSelectedPosition(position);
                    getCloudLayout(IPCameraActivity.this).setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public void onAddPointClicked(int position) {
                    if (getPtzPointAdapter(IPCameraActivity.this).selectedPosition >= 0) {
                        return;
                    }
                    notifyPtzPointsChanged(IPCameraActivity.this);
                    Log.i(IPCameraActivity.this.logTag, "添加预置位 准备添加的下标是: " + position);
                    IPCameraActivity.this.livePlayer.stopRecord(IPCameraActivity.this.deviceUid, position);
                }
            });
        }
        // Command 2315 with operation 3 asks for the list; if no PTZ_POINT_RESULT arrives within 7
        // s, message 824 swaps the control layouts.
        sendPlaybackQuery();
        uiHandler.sendEmptyMessageDelayed(824, 7000L);
    }

    private void onCloudReady(Boolean ready) {
        openWebCloud(deviceUid);
    }

    /**
     * Applies selectedIndex to the record list, or shows a toast while no record has matched yet.
     */
    private void confirmSelectedIndex() {
        if (selectedIndex < 0) {
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        applySelectedIndex();
    }

    /**
     * Same as showPunchState but for the punch and relay paths together.
     */
    private void showConnectStates(P2PConnState punchState, P2PConnState relayState) {
        P2PConnState.Companion companion = P2PConnState.Companion;
        String punchText = companion.getStateText(punchState, ConnectType.PUNCH);
        String relayText = companion.getStateText(relayState, ConnectType.RELAY);
        runOnUiThread(() -> updateConnectionType(punchText, relayText));
    }

    static void setSelectedDay(IPCameraActivity activity, int day) {
        activity.selectedDay = day;
    }

    /**
     * Binds the main control views and routes most clicks to onClickEvent through this. It ends
     * with the function grid: functionBeans is replaced by the adapter's list here, so
     * initFunctionList, called last, fills the list the grid shows.
     */
    private void bindViews() {
        loadingText = (TextView) findViewById(2131362811);
        loadingText.setOnClickListener(this);
        bottomBar4 = (LinearLayout) findViewById(2131363976);
        liveLabel = (TextView) findViewById(2131364895);
        liveStatusLabel = (TextView) findViewById(2131364687);
        streamStatsView = (TextView) findViewById(2131364320);
        landscapeStreamStatsView = (TextView) findViewById(2131364321);
        liveLabel2 = (TextView) findViewById(2131364823);
        liveContainer2 = (FrameLayout) findViewById(2131362818);
        liveContainer2.setOnClickListener(this);
        historyLayout = (FrameLayout) findViewById(2131362796);
        historyLayout.setOnClickListener(this);
        speedLabel = (TextView) findViewById(2131364509);
        calendarLabel = (TextView) findViewById(2131364512);
        calendarLabel.setOnClickListener(this);
        cloudControlLayout = (FrameLayout) findViewById(2131362797);
        cloudControlLayout.setOnClickListener(this);
        batteryLabel = (TextView) findViewById(2131364510);
        cloudLabel = (TextView) findViewById(2131364511);
        cloudLabel.setOnClickListener(this);
        cloudLayout = (FrameLayout) findViewById(2131362793);
        cloudLayout.setOnClickListener(this);
        snapshotButton = (ImageView) findViewById(2131363019);
        cloudIcon = (ImageView) findViewById(2131363020);
        cloudIcon.setOnClickListener(this);
        bottomLayout2 = (LinearLayout) findViewById(2131363469);
        rootLayout = (ConstraintLayout) findViewById(2131362544);
        liveControls = (LinearLayout) findViewById(2131363433);
        liveControls.setOnClickListener(this);
        micButton = (ImageView) findViewById(2131363195);
        bottomBar3 = (LinearLayout) findViewById(2131363435);
        bottomBar3.setOnClickListener(this);
        muteButton = (ImageView) findViewById(2131363207);
        bottomLayout = (LinearLayout) findViewById(2131363434);
        fullscreenIcon = (ImageView) findViewById(2131363083);
        // bottomLayout and fullscreenIcon use press-and-hold talk through PlayTouchListener rather
        // than click handlers.
        bottomLayout.setOnTouchListener(new PlayTouchListener());
        fullscreenIcon.setOnTouchListener(new PlayTouchListener());
        shareLayout = (LinearLayout) findViewById(2131363426);
        shareLayout.setOnClickListener(this);
        liveContainer = (FrameLayout) findViewById(2131362802);
        // A click on liveContainer takes a snapshot directly, without onClickEvent's checks and
        // debounce.
        liveContainer.setOnClickListener(view -> onSnapshotClicked(view));
        flipButton = (ImageView) findViewById(2131363196);
        timeText = (TextView) findViewById(2131364852);
        settingsLayout = (LinearLayout) findViewById(2131363432);
        settingsLayout.setOnClickListener(this);
        muteLayout = (LinearLayout) findViewById(2131363428);
        muteLayout.setOnClickListener(this);
        leftPanel = (LinearLayout) findViewById(2131363430);
        centerPanel = (LinearLayout) findViewById(2131363431);
        bottomPanel = (LinearLayout) findViewById(2131363429);
        leftPanel.setOnClickListener(this);
        centerPanel.setOnClickListener(this);
        bottomPanel.setOnClickListener(this);
        topControls = (LinearLayout) findViewById(2131363436);
        presetListView = (ListView) findViewById(2131363526);
        bottomControls = (LinearLayout) findViewById(2131363489);
        ptzControls = (LinearLayout) findViewById(2131363487);
        captureButton = (ImageView) findViewById(2131363184);
        captureButton.setOnClickListener(this);
        topBar = (LinearLayout) findViewById(2131363461);
        monthLabel = (TextView) findViewById(2131364819);
        alarmPanel = (LinearLayout) findViewById(2131363462);
        timeLabel = (TextView) findViewById(2131364494);
        hourLabel = (TextView) findViewById(2131364493);
        dayLabel = (TextView) findViewById(2131364492);
        hourLabel.setOnClickListener(view -> onReconnectClicked(view));
        ptzPanel = (LinearLayout) findViewById(2131363497);
        progressText = (TextView) findViewById(2131364821);
        durationLabel = (TextView) findViewById(2131364802);
        modeLabel = (TextView) findViewById(2131364807);
        controlGroup = (Group) findViewById(2131362859);
        alarmIcon = (ImageView) findViewById(2131363172);
        bottomBar2 = (LinearLayout) findViewById(2131363474);
        timeText2 = (TextView) findViewById(2131364805);
        dateText = (TextView) findViewById(2131364804);
        bitrateLabel = (TextView) findViewById(2131364803);
        timeText2.setOnClickListener(this);
        dateText.setOnClickListener(this);
        bitrateLabel.setOnClickListener(this);
        ptzGroup = (Group) findViewById(2131362860);
        durationLabel.setOnClickListener(this);
        modeLabel.setOnClickListener(this);
        alarmIcon.setOnClickListener(this);
        eventPanel = (LinearLayout) findViewById(2131363476);
        hiddenLayout = (LinearLayout) findViewById(2131363475);
        playButton = (Button) findViewById(2131362388);
        playButton.setOnClickListener(this);
        pauseButton = (Button) findViewById(2131362368);
        recordButton = (Button) findViewById(2131362369);
        // Debug setting: the pause and record buttons become visible and join controlGroup; in
        // onClickEvent they enter and exit a call.
        if (DebugSettings.INSTANCE.getReplayFileSdShown()) {
            pauseButton.setVisibility(View.VISIBLE);
            pauseButton.setOnClickListener(this);
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setOnClickListener(this);
            controlGroup.addView(pauseButton);
            controlGroup.addView(recordButton);
        }
        presetRecycler = (RecyclerView) findViewById(2131364015);
        batteryView = (BatteryLevelView) findViewById(2131362328);
        batteryViewSmall = (BatteryLevelView) findViewById(2131362327);
        thumbnailList = (RecyclerView) findViewById(2131364008);
        ArrayList beans = new ArrayList<>();
        functionBeans = beans;
        functionAdapter = new FunctionAdapter(beans);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setAdapter(functionAdapter);
        // The spacing decoration needs muteButton's width, which exists only after layout, hence
        // the post.
        muteButton.post(() -> thumbnailList.addItemDecoration(new SpacingItemDecoration(muteButton.getWidth(), 4)));
        functionAdapter.setOnClickListener(position -> onFunctionClick(position));
        // The speed popups are created here when possible; showSpeedMenu returns while the device
        // is offline, and the checkfunction event tries again later.
        if (ptzDialog == null) {
            showSpeedMenu();
        }
        if (alarmDialog == null) {
            createAlarmPopupWindow();
        }
        initFunctionList();
    }

    private void enableLiveControls() {
        liveControls.setClickable(true);
    }

    /**
     * Sets the connecting state and starts the stream for the current mode. The record list is
     * reloaded unless it is already loaded (channelIndex 1) with forceReplayQuery off.
     */
    private void restartPlayback() {
        changeStreamState(0);
        startPlaybackMode();
        if (channelIndex == 1 && !forceReplayQuery) {
            return;
        }
        loadRecordDay(deviceUid, selectedYear, selectedMonth, selectedDay, forceReplayQuery);
    }

    private void replayFromStart() {
        stopPlayback();
        restartPlayback();
    }

    /**
     * Thirty seconds is the default auto-dismiss for the loading dialog.
     */
    private void showLoadingDialogDefault() {
        showLoadingDialog(30);
    }

    static void setStateFlag(IPCameraActivity activity, boolean flag) {
        activity.stateFlag = flag;
    }

    private void bindIndicators() {
        firstIndicator = (ImageView) findViewById(2131363181);
        secondIndicator = (ImageView) findViewById(2131363182);
    }

    private void applySelectedIndex() {
        alarmHelper.setSelectedIndex(selectedIndex);
        presetListView.setSelection(selectedIndex);
    }

    /**
     * End-of-replay check fed by onTimeChanged with the timestamp's date fields. A date past the
     * selected one moves the selection to that date and loads its list; a time within a margin of
     * the day's last end point sends today's replay back to live.
     */
    private void handlePlaybackTime(int[] time) {
        int year = time[0];
        int month = time[1];
        int day = time[2];
        int hour = time[3];
        int minute = time[4];
        int second = time[5];
        // Example: selected day 5 and a timestamp on day 6 of the same month load day 6's list;
        // awaitingReplayList is cleared so that list does not restart playback from its first
        // record.
        if ((year > selectedYear) || (month > selectedMonth) || (day > selectedDay)) {
            // 回放已超出所选日期，加载下一天的录像
            LogHelper.logInfo(logTag, "回放自动搜索下一天");
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            playerController2.selectDate(year, month, day);
            awaitingReplayList = false;
            loadRecordDay(deviceUid, year, month, day, forceReplayQuery);
            runOnUiThread(() -> {
                refreshTitle();
            });
            return;
        }
        if (year >= selectedYear && month >= selectedMonth && day >= selectedDay) {
            int recordHour = currentFileInfo.hour;
            int recordMinute = currentFileInfo.minute;
            int recordSec = currentFileInfo.second;
            // Records ending after midnight are measured as 24:00:00: with the last record
            // starting at 23:50:00 and ending at 00:00:10, end becomes 86400 instead of 10, which
            // any time of day would already pass.
            if (playbackDevice.hour == 23 && recordHour == 0) { // 截止段跨天处理
                recordHour = 24;
                recordSec = 0;
                recordMinute = 0;
            }
            int end = recordHour * 3600 + recordMinute * 60 + recordSec;
            int cur = hour * 3600 + minute * 60 + second;
            // The margin is 8 s when replaySpeed is 2 or 3, and 2 s otherwise. With end 52205
            // and a 2 s margin, this fires from cur 52203 on.
            if (cur >= end - (replaySpeed == 2 || replaySpeed == 3 ? 4 * 2 : 1 * 2)) {
                Calendar calendar = Calendar.getInstance();
                int nyear = calendar.get(Calendar.YEAR);
                int nmonth = calendar.get(Calendar.MONTH) + 1;
                int nday = calendar.get(Calendar.DAY_OF_MONTH);
                // Only today's replay ends here: onRecordFailed shows a toast and calls
                // backToLive. For other days only a warning is logged.
                if (nyear == currentFileInfo.year && nmonth == currentFileInfo.month && nday == currentFileInfo.day) {
                    runOnUiThread(() -> {
                        onRecordFailed();
                    });
                    LogHelper.logInfo(logTag, "回放结束 回到直播");
                    return;
                }
                if (recordHour <= 23 && recordMinute <= 59 && recordSec <= 59) {
                    LogHelper.logWarn(logTag, "当天回放结束");
                }
            }
        }
    }

    /**
     * Shows the loading dialog and queues 823 to close it after the given seconds; another call
     * restarts the timeout. Example: 45 becomes a 45000 ms delay.
     */
    private void showLoadingDialog(int seconds) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.message = getString(2131952798);
        }
        loadingDialog.show();
        uiHandler.removeMessages(823);
        uiHandler.sendEmptyMessageDelayed(823, seconds * 1000);
    }

    static void setAwaitingReplayList(IPCameraActivity activity, boolean awaiting) {
        activity.awaitingReplayList = awaiting;
    }
    public static int globalState;
    private com.prinero.auvilink.widget.TextListPopupWindow ptzDialog;
    private TextView bandwidthLabel;
    private TextView dateLabel2;
    private CheckDialog cellularPromptDialog;
    private VideoPlayer videoPlayer;
    private TextView speedLabelLandscape;
    private FrameLayout fullscreenContainer;
    private Disposable pendingDisposable;
    private Disposable replaySubscription;
    private ImageView stateIcon;
    private TimeTracker cloudManager;
    private TextView titleText;
    private LinearLayout statusLayout;
    private LinearLayout statusLayoutLandscape;
    protected LinearLayout landscapeBar;
    protected LinearLayout portraitBar;
    private ConstraintLayout headerLayout;
    private TextView resolutionLabel;
    private ImageView hotspotIcon;
    private ImageView loadingView;
    private ImageView loadingViewLandscape;
    private ImageView fullscreenIcon2;
    protected boolean settingsAccessible = false;
    private boolean autoPlayEnabled = true;
    private boolean eventReplay = false;
    private boolean pendingReload = false;
    private int pendingCount = 0;
    // Asks for the high bit rate again (command 2096, all zeros) every 2 s until the
    // restore.stream.response event removes it.
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Posted 2 s after the device reports playing, or comes online, when autoPlayState is
            // 1; releaseStreamResources also removes it.
            sendPlayEvent(deviceUid, 0, 0, 0);
            uiHandler.postDelayed(this, 2000);
        }
    };

    /**
     * Sets up the replay timestamp listener, today's date, the rulers and the calendar popup.
     * cloudManager is the TimeTracker handed to ReplayCommands.setDeviceListener each time device
     * replay starts.
     */
    private void initPlaybackPicker() {
        (cloudManager = new TimeTracker()).setListener(new TimeTracker.TimeListener() {
            private void refreshSelection() {
                alarmHelper.setSelectedIndex(selectedIndex);
            }

            private void scrollListToSelection() {
                getPresetListView(IPCameraActivity.this).setSelection(selectedIndex);
            }

            @Override
            public void onTimeChanged(long timestampMs) {
                LogHelper.logInfo(logTag, "收到回调的 回放时间戳: " + DateUtils.formatDateTimeUs(timestampMs));
                playerController2.setPlayTime(timestampMs);
                // 跳过开始的几次回调
                if (getSpeedLevel(IPCameraActivity.this) > 0) {
                    setPlaybackSpeed(IPCameraActivity.this, getSpeedLevel(IPCameraActivity.this) - 1);
                    return;
                }
                // Linear scan for the record whose start and end, both inclusive, contain the
                // timestamp; a null entry ends the whole callback.
                int i = 0;
                while (i < listeners.size()) {
                    ReplaySearchManager.RecordItem fileRecordItem = (ReplaySearchManager.RecordItem) listeners.get(i);
                    if (fileRecordItem == null) {
                        return;
                    }
                    if (timestampMs < fileRecordItem.start.timeMillis || timestampMs > fileRecordItem.end.timeMillis) {
                        i++;
                        continue;
                    }
                    if (selectedIndex != i) {
                        selectedIndex = i;
                        LogHelper.logInfo(logTag, "时间戳匹配\t" + selectedIndex + "  \t开始时间: "
                                + fileRecordItem.start.timeMillis + "\t结束时间: " + fileRecordItem.end.timeMillis);
                        // The adapter highlight waits 300 ms; the scroll is posted unless the list
                        // is visible and the row is already fully visible.
                        getPresetListView(IPCameraActivity.this).postDelayed(() -> refreshSelection(), 300L);
                        if (getPresetListView(IPCameraActivity.this).getVisibility() == View.VISIBLE) {
                            if (getPresetListView(IPCameraActivity.this).getVisibility() != View.VISIBLE) {
                                break;
                            }
                            // When isRowFullyVisible returns true, the scroll to the selection
                            // below is skipped.
                            if (isRowFullyVisible(IPCameraActivity.this, getPresetListView(IPCameraActivity.this), selectedIndex)) {
                                break;
                            }
                        }
                        getPresetListView(IPCameraActivity.this).post(() -> scrollListToSelection());
                    }
                    break;
                }

                // retryCount is 4 after a ruler drag ends, so the first callback after the drag
                // lowers it to 3 and is ignored; from the second (2) the cursor follows again. It
                // is kept from going below 0.
                retryCount = retryCount - 1;
                if (retryCount > 2) {
                    LogHelper.logInfo(logTag, "拖动中 不处理");
                    return;
                }
                if (retryCount < 0) {
                    retryCount = 0;
                }
                // Moves both ruler cursors to the timestamp and runs the end-of-replay check with
                // its date fields.
                delayedSeek(IPCameraActivity.this, timestampMs, 0);
                handlePlaybackTime(UtcTimeHelper.toDateFields(timestampMs));
            }
        });

        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;  // Calendar月份从0开始
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        playerController2.selectDate(selectedYear, selectedMonth, selectedDay);

        initTimeRulers();
        // A date pick starts a new search: the state goes to -2, the list empties, and
        // awaitingReplayList makes the first result start replay from its first record.
        calendarView = new com.prinero.auvilink.widget.CalendarPopupWindow(this);
        calendarView.setSelectionListener(new com.prinero.auvilink.widget.CalendarPopupWindow.DateSelectionListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                channelIndex = -2;
                listeners.clear();
                awaitingReplayList = true;
                // The setPicked bridges write currentYear/Month/Day, the day being searched;
                // selectedYear/Month/Day follow when replay starts on it.
                setPickedYear(IPCameraActivity.this, year);
                setPickedMonth(IPCameraActivity.this, month);
                setPickedDay(IPCameraActivity.this, day);
                callLoadRecordDay(IPCameraActivity.this, deviceUid, getPickedYear(IPCameraActivity.this), getPickedMonth(IPCameraActivity.this),
                        getPickedDay(IPCameraActivity.this), forceReplayQuery);
                playerController2.selectDate(getPickedYear(IPCameraActivity.this), getPickedMonth(IPCameraActivity.this), getPickedDay(IPCameraActivity.this));
            }

            @Override
            public void onClosed() {}
        });

        // Scrolling the calendar asks the device for date marks of the shown date through
        // startRecordingCountdown.
        calendarView.setOnCalenderScrollListener(new com.prinero.auvilink.widget.CalendarPopupWindow.ScrollListener() {
            @Override
            public void onScroll(int year, int month, int day) {
                callStartRecordingCountdown(IPCameraActivity.this, year, month, day);
            }
        });
    }

    /**
     * Battery and signal for both orientations. A negative level leaves the battery views as they
     * are; while charging only the charge mark is set and the level is not updated. A signal of 0
     * or below leaves the signal views unchanged.
     */
    private void updateBattery(int n, boolean charging, int signal) {
        if (n >= 0) {
            batteryViewSmall.setVisibility(View.VISIBLE);
            batteryView.setVisibility(View.VISIBLE);
            if (charging) {
                batteryView.setCharge(true);
                batteryViewSmall.setCharge(true);
            } else {
                batteryView.setCharge(false);
                batteryView.setLevel(n);
                batteryViewSmall.setCharge(false);
                batteryViewSmall.setLevel(n);
            }
        }
        // While the ethernet label is visible the wifi views are not made visible, but their icon
        // and text are still updated.
        if (signal > 0) {
            if (bandwidthLabel.getVisibility() != View.VISIBLE) {
                hotspotIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                fullscreenIcon2.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
            }

            Pair channel = SettingTextHelper.INSTANCE.getSignalIconSelectedForLevel(signal);
            hotspotIcon.setImageResource((Integer) channel.getFirst());
            durationText.setText((CharSequence) channel.getSecond());
            fullscreenIcon2.setImageResource((Integer) channel.getFirst());
            statusText.setText((CharSequence) channel.getSecond());
        }
    }

    /**
     * Pauses when the play time is at most 2 s before the day's last end point or past it.
     * Example: end 1,000,000 ms and play time 998,500 ms give n = -1500, which is at least -2000,
     * so playback pauses.
     */
    private void onReplayFailed() {
        long n = playerController2.getPlayTime() - currentFileInfo.timeMillis;
        LogHelper.logDebug(logTag, "replayFail lastPlayBackTime: " + playerController2.getPlayTime() + ", mFileEndTime:" + currentFileInfo.timeMillis);
        if (n >= -2000L) {
            playerController2.pause();
        }
    }

    static void setSelectedMonth(IPCameraActivity activity, int month) {
        activity.selectedMonth = month;
    }

    /**
     * Recording works only in live mode and needs RECORD_AUDIO; afterwards changeStreamState runs
     * with the unchanged state to refresh the controls.
     */
    private void onRecordClick() {
        if (getPlayMode() != PlayMode.LIVE) {
            ToastUtil.showShort(getApplication(), getString(2131954294));
            return;
        }
        if (isRecording) {
            stopRecording();
            ToastUtil.showShort(getApplicationContext(), getResources().getString(2131952290));
        } else {
            if (!XXPermissions.isGranted(this, PermissionConstants.RECORD_AUDIO)) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953284));
                return;
            }
            toggleRecording(true);
            ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953283));
        }
        changeStreamState(connectState);
    }

    /**
     * Builds the resolution menu only when the device is online at this moment; otherwise
     * portraitWindow stays null and showPortraitWindow returns.
     */
    private void initPortraitWindow() {
        CameraDevice config = cameraItem;
        if (config != null && isOnline(config)) {
            boolean switchable = config != null && config.isFrameRateAdjustable();
            (portraitWindow = new com.prinero.auvilink.widget.ActionMenuPopupWindow(this, -2, -2, switchable))
                    .setOnItemClickListener(new com.prinero.auvilink.widget.ActionMenuPopupWindow.ActionListener() {
                @Override
                public void onFirstOption() {
                    // The first three options send resolution values 0, 1 and 2; in landscape each
                    // pick restarts the controls' auto-hide.
                    sendVideoConfig((short) 0, deviceUid);
                    if (isLandscape) {
                        scheduleMessage(802, reconnectDelayMs, 801);
                    }
                }

                @Override
                public void onSecondOption() {
                    sendVideoConfig((short) 1, deviceUid);
                    if (isLandscape) {
                        scheduleMessage(802, reconnectDelayMs, 801);
                    }
                }

                @Override
                public void onFourthOption() {}

                @Override
                public void onThirdOption() {
                    sendVideoConfig((short) 2, deviceUid);
                    if (isLandscape) {
                        scheduleMessage(802, reconnectDelayMs, 801);
                    }
                }
            });
            portraitWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideSystemUi();
                }
            });
        }
    }

    /**
     * Ethernet in use shows the ethernet labels, wifi in use shows the wifi views; any other
     * combination leaves both as they are.
     */
    private void updateNetworkIcons(MyNetInfo.NetInfoResult netInfoResult) {
        if (netInfoResult.enableEth == 1 && netInfoResult.current == 1) {
            hotspotIcon.setVisibility(View.GONE);
            durationText.setVisibility(View.GONE);
            fullscreenIcon2.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            bandwidthLabel.setVisibility(View.VISIBLE);
            dateLabel2.setVisibility(View.VISIBLE);
        } else if (netInfoResult.enableWifi == 1 && netInfoResult.current == 0) {
            hotspotIcon.setVisibility(View.VISIBLE);
            durationText.setVisibility(View.VISIBLE);
            fullscreenIcon2.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            bandwidthLabel.setVisibility(View.GONE);
            dateLabel2.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the device's replay stream, then closes its replay session.
     */
    private void stopPlayback() {
        ReplayCommands.stopStream(deviceUid);
        ReplayCommands.closeSession(deviceUid);
    }

    /**
     * Pause path: the talk helper pauses, and unless the screen is exiting the stream is released,
     * set back to connecting and cloud playback paused; the countdown timer is cancelled and audio
     * stopped.
     */
    private void stopTalkAndPause() {
        this.audioTalkHelper.onPause();
        if (!isExiting) {
            this.releaseStreamResources();
            this.changeStreamState(0);
            this.playbackController.pausePlayback();
        }
        if (countdownTimer != null) {
            this.countdownTimer.cancel();
        }
        this.stopAudio();
    }

    /**
     * The loading animation is loaded with Glide only when the view for the current orientation
     * was gone, so repeated calls during one loading phase do not reload it.
     */
    private void showLoading() {
        Integer integer = 2131231542;
        if (isLandscape) {
            if (loadingViewLandscape.getVisibility() == View.GONE) {
                loadingViewLandscape.setVisibility(View.VISIBLE);
                Glide.with(this).load(integer).into(loadingViewLandscape);
                return;
            }
        } else if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            Glide.with(this).load(integer).into(loadingView);
        }
    }

    /**
     * Writes speedLevel, the callback-skip counter read by onTimeChanged, not a replay speed;
     * message 819 passes 4.
     */
    static void setPlaybackSpeed(IPCameraActivity activity, int n) {
        activity.speedLevel = n;
    }

    private void pausePlayback() {
        getVideoPlayer().pause();
    }

    /**
     * Builds the replay speed popup from the device's supported speeds: four rows for SPEED_1248,
     * two for SPEED_12, none for other types. While the device is offline no popup is made.
     */
    private void showSpeedMenu() {
        CameraDevice config = cameraItem;
        if (config == null || !isOnline(config)) {
            return;
        }
        List<Integer> options = new ArrayList<>();
        switch (cameraItem.getPlaybackSpeed().getPsType()) {
            case SPEED_1248:
                options.add(2131953457);
                options.add(2131953458);
                options.add(2131953459);
                options.add(2131953460);
                break;
            case SPEED_12:
                options.add(2131953457);
                options.add(2131953458);
                break;
            default:
                break;
        }
        ptzDialog = new com.prinero.auvilink.widget.TextListPopupWindow(this, -2, -2, options);
        ptzDialog.setOnItemClickListener(position -> onSpeedSelected(options, position));
        ptzDialog.setOnDismissListener(this::hideSystemUi);
    }

    private void postNetworkUpdate(MyNetInfo.NetInfoResult netInfoResult) {
        runOnUiThread(() -> updateNetworkIcons(netInfoResult));
    }

    /**
     * Starts device replay at the main ruler's cursor time on the selected day after handing
     * livePlayer and cloudManager to the replay setup. The old replaySubscription is disposed so
     * only one timed request stays active.
     */
    private void startReplay() {
        ReplayCommands.prepareReplayExclusive(deviceUid, livePlayer);
        ReplayCommands.setDeviceListener(deviceUid, cloudManager);
        long cursorValue = mainTimeRuler.getCursorValue();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(cursorValue));
        disposeRequest(replaySubscription);
        replaySubscription = ReplayCommands.startTimedReplay(deviceUid, eventReplay, replaySpeed, selectedYear, selectedMonth, selectedDay,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        CameraDevice config = cameraItem;
        if (config != null) {
            config.setPlaybackSpeed(replaySpeed);
        }
    }

    /**
     * Landscape replay speed popup, centred over speedLabelLandscape 2.5 dp above landscapeBar,
     * with replaySpeed highlighted and the auto-hide restarted.
     */
    private void showSpeedMenuLandscape() {
        int[] barLocation = new int[2];
        landscapeBar.getLocationOnScreen(barLocation);
        int[] labelLocation = new int[2];
        speedLabelLandscape.getLocationOnScreen(labelLocation);
        speedLabelLandscape.measure(0, 0);
        int labelWidth = speedLabelLandscape.getMeasuredWidth();
        speedLabelLandscape.getMeasuredHeight();
        ptzDialog.getContentView().measure(0, 0);
        int windowWidth = ptzDialog.getContentView().getMeasuredWidth();
        int windowHeight = ptzDialog.getContentView().getMeasuredHeight();
        int x = labelLocation[0] - (windowWidth - labelWidth) / 2;
        int y = barLocation[1] - windowHeight - DensityUtil.dp2px(this, 2.5F);
        ptzDialog.highlightItem(replaySpeed);
        ptzDialog.showAtLocation(landscapeBar, 0, x, y);
        scheduleMessage(802, reconnectDelayMs, 801);
    }

    static void setReplaySubscription(IPCameraActivity activity, Disposable disposable) {
        activity.replaySubscription = disposable;
    }

    private void resumePlayback() {
        getVideoPlayer().play();
    }

    /**
     * The rulers start at the presenter's play time when one is set, so coming back keeps the
     * replay position; otherwise at the current time.
     */
    private void initTimeRulers() {
        mainTimeRuler = (TimeRulerBar) findViewById(2131364269);
        long seekTime = playerController2.getPlayTime();
        if (seekTime > 0) {
            mainTimeRuler.setCursorValue(seekTime);
        } else {
            mainTimeRuler.setCursorValue(System.currentTimeMillis());
        }
        // The main ruler uses 5-minute units and the cloud ruler 30-minute units.
        mainTimeRuler.setMode("unit 5 minute");
        cloudRuler = (TimeRulerBar) findViewById(2131364272);
        if (seekTime > 0) {
            cloudRuler.setCursorValue(seekTime);
        } else {
            cloudRuler.setCursorValue(System.currentTimeMillis());
        }
        cloudRuler.setMode("unit 30 minute");
        bindCursorListeners();
    }

    private void showTipToast() {
        ToastUtil.showLong(this, getString(2131952321));
    }

    private void showSpeedMenuPortrait() {
        int[] barLocation = new int[2];
        portraitBar.getLocationOnScreen(barLocation);
        int[] labelLocation = new int[2];
        speedLabel.getLocationOnScreen(labelLocation);
        speedLabel.measure(0, 0);
        int labelWidth = speedLabel.getMeasuredWidth();
        speedLabel.getMeasuredHeight();
        ptzDialog.getContentView().measure(0, 0);
        int windowWidth = ptzDialog.getContentView().getMeasuredWidth();
        int windowHeight = ptzDialog.getContentView().getMeasuredHeight();
        int x = labelLocation[0] - (windowWidth - labelWidth) / 2;
        int y = barLocation[1] - windowHeight - DensityUtil.dp2px(this, 10.0F);
        ptzDialog.highlightItem(replaySpeed);
        ptzDialog.showAtLocation(portraitBar, 0, x, y);
    }

    static void setPickedDay(IPCameraActivity activity, int day) {
        activity.currentDay = day;
    }

    private void initNetworkViews() {
        hotspotIcon = (ImageView) findViewById(2131363074);
        durationText = (TextView) findViewById(2131364572);
        fullscreenIcon2 = (ImageView) findViewById(2131363075);
        statusText = (TextView) findViewById(2131364573);
        bandwidthLabel = (TextView) findViewById(2131364450);
        dateLabel2 = (TextView) findViewById(2131364451);
    }

    private void showTipResource() {
        ToastUtil.showShortResource(this, 2131952838);
    }

    private void showCallFragment(Boolean flag) {
        if (callController != null) {
            return;
        }
        fullscreenContainer.setVisibility(View.VISIBLE);
        playerController2.setFullScreen(true);
        controlPanel.setVisibility(View.GONE);
        liveContainer.setVisibility(View.GONE);
        portraitBar.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        // The live video views are removed and released before the call fragment takes over
        // livePlayer. cameraItem must be non-null for the call info.
        videoContainer.removeAllViews();
        livePlayer.stopPlayback();
        (callController = VideoCallFragment.Companion.newInstance(flag, getFrameRate())).setImageDrawer(livePlayer);
        getSupportFragmentManager().beginTransaction().replace(2131362831, callController).commit();
    }

    static void setPickedMonth(IPCameraActivity activity, int month) {
        activity.currentMonth = month;
    }

    private void openSettings() {
        openDeviceSettings(0);
    }

    private void updateViewerCount(LiveNumBean liveNumBean) {
        String label = String.format(getString(2131954269), Integer.valueOf(liveNumBean.component1()));
        liveLabel.setText(label);
        liveLabel2.setText(label);
    }

    static CheckDialog getCellularPromptDialog(IPCameraActivity activity) {
        return activity.cellularPromptDialog;
    }

    static void setPickedYear(IPCameraActivity activity, int year) {
        activity.currentYear = year;
    }

    private void openDeviceSettings(int entryType) {
        if (!DebugSettings.INSTANCE.isTestEnvActive() && connectState != 1 && !settingsAccessible) {
            return;
        }
        CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
        if (deviceInfo != null && camera != null && isOnline(camera)) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("channelName", playerController2.getChannelIndex());
            intent.putExtra("entryType", entryType);
            intent.putExtra("channelNameReal", playerController2.getRealChannelName());
            intent.putExtra("clearData", false);
            startActivityForResult(intent, 1);
            return;
        }
        ToastUtil.showShortResource(getApplicationContext(), 2131953910);
    }

    private void updateResolutionSelection() {
        portraitWindow.highlightOption(MyVideoDPI2.Instant().getResult().resolution);
    }

    private void showCellularPrompt() {
        if (cellularPromptDialog == null) {
            (cellularPromptDialog = new CheckDialog(this)).title = getString(2131954223);
            cellularPromptDialog.content = getString(2131954337);
            cellularPromptDialog.checkText = getString(2131953903);
            cellularPromptDialog.confirmText = getString(2131952359);
            cellularPromptDialog.cancelText = getString(2131952254);
            cellularPromptDialog.setListener(new CheckDialog.CheckListener() {
                @Override
                public void onConfirm(boolean checked) {
                    prefHelper.setMobileRemindDisabled(checked);
                                        getCellularPromptDialog(IPCameraActivity.this).dismiss();
                    if (playerController2.isPlaying()) {
                        return;
                    }
                    startPlay();
                }

                @Override
                public void onCancel() {
                    getCellularPromptDialog(IPCameraActivity.this).dismiss();
                    LogHelper.logDebug(logTag, "finish: CellularPrompt cancel");
                    finish();
                }
            });
        }
        cellularPromptDialog.show();
    }

    static boolean isAutoPlayEnabled(IPCameraActivity activity) {
        return activity.autoPlayEnabled;
    }

    static void setSelectedYear(IPCameraActivity activity, int year) {
        activity.selectedYear = year;
    }

    private void onSettingEntryClick() {
        if (((Integer) playerController2.getDetectionAlarmLiveData().getValue()).intValue() < 0) {
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        if (((Integer) playerController2.getDetectionAlarmLiveData().getValue()).intValue() >= 10) {
            ToastUtil.showLongResource(getApplication(), 2131953605);
            return;
        }
        openDeviceSettings(5);
    }
    public static int updateFunctionChecked6Index;
    private Disposable countdownSubscription;
    private Disposable heartbeatSubscription;
    private long recordStartTime;
    private BaseDialog alertDialog;
    private CountDownTimer countdownTimer;
    private Disposable loginSubscription;
    private ImageView backButton9;
    private ImageView infoButton;
    private TextView statusLabel;
    private Chronometer recordTimer;
    private boolean isSoundOn = false;
    private String cameraName = "";
    private long currentPlayTime = 0L;
    private boolean isSeekBarScrolling = false;
    private boolean isTalking = false;
    private long lastTapTime = 0L;
    private boolean downloading = false;
    private int currentTab = 0;

    private void shareDevice() {
        CameraDevice cameraDevice = CameraManager.getInstance().getCamera(this.deviceUid);
        if (this.deviceInfo == null || cameraDevice == null) {
            ToastUtil.showShortResource(getApplicationContext(), R.string.operation_failure);
            return;
        }
        Intent shareIntent = new Intent(this, ShareActivity.class);
        shareIntent.putExtra("deviceUid", this.deviceUid);
        shareIntent.putExtra("deviceName", this.cameraName);
        shareIntent.putExtra("deviceType", this.deviceType);
        shareIntent.putExtra("pushIp", this.deviceInfo.pushIp);
        startActivity(shareIntent);
    }

    private void updateBottomMargin() {
        // 当前控制栏隐藏，底部整体也要上移
        if (this.controlPanel2.getVisibility() != this.lastPanelVisibility) {
            this.lastPanelVisibility = this.controlPanel2.getVisibility();
            if (this.isLandscape) {
                if (this.lastPanelVisibility == View.VISIBLE) {
                    this.bottomBarParams.bottomMargin = DensityUtil.dp2px(this, 44.0F);
                } else {
                    this.bottomBarParams.bottomMargin = DensityUtil.dp2px(this, 10.0F);
                }
                this.bottomBar.setLayoutParams(this.bottomBarParams);
            }
        }
    }

    /**
     * Does nothing until currentFileInfo is set. If that date is today and the target is at or
     * after its start, seek timers are scheduled and the playback-start notice is skipped. In
     * non-live modes this happens only when the presenter holds a seek time above 0.
     */
    private void scrollToPlay(long targetMillis) {
        LogHelper.logInfo(logTag, "scrollToPlay: " + targetMillis);
        ReplaySearchManager.TimePoint info = this.currentFileInfo;
        if (info == null) {
            return;
        }
        if (this.isToday(info.year, info.month, info.day) && targetMillis >= this.currentFileInfo.timeMillis) {
            if (this.getPlayMode() == PlayMode.LIVE) {
                this.scheduleSeekTimers(targetMillis, 0);
                return;
            } else {
                if (playerController2.getPlayTime() > 0) {
                    // 带着初始值进入回放模式
                    this.scheduleSeekTimers(playerController2.getPlayTime(), 0);
                    return;
                }
                return;
            }
        }
        this.notifyPlaybackStart(targetMillis);
    }

    private void startAudio() {
        LogHelper.logInfo(this.logTag, "\u5f00\u542f\u97f3\u9891 audioPlayer:");
        TaskExecutor.execute(() -> {
            refreshAudioState();
        });
    }

    static boolean isSoundOn(IPCameraActivity activity) {
        return activity.isSoundOn;
    }

    static void setSeekBarScrolling(IPCameraActivity activity, boolean scrolling) {
        activity.isSeekBarScrolling = scrolling;
    }

    private void showMenuDialog2() {
        if (this.alertDialog == null) {
            this.alertDialog = new BaseDialog(this);
            this.alertDialog.title = this.getString(R.string.contentiscurrentlyplaying);
            this.alertDialog.confirmText = this.getString(R.string.dialog_ok);
            this.alertDialog.cancelText = this.getString(R.string.dialog_no);
            this.alertDialog.setListener(new BaseDialog.BaseListener() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                    playerController2.requestP2PStream(result -> LogHelper.logInfo(logTag, "turn off: " + result));
                }

                @Override
                public void onCancel() {
                    alertDialog.dismiss();
                }
            });
        }
        this.alertDialog.show();
    }

    private void refreshTitle() {
        this.titleText.setText(this.playerController2.getDateText());
    }

    /**
     * Sends one date-mark search, then calls callCheckRecordState every second on the main
     * thread. It runs 30 ticks (values 0 to 29, first after 1 s) or until disposed or destroyed.
     */
    private void startRecordingCountdown(int year, int month, int day) {
        if (isExiting) {
            LogHelper.logInfo(logTag, "\u5df2\u7ecfTM\u7684\u9500\u6bc1Activity\u4e86 \u641c\u7d22\u4f60\u5988 TF\u5361\u554a\uff1f");
            disposeRequest(countdownSubscription);
            return;
        }
        ReplayCommands.sendSearchDateMarks(deviceUid, year, month, day, forceReplayQuery);
        disposeRequest(countdownSubscription);
        countdownSubscription = Observable.intervalRange(0L, 30L, 1L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) {
                        callCheckRecordState(IPCameraActivity.this, year, month, day);
                    }
                })
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe()
        ;

    }

    private void runAudioToggle(boolean isOn) {
        TaskExecutor.execute(() -> {
            resumePlayback(isOn);
        });
    }

    static int getCurrentTab(IPCameraActivity activity) {
        return activity.currentTab;
    }

    static void setRetryCount(IPCameraActivity activity, int count) {
        activity.retryCount = count;
    }

    private void onRecordFailed() {
        ToastUtil.showShortResource(getApplicationContext(), R.string.device_set);
        backToLive();
    }

    private void checkRecordState(int year, int month, int day) {
        if (isExiting) {
            LogHelper.logInfo(logTag, "\u5df2\u7ecfTM\u7684\u9500\u6bc1Activity\u4e86 \u641c\u7d22\u4f60\u5988 TF\u5361\u554a\uff1f");
            disposeRequest(countdownSubscription);
            return;
        }
        if (!Objects.equals(DateMarkManager.getInstance().getResult().dateKey, deviceUid)) {
            ReplayCommands.sendSearchDateMarks(deviceUid, year, month, day, forceReplayQuery);
            return;
        }
        disposeRequest(countdownSubscription);
        DateMarkManager.MarkResult markResult = DateMarkManager.getInstance().getResult();
        this.calendarView.appendResult(markResult);
        List marks = markResult.marks;
        if (marks != null && marks.size() > 0) {
            this.hasRecords = 1;
        }
    }

    private void startRecording() {
        disposeRequest(heartbeatSubscription);
        heartbeatSubscription = Observable.timer(3L, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    onRecordingTimeout(aLong);
                }).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe();

        int currentChannel = this.playerController2.getChannelIndex();
        LogHelper.logInfo(this.logTag, "\u5f00\u59cb\u5f55\u5236\u89c6\u9891channel\uff1a" + currentChannel + "getFrameRate()\uff1a" + getFrameRate());
        this.requestIFrame();
        // Device type "4" always uses 15 and the flag true. Other types use getFrameRate() and
        // false. Modes other than LIVE also pass replaySpeed.
        if (deviceInfo.getDeviceType().equals("4")) {
            if (this.getPlayMode() == PlayMode.LIVE) {
                CameraManager.getInstance().startStreaming(this.deviceUid, currentChannel, 15, true);
            } else {
                CameraManager.getInstance().startStreamingWithMode(this.deviceUid, currentChannel, 15, true, this.replaySpeed);
            }
        } else {
            if (this.getPlayMode() == PlayMode.LIVE) {
                CameraManager.getInstance().startStreaming(this.deviceUid, currentChannel, getFrameRate(), false);
            } else {
                CameraManager.getInstance().startStreamingWithMode(this.deviceUid, currentChannel, getFrameRate(), false, this.replaySpeed);
            }
        }
        if (this.bottomBar.getVisibility() == View.GONE) {
            this.bottomBar.setVisibility(View.VISIBLE);
        }

        this.recordStartTime = System.currentTimeMillis();
        this.recordTimer.setBase(SystemClock.elapsedRealtime());
        this.recordTimer.start();
        muteButton.setImageResource(R.drawable.btn_8_on);
        infoButton.setImageResource(R.drawable.btn_8_on);
        ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.recording));
        this.refreshOrientationLayout();
    }

    static ImageView getFlipButton(IPCameraActivity activity) {
        return activity.flipButton;
    }

    private boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * Acts only on true. Resolution falls back to 0 when cameraItem is null.
     */
    private void saveSnapshot(Boolean aBoolean) {
        if (aBoolean) {
            long timeNow = System.currentTimeMillis();
            String uuid = this.deviceInfo.getStrUUID();
            int resolution = 0;
            if (cameraItem != null) {
                resolution = cameraItem.getShotResolution();
            }
            if (deviceInfo.getDeviceType().equals("4")) {
                livePlayer.saveSnapshot(uuid + "-" + playerController2.getChannelIndex(), deviceType, uuid + "-" + (playerController2.getChannelIndex() + 1) + "-" + timeNow, resolution);
            } else {
                livePlayer.saveSnapshot(uuid, deviceType, uuid + "-" + timeNow, resolution);
            }
        }
    }

    private void loadRecordDay(String uid, int year, int month, int day, boolean forceQuery) {
        ReplaySearchManager.getInstance().setDate(year, month, day, Calendar.getInstance());
        if (!forceQuery) {
            boolean exists = ReplaySearchManager.getInstance()
                    .selectDay(year, month, day);
            if (exists) {
                return;
            }
        }
        boolean ipc = audioBuffer != null && CodecUtil.toBits(audioBuffer[7])[4] == 1;
        if (ipc) {
            CameraDevice device = CameraManager.getInstance().getCamera(uid);
            if (device != null) {
                device.scheduleStartUserStream();

                disposeRequest(loginSubscription);
                loginSubscription = ReplayCommands.repeatSeek(5, uid, year, month, day, () -> {
                            onRetryFailed();
                        }
                ).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
            }
            return;
        }
        disposeRequest(loginSubscription);
        loginSubscription = ReplayCommands.repeatSearch(5, uid, year, month, day, () -> {
                    onPlayFailed();
                }
        ).compose(this.bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
    }

    static ImageView getChargeIcon(IPCameraActivity activity) {
        return activity.chargeIcon;
    }

    /** False, with a toast, when the phone has no active network. */
    private boolean checkNetworkAvailable(ConnectivityManager connectivityManager) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtil.obtainToast(getApplicationContext(), getResources().getString(R.string.device_updata), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void onRetryFailed() {
        if (this.channelIndex == -2) {
            this.channelIndex = -3;
            this.updateContentVisibility();
        }
    }

    /**
     * Uploads a captured frame as a new preset point. OkHttp calls back on its own thread, so the
     * result goes to uiHandler as a message and no views are touched here.
     */
    private void uploadPresetPoint(final String imagePath) {
        String imageUploadUrl = AppConfig2.serverUrl + "/ipc/upload/presetpoint";
        File imageFile = new File(imagePath);
        LogHelper.logInfo(logTag, "\u9884\u7f6e\u4f4d \u8981\u4e0a\u4f20\u7684\u8def\u5f84\u662f: " + imagePath);
        LogHelper.logInfo(logTag, "\u9884\u7f6e\u4f4d \u8981\u4e0a\u4f20\u6587\u4ef6\u5927\u5c0f: : " + imageFile.length());
        MediaType mediaType = MediaType.parse("image/png");
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.MINUTES).readTimeout(30, TimeUnit.SECONDS).addInterceptor(AndroidLoggingInterceptor.build()).build();
        RequestBody body = RequestBody.create(mediaType, imageFile);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", prefHelper.getUserId())
                .addFormDataPart("terminal_type", "phone")
                .addFormDataPart("user_pass", prefHelper.getPassword())
                .addFormDataPart("user_token", prefHelper.getUserToken())
                .addFormDataPart("device_id", this.deviceUid)
                .addFormDataPart("file", "cache.jpg", body)
                .build();
        Request request = new Request.Builder()
                .url(imageUploadUrl)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logInfo(logTag, "\u8bf7\u6c42\u5931\u8d25");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String s = responseBody.string();
                    if (!StringUtil.isEmpty(s)) {
                        LogHelper.logInfo(logTag, "\u8bf7\u6c42\u6210\u529f: " + s);
                        try {
                            JSONObject jsonObject = JSON.parseObject(s);
                            int code = jsonObject.getInteger("errcode");
                            if (code == 0) {
                                // 上传OK
                                String data = jsonObject.getString("path");
                                LogHelper.logInfo(logTag, "\u670d\u52a1\u5668\u8fd4\u56de\u7684Path\u4e3a: " + data);
                                String[] split = data.split("/");
                                String lastName = split[split.length - 1];
                                LogHelper.logInfo(logTag, "\u622a\u53d6\u6587\u4ef6\u540d\u4e3a: " + lastName);
                                String replace = lastName.replaceAll("jpg", "ptz");
                                String[] local = imagePath.split("/");
                                String localLastName = local[local.length - 1];
                                String finalLocalName = imagePath.replaceAll(localLastName, replace);
                                LogHelper.logInfo(logTag, "\u6700\u7ec8\u672c\u5730\u4fdd\u5b58\u7684\u6587\u4ef6\u540d\u4e3a: " + finalLocalName);
                                File localFile = new File(finalLocalName);
                                LogHelper.logInfo(logTag, "\u51c6\u5907\u5c06: " + imageFile.getAbsolutePath() + "\u91cd\u547d\u540d\u4e3a: " + localFile.getAbsolutePath());
                                boolean rename = imageFile.renameTo(new File(finalLocalName));
                                LogHelper.logInfo(logTag, rename ? "\u91cd\u547d\u540d\u6210\u529f" : "\u91cd\u547d\u540d\u5931\u8d25");
                                // 从本地获取最"小"可用数
                                String presetLabel = getString(R.string.presetpoint);
                                String targetName = "";
                                int presetIndex = 1;
                                List<PTZPointBean> pointList = (List<PTZPointBean>) getPtzPoints(IPCameraActivity.this);
                                List<PTZPointBean> serverPointList = new ArrayList<>();
                                for (PTZPointBean bean : pointList) {
                                    if (bean.viewMode == 1) {
                                        serverPointList.add(bean);
                                    }
                                }
                                List<String> localNameList = new ArrayList<>();
                                for (PTZPointBean serverPtzPointBean : serverPointList) {
                                    String pointTitle = serverPtzPointBean.pointTitle;
                                    if (pointTitle.length() == presetLabel.length() + 1) {
                                        if (pointTitle.startsWith(presetLabel)) {
                                            // 获取数字
                                            char digit = pointTitle.charAt(pointTitle.length() - 1);
                                            String str = String.valueOf(digit);
                                            try {
                                                int n = Integer.parseInt(str);
                                                if (n < 7) {
                                                    localNameList.add(serverPtzPointBean.pointTitle);
                                                }
                                            } catch (NumberFormatException e2) {
                                                e2.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                for (presetIndex = 1; presetIndex < 7; presetIndex++) {
                                    String prefab = presetLabel + presetIndex;
                                    boolean has = false;
                                    for (String name : localNameList) {
                                        if (prefab.equals(name)) {
                                            has = true;
                                            break;
                                        }
                                    }
                                    if (!has) {
                                        targetName = prefab;
                                        break;
                                    }
                                }
                                LogHelper.logInfo(logTag, "\u6700\u7ec8 \u51c6\u5907\u751f\u6210\u7684\u9884\u7f6e\u4f4d\u540d\u79f0\u662f: " + targetName);
                                String[] arr = new String[2];
                                arr[0] = targetName;
                                arr[1] = data;
                                Message message = new Message();
                                message.what = 1060;
                                message.obj = arr;
                                uiHandler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void stopAudio() {
        LogHelper.logInfo(this.logTag, "\u5173\u95ed\u97f3\u9891:");
        TaskExecutor.execute(() -> {
            CameraManager.getInstance().stopAudioAsync(deviceUid);
        });
    }

    static int getLastClickId(IPCameraActivity activity) {
        return activity.lastClickId;
    }

    private void downloadPtzImages(List<PTZPointBean> list) {
        List<String> name = new ArrayList<>();
        final String parent = Objects.requireNonNull(this.getExternalFilesDir("PTZBmp")).getAbsolutePath() + "/";
        for (PTZPointBean bean : list) {
            if (bean.pointImgUrl != null) {
                String[] spl = bean.pointImgUrl.split("/");
                String uidName = spl[spl.length - 1];
                String fileName = parent + uidName.replaceAll("jpg", "ptz");
                File file = new File(fileName);
                if (!file.exists()) {
                    name.add(bean.pointImgUrl);
                }
            }
        }
        final String userId = prefHelper.getUserId();
        final String token = prefHelper.getPassword();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getPTZPointImageFromServer(this, userId, token, this.deviceUid, name));
        task.setOnCompleteListener(this.imageCompleteListener);
    }

    private void toggleRecording(Boolean booleans) {
        if (booleans) {
            if (isRecording && this.lastTapTime <= 3000) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.device_2));
                return;
            }
            this.isRecording = !isRecording;
            if (isRecording) {
                this.startRecording();
            } else {
                this.stopRecording();
            }
        }
    }

    /**
     * 播放出错了
     */
    private void onPlayFailed() {
        if (this.channelIndex == -2) {
            this.channelIndex = -3;
            this.updateContentVisibility();
        }
    }

    private void returnToPtzHome() {
        PacketWriter writer = new PacketWriter(48);
        writer.writeInt(0x05);
        writer.writeInt(0x0);
        writer.position = 46;
        writer.writeShort((short) 768);
        LogHelper.logInfo(this.logTag, "PTZ\u5f52\u4e2d ");
        CameraManager.getInstance().sendControlData(this.deviceUid, 0x90b, 100, writer.data, writer.position);
    }

    static long getCurrentPlayTime(IPCameraActivity activity) {
        return activity.currentPlayTime;
    }

    private void startPlaybackMode() {
        this.attachPlayerView();
        if (this.getPlayMode() == PlayMode.CLOUD) {
            if (!downloading) {
                this.setMuteState(true);
            }
            Observable.timer(800, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(aLong -> {
                        refreshCloudStatus(aLong);
                    })
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe();
            return;
        } else if (this.getPlayMode() == PlayMode.HISTORY) {
            if (!downloading) {
                this.setMuteState(true);
            }
            ReplayCommands.prepareReplayExclusive(this.deviceUid, this.livePlayer);
            ReplayCommands.setDeviceListener(this.deviceUid, this.cloudManager);
        }
        if (this.playbackController.getStartTime() <= 0) {
            if (this.isPaused && !NetworkUtils.isWifiConnected(this)) {
                this.showCellularPrompt();
            } else {
                this.startPlay();
            }
        }
    }

    private void resetTimeTexts() {
        this.speedLabel.setText(R.string.count_two);
        this.calendarLabel.setText(R.string.count_two);
        this.batteryLabel.setText(R.string.count_two);
        this.cloudLabel.setText(R.string.count_two);
        getVideoPlayer().setSpeed(1.0f);
        if (this.cloudRuler.getVisibility() == View.VISIBLE) {
            this.cloudRuler.setVisibility(View.GONE);
            this.backButton9.setVisibility(View.GONE);
        }
    }

    private void setCursor(long cursor) {
        this.mainTimeRuler.setCursorValue(cursor);
    }
    public static int dismissTrigger = 1;
    private boolean isBellWake = false;
    private Disposable connectSubscription;
    private Disposable frameSubscription;

    private LinearLayout leftControlLayout, rightControlLayout;
    private TextView p2pStateText;

    private void syncPresetPoints() {
        // 同步本地预置点到设备
        PacketWriter codeWriter = new PacketWriter(816);
        codeWriter.writeInt(2);
        codeWriter.writeInt(0);
        ArrayList array = new ArrayList<>();
        Iterator it = ptzPoints.iterator();
        while (it.hasNext()) {
            PTZPointBean item = (PTZPointBean) it.next();
            if (item.viewMode == 1)
                array.add(item);
        }
        codeWriter.writeShort((short) array.size());
        Iterator it2 = array.iterator();
        while (it2.hasNext()) {
            PTZPointBean item = (PTZPointBean) it2.next();
            codeWriter.writeShort((short) item.pointX);
            codeWriter.writeShort((short) item.pointY);
            codeWriter.writeShort((short) item.pointZ);
        }
        codeWriter.position = 46;
        codeWriter.writeShort((short) 768);
        Iterator it3 = array.iterator();
        while (it3.hasNext()) {
            PTZPointBean item = (PTZPointBean) it3.next();
            codeWriter.writeString(item.pointTitle, 24);
            codeWriter.writeString(item.pointImgUrl, 104);
        }
        com.prinero.util.LogHelper.logInfo(logTag, "同步预置位 目前本地数量: " + array.size());
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, codeWriter.data, codeWriter.position);
    }

    private void stopPlayerAsync() {
        TaskExecutor.execute(() -> this.stopPlayerIfActive());
    }

    static LinearLayout getCloudLayout(IPCameraActivity activity) {
        return activity.bottomBar2;
    }

    private void onIdleCheck(Long aLong) {
        com.prinero.util.LogHelper.logInfo(logTag, "check4gIdle 一直没有操作, streamState:" + connectState);
        if (connectState == 1)
            resumeLive();
        scheduleHide();
    }

    private void setTimeCursor(long timestamp) {
        cloudRuler.setCursorValue(timestamp);
    }

    private void gotoPresetPoint(int presetIndex) {
        // 发送预置点指令
        com.prinero.auvilink.network.PacketWriter codeWriter = new PacketWriter(48);
        codeWriter.writeInt(4);
        codeWriter.writeInt(presetIndex);
        ArrayList array = new ArrayList<>();
        Iterator it = ptzPoints.iterator();
        while (true) {
            if (!it.hasNext())
                break;
            PTZPointBean item = (PTZPointBean) it.next();
            if (item.viewMode == 1)
                array.add(item);
        }
        codeWriter.writeShort((short) array.size());
        Iterator it2 = array.iterator();
        while (true) {
            if (!it2.hasNext())
                break;
            PTZPointBean item = (PTZPointBean) it2.next();
            codeWriter.writeShort((short) item.pointX);
            codeWriter.writeShort((short) item.pointY);
            codeWriter.writeShort((short) item.pointZ);
        }
        codeWriter.position = 46;
        codeWriter.writeShort((short) 768);
        com.prinero.util.LogHelper.logInfo(logTag, "转到预置位 准备转到第: " + presetIndex + "个预置位 / 共 " + array.size() + "个预置位");
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, codeWriter.data, codeWriter.position);
    }

    private void stopRecording() {
        int recordType = playerController2.getChannelIndex();
        com.prinero.util.LogHelper.logInfo(logTag, "停止录制视频" + recordType);

        disposeRequest(heartbeatSubscription);
        if (getPlayMode() == PlayMode.LIVE) {
            CameraManager.getInstance().setZoomLevelAsync(deviceUid, recordType);
        } else {
            CameraManager.getInstance().setFocusLevelAsync(deviceUid, recordType);
        }

        // 计时器归零
        recordTimer.stop();
        recordTimer.setText(2131954345);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        }
        muteButton.setImageResource(2131231799);
        infoButton.setImageResource(2131231799);
        ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953827));
        lastTapTime = 0;
        adjustBottomMargin();
    }

    static LinearLayout getRightControlLayout(IPCameraActivity activity) {
        return activity.rightControlLayout;
    }

    static boolean isRowFullyVisible(IPCameraActivity activity, ListView listView, int position) {
        return activity.isRowFullyVisible(listView, position);
    }

    private void setPlayerControlEnabled(boolean enabled) {
        playbackController.setPlayerMode(enabled);
    }

    private void notifyPlaybackStart(long timestamp) {
        uiHandler.removeMessages(819);
        int[] fields = ReplayCommands.timestampToFields(timestamp);
        com.prinero.util.LogHelper.logInfo(logTag, "通知开始回播：" + Arrays.toString(fields));
        Message message = uiHandler.obtainMessage(819, fields);
        uiHandler.sendMessageDelayed(message, 0);
    }

    static LinearLayout getLeftControlLayout(IPCameraActivity activity) {
        return activity.leftControlLayout;
    }

    static void callStopPlaybackTimers(IPCameraActivity activity) {
        activity.stopPlaybackTimers();
    }

    private void showStatusOverlay(String status, int iconType) {
        deviceTimeLabel.setVisibility(View.VISIBLE);
        chargeIcon.setVisibility(View.VISIBLE);
        batteryText.setVisibility(View.VISIBLE);
        cameraIcon.setVisibility(View.VISIBLE);
        deviceTimeLabel.setText(status);
        batteryText.setText(status);
        int drawable;
        switch (iconType) {
            case 0:
                drawable = 2131231556;
                break;
            case 1:
                drawable = 2131231558;
                break;
            case 2:
                drawable = 2131231560;
                break;
            case 3:
                drawable = 2131231562;
                break;
            case 4:
                drawable = 2131231564;
                break;
            default:
                drawable = 2131231566;
                break;
        }
        chargeIcon.setImageResource(drawable);
        cameraIcon.setImageResource(drawable);
    }

    private void invokeSuperHideSystemBars() {
        super.hideSystemBars();
    }

    static ListView getPresetListView(IPCameraActivity activity) {
        return activity.presetListView;
    }

    static boolean isViewingToday(IPCameraActivity activity) {
        return activity.isViewingToday();
    }

    private void selectSpeedItem(int position) {
        alarmHelper.setSelectedIndex(position);
    }

    private void showPunchText(String text) {
        p2pStateText.setText(text);
        titleText.setVisibility(View.INVISIBLE);
    }

    private void requestNetInfoAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PacketWriter codeWriter = new com.prinero.auvilink.network.PacketWriter(4);
                CameraManager.getInstance().sendControlData(deviceUid, 2299, 100, codeWriter.data, codeWriter.position);
            }
        }).start();
    }

    private void invokeSuperShowSystemBars() {
        super.showSystemBars();
    }

    static CameraDevice getConnection(IPCameraActivity activity) {
        return activity.cameraItem;
    }

    static void callCheckRecordPermission(IPCameraActivity activity) {
        activity.checkRecordPermission();
    }

    private void request4gInfo() {
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance().get4gInfoDeviceId(this, deviceUid));
        asyncTask.setOnCompleteListener(onCompleteListener);
    }

    private void onPresetItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!prefHelper.isLogin()) {
            ToastUtil.showShort(getApplicationContext(), getString(2131954278));
            seekToNow();
            com.prinero.util.LogHelper.logInfo(logTag, "没有登录 直接抛出");
            return;
        }
        if (audioStarting) {
            stopPlayerAsync();
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952290));
            updateMicBackground();
        }
        if (isRecording) {
            ToastUtil.showShort(getApplicationContext(), getString(2131954302));
            seekToNow();
            com.prinero.util.LogHelper.logInfo(logTag, "正在录制 直接抛出");
        } else {
            if (DeviceTypes.isSpecialModel(deviceType)) {
                scheduleHide();
            }
            ReplaySearchManager.RecordItem fileRecordItem = (ReplaySearchManager.RecordItem) listeners.get(position);
            presetListView.post(() -> this.selectSpeedItem(position));

            if (playerController2.isStreamPlaying()) {
                scheduleSeekTimers(fileRecordItem.start.timeMillis, 0);
                onResumePlayback();
                return;
            }

            ReplaySearchManager.TimePoint startTime = fileRecordItem.start;
            selectedYear = startTime.year;
            selectedMonth = startTime.month;
            selectedDay = startTime.day;
            playerController2.selectDate(selectedYear, selectedMonth, selectedDay);
            scrollToPlay(fileRecordItem.start.timeMillis);
            ReplaySearchManager.TimePoint start = fileRecordItem.start;
            currentYear = start.year;
            currentMonth = start.month;
            currentDay = start.day;
        }
    }

    /**
     * With no cameraItem the backgrounds keep their current state, and only the texts change.
     * PUNCH and RELAY swap the two backgrounds, and other types get the same one on both.
     */
    private void updateConnectionType(String statusText, String titleText) {
        if (cameraItem != null) {
            if (cameraItem.getClientType().equals(ConnectType.PUNCH)) {
                p2pStateText.setBackgroundResource(2131232798);
                this.titleText.setBackgroundResource(2131232811);
            } else if (cameraItem.getClientType().equals(ConnectType.RELAY)) {
                p2pStateText.setBackgroundResource(2131232811);
                this.titleText.setBackgroundResource(2131232798);
            } else {
                p2pStateText.setBackgroundResource(2131232811);
                this.titleText.setBackgroundResource(2131232811);
            }
        }
        p2pStateText.setText(statusText);
        this.titleText.setText(titleText);
    }

    private void sendVideoControl(byte rotateState, byte reverse) {
        com.prinero.auvilink.network.PacketWriter codeWriter = new com.prinero.auvilink.network.PacketWriter(8);
        codeWriter.writeShort((short) 0);
        codeWriter.writeByte(rotateState);
        codeWriter.writeByte(reverse);
        CameraManager.getInstance().sendControlData(deviceUid, 2076, 100, codeWriter.data, codeWriter.position);
    }

    private void startRefreshTimer() {
        disposeRequest(frameSubscription);
        frameSubscription = Observable.interval(60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer() {
            public void onTick(Long o) {
                if (channelIndex != -1 && channelIndex != -2 && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    if (getPlayMode() == PlayMode.LIVE) {
                        callSeekToNow(IPCameraActivity.this);
                        Calendar calendar2 = Calendar.getInstance();
                        // Calendar MONTH is zero-based, hence +1. For example, March 5 gives
                        // month 3, day 5.
                        callLoadRecordDay(IPCameraActivity.this, deviceUid, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH), true);
                    } else if (IPCameraActivity.isViewingToday(IPCameraActivity.this)) {
                        Calendar calendar2 = Calendar.getInstance();
                        callLoadRecordDay(IPCameraActivity.this, deviceUid, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH), true);
                    }
                }
            }

            @Override
            public void accept(Object o) {
                this.onTick((Long) o);
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
    }

    static int getSelectedDay(IPCameraActivity activity) {
        return activity.selectedDay;
    }

    private void onPermissionDialogResult(String requestKey, Bundle result) {
        if (result.getBoolean("never_show_again", false)) {
            prefHelper.setShowNoiseHint(true);
        }
    }

    private void refreshAudioState() {
        if (audioPlayer != null) {
            audioPlayer.start();
            boolean isPunchModel;
            if (((Boolean) ((Pair) playerController2.getVideoCallLiveData().getValue()).getFirst()).booleanValue()) {
                isPunchModel = playerController2.getReadyFlag();
            } else {
                isPunchModel = Boolean.TRUE.equals(playerController2.getVoiceStateLiveData().getValue());
            }
            audioPlayer.setMute(Boolean.FALSE.equals(isPunchModel));
        }
    }

    private void sendWhiteLightMode(int rotateState) {
        MyWhiteLight.Instant().setResult(-1, -1, -1);
        com.prinero.auvilink.network.PacketWriter codeWriter = new com.prinero.auvilink.network.PacketWriter(100);
        codeWriter.writeInt(rotateState);
        CameraManager.getInstance().sendControlData(deviceUid, 2297, 100, codeWriter.data, codeWriter.position);
    }

    private void tryDownloadCloud() {
        com.prinero.util.LogHelper.logDebug(logTag, "tryDownloadCloud playType: " + getPlayMode());
        if (getPlayMode() == PlayMode.CLOUD) {
            playbackController.retryDownload();
        }
    }

    static ImageView getCloudIcon(IPCameraActivity activity) {
        return activity.cloudIcon2;
    }

    static void callStartRecordingCountdown(IPCameraActivity activity, int year, int month, int day) {
        activity.startRecordingCountdown(year, month, day);
    }

    private void refreshCloudStatus(Long deviceId) {
        playbackController.resumePlayback();
        playbackController.setPlayerMode(Boolean.TRUE.equals(playerController2.getVoiceStateLiveData().getValue()));
    }

    private void resumePlayback(boolean needUpdate) {
        if (deviceUid != null) {
            audioStarting = true;

            // 檢查 mute 狀態
            if (isBellWake) {
                boolean isMuted = Boolean.TRUE.equals(playerController2.getVoiceStateLiveData().getValue());
                if (isMuted) {
                    setPtzMuteInternal(false);
                }
            }
            CameraManager.getInstance().startRecording(deviceUid, playerController2.getChannelIndex(), 0, 0);
            // audioPlayer must be non-null here. Unlike refreshAudioState and
            // pauseStreamHandler, this path does not check.
            audioPlayer.startSpeak();

            if (needUpdate && !isFinishing()) {
                runOnUiThread(() -> updateMicBackground());
            }
        }
    }

    static int getSelectedMonth(IPCameraActivity activity) {
        return activity.selectedMonth;
    }

    static void callCheckRecordState(IPCameraActivity activity, int year, int month, int day) {
        activity.checkRecordState(year, month, day);
    }

    private void releaseCallResources() {
        if (cameraItem != null && cameraItem.isLoggedIn()) {
            if ((cameraItem.lightAlarmCtl.enable() && cameraItem.voiceAlarmCtl.enable())) {
                playerController2.refreshAlarm();
            }
            playerController2.loadNightMode();
            playerController2.loadDetectionMode();
            playerController2.listenHumanShape();
        }
    }

    private void onRecordRequested(Boolean needRefresh) {
        com.prinero.util.LogHelper.logDebug(logTag, "requestRecord: " + needRefresh);
        if (needRefresh) {
            playerController2.enterCall(false);
        }
    }

    private void onRecordingTimeout(Long duration) {
        com.prinero.util.LogHelper.logInfo(logTag, "Recording: 已达最长录像时长");
        onCloudGuideNeeded(false);
    }

    private void stopRecordingIfNeeded() {
        if (isRecording) {
            isRecording = false;
            stopRecording();
        }
    }

    static int getSpeedLevel(IPCameraActivity activity) {
        return activity.speedLevel;
    }

    static void callLoadRecordDay(IPCameraActivity activity, String deviceUid, int year, int month, int day, boolean restart) {
        activity.loadRecordDay(deviceUid, year, month, day, restart);
    }

    private int findFunctionIndex(int functionId) {
        for (int i = 0; i < functionBeans.size(); i++) {
            if (((FunctionBean) functionBeans.get(i)).functionId == functionId) {
                return i;
            }
        }
        return -1;
    }

    private void onVoiceClick(View view) {
        com.prinero.util.LogHelper.logDebug(logTag, "tvVoice click: ");
        PermissionHelper.requestRecordAudio(this, granted -> onRecordRequested((Boolean) granted));
    }

    private void pauseStreamHandler() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    static Disposable getConnectSubscription(IPCameraActivity activity) {
        return activity.connectSubscription;
    }

    static void callSyncPresetPoints(IPCameraActivity activity) {
        activity.syncPresetPoints();
    }

    private void onCallRequested(Boolean needResume) {
        com.prinero.util.LogHelper.logDebug(logTag, "requestCall: " + needResume);
        if (needResume) {
            playerController2.enterCall(true);
        }
    }

    private void stopPlayerIfActive() {
        if (deviceUid != null && audioStarting) {
            if (isBellWake) {
                uiHandler.sendEmptyMessageDelayed(817, 2000);
            }
            audioStarting = false;
            CameraManager.getInstance().stopRecord(deviceUid);
            audioPlayer.stopSpeak();
            sendMessageNow(831);
            runOnUiThread(() -> updateCloudIcons());
        }
    }

    private void sendSettingAsync(int mode) {
        new Thread(() -> com.prinero.auvilink.mirelia.ui.setting.SettingManager.INSTANCE.setHumanShape(mode)).start();
    }

    static int getPickedDay(IPCameraActivity activity) {
        return activity.currentDay;
    }

    static void callGotoPreset(IPCameraActivity activity, int index) {
        activity.gotoPresetPoint(index);
    }

    private void sendPlaybackQuery() {
        PacketWriter codeWriter = new PacketWriter(48);
        codeWriter.writeInt(3);
        codeWriter.writeInt(0);
        codeWriter.position = 46;
        codeWriter.writeShort((short) 768);
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, codeWriter.data, codeWriter.position);
    }

    private void onVideoClick(View view) {
        com.prinero.util.LogHelper.logDebug(logTag, "tvVideo click: ");
        PermissionHelper.requestCall(this, granted -> onCallRequested((Boolean) granted));
    }

    private void checkLoginAndConnect() {
        if (cameraItem.getP2pState() == P2PConnState.LOGIN_SUCCESS) {
            requestIFrame();
        }
    }

    private void saveCaptureImage(String imagePath) {
        try {
            ScreenCaptureBean bean = new ScreenCaptureBean();
            bean.setFileType(0);
            if (deviceInfo.getDeviceType().equals("4")) {
                bean.setDeviceId((deviceUid + "-" + playerController2.getChannelIndex()));
            } else {
                bean.setDeviceId(deviceUid);
            }
            bean.setImgPath(imagePath);
            DbManager dbManager = DbManager.open(this, "captureimginfo");
            dbManager.setAllowTransaction(true);
            dbManager.setDebugEnabled(false);
            ScreenCaptureBean queryBean = (ScreenCaptureBean) dbManager.findFirst(QueryBuilder.from(ScreenCaptureBean.class).where("deviceId", "=", bean.getDeviceId()));
            if (queryBean != null) {
                dbManager.delete(ScreenCaptureBean.class, WhereBuilder.create("deviceId", "==", bean.getDeviceId()));
            }
            dbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        TestEvent testEvent = new TestEvent("com.auvilink.album.photo.update");
        EventBus.getDefault().post(testEvent);
    }

    static int getPickedMonth(IPCameraActivity activity) {
        return activity.currentMonth;
    }

    static void callSetCloudLockVisible(IPCameraActivity activity, int visibility) {
        activity.setCloudLockVisible(visibility);
    }

    private void updateSpeedText(List<Integer> list, int index) {
        batteryLabel.setText(list.get(index).intValue());
        cloudLabel.setText(list.get(index).intValue());
    }

    private void resetSpeedSelection() {
        alarmHelper.setSelectedIndex(-1);
        presetListView.setSelection(0);
    }

    static int getPickedYear(IPCameraActivity activity) {
        return activity.currentYear;
    }

    static void callSeekToNow(IPCameraActivity activity) {
        activity.seekToNow();
    }

    private void onSpeedSelected(List<Integer> speedList, int index) {
        currentSpeedIndex = index;
        if (getPlayMode() == PlayMode.CLOUD) {
            int n;
            switch (index) {
                case 1:
                    n = 2;
                    break;
                case 2:
                    n = 4;
                    break;
                case 3:
                    n = 8;
                    break;
                default:
                    n = 1;
                    break;
            }
            getVideoPlayer().setSpeed(n);
        }

        runOnUiThread(() -> updateSpeedText(speedList, index));
        if (isLandscape) {
            scheduleMessage(802, reconnectDelayMs, 801);
        }

        Log.d(logTag, "initCloudSpeedWindow onclick: " + index +
                ", playType:" + getPlayMode() +
                ", replaySpeed:" + replaySpeed);
    }
    private boolean playerHidden;
    private LoadingDialog settingsHelper;
    private ImageView speedButton;
    private ImageView cloudIcon2;
    private TextView batteryTextSmall;
    private TextView offlineText;
    private ImageView audioIcon;
    private TextView bitrateText;
    private ImageView lockIcon;
    private boolean needRequestAudioPermission = false;
    private boolean functionsLoaded = false;
    private boolean onlineFlag = false;

    private void initPlaybackUi() {
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isSpecialModel(deviceType))
            scheduleHide();

        if (connectState == 0 && getPlayMode() != PlayMode.CLOUD && getPlayMode() != PlayMode.NONE) {
            com.prinero.util.LogHelper.logDebug(logTag, "lineEnter isConnecting: ");
            disableAllControls();
        }
        releaseCallResources();
        requestResolution(deviceUid, isLandscape ? historyStatusText : liveLabel2);
        fetchDeviceStatusAsync();
        requestNetInfoAsync();
        preloadSettings();
        startPlaybackMode();
        syncDeviceTime(deviceUid);
    }

    protected void setCloudLockVisible(int visibility) {
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isTypeF(deviceType)) {
            cloudIcon2.setVisibility(View.GONE);
            return;
        }
        cloudIcon2.setVisibility(visibility);
    }

    static TextView getBitrateText(IPCameraActivity activity){
        return activity.bitrateText;
    }

    static void delayedSeek(IPCameraActivity activity, long t, int delay) {

        activity.scheduleSeekTimers(t, delay);
    }

    private void onSpeedStateChanged(Integer state) {
        if (isLandscape) {
            if (state.intValue() == 1) {
                uiHandler.removeMessages(833);
                return;
            }
            if (state.intValue() == 3 || state.intValue() == 4) {
                scheduleMessage(833, reconnectDelayMs);
            }
        }
    }

    private boolean isRowFullyVisible(ListView lv, int position) {
        int firstVisiblePos = lv.getFirstVisiblePosition();
        int lastVisiblePos = lv.getLastVisiblePosition();

        // 先确定目标项是否在可视范围内
        boolean isInBounds = (position >= firstVisiblePos) && (position <= lastVisiblePos);

        if (!isInBounds) {
            return false;
        }

        // 获取目标项的视图
        View childView = lv.getChildAt(position - firstVisiblePos);
        int top    = childView.getTop();    // 顶部坐标
        int bottom = childView.getBottom(); // 底部坐标

        // 判定顶部和底部是否都在 ListView 可视区域之内
        // top 大于等于0: 顶边不被裁切，否则有部分内容已经滚出可见区上方
        // bottom 小于等于 ListView 的高度: 底端不被裁切，否则有部分内容已经超出可见区下方
        return (top >= 0) && (bottom <= lv.getHeight());
    }

    static TextView getLiveStatusLabel(IPCameraActivity activity){
        return activity.liveStatusLabel;
    }

    static void setMuteIcon(IPCameraActivity activity, boolean muted){
        activity.setMuteState(muted);
    }

    private void updateReplayFunctionIcon(Integer state) {
        int idx;
        int resId = 2131231381;
        int stringResId = 2131953587;
        if (!functionsLoaded && state.intValue() > -1) {

            functionsLoaded = true;
            functionBeans.add(new FunctionBean(12, 2131231381, 2131953587));
            functionBeans.sort(Comparator.comparingInt(b -> b.functionId));
        }

        idx = findFunctionIndex(12);
        if (idx < 0) return;

        switch (state.intValue()) {
            case 0:
                resId = 2131231379;
                stringResId = 2131953583;
                break;
            case 1:
                resId = 2131231383;
                stringResId = 2131953588;
                break;
            case 10:
                resId = 2131231380;
                stringResId = 2131953583;
                break;
            case 11:
                resId = 2131231384;
                stringResId = 2131953588;
                break;
            case 12:
                resId = 2131231382;
                break;
            default:
                break;
        }

        functionBeans.get(idx).setResId(resId);
        functionBeans.get(idx).setStringId(stringResId);
        functionAdapter.notifyItemChanged(idx);
    }

    private void startVideoCallIfNeeded() {
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isTypeF(deviceType)) {
            Intent i = getIntent();
            if (i.getBooleanExtra("key_video_call", false)) {
                playerController2.enterCall(true);
            }
        }
    }

    private void seekToNow() {
        long tNow = System.currentTimeMillis();

        scheduleSeekTimers(tNow, 0);
    }

    static TextView getHistoryStatusText(IPCameraActivity activity){
        return activity.historyStatusText;
    }

    static void setSpeakerMuted(IPCameraActivity activity, boolean muted){
        activity.setPtzMuteInternal(muted);
    }

    private void openWebCloud(String title) {

        startActivity(WebCloudActivity.newIntent(this, UrlHelper.getIcManageUrl(), title, SessionState.getInstance().sessionKey));
    }

    private void updateFunctionList(DetectionModeInfo alarmListEvent) {
        // 确定报警开关总状态
        boolean alarmOpen = (alarmListEvent.getAlarm() == 1);
        // 第一次填充列表
        if (!functionsLoaded && !alarmListEvent.getModes().isEmpty()) {
            functionsLoaded = true;
            // 遍历列表，添加功能项并设置对应图标与文字
            for (int i = 0; i < alarmListEvent.getModes().size(); i++) {
                Pair entry = (Pair) alarmListEvent.getModes().get(i);
                int key = (Integer) entry.getFirst();
                int res;
                switch (key) {
                    case 0:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231379 : 2131231380;
                        functionBeans.add(new FunctionBean(10, res, 2131953583));
                        break;
                    case 1:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231383 : 2131231384;
                        functionBeans.add(new FunctionBean(9, res, 2131953588));
                        break;
                    case 2:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231377 : 2131231378;
                        functionBeans.add(new FunctionBean(13, res, 2131953579));
                        break;
                    case 3:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231385 : 2131231386;
                        functionBeans.add(new FunctionBean(15, res, 2131953591));
                        break;
                }
            }
            functionBeans.sort(Comparator.comparingInt(b -> b.functionId));
            functionAdapter.notifyDataSetChanged();
        } else {
            // 更新已存在的功能项
            for (int i = 0; i < alarmListEvent.getModes().size(); i++) {
                Pair entry = (Pair) alarmListEvent.getModes().get(i);
                int key = (Integer) entry.getFirst();
                int res;
                int idx;

                switch (key) {
                    case 0:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231379 : 2131231380;
                        idx = findFunctionIndex(10);

                        if (idx > -1) {
                            if (functionBeans.get(idx).getResId() != res) {
                                functionBeans.get(idx).setResId(res);
                                functionAdapter.notifyItemChanged(idx);
                            }
                        }
                        break;
                    case 1:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231383 : 2131231384;
                        idx = findFunctionIndex(9);
                        if (idx > -1) {
                            if (functionBeans.get(idx).getResId() != res) {
                                functionBeans.get(idx).setResId(res);
                                functionAdapter.notifyItemChanged(idx);
                            }
                        }
                        break;
                    case 2:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231377 : 2131231378;
                        idx = findFunctionIndex(13);
                        if (idx > -1) {
                            if (functionBeans.get(idx).getResId() != res) {
                                functionBeans.get(idx).setResId(res);
                                functionAdapter.notifyItemChanged(idx);
                            }
                        }
                        break;

                    case 3:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231385 : 2131231386;
                        idx = findFunctionIndex(15);
                        if (idx > -1) {
                            if (functionBeans.get(idx).getResId() != res) {
                                functionBeans.get(idx).setResId(res);
                                functionAdapter.notifyItemChanged(idx);
                            }
                        }
                        break;
                }
            }
        }
    }

    private void stopPlaybackTimers() {

        stopPlayerAsync();
    }

    private void scheduleSeekTimers(long tNow, int delay) {
        mainTimeRuler.postDelayed(() -> setCursor(tNow), delay);
        cloudRuler.postDelayed(() -> setTimeCursor(tNow), delay);
    }

    static TextView getOfflineText(IPCameraActivity activity){
        return activity.offlineText;
    }

    static void notifyPtzPointsChanged(IPCameraActivity activity){
        activity.ptzPointAdapter.notifyDataSetChanged();
    }

    private void takeSnapshot() {

        saveSnapshot(true);
    }

    private void onSnapshotClicked(View v) {

        takeSnapshot();
    }

    private void onSpeakClicked() {

        int state2 = playerController2.getNightModeLiveData().getValue() == null ? -1 : playerController2.getNightModeLiveData().getValue();
        if (state2 < 0){
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        openDeviceSettings(2);
    }

    private void setMuteState(boolean isMuted) {
        if (isMuted) {
            downloading = true;
            backButton9.setVisibility(View.VISIBLE);
            backButton9.setImageResource(2131231835);
            stopRecordingIfNeeded();
            return;
        }
        downloading = false;
        backButton9.setImageResource(2131231836);
        backButton9.setVisibility(View.GONE);
    }

    static TextView getLiveLabel(IPCameraActivity activity){
        return activity.liveLabel;
    }

    private void releaseStreamResources() {
        if (livePlayer != null && getPlayMode() != PlayMode.CLOUD) {
            if (deviceType.equals("4")) {
                livePlayer.saveCover(deviceUid, deviceType, playerController2.getChannelIndex());
            } else {
                livePlayer.saveCover(deviceUid, deviceType);
            }
        }

        if (livePlayer != null)
            livePlayer.stopPlayback();
        stopPlayerAsync();
        refreshPlaybackViews();
        if (getPlayMode() == PlayMode.HISTORY) {
            ReplayCommands.closeSession(deviceUid);
            ReplayCommands.stopStream(deviceUid);
        }
        uiHandler.removeCallbacks(hideControlsTask);

        if (cameraItem != null) playerController2.postPlayType(getPlayMode(), cameraItem.getLinkMode());

    }

    private void hideCoverIfReady() {
        if (playerController2.isVoiceSupport()) {
            setupTouchListener();
            // 隐藏封面
            captureView.setVisibility(View.GONE);
            if (coverVisible) {
                controlPanel.setVisibility(View.GONE);
                coverVisible = false;
            }
        }
    }

    private void onReconnectClicked(View v) {

        reconnect();
    }

    private void onRecordClicked() {
        int state2 = playerController2.getNightModeLiveData().getValue() == null ? -1 : playerController2.getNightModeLiveData().getValue();
        if (state2 < 0){
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        openDeviceSettings(4);
    }

    static int getSelectedYear(IPCameraActivity activity){
        return activity.selectedYear;
    }

    private void updateSegmentsFromList() {
        CopyOnWriteArrayList list = listeners;
        ReplaySearchManager.RecordItem fileItem = (ReplaySearchManager.RecordItem) list.get(list.size() - 1);
        currentFileInfo = fileItem.end;
        playbackDevice = fileItem.start;
    }

    private void onResumePlayback() {

        if (isReplayMode()) {
            backButton9.setVisibility(View.VISIBLE);
        }

        changeStreamState(0);
        playerController2.resetPlayerState();

        initPlaybackUi();
    }

    private void onLineStateChanged(Boolean online) {
        onlineFlag = online;
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isSpecialModel(deviceType))
            scheduleHide();
        hideCloudOverlays();
        if (online) {
            uiHandler.removeMessages(832);
            return;
        }
        scheduleMessage(832, reconnectDelayMs);
    }

    private boolean isMainActivityAbsent(){
        // 判断 MainActivity 是否未启动
        return AppConst.getInstance().getActivity(MainActivity.class.getName()) == null;
    }

    private void bindCursorListeners() {

        mainTimeRuler.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onStopTrackingTouch(long timestamp) {

                isSeekBarScrolling = false;
                progressText.setVisibility(View.INVISIBLE);
                retryCount = 4;
                LogHelper.logInfo(logTag,"滚动时间尺抬起");
                scrollToPlay(timestamp);
            }

            @Override
            public void onCursorMove(long timestamp, boolean isDragging) {

                if (isDragging)
                    progressText.setText(DateUtils.formatDateTimeLocal(timestamp));
            }

            @Override
            public void onStartTrackingTouch(long timestamp) {

                isSeekBarScrolling = true;
                progressText.setVisibility(View.VISIBLE);
            }
        });

        cloudRuler.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onStopTrackingTouch(long timestamp) {

                isSeekBarScrolling = false;
                timeLabel.setVisibility(View.INVISIBLE);
                retryCount = 4;
                LogHelper.logInfo(logTag,"滚动时间尺抬起");
                scrollToPlay(timestamp);
                if (isLandscape)
                    scheduleMessage(802, reconnectDelayMs, 801);
            }

            @Override
            public void onCursorMove(long timestamp, boolean isDragging) {

                if (isDragging)
                    timeLabel.setText(DateUtils.formatDateTimeLocal(timestamp));
            }

            @Override
            public void onStartTrackingTouch(long timestamp) {

                isSeekBarScrolling = true;
                timeLabel.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(802);
            }
        });
    }

    private void onCloudGuideNeeded(boolean shouldShow) {

        if (connectState == 1 && !cloudSubscribed
                && (getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY)) {
            PermissionHelper.requestMediaPermission(this, value -> toggleRecording((Boolean) value));
            if (isLandscape && shouldShow) {
                scheduleMessage(802, reconnectDelayMs, 801);
            }
        }
    }

    private void showSpeedLabel(List speeds, int speedIndex) {

        this.speedLabel.setText(((Integer) speeds.get(speedIndex)).intValue());
        calendarLabel.setText(((Integer) speeds.get(speedIndex)).intValue());
    }

    // 设备在线时按支持的功能订阅各状态
    private void registerFeatureObservers() {
        CameraDevice cameraItem = this.cameraItem;
        if (cameraItem != null && cameraItem.isLoggedIn()) {
            if (this.cameraItem.intelliAlarmCtl.enable() && this.cameraItem.lightAlarmCtl.enable()) {
                playerController2.getAlarmState().observe(this, this::updateFunctionChecked6);
            }
            if (this.cameraItem.nightModeN.enable()) {
                playerController2.getNightModeLiveData().observe(this, this::updateDayNightIcon);
            } else if (this.cameraItem.nightModeCtl.enable()) {
                playerController2.getNightModeLiveData().observe(this, this::updateNightVisionIcon);
            }
            if (this.cameraItem.humanShapeBox.enable()) {
                playerController2.getHumanShapeLiveData().observe(this, this::updateFunctionChecked11);
            }
            if (this.cameraItem.rbLight.enable()) {
                playerController2.getRbLightLiveData().observe(this, this::updateFunctionChecked8);
            }
            if (this.cameraItem.carShapeBox.enable()) {
                playerController2.getCarShapeLiveData().observe(this, this::updateFunctionChecked14);
            }
            if (this.cameraItem.petShapeBox.enable()) {
                playerController2.getPetShapeLiveData().observe(this, this::updateFunctionChecked16);
            }
        }
    }

    static PTZPointAdapter getPtzPointAdapter(IPCameraActivity activity){
        return activity.ptzPointAdapter;
    }

    private void refreshPlaybackViews() {
        stopPlayback();
        stopAudio();
    }

    private void hideCloudOverlays() {
        if (isLandscape) {

            findViewById(R.id.cloud_status_label).setVisibility(View.GONE);
            findViewById(R.id.cloud_speed_label).setVisibility(View.GONE);
            if (getPlayMode() == PlayMode.LIVE && !needRequestAudioPermission) {
                setCloudLockVisible(View.GONE);
            }
        }
    }

    private void onSpeedSelected2(List speeds, int index) {
        replaySpeed = index;
        if (cameraItem != null) cameraItem.setPlaybackSpeed(index);
        if (getPlayMode() == PlayMode.HISTORY) {

            ReplayCommands.setReplaySpeed(deviceUid, replaySpeed);
        }
        runOnUiThread(() -> showSpeedLabel(speeds, index));
        if (isLandscape)
            scheduleMessage(802, reconnectDelayMs, 801);
        Log.d(logTag, "initSpeedWindow onclick: " + index + ", playType:" + getPlayMode() + ", replaySpeed:" + replaySpeed);
    }

    private void enterOfflineMode() {
        com.prinero.util.LogHelper.logInfo(logTag, "设备以离线模式进入 显示相关UI");
        disableAllControls();
        loadingText.setVisibility(View.GONE);
        playerController2.updateDormant(true);
    }

    static List getPtzPoints(IPCameraActivity activity){
        return activity.ptzPoints;
    }

    private void updateCloudIcons() {
        if (isLandscape) {
            if (lockIcon.getVisibility() == View.VISIBLE)
                lockIcon.setVisibility(View.GONE);
            if (cloudIcon2.getVisibility() == View.VISIBLE) {
                scheduleMessage(834, reconnectDelayMs);
                return;
            }
        }else {
            if (audioIcon.getVisibility() == View.VISIBLE)
                audioIcon.setVisibility(View.GONE);
        }
    }

    private void handle4gInfo(Http4gInfoResponse response, String tag) {
        if (response != null && response.errcode == 0) {
            Http4gInfoBean info = response.http4gInfoBean;
            if (info.getIccid_match() == 1) {
                restartPlayback();
                return;
            }
            String state = info.getCancel();
            if (state.equals("正常")) {
                if (DebugSettings.INSTANCE.getConnectEnabled()) {
                    boolean combo = info.getTestCombo() == 1;
                    long surplus  = info.getSurplus();
                    // 试用套餐或剩余流量耗尽
                    boolean restricted = combo || surplus <= 0;
                    if (restricted != cloudSubscribed) onPlayingChanged(restricted);
                }
            } else {
                com.prinero.util.LogHelper.logError(logTag, "销户状态异常: " + state);
                ToastUtil.showShort(getApplicationContext(), state);
            }
        }
    }

    private void setPtzMuteInternal(boolean muted) {
        if (audioPlayer != null)
            audioPlayer.setMute(!muted);
        runOnUiThread(() -> setPlayerControlEnabled(muted));
    }

    private static final int PTZ_PRESET_POINT_LIMIT = 6;
    private static final int IMAGE_DOWNLOAD_MESSAGE = 1062;
    private static final int PTZ_CONTROL_MESSAGE = 816;
    protected static final int AD_MESSAGE = 833;
    protected static final int CLOUD_PLAY_MESSAGE = 802;
    protected static final int CLOUD_VIEW_COVER_MESSAGE = 801;
    private Disposable eventSubscription;
    public boolean isLocalPlayback;
    private long lastActionTime;

    private int flipMode = -1;
    private int pendingFlipMode = -1;
    private int autoTrackingState = -1;
    private int micTarget = -1;
    private int lightState = -1;
    private int lightTarget = -1;
    private boolean ptzTouching = false;

    /**
     * Called on a worker thread from refreshPresetImages. It downloads one preset image, stores it
     * as a JPEG at quality 100 in filePathStr, and reports the server path back through uiHandler.
     */
    private void downloadPresetImage(String urlStr, String filePathStr, String path) {
        URL url;
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream os = null;
        Bitmap bitmap = null;
        // stays false when the cache file could not be created; nothing has been opened then
        boolean cacheFileReady = true;
        try {
            LogHelper.logInfo(logTag, "请求网络位置：" + urlStr);
            LogHelper.logInfo(logTag, "缓存保存路径：" + filePathStr);
            File file = new File(filePathStr);
            if (!file.exists()) {
                boolean result = file.createNewFile();
                if (!result) {
                    cacheFileReady = false;
                    throw null;
                }
            }

            url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {//当返回值为200时，执行if里面的语句
                is = con.getInputStream();//获取输入流
                bitmap = BitmapFactory.decodeStream(is);//将流转化为Bitmap图片
                os = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
                Message msg = new Message();
                msg.what = IMAGE_DOWNLOAD_MESSAGE;
                msg.obj = path;
                uiHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cacheFileReady) {
                try {
                    os.close();
                    is.close();
                    con.disconnect();
                    bitmap.recycle();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (cacheFileReady) {
                try {
                    if (os != null) os.close();
                    if (is != null) is.close();
                    if (con != null) con.disconnect();
                    if (bitmap != null) bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendPtzPoints(String pointTitle, String pointImgUrl) {
        LogHelper.logInfo(logTag, "准备添加 PTZ point: " + pointTitle + " url: " + pointImgUrl);

        PacketWriter packetWriter = new PacketWriter(PTZ_CONTROL_MESSAGE);
        packetWriter.writeInt(1);
        packetWriter.writeInt(0);
        List<PTZPointBean> pointBeans = new ArrayList<>();
        for (PTZPointBean ptzPoint : (List<PTZPointBean>) ptzPoints) {
            if (ptzPoint.viewMode == 1) {
                pointBeans.add(ptzPoint);
            }
        }
        packetWriter.writeShort((short) pointBeans.size());
        for (PTZPointBean pointBean : pointBeans) {
            packetWriter.writeShort((short) pointBean.pointX);
            packetWriter.writeShort((short) pointBean.pointY);
            packetWriter.writeShort((short) pointBean.pointZ);
        }
        packetWriter.position = 46;
        packetWriter.writeShort((short) 768);
        for (PTZPointBean pointBean : pointBeans) {
            packetWriter.writeString(pointBean.pointTitle, 24);
            packetWriter.writeString(pointBean.pointImgUrl, 104);
        }
        // no room left for another preset point
        if (pointBeans.size() == PTZ_PRESET_POINT_LIMIT) {
            return;
        }
        packetWriter.writeString(pointTitle, 24);
        packetWriter.writeString(pointImgUrl, 104);
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, packetWriter.data, packetWriter.position);
    }

    private void refreshPresetImages(BaseResponse baseResponse, String responseJson) {
        if (baseResponse != null) {
            if (baseResponse.errcode == 0) {
                JSONObject jsonObject = JSON.parseObject(responseJson);
                if (jsonObject.containsKey("urls")) {
                    JSONArray urls = jsonObject.getJSONArray("urls");
                    for (int i = 0; i < urls.size(); i++) {
                        JSONObject item = urls.getJSONObject(i);
                        String url = item.getString("url");
                        String path = item.getString("path");
                        LogHelper.logInfo(logTag, "解析到: " + url + "\t" + path);

                        String filename = Objects.requireNonNull(getExternalFilesDir("PTZBmp")).getAbsolutePath() + "/";
                        String[] split = path.split("/");
                        String cachePath = filename + split[split.length - 1].replaceAll("jpg", "ptz");

                        new Thread(() -> downloadPresetImage(url, cachePath, path)).start();
                    }
                }
            } else {
                LogHelper.logInfo(logTag, "重新获取预置位图片 请求异常" + baseResponse.errinfo);
            }
        }
    }

    private void onFunctionClick(int i) {
        LogHelper.logInfo(logTag, "function click: " + i);

        if (getPlayMode() != PlayMode.LIVE) {
            ToastUtil.showShort(getApplicationContext(), getString(2131954293));
            return;
        }

        switch (i) {
            case 1:
                toggleMic();
                return;
            case 2:
                if (this.flipMode == -1) {
                    ToastUtil.showLongResource(getApplication(), 2131953269);
                    fetchDeviceStatusAsync();
                } else {
                    if (flipMode == 1) {
                        sendVideoControl((byte) 0, (byte) 0);
                        pendingFlipMode = 0;
                    }
                    if (flipMode == 0) {
                        sendVideoControl((byte) 1, (byte) 1);
                        pendingFlipMode = 1;
                    }
                }
                return;
            case 3:
                showMenuDialog2();
                return;
            case 4:
                onSpeakClicked();
                return;
            case 5:
                onRecordClicked();
                return;
            case 6:
                toggleRecord();
                return;
            case 7:
                if (this.lightState == -1) {
                    ToastUtil.showLongResource(getApplication(), 2131953269);
                    requestNetInfoAsync();
                } else {
                    if (this.lightState == 1) {
                        sendWhiteLightMode(0);
                        lightTarget = 0;
                    }
                    if (this.lightState == 0) {
                        sendWhiteLightMode(1);
                        lightTarget = 1;
                    }
                }
                return;
            case 8:
                playerController2.toggleRBLight();
                return;
            case 9:
                playerController2.setIntelliAlarmMode(1);
                return;
            case 10:
                playerController2.setIntelliAlarmMode(0);
                return;
            case 11:
                playerController2.toggleHumanShape();
                return;
            case 12:
                onSettingEntryClick();
                return;
            case 13:
                playerController2.setIntelliAlarmMode(2);
                return;
            case 14:
                playerController2.toggleCarShape();
                return;
            case 15:
                playerController2.setIntelliAlarmMode(3);
                return;
            case 16:
                playerController2.togglePetShape();
                return;
            default:
                LogHelper.logInfo(logTag, "function without action: " + i);
        }
    }

    private void resumeLive() {
        if (cloudSubscribed || getPlayMode() == PlayMode.CLOUD) {
            return;
        }

        stopPlayback();
        backToLive();
        backButton9.setVisibility(View.GONE);
        stopRecordingIfNeeded();
    }

    /**
     * Returns ptzTouching, the flag that canHandleClick also checks.
     */
    static boolean getPtzTouching(IPCameraActivity activity) {
        return activity.ptzTouching;
    }

    private void toggleRecord() {
        playerController2.toggleAlarm();
    }

    private void showLiveView() {
        fullscreenContainer.setVisibility(View.GONE);
        playerController2.setFullScreen(false);
        bottomBar4.setVisibility(View.VISIBLE);
        liveContainer.setVisibility(View.VISIBLE);
        bottomLayout2.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        hideSystemUi();
        if (callController != null) {
            getSupportFragmentManager().beginTransaction().remove(callController).commit();
            callController = null;
        }
        if (videoContainer.getChildCount() == 0) {
            videoContainer.addView(livePlayer.getView());
        }
        stopPlayerAsync();
        setPtzMuteInternal(playerController2.getReadyFlag());
    }

    private void showResultToast(ToastEvent event) {
        if (event instanceof StrToast) {
            StrToast strToast = (StrToast) event;
            if (strToast.isLong()) {
                ToastUtil.showLong(getApplication(), strToast.getStr());
            } else {
                ToastUtil.showShortText(getApplication(), strToast.getStr());
            }
        } else if (event instanceof ResToast) {
            ResToast resToast = (ResToast) event;
            if (resToast.isLong()) {
                ToastUtil.showLongResource(getApplication(), resToast.getResId());
            } else {
                ToastUtil.showShortResource(getApplication(), resToast.getResId());
            }
        }
    }

    private void showSimInfo(MyNetInfo.Info4g info4g) {
        int operatorId = info4g.curSim == 0 ? info4g.operator1 : info4g.operator2;
        SettingTextHelper settingHelper = SettingTextHelper.INSTANCE;
        String simInfo = settingHelper.getModeName(operatorId, this);
        int signalType = settingHelper.getLevelBucket(info4g.signal4g);
        runOnUiThread(() -> showStatusOverlay(simInfo, signalType));
    }

    static int getReplaySpeed(IPCameraActivity activity) {
        return activity.replaySpeed;
    }

    private void toggleMic() {
        if (this.autoTrackingState == -1) {
            ToastUtil.showLongResource(getApplication(), 2131953269);
            preloadSettings();
        } else {
            if (this.autoTrackingState == 1) {
                this.micTarget = 0;
                sendSettingAsync(0);
            } else if (this.autoTrackingState == 0) {
                this.micTarget = 1;
                sendSettingAsync(1);
            }
        }
    }

    private void onIpcEvent(PlayUiEvent ipcEvent) {
        LogHelper.logDebug(logTag, "ipcEvent: " + ipcEvent);
        if (ipcEvent instanceof PlayUiEvent.GoCloudEvent) {
            openCloudWeb();
        } else if (ipcEvent instanceof PlayUiEvent.RecordVoiceEvent) {
            if (((PlayUiEvent.RecordVoiceEvent) ipcEvent).getOpen()) {
                runAudioToggle(false);
            } else {
                stopPlayerAsync();
            }
        } else if (ipcEvent instanceof PlayUiEvent.SpeakerSwitchEvent) {
            playerController2.setReadyFlag(((PlayUiEvent.SpeakerSwitchEvent) ipcEvent).getOpen());
            setPtzMuteInternal(playerController2.getReadyFlag());
        } else if (ipcEvent instanceof PlayUiEvent.ShotEvent) {
            takeSnapshot();
        } else if (ipcEvent instanceof PlayUiEvent.ExitEvent) {
            isExiting = true;
            releaseStreamResources();
            playbackController.stopCloudPlayback();
            LogHelper.logDebug(logTag, "finish: IPCEvent.Exit");
            finish();
        }
    }

    private void resetTimer() {
        stopPlayback();
    }

    protected void onPlayStateChanged(int status) {
    }

    public void openCloudWeb() {
        if (this.isLocalPlayback || this.audioBuffer == null) {
            ToastUtil.showShort(this, getString(2131952447));
            return;
        }

        byte[] integrationBits = CodecUtil.toBits(this.audioBuffer[5]);

        if (integrationBits[0] != 1) {
            ToastUtil.showShort(this, getString(2131953222));
            return;
        }

        String uri = UrlHelper.getPayPageUrl();
        Intent intent = WebCloudActivity.newIntent(this, uri, deviceInfo.strUUID, SessionState.getInstance().token);
        startActivity(intent);
    }

    protected boolean isPlaybackActive() {
        if (isLandscape) {
            return false;
        }

        return (playerController2.isHistoryPlayback()
                && channelIndex == 1)
                || (playerController2.isCloudPlayback() && playbackController.getDataStatusValue() == 1);
    }

    protected void addLayoutListener() {
        bottomBar3.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateBottomMargin());
    }

    protected void setControllerVisible(boolean shouldShow, int action) {
        LogHelper.logInfo(logTag, "showController " + shouldShow + ", " + action);

        if (shouldShow) {
            if (controllerLayout.getVisibility() != View.VISIBLE || findViewById(R.id.alarmContent).getVisibility() != View.VISIBLE) {
                controllerLayout.setVisibility(View.VISIBLE);
                showControlBars();
                showPlaybackControls();
                if (!isLocalPlayback) {
                    if (cloudSubscribed && getPlayMode() == PlayMode.LIVE) {
                        return;
                    }
                    scheduleMessage(CLOUD_PLAY_MESSAGE, reconnectDelayMs, CLOUD_VIEW_COVER_MESSAGE);
                }
            }
        } else {
            if (isLandscape) {
                hideCloudOverlays();
                if (action == dismissTrigger) {
                    hideTipView();
                }
            } else {
                controllerLayout.setVisibility(View.GONE);
            }
            dismissMenu();
            dismissPopups();
        }
    }

    protected void scheduleHide() {
        disposeRequest(eventSubscription);
        eventSubscription = Observable.timer(hideDelaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(elapsed -> onIdleCheck(elapsed))
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

    protected void initScreens() {
        eventFlowView = new EventFlowView(this, playerController2, SwipeListBinding.bind(findViewById(R.id.event_flow_portrait)),
                Orientation.PORTRAIT, true, null);
        eventFlowView2 = new EventFlowView(this, playerController2, SwipeListBinding.bind(findViewById(R.id.event_flow_landscape)),
                Orientation.LANDSCAPE, false, i -> onSpeedStateChanged((Integer) i));
    }

    protected void showPlaybackControls() {
        if ( (getPlayMode() == PlayMode.HISTORY && channelIndex == 1)
                || (getPlayMode() == PlayMode.CLOUD && playbackController.getDataStatusValue() == 1)) {
            eventFlowView2.setStateAnimated(ListVisibility.SHOW_UP, false);
            scheduleMessage(AD_MESSAGE, reconnectDelayMs);
        }
    }

    protected void adjustBottomBar(boolean isLandscape) {
        if (isLandscape) {
            bottomBarParams.gravity = Gravity.BOTTOM | Gravity.END;
            bottomBarParams.bottomMargin = DensityUtil.dpToPx(this, 44.0F);
        } else {
            bottomBarParams.gravity = Gravity.BOTTOM | Gravity.START;
            bottomBarParams.bottomMargin = DensityUtil.dpToPx(this, 10.0F);
        }
        bottomBar.setLayoutParams(bottomBarParams);
    }

    protected LiveVideoPlayer createVideoView() {
        return new LiveVideoPlayer(getApplicationContext(), true);
    }

    public void clearPtzPrefs() {
        SharedPreferences preferences = getSharedPreferences("PTZ_P", 0);
        preferences.edit().putInt("draggedLeft", 0).apply();
        preferences.edit().putInt("draggedRight", 0).apply();
        preferences.edit().putInt("draggedTop", 0).apply();
        preferences.edit().putInt("draggedBottom", 0).apply();
    }

    protected void maybeResume() {
        if (playerController2.isVoiceSupport()) {
            bindPtzListener();
        }
    }

    protected boolean canHandleClick() {
        // Clicks are refused while ptzTouching or audioStarting is set.
        if (ptzTouching) {
            LogHelper.logDebug(logTag, "ptzTouching refuse click event");
            return false;
        }
        if (audioStarting) {
            LogHelper.logDebug(logTag, "isOpenMac refuse click event");
            return false;
        }
        return true;
    }

    @Override
    protected boolean shouldWrapLocale() {
        return false;
    }

    protected void refreshPlayer() {
        restartPlayback();
    }

    @Override
    public void initData() {
        super.initData();
        livePlayer.onDeviceChanged(deviceUid);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (isOnline(cameraItem)) {
            channelIndex = -2;
            loadRecordDay(deviceUid, selectedYear, selectedMonth, selectedDay, forceReplayQuery);
            Calendar calendar = Calendar.getInstance();
            startRecordingCountdown(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1);
            startRecordingCountdown(selectedYear, selectedMonth, 1);
            startRefreshTimer();
            ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            isPaused = checkNetworkAvailable(manager);
        }
        playbackController.setStatusListener(value -> playerController2.onRecordCount((Integer) value == 1 ? 1 : 0));
        alarmHelper = new FileListAdapter(this, listeners);
        presetListView.setAdapter(alarmHelper);
        presetListView.setOnItemClickListener((parent, view, position, id) -> onPresetItemClick(parent, view, position, id));
        if (playbackController.getStartTime() > 0) {
            switchToCloud();
        }
        playbackController.requestCloudCalendar();
        if (DeviceTypes.isSpecialModel(deviceType) && !deviceUid.isEmpty()) {
            request4gInfo();

            if (!isLocalPlayback) {
                fetch4gInfo();
                scheduleHide();
            }
        }
        startVideoCallIfNeeded();
        getSupportFragmentManager().setFragmentResultListener("noise_hint_result", this, (key, result) -> onPermissionDialogResult(key, result));
    }

    public void enableControls() {
        if (!isLocalPlayback && !cloudSubscribed) {
            enableBasicControls();
        }

        cloudControlLayout.setClickable(true);
        cloudLabel.setClickable(true);
    }

    protected void toggleReplayPlayPause() {
        LogHelper.logDebug(logTag, "replayPlayPause getPlayType():" + getPlayMode() + ",replayPlayPause:" + downloading);

        if (isReplayMode()) {
            boolean wasDownloading = downloading;
            downloading = !wasDownloading;
            if (!wasDownloading) {
                setMuteState(true);
                if (getPlayMode() == PlayMode.HISTORY) {
                    startReplay();
                    livePlayer.startFlowTimer();
                } else if (getPlayMode() == PlayMode.CLOUD) {
                    resumePlayback();
                }
            } else {
                setMuteState(false);
                if (getPlayMode() == PlayMode.HISTORY) {
                    stopPlayback();
                    livePlayer.resetFlowTimer();
                } else if (getPlayMode() == PlayMode.CLOUD) {
                    pausePlayback();
                }
            }
        }

        if (isLandscape) {
            scheduleMessage(CLOUD_PLAY_MESSAGE, reconnectDelayMs, CLOUD_VIEW_COVER_MESSAGE);
        }
    }
    public static int defaultMsgArg;
    protected CloudVideoView cloudVideoView;
    private boolean isDemandStop;
    private FrameLayout snapshotFrame;
    private FrameLayout talkFrame;
    private TimeRulerBar landscapeTimeRuler;
    private FrameLayout cloudPlayerFrame;
    private Disposable replayDisposable;
    protected boolean isPortraitPanelShown;
    protected FrameLayout portraitPanel;
    private ImageView portraitIcon;
    LinearLayout ptzTab;
    private Group controlGroup;
    private Group ptzGroup;
    LinearLayout cruiseTab;
    LinearLayout playbackTab;
    LinearLayout settingTab;
    LinearLayout alarmTab;
    LinearLayout lightTab;
    LinearLayout shareTab;
    public boolean isDeviceOfflineJoin;
    private TextView netTimeCostText;
    private TextView devTimeCostText;
    private CameraDevice cameraItem;
    protected LiveVideoPlayer livePlayer;
    protected LinearLayout controlLayout;
    private AudioPlayer audioPlayer;
    private ImageView voiceListIcon;
    protected LinearLayout portraitBottomLayout;
    private ConstraintLayout topBarLayout;
    private FrameLayout recordFrame;
    private ImageView snapshotIcon;
    private ImageView muteIcon;
    private LinearLayout doorbellLayout;
    private TextView landscapeSpeedText;
    private ImageView zoomIcon;
    private TextView landscapeTitleText;
    private TextView liveCountText;
    private ActionMenuPopupWindow actionMenuWindow;
    protected boolean isFullScreen = false;
    protected boolean isVisitorMode = false;
    private boolean needsPresetRefresh = false;
    public int ptzMode = 0;
    private boolean isConnecting = true;
    private boolean useExtendedReplay = false;
    private int replayChannel = 0;
    private boolean isReplayStarted = false;

    @Override
    public void initParams() {
        super.initParams();
        this.playerController2 = getViewModel();

        isDeviceOfflineJoin = getIntent().getBooleanExtra("IS_DEVICE_OFFLINE", false);
        WindowUtil.setupWindow(getWindow());

        EventBus.getDefault().register(this);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo != null) {
            deviceUid = deviceInfo.getStrUUID();
            deviceType = deviceInfo.getDeviceType();
            cameraName = deviceInfo.getStrCameraName();
            // A device that is not P2P online starts in the connecting state, in which the touch
            // controls wait for the login (autoPlayEnabled, cleared by the function check).
            autoPlayEnabled = isConnecting = !deviceInfo.isP2POnline();
        } else {
            LogHelper.logError(logTag, "外部传入的DeviceInfo为空! ");
            deviceInfo = new DeviceInfo();
            deviceUid = "";
            deviceType = "0";
        }
        setDeviceId(deviceUid);
        setDeviceName(deviceType);

        cameraItem = CameraManager.getInstance().getCamera(deviceUid);
        if (cameraItem == null) {
            LogHelper.logError(logTag, deviceUid + "finish: 进入播放页异常, CameraItem为空 "
                    + CameraManager.getInstance().cameras.size());
            finish();
        }
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DATE);

        playerController2.setPlayCallbacks(this::seekPlayer, this::requestReplay);

        isDemandStop = getIntent().getBooleanExtra("demandStop", false);
        if (isDemandStop) {
            uiHandler.post(this::stopPlay);
        }

        if (cameraItem != null) {
            useExtendedReplay = cameraItem.isNewProtocol();
        }

        playerController2.startWatch(deviceUid);
        audioTalkHelper = new TalkHelper(deviceUid, touching -> ptzTouching = touching);

        livePlayer = createVideoView();
        audioPlayer = livePlayer.getFrameSplitter();

        LogHelper.logDebug(logTag, "dealLogicBeforeInitView mDeviceInfo: " + deviceInfo);
        LogHelper.logDebug(logTag, "dealLogicBeforeInitView isConnecting: " + isConnecting + ", isDeviceOfflineJoin" + isDeviceOfflineJoin);
    }
    protected void enableAllControls() {
        offlineText.setVisibility(View.GONE);
        leftTouchView.setEnabled(true);
        rightTouchView.setEnabled(true);
        updateControlLayoutVisibility();
        backButton.setClickable(true);
        recordFrame.setClickable(true);
        snapshotFrame.setClickable(true);
        talkFrame.setClickable(true);
        resolutionText.setClickable(true);
        speedText.setClickable(true);
        voiceListIcon.setClickable(true);
        playbackTab.setClickable(true);
        ptzTab.setClickable(true);
        presetLayout.setClickable(true);
        alarmTab.setClickable(true);
        lightTab.setClickable(true);
        cruiseTab.setClickable(true);
        bottomLayout.setClickable(true);
        settingTab.setClickable(true);
        shareTab.setClickable(true);
        portraitIcon.setClickable(true);
        muteIcon.setClickable(true);
        liveCountText.setClickable(true);
        snapshotIcon.setClickable(true);
        zoomIcon.setClickable(true);
    }
    protected void onVoiceAction() {
        if (isReplayPending()) {
            return;
        }
        if (playerController2.isVoiceSupport()) {
            if (isFullScreen) {
                scheduleMessage(802, reconnectDelayMs, 801);
            }
            checkVoicePermission();
        }
    }

    protected void updateControlLayoutVisibility() {
        if (getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY) {
            Pair pair = (Pair) playerController2.getVideoCallLiveData().getValue();
            boolean first = (Boolean) pair.getFirst();
            if (first) {
                controlLayout.setVisibility(View.GONE);
            } else {
                controlLayout.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            }
        }
    }
    protected void removeFunction(FunctionBean functionBean) {
        functionBeans.remove(functionBean);
        // sort
        Collections.sort(functionBeans, new Comparator<FunctionBean>() {
            @Override
            public int compare(final FunctionBean object1, final FunctionBean object2) {
                return object1.functionId - object2.functionId;
            }
        });

        functionAdapter.update(functionBeans);
    }
    protected void checkVoicePermission() {
        PermissionHelper.requestRecordAudio(this, granted -> { if ((Boolean) granted) checkRecordPermission(); });
    }
    @Override
    protected void startCollectors() {
        super.startCollectors();

        playerController2.getEventLiveData().observe(this, this::showResultToast);
        playerController2.getUiEventsLiveData().observe(this, this::onIpcEvent);

        if (DeviceTypes.isTypeF(deviceType)) {
            playerController2.getVideoCallLiveData().observe(this, this::onTalkPairChanged);
        }

        playerController2.getVoiceStateLiveData().observe(this, this::updateSoundIcons);

    }
    @Override
    protected void onPlayTypeChanged(PlayMode playMode) {
        super.onPlayTypeChanged(playMode);
        updateControlLayoutVisibility();
    }
    @Override
    public void updateBattery(boolean incharge, int battery, int status) {
        int battery2 = (incharge ? 101 : battery);
        TestEvent ev = new TestEvent("event.battery_changed", deviceUid, battery2);
        EventBus.getDefault().post(ev);
        runOnUiThread(() -> {
            updateBattery(battery, incharge, status);
        });
    }
    protected boolean isReplayPending() {
        return isReplayMode() && !isReplayStarted;
    }
    @Override
    public void updateLiveNum(LiveNumBean liveNumBean2) {
        runOnUiThread(() -> {
            updateViewerCount(liveNumBean2);
        });
    }
    protected void disableAllControls() {
        offlineText.setVisibility(View.VISIBLE);
        updateControlLayoutVisibility();
        leftTouchView.setEnabled(false);
        rightTouchView.setEnabled(false);
        if (!isVisitorMode) {
            backButton.setClickable(false);
        }
        recordFrame.setClickable(false);
        recordFrame.setClickable(false);
        snapshotFrame.setClickable(false);
        talkFrame.setClickable(false);
        resolutionText.setClickable(false);
        speedText.setClickable(false);
        voiceListIcon.setClickable(false);
        playbackTab.setClickable(false);
        ptzTab.setClickable(false);
        presetLayout.setClickable(false);
        lightTab.setClickable(false);
        cruiseTab.setClickable(false);
        bottomLayout.setClickable(false);
        settingTab.setClickable(false);
        shareTab.setClickable(false);
        portraitIcon.setClickable(false);
        snapshotIcon.setClickable(false);
        muteIcon.setClickable(false);
        liveCountText.setClickable(false);
        zoomIcon.setClickable(false);
        portraitPanel.setVisibility(View.GONE);
        isPortraitPanelShown = false;
    }
    protected boolean isReplayMode() {
        return getPlayMode() == PlayMode.HISTORY || getPlayMode() == PlayMode.CLOUD;
    }

    protected void enablePlaybackOnlyControls() {
        offlineText.setVisibility(View.GONE);
        updateControlLayoutVisibility();
        backButton.setClickable(false);
        recordFrame.setClickable(false);
        snapshotFrame.setClickable(false);
        talkFrame.setClickable(false);
        resolutionText.setClickable(false);
        speedText.setClickable(false);
        voiceListIcon.setClickable(false);
        ptzTab.setClickable(false);
        presetLayout.setClickable(false);
        cruiseTab.setClickable(false);
        bottomLayout.setClickable(!playerController2.isPausedOrDormant());
        playbackTab.setClickable(true);
        settingTab.setClickable(false);
        alarmTab.setClickable(false);
        lightTab.setClickable(false);
        shareTab.setClickable(false);
        portraitIcon.setClickable(false);
        snapshotIcon.setClickable(false);
        muteIcon.setClickable(false);
        liveCountText.setClickable(false);
        zoomIcon.setClickable(false);
    }

    public void onReplayResume() {
        playerController2.resetPlayerState();
        if (!isReplayStarted) {
            startReplay();
        }
    }
    protected void enableBasicControls() {
        offlineText.setVisibility(View.GONE);
        updateControlLayoutVisibility();
        backButton.setClickable(true);
        recordFrame.setClickable(true);
        snapshotFrame.setClickable(true);
        talkFrame.setClickable(true);
        resolutionText.setClickable(true);
        speedText.setClickable(true);
        voiceListIcon.setClickable(true);
        playbackTab.setClickable(true);
        ptzTab.setClickable(true);
        presetLayout.setClickable(false);
        alarmTab.setClickable(true);
        lightTab.setClickable(true);
        cruiseTab.setClickable(false);
        bottomLayout.setClickable(true);
        settingTab.setClickable(true);
        shareTab.setClickable(true);
        portraitIcon.setClickable(true);
        muteIcon.setClickable(false);
        liveCountText.setClickable(true);
        snapshotIcon.setClickable(true);
        zoomIcon.setClickable(false);
    }
    @Override
    public void initViews() {
        super.initViews();
        statusText = findViewById(R.id.status_text);

        voiceListIcon = (ImageView) findViewById(R.id.iv_voice_list);
        initPtzViews();
        initPlayerViews();
        initPlaybackPicker();

        videoContainer = findViewById(R.id.video_container);
        if (videoContainer.getChildCount() == 0) {
            if (isDeviceOfflineJoin) {
                videoContainer.addView(livePlayer.getView());
                maybeResume();
            }
        }

        bottomBar = findViewById(R.id.deviceid3);
        bottomBarParams = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();

        recordTimer = (Chronometer) findViewById(R.id.iv_record_number_off);
        recordTimer.setOnChronometerTickListener(this);
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        recordStartTime = System.currentTimeMillis();

        latticeView = findViewById(R.id.kyeLog);
        int showBottomInfo = DebugSettings.INSTANCE.getStreamCacheMode();
        switch (showBottomInfo) {
            case 1:
                latticeView.setVisibility(View.VISIBLE);
                if (DeviceTypes.isTypeF(deviceType)) {
                    latticeView.setGrid(8, 8, Color.RED);
                } else {
                    latticeView.setGrid(4, 8, Color.RED);
                }
                break;
            case 2:
                latticeView.setVisibility(View.VISIBLE);
                if (DeviceTypes.isTypeF(deviceType)) {
                    latticeView.setGrid(18, 16, Color.RED);
                } else {
                    latticeView.setGrid(9, 16, Color.RED);
                }
                break;
            default:
                latticeView.setVisibility(View.GONE);
                break;
        }
        View connInfoLayout = findViewById(R.id.iv_send_heart_packet);
        netTimeCostText = findViewById(R.id.tv_net_time_cost);
        devTimeCostText = findViewById(R.id.tv_dev_time_cost);
        boolean showDebugInfo = DebugSettings.INSTANCE.getDebugNetInfoFlow().getValue();
        if (showDebugInfo) {
            connInfoLayout.setVisibility(View.VISIBLE);
            if (deviceInfo.getRelayState() == null) {
                showPunchState(deviceInfo.getP2PConnState());
            } else {
                showConnectStates(deviceInfo.getPunchState(), deviceInfo.getRelayState());
            }
        }

        initTimeIconViews();
        bindViews();
        bindIndicators();
        initNetworkViews();
        initPlayer();
        doorbellLayout = (LinearLayout) findViewById(R.id.doorbell_layout);
        initLinkViews();
        addLayoutListener();
        initPortraitWindow();
        if (playerController2.isPausedOrDormant()) {
            enablePlaybackOnlyControls();
        }
    }

    public void attachPlayerView() {
        playerController2.resetPlayerState();
        if (playerController2.isSupportPtz()) {
            livePlayer.start(false, deviceType, true);
            maybeResume();
        } else {
            livePlayer.start(false, deviceType, false);
            livePlayer.setOnSingleTouchListener(singleTouchListener);
        }
        if (getPlayMode() == PlayMode.HISTORY) {
            startReplay();
        }

        if (videoContainer.getChildCount() == 0 && cloudPlayerFrame.getVisibility() != View.VISIBLE) {
            videoContainer.addView(livePlayer.getView());
        }
    }
    /**
     * Binds the player, PTZ, playback and landscape views that the screen's other parts read.
     */
    private void initPtzViews() {
        speedText = findViewById(R.id.speed_text);
        recordIcon = findViewById(R.id.record_icon);
        dateLabel = findViewById(R.id.date_label);
        captureView = findViewById(R.id.capture_view);
        presetLayout = findViewById(R.id.preset_layout);
        playerLayout = findViewById(R.id.player_layout);
        liveIndicator = findViewById(R.id.live_indicator);
        liveTitle = findViewById(R.id.live_title);
        soundIcon = findViewById(R.id.sound_icon);
        playIcon = findViewById(R.id.play_icon);
        progressTimeText = findViewById(R.id.progress_time_text);
        speedLabelLandscape = findViewById(R.id.speed_label_landscape);
        titleText = findViewById(R.id.title_text);
        landscapeBar = findViewById(R.id.landscape_bar);
        portraitBar = findViewById(R.id.portrait_bar);
        headerLayout = findViewById(R.id.header_layout);
        loadingView = findViewById(R.id.loading_view);
        loadingViewLandscape = findViewById(R.id.loading_view_landscape);
        backButton9 = findViewById(R.id.back_button_9);
        infoButton = findViewById(R.id.info_button);
        p2pStateText = findViewById(R.id.p_2p_state_text);
        cloudIcon2 = findViewById(R.id.cloud_icon_2);
        offlineText = findViewById(R.id.offline_text);
        audioIcon = findViewById(R.id.audio_icon);
        bitrateText = findViewById(R.id.bitrate_text);
        lockIcon = findViewById(R.id.lock_icon);
        snapshotFrame = findViewById(R.id.snapshot_frame);
        talkFrame = findViewById(R.id.talk_frame);
        landscapeTimeRuler = findViewById(R.id.landscape_time_ruler);
        cloudPlayerFrame = findViewById(R.id.cloud_player_frame);
        portraitPanel = findViewById(R.id.portrait_panel);
        portraitIcon = findViewById(R.id.portrait_icon);
        ptzTab = findViewById(R.id.ptz_tab);
        cruiseTab = findViewById(R.id.cruise_tab);
        playbackTab = findViewById(R.id.playback_tab);
        settingTab = findViewById(R.id.setting_tab);
        alarmTab = findViewById(R.id.alarm_tab);
        lightTab = findViewById(R.id.light_tab);
        shareTab = findViewById(R.id.share_tab);
        controlLayout = findViewById(R.id.control_layout);
        portraitBottomLayout = findViewById(R.id.portrait_bottom_layout);
        topBarLayout = findViewById(R.id.top_bar_layout);
        recordFrame = findViewById(R.id.record_frame);
        snapshotIcon = findViewById(R.id.snapshot_icon);
        muteIcon = findViewById(R.id.mute_icon);
        landscapeSpeedText = findViewById(R.id.landscape_speed_text);
        zoomIcon = findViewById(R.id.zoom_icon);
        landscapeTitleText = findViewById(R.id.landscape_title_text);
        liveCountText = findViewById(R.id.live_count_text);
        endTimeView = findViewById(R.id.end_time_view);
        hdFrame = findViewById(R.id.hd_frame);
        recordButton2 = findViewById(R.id.record_button_2);
        downButton = findViewById(R.id.down_button);
        leftControlLayout = findViewById(R.id.left_control_layout);
        rightControlLayout = findViewById(R.id.right_control_layout);
        initScreens();
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingViewLandscape.setVisibility(View.GONE);
    }

    protected void showDirectionControls() {
        ptzGroup.setVisibility(View.GONE);
        controlGroup.setVisibility(View.VISIBLE);
    }

    public void switchToCloud() {
        hideLoadingView();
        if (getPlayMode() != PlayMode.CLOUD) {
            if (audioStarting) {
                stopPlayerIfActive();
            }
            stopPlay();
            playerController2.setPlayTime(0);
            if (getPlayMode() == PlayMode.HISTORY) {
                ReplayCommands.stopStream(deviceUid);
                ReplayCommands.closeSession(deviceUid);
            }
            playerController2.changePlayType(PlayMode.CLOUD, playbackController.getDataStatusValue());
            retryPlay(PlayMode.CLOUD);
        }
        if (isDeviceOfflineJoin || isVisitorMode) {
            enablePlaybackOnlyControls();
        }
    }

    protected void showPresetControls() {
        if (ptzPointAdapter.selectedPosition > -1) {
            ToastUtil.obtainToast(this, "请先退出编辑", Toast.LENGTH_SHORT).show();
            return;
        }
        ptzGroup.setVisibility(View.VISIBLE);
        controlGroup.setVisibility(View.GONE);
        ptzPointAdapter.setSelectedPosition(-1);
        bottomBar2.setVisibility(View.INVISIBLE);
    }
    public void sendPlayEvent(String mDeviceUID, int value1, int value2, int value3) {
        PacketWriter packetWriter = new PacketWriter(16);
        packetWriter.writeShort((short) 0);
        packetWriter.writeShort((short) value1);
        packetWriter.writeShort((short) value2);
        packetWriter.writeShort((short) value3);
        // command 2096 carries the four shorts written above
        CameraManager.getInstance().sendControlData(mDeviceUID, 2096, 100, packetWriter.data, packetWriter.position);
    }
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            switch (requestCode) {
                case 0:
                    builder.setRationale((String) getText(R.string.permission_msg_mic));
                    break;
                case 1:
                    builder.setRationale((String) getText(R.string.permission_msg_camera));
                    break;
                case 2:
                    builder.setRationale((String) getText(R.string.permission_msg_mic_and_camera));
                    break;
                case 3:
                    builder.setRationale((String) getText(R.string.permission_msg_external));
                    break;
            }
            builder.setNegativeButton((String) getText(R.string.jjlink_cancel))
                    .build()
                    .show();
        }
    }
    protected void onScaleChanged(int scale) {

    }
    protected VideoPlayer getVideoPlayer() {
        if (videoPlayer == null) {
            PlayerView playerView = findViewById(R.id.video_player_view);
            videoPlayer = new JJCloudPlayer(livePlayer.getView(), new JjPlayer(deviceType, playerView, JjPlayer.RendererFactory.isSdkUpTo30(), new CustomRenderersFactory(playerView.getContext(), livePlayer, JjPlayer.RendererFactory.isSdkUpTo30())));
        }
        return videoPlayer;
    }
    /** The cloud view has started a clip: the player area shows it playing. */
    public void onCloudPlayStarted() {
        hideLoadingView();
        playerController2.onPlaying();
    }

    /** The cloud view shows its pending layout rather than the upgrade one while the cloud plan is not open. */
    public boolean isCloudPending() {
        return !deviceInfo.isCloudOpen();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    protected void scheduleMessageWithArg(int what, int protocol, long delay, int... whats) {
        uiHandler.removeMessages(what);
        for (int w : whats) {
            uiHandler.removeMessages(w);
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(what, protocol), delay);
    }
    protected void onPtzScroll(int type) {
        if (audioStarting || ptzMode != 1) {
            return;
        }
        LogHelper.logInfo(logTag, "云台滚动 方向:" + type);
        if (type == 3 || type == 4) {
            DeviceCommands.setModeCommand(deviceUid, type);
        } else if (type == 1 || type == 2) {
            DeviceCommands.setSubMode(deviceUid, type);
        }

        if (DeviceTypes.isSpecialModel(deviceType)) {
            scheduleHide();
        }
    }
    protected void scheduleMessage(int what, long delay, int... whats) {
        scheduleMessageWithArg(what, defaultMsgArg, delay, whats);
    }
    protected void sendMessageNow(int what, int... etc) {
        scheduleMessage(what, -1, etc);
    }
    protected void onTestEvent(TestEvent tEvent) {
    }
    public boolean isToggleOn() {
        return Boolean.TRUE.equals(playerController2.getVoiceStateLiveData().getValue());
    }
    public void setSelectedDate(int year, int month, int date) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = date;
        playerController2.selectDate(selectedYear, selectedMonth, selectedDay);
    }
    protected void applyFullScreenHeight() {
        new ConstraintProperties(playerLayout)
                .constrainHeight(-1)
                .apply();
    }
    public PlayMode getPlayMode() {
        return playerController2.getPlayTypeFlow().getValue();
    }

    protected void applyPortraitHeight() {
        int height = getScreenWidth() * 9 / 16;
        new ConstraintProperties(playerLayout)
                .constrainHeight(height)
                .apply();
    }
    public void startPlay() {
        if (getPlayMode() != PlayMode.LIVE) {

            LogHelper.logInfo(logTag, "是回放");
            long value2 = mainTimeRuler.getCursorValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(value2));
            disposeRequest(replayDisposable);
            replayDisposable = ReplayCommands.startTimedReplay(deviceUid, useExtendedReplay, replayChannel, selectedYear, selectedMonth, selectedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

            if (cameraItem != null) {
                cameraItem.setPlaybackSpeed(replayChannel);
            }
        } else {
            if (deviceType.equals("4")) {
                LogHelper.logInfo(logTag, "是中继器");
                ReplayCommands.prepareLiveChannel(deviceUid, playerController2.getChannelIndex(), livePlayer);
                return;
            }

            LogHelper.logInfo(logTag, "是摄像头");

            ReplayCommands.prepareReplayWithListenerDefault(deviceUid, livePlayer, () -> checkLoginAndConnect());
            if (!isDeviceOfflineJoin && !isVisitorMode) {
                updateControlLayoutVisibility();
            }
            presetListView.post(() -> hideCoverIfReady());
        }
    }
    public boolean isRecording() {
        return isRecording;
    }
    public void stopPlay() {
        if (deviceType.equals("4")) {
            ReplayCommands.stopChannel(deviceUid, playerController2.getChannelIndex());
        } else {
            ReplayCommands.stopPlaying(deviceUid);
        }
    }
    @Override
    public void onLandscape() {
        if (getPlayMode() == PlayMode.LIVE && !isDeviceOfflineJoin) {
            liveCountText.setVisibility(View.VISIBLE);
            landscapeTitleText.setVisibility(View.VISIBLE);
            landscapeTitleText.setVisibility(View.VISIBLE);
            snapshotIcon.setVisibility(View.VISIBLE);
            if (playerController2.isSupportPtz()) {
                setPortraitIconVisibility(View.VISIBLE);
            }
            ivRecordL.setVisibility(View.VISIBLE);
        } else {
            liveCountText.setVisibility(View.GONE);
            landscapeSpeedText.setVisibility(View.GONE);
            landscapeTitleText.setVisibility(View.GONE);
            setPortraitIconVisibility(View.GONE);
            ivRecordL.setVisibility(View.GONE);
        }
        if (needsPresetRefresh) {
            initPtzPoints();
        }

        //强制横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);/// landscape 横屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        applyFullScreenHeight();
        if (getPlayMode() == PlayMode.HISTORY) {
            landscapeTimeRuler.setVisibility(View.VISIBLE);
            if (playerController2.isVoiceSupport()) {
                voiceListIcon.setVisibility(View.VISIBLE);
            }
            playbackController.setFullRulerVisibility(View.GONE);
        } else if (getPlayMode() == PlayMode.CLOUD) {
            landscapeTimeRuler.setVisibility(View.GONE);
            if (playerController2.isVoiceSupport()) {
                voiceListIcon.setVisibility(View.VISIBLE);
            }
            playbackController.setFullRulerVisibility(playbackController.getDataStatusValue() != 1 ? View.GONE : View.VISIBLE);
        } else {
            landscapeTimeRuler.setVisibility(View.GONE);
            voiceListIcon.setVisibility(View.GONE);
            playbackController.setFullRulerVisibility(View.GONE);
        }
        isFullScreen = true;
        hideSystemUi();

        if (topBarLayout != null) {
            topBarLayout.setVisibility(View.GONE);
        }
        portraitBottomLayout.setVisibility(View.GONE);
        sendMessageNow(801, 802);
        playerController2.setFullScreen(true);
        hideLoadingView();

        if (getHasLiveNum()) {
            ReplayCommands.queryOnlineNums(deviceUid);
        }

        if (portraitIcon.getVisibility() == View.VISIBLE) {
            if (isPortraitPanelShown) {
                portraitPanel.setVisibility(View.VISIBLE);
            } else {
                portraitPanel.setVisibility(View.GONE);
            }
        }

        if (isRecording) {
            adjustBottomBar(true);
        }
    }
    protected CalendarPanelBinding getCalendarBinding() {
        return CalendarPanelBinding.bind(findViewById(R.id.calendarLayout));
    }
    protected void setPortraitIconVisibility(int visible) {
        portraitIcon.setVisibility(visible);
    }
    private TextView endTimeView;
    private CheckDialog audioSession;
    OptionsDialog mediaHelper;
    private TextView deviceTimeText;
    private EditDialog autoHideTimer;
    private LinearLayout bottomBar5;
    protected boolean hasStarted = false;

    @Override
    public void onPortrait() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        applyPortraitHeight();

        controlPanel.setVisibility(View.GONE);

        stopPlaybackTimers();

        updateMicBackground();

        isLandscape = false;

        hideSystemUi();
        sendMessageNow(802, 801);
        bottomLayout2.setVisibility(View.VISIBLE);
        playerController2.setFullScreen(false);
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }

        if (isLocalPlayback || getPlayMode() == PlayMode.CLOUD) {
            updateControlBarVisibility();
        } else {
            refreshOrientationLayout();
        }

        if (isCharging(CameraManager.getInstance().getCamera(deviceUid))) {
            requestResolution(deviceUid, liveLabel2);
        }

        if (isRecording) {
            adjustBottomBar(false);
        }
    }

    @Override
    public void reconnect() {
        if (isLandscape) {
            View playerContainer = findViewById(2131364010);
            if (playerContainer.getVisibility() == View.VISIBLE) {
                scheduleMessageWithArg(802, dismissTrigger, -1L, 801);
                return;
            }
            scheduleMessageWithArg(801, dismissTrigger, -1L, 802);
        }
    }

    public boolean isSoundOn() {
        return isSoundOn;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 257) {
            String name = data.getStringExtra("modifiedName");
            if (!TextUtils.isEmpty(name)) {
                playerController2.updateCameraName(name);
                deviceInfo.strCameraName = name;
            }
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long now = System.currentTimeMillis();
        lastTapTime = now - this.recordStartTime;
        LogHelper.logInfo(logTag, "录制时长: " + lastTapTime);
        chronometer.setText(timeFormat.format(new Date(now - recordStartTime)));
    }

    @Override
    public void onClickEvent(View v) {
        if (!canHandleClick()) {
            return;
        }

        int id = v.getId();
        final long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - this.lastClickTime) < 1600L && id == this.lastClickId) {
            return;
        }
        this.lastClickTime = currentTimeMillis;
        this.lastClickId = id;

        if (DeviceTypes.isSpecialModel(this.deviceType)) {
            this.scheduleHide();
        }

        if (id == R.id.iv_back) {
            if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954305));
                return;
            }
            isExiting = true;
            this.releaseStreamResources();
            this.playbackController.stopCloudPlayback();
            LogHelper.logDebug(this.logTag, "finish: head_left");
            this.finish();
            return;
        }
        if (id == R.id.iv_right) {
            if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954308));
                return;
            }
            this.openSettings();
            return;
        }
        if (id == R.id.iv_share) {
            if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954309));
                return;
            }
            this.shareDevice();
            return;
        }
        if (id == R.id.tv_connect_retry) {
            restartPlayback();
            return;
        }
        if (id == 2131364694) {
            if (mediaHelper == null) {
                mediaHelper = new OptionsDialog(this, DeviceTypes.isSpecialModel(deviceType),
                        result -> restartPlayback());
            }
            mediaHelper.show();
            return;
        }
        if (id != 2131363433 && id != 2131363209) {
            if (id == 2131363197) {
                checkRecordPermission();
                return;
            }
            if (id == 2131363432 || id == 2131363089) {
                takeSnapshot();
                return;
            }
            if (id == 2131363428 || id == 2131363091) {
                this.pauseListenOrientation(2100L);
                if (isLandscape) {
                    onPortrait();
                    return;
                }
                onLandscape();
                return;
            }
            if (id == 2131363435 || id == 2131363179) {
                this.onCloudGuideNeeded(true);
                return;
            }
            if (id == 2131363081 || id == 2131363177) {
                this.pauseListenOrientation(2100L);
                this.onPortrait();
                return;
            }
            if (id == 2131363426) {
                if (isRecording) {
                    ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954306));
                    return;
                }
                openCloudWeb();
                return;
            }
            if (id == 2131362818) {
                if (isRecording) {
                    ToastUtil.showShortText(this.getApplicationContext(), this.getString(2131954307));
                    return;
                }
                showPortraitWindow();
                return;
            }
            if (id == 2131362796) {
                if (getPlayMode() == PlayMode.HISTORY && connectState == 1) {
                    showSpeedMenuPortrait();
                    return;
                }
            } else if (id == 2131362797) {
                if (getPlayMode() == PlayMode.CLOUD && getVideoPlayer().getPlayState() == 1) {
                    showMenuAboveBattery();
                    return;
                }
            } else if (id == 2131364512) {
                if (getPlayMode() == PlayMode.HISTORY && connectState == 1) {
                    showSpeedMenuLandscape();
                    return;
                }
            } else if (id == 2131364511) {
                if (getPlayMode() == PlayMode.CLOUD && getVideoPlayer().getPlayState() == 1) {
                    showMenuAboveTime();
                    return;
                }
            } else {
                if (id == 2131363020 || id == 2131362793) {
                    this.tryDownloadCloud();
                    return;
                }
                if (id == 2131364793) {
                    if (isRecording) {
                        ToastUtil.showShortText(this.getApplicationContext(), this.getString(2131954307));
                        return;
                    }
                } else {
                    if (id == 2131364824) {
                        if (isRecording) {
                            ToastUtil.showShortText(this.getApplicationContext(), this.getString(2131954307));
                            return;
                        }
                        showPortraitWindow();
                        return;
                    }
                    if (id == R.id.replay_list_cloud_btn) {
                        uiHandler.removeMessages(819);
                        if (getPlayMode() == PlayMode.HISTORY) {
                            ReplayCommands.stopStream(deviceUid);
                            ReplayCommands.closeSession(deviceUid);
                            setMuteState(false);
                        }

                        playerController2.switchToCloudPlay(playbackController.getDataStatusValue());
                        return;
                    }
                    if (id == R.id.replay_list_sdcard_btn) {
                        if (getPlayMode() == PlayMode.CLOUD) {
                            playbackController.stopCloudPlayback();
                            setMuteState(false);
                        }
                        playerController2.switchToHistoryPlay();
                        playbackController.resetCloudPlayback();
                        return;
                    }
                    if (id != R.id.replay_select_date && id != R.id.replay_cloud_select_date) {
                        if (id != R.id.fl_replay_sdcard_file && id != R.id.fl_replay_cloud_file) {
                            if (id == 2131363431) {
                                if (playerController2.getStreamModeFlag().getValue() == StreamMode.PTZ_MODE_TF) {
                                    if (playerController2.isSuspended()) {
                                        restartPlayback();
                                    }
                                    backToLive();
                                    playerController2.switchToLive();
                                    return;
                                }
                                playerController2.switchToPlayback();
                                return;
                            }
                            if (id == 2131363430) {
                                playerController2.switchToLive();
                                return;
                            }
                            if (id == 2131363429) {
                                playerController2.switchToLocal();
                                return;
                            }
                            if (id == 2131363168) {
                                if (coverVisible) {
                                    controlPanel.setVisibility(View.GONE);
                                } else {
                                    controlPanel.setVisibility(View.VISIBLE);
                                    scheduleMessage(832, reconnectDelayMs);
                                }

                                coverVisible = !coverVisible;
                                return;
                            }
                            if (id == 2131364802) {
                                showPresetControls();
                                return;
                            }
                            if (id == 2131362388) {
                                sendPlaybackQuery();
                                eventPanel.setVisibility(View.VISIBLE);
                                hiddenLayout.setVisibility(View.GONE);
                                uiHandler.sendEmptyMessageDelayed(824, 7000L);
                                return;
                            }
                            if (id == 2131362368) {
                                playerController2.enterCall(false);
                                return;
                            }
                            if (id == 2131362369) {
                                playerController2.exitCall();
                                return;
                            }
                            if (id == 2131363172) {
                                showDirectionControls();
                                return;
                            }
                            if (id == 2131364807) {
                                this.showLoadingDialog(45);
                                returnToPtzHome();
                                return;
                            }
                            if (id == 2131364805) {
                                if (ptzPointAdapter.selectedPosition >= 0) {
                                    if (autoHideTimer == null) {
                                        autoHideTimer = new EditDialog(this);
                                        autoHideTimer.confirmText = getString(2131952359);
                                        autoHideTimer.cancelText = getString(2131952254);
                                        autoHideTimer.setListener(new EditDialog.EditListener() {
                                            @Override
                                            public void onConfirm(String editString) {
                                                if (StringUtil.isEmpty(editString)) {
                                                    ToastUtil.obtainToast(IPCameraActivity.this, getString(2131953399), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                ((PTZPointBean) getPtzPoints(IPCameraActivity.this)
                                                        .get(getPtzPointAdapter(IPCameraActivity.this).selectedPosition)).pointTitle = editString;
                                                notifyPtzPointsChanged(IPCameraActivity.this);
                                                callSyncPresetPoints(IPCameraActivity.this);
                                                autoHideTimer.dismiss();
                                                getPtzPointAdapter(IPCameraActivity.this).setSelectedPosition(-1);
                                                getCloudLayout(IPCameraActivity.this).setVisibility(View.INVISIBLE);
                                            }

                                            @Override
                                            public void onCancel() {
                                                autoHideTimer.dismiss();
                                            }
                                        });
                                    }
                                    autoHideTimer.show();
                                    String pointTitle = ((PTZPointBean) ptzPoints.get(ptzPointAdapter.selectedPosition)).pointTitle;
                                    autoHideTimer.setInputText(pointTitle);
                                    return;
                                }
                            } else if (id == 2131364804) {
                                if (ptzPointAdapter.selectedPosition >= 0) {
                                    if (alertDialog == null) {
                                        alertDialog = new BaseDialog(this);
                                        alertDialog.title = getString(2131953397);
                                        alertDialog.confirmText = getString(2131952359);
                                        alertDialog.cancelText = getString(2131952254);
                                        alertDialog.setListener(new BaseDialog.BaseListener() {
                                            @Override
                                            public void onConfirm() {
                                                getPtzPoints(IPCameraActivity.this).remove(getPtzPointAdapter(IPCameraActivity.this).selectedPosition);
                                                if (getPtzPoints(IPCameraActivity.this).size() == 5) {
                                                    PTZPointBean lastPoint = (PTZPointBean) getPtzPoints(IPCameraActivity.this).get(4);
                                                    if (lastPoint.viewMode != 0) {
                                                        PTZPointBean addTile = new PTZPointBean();
                                                        addTile.viewMode = 0;
                                                        getPtzPoints(IPCameraActivity.this).add(addTile);
                                                    }
                                                }
                                                notifyPtzPointsChanged(IPCameraActivity.this);
                                                callSyncPresetPoints(IPCameraActivity.this);
                                                alertDialog.dismiss();
                                                getPtzPointAdapter(IPCameraActivity.this).setSelectedPosition(-1);
                                                getCloudLayout(IPCameraActivity.this).setVisibility(View.INVISIBLE);
                                            }

                                            @Override
                                            public void onCancel() {
                                                alertDialog.dismiss();
                                            }
                                        });
                                    }
                                    alertDialog.show();
                                    return;
                                }
                            } else {
                                if (id == 2131364803) {
                                    this.ptzPointAdapter.setSelectedPosition(-1);
                                    this.bottomBar2.setVisibility(View.INVISIBLE);
                                    return;
                                }
                                if (id == R.id.tv_cloud_status) {
                                    this.openWebCloud(this.deviceUid);
                                    return;
                                }
                                if (id == R.id.replay_4g_icon) {
                                    this.onResumePlayback();
                                    return;
                                }
                                if (id == 2131363184) {
                                    this.channelIndex = -2;
                                    this.listeners.clear();
                                    this.loadRecordDay(this.deviceUid, this.selectedYear, this.selectedMonth, this.selectedDay, this.forceReplayQuery);
                                    return;
                                }
                                if (id == 2131363044) {
                                    playerController2.resetPlayerState();
                                    this.toggleReplayPlayPause();
                                    return;
                                }
                                if (id == R.id.iv_replay_play) {
                                    refreshPlayer();
                                    return;
                                }
                            }
                        } else {
                            if (!NetworkUtils.isNetworkConnected(this)) {
                                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954278));
                                return;
                            }
                            if (this.audioStarting) {
                                ToastUtil.showShortText(this.getApplicationContext(), this.getResources().getString(2131952290));
                                return;
                            }
                            if (this.isRecording) {
                                ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954302));
                                return;
                            }
                            if (this.progressText.getVisibility() == View.VISIBLE) {
                                LogHelper.logInfo(this.logTag, "进度条正在滚动 不处理");
                                return;
                            }
                            if (playerController2.isHistoryPlayback()) {
                                if (isMicOn) {
                                    isMicOn = false;
                                    getIv_select_file().setImageResource(2131231689);
                                } else {
                                    isMicOn = true;
                                    getIv_select_file().setImageResource(2131231690);
                                }
                                presetListView.setVisibility(isMicOn ? View.VISIBLE : View.GONE);
                                if (this.getPlayMode() != PlayMode.LIVE) {
                                    this.presetListView.post(() -> this.applySelectedIndex());
                                }
                            }
                            if (playerController2.isCloudPlayback()) {
                                if (isSoundOn) {
                                    isSoundOn = false;
                                    getIv_select_cloud_file().setImageResource(2131231689);
                                } else {
                                    isSoundOn = true;
                                    getIv_select_cloud_file().setImageResource(2131231690);
                                }
                                playbackController.setFullRulerVisibility(isSoundOn ? View.GONE : View.VISIBLE);
                                return;
                            }
                        }
                    } else {
                        if (!NetworkUtils.isNetworkConnected(this)) {
                            ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954278));
                            return;
                        }
                        if (isRecording) {
                            ToastUtil.showShort(this.getApplicationContext(), this.getString(2131954302));
                            return;
                        }
                        if (isSeekBarScrolling) {
                            LogHelper.logInfo(this.logTag, "进度条正在滚动 不处理");
                            return;
                        }
                        if ((this.channelIndex == -1 || this.channelIndex == -2) && id == R.id.replay_select_date) {
                            LogHelper.logInfo(this.logTag, "mHistorySearchRes error:" + this.channelIndex);
                            return;
                        }
                        if (playerController2.isHistoryPlayback()) {
                            if (getPlayMode() == PlayMode.HISTORY) {
                                calendarView.showAtDate(this.selectedYear,
                                        this.selectedMonth, this.selectedDay, v,
                                        Gravity.CENTER, 0, 0);
                            } else {
                                calendarView.showAtLocation(v, Gravity.CENTER, 0, 0);
                            }
                        }
                        if (playerController2.isCloudPlayback()) {
                            playbackController.showCalendarPopup(v);
                            return;
                        }
                    }
                }
            }
        } else if (playerController2.isPlaying()) {
            liveControls.setClickable(false);
            liveControls.postDelayed(() -> enableLiveControls(), 1500L);

            playerController2.toggleVoice();
            if (this.isLandscape) {
                this.scheduleMessage(802, reconnectDelayMs, 801);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (portraitWindow != null && portraitWindow.isShowing()) {
            portraitWindow.dismiss();
        }
        if (ptzDialog != null && ptzDialog.isShowing()) {
            ptzDialog.dismiss();
        }
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        uiHandler.removeCallbacksAndMessages(null);
        Activity topActivity = AppConst.getInstance().getTopActivity();
        if (cameraItem != null && topActivity != null
                && topActivity.getClass().getName().equals(MainActivity.class.getName())) {
            cameraItem.deviceInfoCtl.realClear();
            cameraItem.lightAlarmCtl.realClear();
            cameraItem.voiceAlarmCtl.realClear();
            cameraItem.intelliAlarmCtl.realClear();
            cameraItem.nightModeCtl.realClear();
            cameraItem.nightModeN.realClear();
            cameraItem.humanShapeBox.realClear();
            cameraItem.carShapeBox.realClear();
            cameraItem.petShapeBox.realClear();
            cameraItem.detectionMode.realClear();
            cameraItem.rbLight.realClear();
        }
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
        MyDeviceInfo2.Instant().clear();
        MyVideoDPI.Instant().setResult("", (short) 0);
        MyVideoDPI2.Instant().clear();
        MyLockStatus.Instant().setResult(-1, -1);
        MyToneSettings.Instant().setResult(-1, "");
        MyFlipPicture.Instant().setResult(-1, -1);
        ReplaySearchManager.getInstance().clearSearchResult();
        CloudFileList.getInstance().clearSearchResult();
        disposeRequest(connectSubscription);

        if (getPlayMode() == PlayMode.HISTORY) {
            ReplayCommands.stopStream(deviceUid);
            ReplayCommands.closeSession(deviceUid);
        }

        playbackController.release();

        CameraManager.getInstance().stopAudioAsync(deviceUid);
        if (audioSession != null) {
            audioSession.dismiss();
        }
        uiHandler.removeCallbacksAndMessages(null);
        stopListenOrientation();

        livePlayer.destroy();
    }

    /**
     * Runs on a background thread. UI changes below go through runOnUiThread or uiHandler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TestEvent event) {
        String action = event.get_string();
        Bundle bundle = event.get_bundle();
        String eventUid = event.strArg;
        switch (action) {
            case "action_update_p2p_connect_state":
                if (eventUid.equals(this.deviceUid)) {
                    showPunchState((P2PConnState) bundle.getSerializable("p2p_state"));
                    return;
                }
                break;
            case "action_update_p2p_client_type":
                if (eventUid.equals(this.deviceUid)) {
                    playerController2.postPlayType(getPlayMode(), cameraItem.getLinkMode());
                    playerController2.setPlayType(getPlayMode(), cameraItem.getLinkMode());
                    return;
                }
                break;

            case "com.auvilink.net_type_change": {
                if (eventUid.equals(deviceUid) && !isLocalPlayback && cameraItem.getFunctionTable()[8][0] == 1) {
                    MyNetAbilityInfo.Instant().findNetInfoAbility(deviceUid,
                            result -> postNetworkUpdate((MyNetInfo.NetInfoResult) result));
                    return;
                }
                break;
            }

            case "action_update_p2p_connect_double_state":
                if (!eventUid.equals(this.deviceUid)) {
                    break;
                }
                showConnectStates((P2PConnState) bundle.getSerializable("p2p_state_punch"),
                        (P2PConnState) bundle.getSerializable("p2p_state_relay"));
                break;
            case "event_format_sd_success":
                if (!Objects.equals(eventUid, this.deviceUid)) {
                    break;
                }
                this.loadRecordDay(this.deviceUid, this.selectedYear, this.selectedMonth, this.selectedDay, true);
                return;
            case "com.auvilink.stream_cache_count": {
                if (!(Boolean) DebugSettings.INSTANCE.getStreamCacheFlow().getValue()) {
                    break;
                }
                int streamCount = bundle.getInt("cache1");
                int yuvCount = bundle.getInt("cache2");
                TextView view;

                if (isLandscape) {
                    view = endTimeView;
                } else {
                    view = streamStatsView;
                }
                if (view == null) {
                    break;
                }
                String statsText = "流:" + streamCount + " yuv:" + yuvCount;
                TextView statsView = view;
                runOnUiThread(() -> statsView.setText(statsText));
                return;
            }
            case "com.auvilink.replay.seek": {

                Bundle bundle2 = event.get_bundle();
                // The seek is handed to uiHandler as message 818 with the event bundle. No uid
                // check is made.
                Message message = uiHandler.obtainMessage();
                message.obj = bundle2;
                message.what = 818;
                uiHandler.sendMessage(message);

                return;
            }
            case "com.auvilink.play.cloud.move.success":

                if (!bundle.getString("DEVICE_ID").equals(deviceUid)) {
                    break;
                }
                runOnUiThread(() -> showTipToast());
                return;
            default:
                break;
        }
    }
    private int autoPlayState;
    private final Runnable deviceStatusTask = this::fetchDeviceStatusAsync;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent test) {
        if (test.get_string().equals("com.auvilink.action.ACTION_FINISH_BELLCALLPLAY_ACTIVITY")) {
            LogHelper.logInfo(logTag, "finish: ACTION_FINISH_BELLCALLPLAY_ACTIVITY");
            finish();
        }
        if (test.event.equals("com.auvilink.add.finish")) {
            LogHelper.logInfo(logTag, "finish: ACTION_ADD_DEVICE_FINISH");
            finish();
        }
        if (test.get_string().equals("com.auvilink.flow.rate")) {
            Bundle bundle = test.get_bundle();
            Message msg = new Message();
            msg.obj = bundle;
            msg.what = 809;
            this.uiHandler.sendMessage(msg);
        }
        if (test.get_string().equals("com.auvilink.short.success")) {
            Bitmap bitmap = test.get_bundle().getParcelable("photo_bitmap");
            Message msg = this.uiHandler.obtainMessage(811, bitmap);
            this.uiHandler.sendMessage(msg);
            ScreenshotAnimHelper.animateScreenshot(getWindow(), liveContainer, bottomLayout, bitmap);
            //通知相册刷新
            TestEvent refresh = new TestEvent("com.auvilink.album.photo.update");
            EventBus.getDefault().post(refresh);
        }

        if (test.get_string().equals("com.auvilink.recording.success")) {
            BaseBundle bundle = test.get_bundle();
            String videoPath = bundle.getString("recording_mp4_path");
            if (MediaStoreHelper.isLegacyStorage()){
                LogHelper.logInfo(logTag,"要获取缩略图的视频路径为："+videoPath);
                saveCaptureImage(videoPath);
            }else {
                // 分区存储还要转移
               LogHelper.logInfo(logTag,"分区存储 还要转移操作");
               RecordingMover.getInstance().moveVideo(videoPath);
            }
        }

        if (test.get_string().equals("com.auvilink.recording.err1")) {
            ToastUtil.showShort(this.getApplicationContext(), getResources().getString(2131953427));
        }

        if (test.get_string().equals("com.auvilink.recording.move.success")) {
            BaseBundle bundle = test.get_bundle();
            String videoPath = bundle.getString("VIDEO_URI");
            LogHelper.logInfo(logTag,"要获取缩略图的视频Uri为："+videoPath);
            saveCaptureImage(videoPath);
        }


        if (test.get_string().equals("com.auvilink.online.nums")) {
            if (getHasLiveNum()) {
                return;
            }
            Message msg = this.uiHandler.obtainMessage(812, test.get_bundle());
            this.uiHandler.sendMessage(msg);
        }

        if (test.get_string().equals("com.auvilink.play.unshare") || test.get_string().equals("com.auvilink.play.addyourdevice")) {
            BaseBundle bundle = test.get_bundle();
            Message msg = new Message();
            msg.what = 813;
            msg.obj = bundle;
            this.uiHandler.sendMessage(msg);
        }

        if (test.get_string().equals("com.auvilink.picture.query.result")) {
            Bundle bundle = test.get_bundle();
            bundle.getByte("mirror", (byte) 0);
            this.flipMode = bundle.getByte("flip", (byte) 0);
            int index = findFunctionIndex(2);
            if (index >= 0) {
                FunctionBean bean = (FunctionBean) functionBeans.get(index);
                bean.setChecked(flipMode == 0);
                functionAdapter.notifyItemChanged(index);
            }
        }

        if (test.get_string().equals("com.auvilink.picture.set.result")) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
            Bundle bundle = test.get_bundle();
            int result = bundle.getInt("mirrorResult");
            if (result == 0) {
                this.flipMode = this.pendingFlipMode;
                ToastUtil.showShortResource(getApplicationContext(), flipMode == 0 ? 2131952671 : 2131952670);
                LogHelper.logInfo(logTag, "设置了屏幕方向：" + flipMode);
                int index = findFunctionIndex(2);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(flipMode == 0);
                    functionAdapter.notifyItemChanged(index);
                }
                MyFlipPicture.Instant().setResult(flipMode, this.flipMode);
            }
        }

        if (test.get_string().equals("com.auvilink.auto_tracking_get")) {
            this.autoTrackingState = test.get_bundle().getByte("AutoTracking", (byte) 0);
            LogHelper.logInfo(logTag, "获取到的智能跟踪：" + autoTrackingState);
            int index = findFunctionIndex(1);
            if (index >= 0) {
                FunctionBean bean = (FunctionBean) functionBeans.get(index);
                bean.setChecked(autoTrackingState == 1);
                functionAdapter.notifyItemChanged(index);
            }
        }

        if (test.get_string().equals("com.auvilink.auto_tracking_set")) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
            Bundle bundle = test.get_bundle();
            byte result = bundle.getByte("AutoTracking");
            if (result == 0) {
                this.autoTrackingState = micTarget;
                ToastUtil.showShortResource(getApplicationContext(), autoTrackingState == 1 ? 2131952667 : 2131952666);
                LogHelper.logInfo(logTag, "设置了智能跟踪：" + autoTrackingState);
                int index = findFunctionIndex(1);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(autoTrackingState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
            } else if (result == -3) {
                this.autoTrackingState = micTarget;
                LogHelper.logInfo(logTag, "设置了智能跟踪：" + autoTrackingState);
                int index = findFunctionIndex(1);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(autoTrackingState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
                ToastUtil.showShortText(getApplicationContext(), getString(2131952834));
            } else if (result == -2) {
                ToastUtil.showShortText(getApplicationContext(), getString(2131952834));
            }
            MyHumanShape.Instance().setResult(this.autoTrackingState);
        }

        if (test.get_string().equals("com.auvilink.action.restore.stream.response")) {
            LogHelper.logInfo(logTag, "已经回到高码率");
            uiHandler.removeCallbacks(hideControlsTask);
        }

        if (test.get_string().equals("com.auvilink.action.video.isplaying")) {
            LogHelper.logInfo(logTag, "获取到设备开始播放的事件 ACTION_VIDEO_PLAYING, no4gFlow：" + cloudSubscribed);
            if (cloudSubscribed) return;
            stopIFrameRequest();
            changeStreamState(1);
            ReplayCommands.stopOtherPlayingDevices(deviceUid);

            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null) {
                this.autoPlayState = getCameraType(camera);
            }
            if (autoPlayState == 1) uiHandler.postDelayed(hideControlsTask, 2000);

            requestResolution(deviceUid, isLandscape ? historyStatusText : liveLabel2);
            checkDeviceInfo();
        }

        if (test.get_string().equals("com.auvilink.action.event.rx.traffic.slow")) {
            if (getPlayMode() == PlayMode.LIVE) {
                ToastUtil.showLong(getApplication(), getString(2131954003));
            }
        }

        if (test.get_string().equals("com.auvilink.action.event.live.no.flow")) {
            LogHelper.logDebug(logTag, "onEventMainThread : ACTION_EVENT_DEVICE_LIVE_NO_FLOW");
            if (cloudSubscribed) return;
            changeStreamState(2);
            if (getPlayMode() == PlayMode.CLOUD) return;
            releaseStreamResources();
        }

        if (test.get_string().equals("com.auvilink.action.event.live.slow.flow")) {
            LogHelper.logDebug(logTag, "onEventMainThread : ACTION_EVENT_DEVICE_LIVE_SLOW_FLOW");
            if (cloudSubscribed) return;
            if (getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY)
                changeStreamState(0);
        }

        if (test.get_string().equals("com.auvilink.action.event.device.is.offline")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (deviceId == null || !deviceId.equals(deviceUid)) return;
            LogHelper.logInfo(logTag, "获取到设备离线的事件" + deviceUid);
            this.autoPlayEnabled = true;
            livePlayer.stopPlayback();
        }

        if (test.get_string().equals("com.auvilink.action.event.device.p2p.connecting")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (deviceId == null || !deviceId.equals(deviceUid)) return;
            LogHelper.logInfo(logTag, "获取到p2p离线的事件:" + deviceUid);
            this.autoPlayEnabled = true;
            livePlayer.stopPlayback();
            if (connectState != 2) changeStreamState(0);
        }

        if (test.get_string().equals("com.auvilink.action.event.device.is.online")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (deviceId == null || !deviceId.equals(deviceUid)) return;

            LogHelper.logInfo(logTag, "获取到设备在线的事件" + deviceUid);

            if (autoPlayState == 1) uiHandler.postDelayed(hideControlsTask, 2000);

            if (DeviceTypes.isSpecialModel(deviceType)) {
                fetch4gInfo();
                scheduleHide();
            }
        }

        if (test.get_string().equals("com.auvilink.device.checkfunction")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (!Objects.equals(deviceUid, deviceId)) return;

            this.autoPlayEnabled = false;
            initFunctionList();

            if (connectState != 2 && (channelIndex != 1 || forceReplayQuery)) {
                loadRecordDay(deviceUid, selectedYear, selectedMonth, selectedDay, forceReplayQuery);
            }
            if (connectState == 0 && getPlayMode() == PlayMode.LIVE) {
                requestIFrame();
            }
            if (ptzDialog == null) showSpeedMenu();
        }

        if (test.get_string().equals("com.auvilink.bell.wake.up")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (!deviceUid.equals(deviceId)) return;
            uiHandler.removeCallbacks(deviceStatusTask);
            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null) {
                this.isBellWake = isOnline(camera);
            }
            fetchDeviceStatusAsync();
        }

        if (test.get_string().equals("com.auvilink.action.OPEN_DOOR_LOCK_RESP")) {
            if (test.get_bundle().getInt("resp", 0) == 0) {
                ToastUtil.showShort(getApplication(), getString(2131952814));
            } else {
                ToastUtil.showShort(getApplication(), getString(2131953606));
            }
        }

        if (test.get_string().equals("com.auvilink.action.ACTION_SELECTED_SUB_DEV_RESP")) {
            if (!isPresetLoading) startPlaybackMode();
            isPresetLoading = true;
        }

        if (test.get_string().equals("com.auvilink.none_sdcard")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (!deviceUid.equals(deviceId)) return;
            disposeRequest(loginSubscription);
            channelIndex = -1;
            updateContentVisibility();
            LogHelper.logInfo(logTag, "--> NONE_SD_CARD " + channelIndex);

            if (awaitingReplayList)
                ToastUtil.showLong(getApplicationContext(), getString(2131953230));
        }

        if (test.get_string().equals("com.auvilink.none_replay")) {
            String deviceId = test.get_bundle().getString("deviceId");
            if (!deviceUid.equals(deviceId)) return;
            disposeRequest(loginSubscription);
            channelIndex = 0;
            if (awaitingReplayList)
                ToastUtil.showLong(getApplicationContext(), getString(2131953228));
            LogHelper.logInfo(logTag, "收到没有历史文件:" + channelIndex);
            updateContentVisibility();
            getTv_select_date().setText(ReplaySearchManager.getInstance().formatDate(this));
        }


        if (test.get_string().equals("com.auvilink.getreplay.success")) {
            String uid = test.strArg;
            LogHelper.logDebug(logTag, "MSG_GET_REPLAY_DATA: " + uid + "," + deviceUid + ", " + selectedYear + "-" + selectedMonth + "-" + selectedDay);
            LogHelper.logDebug(logTag, "MSG_GET_REPLAY_DATA: " + awaitingReplayList + ", " + currentYear + "-" + currentMonth + "-" + currentDay);
            if (!uid.equals(deviceUid)) return;

            disposeRequest(loginSubscription);
            channelIndex = 1;
            updateContentVisibility();
            LogHelper.logDebug(logTag, "MSG_GET_REPLAY_DATA getPlayType(): " + getPlayMode());

            List list = ReplaySearchManager.getInstance().getSearchResult().records;
            listeners.clear();
            listeners.addAll(list);

            long[] dayRange = ReplaySearchManager.getInstance().getDayRange();
            if (!Arrays.equals(dayRange, mainTimeRuler.getRange())) {
                mainTimeRuler.setRange(dayRange[0], dayRange[1]);
                cloudRuler.setRange(dayRange[0], dayRange[1]);
            }
            mainTimeRuler.setColorScale(ReplaySearchManager.getInstance());
            cloudRuler.setColorScale(ReplaySearchManager.getInstance());
            cloudRuler.setCursorValue(System.currentTimeMillis());

            if (getPlayMode() != PlayMode.HISTORY) seekToNow();
            else if (getPlayMode() == PlayMode.HISTORY && playerController2.getPlayTime() > 0) {
                scheduleSeekTimers(playerController2.getPlayTime(), 0);
            }

            alarmHelper.setItems(list);
            updateSegmentsFromList();
            getTv_select_date().setText(ReplaySearchManager.getInstance().formatDate(this));

            if (awaitingReplayList) {
                // 第一次获取到文件列表就跳转到第一个
                awaitingReplayList = false;
                if (getPlayMode() == PlayMode.CLOUD) return;
                LogHelper.logInfo(logTag, "正常的搜索后 获取到文件列表: ");
                ReplaySearchManager.RecordItem recordItem = (ReplaySearchManager.RecordItem) list.get(0);
                ReplaySearchManager.TimePoint timePoint = recordItem.start;
                // A playing replay moves to the picked day through 819, which sets that day and skips
                // the old day's late frames; a resume would replay the old day (selectedDay) at the
                // ruler's old place, as the seek below lands after it.
                if (playerController2.isStreamPlaying() && getPlayMode() != PlayMode.HISTORY) {
                    scheduleSeekTimers(recordItem.start.timeMillis, 0);
                    onResumePlayback();
                } else {
                    uiHandler.removeMessages(819);
                    // The payload is year, month, day, hour, minute and second of one second
                    // after the start. For example, a start of 08:15:30 becomes 08:15:31, and
                    // 08:15:59 becomes 08:16:00.
                    int startSecond = Math.min(timePoint.hour * 3600 + timePoint.minute * 60
                            + timePoint.second + 1, 86399);
                    Message msg = uiHandler.obtainMessage(819, new int[]{
                            currentYear,
                            currentMonth,
                            currentDay,
                            startSecond / 3600,
                            startSecond / 60 % 60,
                            startSecond % 60,
                    });
                    uiHandler.sendMessageDelayed(msg, 0);
                }
            }
        }

        if (test.get_string().equals("com.auvilink.action.start.play.back_response")) {
            livePlayer.resetPlayingFlag();
            LogHelper.logInfo(logTag, "切换到回播模式，更新视图");
            disposeRequest(connectSubscription);
            test.get_bundle().getInt("startPlayBackResult");
        }

        if (test.get_string().equals("com.auvilink.white.light.get.result")) {
            BaseBundle bundle = test.get_bundle();
            String deviceId = bundle.getString("deviceId", "");
            if (deviceUid.equals(deviceId)) {
                lightState = bundle.getInt("WHITE_LIGHT");
                if (functionBeans != null && functionBeans.size() > 1) {
                    int index = findFunctionIndex(7);
                    if (index >= 0) {
                        FunctionBean bean = (FunctionBean) functionBeans.get(index);
                        bean.setChecked(lightState == 1);
                        functionAdapter.notifyItemChanged(index);
                    }
                }
            }
        }

        if (test.get_string().equals("com.auvilink.white.light.set.result")) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
            BaseBundle bundle = test.get_bundle();
            int result = bundle.getInt("SET_WHITE_LIGHT");
            if (result == 0) {
                this.lightState = lightTarget;
                ToastUtil.showShortResource(getApplicationContext(), lightState == 1 ? 2131952677 : 2131952676);
                int index = findFunctionIndex(7);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(lightState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
            } else if (result == -3) {
                this.lightState = lightTarget;
                int index = findFunctionIndex(7);
                if (index >= 0) {
                    FunctionBean bean = (FunctionBean) functionBeans.get(index);
                    bean.setChecked(lightState == 1);
                    functionAdapter.notifyItemChanged(index);
                }
                ToastUtil.showShortText(getApplicationContext(), getString(2131952840));
            } else if (result == -2) {
                ToastUtil.showShortText(getApplicationContext(), getString(2131952840));
            }
        }

        if (test.get_string().equals("com.auvilink.action.PTZ_POINT_SAVE_IMG_SUCCESS")) {
            BaseBundle bundle = test.get_bundle();
            String deviceId = bundle.getString("deviceId");
            LogHelper.logInfo(logTag, "页面收到 截图回调 deviceId: " + deviceId);
            if (deviceUid.equals(deviceId)) {
                int presetId = bundle.getInt("pointId");
                String picPath = bundle.getString("filePath");
                LogHelper.logInfo(logTag, "页面收到 截图回调: APP要添加的id:" + presetId);
                LogHelper.logInfo(logTag, "保存的截图路径: " + picPath);
                uploadPresetPoint(picPath);
            }
        }

        if ("com.auvilink.app.is.background".equals(test.get_string()) && isMainActivityAbsent()) {
            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null && DeviceTypes.isSmartCameraType(camera.getDeviceType())) {
                CameraManager.getInstance().stopCameraItem(deviceUid);
            }
        }

        if ("com.auvilink.app.is.foreground".equals(test.get_string()) && isMainActivityAbsent()) {
            CameraDevice camera = CameraManager.getInstance().getCamera(deviceUid);
            if (camera != null && DeviceTypes.isSmartCameraType(camera.getDeviceType())) {
                CameraManager.getInstance().startCameraAsync(deviceUid, deviceType);
                uiHandler.post(deviceStatusTask);
            }
        }

        if (test.get_string().equals("com.auvilink.action.PTZ_POINT_RESULT")) {
            uiHandler.removeMessages(823);
            uiHandler.sendEmptyMessageDelayed(823, 500);
            Bundle bundle = test.get_bundle();
            int result = bundle.getInt("PTZ_RESULT");
            switch (result) {
                case -1:
                case 1:
                case 2:
                case 3: {
                    ArrayList ptzPointList = (ArrayList) bundle.getSerializable("PTZ_LIST");
                    downloadPtzImages(ptzPointList);
                    ptzPoints.clear();
                    ptzPoints.addAll(ptzPointList);
                    ptzPointAdapter.notifyDataSetChanged();
                    uiHandler.removeMessages(824);
                    eventPanel.setVisibility(View.GONE);
                    hiddenLayout.setVisibility(View.GONE);
                    break;
                }
                case -2: {
                    runOnUiThread(() -> ToastUtil.showShortResource(this, 2131953230));
                    break;
                }
                case 4: {
                    ToastUtil.obtainToast(this, getString(2131953401), Toast.LENGTH_SHORT).show();
                    break;
                }
                case 5:
                    ToastUtil.obtainToast(this, getString(2131953403), Toast.LENGTH_SHORT).show();
                    uiHandler.removeMessages(823);
                    uiHandler.sendEmptyMessage(823);
                    break;
                default:
                    break;
            }
        } else if (test.get_string().equals("com.auvilink.ptz.control_resp")) {
            BaseBundle bundle = test.get_bundle();
            int result = bundle.getInt("result");
            if (result == -2 || result == -3) {
                ToastUtil.showShortResource(this, 2131952838);
            }
        } else if (test.get_string().equals("com.resolution.changed")) {
            stopRecordingIfNeeded();
        }

        onTestEvent(test);
    }
    private TextView titleText2;
    private FrameLayout hdFrame;
    private ImageView recordButton2;
    private byte[] frameBytes;
    private ImageView downButton;
    private TextView txtInfo;

    protected void bindTouchListener() {
        livePlayer.setOnSingleTouchListener(singleTouchListener);
    }

    protected void adjustBottomMargin() {
        bottomBarParams.bottomMargin = DensityUtil.dpToPx(this, 10.0F);
    }

    protected void bindPtzListener() {
        livePlayer.setGestureInterface(new GestureCallback() {
            @Override
            public void onIndexChanged(int ptzCommand) {
                onPtzScroll(ptzCommand);
            }

            @Override
            public void onGestureEnd() {
                LogHelper.logInfo(logTag, "PTZ onSingleDown");
                reconnect();
                if (DeviceTypes.isSpecialModel(deviceType)) {
                    scheduleHide();
                }
            }
        });
    }

    protected void refreshOrientationLayout() {
        adjustBottomBar(isLandscape);
    }

    protected void enableClickableViews() {
        liveControls.setClickable(true);
        recordButton2.setClickable(true);
        centerPanel.setClickable(true);
        downButton.setClickable(true);
        backButton9.setClickable(true);
    }

    private int pressedViewId = -1;

    public class PlayTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            pressedViewId = v.getId();
            if ((isLocalPlayback || cloudSubscribed || isAutoPlayEnabled(IPCameraActivity.this) || connectState != 1 || getPtzTouching(IPCameraActivity.this)) && (event.getAction() != MotionEvent.ACTION_UP)) {
                return true;
            }
            if (DeviceTypes.isSpecialModel(deviceType)) {
                scheduleHide();
            }
            long eventTime = System.currentTimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second press on the same view within 300 ms counts as a double tap
                    if (eventTime - lastTouchTime < 300 && pressedViewId == v.getId()) {
                        lastTouchTime = eventTime;
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            callStopPlaybackTimers(IPCameraActivity.this);
                            sendMessageNow(831);
                        }
                        return true;
                    } else {
                        lastTouchTime = eventTime;
                        if (getPlayMode() != PlayMode.LIVE) {
                            ToastUtil.showShortText(getApplication(), getString(R.string.live_only_action));
                        } else {
                            callCheckRecordPermission(IPCameraActivity.this);
                            snapshotButton.setPressed(true);
                            getTimeText(IPCameraActivity.this).setPressed(true);
                            getCloudIcon(IPCameraActivity.this).setPressed(true);
                            ivSpeakL.setPressed(true);
                            snapshotButton.performClick();
                            ivSpeakL.performClick();
                            stopListenOrientation();
                        }
                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    return true;

                case MotionEvent.ACTION_UP:
                    callStopPlaybackTimers(IPCameraActivity.this);
                    if (eventTime - lastTouchTime > 300 && pressedViewId == v.getId()) {
                        lastTouchTime = 0;
                    } else {
                        lastTouchTime = eventTime;
                    }
                    return true;
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isLandscape && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            onPortrait();
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ((Boolean) ((Pair) playerController2.getVideoCallLiveData().getValue()).getFirst()) {
                return false;
            }

            if ((System.currentTimeMillis() - lastActionTime) > 2000) {
                ToastUtil.showShortText(this.getApplicationContext(), getResources().getString(R.string.activity_exit));
                lastActionTime = System.currentTimeMillis();
            } else if (isRecording) {
                ToastUtil.showShort(this.getApplicationContext(), getResources().getString(R.string.please_wait));
            } else {
                isExiting = true;
                releaseStreamResources();
                playbackController.stopCloudPlayback();
                LogHelper.logDebug(logTag, "finish: KEYCODE_BACK");
                ActivityStack.remove(this);
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isAutoRotateEnabled() {
        return !(Boolean) ((Pair) playerController2.getVideoCallLiveData().getValue()).getFirst();
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped();
    }

    protected void hideTipView() {
        eventFlowView.setStateAnimated(ListVisibility.HIDE, false);
    }

    @Override
    protected void renderPlayAreaState(PlayerState state) {
        super.renderPlayAreaState(state);
        if (isPlaybackActive()) {
            eventFlowView.setState(ListVisibility.SHOW_UP);
            return;
        }
        eventFlowView.setState(ListVisibility.HIDE);
    }

    protected void dismissPopups() {
        if (ptzDialog != null && ptzDialog.isShowing()) {
            ptzDialog.dismiss();
        }
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsGranted(int type, List data) {
        if (type == 3) {
            livePlayer.saveCover(deviceUid, deviceType);
        }
        PermissionDescriptionHelper.INSTANCE.dismissPermissionDialog();
    }

    protected void dismissMenu() {
        if (portraitWindow != null && portraitWindow.isShowing()) {
            portraitWindow.dismiss();
        }
    }

    protected void updateControlBarVisibility() {
        bottomBar4.setVisibility(isLandscape ? View.GONE : View.INVISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (portraitWindow != null && portraitWindow.isShowing()) {
            portraitWindow.dismiss();
        }
        if (ptzDialog != null && ptzDialog.isShowing()) {
            ptzDialog.dismiss();
        }
        if (alarmDialog != null && alarmDialog.isShowing()) {
            alarmDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isLandscape) {
            onPortrait();
        } else {
            onLandscape();
        }
        pauseListenOrientation(2100L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        if (!playerController2.isOfflineOrDormant()) {
            changeStreamState(0);
            if (cloudSubscribed) {
                request4gInfo();
            }
            if (!playerController2.isStreamPlaying()) {
                initPlaybackUi();
            }
        } else {
            if (getPlayMode() == PlayMode.CLOUD) {
                startPlaybackMode();
            } else {
                enterOfflineMode();
            }
        }
    }

    @Override
    protected void hideSystemUi() {
        if (isLandscape) {
            invokeSuperHideSystemBars();
            return;
        }
        invokeSuperShowSystemBars();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        CameraManager.getInstance().flushCamera(deviceUid);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayerAsync();
        stopRecordingIfNeeded();
        stopPlayback();
        if (autoHideTimer != null) {
            autoHideTimer.dismiss();
        }
        if (ptzPointAdapter != null) {
            ptzPointAdapter.setSelectedPosition(-1);
        }
        bottomBar2.setVisibility(View.INVISIBLE);
        CameraManager.getInstance().stopAudioAsync(deviceUid);
    }

    @Override
    protected void retryPlay(final PlayMode playMode) {
        switch (playMode) {
            case LIVE:
                hdFrame.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                calendarLabel.setVisibility(View.GONE);
                cloudControlLayout.setVisibility(View.GONE);
                cloudLabel.setVisibility(View.GONE);
                cloudLayout.setVisibility(View.GONE);
                snapshotIcon.setVisibility(View.GONE);
                leftPanel.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                break;

            case HISTORY:
                hdFrame.setVisibility(View.GONE);
                leftPanel.setVisibility(View.VISIBLE);
                infoButton.setVisibility(View.VISIBLE);
                if (cameraItem.getPlaybackSpeed().support()) {
                    historyLayout.setVisibility(View.VISIBLE);
                    calendarLabel.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                    calendarLabel.setVisibility(View.GONE);
                }

                cloudControlLayout.setVisibility(View.GONE);
                cloudLabel.setVisibility(View.GONE);
                cloudLayout.setVisibility(View.GONE);
                snapshotIcon.setVisibility(View.GONE);
                break;

            case CLOUD:
                hdFrame.setVisibility(View.GONE);
                leftPanel.setVisibility(View.GONE);
                infoButton.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                calendarLabel.setVisibility(View.GONE);
                cloudControlLayout.setVisibility(View.VISIBLE);
                cloudLabel.setVisibility(View.VISIBLE);
                cloudLayout.setVisibility(View.VISIBLE);
                snapshotIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    protected void setupTouchListener() {
        bindTouchListener();
    }

    protected void addFunctionBean(int index, FunctionBean functionBean) {
        for (int i = 0; i < functionBeans.size(); i++) {
            FunctionBean item = (FunctionBean) functionBeans.get(i);
            if (item.functionId == functionBean.functionId) {
                return;
            }
        }
        functionBeans.add(index, functionBean);
        functionBeans.sort(Comparator.comparingInt(o -> ((FunctionBean) o).functionId));
        functionAdapter.update(functionBeans);

    }

    protected void onPlayingChanged(boolean isSuccess) {
        cloudSubscribed = isSuccess;
        playerController2.updateDormant(false);
        if (isSuccess && !isLocalPlayback) {
            mIv_header_right.setClickable(true);
        }
        if (isSuccess && getPlayMode() != PlayMode.CLOUD) {
            resetTimer();
            if (DeviceTypes.isDeviceSupported(deviceUid)) {
                if (videoContainer.getChildCount() == 0) {
                    videoContainer.addView(livePlayer.getView());
                    bindPtzListener();
                }
                livePlayer.startPlayback(true, deviceType, true, false);
                disableAllControls();
                loadingText.setVisibility(View.GONE);
                playerController2.onPlaying();
            }
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
