package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.common.ToastUtil;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo2;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.dialog.SingleMotionScheduleDialog;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.util.LogHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import mm.EventDispatcher;
import ng.DbManager;
import qm.PermissionHelper;
import vh.DeviceStateHolder;

/**
 * Settings screen for one device. Work reaches it three ways: messages on mHandler, response
 * broadcasts on responseReceiver, and the HTTP completion listeners set up in the constructor.
 * Most broadcast results end by re-running the matching query, so the screen shows what the device
 * reports rather than what was requested.
 */
public class EventSettingActivity extends BaseActivity implements
        PermissionHelper.PermissionCallbacks {

    private boolean lightEnabled;
    private String wifiPassword;
    private LatticeImageView latticeImageView;
    private DeviceStateHolder deviceStateHolder;
    private SeekBar lightSeekBar;
    private byte[] scheduleDays;
    private WifiPollThread wifiPollThread;
    int lightProgress;
    private int channelCode;
    private int signalLevel;
    private Timer refreshTimer;
    int[] levelValues;
    private TextView alarmTimeText;
    int sensitivityLevel;
    View scheduleLayout;
    private ImageView motionDetectionImage;
    private EditText nameEdit;
    private TextView humanShapeText;
    private TextView monitoringText;
    private ImageView sdCardImage;
    private TextView refreshTimeText;
    private boolean nameModified;
    private DbManager deviceDao;
    private TextView channelNameText;
    private LinearLayout defenceLayout;
    private TextView defenceText;
    private TextView titleText;
    private TextView dormancyText;
    private DeviceInfo deviceInfo;
    private LinearLayout motionLayout;
    private LinearLayout humanShapeLayout;
    private LinearLayout infraredLayout;
    private LinearLayout whiteLightLayout;
    private LinearLayout channelLayout;
    private LinearLayout wakeLayout;
    private TextView clearText;
    private TextView wakeupText;
    private TextView statusText;
    private LinearLayout cloudLayout;
    private InputMethodManager inputMethodManager;
    private String alarmTimeStr;
    private boolean sdFormatting;
    private TextView signalLevelText;
    private TextView alarmText;
    private RelativeLayout loadingLayout;
    private String deviceId;
    ProgressBar loadingBar;
    TextView progressText;
    TextView freeSpaceText;
    private DbManager channelNameStore;
    private DbManager deviceListStore;
    /**
     * retryCount starts at zero and remainingRetries at three. Code that counts down from
     * remainingRetries relies on that starting value.
     */
    private int retryCount = 0;
    private int remainingRetries = 3;
    private boolean isLoaded = false;
    private boolean isFirstLoad = true;
    private final int maxPollCount;
    private boolean wifiUpdated;
    private boolean settingPending;
    private int defaultLevel;
    private Handler mHandler;
    private CompoundButton.OnCheckedChangeListener scheduleCheckedListener;
    private View.OnClickListener clickListener;
    private SingleMotionScheduleDialog.OnScheduleChangedListener scheduleChangedListener;
    private AdapterView.OnItemClickListener wifiItemClickListener;
    private BroadcastReceiver responseReceiver;
    private HttpRequestAsyncTask.OnCompleteListener firstCompleteListener;
    private HttpRequestAsyncTask.OnCompleteListener deleteListener;
    private HttpRequestAsyncTask.OnCompleteListener callbackListener;
    List completedList;
    List pendingList;

    /**
     * Every listener and the handler are built here instead of in onCreate, so they exist before
     * any lifecycle callback can register or post to them.
     */
    public EventSettingActivity() {
        maxPollCount = 50;
        wifiUpdated = false;
        settingPending = false;
        defaultLevel = 36;
        // Handler() with no arguments binds to the looper of the constructing thread. An activity
        // is constructed on the main thread, so handleMessage runs there and may touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Most cases first remove any queued copies of their own message code. A burst of
                // identical posts therefore collapses into one run, and a delayed copy posted
                // earlier cannot fire a second time.
                switch (message.what) {
                    case 1:
                        getHandler(EventSettingActivity.this).removeMessages(1);
                        refreshForMessage1(EventSettingActivity.this);
                        break;
                    case 2:
                        getHandler(EventSettingActivity.this).removeMessages(2);
                        refreshForMessage2(EventSettingActivity.this);
                        break;
                    case 3:
                        getHandler(EventSettingActivity.this).removeMessages(3);
                        refreshForMessage3(EventSettingActivity.this);
                        break;
                    case 4:
                        getHandler(EventSettingActivity.this).removeMessages(4);
                        refreshForMessage4(EventSettingActivity.this);
                        break;
                    case 5:
                        getHandler(EventSettingActivity.this).removeMessages(5);
                        refreshForMessage5(EventSettingActivity.this);
                        break;
                    case 6:
                        // message.obj must be a String here. Any other type throws
                        // ClassCastException on the main thread.
                        getMessageText(EventSettingActivity.this).setText((String) message.obj);
                        break;
                    case 7:
                        getHandler(EventSettingActivity.this).removeMessages(7);
                        querySdCardInfo(EventSettingActivity.this);
                        break;
                    case 9:
                        getHandler(EventSettingActivity.this).removeMessages(9);
                        refreshForMessage9(EventSettingActivity.this);
                        break;
                    // The previous animation timer is cancelled before a new one replaces it, so a
                    // repeated message 10 never leaves two timers stepping the same counter.
                    case 10:
                        if (getAnimationTimer(EventSettingActivity.this) != null) {
                            getAnimationTimer(EventSettingActivity.this).cancel();
                        }
                        setAnimationTimer(EventSettingActivity.this, new Timer());
                        // This runs on the Timer's own thread, not the main thread. The task ticks
                        // at once and then every 300 ms. While the counter is zero or more it
                        // steps. Once it goes negative the task cancels itself and sets the
                        // counter back to 3, so the next message 10 starts a full cycle.
                        getAnimationTimer(EventSettingActivity.this).schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (getAnimationCounter(EventSettingActivity.this) >= 0) {
                                    stepAnimation(EventSettingActivity.this);
                                    return;
                                }
                                cancel();
                                setAnimationCounter(EventSettingActivity.this, 3);
                            }
                        }, 0L, 300L);
                        break;
                    case 13:
                        getHandler(EventSettingActivity.this).removeMessages(13);
                        refreshForMessage13(EventSettingActivity.this);
                        break;
                    case 14:
                        getHandler(EventSettingActivity.this).removeMessages(14);
                        CameraManager.getInstance().sendCommand(getDeviceId(EventSettingActivity.this),
                                (String) message.obj);
                        break;
                    case 15:
                        // As with the animation timer, any old poll timer is cancelled first, so
                        // only one poll loop from this handler runs at a time.
                        getHandler(EventSettingActivity.this).removeMessages(15);
                        if (getPollTimer(EventSettingActivity.this) != null) {
                            getPollTimer(EventSettingActivity.this).cancel();
                        }
                        setPollTimer(EventSettingActivity.this, new Timer());
                        // pollDeviceState runs on the Timer thread, starting at once and then
                        // every 2000 ms, until this timer is cancelled or replaced.
                        getPollTimer(EventSettingActivity.this).schedule(new TimerTask() {
                            @Override
                            public void run() {
                                pollDeviceState(EventSettingActivity.this);
                            }
                        }, 0L, 2000L);
                        break;
                    case 16:
                        getHandler(EventSettingActivity.this).removeMessages(16);
                        refreshForMessage16(EventSettingActivity.this);
                        break;
                    case 18:
                        getHandler(EventSettingActivity.this).removeMessages(18);
                        dismissProgressDialog();
                        // The progress dialog is dismissed before the helper is reset and the
                        // message is shown.
                        getSdCardHelper(EventSettingActivity.this).reset();
                        showMessageRes(EventSettingActivity.this, 2131558712);
                        break;
                    case 20:
                        getHandler(EventSettingActivity.this).removeMessages(20);
                        refreshForMessage20(EventSettingActivity.this);
                        break;
                    case 21:
                        // repeats itself every 2 seconds until removed
                        getHandler(EventSettingActivity.this).removeMessages(21);
                        // Removing and then re-posting keeps at most one pending 21 in the queue.
                        // The only way to stop the loop is to remove message 21 from outside this
                        // case.
                        BackgroundExecutor.getInstance().execute(getDeviceId(EventSettingActivity.this));
                        getHandler(EventSettingActivity.this).sendEmptyMessageDelayed(21, 2000L);
                        break;
                    case 22:
                        getHandler(EventSettingActivity.this).removeMessages(22);
                        refreshForMessage22(EventSettingActivity.this);
                        break;
                    case 23:
                        getHandler(EventSettingActivity.this).removeMessages(23);
                        refreshForMessage23(EventSettingActivity.this);
                        break;
                    case 24:
                        getHandler(EventSettingActivity.this).removeMessages(24);
                        refreshForMessage24(EventSettingActivity.this);
                        break;
                    case 25:
                        getHandler(EventSettingActivity.this).removeMessages(25);
                        refreshForMessage25(EventSettingActivity.this);
                        break;
                    case 26:
                        getHandler(EventSettingActivity.this).removeMessages(26);
                        refreshForMessage26(EventSettingActivity.this);
                        break;
                    case 27:
                        getHandler(EventSettingActivity.this).removeMessages(27);
                        LogHelper.logInfo("itl-d", "\u6536\u5230\u5ef6\u8fdf\u6d88\u606f");
                        refreshForMessage27(EventSettingActivity.this);
                        break;
                    case 28:
                        getHandler(EventSettingActivity.this).removeMessages(28);
                        LogHelper.logInfo("itl-d", "\u6536\u5230\u5ef6\u8fdf\u6d88\u606f");
                        refreshForMessage28(EventSettingActivity.this);
                        break;
                    case 29:
                        getHandler(EventSettingActivity.this).removeMessages(29);
                        LogHelper.logInfo("itl-d", "\u6536\u5230\u5ef6\u8fdf\u6d88\u606f");
                        refreshForMessage29(EventSettingActivity.this);
                        break;
                    case 30:
                        getHandler(EventSettingActivity.this).removeMessages(30);
                        queryInfraredLight(EventSettingActivity.this);
                        break;
                    case 31:
                        getHandler(EventSettingActivity.this).removeMessages(31);
                        queryWhiteLight(EventSettingActivity.this);
                        break;
                    case 32:
                        getHandler(EventSettingActivity.this).removeMessages(32);
                        queryWhiteLightSchedule(EventSettingActivity.this);
                        break;
                    case 33:
                        getHandler(EventSettingActivity.this).removeMessages(33);
                        queryWhiteLightAlarm(EventSettingActivity.this);
                        break;
                    case 34:
                        getHandler(EventSettingActivity.this).removeMessages(34);
                        refreshForMessage34(EventSettingActivity.this);
                        break;
                    case 1046:
                        // SD card format countdown, one tick per second
                        getHandler(EventSettingActivity.this).removeMessages(1046);
                        // Countdown that starts when format result 0 arrives. After a reset to 30
                        // the value reaches -1 on the 31st tick, about 31 seconds after the first
                        // post. The dialog then closes and the count goes back to 30 for the next
                        // format.
                        setFormatCountdown(EventSettingActivity.this,
                                getFormatCountdown(EventSettingActivity.this) - 1);
                        if (getFormatCountdown(EventSettingActivity.this) < 0) {
                            LogHelper.logInfo("itl-sd",
                                    "\u683c\u5f0f\u5316SD\u5361\u5012\u8ba1\u65f6\u7ed3\u675f");
                            dismissProgressDialog();
                            setFormatCountdown(EventSettingActivity.this, 30);
                            // Returning here skips the re-post below, which ends the tick chain.
                            return;
                        }
                        LogHelper.logInfo("itl-sd",
                                "\u683c\u5f0f\u5316SD\u5361\u5012\u8ba1\u65f6: "
                                        + getFormatCountdown(EventSettingActivity.this));
                        // One tick per second while the count is still zero or more.
                        getHandler(EventSettingActivity.this).sendEmptyMessageDelayed(1046, 1000L);
                        break;
                    default:
                        break;
                }
            }
        };
        scheduleCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the three schedule switches are handled. Each maps to its own slot in the
                // shared MyMotionSchedule instance. Any other id is ignored.
                switch (button.getId()) {
                    case 2131364208:
                        onScheduleSwitchChanged(EventSettingActivity.this, button,
                                MyMotionSchedule.Instant().getSingleSchedule1());
                        break;
                    case 2131364209:
                        onScheduleSwitchChanged(EventSettingActivity.this, button,
                                MyMotionSchedule.Instant().getSingleSchedule2());
                        break;
                    case 2131364210:
                        onScheduleSwitchChanged(EventSettingActivity.this, button,
                                MyMotionSchedule.Instant().getSingleSchedule3());
                        break;
                    default:
                        break;
                }
            }
        };
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick(EventSettingActivity.this, view);
            }
        };
        scheduleChangedListener = new SingleMotionScheduleDialog.OnScheduleChangedListener() {
            // the time text has the form "start-end"
            private void replaceEndTime(String time, int viewId) {
                TextView view = (TextView) scheduleLayout.findViewById(viewId);
                if (!TextUtils.isEmpty(view.getText())) {
                    view.setText(view.getText().toString().split("-")[0] + "-" + time);
                }
            }

            // Expects "start-end" text. Only the part after the first "-" is kept as the end, so
            // the text must hold a "-" before a start time can be replaced.
            private void replaceStartTime(String time, int viewId) {
                TextView view = (TextView) scheduleLayout.findViewById(viewId);
                if (!TextUtils.isEmpty(view.getText())) {
                    view.setText(time + "-" + view.getText().toString().split("-")[1]);
                }
            }

            @Override
            public void onDaysChanged(byte[] days, int index) {
                // Index 0, 1 or 2 selects which of the three day labels shows the formatted
                // weekdays. Other indexes change nothing.
                switch (index) {
                    case 0:
                        ((TextView) scheduleLayout.findViewById(2131364829))
                                .setText(formatWeekdays(EventSettingActivity.this, days));
                        break;
                    case 1:
                        ((TextView) scheduleLayout.findViewById(2131364830))
                                .setText(formatWeekdays(EventSettingActivity.this, days));
                        break;
                    case 2:
                        ((TextView) scheduleLayout.findViewById(2131364831))
                                .setText(formatWeekdays(EventSettingActivity.this, days));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onEndTimeChanged(String time, int index) {
                // The start and end callbacks share one label per index, so both halves of a range
                // live in the same TextView.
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
        wifiItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // position indexes straight into the current scan results. The list shown must
                // stay in step with that list or the wrong SSID is picked.
                setSelectedSsid(EventSettingActivity.this,
                        ((ScanResult) getScanResults(EventSettingActivity.this).get(position)).SSID);
                if (getSsidTextView(EventSettingActivity.this) != null) {
                    getSsidTextView(EventSettingActivity.this)
                            .setText(getSelectedSsid(EventSettingActivity.this));
                }
                // The password input is shown before the list is hidden. The keyboard is dismissed
                // using the list's window token while the list is still visible.
                getWifiInputLayout(EventSettingActivity.this).setVisibility(View.VISIBLE);
                if (getInputMethodManager(EventSettingActivity.this).isActive()) {
                    getInputMethodManager(EventSettingActivity.this).hideSoftInputFromWindow(
                            getWifiListLayout(EventSettingActivity.this).getWindowToken(), 0);
                }
                getWifiListLayout(EventSettingActivity.this).setVisibility(View.GONE);
            }
        };
        responseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts with any other action are ignored.
                if (!"com.auvilink.responsemsg".equals(intent.getAction())) {
                    return;
                }
                // Both extras default to 0 when absent. A missing msgResponse therefore reads as
                // 0, the success code in every case below, while a missing msgType matches no
                // case.
                int msgType = intent.getIntExtra("msgType", 0);
                int msgResponse = intent.getIntExtra("msgResponse", 0);
                switch (msgType) {
                    case 1001:
                        // Across the cases below, response 0 means success and 1 means failure.
                        // Other values get no toast, but the follow-up refresh still runs where a
                        // case has one.
                        if (msgResponse == 0) {
                            // The success toast appears only while a setting is pending, and the
                            // flag is cleared right away. Repeated success broadcasts for the same
                            // change show one toast.
                            if (isSettingPending(EventSettingActivity.this)) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                                setSettingPending(EventSettingActivity.this, false);
                            }
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        // The refresh runs whatever the response was, so the screen re-reads state
                        // even after a failure.
                        refreshForMessage1(EventSettingActivity.this);
                        break;
                    case 1002:
                        if (msgResponse == 0) {
                            if (isSettingPending(EventSettingActivity.this)) {
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                                setSettingPending(EventSettingActivity.this, false);
                            }
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1003:
                        if (msgResponse == 0) {
                            // wifiUpdated makes only the first success push the new Wi-Fi details.
                            // Later duplicate successes are ignored until a failure clears the
                            // flag.
                            if (!isWifiUpdated(EventSettingActivity.this)) {
                                // The flag is set even when no Wi-Fi info is stored. In that case
                                // this success is used up without calling updateDeviceWifi.
                                if (getWifiConfig(EventSettingActivity.this).hasWifiInfo()) {
                                    updateDeviceWifi(EventSettingActivity.this,
                                            getDeviceId(EventSettingActivity.this),
                                            getSsidInput(EventSettingActivity.this).getText().toString(),
                                            getWifiConfig(EventSettingActivity.this).getSsid(),
                                            getWifiConfig(EventSettingActivity.this).getPassword());
                                }
                                setWifiUpdated(EventSettingActivity.this, true);
                            }
                        } else if (msgResponse == 1) {
                            // Clearing the flag on failure lets the next success try the update
                            // again.
                            setWifiUpdated(EventSettingActivity.this, false);
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1004:
                        LogHelper.logInfo("itl-sd",
                                "\u683c\u5f0f\u5316SD\u5361\u56de\u8c03\u7ed3\u679c: " + msgResponse);
                        // Any response of 0 or more clears the first device info holder. The
                        // second holder is cleared on every format result, negative ones included.
                        if (msgResponse > -1) {
                            MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
                        }
                        MyDeviceInfo2.Instant().clear();
                        if (msgResponse == 0) {
                            showProgressDialog(getString(2131953501));
                            // Starts the one-second countdown handled by message 1046.
                            getHandler(EventSettingActivity.this).sendEmptyMessageDelayed(1046, 1000L);
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 2) {
                            // Responses 2 and 3 both end the format wait. Each stops the countdown
                            // and resets it to 30, so a later format starts from the full count.
                            dismissProgressDialog();
                            getHandler(EventSettingActivity.this).removeMessages(1046);
                            setFormatCountdown(EventSettingActivity.this, 30);
                            Toast.makeText(getApplicationContext(),
                                    getString(2131953502), Toast.LENGTH_SHORT).show();
                            // Result 2 also resets the storage display to 0% used and 100% free
                            // before the fresh query below updates it.
                            loadingBar.setProgress(0);
                            progressText.setText(getResources().getString(2131953506) + "0%");
                            freeSpaceText.setText(getResources().getString(2131953505) + "100%");
                        } else if (msgResponse == 3) {
                            dismissProgressDialog();
                            getHandler(EventSettingActivity.this).removeMessages(1046);
                            setFormatCountdown(EventSettingActivity.this, 30);
                            Toast.makeText(getApplicationContext(),
                                    getString(2131953500), Toast.LENGTH_SHORT).show();
                        }
                        // The SD card is re-queried for every format result, whatever the outcome.
                        querySdCardInfo(EventSettingActivity.this);
                        break;
                    case 1005:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(),
                                    getResources().getString(2131953463));
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(),
                                    getResources().getString(2131953606));
                        }
                        // Like the other setting results, this refresh runs on failure too.
                        refreshForMessage2(EventSettingActivity.this);
                        break;
                    case 1006:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953739));
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                        }
                        refreshForMessage3(EventSettingActivity.this);
                        break;
                    case 1007:
                        if (msgResponse == 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        refreshForMessage4(EventSettingActivity.this);
                        break;
                    case 1008:
                        if (msgResponse == 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        refreshForMessage5(EventSettingActivity.this);
                        break;
                    case 1011:
                        if (msgResponse == 0) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953739), Toast.LENGTH_SHORT).show();
                        } else if (msgResponse == 1) {
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(2131953606), Toast.LENGTH_SHORT).show();
                        }
                        try {
                            // A 500 ms pause on the receiving thread comes before the refresh
                            // query for this result.
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        refreshForMessage16(EventSettingActivity.this);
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
                        refreshForMessage20(EventSettingActivity.this);
                        break;
                    // These three results only show a toast. No query follows, so the screen keeps
                    // whatever values were last shown.
                    case 1014:
                    case 1015:
                    case 1016:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953739));
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                        }
                        break;
                    case 1018:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131954012));
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                        }
                        break;
                    case 1019:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131954013));
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                        }
                        break;
                    case 1020:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity", "\u65f6\u6bb5\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity", "\u65f6\u6bb5\u8bbe\u7f6e\u5931\u8d25");
                        }
                        break;
                    case 1024:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u7ea2\u5916\u706f\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u7ea2\u5916\u706f\u8bbe\u7f6e\u5931\u8d25");
                        }
                        // The light and schedule results each re-query their own state after the
                        // toast, success or failure.
                        queryInfraredLight(EventSettingActivity.this);
                        break;
                    case 1025:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u8bbe\u7f6e\u5931\u8d25");
                        }
                        queryWhiteLight(EventSettingActivity.this);
                        break;
                    case 1026:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u5f00\u5173\u8ba1\u5212\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u5f00\u5173\u8ba1\u5212\u8bbe\u7f6e\u5931\u8d25");
                        }
                        queryWhiteLightSchedule(EventSettingActivity.this);
                        break;
                    case 1028:
                        if (msgResponse == 0) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953739));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u62a5\u8b66\u8bbe\u7f6e\u6210\u529f");
                        } else if (msgResponse == 1) {
                            ToastUtil.showText(getApplicationContext(), getString(2131953606));
                            LogHelper.logDebug("EventSettingActivity",
                                    "\u767d\u5149\u706f\u62a5\u8b66\u8bbe\u7f6e\u5931\u8d25");
                        }
                        queryWhiteLightAlarm(EventSettingActivity.this);
                        break;
                    default:
                        break;
                }
            }
        };
        firstCompleteListener = new HttpRequestAsyncTask.OnCompleteListener() {
            public void handleResponse(BaseResponse result, String forname) {
                // A null result means no usable response came back and shows the generic message.
                // A non-zero errcode shows the server's errinfo text instead.
                if (result != null) {
                    if (result.errcode == 0) {
                        // The name is read again from the input and trimmed at completion time,
                        // not when the request was sent. Edits made while the request is running
                        // are what get saved locally.
                        String newname = getNameInput(EventSettingActivity.this).getText().toString().trim();
                        CameraDevice device = CameraManager.getInstance()
                                .getCamera(getDeviceId(EventSettingActivity.this));
                        // The cached camera may be gone by now, so its name is updated only if it
                        // still exists. The label and field are updated either way.
                        if (device != null) {
                            device.setCameraName(newname);
                        }
                        getNameText(EventSettingActivity.this).setText(newname);
                        setDeviceName(EventSettingActivity.this, newname);
                        setMustRefresh(EventSettingActivity.this, true);
                        // Other screens learn of the rename through this event, which carries the
                        // device id and, in strArg2, the device IP.
                        TestEvent event = new TestEvent("event.setting.activity.modify.name",
                                getDeviceId(EventSettingActivity.this), 0);
                        event.strArg2 = getDeviceIp(EventSettingActivity.this);
                        EventDispatcher.getDefault().post(event);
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
        deleteListener = new HttpRequestAsyncTask.OnCompleteListener() {
            public void handleResponse(BaseResponse result, String forname) {
                if (result != null) {
                    if (result.errcode == 0) {
                        // On success the SSID is reset using the current text of the SSID input,
                        // and a refresh is flagged.
                        resetSsid(EventSettingActivity.this, getDeviceId(EventSettingActivity.this),
                                getSsidInput(EventSettingActivity.this).getText().toString());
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
        callbackListener = new HttpRequestAsyncTask.OnCompleteListener() {
            public void handleResponse(BaseResponse result, String forname) {
                if (result != null) {
                    if (result.errcode == 0) {
                        ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131953039));
                        setMustRefresh(EventSettingActivity.this, true);

                        // The edit layout is hidden first. Its window token is still valid for
                        // dismissing the keyboard because the view stays attached while GONE.
                        getEditLayout(EventSettingActivity.this).setVisibility(View.GONE);
                        if (getInputMethodManager(EventSettingActivity.this).isActive()) {
                            getInputMethodManager(EventSettingActivity.this).hideSoftInputFromWindow(
                                    getEditLayout(EventSettingActivity.this).getWindowToken(), 0);
                        }
                        // Posts the same rename event as the name listener, so anything listening
                        // for it refreshes here too.
                        TestEvent event = new TestEvent("event.setting.activity.modify.name",
                                getDeviceId(EventSettingActivity.this), 0);
                        event.strArg2 = getDeviceIp(EventSettingActivity.this);
                        EventDispatcher.getDefault().post(event);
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
        // Both lists start empty for each new activity instance.
        completedList = new ArrayList<>();
        pendingList = new ArrayList<>();
    }
}
