/*
 * Drives one camera's settings screen by sending short control packets and reading the results
 * back. Each send or set method builds a small payload with PacketWriter, passes it to
 * CameraManager.sendControlData with a command number, sets the matching result holder to its
 * unknown marker and calls that setting's refresh method. A refresh method first checks a support
 * bit in deviceStatusBytes. It then either shows the holder's value or shows a placeholder, sends
 * a query and posts its own uiHandler message 3000 ms later, so polling goes on until a reply
 * fills the holder. Sub-pages are inflated into backLayout by inflatePage, which records the
 * layout id in currentMode so that onClickEvent can route the shared option buttons. Device
 * replies also arrive as EventBus TestEvents in onEventMainThread, and onDestroy clears every
 * holder, timer and the Wi-Fi poll thread.
 */
package com.prinero.auvilink.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import app.adapter.WifiAdapter;
import app.common.BitmapUtil;
import app.common.CodecUtil;
import app.common.NetworkUtils;
import app.common.PasswordStrengthChecker;
import app.common.TimeUtil;
import app.common.ToastUtil;
import app.dialog.BaseDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.Language;
import com.prinero.auvilink.bean.LocalChannelName;
import com.prinero.auvilink.bean.MotionScheduleBean;
import com.prinero.auvilink.bean.MyBodySensity;
import com.prinero.auvilink.bean.MyCloudStorageOpenState;
import com.prinero.auvilink.bean.MyDeviceInfo2;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceLedColor;
import com.prinero.auvilink.bean.MyDeviceUpgrade;
import com.prinero.auvilink.bean.MyDeviceVoiceSense;
import com.prinero.auvilink.bean.MyDeviceWifi;
import com.prinero.auvilink.bean.MyDormancyItem;
import com.prinero.auvilink.bean.MyFaceDetection;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyHumanShape;
import com.prinero.auvilink.bean.MyInfraredLight;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.bean.MyPirGap;
import com.prinero.auvilink.bean.MyRecodeMode;
import com.prinero.auvilink.bean.MyStatusIndicatorInfo;
import com.prinero.auvilink.bean.MyTimeZone;
import com.prinero.auvilink.bean.MyToneSettings;
import com.prinero.auvilink.bean.MyVibrateAlarm;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.MyVoiceLightAlarm;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.DeviceCommands;
import com.prinero.auvilink.network.DeviceDbManager;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.auvilink.widget.WheelView;
import com.prinero.util.LogHelper;
import db.DbManager;
import db.DbException;
import dialog.DeviceStateHolder;
import dialog.DialogBuilder;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import com.trello.rxlifecycle4.android.ActivityEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import p2ptran.sdk.p2ptransdk;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import db.QueryBuilder;
import db.WhereBuilder;

/**
 * Settings screen for one device. Work reaches it three ways: messages on uiHandler, response
 * broadcasts on responseReceiver, and the HTTP completion listeners set up in the constructor.
 * Most broadcast results end by re-running the matching query, so the screen shows what the device
 * reports rather than what was requested.
 *
 * Static accessors and invoke* methods let nested classes and callbacks reach this activity's
 * private fields and methods.
 *
 * Settings screen for one camera's event options. Each option is sent to the device as a control
 * packet through CameraManager, and its text is refreshed from a singleton result holder.
 *
 * Device settings screen. It loads the device from the "deviceInfo" extra, reads its function bits
 * from CameraManager and shows or hides setting rows from them. It also sends control commands and
 * keeps local channel names.
 *
 * Device settings screen. One click handler and one main-thread event handler drive every
 * sub-page. The shared buttons act on whichever sub-page currentMode names.
 */
public class EventSettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private TextView vibrateAlarmText;
    /**
     * Set through setMustRefresh after a device rename, password change or channel rename succeeds
     * on the server, and handed back to the caller as the "mustRefresh" extra by finishWithResult.
     */
    private boolean isChanged;
    WheelView hourWheel;
    private LinearLayout backLayout;
    /**
     * Holds the device password read from deviceInfo.getDevicePsw() in initParams, or whatever
     * setCurrentUserName wrote; savePassword only proceeds when the first field of the password
     * page equals this value.
     */
    private String channelName;
    WheelView minuteWheel;
    private TextView deviceRecoverText;
    private LatticeImageView latticeView;
    private LinearLayout videoDpiLayout;
    private DeviceStateHolder deviceConfig;
    private CheckBox enableCheckBox;
    private LinearLayout alarmScheduleLayout;
    private SeekBar sensitivitySeekBar;
    private DisplayMetrics displayMetrics;
    private TextView deviceResetText;
    /**
     * Raw function bytes of the camera from CameraDevice.getFunctions(), replaced when a
     * "com.auvilink.checkfunction" event arrives for this device. Support checks pass one byte to
     * CodecUtil.toBits and read one entry, for example toBits(deviceStatusBytes[5])[2] for
     * vibration. Byte 7 is the highest index read, so the array needs at least 8 bytes. It stays
     * null when initParams finds no camera, and onResume then skips refreshAllSettings.
     */
    private byte[] deviceStatusBytes;
    private TextView faceDetectionText;
    boolean isAlarmOn;
    Disposable disposable;
    private AlertDialog alertDialog;
    /**
     * Enable flag of the motion area page, 1 for on and 0 for off. It is filled from the "enable"
     * value of the "ITLOSER.INFO.2166.SUC" event and from the page's check box when the page is
     * saved, and it is sent as the first header byte by sendScheduleBytes.
     */
    int retryCount = 0;
    /**
     * Layout id of the sub-page most recently inflated by inflateView; onClickEvent switches on it
     * to decide what the shared option buttons send.
     */
    private int currentMode;
    private WifiPollThread wifiPollThread;
    /**
     * Level chosen on the area page's seek bar; it comes from the event's "level" value and is
     * sent as the fourth header byte by sendScheduleBytes.
     */
    int lastIndex;
    private List scanResults;
    int index;
    private WifiManager wifiManager;
    private int durationSeconds;
    private LinearLayout voiceLightAlarmLayout;
    /**
     * Upper bound for the area page's seek bar: the count of device bytes equal to 1 in the 2166
     * event, or the count of zero-state cells after the user edits the grid.
     */
    private int channelIndex;
    private ListView itemListView;
    /**
     * Only written by setCountdownTimer and cleared by cancelTimers.
     */
    private Timer countdownTimer = null;
    /**
     * Cell states of the area grid in the view's form. The 2166 event stores a device byte of 1 as
     * 0 and any other byte as 1, and sizes the array as rows times columns; saving the page
     * overwrites it from the lattice.
     */
    int[] ledPattern;
    private EditText inputEditText;
    private TextView wifiNameText;
    int selectedIndex;
    private TextView dormancyText;
    /**
     * Starts as the "channelNameReal" extra and is shown as the camera name for type "4". On the
     * Wi-Fi page it is replaced by the SSID the user taps, and sendWifiCredentials writes it as
     * the first string.
     */
    String channelRealName;
    // ==================== 字段定义 ====================
    private String deviceId;
    /**
     * Timer that sends the firmware query 2060 every 2000 ms. Message 15 creates it through
     * setScheduleTimer, and it is cancelled by the "com.auvilink.update_device" event or by
     * cancelTimers.
     */
    private Timer retryTimer = null;
    /**
     * True while SD card info is still unknown or reports zero space; the SD row click then shows
     * a toast instead of opening the SD page.
     */
    private boolean hasPendingChanges;
    View anchorView;
    private ImageView clearIcon;
    private EditText deviceNameEdit;
    /**
     * Set when bit 5 of function byte 6 is on; checkSupportAndQuery sends the area query only
     * while it is true.
     */
    private boolean autoRefreshEnabled;
    private EditText confirmEdit;
    Bitmap previewBitmap;
    private EditText nameEdit;
    private EditText endTimeEdit;
    /**
     * Once one "com.auvilink.update_device" result has been shown this turns true, and later
     * results are ignored until the upgrade row click or the device-online event clears it.
     */
    private boolean isPaused = false;
    private TextView cloudStorageText;
    private TextView voiceSensitivityText;
    private String notificationText;
    private String deviceType;
    private TextView bitrateText;
    private int mode;
    /**
     * Function bytes as converted by CodecUtil.toBits16. applyDeviceFunctions reads entries 1 to
     * 14 from it, and entry 7 also decides whether refreshStorageStatus checks the battery level
     * and whether the about page keeps its upgrade row.
     */
    private byte[] dataBuffer;
    private ImageView sdMoreArrow;
    private TextView moveSensitivityText;
    /**
     * Stays true until the first "com.auvilink.update_device" event; while it is true, the upgrade
     * row click only shows a toast.
     */
    private boolean firstLoad = true;
    // Layouts
    private LinearLayout upgradeLayout;
    /**
     * Database opened as "lastimg"; getDeviceImageUrl reads the area page's background image URL
     * from it.
     */
    private DbManager deviceDao;
    private LinearLayout toneSettingsLayout;
    private TextView levelText;
    private LinearLayout ledColorLayout;
    private ImageView pictureFlipArrow;
    private LinearLayout formatSdcardLayout;
    private LinearLayout advancedLayout;
    private LinearLayout motionLayout;
    private TextView ledColorText;
    private LinearLayout moveSensitivityLayout;
    private TextView firmwareText;
    private TextView bodySensitivityText;
    private LinearLayout timeZoneLayout;
    private DeviceInfo deviceInfo;
    private LinearLayout infraredLightLayout;
    private LinearLayout cloudUploadLayout;
    private String deviceUid;
    private LinearLayout expandedLayout;
    private LinearLayout timerLayout;
    private TextView statusText;
    private LinearLayout vibrateAlarmLayout;
    private LinearLayout timerLayout2;
    private TextView cameraNameText;
    private LinearLayout faceDetectionLayout;
    private LinearLayout pirSettingLayout;
    private TextView toneSettingsText;
    private LinearLayout alarmLayout;
    private LinearLayout pictureFlipLayout;
    private TextView pirGapText;
    private LinearLayout alarmLayout2;
    private LinearLayout statusIndicatorLayout;
    private TextView hardwareText;
    private TextView deviceNameText;
    private LinearLayout humanShapeDetectionLayout;
    private TextView moveAreaText;
    private TextView whiteLightPlanText;
    private LinearLayout contentFilterLayout;
    private TextView recordModeText;
    private TextView alarmText;
    private LinearLayout hourLayout;
    private LinearLayout alarmLayout3;
    private TextView timerText;
    private InputMethodManager inputMethodManager;
    private String focusedField;
    private LinearLayout helpLayout;
    private TextView humanShapeText;
    private boolean hasConfirm;
    private LinearLayout voiceSensitivityLayout;
    private TextView freeSpaceText;
    private TextView whiteLightEnableText;
    private LinearLayout moveAreaLayout;
    private TextView dormancyValueText;
    private TextView whiteLightSensityText; //白光敏感度
    private LinearLayout bodySensorLayout2;
    private RelativeLayout toolbarLayout;
    private LinearLayout alarmLayout1;
    private String deviceName;
    private String cloudContent;
    ProgressBar loadingBar;
    private LinearLayout collapsedLayout;
    private LinearLayout playLayout;
    TextView progressText;
    private TextView timeZoneText;
    private SingleMotionScheduleDialog motionDialog;
    TextView statusIndicatorText;
    private TextView pirSettingText;
    private TextView countdownText2;
    /**
     * Database opened as "DB_CHANNEL_NAME"; saveChannelNameToDb keeps one local channel name per
     * device, channel and user in it.
     */
    private DbManager channelNameStore;
    private TextView bodySensitivityText2;
    private LinearLayout dormancyLayout;
    /**
     * Database opened as "DB_DEVICE_LIST_1"; saveDevicePassword updates the stored password of
     * this user's row for the device.
     */
    private DbManager deviceListStore;
    private int cloudStatus = 0;
    /**
     * Countdown for the 2062 request burst run by message 10. Each send decrements it, and the
     * timer stops once it is below 0. Example with the value 3: sends happen at 0, 300, 600 and
     * 900 ms (3→2, 2→1, 1→0, 0→-1), and at 1200 ms the task cancels and resets it to 3, so four
     * requests go out.
     */
    private int countdownSeconds = 3;
    /**
     * Set when bit 6 of function byte 6 is on; startCountdown needs both this and the bit before
     * it polls the motion schedule.
     */
    private boolean countdownEnabled = false;
    private boolean bellWakeRequested = false;
    /**
     * Copy of bit 1 of function byte 6, written in applyDeviceFunctions. It picks the firmware row
     * text and decides which buttons the interface_deviceconstructsuccess page shows.
     */
    private boolean awaitingWifiReply = false;
    private boolean isFirst = true;
    private final int requestCode = 1;
    private boolean deviceListModified;
    private boolean pollCounterActive;
    private int snapshotInterval;
    /**
     * Main-thread handler built in the constructor; the message number picks which refresh runs,
     * and most refresh methods post their own number again when a value is still unknown.
     */
    private Handler uiHandler;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private View.OnClickListener onClickListener;
    private SingleMotionScheduleDialog.OnScheduleChangeListener scheduleDialogListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private BroadcastReceiver responseReceiver;
    private HttpRequestAsyncTask.OnCompleteListener firstCompleteListener;
    private HttpRequestAsyncTask.OnCompleteListener callbackListener;
    private HttpRequestAsyncTask.OnCompleteListener deleteListener;
    /**
     * Labels for the PIR page's first wheel, values 0 to 10 with a unit string; created in the
     * constructor and rebuilt each time that page opens.
     */
    List pendingList;
    /**
     * Labels for the PIR page's second wheel, values 0 to 59 with a unit string; created in the
     * constructor and rebuilt each time that page opens.
     */
    List completedList;


    /**
     * Background loop that checks every 500 ms whether Wi-Fi is enabled and, while it is, posts
     * message 18 to uiHandler; handling message 18 stops the loop and opens the Wi-Fi page. The
     * activity is held through a weak reference but is resolved once when run starts, so the loop
     * keeps that instance reachable until stopPolling is called. If the reference is already
     * empty, the thread ends at once.
     */
    private static class WifiPollThread extends Thread {
        /**
         * Written by stopPolling on the main thread and read by the loop; volatile makes the
         * change visible to the loop without a lock.
         */
        private volatile boolean running;
        WeakReference activityRef;
        WifiPollThread(EventSettingActivity activity) {
            running = true;
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Only ends the loop after its current sleep, so one more message 18 can still be posted;
         * message 18 first removes queued copies of itself.
         */
        public void stopPolling() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            EventSettingActivity activity = (EventSettingActivity) activityRef.get();
            if (activity != null) {
                while (running) {
                    try {
                        // The sleep comes first, so the first Wi-Fi check happens 500 ms after
                        // start.
                        Thread.sleep(500L);
                        if (activity.wifiManager.isWifiEnabled()) {
                            activity.uiHandler.sendEmptyMessage(18);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    private boolean lightEnabled;
    private String wifiPassword;
    private LatticeImageView latticeImageView;
    private DeviceStateHolder deviceStateHolder;
    private SeekBar lightSeekBar;
    private byte[] scheduleDays;
    int lightProgress;
    private int channelCode;
    private int signalLevel;
    private Timer refreshTimer;
    int[] levelValues;
    int sensitivityLevel;
    View scheduleLayout;
    private ImageView motionDetectionImage;
    private TextView monitoringText;
    private ImageView sdCardImage;
    private TextView refreshTimeText;
    private boolean nameModified;
    private TextView channelNameText;
    private LinearLayout defenceLayout;
    private TextView defenceText;
    private TextView titleText;
    private LinearLayout humanShapeLayout;
    private LinearLayout whiteLightLayout;
    private LinearLayout wakeLayout;
    private TextView clearText;
    private TextView wakeupText;
    private LinearLayout pirGapLayout;
    private String alarmTimeStr;
    private boolean sdFormatting;
    private TextView signalLevelText;
    private RelativeLayout loadingLayout;
    private int remainingRetries = 3;
    private boolean isLoaded = false;
    private boolean isFirstLoad = true;
    private final int maxPollCount;
    private boolean wifiUpdated;
    /**
     * Set just before the time sync command 2020 or the timezone command 2018 is sent. Replies
     * 1001 and 1002 show the success toast only while it is set and then clear it, so repeated
     * success replies give a single toast.
     */
    private boolean settingPending;
    private int defaultLevel;
    private CompoundButton.OnCheckedChangeListener scheduleCheckedListener;
    private View.OnClickListener clickListener;
    private AdapterView.OnItemClickListener wifiItemClickListener;

    /**
     * Builds the handler, every listener and the HTTP completion callbacks as inner objects before
     * any view exists. They read fields such as nameEdit, backLayout, scheduleLayout or
     * endTimeEdit only when they fire, so those fields must already be set by the page that
     * triggers them.
     */
    public EventSettingActivity() {
        maxPollCount = 50;
        wifiUpdated = false;
        settingPending = false;
        defaultLevel = 36;
        // The no-argument Handler binds to the looper of the thread that builds the activity, the
        // main thread, so handleMessage may touch views directly.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        // Each refresh case first removes queued copies of its own message,
                        // because the refresh it calls may post the same message again 3000 ms
                        // later. Without the removal, retries posted by several callers would pile
                        // up and send duplicate queries.
                        uiHandler.removeMessages(1);
                        refreshTimezoneText();
                        break;
                    case 2:
                        uiHandler.removeMessages(2);
                        refreshDpiStatus();
                        break;
                    case 3:
                        uiHandler.removeMessages(3);
                        refreshInstantMode();
                        break;
                    case 4:
                        uiHandler.removeMessages(4);
                        refreshBodySensitivity();
                        break;
                    case 5:
                        uiHandler.removeMessages(5);
                        refreshMoveSensitivity();
                        break;
                    case 6:
                        getWifiNameText(EventSettingActivity.this).setText((String) message.obj);
                        break;
                    case 7:
                        uiHandler.removeMessages(7);
                        refreshStorageStatus();
                        break;
                    case 9:
                        uiHandler.removeMessages(9);
                        refreshWifiName();
                        break;
                    case 10:
                        // An older refresh timer is cancelled first, so a second message 10
                        // restarts the burst instead of running two timers at once.
                        if (refreshTimer != null) {
                            refreshTimer.cancel();
                        }
                        refreshTimer = new Timer();
                        refreshTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // This runs on the Timer thread every 300 ms, starting at once.
                                // While countdownSeconds is 0 or more, each run sends 2062 and
                                // decrements it.
                                if (getCountdownSeconds(EventSettingActivity.this) >= 0) {
                                    invokeSendRetryRequest(EventSettingActivity.this);
                                    return;
                                }
                                // Cancels only this TimerTask; refreshTimer itself stays until
                                // message 10 replaces it or cancelTimers runs. The count is then
                                // set back to 3 for the next burst.
                                cancel();
                                setSensorMode(EventSettingActivity.this, 3);
                            }
                        }, 0L, 300L);
                        break;
                    case 13:
                        uiHandler.removeMessages(13);
                        refreshLedColor();
                        break;
                    case 14:
                        uiHandler.removeMessages(14);
                        // obj carries the new camera name as a String.
                        CameraManager.getInstance().updateCameraAsync(deviceId,
                                (String) message.obj);
                        break;
                    case 15:
                        uiHandler.removeMessages(15);
                        // The previous firmware poll is cancelled before a new one starts, so
                        // repeated message 15 (from refreshFirmwareStatus or the bell wake-up
                        // event) never leaves two polls running.
                        if (getRetryTimer(EventSettingActivity.this) != null) {
                            getRetryTimer(EventSettingActivity.this).cancel();
                        }
                        setScheduleTimer(EventSettingActivity.this, new Timer());
                        // requestFirmwareInfo runs on the Timer thread, starting at once and then
                        // every 2000 ms, until this timer is cancelled or replaced.
                        getRetryTimer(EventSettingActivity.this).schedule(new TimerTask() {
                            @Override
                            public void run() {
                                requestFirmwareInfo();
                            }
                        }, 0L, 2000L);
                        break;
                    case 16:
                        uiHandler.removeMessages(16);
                        refreshVoiceSenseStatus();
                        break;
                    case 18:
                        uiHandler.removeMessages(18);
                        dismissLoading();
                        // Wi-Fi is on: the progress dialog is dismissed, the Wi-Fi poll stops and
                        // the Wi-Fi configuration page is shown.
                        getWifiPollThread(EventSettingActivity.this).stopPolling();
                        inflatePage(2131558712);
                        break;
                    case 20:
                        uiHandler.removeMessages(20);
                        refreshIndicatorStatus();
                        break;
                    case 21:
                        // repeats itself every 2 seconds until removed
                        uiHandler.removeMessages(21);
                        BackgroundExecutor.getInstance().runAsync(deviceId);
                        uiHandler.sendEmptyMessageDelayed(21, 2000L);
                        break;
                    case 22:
                        uiHandler.removeMessages(22);
                        refreshFlipStatus();
                        break;
                    case 23:
                        uiHandler.removeMessages(23);
                        refreshVibrateStatus();
                        break;
                    case 24:
                        uiHandler.removeMessages(24);
                        refreshToneStatus();
                        break;
                    case 25:
                        uiHandler.removeMessages(25);
                        refreshFaceStatus();
                        break;
                    case 26:
                        uiHandler.removeMessages(26);
                        refreshDormancyStatus();
                        break;
                    case 27:
                        uiHandler.removeMessages(27);
                        LogHelper.logInfo("itl-d", "\u6536\u5230\u5ef6\u8fdf\u6d88\u606f");
                        refreshHumanShape();
                        break;
                    case 28:
                        uiHandler.removeMessages(28);
                        LogHelper.logInfo("itl-d", "\u6536\u5230\u5ef6\u8fdf\u6d88\u606f");
                        refreshVoiceLight();
                        break;
                    case 29:
                        uiHandler.removeMessages(29);
                        LogHelper.logInfo("itl-d", "\u6536\u5230\u5ef6\u8fdf\u6d88\u606f");
                        refreshPirGap();
                        break;
                    case 30:
                        uiHandler.removeMessages(30);
                        refreshInfraredStatus();
                        break;
                    case 31:
                        uiHandler.removeMessages(31);
                        checkWhiteLightEnable();
                        break;
                    case 32:
                        uiHandler.removeMessages(32);
                        checkWhiteLightPlan();
                        break;
                    case 33:
                        uiHandler.removeMessages(33);
                        checkWhiteLightSensity();
                        break;
                    case 34:
                        uiHandler.removeMessages(34);
                        refreshCloudStorageStatus();
                        break;
                    case 1046:
                        // SD card format countdown, one tick per second
                        uiHandler.removeMessages(1046);
                        // Each tick lowers defaultTimeoutSeconds by one through setSelectedIndex.
                        // Starting from 30, ticks leave 29 down to 0 and post again, and the tick
                        // that reaches -1 dismisses the loading dialog and restores 30, so the
                        // wait lasts about 31 seconds after the first delay.
                        setSelectedIndex(EventSettingActivity.this,
                                getDefaultTimeoutSeconds(EventSettingActivity.this) - 1);
                        if (getDefaultTimeoutSeconds(EventSettingActivity.this) < 0) {
                            LogHelper.logInfo("itl-sd",
                                    "\u683c\u5f0f\u5316SD\u5361\u5012\u8ba1\u65f6\u7ed3\u675f");
                            dismissLoading();
                            setSelectedIndex(EventSettingActivity.this, 30);
                            return;
                        }
                        LogHelper.logInfo("itl-sd",
                                "\u683c\u5f0f\u5316SD\u5361\u5012\u8ba1\u65f6: "
                                        + getDefaultTimeoutSeconds(EventSettingActivity.this));
                        uiHandler.sendEmptyMessageDelayed(1046, 1000L);
                        break;
                    default:
                        break;
                }
            }
        };
        // Listener for the three schedule toggles (ids 2131364208 to 2131364210), each mapped to
        // one of the three schedule beans, whose switch byte toggleSwitch flips. The change stays
        // local until the save view on the schedule page calls sendMotionSchedules.
        checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                switch (button.getId()) {
                    case 2131364208:
                        invokeOnScheduleChecked(EventSettingActivity.this, button,
                                MyMotionSchedule.Instant().getSingleSchedule1());
                        break;
                    case 2131364209:
                        invokeOnScheduleChecked(EventSettingActivity.this, button,
                                MyMotionSchedule.Instant().getSingleSchedule2());
                        break;
                    case 2131364210:
                        invokeOnScheduleChecked(EventSettingActivity.this, button,
                                MyMotionSchedule.Instant().getSingleSchedule3());
                        break;
                    default:
                        break;
                }
            }
        };
        // Given to the three schedule rows by bindScheduleViews; onTimeSlotClick picks the slot
        // from the row's id.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokeHandleViewClick(EventSettingActivity.this, view);
            }
        };
        // Receives edits from motionDialog for slot 0, 1 or 2 and writes them into the matching
        // text views of scheduleLayout, the inflated schedule page. It only changes the shown
        // text; the schedule beans are changed elsewhere.
        scheduleDialogListener = new SingleMotionScheduleDialog.OnScheduleChangeListener() {
            // the time text has the form "start-end"
            private void replaceEndTime(String time, int viewId) {
                // Keeps the part before "-" and replaces the end: "08:00-18:00" with time "20:00"
                // becomes "08:00-20:00". An empty text is left as it is.
                TextView view = (TextView) scheduleLayout.findViewById(viewId);
                if (!TextUtils.isEmpty(view.getText())) {
                    view.setText(view.getText().toString().split("-")[0] + "-" + time);
                }
            }

            private void replaceStartTime(String time, int viewId) {
                // Keeps the part after "-" and replaces the start: "08:00-18:00" with time "07:30"
                // becomes "07:30-18:00". An empty text is left as it is.
                TextView view = (TextView) scheduleLayout.findViewById(viewId);
                if (!TextUtils.isEmpty(view.getText())) {
                    view.setText(time + "-" + view.getText().toString().split("-")[1]);
                }
            }

            @Override
            public void onWeekDaysChanged(byte[] days, int index) {
                // The day labels come from buildSettingsText, whose trailing space is not trimmed
                // here, unlike showDays.
                switch (index) {
                    case 0:
                        ((TextView) scheduleLayout.findViewById(2131364829))
                                .setText(getSettingsText(EventSettingActivity.this, days));
                        break;
                    case 1:
                        ((TextView) scheduleLayout.findViewById(2131364830))
                                .setText(getSettingsText(EventSettingActivity.this, days));
                        break;
                    case 2:
                        ((TextView) scheduleLayout.findViewById(2131364831))
                                .setText(getSettingsText(EventSettingActivity.this, days));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onEndTimeChanged(String time, int index) {
                switch (index) {
                    case 0:
                        replaceEndTime(time, 2131364835);
                        break;
                    case 1:
                        replaceEndTime(time, 2131364836);
                        break;
                    case 2:
                        replaceEndTime(time, 2131364837);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStartTimeChanged(String time, int index) {
                switch (index) {
                    case 0:
                        replaceStartTime(time, 2131364835);
                        break;
                    case 1:
                        replaceStartTime(time, 2131364836);
                        break;
                    case 2:
                        replaceStartTime(time, 2131364837);
                        break;
                    default:
                        break;
                }
            }
        };
        // Tap on the Wi-Fi list: the chosen network's SSID goes into channelRealName and is shown
        // in statusText3, the password entry area opens, and the list is hidden with the keyboard
        // closed.
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // position indexes scanResults, the same list the WifiAdapter was built from in
                // inflatePage.
                channelRealName = ((ScanResult) getScanResults(EventSettingActivity.this).get(position)).SSID;
                if (getStatusIndicatorText(EventSettingActivity.this) != null) {
                    getStatusIndicatorText(EventSettingActivity.this)
                            .setText(getChannelRealName(EventSettingActivity.this));
                }
                wifiInputLayout.setVisibility(View.VISIBLE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(
                            wifiListLayout.getWindowToken(), 0);
                }
                wifiListLayout.setVisibility(View.GONE);
            }
        };
        // Handles "com.auvilink.responsemsg" broadcasts, registered in initParams and unregistered
        // in onDestroy. msgType names the command that was answered and msgResponse its outcome: 0
        // leads to the success toast and 1 to the failure toast. Most cases then call that
        // setting's refresh method, which shows the stored value or queries again.
        responseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!"com.auvilink.responsemsg".equals(intent.getAction())) {
                    return;
                }
                // A broadcast without these extras reads both as 0, so a missing msgResponse takes
                // the success branch.
                int msgType = intent.getIntExtra("msgType", 0);
                int msgResponse = intent.getIntExtra("msgResponse", 0);
                switch (msgType) {
                    // Time sync (1001) also refreshes the timezone text afterwards; the timezone
                    // reply 1002 only toasts.
                    case 1001:
                        if (msgResponse == 0) {
                            if (settingPending) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                                settingPending = false;
                            }
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        refreshTimezoneText();
                        break;
                    case 1002:
                        if (msgResponse == 0) {
                            if (settingPending) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                                settingPending = false;
                            }
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1003:
                        if (msgResponse == 0) {
                            // wifiUpdated makes only the first success send the new device
                            // password to the server. Later duplicate successes are ignored until a
                            // failure clears the flag.
                            if (!wifiUpdated) {
                                // The flag is set even when no one is logged in. In that case
                                // this success is used up without calling rewriteDevicePassword.
                                if (prefHelper.isLogin()) {
                                    rewriteDevicePassword(deviceId,
                                            endTimeEdit.getText().toString(),
                                            prefHelper.getUserId(),
                                            prefHelper.getPassword());
                                }
                                wifiUpdated = true;
                            }
                        } else if (msgResponse == 1) {
                            wifiUpdated = false;
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Reply to the SD card format request. Any result of 0 or more clears the
                    // device info holder, so the refreshStorageStatus call at the end sends a
                    // fresh query and reads the new card state.
                    case 1004:
                        LogHelper.logInfo("itl-sd",
                                "\u683c\u5f0f\u5316SD\u5361\u56de\u8c03\u7ed3\u679c: " + msgResponse);
                        if (msgResponse > -1) {
                            MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
                        }
                        MyDeviceInfo2.Instant().clear();
                        // 0 means the format started: a loading dialog appears and the 1046
                        // countdown begins after 1000 ms. 2 and 3 both end the wait at once, stop
                        // the countdown and restore the 30-second start value; 2 also resets the
                        // storage bar to 0% used and 100% free.
                        if (msgResponse == 0) {
                            showLoading(getString(2131953501));
                            uiHandler.sendEmptyMessageDelayed(1046, 1000L);
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 2) {
                            dismissLoading();
                            uiHandler.removeMessages(1046);
                            setSelectedIndex(EventSettingActivity.this, 30);
                            Toast.makeText(getApplicationContext(),
                                    getString(2131953502), Toast.LENGTH_SHORT).show();
                            loadingBar.setProgress(0);
                            progressText.setText(getResources().getString(2131953506) + "0%");
                            freeSpaceText.setText(getResources().getString(2131953505) + "100%");
                        } else if (msgResponse == 3) {
                            dismissLoading();
                            uiHandler.removeMessages(1046);
                            setSelectedIndex(EventSettingActivity.this, 30);
                            Toast.makeText(getApplicationContext(),
                                    getString(2131953500), Toast.LENGTH_SHORT).show();
                        }
                        refreshStorageStatus();
                        break;
                    case 1005:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(),
                                    getResources().getString(2131953463));
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(),
                                    getResources().getString(2131953606));
                        }
                        refreshDpiStatus();
                        break;
                    case 1006:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953739));
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                        }
                        refreshInstantMode();
                        break;
                    case 1007:
                        if (msgResponse == 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        refreshBodySensitivity();
                        break;
                    case 1008:
                        if (msgResponse == 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        refreshMoveSensitivity();
                        break;
                    // Replies 1011 and 1012 pause the receiving thread for 500 ms before the
                    // refresh queries the device again.
                    case 1011:
                        if (msgResponse == 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        refreshVoiceSenseStatus();
                        break;
                    case 1012:
                        if (msgResponse == 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        refreshIndicatorStatus();
                        break;
                    // Replies 1014 to 1016 only show a toast; no refresh or state change follows.
                    case 1014:
                    case 1015:
                    case 1016:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953739));
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                        }
                        break;
                    case 1018:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131954012));
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                        }
                        break;
                    case 1019:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131954013));
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                        }
                        break;
                    case 1020:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity", "\u65f6\u6bb5\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity", "\u65f6\u6bb5\u8bbe\u7f6e\u5931\u8d25");
                        }
                        break;
                    case 1024:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u7ea2\u5916\u706f\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u7ea2\u5916\u706f\u8bbe\u7f6e\u5931\u8d25");
                        }
                        refreshInfraredStatus();
                        break;
                    case 1025:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u8bbe\u7f6e\u5931\u8d25");
                        }
                        checkWhiteLightEnable();
                        break;
                    case 1026:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u5f00\u5173\u8ba1\u5212\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u5f00\u5173\u8ba1\u5212\u8bbe\u7f6e\u5931\u8d25");
                        }
                        checkWhiteLightPlan();
                        break;
                    case 1028:
                        if (msgResponse == 0) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u62a5\u8b66\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showShortText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u62a5\u8b66\u8bbe\u7f6e\u5931\u8d25");
                        }
                        checkWhiteLightSensity();
                        break;
                    default:
                        break;
                }
            }
        };
        // Result of the device rename sent by rewriteDevice. With errcode 0 the name is read again
        // from nameEdit, stored on the CameraDevice if one exists, shown, saved in deviceName and
        // announced with a TestEvent. A non-zero errcode shows errinfo, and a null result shows a
        // generic failure string.
        firstCompleteListener = new HttpRequestAsyncTask.OnCompleteListener() {
            public void handleResponse(BaseResponse result, String forname) {
                if (result != null) {
                    if (result.errcode == 0) {
                        String newname = nameEdit.getText().toString().trim();
                        CameraDevice device = CameraManager.getInstance()
                                .getCamera(deviceId);
                        if (device != null) {
                            device.setCameraName(newname);
                        }
                        getDeviceNameText(EventSettingActivity.this).setText(newname);
                        deviceName = newname;
                        setMustRefresh(EventSettingActivity.this, true);
                        // Other screens learn of the rename through this event, which carries the
                        // device id and, in strArg2, the new name.
                        TestEvent event = new TestEvent("event.setting.activity.modify.name",
                                deviceId, 0);
                        event.strArg2 = deviceName;
                        EventBus.getDefault().post(event);
                    } else {
                        Toast.makeText(getApplicationContext(), result.errinfo, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(2131953135), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onComplete(Object result, String forname) {
                handleResponse((BaseResponse) result, forname);
            }
        };
        // Result of the password change sent by rewriteDevicePassword. On success
        // saveDevicePassword stores the text of endTimeEdit as the new password in CameraManager
        // and in the device list table, and mustRefresh is set.
        deleteListener = new HttpRequestAsyncTask.OnCompleteListener() {
            public void handleResponse(BaseResponse result, String forname) {
                if (result != null) {
                    if (result.errcode == 0) {
                        saveDevicePassword(deviceId,
                                endTimeEdit.getText().toString());
                        setMustRefresh(EventSettingActivity.this, true);
                        Toast.makeText(getApplicationContext(), getResources().getString(2131953038), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getApplicationContext(), result.errinfo, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(2131953135), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onComplete(Object result, String forname) {
                handleResponse((BaseResponse) result, forname);
            }
        };
        // Result of the channel rename sent by saveChannelName, which has already shown the new
        // name and saved it locally. On success the page is closed, the keyboard hidden and the
        // rename event posted with deviceName as strArg2.
        callbackListener = new HttpRequestAsyncTask.OnCompleteListener() {
            public void handleResponse(BaseResponse result, String forname) {
                if (result != null) {
                    if (result.errcode == 0) {
                        ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131953039));
                        setMustRefresh(EventSettingActivity.this, true);

                        backLayout.setVisibility(View.GONE);
                        if (inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(
                                    backLayout.getWindowToken(), 0);
                        }
                        TestEvent event = new TestEvent("event.setting.activity.modify.name",
                                deviceId, 0);
                        event.strArg2 = deviceName;
                        EventBus.getDefault().post(event);
                    } else {
                        ToastUtil.showShortText(getApplicationContext(), result.errinfo);
                    }
                } else {
                    ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131953135));
                }
            }

            @Override
            public void onComplete(Object result, String forname) {
                handleResponse((BaseResponse) result, forname);
            }
        };
        // Both lists exist from construction, so the PIR page can clear and refill them each time
        // it opens.
        completedList = new ArrayList<>();
        pendingList = new ArrayList<>();
    }
    /**
     * Returned as the "modifiedName" extra; set by saveChannelName and setModifiedName.
     */
    private String channelNameInput;
    private byte[] settingsBytes;
    boolean useRemoteNotify;
    /**
     * Row count of the area grid, from the event's "lines" value. It is sent as the second header
     * byte, and the area page opens only while this and durationSeconds are non-zero.
     */
    private int focusedSlot;
    private TextView alarmZoneText;
    private String deviceNickname;
    /**
     * Last percentage received in a "com.auvilink.update_device_progress" event.
     */
    private int pollCounter = 0;
    /**
     * True after an update check result of 1; the upgrade row click then opens the option dialog
     * instead of a toast.
     */
    private boolean hasSynced = false;
    private boolean isRefreshing = false;
    /**
     * Seconds left in the SD format countdown; message 1046 counts it down and it is reset to 30
     * when the wait ends.
     */
    private int defaultTimeoutSeconds = 30;

    static String getDeviceNickname(EventSettingActivity activity) {
        return activity.deviceNickname;
    }

    static void invokeCheckWhiteLightEnable(EventSettingActivity activity) {
        activity.checkWhiteLightEnable();
    }

    /**
     * Shows the recording mode text once the holder has one. While it is empty, query 2024 goes
     * out and message 3 checks again in 3000 ms, which repeats until a reply fills the mode.
     */
    private void refreshInstantMode() {
        if(!TextUtils.isEmpty(MyRecodeMode.Instant().getResult().mode)) {
            this.recordModeText.setText(MyRecodeMode.Instant().getResult().mode);
        } else {
            this.uiHandler.sendEmptyMessageDelayed(3, 3000L);
            this.recordModeText.setText(this.getResources().getString(2131953269));
            this.requestCommand2024();
        }
    }

    private void sendStatusIndicatorCommand(int mode) {
        // The payload is four bytes: a zero short, the mode byte (1 or 0 from the page's two
        // buttons) and a zero byte, sent as command 2098.
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeShort((short) 0);
        packetWriter.writeByte((byte) mode);
        packetWriter.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2098, 100, packetWriter.data, packetWriter.position);

        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }

        // Setting the holder to -1 makes refreshIndicatorStatus take its unknown branch, send
        // query 2100 and poll through message 20 until the device reports the new state.
        MyStatusIndicatorInfo.Instance().setResult(-1);
        refreshIndicatorStatus();
        EventSettingActivity.this.statusIndicatorText.setText(EventSettingActivity.this.getString(2131953269));
    }

    static WifiPollThread getWifiPollThread(EventSettingActivity activity) {
        return activity.wifiPollThread;
    }

    static void invokeCheckWhiteLightPlan(EventSettingActivity activity) {
        activity.checkWhiteLightPlan();
    }

    private void refreshDormancyStatus() {
        // Type "0" devices skip this row. For other types, -1 means unknown and starts
        // DeviceCommands.requestReset plus a recheck through message 26; 0 and any other value
        // pick one of two strings.
        if(EventSettingActivity.this.deviceType.equals("0")) {
            LogHelper.logInfo("itl-e", "当前设备不支持 只有低功耗设备可以获取休眠模式");
        } else {
            int result = MyDormancyItem.Instant().getResult().result;
            if(result == -1) {
                EventSettingActivity.this.dormancyText.setText(EventSettingActivity.this.getResources().getString(2131953269));
                DeviceCommands.requestReset(EventSettingActivity.this.deviceId);
                EventSettingActivity.this.uiHandler.sendEmptyMessageDelayed(26, 3000L);
            } else if(result == 0) {
                EventSettingActivity.this.dormancyText.setText(EventSettingActivity.this.getResources().getString(2131954150));
            } else {
                EventSettingActivity.this.dormancyText.setText(EventSettingActivity.this.getResources().getString(2131954149));
            }

        }
    }

    private void sendTimeSync(String uid) {
        // Sends the current time as command 2020; the Time fields are read right after setToNow.
        TimeZone gmtZone = TimeZone.getTimeZone("Etc/GMT+0");
        Time currentTime = new Time(gmtZone.toString());
        currentTime.setToNow();
        int[] timeValues = new int[2];
        // android.text.format.Time counts months from 0, hence month + 1. Time2HL fills timeValues
        // with two ints, which are written as entry 1 and then entry 0.
        p2ptransdk.Time2HL(currentTime.year, currentTime.month + 1, currentTime.monthDay, currentTime.hour, currentTime.minute, currentTime.second, 0, timeValues);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeInt(timeValues[1]);
        packetWriter.writeInt(timeValues[0]);
        CameraManager.getInstance().sendControlData(uid, 2020, 100, packetWriter.data, packetWriter.position);
    }

    static int getCountdownSeconds(EventSettingActivity activity) {
        return activity.countdownSeconds;
    }

    static void invokeCheckWhiteLightSensity(EventSettingActivity activity) {
        activity.checkWhiteLightSensity();
    }

    /**
     * Status 0 and 1 each map to a string. Anything else, including the -1 set by
     * resetAllSettings, shows the placeholder, sends query 2100 and rechecks through message 20
     * after 3000 ms.
     */
    private void refreshIndicatorStatus() {
        if(MyStatusIndicatorInfo.Instance().getResult().status == 0) {
            EventSettingActivity.this.statusIndicatorText.setText(EventSettingActivity.this.getString(2131952288));
        } else if(MyStatusIndicatorInfo.Instance().getResult().status == 1) {
            EventSettingActivity.this.statusIndicatorText.setText(EventSettingActivity.this.getString(2131952207));
        } else {
            EventSettingActivity.this.uiHandler.sendEmptyMessageDelayed(20, 3000L);
            EventSettingActivity.this.statusIndicatorText.setText(EventSettingActivity.this.getString(2131953269));
            EventSettingActivity.this.requestMotionSettings();
        }

    }

    /**
     * Sends the phone's timezone as command 2018. The offset is in minutes and includes daylight
     * saving only while it is in effect: UTC+8 without DST gives 28800000 / 1000 / 60 = 480, and a
     * zone with raw offset -18000000 ms plus a 3600000 ms DST offset gives -14400000 / 60000 =
     * -240. The payload is the offset, the zone id written with length 256 and 10 zero bytes.
     */
    private void syncTimezone() {
        String tzId = null;
        // Get a Calendar instance
        Calendar calendar = Calendar.getInstance();
        // Get the TimeZone instance
        TimeZone tz = calendar.getTimeZone();
        int totalOffsetMinutes = 0;
        if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
            // 获取夏令时偏移量（毫秒）
            int dstOffset = calendar.get(Calendar.DST_OFFSET);
            totalOffsetMinutes = (tz.getRawOffset() + dstOffset) / (60 * 1000);
        } else {
            totalOffsetMinutes = tz.getRawOffset() / 1000 / 60;
        }
        tzId = tz.getID();
        PacketWriter writer = new PacketWriter(300);
        writer.writeInt(totalOffsetMinutes);
        writer.writeString(tzId, 256);
        writer.writeBytes(new byte[10]);
        CameraManager.getInstance().sendControlData(this.deviceId, 2018, 100, writer.data, writer.position);
        // The holder is cleared and query 2016 is sent at once, so the 1001 reply's
        // refreshTimezoneText finds an empty name and polls until the device returns the new zone.
        MyTimeZone.Instant().setResult(0, "");
        this.timeZoneText.setText(this.getResources().getString(2131953269));
        this.requestDeviceInfoFor(this.deviceId);

    }

    static Timer getCountdownTimer(EventSettingActivity activity) {
        return activity.countdownTimer;
    }

    static void invokeUpdateViews(EventSettingActivity activity) {
        activity.refreshAllSettings();
    }

    /**
     * Timezone support is entry 1 of function byte 1. An empty zone string shows the placeholder,
     * sends query 2016 and rechecks through message 1 after 3000 ms.
     */
    private void refreshTimezoneText() {
        //时区同步
        if(CodecUtil.toBits(deviceStatusBytes[1])[1] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 时区同步");
        } else if(TextUtils.isEmpty(MyTimeZone.Instant().getResult().szTimeZoneString)) {
            EventSettingActivity.this.timeZoneText.setText(EventSettingActivity.this.getResources().getString(2131953269));
            this.requestDeviceInfoFor(this.deviceId);
            this.uiHandler.sendEmptyMessageDelayed(1, 3000L);
        } else {
            // The offset comes from TimeUtil.formatOffset(nGMTDiff) and is shown in brackets
            // before the zone name. For languages other than "zh" a line break separates them.
            String gmtDiff = TimeUtil.formatOffset(MyTimeZone.Instant().getResult().nGMTDiff);
            if(!Objects.equals(AppConst.getInstance().getLanguageTag(), "zh")){
                this.timeZoneText.setText("(" + gmtDiff + ")\n" + MyTimeZone.Instant().getResult().szTimeZoneString);
            }
            else{

                this.timeZoneText.setText("(" + gmtDiff + ")" + MyTimeZone.Instant().getResult().szTimeZoneString);
            }

        }
    }

    private void sendToneSetting(int tone) {
        // The tone (0 or 1 from the page buttons) goes as a 4-byte int in command 2124. The holder
        // is then set to -1 and refreshToneStatus polls until the device reports the new tone.
        PacketWriter writer = new PacketWriter(8);
        writer.writeInt(tone);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2124, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        MyToneSettings.Instant().setResult(-1, "");
        EventSettingActivity.this.toneSettingsText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshToneStatus();
    }

    static String getChannelRealName(EventSettingActivity activity) {
        return activity.channelRealName;
    }

    static void invokeUpdateLayout(EventSettingActivity activity) {
        activity.toggleSettingsPanel();
    }

    private void refreshToneStatus() {
        // Tone-language support is entry 4 of byte 5. A tone of -1 is unknown and triggers
        // the tone query (2126) and message 24.
        if(CodecUtil.toBits(deviceStatusBytes[5])[4] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 设备提示音语言");
        } else {
            int tone = MyToneSettings.Instant().getResult().tone;
            if(tone == -1) {
                EventSettingActivity.this.toneSettingsText.setText(EventSettingActivity.this.getResources().getString(2131953269));
                this.requestInfraredState();
                this.uiHandler.sendEmptyMessageDelayed(24, 3000L);
            } else {
                EventSettingActivity.this.toneSettingsText.setText(Language.languageSetting(tone));
            }
        }
    }

    private void sendVibrateSetting(byte value) {
        // Payload is a zero short, the value (1 or 0 from the page buttons) and a zero byte, sent
        // as 2120. The holder is then marked -1 and refreshVibrateStatus polls until a reply
        // arrives.
        PacketWriter writer = new PacketWriter(8);
        writer.writeShort((short) 0);
        writer.writeByte(value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2120, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        MyVibrateAlarm.Instant().setResult(-1, "");
        EventSettingActivity.this.vibrateAlarmText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshVibrateStatus();
    }

    static Timer getRetryTimer(EventSettingActivity activity) {
        return activity.retryTimer;
    }

    static void invokeResetViews(EventSettingActivity activity) {
        activity.resetAllSettings();
    }

    /**
     * Firmware upgrade support is entry 2 of function byte 1; when supported, message 15 starts
     * the 2000 ms firmware poll.
     */
    private void refreshFirmwareStatus() {
        if(CodecUtil.toBits(deviceStatusBytes[1])[2] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 固件升级");
        } else {
            sendRefreshMessage();
        }

    }

    private void sendWhiteLightSetting(int plan) {
        // All three white light results are set to -1 before command 2297 carries the plan as an
        // int. The text is not changed here; reply 1025 later calls checkWhiteLightEnable, which
        // polls until the device reports.
        MyWhiteLight.Instant().setResult(-1, -1, -1);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeInt(plan);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2297, 100, packetWriter.data, packetWriter.position);
    }

    static TextView getDeviceNameText(EventSettingActivity activity) {
        return activity.deviceNameText;
    }

    static void invokeRequestSettings(EventSettingActivity activity) {
        activity.querySettings();
    }

    private void refreshCloudStorageStatus() {
        // Cloud storage support is entry 0 of function byte 5. Status -1 shows the placeholder,
        // sends query 2114 and rechecks through message 34; 1 and any other value pick one of two
        // strings.
        if(CodecUtil.toBits(deviceStatusBytes[5])[0] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 云存储");
        } else if(MyCloudStorageOpenState.Instance().getResult().status == -1) {
            EventSettingActivity.this.cloudStorageText.setText(EventSettingActivity.this.getResources().getString(2131953269));
            this.requestCommand2114();
            this.uiHandler.sendEmptyMessageDelayed(34, 3000L);
        } else if(MyCloudStorageOpenState.Instance().getResult().status == 1) {
            EventSettingActivity.this.cloudStorageText.setText(2131952207);
            LogHelper.logInfo("itl-e", "获取到了 云存储开关 是开的");
        } else {
            EventSettingActivity.this.cloudStorageText.setText(2131952288);
            LogHelper.logInfo("itl-e", "获取到了 云存储开关 是关的");
        }

    }

    private void sendWhiteLightSensity(int sensity) {
        // Clears only the sensity part of the white light holder, then sends one byte as command
        // 2311. Reply 1028 calls checkWhiteLightSensity to show the result.
        MyWhiteLight.Instant().setSensity(-1);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeByte((byte) sensity);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2311, 100, packetWriter.data, packetWriter.position);
    }

    static List getScanResults(EventSettingActivity activity) {
        return activity.scanResults;
    }

    static void invokeSendRetryRequest(EventSettingActivity activity) {
        activity.sendRetryRequest();
    }

    /**
     * Vibration support is entry 2 of function byte 5. -1 sends query 2122 (through
     * requestBodySensitivity) and rechecks through message 23; 0 and any other value pick one of
     * two strings.
     */
    private void refreshVibrateStatus() {
        if(CodecUtil.toBits(deviceStatusBytes[5])[2] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 震动报警");
        } else {
            int vibration = MyVibrateAlarm.myVibrateAlarm.getResult().vibration;
            if(vibration == -1) {
                EventSettingActivity.this.vibrateAlarmText.setText(EventSettingActivity.this.getResources().getString(2131953269));
                this.requestBodySensitivity();
                this.uiHandler.sendEmptyMessageDelayed(23, 3000L);
            } else if(vibration == 0) {
                EventSettingActivity.this.vibrateAlarmText.setText(EventSettingActivity.this.getResources().getString(2131952191));
            } else {
                EventSettingActivity.this.vibrateAlarmText.setText(EventSettingActivity.this.getResources().getString(2131952207));
            }
        }
    }

    private void sendRetryRequest() {
        // Four zero bytes sent as command 2062. This runs on refreshTimer's thread and decrements
        // countdownSeconds, the count that ends the burst.
        PacketWriter packetWriter = new PacketWriter(4);
        packetWriter.writeShort((short) 0);
        packetWriter.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2062, 100, packetWriter.data, packetWriter.position);
        EventSettingActivity.this.countdownSeconds--;
    }

    static int getDefaultTimeoutSeconds(EventSettingActivity activity) {
        return activity.defaultTimeoutSeconds;
    }

    static void invokeSendVoiceSenseSetting(EventSettingActivity activity, int sensitivity) {
        activity.sendVoiceSenseSetting(sensitivity);
    }

    /**
     * DPI support is entry 3 of function byte 0. An empty resolution shows the placeholder in
     * cameraNameText, sends query 2006 and rechecks through message 2.
     */
    private void refreshDpiStatus() {
        if(CodecUtil.toBits(deviceStatusBytes[0])[3] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 获取DPI");
        } else if(TextUtils.isEmpty(MyVideoDPI.Instant().getResult().resolution)) {
            EventSettingActivity.this.cameraNameText.setText(EventSettingActivity.this.getResources().getString(2131953269));
            this.requestDeviceStatus();
            this.uiHandler.sendEmptyMessageDelayed(2, 3000L);
        } else {
            EventSettingActivity.this.cameraNameText.setText(MyVideoDPI.Instant().getResult().resolution);
        }
    }

    /**
     * The value passed as imgWidth is 0, 1 or 2 from the page's buttons. The payload is four
     * shorts: 0, that value, 25 and 0, sent as command 2008, after which the holder is cleared and
     * query 2006 goes out at once.
     */
    private void sendDpiSetting(short imgWidth) {

        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeShort(imgWidth);
        writer.writeShort((short) 25);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2008, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        MyVideoDPI.Instant().setResult("", (short) 0);
        EventSettingActivity.this.cameraNameText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.requestDeviceStatus();
    }

    static SeekBar getSensitivitySeekBar(EventSettingActivity activity) {
        return activity.sensitivitySeekBar;
    }

    static void invokeHandleViewClick(EventSettingActivity activity, View view) {
        activity.onTimeSlotClick(view);
    }

    /**
     * Voice detection support is entry 6 of function byte 1. -1 sends query 2082 (through
     * requestFlipState) and rechecks through message 16. 0 shows one fixed string, and any other
     * value shows the number followed by a unit string, for example "70 " plus that string.
     */
    private void refreshVoiceSenseStatus() {
        if( CodecUtil.toBits(deviceStatusBytes[1])[6] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 声音侦测");
        } else {
            if(MyDeviceVoiceSense.Instant().getResult().sensitivity == -1) {
                EventSettingActivity.this.uiHandler.sendEmptyMessageDelayed(16, 3000L);
                EventSettingActivity.this.voiceSensitivityText.setText(EventSettingActivity.this.getString(2131953269));
                this.requestFlipState();
            } else {
                int sensitivity = MyDeviceVoiceSense.Instant().getResult().sensitivity;
                if(sensitivity == 0) {
                    EventSettingActivity.this.voiceSensitivityText.setText(EventSettingActivity.this.getString(2131952191));
                } else {
                    EventSettingActivity.this.voiceSensitivityText.setText(sensitivity + " " + EventSettingActivity.this.getString(2131953912));
                }
            }
        }
    }

    private void queryDeviceInfo() {
        // Four zero bytes sent as command 2177; refreshVoiceLight uses this as its query.
        LogHelper.logInfo("itl-d", "查询了2177");
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2177, 100, writer.data, writer.position);
    }

    static SingleMotionScheduleDialog getMotionDialog(EventSettingActivity activity) {
        return activity.motionDialog;
    }

    static void invokeOnScheduleChecked(EventSettingActivity activity, CompoundButton button, MotionScheduleBean bean) {
        activity.toggleSwitch(button, bean);
    }

    /**
     * The enable value -1 means unknown: the text shows the placeholder, query 2299 goes out and
     * message 31 rechecks in 3000 ms. A known value is shown by updateWhiteLightEnable.
     */
    private void checkWhiteLightEnable() {
        if(MyWhiteLight.Instant().getResult().enable == -1) {
            EventSettingActivity.this.whiteLightEnableText.setVisibility(View.VISIBLE);
            EventSettingActivity.this.whiteLightEnableText.setText(2131953269);
            this.requestPirConfig();
            this.uiHandler.sendEmptyMessageDelayed(31, 3000L);
        } else {
            this.updateWhiteLightEnable();
        }
    }

    private void sendVoiceLightSetting(int mode) {
        // Payload is a zero short, the mode byte (0 to 3 from the page buttons) and a zero byte,
        // sent as 2175. The holder is then set to -1, so refreshVoiceLight polls until the device
        // reports.
        LogHelper.logInfo("itl-d", "声光设置了" + mode);
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeShort((short) 0);
        packetWriter.writeByte((byte) mode);
        packetWriter.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2175, 100, packetWriter.data, packetWriter.position);
        if(EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }

        MyVoiceLightAlarm.Instance().setResult(-1);
        EventSettingActivity.this.statusText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshVoiceLight();
    }

    static SharedPrefHelper getSharedPrefHelper(EventSettingActivity activity) {
        return activity.prefHelper;
    }

    static void invokeOnInputConfirmed(EventSettingActivity activity, String first, String second) {
        activity.sendPasswordChange(first, second);
    }

    /**
     * A plan of -1 shows the placeholder, sends query 2303 and rechecks through message 32; any
     * other value is shown by updateWhiteLightPlan.
     */
    private void checkWhiteLightPlan() {
        if(MyWhiteLight.Instant().getPlan().plan == -1) {
            EventSettingActivity.this.whiteLightPlanText.setVisibility(View.VISIBLE);
            EventSettingActivity.this.whiteLightPlanText.setText(2131953269);
            this.requestSdCardInfo();
            this.uiHandler.sendEmptyMessageDelayed(32, 3000L);
        } else {
            this.updateWhiteLightPlan();
        }


    }

    private void sendVoiceSenseSetting(int sensitivity) {
        // The text updates before the device answers. A sensitivity of 120 is sent as 0, the same
        // value setupVoiceSenseView turns back into 120, so the top of the range and "off" share
        // one wire value. After sending, the holder is set to -1 and query 2082 goes out.
        voiceSensitivityText.setText(sensitivity + " " + getText(2131953912));
        int vaueW;
        if(sensitivity == 120){
            vaueW = 0;
        }
        else{
            vaueW = sensitivity;
        }
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) vaueW);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2080, 100, writer.data, writer.position);
        MyDeviceVoiceSense.Instant().setResult(-1, "");
        requestFlipState();
    }

    static TextView getWifiNameText(EventSettingActivity activity) {
        return activity.wifiNameText;
    }

    static void invokeRefreshVoiceLight(EventSettingActivity activity) {
        activity.refreshVoiceLight();
    }

    /**
     * A sensity of -1 shows the placeholder, sends query 2313 and rechecks through message 33; any
     * other value is shown by updateWhiteLightSensity.
     */
    private void checkWhiteLightSensity() {
        if(MyWhiteLight.Instant().getSensity().sensity == -1) {
            EventSettingActivity.this.whiteLightSensityText.setVisibility(View.VISIBLE);
            EventSettingActivity.this.whiteLightSensityText.setText(2131953269);
            this.requestWifiSetting();
            this.uiHandler.sendEmptyMessageDelayed(33, 3000L);
        } else {
            this.updateWhiteLightSensity();
        }

    }

    private void sendWifiCredentials() {
        // Sends command 2004 with channelRealName (the SSID picked from the list) and deviceUid
        // (the typed entry), each written with length 32, followed by two zero bytes and ten zero
        // bytes.
        PacketWriter writer = new PacketWriter(100);
        writer.writeString(this.channelRealName, 32);
        writer.writeString(this.deviceUid, 32);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
        writer.writeBytes(new byte[10]);
        CameraManager.getInstance().sendControlData(this.deviceId, 2004, 100, writer.data, writer.position);
    }

    static TextView getAlarmZoneText(EventSettingActivity activity) {
        return activity.alarmZoneText;
    }

    /**
     * Only a byte equal to 1 adds the label and one space; 0 or any other value adds nothing.
     */
    private void appendEnabledLabel(StringBuilder result, byte isEnabled, int labelResId) {
        if(isEnabled == 1) {
            result.append(this.getString(labelResId)).append(' ');
        }

    }

    private void sendBodySensitySetting(int sensitivity) {

        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) sensitivity);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(EventSettingActivity.this.deviceId, 2034, 100, writer.data, writer.position);
        if (EventSettingActivity.this.backLayout.getVisibility() == View.VISIBLE) {
            EventSettingActivity.this.backLayout.setVisibility(View.GONE);
        }
        MyBodySensity.Instant().setResult("", "");
        EventSettingActivity.this.bodySensitivityText.setText(EventSettingActivity.this.getResources().getString(2131953269));
        this.refreshBodySensitivity();
    }

    static TextView getHumanShapeText(EventSettingActivity activity) {
        return activity.humanShapeText;
    }
    private String deviceNameInput;
    int channelIndex2;
    private boolean flagT1;
    private boolean flagK1 = false;
    private boolean flagU2;
    private boolean bellWakeFlag = false;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private BroadcastReceiver receiver;
    
    // UI Components
    private TextView deviceNameText2;
    private TextView statusText3;
    private LinearLayout featureOneLayout;
    private LinearLayout motionScheduleLayout, wifiListLayout, bodySensitivityLayout, deviceTimeLayout, collapsedExtraLayout;
    
    // ==================== 业务方法 ====================
    
    /**
     * 根据设备功能位显示或隐藏设置项
     */
    private void applyDeviceFunctions(byte[] functions) {
        // functions is dataBuffer, or a copy rebuilt from the "com.auvilink.checkfunction" event,
        // while the bit checks below read deviceStatusBytes directly, so both must come from the
        // same function bytes. Rules that only ever set GONE never bring a row back, so a row
        // hidden by one call stays hidden after a later call whose bit is set.
        LogHelper.logInfo("itloser.info", Arrays.toString(functions));
        
        if (functions != null) {
            // This rule only shows the cloud upload row; it is never hidden here.
            if (CodecUtil.toBits(deviceStatusBytes[5])[0] == 1) {
                cloudUploadLayout.setVisibility(View.VISIBLE);
            }
            if (functions[1] == 0) {
                featureOneLayout.setVisibility(View.GONE);
            }
            
            if (functions[2] == 0) {
                ledColorLayout.setVisibility(View.GONE);
            }
            if (functions[3] == 0) {
                videoDpiLayout.setVisibility(View.GONE);
            } else {
                videoDpiLayout.setVisibility(View.VISIBLE);
            }
            if (functions[4] == 0) {
                formatSdcardLayout.setVisibility(View.GONE);
            }
            if (functions[5] == 0) {
                bodySensitivityLayout.setVisibility(View.GONE);
            }
            if (functions[6] == 0) {
                moveSensitivityLayout.setVisibility(View.GONE);
            } else {
                LogHelper.logInfo("itl-e", " 旧的 移动侦测");
            }
            if (functions[8] == 0) {
                deviceTimeLayout.setVisibility(View.GONE);
            }
            if (functions[9] == 0) {
                timeZoneLayout.setVisibility(View.GONE);
            }
            if (functions[10] == 0) {
                upgradeLayout.setVisibility(View.GONE);
            }
            if (functions[14] == 0) {
                voiceSensitivityLayout.setVisibility(View.GONE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[3])[2] == 0) {
                statusIndicatorLayout.setVisibility(View.GONE);
            } else {
                statusIndicatorLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[3])[3] == 0) {
                infraredLightLayout.setVisibility(View.GONE);
            } else {
                infraredLightLayout.setVisibility(View.VISIBLE);
            }
            if (functions[13] == 0) {
                pictureFlipLayout.setVisibility(View.GONE);
            } else {
                pictureFlipLayout.setVisibility(View.VISIBLE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[5])[2] == 0) {
                vibrateAlarmLayout.setVisibility(View.GONE);
            } else {
                vibrateAlarmLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[5])[4] == 0) {
                toneSettingsLayout.setVisibility(View.GONE);
            } else {
                toneSettingsLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[5])[5] == 0) {
                faceDetectionLayout.setVisibility(View.GONE);
            } else {
                faceDetectionLayout.setVisibility(View.VISIBLE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[6])[0] == 0) {
                advancedLayout.setVisibility(View.GONE);
            } else {
                advancedLayout.setVisibility(View.VISIBLE);
            }
            
            // For type "2" devices, bit 1 of byte 6 also decides whether the body sensitivity row
            // is shown, which can bring back a row that functions[5] hid.
            if (deviceType.equals("2")) {
                if (CodecUtil.toBits(deviceStatusBytes[6])[1] == 0) {
                    bodySensitivityLayout.setVisibility(View.GONE);
                    awaitingWifiReply = false;
                } else {
                    bodySensitivityLayout.setVisibility(View.VISIBLE);
                    awaitingWifiReply = true;
                }
            }
            
            // This runs for every device type, so it sets the final value of awaitingWifiReply;
            // the assignments in the type "2" block above are always overwritten here.
            if (CodecUtil.toBits(deviceStatusBytes[6])[1] == 0) {
                awaitingWifiReply = false;
            } else {
                awaitingWifiReply = true;
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[3] == 0) {
                deviceResetText.setVisibility(View.GONE);
            } else {
                deviceResetText.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[4] == 0) {
                deviceRecoverText.setVisibility(View.GONE);
            } else {
                deviceRecoverText.setVisibility(View.VISIBLE);
            }
            
            // Only a set bit changes state here. A cleared bit leaves autoRefreshEnabled and
            // moveAreaLayout as earlier calls left them, and the same holds for the motion
            // schedule bit below.
            if (CodecUtil.toBits(deviceStatusBytes[6])[5] == 1) {
                autoRefreshEnabled = true;
                moveAreaLayout.setVisibility(View.VISIBLE);
                checkSupportAndQuery();
                LogHelper.logInfo("itl-e", " 新的 移动侦测 (可选报警区域)");
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[6] == 1) {
                motionScheduleLayout.setVisibility(View.VISIBLE);
                countdownEnabled = true;
            }
            if (CodecUtil.toBits(deviceStatusBytes[6])[7] == 0) {
                humanShapeDetectionLayout.setVisibility(View.GONE);
            } else {
                humanShapeDetectionLayout.setVisibility(View.VISIBLE);
            }
            
            if (CodecUtil.toBits(deviceStatusBytes[7])[0] == 0) {
                voiceLightAlarmLayout.setVisibility(View.GONE);
            } else {
                voiceLightAlarmLayout.setVisibility(View.VISIBLE);
            }
            if (CodecUtil.toBits(deviceStatusBytes[7])[1] == 0) {
                pirGapLayout.setVisibility(View.GONE);
            } else {
                pirGapLayout.setVisibility(View.VISIBLE);
            }
            // This rule runs last among the layout rules. When the bit is set, it hides
            // moveSensitivityLayout and voiceSensitivityLayout even if functions[6] or
            // functions[14] left them visible.
            if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 0) {
                collapsedLayout.setVisibility(View.GONE);
                collapsedExtraLayout.setVisibility(View.GONE);
            } else {
                expandedLayout.setVisibility(View.GONE);
                collapsedLayout.setVisibility(View.VISIBLE);
                alarmLayout2.setVisibility(View.VISIBLE);
                moveSensitivityLayout.setVisibility(View.GONE);
                voiceSensitivityLayout.setVisibility(View.GONE);
                collapsedExtraLayout.setVisibility(View.GONE);
            }
            
            LogHelper.logInfo("itl-d", "device function:" + deviceId + "--- " 
                + "\n function[0] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[0])) 
                + "\n function[1] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[1])) 
                + "\n function[2] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[2])) 
                + "\n function[3] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[3])) 
                + "\n function[4] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[4])) 
                + "\n function[5] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[5])) 
                + "\n function[6] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[6])) 
                + "\n function[7] " + Arrays.toString(CodecUtil.toBits(deviceStatusBytes[7])) + "\n");
        }
        
        try {
            // The firmware row text depends on awaitingWifiReply and the device type; type "5"
            // also changes the hardware text.
            if (awaitingWifiReply) {
                if (deviceType.equals("5")) {
                    firmwareText.setText(2131954155);
                    hardwareText.setText(2131954190);
                } else {
                    firmwareText.setText(2131954154);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // ledColorLayout is hidden on every call, after all the bit checks and even when functions
        // is null. So functions[2] never leaves it visible.
        ledColorLayout.setVisibility(View.GONE);
    }
    
    /**
     * 发送刷新消息
     */
    private void sendRefreshMessage() {
        // Message 15 starts the firmware poll (2060 every 2000 ms); it runs until the
        // "com.auvilink.update_device" event cancels retryTimer.
        uiHandler.sendEmptyMessage(15);
    }
    
    /**
     * 设置返回结果
     */
    private void finishWithResult(int resultCode) {
        // Only sets the result. The callers, the back key and the back control, call finish()
        // right after with result code 257.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("modifiedName", channelNameInput);
        resultIntent.putExtra("mustRefresh", isChanged);
        setResult(resultCode, resultIntent);
    }
    
    /**
     * 获取状态文本
     */
    static TextView getStatusIndicatorText(EventSettingActivity activity) {
        return activity.statusText3;
    }
    
    /**
     * 重置所有设置
     */
    private void resetAllSettings() {
        // Puts every setting holder back to its unknown marker (-1, an empty string or cleared),
        // which the refresh methods treat as not loaded. It runs in onDestroy, before
        // refreshAllSettings in confirmInput and in the update response handler, so the next
        // refresh queries each value again.
        MyBodySensity.Instant().setResult("", "");
        MyMoveInfo.Instant().setResult("", "");
        MyTimeZone.Instant().setResult(0, "");
        MyVideoDPI.Instant().setResult("", (short) 0);
        MyRecodeMode.Instant().setResult("", "");
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
        MyDeviceInfo2.Instant().clear();
        MyDeviceWifi.Instant().setResult("");
        MyDeviceLedColor.Instant().setResult("");
        MyDeviceVoiceSense.Instant().setResult(-1, "");
        MyDeviceUpgrade.Instant().setResult(0, 0);
        MyStatusIndicatorInfo.Instance().setResult(-1);
        MyFlipPicture.Instant().setResult(-1, -1);
        MyVibrateAlarm.Instant().setResult(-1, "");
        MyToneSettings.Instant().setResult(-1, "");
        MyFaceDetection.Instant().setResult(-1, "");
        MyDormancyItem.Instant().setResult(-1, "");
        MyMotionSchedule.Instant().setResult();
        MyHumanShape.Instance().setResult(-1);
        MyVoiceLightAlarm.Instance().setResult(-1);
        MyPirGap.Instance().setResult(-1);
        MyInfraredLight.Instant().setResult(-1, -1, -1);
        MyWhiteLight.Instant().setResult(-1, -1, -1);
        MyWhiteLight.Instant().setPlan(-1, -1, null);
        MyWhiteLight.Instant().setSensity(-1);
        MyCloudStorageOpenState.Instance().setResult(-1);
    }
    
    /**
     * 请求设备信息
     */
    private void requestDeviceInfo() {
        // Four zero bytes sent as command 2022; the positive button of the restore dialog uses it.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2022, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 显示日期
     */
    private void showDays(TextView textView, MotionScheduleBean bean) {
        // buildSettingsText ends each label with a space; trim removes the last one.
        StringBuilder sb = buildSettingsText(bean.getDays());
        textView.setText(sb.toString().trim());
    }
    
    /**
     * 获取 WiFi 管理器
     */
    static WifiManager getWifiManager(EventSettingActivity activity) {
        return activity.wifiManager;
    }
    
    /**
     * 显示确认对话框
     */
    private void showConfirmDialog(NonNullValueCallback callback) {
        // The callback gets Boolean.TRUE on confirm and Boolean.FALSE on cancel. Cancel also
        // closes the sub-page, while confirm leaves that to the callback.
        final BaseDialog dialog = new BaseDialog(this);
        dialog.title = (String) getText(2131952291);
        dialog.confirmText = (String) getText(2131952359);
        dialog.cancelText = (String) getText(2131952254);
        dialog.setListener(new BaseDialog.BaseListener() {
            @Override
            public void onConfirm() {
                callback.call(Boolean.TRUE);
                dialog.dismiss();
            }
            
            @Override
            public void onCancel() {
                callback.call(Boolean.FALSE);
                dialog.dismiss();
                if (backLayout
                        .getVisibility() == View.VISIBLE) {
                    backLayout
                        .setVisibility(View.GONE);
                }
            }
        });
        dialog.show();
    }
    
    /**
     * 查询指令2173
     */
    private void queryCommand2173() {
        // Four zero bytes sent as command 2173; refreshHumanShape uses this as its query.
        LogHelper.logInfo("itl-d", "查询了2173");
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2173, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 显示开关状态
     */
    private void showSwitchState(ToggleButton toggleButton, 
                                  MotionScheduleBean bean) {
        // The toggle is checked only when the switch byte is 1.
        toggleButton.setChecked(bean.getSwitchByte() == 1);
    }
    
    /**
     * 获取列表视图
     */
    static ListView getListView(EventSettingActivity activity) {
        return activity.itemListView;
    }
    
    /**
     * 保存名称
     */
    private void saveName() {
        // Rejects an empty name with a toast. Logged in, a type "4" device renames its channel
        // through saveChannelName and any other type renames the device on the server through
        // rewriteDevice; the UI updates in their completion listeners. Not logged in, the name is
        // written to the local device table and shown at once.
        String newName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952722));
            return;
        }
        
        CameraDevice device = CameraManager.getInstance().getCamera(deviceId);
        
        if (prefHelper.isLogin()) {
            if (deviceType.equals("4")) {
                saveChannelName(deviceId, "" + channelIndex2, newName, 
                    prefHelper.getUserId(), prefHelper.getPassword());
                // This return skips closing the page; for the channel rename, callbackListener
                // closes it on success instead.
                return;
            }
            rewriteDevice(prefHelper.getType2(), deviceId, newName, 
                prefHelper.getUserId(), prefHelper.getPassword());
        } else {
            DeviceDbManager.getInstance().updateDeviceName(deviceId, newName);
            if (device != null) {
                device.setCameraName(newName);
            }
            deviceNameText.setText(newName);
        }
        
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(backLayout.getWindowToken(), 0);
        }
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 发送设备点击
     */
    private void sendDeviceClick(int value) {
        // Payload is a zero short, the value (1 or 0 from the page buttons) and a zero byte, sent
        // as 2171; the holder is then set to -1 so refreshHumanShape polls for the new state.
        LogHelper.logInfo("itl-d", "设备要突击" + value);
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2171, 100, 
            writer.data, writer.position);
        
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        
        MyHumanShape.Instance().setResult(-1);
        humanShapeText.setText(getResources().getString(2131953269));
        refreshHumanShape();
    }
    
    /**
     * 显示时间范围
     */
    private void showTimeRange(TextView textView, MotionScheduleBean bean) {
        // Each field is zero-padded to two digits, so start 8:5 and end 18:30 give "08:05-18:30".
        String timeRange = String.format("%02d", bean.getStartHour()) + ":" +
                          String.format("%02d", bean.getStartMinute()) + "-" +
                          String.format("%02d", bean.getEndHour()) + ":" +
                          String.format("%02d", bean.getEndMinute());
        textView.setText(timeRange);
    }
    
    /**
     * 设置 U2 标志
     */
    static void setFlagU2(EventSettingActivity activity, boolean value) {
        activity.flagU2 = value;
    }
    
    /**
     * 保存密码
     */
    private void savePassword() {
        // Checks run in this order and stop at the first failure: current password entered, new
        // password entered, new password at least 8 characters, confirmation entered, new and
        // confirmation equal, and current password equal to channelName. The 8-character check
        // uses the untrimmed field length, while the other checks use trimmed text.
        String deviceName = deviceNameEdit.getText().toString().trim();
        String password = endTimeEdit.getText().toString().trim();
        String confirmPassword = confirmEdit.getText().toString().trim();
        
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952728));
            return;
        }
        
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952487));
            return;
        }
        
        if (endTimeEdit.length() < 8) {
            ToastUtil.showShortText(this, getResources().getString(2131954256));
            return;
        }
        
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131952726));
            return;
        }
        
        if (!password.equals(confirmPassword)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131953296));
            return;
        }
        
        if (!deviceName.equals(channelName)) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131953279));
            return;
        }
        
        // Sends the current and new passwords through sendPasswordChange and closes the page at
        // once; the outcome comes back as the 1003 broadcast, whose first success starts
        // rewriteDevicePassword.
        sendPasswordChange(deviceName, confirmPassword);
        
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(backLayout.getWindowToken(), 0);
        }
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 请求固件信息
     */
    private void requestFirmwareInfo() {
        // Four zero bytes sent as command 2060; retryTimer repeats it every 2000 ms.
        LogHelper.logInfo("itl-update", "发送 " + deviceId + " 获取固件的指令");
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2060, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 设置 K1 标志
     */
    static void setFlagK1(EventSettingActivity activity, boolean value) {
        activity.flagK1 = value;
    }
    
    /**
     * 确认输入
     */
    private void confirmInput() {
        // The entry is trimmed and stored in deviceUid. A non-empty entry shorter than 8
        // characters is rejected with a toast, while an empty entry passes.
        deviceUid = inputEditText.getText().toString().trim();
        if (deviceUid.length() < 8 && inputEditText.length() != 0) {
            ToastUtil.showShort(getApplicationContext(), 
                getResources().getString(2131954334));
            return;
        }
        
        itemListView.setVisibility(View.GONE);
        wifiListLayout.setVisibility(View.GONE);
        sendWifiCredentials();
        
        ToastUtil.showShort(getApplicationContext(), 
            getResources().getString(2131954336));
        // All holders are cleared and refreshed right after sending, so every row shows its
        // placeholder and polls again.
        resetAllSettings();
        refreshAllSettings();
        
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(backLayout.getWindowToken(), 0);
        }
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * 发送 LED 颜色
     */
    private void sendLedColor(int value) {
        // Payload is a zero short, the colour value (0 to 6 from the page buttons) and a zero
        // byte, sent as 2066. The colour holder is then cleared, so refreshLedColor polls with
        // 2068 until the device reports.
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2066, 100, 
            writer.data, writer.position);
        
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        
        MyDeviceLedColor.Instant().setResult("");
        refreshLedColor();
    }
    
    /**
     * 设置 T1 标志
     */
    static void setFlagT1(EventSettingActivity activity, boolean value) {
        activity.flagT1 = value;
    }
    
    /**
     * 应用输入过滤器（过滤空格）
     */
    private void applyInputFilters() {
        // One filter is shared by the new-password and confirmation fields.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, 
                Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one space is dropped by returning "";
                // returning null keeps any other input, including pasted text that contains
                // spaces.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        endTimeEdit.setFilters(new InputFilter[] { filter });
        confirmEdit.setFilters(new InputFilter[] { filter });
    }
    
    /**
     * 查询指令2169
     */
    private void queryCommand2169() {
        // Four zero bytes sent as command 2169; startCountdown repeats it up to ten times.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2169, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 设置修改后的名称
     */
    static void setModifiedName(EventSettingActivity activity, String name) {
        activity.channelNameInput = name;
    }
    
    /**
     * 发送移动指令
     */
    private void sendMoveCommand(int value) {
        // The value (0 to 4) goes as one byte between a zero short and a zero byte in command
        // 2030. Then the holder is cleared and query 2028 goes out at once.
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2030, 100, 
            writer.data, writer.position);
        
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        
        MyMoveInfo.Instant().setResult("", "");
        moveSensitivityText.setText(getResources().getString(2131953269));
        requestCommand2028();
    }
    
    /**
     * 时间段点击
     */
    private void onTimeSlotClick(View v) {
        // Row ids 2131363980 to 2131363982 open the schedule editor for slots 0 to 2; other ids do
        // nothing.
        int id = v.getId();
        if (id == 2131363980) {
            LogHelper.logDebug("EventSettingActivity", "时段第一项");
            showSingleSchedule(0);
        } else if (id == 2131363981) {
            LogHelper.logDebug("EventSettingActivity", "时段第二项");
            showSingleSchedule(1);
        } else if (id == 2131363982) {
            LogHelper.logDebug("EventSettingActivity", "时段第三项");
            showSingleSchedule(2);
        }
    }
    
    /**
     * 设置必须刷新标志
     */
    static void setMustRefresh(EventSettingActivity activity, boolean value) {
        activity.isChanged = value;
    }
    
    /**
     * 膨胀视图并记录布局 ID
     */
    private View inflateView(int layoutId) {
        // Stores the layout id in currentMode, so the shared buttons in onClickEvent act on the
        // page just inflated.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        currentMode = layoutId;
        return view;
    }
    
    /**
     * 发送密码更改
     */
    private void sendPasswordChange(String deviceName, String password) {
        // Both strings are passed through CodecUtil.encrypt and written with length 32 each, then
        // sent as command 2014.
        String encryptedName = CodecUtil.encrypt(deviceName);
        String encryptedPassword = CodecUtil.encrypt(password);
        PacketWriter writer = new PacketWriter(100);
        writer.writeString(encryptedName, 32);
        writer.writeString(encryptedPassword, 32);
        CameraManager.getInstance().sendControlData(deviceId, 2014, 100, 
            writer.data, writer.position);
    }
    
    /**
     * 设置 WiFi 轮询线程
     */
    static void setWifiPollThread(EventSettingActivity activity, 
                                   WifiPollThread thread) {
        activity.wifiPollThread = thread;
    }
    private boolean wifiConnecting;
    private boolean settingsLoaded;
    private LinearLayout pirLayout;
    private LinearLayout recordLayout;
    private LinearLayout voiceLightLayout;
    private ImageView previewImage;
    private TextView summaryText;
    private TextView motionText;
    private TextView sensitivityText;
    private TextView scheduleText;
    private TextView voiceLightAlarmText;
    private TextView infraredLightText;
    private TextView detectionText;
    Disposable countdownDisposable;
    private CompoundButton.OnCheckedChangeListener checkChangeListener;
    private BroadcastReceiver networkReceiver;

    private StringBuilder buildSettingsText(byte[] data){

        // Bytes 0 to 6 each add their label when equal to 1, and bytes beyond 6 are ignored. For
        // {1,0,1,0,0,0,0} the result is label 2131953042, a space, label 2131954328 and a space.
        StringBuilder sb = new StringBuilder();

        for(int j = 0; j < data.length; j++){
            switch (j){
                case 0:
                    appendEnabledLabel( sb, data[j],
                            2131953042);

                    break;

                case 1:
                    appendEnabledLabel( sb, data[j],
                            2131954147);

                    break;

                case 2:
                    appendEnabledLabel( sb, data[j],
                            2131954328);

                    break;
                case 3:
                    appendEnabledLabel( sb, data[j],
                            2131953960);

                    break;

                case 4:
                    appendEnabledLabel( sb, data[j],
                            2131952664);

                    break;
                case 5:
                    appendEnabledLabel( sb, data[j],
                            2131953472);

                    break;
                case 6:
                    appendEnabledLabel( sb, data[j],
                            2131953872);

                    break;
            }
        }

        return sb;

    }



    private void querySettings() {
        // Four zero bytes sent as command 2181; refreshPirGap uses this as its query.
        LogHelper.logInfo("itl-d", "查询了2181");
        PacketWriter writer =  new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);


        CameraManager.getInstance().sendControlData(deviceId, 2181,
                100,  writer.data, writer.position);
    }



    private void showWifiDialog() {

        // The dialog can't be closed by touching outside it. Confirm turns Wi-Fi on if it is off
        // and waits for WifiPollThread to report it enabled; cancel only closes the dialog.
        View view = LayoutInflater.from(this).inflate(2131558893, null);
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, 2132017969)).create();
        alertDialog.setView(view,0,0,0,0);
        alertDialog.setCanceledOnTouchOutside(false);//点击外侧不关闭对话框

        TextView tvTitle = view.findViewById(2131364631);
        tvTitle.setText(getResources().getString(2131952706));

        TextView btnCancel = view.findViewById(2131364610);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }
        });

        TextView btnSure = view.findViewById(2131364628);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getWifiManager(EventSettingActivity.this).isWifiEnabled()) {
                    getWifiManager(EventSettingActivity.this).setWifiEnabled(true);
                }

                showLoadingWithLog((String) getText(2131953390));

                // An earlier poll thread is stopped before a new one starts, so only one thread
                // posts message 18.
                if (getWifiPollThread(EventSettingActivity.this) != null) {
                    getWifiPollThread(EventSettingActivity.this).stopPolling();
                }
                setWifiPollThread(EventSettingActivity.this, new WifiPollThread(EventSettingActivity.this));
                getWifiPollThread(EventSettingActivity.this).start();

                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

            }
        });

        // The dialog is not shown while the activity is finishing.
        if(!this.isFinishing()){
            alertDialog.show();
        }

    }

    static void setSensorMode(EventSettingActivity activity, int mode) {
        activity.countdownSeconds=mode;
    }

    private String getDeviceImageUrl(String device_id) {
        // Looks up the image URL stored for this device in the "lastimg" database. It returns ""
        // when no row exists or the query throws DbException.
        try {
            HttpDeviceImageBean imageBean = (HttpDeviceImageBean) deviceDao.findFirst(
                    QueryBuilder.from(HttpDeviceImageBean.class)
                            .where("deviceId", "==", device_id)
            );

            return imageBean == null ? "" : imageBean.getImageUrl();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void setPirGap(int time) {
        // The time is the value picked on the PIR page (first wheel index × 60 + second wheel
        // index), sent as an int with command 2179. The holder is then set to -1, so refreshPirGap
        // polls until the device reports.
        LogHelper.logInfo("itl-d", "PIR间隔设置了"+time);
        PacketWriter writer =  new PacketWriter(100);
        writer.writeInt(time);
        CameraManager.getInstance().sendControlData(deviceId, 2179,
                100,  writer.data, writer.position);

        if(backLayout.getVisibility() == View.VISIBLE){
            backLayout.setVisibility(View.GONE);
        }
        MyPirGap.Instance().setResult(-1);
        pirGapText.setText(getResources().getString(2131953269));

        refreshPirGap();
    }



    static void setCountdownTimer(EventSettingActivity activity, Timer countdownTimer) {
        activity.countdownTimer =countdownTimer;
    }

    private void startCountdown() {


        // Needs deviceStatusBytes with at least 7 bytes. Bit 6 of byte 6 gates the detection
        // schedule.
        if (CodecUtil.toBits(deviceStatusBytes[6])[6] == 0) {
            LogHelper.logInfo("itl-e","当前设备不支持 侦测时间计划");
            return;
        }


       // The second gate, countdownEnabled, is set from the same bit by applyDeviceFunctions; the
       // first check only logs when the bit is off.
       if( !countdownEnabled){return;}

        // Emits 10 ticks, the first at once and then one per second, and each tick sends query
        // 2169. The stream ends after the tenth tick, when the activity is destroyed, or when the
        // schedule reply disposes it.
        countdownDisposable = Flowable.intervalRange(0, 10, 0, 1, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) throws Throwable {
                        queryCommand2169();

                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }



    private void setRecordMode(int mode) {
        // Payload is a zero short, the mode (0, 1 or 2 from the page buttons) and a zero byte,
        // sent as 2026. The holder is then cleared and query 2024 goes out at once.
        PacketWriter writer =  new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte)mode);
        writer.writeByte((byte)0);

        CameraManager.getInstance().sendControlData(deviceId, 2026,
                100,  writer.data, writer.position);


        if(backLayout.getVisibility() == View.VISIBLE){
            backLayout.setVisibility(View.GONE);
        }
        MyRecodeMode.Instant().setResult("","");
        recordModeText.setText(getResources().getString(2131953269));

        requestCommand2024();
    }



    private void showSingleSchedule(int num) {
        // num is the slot (0, 1 or 2) loaded into the editor; scheduleDialogListener receives its
        // edits.
        motionDialog.setData(num);
        motionDialog.setSingleScheduleListner(scheduleDialogListener);
        motionDialog.setVisibility(View.VISIBLE);
    }



    static void setCurrentUserName(EventSettingActivity activity, String userName) {
        activity.channelName = userName;
    }



    /**
     * Ratio rounded to two decimals, e.g. percent(2, 3) gives 0.67 and percent(1, 2) formats as
     * ".50" and parses to 0.5. DecimalFormat follows the default locale, so a comma decimal
     * separator is swapped for a dot before parsing. total must not be 0.
     */
    public static double percent(int part, int total) {
        double ratio = part * 1.0 / (total * 1.0);
        DecimalFormat df = new DecimalFormat("#.00");
        String formatted = df.format(ratio);
        String result = formatted.replace(",", ".");
        return Double.parseDouble(result);
    }



    private void queryCloudStatus() {
        // Four zero bytes sent as command 2032; refreshBodySensitivity uses this as its query.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2032,
                100,  writer.data, writer.position);
    }



    private void cancelTimers() {
        // Each timer is cancelled and its field set to null, so a later message 10 or 15 creates a
        // fresh one.
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }



    static void setScheduleTimer(EventSettingActivity activity, Timer scheduleTimer) {
        activity.retryTimer=scheduleTimer;
    }

    private void showDeleteDialog() {
        // Asks for confirmation and, on the positive button, calls DeviceCommands.sendBurstStop
        // for this device; the negative button only closes the dialog.
        new DialogBuilder.AlertDialogBuilder(this)
                .setTitle(2131953429)
                .setGravity(Gravity.CENTER)
                .setMessage(2131953428)
                .setPositiveButton(2131952359, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceCommands.sendBurstStop(deviceId);
                    }
                })
                .setNegativeButton(2131952254, null)
                .create()
                .show();
    }


    private void queryDeviceConfig(String deviceId) {
        // Four zero bytes sent as command 2000 to the given device; refreshStorageStatus uses this
        // as its query.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2000,
                100,  writer.data, writer.position);
    }

    private void toggleSwitch(CompoundButton buttonView, MotionScheduleBean bean) {
        // Flips the bean's switch byte (1 becomes 0, any other value becomes 1) and sets the
        // toggle to match; a null bean leaves both unchanged.
        if (bean != null) {
            byte info = bean.getSwitchByte();
            if (info == 1) {
                info = 0;
            } else {
                info = 1;
            }

            buttonView.setChecked(info == 1);
            bean.setSwitchByte(info);
        }
    }

    static void setSelectedIndex(EventSettingActivity activity, int selectedIndex) {
        activity.defaultTimeoutSeconds=selectedIndex;
    }

    private void showResetDialog() {
        // Asks for confirmation and, on the positive button, calls DeviceCommands.sendBurstStart
        // for this device.
        new DialogBuilder.AlertDialogBuilder(this)
                .setTitle(2131953426)
                .setGravity(Gravity.CENTER)
                .setMessage(2131953425)
                .setPositiveButton(2131952359, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeviceCommands.sendBurstStart(deviceId);
                    }
                })
                .setNegativeButton(2131952254, null)
                .create()
                .show();
    }


    private void applyCloudStorage(int storageType) {
        // Clears the cloud holder, shows the placeholder and sends the value through setLedColor,
        // which uses command 2112.
        MyCloudStorageOpenState.Instance().setResult(-1);

        cloudStorageText.setText(2131953269);

        setLedColor(storageType);

        uiHandler.removeMessages(34);
        // Message 34 is replaced by one due in 1000 ms, a shorter first check than the usual 3000
        // ms.
        uiHandler.sendEmptyMessageDelayed(34, 1000);

        if(backLayout.getVisibility() == View.VISIBLE){

            backLayout.setVisibility(View.GONE);
        }

    }

    static void dispatchCommand(EventSettingActivity activity, NonNullValueCallback listener) {
        activity.showConfirmDialog(listener);
    }

    private void refreshHumanShape() {
        // Human shape support is entry 7 of function byte 6. Status 0 and 1 pick one of two
        // strings; anything else sends query 2173 and rechecks through message 27.
        if (CodecUtil.toBits(deviceStatusBytes[6])[7] == 0) {
            return;
        }


        if (MyHumanShape.Instance().getResult().status == 0) {
            humanShapeText.setText(getString(2131952288));
        } else if (MyHumanShape.Instance().getResult().status == 1) {
            humanShapeText.setText(getString(2131952207));
        } else {
            uiHandler.sendEmptyMessageDelayed(27,3000);
            humanShapeText.setText(getString(2131953269));
            queryCommand2173();
        }

    }


    private void queryDeviceInfo(String deviceId) {
        // Four zero bytes written into a 64-byte writer and sent as command 2042; refreshWifiName
        // uses this as its query.
        PacketWriter writer = new PacketWriter(64);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);

        CameraManager.getInstance().sendControlData(deviceId, 2042,
                100,  writer.data, writer.position);

    }



    private void saveDevicePassword(String deviceId, String password) {
        // Adds the camera again in CameraManager with the new password, keeping its name, type and
        // IP. Then the device list row for this user and device gets the same password, and a
        // DbException there is only logged.
        CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);
        String ip = camera.getCameraIp();
        CameraManager.getInstance().addCameraAsync(deviceId, camera.getCameraName(), password, camera.getDeviceType(), false,
                ip, null);

        try {
            HttpDeviceBean deviceBean = (HttpDeviceBean)
                    deviceListStore.findFirst(
                            QueryBuilder.from(HttpDeviceBean.class)
                                    .whereGroup(WhereBuilder.create("userName", "=", prefHelper.getUserName())
                                            .and("device_id", "=", deviceId))
                    );
            if (deviceBean != null) {
                deviceBean.setDevice_pass(password);
                deviceListStore.update(
                        deviceBean,
                        WhereBuilder.create("device_id", "==", deviceId),
                        "device_pass"
                );
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    static StringBuilder getSettingsText(EventSettingActivity activity, byte[] data) {
        return activity.buildSettingsText(data);
    }

    private void refreshInfrared() {
        // Infrared support is entry 3 of function byte 3. Values 0, 1 and 2 pick their strings and
        // any other value of 0 or more keeps the default; -1 hands over to refreshInfraredStatus,
        // which queries again.
        if (CodecUtil.toBits(deviceStatusBytes[3])[3] == 0) {
            return;
        }


        int status = MyInfraredLight.Instant().getResult().sensitivity;
        if (status > -1) {
            String result = getString(2131952207);
            switch (status) {
                case 0:
                    result = getString(2131952288);
                    break;
                case 1:
                    result = getString(2131952207);
                    break;
                case 2:
                    result = getString(2131952181);
                    break;
            }



            infraredLightText.setText(result);

        } else {
            refreshInfraredStatus();
        }
    }



    private void queryInfraredStatus() {
        // Sends command 2130 from an empty writer; refreshFaceStatus uses this as its query.
        PacketWriter writer =  new PacketWriter(0);
        CameraManager.getInstance().sendControlData(deviceId, 2130,
                100,  writer.data, writer.position);
    }



    static void refreshHumanShapeFrom(EventSettingActivity activity) {
        activity.refreshHumanShape();
    }

    private void bindScheduleViews(View rootView) {
        // Fills the three schedule rows from the stored beans only when the holder has data. Then
        // it wires the save view and the row and toggle listeners, each only if the view exists in
        // the given layout.
        RelativeLayout scan1 = rootView.findViewById(2131363980);
        RelativeLayout scan2 = rootView.findViewById(2131363981);
        RelativeLayout scan3 = rootView.findViewById(2131363982);

        TextView tv1 = rootView.findViewById(2131364835);
        TextView tv2 = rootView.findViewById(2131364836);
        TextView tv3 = rootView.findViewById(2131364837);



        TextView week1 = rootView.findViewById(2131364829);
        TextView week2 = rootView.findViewById(2131364830);
        TextView week3 = rootView.findViewById(2131364831);

        ToggleButton button1 = rootView.findViewById(2131364208);
        ToggleButton button2 = rootView.findViewById(2131364209);
        ToggleButton button3 = rootView.findViewById(2131364210);


        TextView views = rootView.findViewById(2131364828);


        if(MyMotionSchedule.Instant().getResult() != null && MyMotionSchedule.Instant().getResult().size() != 0){
            MotionScheduleBean bean1 = MyMotionSchedule.Instant().getSingleSchedule1();
            MotionScheduleBean bean2 = MyMotionSchedule.Instant().getSingleSchedule2();
            MotionScheduleBean bean3 = MyMotionSchedule.Instant().getSingleSchedule3();

            showTimeRange(tv1, bean1);
            showTimeRange(tv2, bean2);
            showTimeRange(tv3, bean3);

            showDays(week1, bean1);
            showDays(week2, bean2);
            showDays(week3, bean3);

            showSwitchState(button1, bean1);
            showSwitchState(button2, bean2);
            showSwitchState(button3, bean3);
        }

        if(views != null){
            // The save view sends all three slots with sendMotionSchedules and closes the editor
            // if it is open.
            views.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMotionSchedules();
                    if(motionDialog.getVisibility() == View.VISIBLE){
                        motionDialog.setVisibility(View.GONE);
                    }

                }
            });
        }



        if(scan1 != null){
            scan1.setOnClickListener(clickListener);
        }

        if(scan2 != null){
            scan2.setOnClickListener(clickListener);
        }

        if(scan3 != null){
            scan3.setOnClickListener(clickListener);
        }

        if(button1 != null){
            button1.setOnCheckedChangeListener(checkChangeListener);
        }

        if(button2 != null){
            button2.setOnCheckedChangeListener(checkChangeListener);
        }

        if(button3 != null){
            button3.setOnCheckedChangeListener(checkChangeListener);
        }
    }



    private void queryVoiceLight() {
        // Sends command 2295 from a 4-byte writer with nothing written; refreshInfraredStatus uses
        // this as its query.
        PacketWriter writer =  new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceId, 2295,
                100,  writer.data, writer.position);
    }

    private void refreshVoiceLight() {
        // Voice light support is entry 0 of function byte 7. Status 0 to 3 pick their strings; any
        // other value, including -1, shows the placeholder, sends query 2177 and rechecks through
        // message 28.
        if (CodecUtil.toBits(deviceStatusBytes[7])[0] == 0) {
            return;
        }


        int status = MyVoiceLightAlarm.Instance().getResult().status;

        switch (status) {
            case 0:
                voiceLightAlarmText.setText(getString(2131952288));
                break;
            case 1:
                voiceLightAlarmText.setText(getString(2131953280));
                break;
            case 2:
                voiceLightAlarmText.setText(getString(2131953281));
                break;
            case 3:
                voiceLightAlarmText.setText(getString(2131954285));
                break;
            default:

                uiHandler.sendEmptyMessageDelayed(28, 3000);
                voiceLightAlarmText.setText(getString(2131953269));
                queryDeviceInfo();
        }

    }



    static void selectOption(EventSettingActivity activity, int index) {
        activity.setRecordMode(index);
    }
    private String imageUrl;
    private LinearLayout wifiInputLayout;
    private LinearLayout voiceLayout;
    private LinearLayout lightLayout;
    private LinearLayout storageLayout;
    private LinearLayout wifiLayout;

	private void inflatePage(int layoutId) {
		// The base layout is captured as a bitmap before the page is added; on the next pre-draw
		// of backLayout that bitmap is blurred into its background.
		previewBitmap = BitmapUtil.captureView(alarmLayout3);//获取当前view背景图片


		backLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first, so the blur runs once per page instead of on
				// every frame.
				backLayout.getViewTreeObserver().removeOnPreDrawListener(this); // 防止重复触发

				backLayout.buildDrawingCache();

				EventSettingActivity activity = EventSettingActivity.this;
				BitmapUtil.applyBlurBackground(activity, activity.previewBitmap, backLayout);


				return true;
			}
		});


		// inflateView also stores layoutId in currentMode, which the shared buttons in
		// onClickEvent depend on.
		anchorView = inflateView(layoutId);

		if(layoutId==R.layout.interface_devicechangechannelname) {//修改设备通道名称
			try {

				nameEdit = (EditText) anchorView.findViewById(R.id.edit_devicename);

				if (deviceType.equals("4")) {
					TextView textTitleName = (TextView) anchorView.findViewById(R.id.tv_devicechangename);
					textTitleName.setText(R.string.aw_modify_channel_name);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(layoutId==R.layout.interface_devicetransfer){//设备转让
			// The transfer only proceeds when the typed text equals the logged-in account;
			// DeviceMigrateActivity then receives the device id and deviceInfo.
			EditText editDeviceId = anchorView.findViewById(R.id.edit_magicid);
			Button btn_siphone_en = anchorView.findViewById(R.id.btn_sphone_en);
			btn_siphone_en.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String key=editDeviceId.getText().toString().trim();
					if(key.isEmpty()){
						ToastUtil.showShort(EventSettingActivity.this, getString(R.string.aw_magicinputtip));
						return;
					}
					if(!key.equals(prefHelper.getAccount())){
						ToastUtil.showShort(EventSettingActivity.this, getString(R.string.magic_notequaltip));
						return;
					}
					Intent intent = new Intent(EventSettingActivity.this, DeviceMigrateActivity.class);
					intent.putExtra("DEVICE_ID", deviceId);
					intent.putExtra("deviceInfo", deviceInfo);
					EventSettingActivity.this.startActivity(intent);
				}
			});

		}else if(layoutId==R.layout.interface_cloudsetting){//修改云存储密码
			try {
				clearIcon = (ImageView) anchorView.findViewById(R.id.image_clearpass);
				deviceNameEdit=anchorView.findViewById(R.id.edit_strgpassword);
				endTimeEdit=anchorView.findViewById(R.id.edit_strgolpwStime);
				confirmEdit=anchorView.findViewById(R.id.edit_beconfirmpassword);
				watchPasswordInput();
				applyInputFilters();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(layoutId==R.layout.wifi_configualtion_main){//配置WiFi
			try {
				// A new scan is started, but the list shows the results already cached, which may
				// be from an earlier scan.
				wifiManager.startScan();
				scanResults = wifiManager.getScanResults();
				if (scanResults != null) {
					LogHelper.logInfo("ilt-g", "获取到WiFi列表 "+scanResults.size());

					for (Object o : scanResults) {
						ScanResult s = (ScanResult) o;

						LogHelper.logDebug("TAG", "获取到WiFi列表 scanResult: "+s);
					}

					// 使用listview,展示扫描到的wifi
					itemListView = (ListView) anchorView.findViewById(R.id.list);
					WifiAdapter myWifiAdapter = new WifiAdapter(this, scanResults);

					itemListView.setAdapter(myWifiAdapter);
					itemListView.setOnItemClickListener(itemClickListener);

				} else {
					LogHelper.logInfo("ilt-g", "获取到WiFi列表为 null");
				}

				Button cancelButton = (Button) anchorView.findViewById(R.id.cancle);
				Button connectButton = (Button) anchorView.findViewById(R.id.connect_wifi);

				// Both buttons report to the activity; the connect button's id is handled in the
				// default branch of onClickEvent.
				cancelButton.setOnClickListener(EventSettingActivity.this);
				connectButton.setOnClickListener(EventSettingActivity.this);

				wifiListLayout = (LinearLayout) anchorView.findViewById(R.id.wifi_list);
				wifiInputLayout = (LinearLayout) anchorView.findViewById(R.id.content_k0);
				inputEditText = (EditText) anchorView.findViewById(R.id.content_name);
				statusText3 = (TextView) anchorView.findViewById(R.id.connect_status);

				// The page opens on the network list with the password entry hidden; the list item
				// listener swaps them.
				itemListView.setVisibility(View.VISIBLE);
				wifiInputLayout.setVisibility(View.GONE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(layoutId==R.layout.interface_cloudsretdded){//存储区域划分
			try{
				latticeView = anchorView.findViewById(R.id.zoom_image_view);
				if(latticeView !=null){
					statusText = (TextView)anchorView.findViewById(R.id.storage_insert_txt_b);
					sensitivitySeekBar= (SeekBar)anchorView.findViewById(R.id.cloudstorage_seekbar);
					sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
							statusText.setText(getResources().getString(R.string.aw_storagetag)+progress+"/"+seekBar.getMax());
						}
						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
					});
					// The seek bar's maximum and position come from the last area reply
					// (channelIndex and lastIndex).
					sensitivitySeekBar.setMax(channelIndex);
					sensitivitySeekBar.setProgress(lastIndex);
					LogHelper.logInfo("itl：","设置到新View的Max："+channelIndex+"新progress："+lastIndex);

					enableCheckBox =anchorView.findViewById(R.id.cloudstorage_cbox);
					// The grid can be edited only while the area is enabled, and the check box
					// switches that live.
					enableCheckBox.setChecked(retryCount == 1);
					latticeView.setClickEnable(retryCount == 1);
					enableCheckBox .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
							latticeView.setClickEnable(b);
						}
					});
					latticeView .setSomeListener(new LatticeImageView.OnLatticeListener() {
						@Override
						public void onLatticeChanged(int index, int[] states) {
							// Counts cells whose state is 0, makes that count the seek bar maximum
							// and sets the bar to half of it: 7 such cells give max 7 and progress
							// 3.
							int cout = 0;
							for (int value : states) {
								if (value == 0) {
									cout++;
								}
							}
							channelIndex=cout;

							EventSettingActivity.getSensitivitySeekBar(EventSettingActivity.this).setMax(cout);
							EventSettingActivity.getSensitivitySeekBar(EventSettingActivity.this).setProgress(cout/2);
						}
					});

					imageUrl = getDeviceImageUrl(deviceId);
					Glide.with(this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(latticeView);
					// The grid is sized by the row and column counts from the 2166 event, then
					// loaded with ledPattern.
					latticeView.setGridSize(focusedSlot, durationSeconds);

					latticeView.setCellStates(ledPattern);//装载数据
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		} else if(layoutId==R.layout.interface_unifiedplan){//告警计划

			try {

				scheduleLayout = anchorView;
				bindScheduleViews(anchorView);


			}catch (Exception e){
				e.printStackTrace();
			}

		} else if(layoutId==R.layout.interface_voicesenstytyvew){//音频灵敏度
			setupVoiceSenseView(anchorView);
		}else if(layoutId==R.layout.interface_cloudstorage_management1){//存储管理控制
			((Button)anchorView.findViewById(R.id.button_ap_success)).setOnClickListener(this);
			// The bar shows the used share and the texts show used and free percentages, computed
			// from the first word of the size strings. With total "64 GB" and free "16 GB",
			// percent(16, 64) gives 0.25, so 25 is free and 75 used.
			loadingBar = (ProgressBar)anchorView.findViewById(R.id.storage_loading);
			progressText = (TextView)anchorView.findViewById(R.id.storage_insertext);
			freeSpaceText = (TextView)anchorView.findViewById(R.id.storage_useableext);
			LogHelper.logInfo("itl-max","进入SD卡管理");
			if(MyDeviceInfo.Instant().getResult() != null){
				String total= MyDeviceInfo.Instant().getResult().totalSpace;
				String free = MyDeviceInfo.Instant().getResult().freeSpace;
				if(!TextUtils.isEmpty(total) && !TextUtils.isEmpty(free)){
					int innerTotal = Integer.parseInt(total.split(" ")[0]);
					int freeCurrent=Integer.parseInt(free.split(" ")[0]);
					double Percent = percent(freeCurrent,innerTotal);
					LogHelper.logInfo("itl-max","最大为："+innerTotal);
					LogHelper.logInfo("itl-max","可用为："+freeCurrent);
					LogHelper.logInfo("itl-max","百分比："+Percent);

					int fpercent = (int)(Percent*100.0);//可用
					int percent =100- fpercent;//使用
					loadingBar.setProgress(percent);
					progressText.setText(getResources().getString(R.string.aw_insertext)+percent+"%");
					freeSpaceText.setText(getResources().getString(R.string.aw_useableext)+fpercent+"%");

				}

			}


		} else if (layoutId == R.layout.interface_pirinterval) {//PIR间隔
			try {
				// The first wheel lists 0 to 10 and the second 0 to 59, and the value saved is
				// first index × 60 + second index. Selecting index 11 on the first wheel resets
				// the second to 0, and index 1 with a second-wheel index below 3 moves it to 3.
				hourWheel = (com.prinero.auvilink.widget.WheelView) anchorView.findViewById(R.id.pir_drop_down1);
				minuteWheel = (com.prinero.auvilink.widget.WheelView) anchorView.findViewById(R.id.pir_drop_down2);
				pendingList.clear();
				completedList.clear();
				for (int i = 0; i < 11; ++i) {
					pendingList.add(i + getResources().getString(R.string.sniff_time_hour));
				}
				for (int i = 0; i < 60; ++i) {
					completedList.add(i + getResources().getString(R.string.sniff_time_min));
				}
				hourWheel.setOffset(1);
				hourWheel.setItems(pendingList);
				hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onItemSelected(int selectedIndex, String item) {
						LogHelper.logDebug("itl-t", "[Dialog]" + "selectedIndex: " + selectedIndex + ", item: " + item);
						if (selectedIndex == 11)
							minuteWheel.setSeletion(0);
						//不能小于3分钟
						if (selectedIndex == 1 && (minuteWheel.getSeletedIndex() + 1) < 4)
							minuteWheel.setSeletion(3);
					}
				});
				minuteWheel.setOffset(1);
				minuteWheel.setItems(completedList);
				minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onItemSelected(int i, String s) {
						if ((hourWheel.getSeletedIndex() + 1) == 11)
							minuteWheel.setSeletion(0);
						//不能小于3分钟
						if ((hourWheel.getSeletedIndex() + 1) == 1 && (minuteWheel.getSeletedIndex() + 1) < 4)
							minuteWheel.setSeletion(3);
					}
				});
				// A stored value above 3 is split back into wheel positions: 125 gives 125 / 60 =
				// 2 and 125 % 60 = 5. Otherwise the second wheel starts at 3.
				int status = MyPirGap.Instance().getResult().status;
				if (status > 3) {
					int mCount = status / 60;
					int sCount = status % 60;

					hourWheel.setSeletion(mCount);
					minuteWheel.setSeletion(sCount);
				} else {
					minuteWheel.setSeletion(3);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(layoutId==R.layout.interface_abouttitltle1){//版本信息
			try{
					// Fields come from the device info holder, and the upgrade row is hidden when
					// entry 7 of dataBuffer is 0.
					TextView deviceTypeText = (TextView)anchorView.findViewById(R.id.aboutv_cartype);//设备型号
					TextView firmVersionText = (TextView)anchorView.findViewById(R.id.aboutv_firmversion);//固件版本
					TextView manuFactureText = (TextView)anchorView.findViewById(R.id.aboutv_produce);//厂商
					TextView batteryText = (TextView)anchorView.findViewById(R.id.aboutv_power);

					toolbarLayout = (RelativeLayout)anchorView.findViewById(R.id.about_rl_registerable);//设备与软件升级

					if(MyDeviceInfo.Instant().getResult() != null){

						deviceTypeText.setText(MyDeviceInfo.Instant().getResult().deviceType);
						firmVersionText.setText(MyDeviceInfo.Instant().getResult().firmVersion);
						manuFactureText.setText(MyDeviceInfo.Instant().getResult().manuFacture);
					 	batteryText.setText(MyDeviceInfo.Instant().getResult().battery);
					  	if (dataBuffer != null) {
							if (dataBuffer[7] == 0) {
								toolbarLayout.setVisibility(View.GONE);
							}
						}
					}
				
			}catch (Exception e){
				e.printStackTrace();
			}
		} else if(layoutId == R.layout.interface_commumication){

			// Types "1", "2" and "5" hide this page's button_ap_success.
			if(deviceType.equals("1"))
			{
				anchorView.findViewById(R.id.button_ap_success).setVisibility(View.GONE);
			}
			if(deviceType.equals("2"))
			{
				anchorView.findViewById(R.id.button_ap_success).setVisibility(View.GONE);

			}
			if(deviceType.equals("5"))
			{
				anchorView.findViewById(R.id.button_ap_success).setVisibility(View.GONE);
			}
		}
		// Each lookup has its own try because a page may lack a given button. findViewById then
		// returns null and the cast or call throws, and the catch lets the remaining buttons still
		// be wired.
		try {
			((Button) anchorView.findViewById(R.id.refresh_time)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.refresh_info)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Button button = (Button) anchorView.findViewById(R.id.button_ap_success);
			button.setOnClickListener(this);

			// On this page, awaitingWifiReply decides whether button_ap_success shows, and type
			// "5" gives it a different label and hides the Wi-Fi config button.
			if (layoutId == R.layout.interface_deviceconstructsuccess) {
				if (this.awaitingWifiReply) {
					button.setVisibility(View.VISIBLE);
					anchorView.findViewById(R.id.button_alarmmessage).setVisibility(View.GONE);
					anchorView.findViewById(R.id.button_cloudservices).setVisibility(View.GONE);

					if (deviceType.equals("5")) {
						button.setText(getResources().getString(R.string.button_softwareupgrade));
						((Button)anchorView.findViewById(R.id.button_intelligencewificonfig)).setVisibility(View.GONE);
					}else {
						button.setText(getResources().getString(R.string.aw_button_setverson));
						((Button)anchorView.findViewById(R.id.button_intelligencewificonfig))
								.setText(getResources().getString(R.string.aw_button_setalam));
					}
				} else {
					button.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_alarmmessage)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_cloudservices)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_intelligencewificonfig)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_cameramessage)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_softwareupgrade)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((Button) anchorView.findViewById(R.id.button_aboutv)).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The new page replaces whatever backLayout held, and the container is made visible.
		backLayout.removeAllViews();
		backLayout.addView(anchorView);
		backLayout.setVisibility(View.VISIBLE);
	}
	private void updateWhiteLightEnable() {
		// Does nothing unless entry 3 of function byte 7 is set. 0 shows the off string and any
		// other known value the default string; -1 goes back to checkWhiteLightEnable, which
		// queries.
		int dT = CodecUtil.toBits(deviceStatusBytes[7])[3];
		if (dT == 0) { return; }
		int enable = MyWhiteLight.Instant().getResult().enable;
		if (enable > -1) {
			String str = getString(R.string.aw_default);
			if (enable == 0) {
				str = getString(R.string.aw_turnoff);
			}
			whiteLightEnableText.setText(str);
		} else {
			checkWhiteLightEnable();
		}
	}
	private void setupVoiceSenseView(View view) {
		// A stored 0 is shown as off and placed at 120, the top value that sendVoiceSenseSetting
		// turns back into 0. Progress is value − 50, so 120 gives 70, and -1 gives -51, which
		// SeekBar clamps to its minimum. Any exception here is swallowed.
		try {
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.seek_sound_sensitivity);
			TextView textValue = (TextView) view.findViewById(R.id.tv_sensibility);
			int sensi = MyDeviceVoiceSense.Instant().getResult().sensitivity;
			if (sensi == 0) {
				textValue.setText(getString(R.string.aw_turnoff));
				sensi = 120;
			} else if (sensi == -1) {
				textValue.setText(getString(R.string.aw_musicdefault));
			} else {
				textValue.setText(sensi + " " + getText(R.string.aw_musicdefault));
			}
			seekBar.setProgress(sensi - 50);
			seekBar.setOnSeekBarChangeListener(new SeekListener(this, textValue));
		} catch (Exception e) {
		}
	}
	private void requestCommand2074() {
		// Sends command 2074 from a 4-byte writer with nothing written; refreshFlipStatus uses
		// this as its query.
		PacketWriter builder = new PacketWriter(4);
		CameraManager.getInstance().sendControlData(deviceId, 2074, 100, builder.data, builder.position);
	}
	private void updateWhiteLightPlan() {
		// Does nothing unless entry 3 of function byte 7 is set. A plan above 0 shows the default
		// string, 0 the off string, and -1 goes back to checkWhiteLightPlan.
		int dT = CodecUtil.toBits(deviceStatusBytes[7])[3];
		if (dT == 0) { return; }
		int plan = MyWhiteLight.Instant().getPlan().plan;
		if (plan > 0) {
			whiteLightPlanText.setText(R.string.aw_default);
		} else if (plan == 0) {
			whiteLightPlanText.setText(getString(R.string.aw_turnoff));
		} else {
			checkWhiteLightPlan();
		}
	}
	private boolean isSimpleDeviceType() {
		// Types "1", "2" and "5" skip the reconnect in initParams and hide buttons on the
		// communication page.
		return deviceType.equals("1") || deviceType.equals("2") || deviceType.equals("5");
	}
	private void requestCommand2114() {
		// Sends command 2114 from a 2-byte writer with nothing written; refreshCloudStorageStatus
		// uses this as its query.
		PacketWriter builder = new PacketWriter(2);
		CameraManager.getInstance().sendControlData(deviceId, 2114, 100, builder.data, builder.position);
	}
	private void updateWhiteLightSensity() {
		// Does nothing unless entry 3 of function byte 7 is set. 0 shows the off string and other
		// known values the default; -1 goes back to checkWhiteLightSensity.
		int dT = CodecUtil.toBits(deviceStatusBytes[7])[3];
		if (dT == 0) { return; }
		int sensity = MyWhiteLight.Instant().getSensity().sensity;
		if (sensity > -1) {
			String str = getString(R.string.aw_default);
			if (sensity == 0) {
				str = getString(R.string.aw_turnoff);
			}
			whiteLightSensityText.setText(str);
		} else {
			checkWhiteLightSensity();
		}
	}
	private void requestCommand2024() {
		// Four zero bytes sent as command 2024; the recording mode row uses this as its query.
		PacketWriter builder = new PacketWriter(4);
		builder.writeShort((short)0);
		builder.writeShort((short)0);
		CameraManager.getInstance().sendControlData(deviceId, 2024, 100, builder.data, builder.position);
	}
	private void requestCommand2028() {
		// Four zero bytes sent as command 2028; the motion sensitivity row uses this as its query.
		PacketWriter builder = new PacketWriter(4);
		builder.writeShort((short)0);
		builder.writeShort((short)0);
		CameraManager.getInstance().sendControlData(deviceId, 2028, 100, builder.data, builder.position);
	}
	private void requestCommand2068() {
		// Four zero bytes sent as command 2068; refreshLedColor uses this as its query.
		PacketWriter builder = new PacketWriter(4);
		builder.writeShort((short)0);
		builder.writeShort((short)0);
		CameraManager.getInstance().sendControlData(deviceId, 2068, 100, builder.data, builder.position);
	}
	private void checkWifiPermissionAndScan() {
		// With a network connection but no Wi-Fi, the turn-on dialog is shown. With both
		// permissions, a scan with results opens the Wi-Fi page and an empty scan shows the
		// location dialog. Without the permissions, EasyPermissions asks for them with request
		// code 1.
		String[] wifiPermission = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};
		boolean isConnection=NetworkUtils.isWifiConnected(getApplicationContext());
		if(!isConnection&&NetworkUtils.isNetworkConnected(this)) {
			LogHelper.logInfo("itl-per","没连接Wifi");
			showWifiDialog();
			return;
		}

		if (EasyPermissions.hasPermissions(this, wifiPermission)) {
			LogHelper.logInfo("itl-per","连接了 Wifi");
			wifiManager.startScan();
			scanResults = wifiManager.getScanResults();
			if(scanResults.size()>0) {
				inflatePage(R.layout.wifi_configualtion_main);
			}else {
				showLocationPermissionDialog();
			}
		} else {
			LogHelper.logInfo("itl-per","连接了 Wifi 但是 没权限");
			EasyPermissions.requestPermissions(this,getString(R.string.aw_permissionwifiinfo),1 , wifiPermission);
		}
	}

	private void handleSaveResult(Boolean confirmed) {
		// Only a confirmed dialog sends motion value 0; cancel sends nothing.
		if (confirmed) {
			sendMoveCommand(0);
		}
	}

	private void saveChannelName(String deviceId, String channelId, String channelType, String channelProtocol, String channelNumber) {
		// The name is read again from nameEdit, shown and saved locally before the HTTP request
		// goes out. The parameters reach modifyDeviceChannelName in call order, and saveName
		// passes device id, channel index, new name, user id and password.
		String channelName = nameEdit.getText().toString().trim();
		deviceNameText.setText(channelName);
		channelNameInput=channelName;
		saveChannelNameToDb();
		HttpRequestAsyncTask http = new HttpRequestAsyncTask(this);
		http.execute(RequestMaker.getInstance().modifyDeviceChannelName(EventSettingActivity.this, deviceId, channelId, channelType, channelProtocol, channelNumber));
		http.setOnCompleteListener(callbackListener);
	}
    private LinearLayout menuLayout;
    private LinearLayout optionLayout;
    private LinearLayout panelLayout;
    private TextView pictureFlipText;
    private boolean stateFlag;
    private boolean statusFlag;

    private void requestMotionSettings() {
        // Four zero bytes sent as command 2100; refreshIndicatorStatus uses this as its query.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2100, 100, writer.data, writer.position);
    }

    private void showLocationPermissionDialog() {
        // Dialog theme 5; the positive button opens the system location settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(EventSettingActivity.this, 5);
        builder.setTitle(getString(R.string.device_wifi_locate_title));
        builder.setMessage(getString(R.string.device_wifi_locate_content));
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.text_goto), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                EventSettingActivity.this.startActivity(intent);
            }
        });
        builder.show();
    }

    private void requestDeviceInfoFor(String targetId) {
        // Four zero bytes sent as command 2016 to the given device; the timezone row uses this as
        // its query.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(targetId, 2016, 100, writer.data, writer.position);
    }

    private void refreshPirGap() {
        // PIR support is entry 1 of function byte 7. A value above 2 is split into minutes and
        // seconds, so 125 shows "2", a unit string, "5" and a second unit string. Otherwise query
        // 2181 goes out and message 29 rechecks.
        if (CodecUtil.toBits(deviceStatusBytes[7])[1] == 0) {
            return;
        }
        int seconds = MyPirGap.Instance().getResult().status;
        if (seconds > 2) {
            int minutes = seconds / 60;
            int remainingSeconds = seconds % 60;
            pirGapText.setText(minutes + getResources().getString(R.string.device_event_white) + remainingSeconds + getResources().getString(R.string.device_time_second));
        } else {
            uiHandler.sendEmptyMessageDelayed(29, 3000);
            pirGapText.setText(getString(R.string.removedevice_ignore));
            querySettings();
        }
    }

    private void requestInfraredState() {
        // Sends command 2126 from an empty writer; refreshToneStatus uses this as its query.
        PacketWriter writer = new PacketWriter(0);
        CameraManager.getInstance().sendControlData(deviceId, 2126, 100, writer.data, writer.position);
    }

    private void watchPasswordInput() {
        // clearIcon appears only while the field has text, and its image shows
        // PasswordStrengthChecker's level: 0, 1 or 2 each pick a drawable, and other levels keep
        // the previous image.
        endTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    if (clearIcon.getVisibility() == View.VISIBLE) {
                        clearIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (clearIcon.getVisibility() == View.GONE) {
                        clearIcon.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int level = PasswordStrengthChecker.checkStrength(s.toString());
                switch (level) {
                    case 0:
                        clearIcon.setImageResource(R.drawable.icon_red);
                        break;
                    case 1:
                        clearIcon.setImageResource(R.drawable.icon_yellow);
                        break;
                    case 2:
                        clearIcon.setImageResource(R.drawable.chang_good);
                        break;
                }
            }
        });
    }

    private void requestBodySensitivity() {
        // Four zero bytes sent as command 2122; refreshVibrateStatus uses this as its query.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2122, 100, writer.data, writer.position);
    }

    private void rewriteDevice(String sign, String pwd, String dpwd, String timezone, String idAfter) {
        // saveName passes account type, device id, new name, user id and password in that order.
        // The result goes to firstCompleteListener.
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        MyRequest request = RequestMaker.getInstance().getRewriteDevice(this, sign, pwd, dpwd, timezone, idAfter);
        task.execute(request);
        task.setOnCompleteListener(this.firstCompleteListener);
    }

    private void requestDeviceStatus() {
        // Four zero bytes sent as command 2006; the DPI row uses this as its query.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2006, 100, writer.data, writer.position);
    }

    /**
     * 修改登录密码（设备密码）
     */
    private void rewriteDevicePassword(String pwd, String newPwd, String confirmPwd, String jpushTarget) {
        // The account type comes from prefHelper. The result is delivered to deleteListener.
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(EventSettingActivity.this);
        MyRequest request = RequestMaker.getInstance().getRewriteDevicePsw(EventSettingActivity.this, this.prefHelper.getType2(), pwd, newPwd, confirmPwd, jpushTarget);
        task.execute(request);
        task.setOnCompleteListener(this.deleteListener);
    }

    private void requestFlipState() {
        // Four zero bytes sent as command 2082; the voice sensitivity row uses this as its query.
        PacketWriter writer = new PacketWriter(4);
        writer.writeShort(((short) 0));
        writer.writeShort(((short) 0));
        CameraManager.getInstance().sendControlData(this.deviceId, 2082, 100, writer.data, writer.position);
    }

    private void refreshBodySensitivity() {
        // Body sensitivity support is entry 5 of function byte 0. An empty value sends query 2032
        // and rechecks through message 4.
        if (CodecUtil.toBits(deviceStatusBytes[0])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 人体感应灵敏度");
            return;
        }
        if (TextUtils.isEmpty(MyBodySensity.Instant().getResult().sensitivity)) {
            bodySensitivityText.setText(getResources().getString(R.string.removedevice_ignore));
            queryCloudStatus();
            uiHandler.sendEmptyMessageDelayed(4, 3000);
        } else {
            bodySensitivityText.setText(MyBodySensity.Instant().getResult().sensitivity);
        }
    }

    private void requestPirConfig() {
        // Sends command 2299 from a 4-byte writer with nothing written; checkWhiteLightEnable uses
        // this as its query.
        PacketWriter writer = new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceId, 2299, 100, writer.data, writer.position);
    }

    private void refreshStorageStatus() {
        // An empty device type means the info hasn't arrived: query 2000 goes out, SD actions are
        // blocked and message 7 rechecks. This must come first, because the steps below parse the
        // size strings.
        if (TextUtils.isEmpty(MyDeviceInfo.Instant().getResult().deviceType)) {
            queryDeviceConfig(deviceId);
            hasPendingChanges = true;
            alarmText.setText(getString(R.string.removedevice_ignore));
            uiHandler.sendEmptyMessageDelayed(7, 3000);
            return;
        }
        // When entry 7 of dataBuffer is 1 the battery text is parsed up to "%": "85%" gives 85. A
        // level of -1 sends the query again and rechecks instead of showing storage.
        if (dataBuffer != null && dataBuffer[7] == 1) {
            String battery = MyDeviceInfo.Instant().getResult().battery;
            if (!TextUtils.isEmpty(battery)) {
                int batteryLevel = Integer.parseInt(battery.split("%")[0]);
                if (batteryLevel == -1) {
                    queryDeviceConfig(deviceId);
                    uiHandler.sendEmptyMessageDelayed(7, 3000);
                    return;
                }
            }
        }
        String totalSpace = MyDeviceInfo.Instant().getResult().totalSpace;
        // The number before the first space is the card size, and a value of 0 or less shows the
        // SD failure text and blocks the SD page.
        String[] parts = totalSpace.split(" ");
        if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
            int space = Integer.parseInt(parts[0]);
            if (space <= 0) {
                if (alarmText.getVisibility() == View.GONE) {
                    alarmText.setVisibility(View.VISIBLE);
                }
                alarmText.setText(getString(R.string.device_sd_failed));
                hasPendingChanges = true;
            } else {
                hasPendingChanges = false;
                sdMoreArrow.setVisibility(View.VISIBLE);
                alarmText.setVisibility(View.GONE);
            }
        }

        // The storage bar widgets exist only after the SD page was inflated, so this part runs
        // only then.
        if (MyDeviceInfo.Instant().getResult() != null && loadingBar != null && progressText != null && freeSpaceText != null) {
            String max = MyDeviceInfo.Instant().getResult().totalSpace;
            String free = MyDeviceInfo.Instant().getResult().freeSpace;
            if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(free)) {
                int maxValue = Integer.parseInt(max.split(" ")[0]);
                int freeValue = Integer.parseInt(free.split(" ")[0]);
                int usedPercent;

                // Here the used share is computed: max "64 GB" and free "16 GB" give percent(48,
                // 64) = 0.75, so the bar shows 75 used and 25 free.
                double percent = percent(maxValue - freeValue, maxValue);
                LogHelper.logInfo("itl-max", "最大为：" + maxValue);
                LogHelper.logInfo("itl-max", "可用为：" + freeValue);
                LogHelper.logInfo("itl-max", "百分比：" + percent);
                usedPercent = (int) (percent * 100);
                int freePercent = 100 - usedPercent;
                loadingBar.setProgress(usedPercent);
                progressText.setText(getResources().getString(R.string.device_sd_used) + (usedPercent) + "%");
                freeSpaceText.setText(getResources().getString(R.string.device_sd_available) + (freePercent) + "%");
            }
        }
    }

    private void requestSdCardInfo() {
        // Sends command 2303 from a 4-byte writer with nothing written; checkWhiteLightPlan uses
        // this as its query.
        PacketWriter writer = new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceId, 2303, 100, writer.data, writer.position);
    }

    private void refreshWifiName() {
        // An empty SSID shows the placeholder, rechecks through message 9 and sends query 2042.
        if (TextUtils.isEmpty(MyDeviceWifi.Instant().getResult().sSID)) {
            wifiNameText.setText(getResources().getString(R.string.removedevice_ignore));
            uiHandler.sendEmptyMessageDelayed(9, 3000);
            queryDeviceInfo(deviceId);
        } else {
            wifiNameText.setText(MyDeviceWifi.Instant().getResult().sSID);
        }
    }

    private void requestWifiSetting() {
        // Sends command 2313 from a 4-byte writer with nothing written; checkWhiteLightSensity
        // uses this as its query.
        PacketWriter writer = new PacketWriter(4);
        CameraManager.getInstance().sendControlData(deviceId, 2313, 100, writer.data, writer.position);
    }

    private void refreshFaceStatus() {
        // Face detection support is entry 5 of function byte 5. -1 sends query 2130 and rechecks
        // through message 25, while 0 and other values pick one of two strings.
        if (CodecUtil.toBits(deviceStatusBytes[5])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 人脸检测");
            return;
        }
        // 展示是否开启了人脸识别
        int faceState = MyFaceDetection.Instant().getResult().result;
        if (faceState == -1) {
            faceDetectionText.setText(getResources().getString(R.string.removedevice_ignore));
            queryInfraredStatus();
            uiHandler.sendEmptyMessageDelayed(25, 3000);
        } else if (faceState == 0) {
            // 关闭
            faceDetectionText.setText(getResources().getString(R.string.device_setting_close));
        } else {
            faceDetectionText.setText(getResources().getString(R.string.device_setting_open));
        }
    }

    private void setFaceDetection(int value) {
        // The value (1 or 0 from the page buttons) goes as an int in command 2128. The holder is
        // then set to -1, so refreshFaceStatus polls for the result.
        PacketWriter writer = new PacketWriter(8);
        writer.writeInt(value);

        CameraManager.getInstance().sendControlData(deviceId, 2128, 100, writer.data, writer.position);
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }

        MyFaceDetection.Instant().setResult(-1, "");
        faceDetectionText.setText(getResources().getString(R.string.removedevice_ignore));
        refreshFaceStatus();
    }

    private void refreshAllSettings() {
        // Runs every row's refresh in turn; each either shows its cached value or sends its query
        // and starts its own 3000 ms recheck loop, so one call can send many queries at once. It
        // runs on every onResume once function bytes exist.
        refreshFirmwareStatus();
        refreshTimezoneText();
        refreshDpiStatus();
        refreshInstantMode();
        refreshBodySensitivity();
        refreshMoveSensitivity();
        refreshStorageStatus();
        refreshWifiName();
        refreshLedColor();
        refreshVoiceSenseStatus();
        refreshIndicatorStatus();
        refreshFlipStatus();
        refreshVibrateStatus();
        refreshToneStatus();
        refreshFaceStatus();
        refreshDormancyStatus();

        checkSupportAndQuery();
        startCountdown();
        refreshHumanShape();
        refreshVoiceLight();
        refreshPirGap();
        refreshInfrared();
        updateWhiteLightEnable();
        updateWhiteLightPlan();
        updateWhiteLightSensity();
        refreshCloudStorageStatus();
    }

    private void setInfraredLight(int value) {
        // Clears the infrared holder, then sends the value (0 to 2) between a zero short and a
        // zero byte as 2293. Reply 1024 refreshes the text.
        MyInfraredLight.Instant().setResult(-1, -1, -1);
        PacketWriter writer = new PacketWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) value);
        writer.writeByte((byte) 0);
        CameraManager.getInstance().sendControlData(deviceId, 2293, 100, writer.data, writer.position);
    }

    private void refreshInfraredStatus() {
        // -1 shows the placeholder, sends query 2295 and rechecks through message 30; a known
        // value goes to refreshInfrared.
        if (MyInfraredLight.Instant().getResult().sensitivity == -1) {
            infraredLightText.setVisibility(View.VISIBLE);
            infraredLightText.setText(R.string.removedevice_ignore);
            queryVoiceLight();
            uiHandler.sendEmptyMessageDelayed(30, 3000);
        } else {
            refreshInfrared();
        }
    }

    private void sendMotionSchedules() {
        // The raw data of the three schedule slots is written back to back and sent as command
        // 2167.
        PacketWriter writer = new PacketWriter(48);
        writer.writeBytes(MyMotionSchedule.Instant().getSingleSchedule1().getmData());
        writer.writeBytes(MyMotionSchedule.Instant().getSingleSchedule2().getmData());
        writer.writeBytes(MyMotionSchedule.Instant().getSingleSchedule3().getmData());
        CameraManager.getInstance().sendControlData(deviceId, 2167, 100, writer.data, writer.position);
        LogHelper.logDebug("EventSettingActivity", "发送了 设置时段计划");
    }

    private void refreshLedColor() {
        // LED colour support is entry 2 of function byte 0. An empty colour rechecks through
        // message 13 and sends query 2068.
        if (CodecUtil.toBits(deviceStatusBytes[0])[2] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 LED灯颜色");
            return;
        }
        if (TextUtils.isEmpty(MyDeviceLedColor.Instant().getResult().color)) {
            ledColorText.setText(getResources().getString(R.string.removedevice_ignore));
            uiHandler.sendEmptyMessageDelayed(13, 3000);
            requestCommand2068();
        } else {
            ledColorText.setText(MyDeviceLedColor.Instant().getResult().color);
        }
    }

    private void setLedColor(int value) {
        PacketWriter writer = new PacketWriter(16);
        writer.writeShort((short) 0);
        // The value is cut to a byte and widened back to a short: 1 stays 1, while 200 would
        // become -56.
        writer.writeShort((short) (byte) value);
        writer.writeBytes(new byte[4]);
        CameraManager.getInstance().sendControlData(deviceId, 2112, 100, writer.data, writer.position);
    }

    private void refreshMoveSensitivity() {
        // Motion sensitivity support is entry 6 of function byte 0. An empty value sends query
        // 2028 and rechecks through message 5.
        if (CodecUtil.toBits(deviceStatusBytes[0])[6] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 移动侦测灵敏度");
            return;
        }
        if (TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)) {
            moveSensitivityText.setText(getResources().getString(R.string.removedevice_ignore));
            requestCommand2028();
            uiHandler.sendEmptyMessageDelayed(5, 3000);
        } else {
            moveSensitivityText.setText(MyMoveInfo.Instant().getResult().sensitivity);
            // When entry 3 of byte 7 is set, levelText turns blue if the value equals the "low"
            // string and red for any other value.
            if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 1) {
                String lowText = this.getResources().getString(R.string.device_setting_low);
                if (!TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)) {
                    if (MyMoveInfo.Instant().getResult().sensitivity.equals(lowText)) {
                        levelText.setTextColor(this.getResources().getColor(R.color.blue_normal));
                        return;
                    }
                    levelText.setTextColor(this.getResources().getColor(R.color.red_normal));
                }
            }
        }
    }

    private void setMoveSensitivity(byte classId, byte sensitivity) {
        // Writes a zero short, classId and sensitivity as command 2076; the flip page uses it with
        // (1,1) or (0,0).
        PacketWriter writer = new PacketWriter(8);
        writer.writeShort(((short) 0));
        writer.writeByte(classId);
        writer.writeByte(sensitivity);
        CameraManager.getInstance().sendControlData(this.deviceId, 2076, 100, writer.data, writer.position);
    }

    private void refreshFlipStatus() {
        // Flip support is entry 5 of function byte 1. -1 shows the placeholder, hides the arrow,
        // sends query 2074 and rechecks through message 22; a known value hides the text and shows
        // the arrow.
        if (CodecUtil.toBits(deviceStatusBytes[1])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 镜像翻转");
            return;
        }
        int state = MyFlipPicture.Instant().getResult().flip;
        if (state == -1) {
            pictureFlipText.setVisibility(View.VISIBLE);
            pictureFlipText.setText(R.string.removedevice_ignore);
            pictureFlipArrow.setVisibility(View.GONE);
            requestCommand2074();
            uiHandler.sendEmptyMessageDelayed(22, 3000);
            return;
        }
        pictureFlipText.setVisibility(View.GONE);
        pictureFlipArrow.setVisibility(ImageView.VISIBLE);
    }

    private void setDormancy(int level) {
        // DeviceCommands.sendChannelSetting carries the level. The holder is then set to -1 so
        // refreshDormancyStatus polls.
        DeviceCommands.sendChannelSetting(deviceId, level);
        if (backLayout.getVisibility() == View.VISIBLE) {
            backLayout.setVisibility(View.GONE);
        }
        MyDormancyItem.Instant().setResult(-1, "");
        dormancyText.setText(getResources().getString(R.string.removedevice_ignore));
        refreshDormancyStatus();
    }


    void sendScheduleBytes(int day, int hourStart, int minuteStart, int hourEnd, int[] selectedHours) {
        // four header bytes followed by one byte per entry
        int length = 4;
        for (int value : selectedHours) {
            length += 1;
        }
        PacketWriter writer = new PacketWriter(length);
        writer.writeByte((byte) day);
        writer.writeByte((byte) hourStart);
        writer.writeByte((byte) minuteStart);
        writer.writeByte((byte) hourEnd);

        for (int selectedHour : selectedHours) {
            writer.writeByte((byte) selectedHour);
        }
        LogHelper.logInfo("itl", "发送了：" + Arrays.toString(writer.data));
        CameraManager.getInstance().sendControlData(deviceId, 2163, 100, writer.data, writer.position);
    }

    @Override
    public void initData() {

    }
    private TextView sbdmSwitchText;
    private LinearLayout sbdmLayout;
    private TextView darkSwitchText;
    private LinearLayout darkLayout;
    private DeviceStateHolder pictureHolder;
    private CheckBox confirmCheckBox;
    private LinearLayout dyxLayout;
    private DisplayMetrics dm;
    private TextView dyxSwitchText;
    private AlertDialog disconnectPromptDialog;
    private TextView factoryDefaultText;
    private EditText etDeviceName;
    private boolean pendingUpdate;
    private String frequencyText2;
    private ImageView autoStartupImage;
    private TextView deleteDeviceText;
    private LinearLayout tfLayout;
    private LinearLayout tfLayout2;
    private TextView deviceIdText3;
    private LinearLayout netLayout;
    private ImageView helpImage;
    private LinearLayout fm5Layout;
    private LinearLayout fmSetDataLayout;
    private LinearLayout fm4Layout;
    private TextView deviceNameText1;
    private TextView deviceIdText2;
    private LinearLayout stopCheckLayout;
    private LinearLayout inOutLayout;
    private LinearLayout cameraResetLayout;
    private LinearLayout yuJiaLayout;
    private TextView renameText;
    private LinearLayout upApDataLayout;
    private LinearLayout fmSetDataBityLayout;
    private TextView deviceIdText1;
    private LinearLayout prLayout5;
    private LinearLayout nightCheckLayout;
    private LinearLayout zidongZhaoxuLayout;
    private LinearLayout errLayout;
    private TextView detectModeText;
    private LinearLayout lineLayout3;
    private LinearLayout formatLayout;
    private TextView factoryText;
    private TextView otaVersionText;
    private TextView otaText;
    private TextView factoryText2;
    private LinearLayout prLayout1;
    private TextView wifiText;
    private TextView versionText;
    private LinearLayout focusLayout;
    private LinearLayout prLayout2;
    private TextView wifiStarText;
    private LinearLayout prLayout3;
    private TextView lteText;
    private LinearLayout prLayout4;
    private TextView lteStarText;
    private TextView alarmSmartText;
    private LinearLayout focusButtonLayout;
    private TextView lteStarText2;
    private TextView eyeText;
    private LinearLayout errLayout2;
    private LinearLayout devFormatLayout;
    private LinearLayout swLayout;
    private LinearLayout topLayout;
    private TextView alarmSmartText3;
    private TextView alarmSmartText2;
    private TextView onlineHelpText;
    private TextView formatSdcardText;
    private LinearLayout useHelpLayout;
    private boolean optionApplied = false;

    void startNextStep() {
        // With no migrate target stored, DeviceMigrateActivity starts; otherwise the share page
        // opens in backLayout.
        if (prefHelper.getMigrateTarget().isEmpty() ) {
            startActivity(new Intent(this, DeviceMigrateActivity.class).putExtra("DEVICE_ID",deviceId).putExtra("deviceInfo",deviceInfo));
        } else {
            inflatePage(R.layout.activity_device_setting_share);
        }
    }

    void showResetConfirmDialog() {
        // Does nothing while the activity is finishing. Restore shows a reminder toast and sends
        // command 2022.
        if (isFinishing()) {
            return;
        }
        new DialogBuilder.AlertDialogBuilder(this)
                .setTitle(this.getString(R.string.restore_factory_settings))
                .setMessage(this.getString(R.string.enter_admin_pwd))
                .setPositiveButton(this
                        .getString(R.string.restore), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Context context = EventSettingActivity.this;
                        ToastUtil.show(context, context.getString(R.string.restore_factory_reminder));
                        requestDeviceInfo();
                        dialog.dismiss();

                    }
                }).setNegativeButton(
                        this.
                                getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }

                ).create()
                .show();
    }

    public void showOptionDialog() {
         // The holder is created once and reused. Starting an upgrade posts message 10, which
         // sends the 2062 burst, resets the count to 3 and switches to the upgrading page;
         // optionApplied then makes later opens start on that page.
         dm = getResources().getDisplayMetrics();
        if (pictureHolder == null) {
            pictureHolder = new DeviceStateHolder(this, new DeviceStateHolder.OptionDialogListener() {
                @Override
                public void onReset() {

                    setSensorMode(EventSettingActivity.this, 3);
                    pictureHolder.dismiss();
                }

                @Override
                public void onStartUpgrade() {
                    uiHandler.sendEmptyMessage(10);
                    setSensorMode(EventSettingActivity.this, 3);
                    pictureHolder.showUpgradingPage();
                    optionApplied = true;
                    statusIndicatorText.setText(R.string.setting_success);
                }

                @Override
                public void onClear() {
                    pictureHolder.dismiss();
                }
            });
        }
        if(optionApplied){
            pictureHolder.showUpgradingPage();
        } else {
            pictureHolder.showPromptPage();
        }

        pictureHolder.show();
        Window window = pictureHolder.getWindow();
        // After show(), the dialog window is sized to 80% of the screen width.
        window.setLayout((int) (dm.widthPixels * 0.8F), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void toggleOptionDialog() {
        // pictureHolder is created by showOptionDialog, so this expects that method to have run
        // before.
        if (pictureHolder.isShowing()) {
            pictureHolder.showUpgradingPage();
        } else {
            showOptionDialog();
            pictureHolder.showUpgradingPage();
        }
    }

    void checkSupportAndQuery() {
        // The area query needs entry 5 of function byte 6 and autoRefreshEnabled. It sends bytes
        // 1, 2, 3, 4 as command 0x875, which is 2165; the reply arrives as the
        // "ITLOSER.INFO.2166.SUC" event.
        if (CodecUtil.toBits(deviceStatusBytes[6])[5] == 0) {
            LogHelper.logInfo("itl-e", "当前设备不支持 32格子");
            return;
        }
        detectModeText.setText(getResources().getString(R.string.detect_mode));
        if (!autoRefreshEnabled) {
            return;
        }

        PacketWriter builder = new PacketWriter(4);
        builder.writeByte((byte) 1);
        builder.writeByte((byte) 2);
        builder.writeByte((byte) 3);
        builder.writeByte((byte) 4);
        CameraManager.getInstance().sendControlData(this.deviceId,
                0x875, 100, builder.data, builder.position
        );
    }

    void toggleSettingsPanel() {
        // Flips isAlarmOn and swaps two groups of rows: the main rows versus fm4Layout, errLayout2
        // and dyxLayout. sbdmLayout is hidden in both branches. Opening the second group also
        // colours sensitivityText green when the motion sensitivity equals the "smart" string.
        if (isAlarmOn) {
            isAlarmOn = false;
            prLayout1.setVisibility(View.VISIBLE);
            formatLayout.setVisibility(View.VISIBLE);
            tfLayout.setVisibility(View.VISIBLE);
            errLayout.setVisibility(View.VISIBLE);
            lightLayout.setVisibility(View.VISIBLE);
            netLayout.setVisibility(View.VISIBLE);
            yuJiaLayout.setVisibility(View.VISIBLE);
            sbdmLayout.setVisibility(View.GONE);
            darkLayout.setVisibility(View.VISIBLE);
            fm5Layout.setVisibility(View.VISIBLE);
            fmSetDataLayout.setVisibility(View.VISIBLE);
            fmSetDataBityLayout.setVisibility(View.VISIBLE);
            prLayout2.setVisibility(View.VISIBLE);
            prLayout3.setVisibility(View.VISIBLE);
            cameraResetLayout.setVisibility(View.VISIBLE);
            prLayout4.setVisibility(View.VISIBLE);
            prLayout4.setVisibility(View.VISIBLE);
            alarmSmartText.setVisibility(View.VISIBLE);
            eyeText.setVisibility(View.VISIBLE);
            whiteLightLayout.setVisibility(View.VISIBLE);
            fm4Layout.setVisibility(View.GONE);
            errLayout2.setVisibility(View.GONE);
            dyxLayout.setVisibility(View.GONE);

        } else {
            isAlarmOn = true;
            prLayout1.setVisibility(View.GONE);
            formatLayout.setVisibility(View.GONE);
            tfLayout.setVisibility(View.GONE);
            errLayout.setVisibility(View.GONE);
            lightLayout.setVisibility(View.GONE);
            netLayout.setVisibility(View.GONE);
            yuJiaLayout.setVisibility(View.GONE);
            sbdmLayout.setVisibility(View.GONE);
            darkLayout.setVisibility(View.GONE);
            fm5Layout.setVisibility(View.GONE);
            fmSetDataLayout.setVisibility(View.GONE);
            fmSetDataBityLayout.setVisibility(View.GONE);
            prLayout2.setVisibility(View.GONE);
            prLayout3.setVisibility(View.GONE);
            cameraResetLayout.setVisibility(View.GONE);
            prLayout4.setVisibility(View.GONE);
            prLayout4.setVisibility(View.GONE);
            alarmSmartText.setVisibility(View.GONE);
            eyeText.setVisibility(View.GONE);
            whiteLightLayout.setVisibility(View.GONE);
            fm4Layout.setVisibility(View.VISIBLE);
            errLayout2.setVisibility(View.VISIBLE);
            dyxLayout.setVisibility(View.VISIBLE);

            String smart=getResources().getString(R.string.smart);

            if (!TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)){
                String sensivity=MyMoveInfo.Instant().getResult().sensitivity;
                if (sensivity.equals(smart)) {
                    sensitivityText.setTextColor(getResources().getColor(R.color.green));

                } else {
                    sensitivityText.setTextColor(getResources().getColor(R.color.black));
                }

            }

        }
    }

    @Override
    public void initParams() {
        // Order matters: deviceInfo must be read before deviceId, and the camera must exist before
        // its function bytes are read. If it doesn't, the method returns early, leaving
        // deviceStatusBytes null, the receiver unregistered and prefHelper unset here.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        EventBus.getDefault().register(this);
        deviceDao = DbManager.open(this, "lastimg");
        channelNameStore = DbManager.open(this, "DB_CHANNEL_NAME");

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        channelIndex2 = getIntent().getIntExtra("channelName", 0);
        channelRealName = getIntent().getStringExtra("channelNameReal");
        LogHelper.logInfo("itl-p", "拿到通道号：" + channelIndex2);
        deviceId = deviceInfo.getStrUUID();
        deviceName = deviceInfo.getStrCameraName();
        cloudStatus = deviceInfo.cloudStatus;
        deviceType = deviceInfo.getDeviceType();
        channelName = deviceInfo.getDevicePsw();

        CameraDevice item = CameraManager.getInstance().getCamera(deviceId);
        if (item == null) {
            return;
        }
        deviceStatusBytes = item.getFunctions();
        // Both forms of the function bytes are kept: the raw bytes for bit checks and the toBits16
        // form for applyDeviceFunctions.
        dataBuffer = CodecUtil.toBits16(deviceStatusBytes);

        registerReceiverCompat(responseReceiver, new IntentFilter("com.auvilink.responsemsg"));

        prefHelper = SharedPrefHelper.getInstance(this);
        // Types outside "1", "2" and "5" reconnect the camera when the screen opens.
        if (!TextUtils.isEmpty(deviceId) && !isSimpleDeviceType()) {
            CameraManager.getInstance().reconnectCamera(deviceId);
        }


        deviceListStore = DbManager.open(this, "DB_DEVICE_LIST_1");

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_setting);
    }


    @Override
    public void initViews() {

        // After binding, applyDeviceFunctions shows or hides the rows from dataBuffer.
        setupTitleBar(-1, getResources().getString(R.string.device_setting), 0);
        topLayout = findViewById(R.id.relative_layout3);
        topLayout.setOnClickListener(this);
        motionDialog = findViewById(R.id.view_no);

        deviceNameText1 = findViewById(R.id.device_name1);
        renameText = findViewById(R.id.ll_group_rename);

        deviceIdText1 = findViewById(R.id.deviceID1);
        sensitivityText = findViewById(R.id.linNet_tv);
        detectModeText = findViewById(R.id.linAdvanced_tv);
        factoryText = findViewById(R.id.fac_text);
        otaText = findViewById(R.id.otaTv11);
        cameraNameText = findViewById(R.id.otaTv111);
        versionText = findViewById(R.id.otaTv2112);
        wifiText = findViewById(R.id.tv_wifi);
        wifiStarText = findViewById(R.id.tv_wifi_star);
        lteStarText = findViewById(R.id.tv_lte_star);
        lteStarText2 = findViewById(R.id.tv_lte_star2);

        lteText = findViewById(R.id.tv_lte);
        factoryDefaultText = findViewById(R.id.otaTv11112);
        factoryDefaultText.setText(getResources().getString(R.string.factory_default));
        statusText = findViewById(R.id.otaTv3333);
        hardwareText = findViewById(R.id.otaTv11111);
        // cameraNameText first shows the device name, or the real channel name for type "4";
        // refreshDpiStatus later writes the resolution into the same view.
        cameraNameText.setText(deviceName);
        if (deviceType.equals("4")){
            cameraNameText.setText(channelRealName);
        }
        autoStartupImage = findViewById(R.id.iv_auto_startup);
        autoStartupImage.setVisibility(View.GONE);

        deleteDeviceText = findViewById(R.id.delete_device);

        deviceNameText2 = findViewById(R.id.device_name2);
        deviceIdText2 = findViewById(R.id.deviceID2);
        otaVersionText = findViewById(R.id.otaTv);
        factoryText2 = findViewById(R.id.fac_text2);
        deviceIdText3 = findViewById(R.id.deviceID3);
        helpImage = findViewById(R.id.iv_help);
        fmSetDataLayout = findViewById(R.id.linFmSetData);
        fmSetDataLayout.setOnClickListener(this);

        tfLayout = findViewById(R.id.linLayoutTf);
        tfLayout.setOnClickListener(this);

        tfLayout2 = findViewById(R.id.linLayoutTf_2);
        tfLayout2.setOnClickListener(this);

        netLayout = findViewById(R.id.linNet);
        netLayout.setOnClickListener(this);
        fm5Layout = findViewById(R.id.linFm5);
        fm5Layout.setOnClickListener(this);
        advancedLayout = findViewById(R.id.linAdvanced);
        advancedLayout.setOnClickListener(this);
        fm4Layout = findViewById(R.id.linFm4);
        fm4Layout.setOnClickListener(this);


        whiteLightLayout = findViewById(R.id.linwhiteLight);
        whiteLightLayout.setOnClickListener(this);
        inOutLayout = findViewById(R.id.in_and_out);
        inOutLayout.setOnClickListener(this);

        fmSetDataBityLayout = findViewById(R.id.linFmSetDataBity);
        fmSetDataBityLayout.setOnClickListener(this);
        nightCheckLayout = findViewById(R.id.nightCheckBity);
        nightCheckLayout.setOnClickListener(this);
        errLayout = findViewById(R.id.lin_err_err);
        errLayout.setOnClickListener(this);


        formatLayout = findViewById(R.id.btnformat);
        formatSdcardText = findViewById(R.id.tv_format_sdcard);
        formatLayout.setOnClickListener(this);
        lightLayout = findViewById(R.id.llLight);
        lightLayout.setOnClickListener(this);
        prLayout1 = findViewById(R.id.layoutPR1);
        prLayout1.setOnClickListener(this);
        prLayout2 = findViewById(R.id.layoutPR2);
        prLayout2.setOnClickListener(this);
        prLayout3 = findViewById(R.id.layoutPR3);
        prLayout3.setOnClickListener(this);

        prLayout4 = findViewById(R.id.layoutPR4);
        prLayout4.setOnClickListener(this);
        focusButtonLayout = findViewById(R.id.linFocusBtn);
        focusButtonLayout.setOnClickListener(this);
        errLayout2 = findViewById(R.id.lin_err_2);
        errLayout2.setOnClickListener(this);


        devFormatLayout = findViewById(R.id.linDevFormat);
        devFormatLayout.setOnClickListener(this);
        swLayout = findViewById(R.id.linSw);
        swLayout.setOnClickListener(this);
        stopCheckLayout = findViewById(R.id.linStopCheck);
        stopCheckLayout.setOnClickListener(this);
        cameraResetLayout = findViewById(R.id.layoutK3);
        cameraResetLayout.setOnClickListener(this);
        upApDataLayout = findViewById(R.id.linUpApData);
        upApDataLayout.setOnClickListener(this);

        focusLayout = findViewById(R.id.linAl_focus);
        focusLayout.setOnClickListener(this);
        alarmSmartText = findViewById(R.id.tv_alarm_smart);
        alarmSmartText.setOnClickListener(this);
        eyeText = findViewById(R.id.tv_eye);
        eyeText.setOnClickListener(this);
        yuJiaLayout = findViewById(R.id.linYuJia);
        yuJiaLayout.setOnClickListener(this);
        prLayout5 = findViewById(R.id.layoutPR5);
        prLayout5.setOnClickListener(this);
        useHelpLayout = findViewById(R.id.ll_use_help);
        useHelpLayout.setOnClickListener(this);
        onlineHelpText = findViewById(R.id.tx_online_help);
        sbdmLayout = findViewById(R.id.layoutE0);
        sbdmLayout.setOnClickListener(this);
        sbdmSwitchText = findViewById(R.id.sw_sbdm);
        darkLayout = findViewById(R.id.layoutE1);
        darkLayout.setOnClickListener(this);
        darkSwitchText = findViewById(R.id.sw_dark);

        dyxLayout = findViewById(R.id.layoutE2);
        dyxLayout.setOnClickListener(this);
        dyxSwitchText = findViewById(R.id.sw_dyx);


        lineLayout3 = findViewById(R.id.lineL3);

        lineLayout3.setOnClickListener(this);
        alarmSmartText3 = findViewById(R.id.tv_alarm_smart3);
        alarmSmartText2 = findViewById(R.id.tv_alarm_smart2);
        zidongZhaoxuLayout = findViewById(R.id.linZidongzhaoxu);

        // The setting rows, their value texts and the page container, under the ids that
        // onClickEvent handles. Each row follows its function bit in applyDeviceFunctions.
        featureOneLayout = findViewById(R.id.feature_one_layout);
        ledColorLayout = findViewById(R.id.ll_led_color);
        videoDpiLayout = findViewById(R.id.ll_video_dpi);
        formatSdcardLayout = findViewById(R.id.ll_format_sdcard);
        bodySensitivityLayout = findViewById(R.id.ll_body_sensity);
        moveSensitivityLayout = findViewById(R.id.ll_move_senser);
        deviceTimeLayout = findViewById(R.id.ll_device_time);
        timeZoneLayout = findViewById(R.id.ll_device_time_zone);
        upgradeLayout = findViewById(R.id.ll_device_upgrade);
        pictureFlipLayout = findViewById(R.id.ll_picture_flip);
        voiceSensitivityLayout = findViewById(R.id.ll_voice_sensity);
        statusIndicatorLayout = findViewById(R.id.ll_status_indicator);
        infraredLightLayout = findViewById(R.id.ll_infrared_light);
        cloudUploadLayout = findViewById(R.id.ll_video_upload_to_cloud);
        vibrateAlarmLayout = findViewById(R.id.ll_vibrate_alarm);
        toneSettingsLayout = findViewById(R.id.ll_tone_settings);
        faceDetectionLayout = findViewById(R.id.ll_face_detection);
        moveAreaLayout = findViewById(R.id.ll_new_move_senser);
        motionScheduleLayout = findViewById(R.id.ll_motion_schedule);
        humanShapeDetectionLayout = findViewById(R.id.ll_human_shape_detection);
        voiceLightAlarmLayout = findViewById(R.id.ll_voice_light_alarm);
        pirGapLayout = findViewById(R.id.ll_pir_gap);
        deviceResetText = findViewById(R.id.tv_device_reset);
        deviceRecoverText = findViewById(R.id.tv_device_recover);
        collapsedLayout = findViewById(R.id.ll_white_alarm_set);
        expandedLayout = findViewById(R.id.expanded_layout);
        collapsedExtraLayout = findViewById(R.id.collapsed_extra_layout);
        alarmLayout2 = findViewById(R.id.alarm_layout2);
        backLayout = findViewById(R.id.ll_blur);
        alarmLayout3 = findViewById(R.id.ll_setting_base);
        firmwareText = findViewById(R.id.firmware_text);
        deviceNameText = findViewById(R.id.tv_device_name);
        timeZoneText = findViewById(R.id.tv_time_zone);
        vibrateAlarmText = findViewById(R.id.tv_vibrate_alarm);
        faceDetectionText = findViewById(R.id.tv_face_detection);
        wifiNameText = findViewById(R.id.tv_device_wifi);
        dormancyText = findViewById(R.id.tv_dormancy);
        cloudStorageText = findViewById(R.id.tv_upload_cloud_status);
        voiceSensitivityText = findViewById(R.id.tv_voice_sensity);
        moveSensitivityText = findViewById(R.id.tv_move_senser);
        levelText = findViewById(R.id.level_text);
        bodySensitivityText = findViewById(R.id.tv_body_sensity);
        toneSettingsText = findViewById(R.id.tv_tone_settings);
        pirGapText = findViewById(R.id.tv_pir_gap);
        moveAreaText = findViewById(R.id.tv_new_move_senser);
        ledColorText = findViewById(R.id.tv_led_color);
        recordModeText = findViewById(R.id.tv_recode_mode);
        humanShapeText = findViewById(R.id.tv_human_shape_detection);
        whiteLightEnableText = findViewById(R.id.tv_white_light);
        whiteLightSensityText = findViewById(R.id.tv_white_light_sensity);
        whiteLightPlanText = findViewById(R.id.tv_white_light_plan);
        infraredLightText = findViewById(R.id.tv_infrared_light);
        voiceLightAlarmText = findViewById(R.id.tv_voice_light_alarm);
        statusIndicatorText = findViewById(R.id.tv_status_indicator);
        alarmText = findViewById(R.id.alarm_text);
        sdMoreArrow = findViewById(R.id.iv_sd_more);
        pictureFlipText = findViewById(R.id.tv_picture_flip);
        pictureFlipArrow = findViewById(R.id.iv_picture_flip);

        applyDeviceFunctions(dataBuffer);
    }


    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog
                    .Builder(this)
                    .setRationale((String) getText(R.string.permission_storage_reason))
                    .setPositiveButton((String) getText(R.string.permission_setting))
                    .build()
                    .show();
        }
    }




    public void saveChannelNameToDb() {

        // The record uses the channel index as a string, and an existing row for this device,
        // channel and user is deleted before saving, so there is at most one name per key. Errors
        // are only logged.
        final LocalChannelName ch = new LocalChannelName();
        ch.setDevice_id(deviceId);
        ch.setChannel_id(""+channelIndex2);
        ch.setChannel_name(channelNameInput);
        ch.setUser_id(prefHelper.getUserId());
        try {
            QueryBuilder queryBuilder = QueryBuilder.from(LocalChannelName.class)
                    .where("device_id","=",deviceId)
                    .and("channel_id","=",channelIndex2)
                    .and("user_id","=",prefHelper.getUserId());
            if(channelNameStore.findFirst(queryBuilder) == null){
                channelNameStore.save(ch);
            }else {
                channelNameStore.delete(LocalChannelName.class, WhereBuilder.create("device_id","=",deviceId)
                        .and("channel_id","=",Integer.valueOf(channelIndex2))
                        .and("user_id","=",prefHelper.getUserId()));
                channelNameStore.save(ch);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private LinearLayout hintLayout;
    private boolean optionFlag;
    private EditText inputEdit;
    private String inputText;
    private LinearLayout settingLayout;
    private LinearLayout detailLayout;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private LinearLayout extraLayout;
    private boolean restartPending = false;
    private boolean settingSent;
    private int selectedValue;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View view) {
        // Ids 2131362439 to 2131362445 and 2131362552 are shared option buttons whose meaning
        // depends on currentMode. Row ids open pages through inflatePage and return; a few
        // branches use break, which ends the method the same way.
        switch (view.getId()){
            case 2131362407:
                backLayout.setVisibility(backLayout.GONE);
                break;
            case 2131362439:
                switch (currentMode){
                    case 2131558681:
                        saveName();
                        break;
                    case 2131558682:
                        savePassword();
                        break;
                    case 2131558683:
                        showResetConfirmDialog();
                        break;
                    case 2131558684:
                        // settingPending is set before sending, so the first success reply for
                        // time or timezone shows a toast.
                        settingPending = true;
                        sendTimeSync(deviceId);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558685:
                        settingPending = true;
                        syncTimezone();
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558686:
                        setDormancy(1);
                        break;
                    case 2131558687:
                        setFaceDetection(1);
                        break;
                    case 2131558688:
                        sendBodySensitySetting(4);
                        break;
                    case 2131558689:
                        // The device format is the inverse of the lattice: a selected cell (1) is
                        // sent as 0. Level 0 with the area enabled is refused with a toast and the
                        // page stays open.
                        ledPattern = latticeView.getSelectedArray();
                        int[] nowTimer = new int[ledPattern.length];
                        // Selected cells are sent as 0, unselected as 1
                        for (int i = 0; i < ledPattern.length; i++) {
                            nowTimer[i] = ledPattern[i] == 1? 0:1;
                        }
                        retryCount = enableCheckBox.isChecked() ? 1:0;
                        lastIndex = sensitivitySeekBar.getProgress();
                        if (sensitivitySeekBar.getProgress() == 0 && retryCount == 1){
                            Toast.makeText(this, getResources().getString(2131953221), Toast.LENGTH_SHORT).show();

                        }else{
                            sendScheduleBytes(retryCount,focusedSlot,durationSeconds,lastIndex,nowTimer);
                            moveAreaText.setText(retryCount == 1 ? getResources().getString(2131952493):getResources().getString(2131952191));
                            backLayout.setVisibility(backLayout.GONE);
                        }
                        break;
                    case 2131558690:
                        // Flip 0 sends (1,1) and flip 1 sends (0,0); any other state sends
                        // nothing.
                        if (MyFlipPicture.Instant().getResult().flip == 0){
                            setMoveSensitivity((byte)1,(byte)1);
                        }else if (MyFlipPicture.Instant().getResult().flip == 1){
                            setMoveSensitivity((byte)0,(byte)0);
                        }
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558692:
                        sendDeviceClick(1);
                        break;
                    case 2131558693:
                        setInfraredLight(1);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558694:
                        sendLedColor(0);
                        break;
                    case 2131558697:
                        sendMoveCommand(4);
                        break;
                    case 2131558698:
                        // First wheel index × 60 plus second index: indexes 2 and 5 give 125.
                        int allSecond = hourWheel.getSeletedIndex() * 60 + minuteWheel.getSeletedIndex();
                        LogHelper.logInfo("itl-t","选中了：" + allSecond + "秒");
                        setPirGap(allSecond);
                        break;
                    case 2131558701:
                        sendStatusIndicatorCommand(1);
                        break;
                    case 2131558702:
                        sendToneSetting(0);
                        break;
                    case 2131558703:
                        applyCloudStorage(1);
                        break;
                    case 2131558704:
                        sendVibrateSetting((byte) 1);
                        break;
                    case 2131558705:
                        sendDpiSetting((short) 1);
                        break;
                    case 2131558706:
                        setRecordMode(2);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(0);
                        break;
                    case 2131558709:
                        sendWhiteLightSetting(1);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558711:
                        sendWhiteLightSensity(1);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    default:break;
                }
                break;
            case 2131362440:
                switch (currentMode){
                    case 2131558686:
                        setDormancy(0);
                        break;
                    case 2131558687:
                        setFaceDetection(0);
                        break;
                    case 2131558688:
                        sendBodySensitySetting(3);
                        break;
                    case 2131558690:
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558693:
                        setInfraredLight(0);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558694:
                        sendLedColor(1);
                        break;
                    case 2131558697:
                        sendMoveCommand(3);
                        break;
                    case 2131558702:
                        sendToneSetting(1);
                        break;
                    case 2131558703:
                        applyCloudStorage(0);
                        break;
                    case 2131558704:
                        sendVibrateSetting((byte) 0);
                        break;
                    case 2131558705:
                        sendDpiSetting((short) 0);
                        break;
                    case 2131558706:
                        setRecordMode(1);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(1);
                        break;
                    case 2131558709:
                        sendWhiteLightSetting(0);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558711:
                        sendWhiteLightSensity(0);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    default:break;
                }
                break;
            case 2131362441:
                switch (currentMode){
                    case 2131558688:
                        sendBodySensitySetting(2);
                        break;
                    case 2131558693:
                        setInfraredLight(2);
                        if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                        break;
                    case 2131558694:
                        sendLedColor(2);
                        break;
                    case 2131558697:
                        sendMoveCommand(2);
                        break;
                    case 2131558705:
                        sendDpiSetting((short) 2);
                        break;
                    case 2131558706:
                        setRecordMode(0);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(2);
                        break;
                    default:break;
                }
                break;
            case 2131362442:
                switch (currentMode){
                    case 2131558688:
                        sendBodySensitySetting(1);
                        break;
                    case 2131558694:
                        sendLedColor(3);
                        break;
                    case 2131558697:
                        sendMoveCommand(1);
                        break;
                    case 2131558707:
                        sendVoiceLightSetting(3);
                        break;
                    default:break;
                }
                break;
            case 2131362443:
                switch (currentMode){
                    case 2131558688:
                        sendBodySensitySetting(0);
                        break;
                    case 2131558694:
                        sendLedColor(4);
                        break;
                    case 2131558697:
                        // The last motion option asks for confirmation first, and handleSaveResult
                        // sends value 0 only on confirm.
                        showConfirmDialog( result -> {
                            handleSaveResult((Boolean) result);
                        });
                        break;
                    default:break;
                }
                break;
            case 2131362444:
                if (currentMode == 2131558694) {
                    sendLedColor(5);
                }
                break;
            case 2131362445:
                sendLedColor(6);
                break;
            case 2131362552:
                switch (currentMode){
                    case 2131558692:
                        sendDeviceClick(0);
                        break;
                    case 2131558701:
                        sendStatusIndicatorCommand(0);
                        break;
                    default:break;
                }
                break;
            case 2131363126:
                // Back control steps out one level at a time: the schedule editor, then an open
                // page, then the second row group when entry 3 of byte 7 is set, and only then
                // finishes with 257.
                if (motionDialog.getVisibility() == View.VISIBLE){
                    motionDialog.setVisibility(View.GONE);
                }else if (backLayout.getVisibility() == View.VISIBLE){
                    backLayout.setVisibility(View.GONE);
                }else if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 1 && alarmLayout2.getVisibility() == View.GONE){
                    toggleSettingsPanel();
                }else{
                    finishWithResult(257);
                    finish();
                }
                return;
            case 2131363367:
                if (backLayout.getVisibility()==backLayout.VISIBLE) backLayout.setVisibility(backLayout.GONE);
                break;
            case 2131363368:
                inflatePage(2131558688);
                return;
            case 2131363390:
                inflatePage(2131558679);
                return;
            case 2131363391:
                inflatePage(R.layout.interface_devicetransfer);
                return;
            case 2131363392:
                inflatePage(2131558681);
                return;
            case 2131363394:
                inflatePage(2131558682);
                return;
            case 2131363396:
                inflatePage(2131558684);
                return;
            case 2131363397:
                inflatePage(2131558685);
                return;
            case 2131363398:
                // Before the first update result only a toast shows. After a response,
                // restartPending opens the dialog, hasSynced opens it as well, and otherwise
                // another toast shows.
                isPaused = false;
                if (firstLoad) {
                    ToastUtil.showShort(getApplicationContext(),(String) getText(2131954159));
                }else{
                    if (restartPending){
                        ToastUtil.showShort(getApplicationContext(),(String) getText(2131954238));
                        showOptionDialog();
                    }else {
                        if (hasSynced){
                            showOptionDialog();
                        }else {
                            ToastUtil.showShort(getApplicationContext(),(String) getText(2131953231));
                        }
                    }
                }
                return;
            case 2131363400:
                // Pages that need a known value refuse to open while it is -1 and show the
                // placeholder toast instead.
                if (MyDormancyItem.Instant().getResult().result == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558686);
                }
                return;
            case 2131363407:
                if (MyFaceDetection.Instant().getResult().result == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558687);
                }
                return;
            case 2131363413:
                // hasPendingChanges is set by refreshStorageStatus while the SD card is unknown or
                // empty.
                if (hasPendingChanges) {
                    ToastUtil.showShortText(this, getString(2131953220));
                }else{
                    inflatePage(2131558683);
                }
                return;
            case 2131363422:
                inflatePage(2131558692);
                return;
            case 2131363424:
                if (MyInfraredLight.Instant().getResult().sensitivity == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558693);
                }
                return;
            case 2131363439:
                inflatePage(2131558694);
                return;
            case 2131363440:
                inflatePage(2131558695);
                return;
            case 2131363452:
                inflatePage(2131558696);
                return;
            case 2131363454:
                inflatePage(2131558697);
                return;
            case 2131363458:
                // The area page needs the grid size from the 2166 reply; otherwise the query is
                // sent again.
                if (focusedSlot != 0 && durationSeconds != 0){
                    inflatePage(2131558689);
                }else{
                    checkSupportAndQuery();
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }
                return;
            case 2131363467:
                if (MyFlipPicture.Instant().getResult().flip == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558690);
                }
                return;
            case 2131363468:
                inflatePage(2131558698);
                return;
            case 2131363495:
                inflatePage(2131558701);
                return;
            case 2131363499:
                if (MyToneSettings.Instant().getResult().tone == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558702);
                }
                return;
            case 2131363504:
                if (MyVibrateAlarm.Instant().getResult().vibration == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558704);
                }
                return;
            case 2131363506:
                inflatePage(2131558705);
                return;
            case 2131363507:
                inflatePage(2131558706);
                return;
            case 2131363508:
                inflatePage(2131558703);
                return;
            case 2131363509:
                inflatePage(2131558707);
                return;
            case 2131363510:
                inflatePage(2131558708);
                return;
            case 2131363512:
                toggleSettingsPanel();
                return;
            case 2131363513:
                if (MyWhiteLight.Instant().getResult().enable == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                }else{
                    inflatePage(2131558709);
                }
                return;
            case 2131363514:
                Intent intent = new Intent(EventSettingActivity.this,WhiteLedPlanActivity.class);
                intent.putExtra("DeviceUID",deviceId);
                startActivity(intent);
                break;
            case 2131363515:
                // While motion sensitivity equals string 2131952220, the white light alarm page
                // shows a fixed toast and doesn't open.
                String sensitivityValue = getResources().getString(2131952220);
                if (!TextUtils.isEmpty(MyMoveInfo.Instant().getResult().sensitivity)) {
                    if (MyMoveInfo.Instant().getResult().sensitivity.equals(sensitivityValue)) {
                        ToastUtil.showLong(getApplication(),"当前功能不可用 请开启移动侦测后重试");
                        return;
                    }
                }
                if (MyWhiteLight.Instant().getResult().enable == -1) {
                    ToastUtil.showLongResource(getApplication(),2131953269);
                    return;
                }else{
                    inflatePage(2131558711);
                }
                return;
            case 2131363517:
                checkWifiPermissionAndScan();
                return;
            case 2131364652:
                showDeleteDialog();
                return;
            case 2131364653:
                showResetDialog();
                return;
            case 2131364989:
                if (hintLayout != null) {
                    hintLayout.setVisibility(View.GONE);
                }
                itemListView.setVisibility(View.VISIBLE);
                return;
            case 2131364990:
                startNextStep();
                return;
            default:
                // the Wi-Fi page's connect button: its id has no fixed number (public.xml)
                if (view.getId() == R.id.connect_wifi) confirmInput();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering can throw IllegalArgumentException if registration never happened, for
        // example after the early return in initParams.
        try {
            unregisterReceiver(responseReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
        // The captured bitmap is recycled only if present and not yet recycled.
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        EventBus.getDefault().unregister(this);
        // Clearing the holders after unregistering leaves nothing for late replies to show. Timers
        // and the Wi-Fi thread are stopped so none of them keeps running after destroy.
        resetAllSettings();
        cancelTimers();
        if (wifiPollThread != null) {
            wifiPollThread.stopPolling();
        }
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Each event name is checked on its own, so one event runs at most the branches whose
        // string it matches.
        if (event.get_string().equals("com.auvilink.add.finish")) {
            finish();
        }

        switch (event.get_string()) {
            case "ITLOSER.INFO.2164.SUC":
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                break;
            case "ITLOSER.INFO.2166.SUC":
                // The area reply fills enable, rows, columns, level and cell bytes. With 4 rows
                // and 8 columns, ledPattern holds 32 cells; each byte 1 becomes 0 and adds one to
                // channelIndex.
                retryCount = event.get_bundle().getInt("enable");
                focusedSlot = event.get_bundle().getInt("lines");
                durationSeconds = event.get_bundle().getInt("columns");
                lastIndex = event.get_bundle().getInt("level");
                byte[] bytes = event.get_bundle().getByteArray("bytes");
                moveAreaText.setText(retryCount == 1 ? getResources().getString(2131952493): getResources().getString(2131952191));
                ledPattern = new int[focusedSlot * durationSeconds];
                channelIndex = 0;
                if (null != bytes) {
                    for (int i = 0; i < bytes.length; i++) {
                        ledPattern[i] = bytes[i] == 1 ? 0 : 1;
                        channelIndex += (bytes[i] == 1 ? 1 : 0);

                    }
                }
        }


        if (event.get_string().equals("com.auvilink.action.event.device.is.online")) {
            // Only this device's online event clears isPaused, and after an update response it
            // starts the firmware poll again.
            String devId = event.get_bundle().getString("deviceId");

            if (devId != null && devId.equals(deviceId)) {
                LogHelper.logInfo("itl-update","收到 "+devId + " 设备在线 的消息");
                isPaused = false;
                if (restartPending){
                    refreshFirmwareStatus();
                }
            }
        }

        if (event.get_string().equals("com.auvilink.checkfunction")){
            // New function bytes replace deviceStatusBytes before applyDeviceFunctions runs,
            // because its bit checks read that field.
            Bundle bundle = event.get_bundle();
            String deviceId = bundle.getString("deviceId");

            if (this.deviceId.equals(deviceId)){
                byte[] functions = bundle.getByteArray("functions");
                deviceStatusBytes = functions;
                byte[] bits16 = CodecUtil.toBits16(functions);
                applyDeviceFunctions(bits16);
            }
        }

        if (event.get_string().equals("com.test.ledcolor")){

            // ledColor values 0 to 2 pick a string; other values leave the text.
            switch (event.get_bundle().getInt("ledColor")){
                case 0: ledColorText.setText(getResources().getString(2131952194)); break;
                case 1: ledColorText.setText(getResources().getString(2131952209)); break;
                case 2: ledColorText.setText(getResources().getString(2131952222)); break;
            }
        }

        if (event.get_string().equals("com.auvilink.update_device"))
        {

            // The firmware poll stops, firstLoad ends and loading is dismissed. Result 0 shows one
            // text and re-polls if restartPending; result 1 shows another, sets hasSynced and
            // opens the option dialog. isPaused then blocks repeats.
            uiHandler.removeMessages(15);
            firstLoad = false;
            if (retryTimer != null) {
                retryTimer.cancel();
                retryTimer = null;
            }
            dismissLoading();
            if (isPaused) {
                return;
            }
            Bundle bundle = event.get_bundle();
            int result = bundle.getInt("result");


            if (result == 0) {
                statusIndicatorText.setText(getText(2131953236));
                hasSynced = false;
                if (restartPending){
                    sendRefreshMessage();
                }
            } else if (result == 1) {
                statusIndicatorText.setText(getText(2131952705));
                hasSynced = true;
                showOptionDialog();
            }
            isPaused = true;
            restartPending = false;
        }
        if (event.get_string().equals("com.auvilink.update_device_progress")) {
            // Shows the percentage in the loading dialog and stores it; at 100 the dialog closes
            // with a toast.
            int result = event.get_bundle().getInt("result");

            showLoading((String) getText(2131954238) + result + "%");
            pollCounter = result;
            if (result == 100) {
                dismissLoading();

                ToastUtil.showLong(getApplicationContext(), (String) getText(2131954240));
            }
        }
        if (event.get_string().equals("com.prinero.update.response")){
            // Handled once: restartPending turns true, every holder is cleared and all rows are
            // queried again. Later responses return early until the update result event clears the
            // flag.
            uiHandler.removeMessages(10);
            dismissLoading();
            if (restartPending == true){
                return;
            }
            ToastUtil.showShort(getApplicationContext(),getResources().getString(2131952445));
            restartPending = true;
            resetAllSettings();
            refreshAllSettings();
        }

        if (event.get_string().equals("com.auvilink.bell.wake.up")){
            // The bell wake-up for this device restarts the firmware poll through message 15.
            String devId = event.get_bundle().getString("deviceId");
            if (deviceId.equals(devId)){
                bellWakeFlag = true;
                uiHandler.sendEmptyMessage(15);
            }
        }

        if (event.get_string().equals("com.auvilink.picture.set.result")){
            // Result 0 clears the flip holder so refreshFlipStatus queries the new state; other
            // results are ignored.
            int mirrorResult = event.get_bundle().getInt("mirrorResult");
            if (mirrorResult == 0){
                ToastUtil.showShortText(getApplicationContext(), (String) getText(2131953739));
                MyFlipPicture.Instant().setResult(-1,-1);
                refreshFlipStatus();
            }

        }

        if (event.get_string().equals("com.auvilink.action.ACTION_GET_MOTION_SCHEDULE_RESP")) {

            // An empty schedule is ignored. Otherwise the 2169 poll is disposed and, if the
            // schedule page is open, its rows are rebound from the new data.
            byte[] bytes = event.get_bundle().getByteArray("motionScheduleData");
            MyMotionSchedule.Instant().setResult(bytes);
            if (MyMotionSchedule.Instant().getResult() == null || MyMotionSchedule.Instant().getResult().size() ==0){
                return;
            }
            countdownDisposable.dispose();
            if (null != anchorView) {
                if (backLayout.getVisibility() == backLayout.VISIBLE) {
                    bindScheduleViews(anchorView);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts (repeat count 0). It follows the same order as the back
        // control, but returns true in every branch so the system doesn't also finish the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (motionDialog.getVisibility() == View.VISIBLE){
                motionDialog.setVisibility(View.GONE);
                return true;
            }
            if (backLayout.getVisibility() == View.VISIBLE){
                backLayout.setVisibility(View.GONE);
            }else{
                if (CodecUtil.toBits(deviceStatusBytes[7])[3] == 1 && alarmLayout2.getVisibility() == View.GONE){
                    toggleSettingsPanel();
                }else{
                    finishWithResult(257);
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed on so the grant callback (onPermissionsGranted below) can run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the function bytes are known, settings are requested again on every return to the
        // foreground, not only on the first start.
        if (deviceStatusBytes != null) {
            refreshAllSettings();
        }
    }

    @Override
    protected void onStop() {
        // Removes every queued message, ending all 3000 ms recheck loops and the repeating message
        // 21 while the screen is hidden; onResume starts them again through refreshAllSettings.
        uiHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        // Only refreshes scanResults after a grant; the Wi-Fi page opens on the next click of the
        // Wi-Fi row.
        wifiManager.startScan();
        scanResults = wifiManager.getScanResults();
    }
}
