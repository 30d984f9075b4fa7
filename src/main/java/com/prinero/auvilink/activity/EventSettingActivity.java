package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.auvilink.widget.WheelView;
import io.reactivex.rxjava3.disposables.Disposable;
import db.DbManager;
import permission.PermissionHelper;
import device.DeviceStateHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;

public class EventSettingActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {

    private TextView countdownText;
    private boolean isChanged;
    WheelView hourWheel;
    private LinearLayout backLayout;
    private String channelName;
    WheelView minuteWheel;
    private TextView frameRateValueText;
    private LatticeImageView latticeView;
    private LinearLayout alarmSettingLayout;
    private DeviceStateHolder deviceConfig;
    private CheckBox enableCheckBox;
    private LinearLayout alarmScheduleLayout;
    private SeekBar sensitivitySeekBar;
    private DisplayMetrics displayMetrics;
    private TextView bitrateValueText;
    private byte[] deviceStatusBytes;
    private TextView channelStatusText;
    boolean isAlarmOn;
    Disposable disposable;
    private AlertDialog alertDialog;
    int retryCount;
    private int currentMode;
    /**
     * Holds the running poller so it can be stopped later. A new instance is needed for each
     * start, because a Thread cannot be started twice.
     */
    private WifiPollThread wifiPollThread;
    int lastIndex;
    private List scanResults;
    int index;
    private WifiManager wifiManager;
    private int durationSeconds;
    private LinearLayout holidayLayout;
    private int channelIndex;
    private ListView itemListView;
    private Timer countdownTimer;
    int[] ledPattern;
    private EditText inputEditText;
    private TextView alarmTimeText;
    int selectedIndex;
    private TextView dormancyText;
    String channelRealName;
    private String deviceId;
    private Timer retryTimer;
    private boolean hasPendingChanges;
    View anchorView;
    private ImageView clearIcon;
    private EditText deviceNameEdit;
    private boolean autoRefreshEnabled;
    private EditText confirmEdit;
    Bitmap previewBitmap;
    private EditText nameEdit;
    private EditText endTimeEdit;
    private boolean isPaused;
    private TextView cloudStorageText;
    private SharedPrefHelper prefHelper;
    private TextView qualityText;
    private String notificationText;
    private String deviceType;
    private TextView bitrateText;
    private int mode;
    private byte[] dataBuffer;
    private ImageView arrowImage;
    private TextView frequencyText;
    private boolean firstLoad;
    private LinearLayout importLayout;
    private DbManager deviceDao;
    private LinearLayout bodySensorLayout;
    private TextView levelText;
    private LinearLayout bitrateLayout;
    private ImageView arrowImage2;
    private LinearLayout flipLayout;
    private LinearLayout advancedLayout;
    private LinearLayout motionLayout;
    private TextView ledColorText;
    private LinearLayout cloudStorageLayout;
    private TextView firmwareText;
    private TextView bodySensitivityText;
    private LinearLayout exportLayout;
    private DeviceInfo deviceInfo;
    private LinearLayout centerLayout;
    private LinearLayout cloudSettingLayout;
    private String deviceUid;
    private LinearLayout expandedLayout;
    private LinearLayout timerLayout;
    private TextView statusText;
    private LinearLayout alertLayout;
    private LinearLayout timerLayout2;
    private TextView cameraNameText;
    private LinearLayout infraredLayout;
    private LinearLayout pirSettingLayout;
    private TextView errorText;
    private LinearLayout alarmLayout;
    private LinearLayout channelLayout;
    private TextView pirGapText;
    private LinearLayout alarmLayout2;
    private LinearLayout aboutLayout;
    private TextView hardwareText;
    private TextView deviceNameText;
    private LinearLayout cameraLayout;
    private TextView enableText;
    private TextView whiteLightPlanText;
    private LinearLayout contentFilterLayout;
    private TextView durationText;
    private TextView alarmText;
    private LinearLayout hourLayout;
    private LinearLayout alarmLayout3;
    private TextView timerText;
    private InputMethodManager inputMethodManager;
    private String focusedField;
    private LinearLayout helpLayout;
    private TextView humanShapeText;
    private boolean hasConfirm;
    private LinearLayout cancelLayout;
    private TextView freeSpaceText;
    private TextView whiteLightEnableText;
    private LinearLayout areaSettingLayout;
    private TextView dormancyValueText;
    private TextView whiteLightSensityText;
    private LinearLayout bodySensorLayout2;
    private RelativeLayout toolbarLayout;
    private LinearLayout alarmLayout1;
    private String deviceName;
    private String cloudContent;
    ProgressBar loadingBar;
    private LinearLayout collapsedLayout;
    private LinearLayout playLayout;
    TextView progressText;
    private TextView deviceNameLabel;
    private SingleMotionScheduleDialog motionDialog;
    TextView statusText2;
    private TextView pirSettingText;
    private TextView countdownText2;
    private DbManager channelNameStore;
    private TextView bodySensitivityText2;
    private LinearLayout dormancyLayout;
    private DbManager deviceListStore;
    private int cloudStatus = 0;
    /**
     * Starting value of the countdown, in seconds.
     */
    private int countdownSeconds = 3;
    private boolean countdownEnabled = false;
    private boolean bellWakeRequested = false;
    private boolean awaitingWifiReply = false;
    /**
     * Starts true and is meant to mark the first pass through any one-time setup.
     */
    private boolean isFirst = true;
    private final int requestCode;
    private boolean deviceListModified;
    private boolean pollCounterActive;
    private int snapshotInterval;
    private Handler uiHandler;
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private View.OnClickListener onClickListener;
    private SingleMotionScheduleDialog.OnScheduleChangeListener scheduleDialogListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private BroadcastReceiver responseReceiver;
    private HttpRequestAsyncTask.OnCompleteListener firstCompleteListener;
    private HttpRequestAsyncTask.OnCompleteListener callbackListener;
    private HttpRequestAsyncTask.OnCompleteListener deleteListener;
    List pendingList;
    List completedList;


    /**
     * Polls whether Wi-Fi is enabled every 500 ms and posts message 18 to the activity's handler
     * each time it is, so a screen that stays on Wi-Fi receives that message about twice a second
     * until polling stops.
     */
    private static class WifiPollThread extends Thread {
        private boolean running;
        WeakReference activityRef;
        /**
         * The flag starts true, so the loop runs as soon as start() is called. Calling stopPolling
         * before start() means the loop body never runs.
         */
        WifiPollThread(EventSettingActivity activity) {
            running = true;
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Sets the flag the loop reads on every pass. Call it when the activity no longer needs
         * Wi-Fi updates, or the thread keeps posting message 18.
         */
        public void stopPolling() {
            running = false;
        }

        @Override
        public void run() {
            super.run();
            // The weak reference is read once, before the loop starts. If the activity has already
            // been collected, the thread ends at once without polling. Otherwise this local holds
            // the activity until the loop exits.
            EventSettingActivity activity = (EventSettingActivity) activityRef.get();
            if (activity != null) {
                // Only the running flag ends the loop. Each pass sleeps first, so stopPolling
                // takes effect within roughly one 500 ms interval plus one Wi-Fi check.
                while (running) {
                    try {
                        Thread.sleep(500L);
                        // No message is sent while Wi-Fi is off. The thread keeps sleeping and
                        // checking until Wi-Fi comes on or polling is stopped.
                        if (getWifiManager(activity).isWifiEnabled()) {
                            getUiHandler(activity).sendEmptyMessage(18);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
