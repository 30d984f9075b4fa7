/*
 * Drives a doorbell video screen that switches between a live stream and playback of recordings
 * kept on the device, with talk-back, local recording, snapshots, a time ruler and a calendar for
 * picking recordings. Device replies arrive as TestEvent posts on the EventBus; onEventMainThread
 * turns them into uiHandler messages or state changes, and the handler codes, the Runnables and
 * several Rx timers then drive the views and the DeviceSessionManager and MainPageRouter calls.
 * playbackState, searchStatus, the selected date fields and startTime/endTime are shared by the
 * ruler listener, the calendar callbacks and the event handler. initData relies on deviceId and
 * deviceInfo from initParams and on views found in findViews, and setupPlayer later binds player
 * channel 0 and starts streaming.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.mirelia.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo2;
import com.prinero.auvilink.bean.MyLockStatus;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.photos.PhotoAndCloudActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.auvilink.widget.CalendarPopup;
import com.prinero.auvilink.widget.CircleImageView;
import com.prinero.auvilink.widget.OptionsPopup;
import com.prinero.auvilink.widget.TimeRulerView;
import com.prinero.auvilink.widget.VerticalSeekBar;

import adapter.ReplayEventAdapter;

import db.DbManager;

import db.DbException;

import db.DbCondition;
import db.DbQuery;

import device.AudioPlayer;
import device.DeviceSession;
import device.DeviceSessionManager;
import device.MainPageRouter;
import device.PacketWriter;
import device.PlayerView;
import device.ReplayMonthStore;
import device.ReplayStore;
import device.SubDeviceChannel;
import device.TalkLevelMonitor;
import device.VideoManager;
import device.WakeupScheduler;

import dialog.CommonDialog;
import dialog.DoorLockDialog;
import dialog.SubDeviceDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle4.android.ActivityEvent;

import logging.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p2ptran.sdk.p2ptransdk;

import pub.devrel.easypermissions.EasyPermissions;

import pub.devrel.easypermissions.AppSettingsDialog;

import storage.StorageMode;
import storage.VideoMover;

import touch.SingleTouchListener;

import util.DateParts;
import util.DateTimeUtils;
import util.ImageLoader;
import util.NetworkUtils;
import util.RecordPermission;
import util.TalkDrawables;
import util.ToastHelper;

@SuppressLint({"NewApi", "Wakelock"})
public class BellCallPlayActivity extends VideoPlayBaseActivity implements SensorEventListener,
        Chronometer.OnChronometerTickListener, EasyPermissions.PermissionCallbacks {
    private ImageView muteButtonLandscape;
    private boolean dialogShown; // 密码错误提示框是否显示了
    private ImageView talkToggleButton;
    // From the launching intent; when it is true and MainActivity is gone, onDestroy disconnects
    // the device session.
    private boolean demandStop;
    private ImageView calendarButton;
    private DbManager deviceDatabase;
    private ImageView flipButton;
    private ImageView fullscreenButton;
    private String devicePassword;
    private CircleImageView thumbnailView;
    private BatteryLevelView batteryView;
    private FrameLayout fullscreenContainer;
    // Stays null until a picture query result event arrives, and the flip button ignores clicks
    // until then; afterwards clicks toggle it between 0 and 1.
    private Byte flipState;
    private Disposable networkPollSubscription;
    private OptionsPopup optionsPopup;
    private View contentBar;
    private TextView deviceNameView;
    private Disposable queryDaySubscription;
    private ImageView settingsButton;
    private Disposable playbackSubscription;
    private Disposable seekSubscription;
    private LinearLayout loadingLayout;
    // selectedYear, selectedMonth and selectedDay are the day shown on the ruler and in dateView,
    // with a 1-based month. They feed every playback start and day query, and they are replaced
    // when the device reports a later date, when the phone's date moves on, or when records for a
    // calendar-picked day arrive.
    private int selectedYear;
    private String initialTime;
    private String deviceId;
    private int selectedMonth;
    // 1 when the screen was launched to replay a stored event at initialTime; startPlay then skips
    // the live stream, and the value drops back to 0 once the view returns to live or follows the
    // device onto another day.
    private int historyAction;
    private PlayerView videoController;
    private int selectedDay;
    private Group calendarGroup;
    private TextView recordTimeText;
    private Group controlGroup;
    private TextView dateView;
    // Capability byte read from the session on the wake-up event; 1 shows the flip button, and
    // resumeLive checks it before showing the button again.
    private byte recordSupport;
    private TextView timeLabel;
    // Set just before a button-driven rotation so onConfigurationChanged returns early for that
    // one change instead of entering or leaving fullscreen a second time.
    private boolean skipConfigChange;
    private AudioPlayer playerSession;
    private TextView timeSelectText;
    // When true, onDestroy posts a device-list refresh event; the settings result or an unshare or
    // added-elsewhere event sets it.
    private boolean mustRefresh;
    private String deviceType;
    private TimeRulerView timeRuler;
    private TextView titleView;
    // True while replay has been paused or stopped by the user, the ruler or resumeLive, and false
    // once the device confirms that playback started; togglePlayback reads it to choose between
    // restarting and pausing, and message 21 only arms the seek watchdogs while it is false.
    private boolean replaying;
    private int subDeviceId;
    // Time of the last back press that showed the exit hint; a second press within 2000 ms closes
    // the screen.
    private long lastBackPressTime;
    private ImageView recordButton;
    private ListView eventListView;
    private DisplayMetrics displayMetrics;
    View videoView;
    private DeviceInfo deviceInfo;
    private CalendarPopup calendarPicker;
    FrameLayout videoContainer;
    // Set when a day is picked in the calendar; it decides whether search results adopt
    // seekYear/seekMonth/seekDay and start replay at the first record, and whether search failures
    // are shown as a toast. moveToTime and setDateIfChanged clear it.
    private boolean hasUserSeek;
    boolean activityClosing; // 关闭当前Activity
    private int seekYear;
    // Display mode 0, 1 or 2, advanced by cycleRecordMode.
    int recordMode;
    private int seekMonth;
    long liveStartTime;
    private int seekDay;
    private boolean resumed; // APP置后台恢复后是否显示了
    private LinearLayout controlLayout;
    private AudioManager audioManager;
    private View landscapeBar;
    private SensorManager sensorManager;
    private Disposable tickSubscription;
    private Sensor proximitySensor;
    // loadTimeRange sets startTime to the end of the last filtered record and endTime to that
    // record's start; moveToTime and scrollToPlaybackTime use startTime as the latest recorded
    // time of day, and ruler selections are dropped while it is still null.
    private ReplayStore.ReplayTime startTime;
    private ReplayStore.ReplayTime endTime;
    // Second of day that moveToTime last handed to the ruler, so repeated reports of the same
    // second don't move the ruler again.
    private int lastSecondOfDay;
    private LinearLayout portraitContainer;
    // Frames for the talk-level animation shown in pauseButton, indexed by level minus one.
    private Drawable[] recordDrawables;
    private LinearLayout videoLayout;
    private ImageView pauseButton;
    private RelativeLayout topControlBar;
    private boolean recording;
    private RelativeLayout fullscreenControls;
    AlertDialog moreDialog;
    private ImageView thumbnailOverlay;
    private ConstraintLayout topBar;
    ReplayEventAdapter eventAdapter;
    private LinearLayout recordInfoLayout;
    private TextView onlineCountView;
    private Chronometer recordChronometer;
    private TextView flowRateText;
    private SimpleDateFormat timeFormat;
    private TextView dateSelectLabel;
    // Wall-clock start of the current local recording; onChronometerTick subtracts it from the
    // current time to get recordElapsed.
    private long recordStartTime;
    private TextView speedToggleText;
    private TextView onlineNumsLabel;
    private ConnectivityManager connectivityManager;
    private TextView flowLabel;
    private AlertDialog exitDialog;
    private TextView liveToggleText;
    private FrameLayout.LayoutParams fullscreenLayoutParams;
    private TextView speedToggleLabel;
    // Result of isCellularNetwork taken in initData; while it is true and the reminder is not
    // disabled, startPlay shows the network prompt instead of starting live. The prompt's OK
    // button clears it.
    private boolean networkOk;
    private ImageView talkButton;
    // Capability from isLiveSupported, read on the video-playing event; when it is 1,
    // restoreStreamTask is scheduled after that event and after device-online events.
    private int liveState;
    private ImageView recordButtonLandscape;
    private VerticalSeekBar volumeSeekBar;
    private ImageView soundButton;
    private VerticalSeekBar micSeekBar;
    private ImageView captureButton;
    private boolean fullscreen = false;
    // The user's sound switch; the audio player is muted or unmuted to match it, and beginTalk
    // only mutes the player for talk while it is on.
    private boolean audioEnabled = true;
    private boolean talking = false;
    private String cameraName = "";
    // Running total of the per-event amounts from flow-rate events; totals under 1024 are shown
    // with the kb string, larger ones with the mb string.
    private int flowRate = 0;
    private PowerManager.WakeLock wakeLock = null;
    private boolean playing = false;
    // Both are required before a snapshot (request code 0) or a local recording (request code 1).
    private final String[] storagePermissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    // From isSupportsTalk; when true the player is muted during talk and unmuted by message 20 two
    // seconds after talk stops.
    private boolean supportsTalk = false;
    // Re-posts itself every 1500 ms so WakeupScheduler keeps waking the device until the wake-up
    // event removes it, or onDestroy clears every handler callback.
    private final Runnable wakeUpTask = new Runnable() {
        @Override
        public void run() {
            WakeupScheduler.getInstance().wakeUp(deviceId);
            AppLogger.log("itl-f", "\u5524\u9192\u4e86\u4e00\u6ce2\uff1a" + deviceId);
            uiHandler.postDelayed(this, 1500L);
        }
    };
    // Grows from 1 to at most 6 with each battery reading and sets the delay before the next
    // reading; see updateBatteryLevel.
    private int batteryQueryCount = 1;
    private int playbackState = 0; // 0-实时直播 1-回播
    // Replay search state: -2 while searching (the start value), 0 for no records, -1 for a failed
    // search or no card, 1 once records are loaded. Ruler releases and the event-list button only
    // go on after a successful search, that is when the value is none of -2, 0 and -1.
    private int searchStatus = -2;
    // Maximum and current levels of the music stream, read in initAudio; applyTalkVolume clamps to
    // the maximum.
    private int maxVolume = 0;
    private int volumeLevel = 0;
    // Number of seek-position reports that moveToTime still ignores; new selections reset it to 6,
    // so the first six reports after a selection never move the ruler.
    private int retryCounter = 6;
    private long recordElapsed = 0L;
    // Handles the server device list, fetched when no session exists on resume or after the
    // network comes back. Only the entry whose id equals deviceId is used: the session is replaced
    // with one built from the server data, the P2P server written as ip-port, then it connects,
    // starts the wake-up loop, updates the name and settings button, and starts the player. An
    // empty list or no match changes nothing and shows no message.
    private final HttpRequestAsyncTask.OnCompleteListener deviceListListener = new HttpRequestAsyncTask.OnCompleteListener() {
        public void handleDeviceResponse(HttpDeviceResponse response, String info) {
            if (response != null) {
                if (response.errcode == 0) {
                    List<HttpDeviceBean> deviceBeans = response.deviceBeans;
                    if (deviceBeans.size() > 0) {
                        for (int i = 0; i < deviceBeans.size(); i++) {
                            HttpDeviceBean bean = deviceBeans.get(i);
                            if (bean.getDevice_id().equals(deviceId)) {
                                DeviceSessionManager.getInstance().removeDevice(deviceId);
                                String serverAddress = bean.getP2pserver_ip() + "-" + bean.getP2pserver_port();
                                DeviceSessionManager.getInstance().addDevice(bean.getDevice_id(), bean.getDevice_name(), bean.getDevice_pass(),
                                        bean.getDeviceType(), bean.getShare(), serverAddress);
                                DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
                                if (session != null) {
                                    String type = session.getDeviceType();
                                    if (!TextUtils.isEmpty(type)) {
                                        // connect needs a device type, so an empty type leaves the
                                        // session unconnected while the wake-up loop below still
                                        // starts.
                                        DeviceSessionManager.getInstance().connect(deviceId, type);
                                    }
                                }
                                uiHandler.post(wakeUpTask);
                                deviceType = bean.getDeviceType();
                                cameraName = bean.getDevice_name();
                                deviceNameView.setText(cameraName);
                                updateSettingsButton();
                                setupPlayer();
                                return;
                            }
                        }
                        return;
                    }
                } else {
                    ToastHelper.showShort(getApplicationContext(), response.errinfo);
                }
            } else {
                ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.request_failed));
            }
        }

        @Override
        public void onComplete(Object result, String info) {
            handleDeviceResponse((HttpDeviceResponse) result, info);
        }
    };
    // Routes both vertical seek bars: the volume bar goes to setMediaVolume and the mic bar to
    // applyTalkVolume, for user drags and for setProgress changes alike.
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.volume_seek_bar:
                    setMediaVolume(progress);
                    break;
                case R.id.mic_seek_bar:
                    applyTalkVolume(progress);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {}

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {}
    };
    // Finishes the password change that the wake-up event sends after the password dialog: on
    // errcode 0 the new password is written to the local device table, otherwise the server's
    // message or a request-failed toast is shown. The loading view is dismissed whatever the
    // outcome.
    private final HttpRequestAsyncTask.OnCompleteListener passwordChangeListener = new HttpRequestAsyncTask.OnCompleteListener() {
        public void handlePasswordResponse(BaseResponse baseResponse, String info) {
            if (baseResponse != null) {
                if (baseResponse.errcode == 0) {
                    saveDevicePassword();
                } else {
                    Toast.makeText(getApplicationContext(), baseResponse.errinfo, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
            }
            dismissLoading();
        }

        @Override
        public void onComplete(Object result, String info) {
            handlePasswordResponse((BaseResponse) result, info);
        }
    };
    // Created on the main thread, so every message and posted Runnable below runs on the UI
    // thread. Codes: 1 and 2 show or hide the fullscreen controls, 8 releases players, 9 flow
    // rate, 10 hides loading, 11 snapshot thumbnail, 12 viewer count, 13 closes for this device,
    // 16 talk animation, 17 video thumbnail, 18 restore command, 19 battery retry, 20 unmute after
    // talk, 21 replay position, 22 start replay, 23 first record query.
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    setRecordingBarVisible(true);
                    break;
                case 2:
                    setRecordingBarVisible(false);
                    break;
                case 8:
                    // Cases that remove their own code drop any copies queued behind the one being
                    // handled, so only this message takes effect.
                    uiHandler.removeMessages(8);
                    releasePlayer();
                    VideoManager.getInstance().releaseAll();
                    break;
                case 9: {
                    // Example: a running total of 1536 is shown with the mb string as 1 and (512 /
                    // 102.4) = 5, that is whole units plus one tenth digit; a total of 900 stays
                    // on the kb string with 900.
                    int diff = ((Bundle) message.obj).getInt("flowRate", 0);
                    flowRate += diff;
                    // Fullscreen and portrait each have their own label, so only the one in the
                    // current layout is updated.
                    if (fullscreen) {
                        if (flowRate < 1024) {
                            flowLabel.setText(String.format(getString(R.string.flow_rate_kb), diff, flowRate));
                            break;
                        }
                        flowLabel.setText(String.format(getString(R.string.flow_rate_mb), diff, flowRate / 1024,
                                (int) (flowRate % 1024 / 102.4)));
                        break;
                    }
                    if (flowRate < 1024) {
                        flowRateText.setText(String.format(getString(R.string.flow_rate_kb), diff, flowRate));
                        break;
                    }
                    flowRateText.setText(String.format(getString(R.string.flow_rate_mb), diff, flowRate / 1024,
                            (int) (flowRate % 1024 / 102.4)));
                    break;
                }
                case 10:
                    loadingLayout.setVisibility(View.GONE);
                    break;
                case 11: {
                    uiHandler.removeMessages(11);
                    Bitmap bitmap = (Bitmap) message.obj;
                    thumbnailView.setImageBitmap(bitmap);
                    if (thumbnailOverlay.getVisibility() == View.VISIBLE) {
                        thumbnailOverlay.setVisibility(View.GONE);
                    }
                    ToastHelper.showTip(getApplicationContext(), getResources().getString(R.string.snapshot_saved));
                    break;
                }
                case 12: {
                    uiHandler.removeMessages(12);
                    Bundle data = (Bundle) message.obj;
                    String strDeviceId = data.getString("deviceId");
                    // Viewer counts for another device are dropped; a null deviceId accepts any
                    // count.
                    if (deviceId != null && !deviceId.equals(strDeviceId)) {
                        return;
                    }
                    int onlineNums = data.getInt("onlineNums");
                    data.getInt("maxNums");
                    String onlineNumsStr = String.format(getString(R.string.online_viewers), onlineNums);
                    onlineCountView.setText(onlineNumsStr);
                    onlineNumsLabel.setText(onlineNumsStr);
                    break;
                }
                case 13: {
                    uiHandler.removeMessages(13);
                    Bundle data = (Bundle) message.obj;
                    // Closes only when the unshare or added-elsewhere event names this device.
                    if (deviceId.equals(data.get("deviceId"))) {
                        finish();
                    }
                    break;
                }
                case 16: {
                    uiHandler.removeMessages(16);
                    // The index comes from scheduleAnimationFrame as the talk level minus one.
                    int currentDrawable = (Integer) message.obj;
                    pauseButton.setImageDrawable(recordDrawables[currentDrawable]);
                    break;
                }
                case 17: {
                    uiHandler.removeMessages(17);
                    String path = (String) message.obj;
                    thumbnailOverlay.setVisibility(View.VISIBLE);
                    ImageLoader.loadVideoFrame(path, thumbnailView);
                    break;
                }
                case 18:
                    uiHandler.removeMessages(18);
                    AppLogger.log("itl-d", "handler");
                    restoreHighBitrate(deviceId, 0, 0, 0);
                    break;
                case 19:
                    uiHandler.removeMessages(19);
                    updateBatteryLevel();
                    break;
                case 20:
                    uiHandler.removeMessages(20);
                    // Posted by stopLiveStream two seconds after talk stops when supportsTalk is
                    // set, undoing the mute that beginTalk applied.
                    playerSession.unmute();
                    break;
                case 21: {
                    uiHandler.removeMessages(21);
                    Bundle data = (Bundle) message.obj;
                    // HL2Time fills times from the two ints; moveToTime reads indexes 0 to 5 as
                    // year, month, day, hour, minute and second.
                    int highTime = data.getInt("highTime");
                    int lowTime = data.getInt("lowTime");
                    int[] times = new int[7];
                    p2ptransdk.HL2Time(highTime, lowTime, times);
                    // 滚动轴移动到指定时间点
                    moveToTime(times);
                    // Every position report cancels and, while not paused, reposts both watchdogs,
                    // so they only fire when reports stop: 5 s without one shows the loading view,
                    // 10 s restarts playback at the ruler position.
                    removePollingTasks();
                    if (!replaying) {
                        uiHandler.postDelayed(hideBarTask, 5000L);
                        uiHandler.postDelayed(timelineTask, 10000L);
                    }
                    break;
                }
                case 22: {
                    AppLogger.log("itloser.info-bell", "\u5f00\u59cb\u56de\u64ad");
                    final String[] timeArr = (String[]) message.obj;
                    // Coming from live, the live stream is stopped and playback prepared once and
                    // the live-only labels and flip button are hidden; later replays while already
                    // in playback only restart the stream. recordTimeText, whose click returns to
                    // live, is shown here.
                    if (playbackState == 0) {
                        MainPageRouter.stopLive(deviceId);
                        MainPageRouter.preparePlayback(deviceId, VideoManager.getInstance());
                        playbackState = 1;
                        if (liveToggleText.getVisibility() == View.VISIBLE) {
                            liveToggleText.setVisibility(View.GONE);
                        }
                        if (dateSelectLabel.getVisibility() == View.VISIBLE) {
                            dateSelectLabel.setVisibility(View.GONE);
                        }
                        if (flipButton.getVisibility() == View.VISIBLE) {
                            flipButton.setVisibility(View.GONE);
                        }
                        if (recordTimeText.getVisibility() == View.GONE) {
                            recordTimeText.setVisibility(View.VISIBLE);
                        }
                    }
                    disposeQuietly(playbackSubscription);
                    // The previous playback subscription is disposed, and the new playback starts
                    // 300 ms later, after a wait on a worker thread, on the main thread together
                    // with the ruler move.
                    // timeArr holds numeric strings for hour, minute and second.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    disposeQuietly(playbackSubscription);
                                    playbackSubscription = MainPageRouter.startPlayback(deviceId, selectedYear, selectedMonth, selectedDay,
                                            Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]), Integer.parseInt(timeArr[2]));
                                    timeRuler.moveTo(Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]),
                                            Integer.parseInt(timeArr[2]));
                                }
                            });
                        }
                    }).start();
                    AppLogger.log("itloser.info-bell",
                            "\u64ad\u653e\u7684\u56de\u64ad\u65f6\u95f4\uff1a" + selectedYear + "-" + selectedMonth + "-"
                            + selectedDay + "\t" + timeArr[0] + ":" + timeArr[1] + ":" + timeArr[2]);
                    break;
                }
                case 23:
                    // Sent once, 3 s after initData when logged in: loads the selected day's
                    // records, starts the month query with day 1 for the calendar, and starts the
                    // per-minute ruler refresh.
                    queryDayRecords(deviceId, selectedYear, selectedMonth, selectedDay);
                    startTimelinePlayback(selectedYear, selectedMonth, 1);
                    startMinuteTicker();
                    break;
                default:
                    break;
            }
        }
    };
    // Watchdog posted by message 21: when no position report came for 5 s it shows the loading
    // view and clears playing, so the next playing event runs its start-up steps again.
    private final Runnable hideBarTask = new Runnable() {
        @Override
        public void run() {
            if (loadingLayout.getVisibility() == View.GONE) {
                loadingLayout.setVisibility(View.VISIBLE);
                playing = false;
            }
        }
    };
    // Second watchdog from message 21: after 10 s without a report it restarts playback at the
    // ruler's current time, disposing any earlier playback subscription first.
    private final Runnable timelineTask = new Runnable() {
        @Override
        public void run() {
            int[] currTimes = timeRuler.getCurrTimes();
            disposeQuietly(playbackSubscription);
            playbackSubscription = MainPageRouter.startPlayback(deviceId, selectedYear, selectedMonth, selectedDay,
                    currTimes[0], currTimes[1], currTimes[2]);
        }
    };
    // Repeats the restore command every 2 s until the restore-stream response event removes it;
    // cleanupSession and onDestroy also remove it.
    private final Runnable restoreStreamTask = new Runnable() {
        @Override
        public void run() {
            AppLogger.log("itl-d", "restoreTask");
            restoreHighBitrate(deviceId, 0, 0, 0);
            uiHandler.postDelayed(this, 2000L);
        }
    };
    // Filtered records of the selected day backing the event-list dialog; each search result
    // replaces its contents.
    List replayList = new ArrayList<>();
    // Music volume when the screen opened, captured by initAudio and written back by
    // cleanupSession.
    int savedVolume = 0;

    // Needs deviceId and deviceInfo from initParams and the seek bars from findViews. Checks the
    // network, schedules the first record query for logged-in users, enables the orientation
    // listener, and for a connected device of type "4" selects the sub-device channel or asks for
    // one; the wake-up event runs the same sub-device step again.
    @Override
    public void initData() {
        super.initData();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initAudio();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkOk = isCellularNetwork(connectivityManager);
        if (prefs.isLoggedIn()) {
            uiHandler.sendEmptyMessageDelayed(23, 3000L);
        }
        orientationListener.enable();
        DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
        if (session != null && session.getStatus() == 1) {
            DeviceInfo info = deviceInfo;
            if (info != null && info.deviceType.equals("4")) {
                if (subDeviceId == -1) {
                    showSubDeviceDialog();
                } else {
                    SubDeviceChannel.select(deviceId, subDeviceId);
                }
            }
        }
        eventAdapter = new ReplayEventAdapter(this, replayList);
        initVolumeDefaults();
    }

    // Reads the launch extras, where a serialized deviceInfo overrides the plain deviceId extra
    // and supplies the type and camera name. It also keeps the screen on, prepares the proximity
    // sensor and wake lock, registers this activity on the EventBus (onDestroy unregisters it),
    // and opens the local device table that saveDevicePassword writes.
    @Override
    public void initParams() {
        super.initParams();
        keepScreenOn();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "PowerManager:MyPower");
        }
        EventBus.getDefault().register(this);
        displayMetrics = getResources().getDisplayMetrics();
        deviceId = getIntent().getStringExtra("deviceId");
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        demandStop = getIntent().getBooleanExtra("demandStop", false);
        initialTime = getIntent().getStringExtra("strTime"); // 回放的初始时间
        subDeviceId = getIntent().getIntExtra("subDevId", -1);
        historyAction = getIntent().getIntExtra("history_action", 0);
        if (deviceInfo != null) {
            deviceId = deviceInfo.getStrUUID();
            deviceType = deviceInfo.getDeviceType();
            cameraName = deviceInfo.getStrCameraName();
        }
        deviceDatabase = DbManager.open(this, "DB_DEVICE_LIST_1");
        AppLogger.log("itl-\u5f53\u524d\u5c4f\u5e55\u4fe1\u606f",
                "\u5c4f\u5e55\u5bbd\u9ad8\uff1a" + getResources().getDisplayMetrics().widthPixels + "x"
                + getResources().getDisplayMetrics().heightPixels + "\u865a\u62df\u952e\u9ad8\u5ea6\uff1a"
                + getResources().getDimensionPixelSize(getResources().getIdentifier("navigation_bar_height", "dimen", "android")));
    }

    // fullscreenLayoutParams is recordInfoLayout's own params object, so the gravity changes in
    // enterFullscreen and exitFullscreen move that layout without setting the params again.
    @Override
    public void findViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        initPauseAndDrawables();
        videoLayout = findViewById(R.id.video_layout);
        videoContainer = findViewById(R.id.video_container);
        // 电量
        batteryView = findViewById(R.id.battery_view);
        recordInfoLayout = findViewById(R.id.record_info_layout);
        fullscreenLayoutParams = (FrameLayout.LayoutParams) recordInfoLayout.getLayoutParams();
        recordChronometer = findViewById(R.id.record_chronometer);
        recordChronometer.setOnChronometerTickListener(this);
        // Formatting the elapsed milliseconds in GMT+0 turns them into a duration: 65000 ms prints
        // 00:01:05, which a local zone offset would shift.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        recordStartTime = System.currentTimeMillis();
        initOptionsPopup();
        initControlViews();
        initViews();
        initCalendarView();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_bell_call_play);
    }

    /**
     * 把跨天的录像时间段裁剪到当前选中的日期内
     */
    public List filterPlaybackRecords(List list) {
        // Records are changed in place and the same objects are returned. Dates are compared as
        // year*10000 + month*100 + day, so month 3 day 7 gives a lower number than month 3 day 12
        // of the same year.
        List filtered = new ArrayList<>();
        for (ReplayStore.ReplayRecord record : (List<ReplayStore.ReplayRecord>) list) {
            // A record whose start and end share a day number is kept unchanged, without being
            // checked against the selected day.
            if (record.start.day == record.end.day) {
                filtered.add(record);
                continue;
            }
            String strRecordTime = record.start.year + "-" + record.start.month + "-" + record.start.day + " " + record.start.hour + ":"
                    + record.start.minute + ":" + record.start.second + " --- " + record.end.year + "-" + record.end.month + "-"
                    + record.end.day + " " + record.end.hour + ":" + record.end.minute + ":" + record.end.second;
            AppLogger.log("itl-\u5904\u7406\u524d\t", strRecordTime + "\tmDay:" + selectedDay);
            ReplayStore.ReplayTime end = record.end;
            // An end of exactly 00:00:00 means the record runs up to midnight: it is kept only
            // when that end lies after the selected day, and then ends at 23:59:59.999 of the
            // selected day; otherwise it is left out.
            if (end.hour < 1 && end.minute < 1 && end.second < 1) {
                int endDate = end.year * 10000 + end.month * 100 + end.day;
                int year = selectedYear;
                int month = selectedMonth;
                int day = selectedDay;
                if (endDate > year * 10000 + month * 100 + day) {
                    end.year = year;
                    end.month = month;
                    end.day = day;
                    end.hour = 23;
                    end.minute = 59;
                    end.second = 59;
                    end.millisecond = 999;
                    AppLogger.log("itl-\u5904\u7406\u540e\t",
                            record.start.year + "-" + record.start.month + "-" + record.start.day + " " + record.start.hour + ":"
                            + record.start.minute + ":" + record.start.second + " --- " + record.end.year + "-" + record.end.month
                            + "-" + record.end.day + " " + record.end.hour + ":" + record.end.minute + ":" + record.end.second);
                    filtered.add(record);
                }
                continue;
            }
            ReplayStore.ReplayTime start = record.start;
            int startDate = start.year * 10000 + start.month * 100 + start.day;
            int endDate = end.year * 10000 + end.month * 100 + end.day;
            int year = selectedYear;
            int month = selectedMonth;
            int day = selectedDay;
            int selectedDate = year * 10000 + month * 100 + day;
            // A record that began on an earlier day now begins at 00:00:00 of the selected day and
            // is added here.
            if (startDate < selectedDate) {
                start.year = year;
                start.month = month;
                start.day = day;
                start.hour = 0;
                start.minute = 0;
                start.second = 0;
                AppLogger.log("itl-\u5904\u7406\u540e\t",
                        record.start.year + "-" + record.start.month + "-" + record.start.day + " " + record.start.hour + ":"
                        + record.start.minute + ":" + record.start.second + " --- " + record.end.year + "-" + record.end.month
                        + "-" + record.end.day + " " + record.end.hour + ":" + record.end.minute + ":" + record.end.second);
                filtered.add(record);
            }
            // A record ending on a later day now ends at 23:59:59 of the selected day; it is added
            // here only when the start branch above did not already add it, so a record spanning
            // both sides appears once.
            if (endDate > selectedDate) {
                ReplayStore.ReplayTime recordEnd = record.end;
                recordEnd.year = selectedYear;
                recordEnd.month = selectedMonth;
                recordEnd.day = selectedDay;
                recordEnd.hour = 23;
                recordEnd.minute = 59;
                recordEnd.second = 59;
                AppLogger.log("itl-\u5904\u7406\u540e\t",
                        record.start.year + "-" + record.start.month + "-" + record.start.day + " " + record.start.hour + ":"
                        + record.start.minute + ":" + record.start.second + " --- " + record.end.year + "-" + record.end.month
                        + "-" + record.end.day + " " + record.end.hour + ":" + record.end.minute + ":" + record.end.second);
                if (startDate >= selectedDate) {
                    filtered.add(record);
                }
            }
        }
        return filtered;
    }

    // Wires the portrait controls to this activity's click handling; the talk button gets
    // TalkTouchListener instead, so it works as press and hold. updateSettingsButton decides
    // whether the settings button shows.
    private void initControlViews() {
        findViewById(R.id.back_button).setOnClickListener(this);
        settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(this);
        settingsButton.setImageResource(2131232414);
        updateSettingsButton();
        deviceNameView = findViewById(R.id.device_name_view);
        deviceNameView.setText(cameraName);
        contentBar = findViewById(R.id.content_bar);
        topControlBar = findViewById(R.id.top_control_bar);
        onlineCountView = findViewById(R.id.online_count_view);
        flowRateText = findViewById(R.id.flow_rate_text);
        dateSelectLabel = findViewById(R.id.date_select_label);
        dateSelectLabel.setOnClickListener(this);
        speedToggleText = findViewById(R.id.speed_toggle_text);
        speedToggleText.setVisibility(View.VISIBLE);
        speedToggleText.setOnClickListener(this);
        topBar = findViewById(R.id.top_bar);
        talkButton = findViewById(R.id.talk_button);
        talkButton.setOnTouchListener(new TalkTouchListener());
        ImageView snapshotButton = findViewById(R.id.snapshot_button);
        ImageView lockButton = findViewById(R.id.lock_button);
        thumbnailOverlay = findViewById(R.id.thumbnail_overlay);
        recordButtonLandscape = findViewById(R.id.record_button_landscape);
        soundButton = findViewById(R.id.sound_button);
        thumbnailView = findViewById(R.id.thumbnail_view);
        snapshotButton.setOnClickListener(this);
        recordButtonLandscape.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        calendarGroup = findViewById(R.id.calendar_group);
        controlGroup = findViewById(R.id.control_group);
        controlGroup.setVisibility(View.GONE);
    }

    private void initVolumeSeekBars() {
        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        micSeekBar = findViewById(R.id.mic_seek_bar);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        micSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // On touch down the bar is first set to getVolumeProgress, so a drag starts from the
        // current level; returning false lets the seek bar handle the drag itself.
        volumeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.performClick();
                    volumeSeekBar.setProgress(getVolumeProgress());
                }
                return false;
            }
        });
    }

    // setProgress runs seekBarListener whenever it changes the value, so these start values go
    // through setMediaVolume and applyTalkVolume.
    public void initVolumeDefaults() {
        volumeSeekBar.setProgress(124);
        micSeekBar.setProgress(8);
    }

    // pauseButton doubles as the talk-level indicator whose frames TalkDrawables loads here.
    private void initPauseAndDrawables() {
        pauseButton = findViewById(R.id.pause_button);
        recordDrawables = TalkDrawables.load(this);
    }

    // The landscape bar is inflated once and inserted at index 3 of the portrait container;
    // enterFullscreen and exitFullscreen move this same view between the two containers.
    private void initCalendarView() {
        landscapeBar = LayoutInflater.from(this).inflate(R.layout.layout_bell_landscape_bar, null);
        portraitContainer = findViewById(R.id.portrait_container);
        portraitContainer.addView(landscapeBar, 3);
        controlLayout = landscapeBar.findViewById(R.id.control_layout);
        recordButton = landscapeBar.findViewById(R.id.record_button);
        recordButton.setOnClickListener(this);
        recordTimeText = landscapeBar.findViewById(R.id.record_time_text);
        recordTimeText.setOnClickListener(this);
        fullscreenButton = findViewById(R.id.fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        dateView = landscapeBar.findViewById(R.id.date_view);
        dateView.setOnClickListener(this);
        timeLabel = landscapeBar.findViewById(R.id.time_label);
        timeSelectText = landscapeBar.findViewById(R.id.time_select_text);
        timeSelectText.setOnClickListener(this);
        // 分析传入的回放历史时间，默认为当前时间
        if (historyAction == 1 && initialTime != null) {
            selectedYear = DateParts.get(initialTime, 0);
            selectedMonth = DateParts.get(initialTime, 1);
            selectedDay = DateParts.get(initialTime, 2);
        } else {
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR);
            // Calendar months are 0-based, while the selected month is kept 1-based for every
            // query and label.
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            selectedDay = calendar.get(Calendar.DATE);
        }
        dateView.setText(formatDate(selectedYear, selectedMonth, selectedDay));
        timeRuler = landscapeBar.findViewById(R.id.time_ruler);
        initRulerListener();
        calendarPicker = new CalendarPopup(this);
        // 选中某天
        calendarPicker.setOnDateSelectListener(new CalendarPopup.OnDateSelectListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // The picked day goes into the seek fields, not the selected ones; the
                // search-result handler copies it over once records arrive. retryCounter goes back
                // to 6 so the first reports after the change are ignored.
                hasUserSeek = true;
                seekYear = year;
                seekMonth = month;
                seekDay = day;
                playing = false;
                queryDayRecords(deviceId, seekYear, seekMonth, seekDay);
                retryCounter = 6;
            }

            @Override
            public void onDismiss() {
                hideNavigationBar();
            }
        });
        // 当滚动窗口停止滚动时调用
        calendarPicker.setOnCalenderScrollListener(new CalendarPopup.OnCalenderScrollListener() {
            @Override
            public void onScrollStopped(int year, int month, int day) {
                // Each scroll stop re-queries the month now shown and polls until its record data
                // arrives.
                startTimelinePlayback(year, month, day);
            }
        });
    }

    private void initOptionsPopup() {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
        optionsPopup = new OptionsPopup(this, -2, -2);
        optionsPopup.setOnItemClickListener(new OptionsPopup.OnItemClickListener() {
            @Override
            public void onFirstItemClick() {
                // The first two entries select stream quality 0 and 1 for this device; the third
                // entry has no action.
                switchStreamQuality((short) 0, deviceId);
            }

            @Override
            public void onSecondItemClick() {
                switchStreamQuality((short) 1, deviceId);
            }

            @Override
            public void onThirdItemClick() {}
        });
        optionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideNavigationBar();
            }
        });
    }

    // Example: a level of 5 out of 15 is 33.3%, below 35, so the low-volume hint shows.
    // savedVolume keeps the starting level for cleanupSession.
    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        savedVolume = volumeLevel;
        if (volumeLevel * 1.0F / maxVolume * 100.0F < 35.0F) {
            ToastHelper.showRes(getApplication(), R.string.volume_too_low);
        }
    }

    // Clamps to 0..maxVolume before writing the music stream: with a maximum of 15, 20 becomes 15
    // and -3 becomes 0. Flags 0 means no system volume UI appears.
    private void applyTalkVolume(int volume) {
        volumeLevel = volume;
        if (volume > maxVolume) {
            volumeLevel = maxVolume;
        } else if (volume < 0) {
            volumeLevel = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
    }

    // Opens the event settings only with a known deviceInfo and a session whose role and status
    // are both 1; the result comes back in onActivityResult under request code 1.
    private void openEventSettings() {
        DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
        if (deviceInfo != null && session != null && session.getRole() == 1 && session.getStatus() == 1) {
            Intent intent = new Intent(this, EventSettingActivity.class);
            intent.putExtra("deviceInfo", deviceInfo);
            startActivityForResult(intent, 1);
            return;
        }
        ToastHelper.showRes(getApplicationContext(), R.string.settings_owner_only);
    }

    // True only when connected and NetworkUtils reports type 2, 3 or 4. When disconnected it shows
    // a reconnecting toast and starts polling, which fetches the device list once the network
    // returns.
    private boolean isCellularNetwork(ConnectivityManager manager) {
        if (NetworkUtils.isConnected(manager)) {
            int type = NetworkUtils.getNetworkType(manager);
            if (type == 2 || type == 3 || type == 4) {
                return true;
            }
        } else {
            ToastHelper.showLong(getApplicationContext(), getString(R.string.network_reconnecting));
            startNetworkPolling();
        }
        return false;
    }

    // Ends talk and hides the talk-level animation; does nothing when not talking.
    private void stopTalk() {
        if (talking) {
            stopLiveStream();
            if (pauseButton.getVisibility() == View.VISIBLE) {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    // MainActivity counts as closed when AppConst holds no instance under its class name; leaving
    // then reopens it, onDestroy may disconnect, and background and foreground events are handled
    // here.
    private boolean isMainActivityClosed() {
        return AppConst.getInstance().getActivity(MainActivity.class.getName()) == null;
    }

    private void showLockDialog() {
        DoorLockDialog.newInstance(deviceId).show(getFragmentManager(), " ");
    }

    // Acts only in playback: when replaying is true it restarts playback at the ruler time,
    // otherwise it cancels the watchdogs and pauses. Either way replaying flips afterwards.
    private void togglePlayback() {
        if (playbackState == 1) {
            if (replaying) {
                recordButton.setImageResource(2131232318);
                int[] currTimes = timeRuler.getCurrTimes();
                disposeQuietly(playbackSubscription);
                playing = false;
                playbackSubscription = MainPageRouter.startPlayback(deviceId, selectedYear, selectedMonth, selectedDay,
                        currTimes[0], currTimes[1], currTimes[2]);
            } else {
                removePollingTasks();
                MainPageRouter.pausePlayback(deviceId);
                recordButton.setImageResource(2131232319);
            }
            replaying = !replaying;
        }
    }

    // Start of press-and-hold talk: with RECORD_AUDIO granted it shows the level animation and
    // starts talk; otherwise it asks for permission with request code 2 and hides the animation.
    private void startTalk() {
        if (!talking) {
            if (RecordPermission.isGranted(this)) {
                if (pauseButton.getVisibility() == View.GONE) {
                    pauseButton.setVisibility(View.VISIBLE);
                }
                beginTalk();
            } else {
                String[] perms = {"android.permission.RECORD_AUDIO"};
                EasyPermissions.requestPermissions(this, getResources().getString(R.string.permission_microphone_rationale), 2, perms);
                if (pauseButton.getVisibility() == View.VISIBLE) {
                    pauseButton.setVisibility(View.GONE);
                }
            }
        }
    }

    // Sent from a new thread, off the UI thread; the payload is a 4-byte PacketWriter with nothing
    // written into it.
    private void sendHeartbeat() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PacketWriter packetWriter = new PacketWriter(4);
                DeviceSessionManager.getInstance().sendCommand(deviceId, 2074, 100, packetWriter.buffer, packetWriter.length);
            }
        }).start();
    }

    // Handles one position report during replay: skips the first reports after a reset, returns to
    // live when playback reaches the latest recorded time of today, follows the device onto a
    // later date, and moves the ruler when the second of day changes.
    private void moveToTime(int[] times) {
        // Example: after a reset to 6 the next six calls only count down to 0, and the seventh is
        // the first to move the ruler.
        int counter = retryCounter;
        if (counter > 0) {
            retryCounter = counter - 1;
            return;
        }
        int playYear = times[0];
        int playMonth = times[1];
        int playDay = times[2];
        int playHour = times[3];
        int playMinute = times[4];
        int playSecond = times[5];
        ReplayStore.ReplayTime startObj = startTime;
        int maxHour = startObj.hour;
        int maxMinute = startObj.minute;
        int maxSecond = startObj.second;
        // A last record starting at hour 23 and ending at hour 0 crosses midnight, so the limit
        // becomes 24:00:00, which no report within the day reaches.
        if (endTime.hour == 23 && maxHour == 0) {
            // 考虑滚动文件
            maxHour = 24;
            maxSecond = 0;
            maxMinute = 0;
        }
        AppLogger.log("VkRefreshScale",
                "moveToTime--> year:" + playYear + " month:" + playMonth + " day:" + playDay + " hour:" + playHour
                + " minute:" + playMinute + " second:" + playSecond);
        // Example: with a limit of 14:30:00, reports of 14:30:00 and 14:30:05 count as reached and
        // 14:29:59 does not. The switch back to live only happens when the record range's date is
        // today.
        if (playHour > maxHour || playHour == maxHour && playMinute > maxMinute
                || playHour == maxHour && playMinute == maxMinute && playSecond >= maxSecond) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            long callSecond = DateTimeUtils.toMillis(year + "-" + (month < 10 ? "0" + month : month) + "-"
                    + (day < 10 ? "0" + day : day) + " 00:00:00");
            long replayCallSecond = DateTimeUtils.toMillis(startTime.year + "-"
                    + (startTime.month < 10 ? "0" + startTime.month : startTime.month) + "-"
                    + (startTime.day < 10 ? "0" + startTime.day : startTime.day) + " 00:00:00");
            if (callSecond == replayCallSecond) {
                ToastHelper.showRes(getApplicationContext(), R.string.replay_reached_call);
                resumeLive();
            }
        }
        // A year, month or day above the selected value loads that day's records and makes it the
        // selected day, which also ends history mode.
        if (playYear > selectedYear || playMonth > selectedMonth || playDay > selectedDay) {
            queryDayRecords(deviceId, playYear, playMonth, playDay);
            dateView.setText(formatDate(playYear, playMonth, playDay));
            selectedYear = playYear;
            selectedMonth = playMonth;
            selectedDay = playDay;
            hasUserSeek = false;
            if (historyAction == 1) {
                historyAction = 0;
            }
        }
        // Example: 01:02:03 is 3600 + 120 + 3 = 3723 seconds of day.
        int secondOfDay = playHour * 3600 + playMinute * 60 + playSecond;
        if (secondOfDay != lastSecondOfDay) {
            // 刷新时间滚动轴条的位置
            timeRuler.moveTo(playHour, playMinute, playSecond);
        }
        lastSecondOfDay = secondOfDay;
    }

    private void removePollingTasks() {
        uiHandler.removeCallbacks(hideBarTask);
        uiHandler.removeCallbacks(timelineTask);
    }

    // Fetches the account's device list; deviceListListener handles the reply.
    private void requestDeviceList(String account, String password) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getDeviceList(this, "phone", account, password, prefs.getAppType()));
        task.setOnCompleteListener(deviceListListener);
    }

    // Sends the new device password to the server together with the account credentials;
    // passwordChangeListener stores it locally on success.
    private void rewriteDevicePassword(String id, String password, String account, String accountPassword) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getRewriteDevicePsw(this, prefs.getUserId(), id, password, account, accountPassword));
        task.setOnCompleteListener(passwordChangeListener);
    }

    // With storage permission the controller captures under a name made of the device UUID and the
    // current millis; the saved bitmap comes back as the snapshot event and message 11. Without
    // permission it asks with request code 0. deviceInfo must be set here.
    private void takeSnapshot() {
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            long timeInMillis = System.currentTimeMillis();
            String uuid = deviceInfo.getStrUUID();
            videoController.setBitName(uuid + "-" + timeInMillis);
            videoController.capture(true, deviceId, false);
        } else {
            EasyPermissions.requestPermissions(this, (String) getText(R.string.permission_storage_snapshot_rationale), 0, storagePermissions);
        }
    }

    // Turns a ruler or list selection into a replay request. It compares three midnight-millis
    // values: the selected day, today, and the day of the latest record, which is the day before
    // when the last record spans two days, with 23:59:59 as its end. Only selections on today or
    // on that record day schedule replay.
    private void scrollToPlaybackTime(String hour, String minute, String second, Calendar calendar) {
        AppLogger.log("itl-ipc", "\u6eda\u52a8\u5230\u64ad\u653e\u4f4d\u7f6e");
        // 滚动条当前选中的日期
        String timeString = selectedYear + "-" + (selectedMonth < 10 ? "0" + selectedMonth : selectedMonth) + "-"
                + (selectedDay < 10 ? "0" + selectedDay : selectedDay) + " 00:00:00";
        long callSelSecond = DateTimeUtils.toMillis(timeString);
        int selCurTime = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(second);
        AppLogger.log("itl-ipc", "\u6eda\u52a8\u6761\u9009\u4e2d\u7684\u65e5\u671f: " + timeString);
        AppLogger.log("itl-ipc", "\u6eda\u52a8\u6761\u9009\u4e2d\u7684\u65e5\u671f: " + callSelSecond);
        AppLogger.log("itl-ipc", "\u6eda\u52a8\u6761\u9009\u4e2d\u7684\u65f6\u95f4: " + selCurTime);
        // 现在的日期
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String timeStr = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + " 00:00:00";
        long callSecond = DateTimeUtils.toMillis(timeStr);
        int nowCurSecond = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        AppLogger.log("itl-ipc", "\u73b0\u5728\u7684\u65e5\u671f: " + timeStr);
        AppLogger.log("itl-ipc", "\u73b0\u5728\u7684\u65e5\u671f: " + callSecond);
        AppLogger.log("itl-ipc", "\u73b0\u5728\u7684\u65f6\u95f4: " + nowCurSecond);
        // 可选中的最大日期和时间
        long replayCallSecond;
        int replayTime;
        if (startTime.day == endTime.day) {
            replayCallSecond = DateTimeUtils.toMillis(startTime.year + "-"
                    + (startTime.month < 10 ? "0" + startTime.month : startTime.month) + "-"
                    + (startTime.day < 10 ? "0" + startTime.day : startTime.day) + " 00:00:00");
            replayTime = startTime.hour * 3600 + startTime.minute * 60 + startTime.second;
        } else {
            replayCallSecond = DateTimeUtils.toMillis(startTime.year + "-"
                    + (startTime.month < 10 ? "0" + startTime.month : startTime.month) + "-"
                    + (startTime.day - 1 < 10 ? "0" + (startTime.day - 1) : startTime.day - 1) + " 00:00:00");
            replayTime = 86399;
        }
        // Today: a time later than now puts the ruler back on now; a time between the last
        // record's end and now has no recording and is ignored; anything else replays at the
        // chosen time.
        if (callSecond == replayCallSecond) {
            // 回播时间为今天时必须不大于当前时间
            if (selCurTime > nowCurSecond) {
                timeRuler.moveTo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                return;
            }
            if (selCurTime > replayTime && selCurTime < nowCurSecond) {
                return;
            }
            scheduleReplay(hour, minute, second);
        } else if (replayCallSecond == callSelSecond) {
            String replayHour;
            String replayMinute;
            String replaySecond;
            // Past the last record on its own day, replay starts one second before its end.
            // Example: an end of 14:30:00 is 52200 s, so 52199 s is sent as "14", "29", "59"; a
            // record crossing midnight uses 23:59:59 instead.
            if (selCurTime > replayTime) {
                // 定位到事件的最后一秒
                ReplayStore.ReplayTime last = startTime;
                if (last.day == endTime.day) {
                    timeRuler.moveTo(last.hour, last.minute, last.second);
                    int backSecond = Math.max(replayTime - 1, 0);
                    replayHour = String.valueOf(backSecond / 3600);
                    replayMinute = String.valueOf(backSecond / 60 % 60);
                    replaySecond = String.valueOf(backSecond % 60);
                } else {
                    timeRuler.moveTo(23, 59, 59);
                    replayHour = String.valueOf(23);
                    replayMinute = String.valueOf(59);
                    replaySecond = String.valueOf(59);
                }
            } else {
                replayHour = hour;
                replayMinute = minute;
                replaySecond = second;
            }
            scheduleReplay(replayHour, replayMinute, replaySecond);
        }
        // Reached on every path that does not return early, including when the selected day
        // matched neither day and nothing was scheduled.
        playing = false;
        retryCounter = 6;
    }

    // Starts the month query for the calendar, then retries through startRecordPlayback once per
    // second until the month data arrives. When the screen is closing it only stops that poll.
    private void startTimelinePlayback(final int year, final int month, final int day) {
        if (activityClosing) {
            AppLogger.log("itl-",
                    "\u5df2\u7ecfTM\u7684\u9500\u6bc1Activity\u4e86 \u641c\u7d22\u4f60\u5988 TF\u5361\u554a\uff1f");
            disposeQuietly(seekSubscription);
            return;
        }
        MainPageRouter.queryReplayMonth(deviceId, year, month, day);
        calendarPicker.setMonth(year, month);
        disposeQuietly(seekSubscription);
        // 每秒查询一次，共 30 次
        seekSubscription = Observable.intervalRange(0L, 30L, 1L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        startRecordPlayback(year, month, day);
                    }
                }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
    }

    // Without a cached battery value it queries the device and retries in 1 s through message 19.
    // With one it parses the number before '%' (80% gives 80), shows it, and clears the cache
    // after count*2*(count-1) seconds to read again: counts 1 to 6 give 0, 4, 12, 24, 40 and 60
    // seconds.
    private void updateBatteryLevel() {
        if (TextUtils.isEmpty(MyDeviceInfo.Instant().getResult().battery)) {
            queryBattery(deviceId);
            uiHandler.sendEmptyMessageDelayed(19, 1000L);
        } else {
            int level = Integer.parseInt(MyDeviceInfo.Instant().getResult().battery.split("%")[0]);
            batteryView.setLevel(level);
            int count = batteryQueryCount;
            Observable.timer(count * 2L * (count - 1), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) {
                            MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
                            MyDeviceInfo2.Instant().clear();
                            updateBatteryLevel();
                        }
                    }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
            // The count grows only up to 6 and not for a level of -1, so the delay settles at 60 s
            // at most.
            if (batteryQueryCount < 6 && level != -1) {
                batteryQueryCount++;
            }
        }
    }

    // Called by the one-second poll: while the month record is empty it asks the device again;
    // once it is filled it stops the poll and hands the month to the calendar.
    private void startRecordPlayback(int year, int month, int day) {
        if (activityClosing) {
            AppLogger.log("itl-",
                    "\u5df2\u7ecfTM\u7684\u9500\u6bc1Activity\u4e86 \u641c\u7d22\u4f60\u5988 TF\u5361\u554a\uff1f");
            disposeQuietly(seekSubscription);
            return;
        }
        if (TextUtils.isEmpty(ReplayMonthStore.getInstance().getMonthRecord().data)) {
            MainPageRouter.queryReplayMonth(deviceId, year, month, day);
        } else {
            disposeQuietly(seekSubscription);
            ReplayMonthStore.MonthRecord record = ReplayMonthStore.getInstance().getMonthRecord();
            calendarPicker.setMonthRecord(record);
        }
    }

    // Expects at least one filtered record. Sets startTime to the end of the last record and
    // endTime to its start, the pair that moveToTime and scrollToPlaybackTime treat as the latest
    // recorded range.
    private void loadTimeRange() {
        List records = filterPlaybackRecords(ReplayStore.getInstance().getReplayInfo().records);
        ReplayStore.ReplayRecord lastRecord = (ReplayStore.ReplayRecord) records.get(records.size() - 1);
        startTime = lastRecord.end;
        endTime = lastRecord.start;
    }

    // Replaces any pending day query with a new one bound to DESTROY; results come back as the
    // replay-success, no-replay or no-card events.
    private void queryDayRecords(String id, int year, int month, int day) {
        disposeQuietly(queryDaySubscription);
        queryDaySubscription = MainPageRouter.queryReplayDay(120, id, year, month, day, null)
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
    }

    // Local recording of the live stream: needs a playing stream, live mode and storage permission
    // (request code 1). Stopping is refused until more than 4000 ms have passed; a stop at 3500 ms
    // only shows the too-short hint and recording goes on.
    private void toggleRecording() {
        if (!playing) {
            return;
        }
        if (playbackState == 1) {
            ToastHelper.showRes(getApplication(), R.string.record_unavailable_in_playback);
            return;
        }
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            boolean wasRecording = recording;
            if (wasRecording && recordElapsed <= 4000L) {
                ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.record_too_short));
                return;
            }
            recording = !wasRecording;
            if (recording) {
                DeviceSessionManager.getInstance().startRecord(deviceId, 0, getRecordPath());
                if (recordInfoLayout.getVisibility() == View.GONE) {
                    recordInfoLayout.setVisibility(View.VISIBLE);
                }
                // The chronometer base and recordStartTime are reset together, since
                // onChronometerTick measures from recordStartTime.
                recordChronometer.setBase(SystemClock.elapsedRealtime());
                recordStartTime = System.currentTimeMillis();
                recordChronometer.start();
                recordButtonLandscape.setBackgroundResource(2131232509);
                captureButton.setBackgroundResource(2131232508);
                ToastHelper.showShort(getApplicationContext(), getString(R.string.record_started));
            } else {
                DeviceSessionManager.getInstance().stopRecord(deviceId, 0);
                recordChronometer.stop();
                recordChronometer.setText(R.string.record_time_zero);
                if (recordInfoLayout.getVisibility() == View.VISIBLE) {
                    recordInfoLayout.setVisibility(View.GONE);
                }
                recordButtonLandscape.setBackgroundResource(2131232507);
                captureButton.setBackgroundResource(2131232506);
                ToastHelper.showShort(getApplicationContext(), getString(R.string.record_saved));
                // recordElapsed returns to 0 so the next recording is measured from scratch.
                recordElapsed = 0L;
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_storage_record_rationale), 1, storagePermissions);
        }
    }

    // Replaces any pending replay start with one 500 ms later. The selected date and the given
    // time go through MainPageRouter.toDeviceTime, and its first three values become the hour,
    // minute and second that message 22 reads.
    private void scheduleReplay(String hour, String minute, String second) {
        uiHandler.removeMessages(22);
        String[] replayDate = MainPageRouter.toDeviceTime(selectedYear, selectedMonth, selectedDay, hour, minute, second);
        Message replayMsg = uiHandler.obtainMessage(22, new String[]{replayDate[0], replayDate[1], replayDate[2]});
        uiHandler.sendMessageDelayed(replayMsg, 500L);
    }

    // Stops live and mutes the audio player, but only mutes while sound is on.
    private void releasePlayer() {
        MainPageRouter.stopLive(deviceId);
        AudioPlayer player = playerSession;
        if (player != null && audioEnabled) {
            player.mute();
        }
    }

    // A dialog that cannot be cancelled; dialogShown tells the wake-up event to send the new
    // password to the server.
    private void showPasswordErrorDialog() {
        Dialog dialog = new Dialog(this, 2131951915);
        View view = showPasswordDialog(dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setDialogWindowSize(dialog, view);
        dialog.show();
        dialogShown = true;
    }

    // Battery query payload: two zero shorts in a 4-byte buffer.
    private void queryBattery(String id) {
        PacketWriter packetWriter = new PacketWriter(4);
        packetWriter.writeShort((short) 0);
        packetWriter.writeShort((short) 0);
        DeviceSessionManager.getInstance().sendCommand(id, 2000, 100, packetWriter.buffer, packetWriter.length);
    }

    // The chosen sub-device id is handed to SubDeviceChannel for this device.
    private void showSubDeviceDialog() {
        SubDeviceDialog dialog = SubDeviceDialog.newInstance(deviceId);
        dialog.setOnCommitListener(new SubDeviceDialog.OnCommitListener() {
            @Override
            public void onCommit(int subDevId) {
                SubDeviceChannel.select(deviceId, subDevId);
            }
        });
        dialog.show(getFragmentManager(), "SubDeviceVideo");
    }

    // Payload: a zero short, the byte 1 and a 23-byte string field left empty. MyLockStatus is set
    // to (-1, 0) after sending; the reply arrives as the door-lock response event.
    private void openDoorLock() {
        PacketWriter packetWriter = new PacketWriter(100);
        packetWriter.writeShort((short) 0);
        packetWriter.writeByte((byte) 1);
        packetWriter.writeString("", 23);
        DeviceSessionManager.getInstance().sendCommand(deviceId, 2088, 100, packetWriter.buffer, packetWriter.length);
        MyLockStatus.Instant().setResult(-1, 0);
    }

    // Reopens the main screen on leaving when it is not in the AppConst registry.
    private void openMainActivity() {
        if (isMainActivityClosed()) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    // Payload: a zero short, then the mirror and flip bytes; the flip button always sends both
    // with the same value.
    private void sendMirrorFlip(byte mirror, byte flip) {
        PacketWriter packetWriter = new PacketWriter(8);
        packetWriter.writeShort((short) 0);
        packetWriter.writeByte(mirror);
        packetWriter.writeByte(flip);
        DeviceSessionManager.getInstance().sendCommand(deviceId, 2076, 100, packetWriter.buffer, packetWriter.length);
    }

    // Leaves playback: stops and resets it, restarts live, shows the live-only labels again (the
    // flip button only for recordSupport 1) and puts the ruler on the current time. The date check
    // and the restore task run even when already live.
    private void resumeLive() {
        Calendar calendar = Calendar.getInstance();
        if (playbackState == 1) {
            MainPageRouter.stopPlayback(deviceId);
            MainPageRouter.resetPlayback(deviceId);
            MainPageRouter.startLive(deviceId, VideoManager.getInstance());
            playbackState = 0;
            if (liveToggleText.getVisibility() == View.GONE) {
                liveToggleText.setVisibility(View.VISIBLE);
            }
            if (dateSelectLabel.getVisibility() == View.GONE) {
                dateSelectLabel.setVisibility(View.VISIBLE);
            }
            if (recordSupport == 1 && flipButton.getVisibility() == View.GONE) {
                flipButton.setVisibility(View.VISIBLE);
            }
            if (recordTimeText.getVisibility() == View.VISIBLE) {
                recordTimeText.setVisibility(View.GONE);
            }
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            timeRuler.moveTo(hour, minute, second);
            recordButton.setImageResource(2131232319);
            // With replaying true, a later togglePlayback restarts playback instead of pausing it.
            replaying = true;
            removePollingTasks();
            if (historyAction == 1) {
                historyAction = 0;
            }
        }
        setDateIfChanged(calendar);
        playing = false;
        uiHandler.postDelayed(restoreStreamTask, 2500L);
    }

    // Sends the phone's time zone to the device once per device: skipped for an empty id, a device
    // already marked in prefs, or a shared device. The flag is set as soon as the thread starts,
    // before any send completes.
    private void syncTimeZone() {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (prefs.isTimeZoneSynced(deviceId)) {
            return;
        }
        // 忽略共享设备
        if (deviceInfo != null && deviceInfo.isShare) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sent three times, 500 ms apart, each followed by a device time query.
                for (int i = 0; i < 3; i++) {
                    Calendar calendar = Calendar.getInstance();
                    TimeZone timeZone = calendar.getTimeZone();
                    int offsetInMinute;
                    // Offset in minutes: a raw offset of 28800000 ms gives 480; in daylight time
                    // the DST offset is added, so 3600000 + 3600000 ms gives 120.
                    if (timeZone.useDaylightTime() && timeZone.inDaylightTime(new Date())) {
                        int offsetDstInMs = calendar.get(Calendar.DST_OFFSET);
                        offsetInMinute = (timeZone.getRawOffset() + offsetDstInMs) / 60000;
                    } else {
                        offsetInMinute = timeZone.getRawOffset() / 1000 / 60;
                    }
                    String tzId = timeZone.getID();
                    // Payload: a 4-byte offset, a 256-byte zone id and 10 zero bytes, 270 bytes in
                    // a 300-byte writer.
                    PacketWriter packetWriter = new PacketWriter(300);
                    packetWriter.writeInt(offsetInMinute);
                    packetWriter.writeString(tzId, 256);
                    packetWriter.writeBytes(new byte[10]);
                    DeviceSessionManager.getInstance().sendCommand(deviceId, 2018, 100, packetWriter.buffer, packetWriter.length);
                    queryDeviceTime(deviceId);
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        prefs.setTimeZoneSynced(deviceId, true);
    }

    // When the phone's date no longer matches the selected one, as after midnight, the ruler is
    // put on the current time, today's records are requested, the ruler is reset and today becomes
    // the selected day.
    private void setDateIfChanged(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        if (selectedYear != year || selectedMonth != month || selectedDay != day) {
            timeRuler.moveTo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
            queryDayRecords(deviceId, year, month, day);
            timeRuler.reset();
            dateView.setText(formatDate(year, month, day));
            hasUserSeek = false;
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
        }
    }

    // Keeps at most one copy of the message queued.
    private void sendSingleMessage(int what) {
        uiHandler.removeMessages(what);
        uiHandler.sendEmptyMessage(what);
    }

    // Talk stops first. The landscape bar moves to index 0 of the fullscreen container; it is
    // taken off both possible parents before addView, because a view that still has a parent
    // cannot be added again. Rotation is forced only from portrait, and the proximity sensor and
    // wake lock are released.
    private void enterFullscreen() {
        if (talking) {
            stopTalk();
        }
        portraitContainer.removeView(landscapeBar);
        ViewParent parent = landscapeBar.getParent();
        if (parent != null && parent.equals(fullscreenContainer)) {
            fullscreenContainer.removeView(landscapeBar);
        }
        fullscreenContainer.addView(landscapeBar, 0);
        landscapeBar.setBackgroundResource(2131232719);
        fullscreen = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        hideNavigationBar();
        topBar.setVisibility(View.GONE);
        fullscreenControls.setVisibility(View.VISIBLE);
        contentBar.setVisibility(View.GONE);
        topControlBar.setVisibility(View.GONE);
        // This moves the recording timer to the top end, since these params belong to
        // recordInfoLayout.
        fullscreenLayoutParams.gravity = Gravity.TOP | Gravity.END;
        releaseWakeLock();
        updateMuteButtons();
        if (isPlaybackAvailable(DeviceSessionManager.getInstance().getSession(deviceId))) {
            showStreamInfo(deviceId, liveToggleText);
        }
        fullscreenButton.setImageResource(2131232512);
    }

    private void setFlipButtonVisible(byte visible) {
        if (visible == 1) {
            flipButton.setVisibility(View.VISIBLE);
        } else {
            flipButton.setVisibility(View.GONE);
        }
    }

    // Reverse of enterFullscreen: the bar goes back to index 3 of the portrait container, the
    // recording timer to the bottom start, the proximity sensor is registered again, and the
    // control layout is made visible.
    private void exitFullscreen() {
        stopTalk();
        updateTalkButtons();
        fullscreen = false;
        fullscreenContainer.removeView(landscapeBar);
        ViewParent parent = landscapeBar.getParent();
        if (parent != null && parent.equals(portraitContainer)) {
            portraitContainer.removeView(landscapeBar);
        }
        portraitContainer.addView(landscapeBar, 3);
        landscapeBar.setBackgroundColor(getResources().getColor(2131100847));
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        hideNavigationBar();
        fullscreenControls.setVisibility(View.GONE);
        contentBar.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
        topControlBar.setVisibility(View.VISIBLE);
        fullscreenLayoutParams.gravity = Gravity.BOTTOM | Gravity.START;
        updateMuteButtons();
        registerProximitySensor();
        if (isPlaybackAvailable(DeviceSessionManager.getInstance().getSession(deviceId))) {
            showStreamInfo(deviceId, dateSelectLabel);
        }
        if (controlLayout.getVisibility() == View.GONE) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        fullscreenButton.setImageResource(2131232511);
    }

    // Shows calendarButton and calendarGroup together only when isCalendarSupported is true, and
    // hides both otherwise.
    private void updateRecordButtons(DeviceSession session) {
        if (isCalendarSupported(session)) {
            calendarButton.setVisibility(View.VISIBLE);
            calendarGroup.setVisibility(View.VISIBLE);
        } else {
            calendarButton.setVisibility(View.GONE);
            calendarGroup.setVisibility(View.GONE);
        }
    }

    // Ruler callbacks: scroll start stops playback and shows the time label, scrolling updates
    // that label, and a release is checked against login, recording, talk and search state before
    // scrollToPlaybackTime.
    private void initRulerListener() {
        timeRuler.setOnRulerSelectListener(new TimeRulerView.OnRulerSelectListener() {
            @Override
            public void onSelected(String hour, String minute, String second) {
                dateView.setVisibility(View.VISIBLE);
                timeLabel.setVisibility(View.INVISIBLE);
                AppLogger.log("itloser.info-bell", "\u6307\u9488\u9009\u4e2d\u4e86\uff1a" + hour + ":" + minute + ":" + second);
                Calendar calendar = Calendar.getInstance();
                // Each refusal below puts the ruler back on the current time.
                if (!prefs.isLoggedIn()) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_login_required));
                    timeRuler.moveTo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                    return;
                }
                if (recording) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_stop_recording_first));
                    timeRuler.moveTo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                    return;
                }
                // 对讲时不能回放，先关闭对讲
                if (talking) {
                    stopLiveStream();
                    ToastHelper.showTip(getApplicationContext(), getResources().getString(R.string.talk_closed_for_replay));
                    updateTalkButtons();
                }
                if (searchStatus == -2) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_searching));
                    timeRuler.moveTo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                } else if (searchStatus == 0) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_no_record));
                    timeRuler.moveTo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                } else if (searchStatus == -1) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_search_failed));
                    timeRuler.moveTo(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
                } else {
                    // startTime is only set after a search produced records, through
                    // loadTimeRange.
                    if (startTime == null) {
                        return;
                    }
                    scrollToPlaybackTime(hour, minute, second, calendar);
                }
            }

            @Override
            public void onScrollStart() {
                dateView.setVisibility(View.INVISIBLE);
                timeLabel.setVisibility(View.VISIBLE);
                // Scrolling during playback stops it and marks replay as stopped, so the next
                // togglePlayback restarts it.
                if (playbackState == 1) {
                    MainPageRouter.stopPlayback(deviceId);
                    recordButton.setImageResource(2131232319);
                    replaying = true;
                }
            }

            @Override
            public void onScrolling(String hour, String minute, String second) {
                // Single-digit parts get a leading zero: hour "9" shows as "09".
                String timeStr = selectedYear + "/" + (selectedMonth < 10 ? "0" + selectedMonth : selectedMonth) + "/"
                        + (selectedDay < 10 ? "0" + selectedDay : selectedDay) + " "
                        + (hour.length() == 1 ? "0" + hour : hour) + ":" + (minute.length() == 1 ? "0" + minute : minute)
                        + ":" + (second.length() == 1 ? "0" + second : second);
                AppLogger.log("itl-d", timeStr);
                timeLabel.setText(timeStr);
            }
        });
    }

    // Fullscreen and portrait use different talk buttons, so only the one in use gets the talking
    // or idle background.
    private void updateTalkButtons() {
        if (talking) {
            if (fullscreen) {
                talkToggleButton.setBackgroundResource(2131232514);
            } else {
                talkButton.setBackgroundResource(2131232178);
            }
        } else if (fullscreen) {
            talkToggleButton.setBackgroundResource(2131232513);
        } else {
            talkButton.setBackgroundResource(2131232177);
        }
    }

    // Checks every second; once connected with no deviceInfo it fetches the device list and
    // disposes itself. Otherwise it ends at DESTROY.
    private void startNetworkPolling() {
        // 网络恢复后重新获取设备列表
        networkPollSubscription = Observable.interval(1L, TimeUnit.SECONDS).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                if (NetworkUtils.isConnected(connectivityManager) && deviceInfo == null) {
                    requestDeviceList(prefs.getAccount(), prefs.getPassword());
                    networkPollSubscription.dispose();
                }
            }
        }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
    }

    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Only ever makes the button visible: the user must be logged in and the device known and not
    // shared.
    private void updateSettingsButton() {
        if (prefs.isLoggedIn()) {
            DeviceInfo info = deviceInfo;
            if (info != null && !info.isShare) {
                settingsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setAudioEnabled(boolean enabled) {
        if (enabled) {
            AudioPlayer player = playerSession;
            if (player != null) {
                player.unmute();
            }
        } else {
            AudioPlayer player = playerSession;
            if (player != null) {
                player.mute();
            }
        }
    }

    // The portrait and landscape sound buttons switch together.
    private void updateMuteButtons() {
        if (audioEnabled) {
            soundButton.setBackgroundResource(2131232526);
            muteButtonLandscape.setBackgroundResource(2131232525);
        } else {
            soundButton.setBackgroundResource(2131232522);
            muteButtonLandscape.setBackgroundResource(2131232521);
        }
    }

    private void loadScreenCapture() {
        ScreenCaptureBean bean = getScreenCapture(deviceId);
        if (bean != null) {
            String path = bean.getImgPath();
            int fileType = bean.getFileType();
            if (fileType == 0 && path.startsWith("content://")) {
                thumbnailOverlay.setVisibility(View.VISIBLE);
                ImageLoader.loadVideoFrameUri(Uri.parse(path), thumbnailView);
            } else if (new File(path).exists()) {
                if (fileType == 1) {
                    ImageLoader.loadImage("file://" + path, thumbnailView);
                } else if (fileType == 0) {
                    thumbnailOverlay.setVisibility(View.VISIBLE);
                    ImageLoader.loadVideoFrame(path, thumbnailView);
                }
            } else {
                if (thumbnailOverlay.getVisibility() == View.VISIBLE) {
                    thumbnailOverlay.setVisibility(View.GONE);
                }
                thumbnailView.setImageResource(2131232497);
            }
        }
    }

    // Lock mode 0 asks for confirmation and then sends the open command; any other mode opens
    // DoorLockDialog.
    private void handleDeviceSettings() {
        DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
        if (session != null) {
            if (session.getLockMode() == 0) {
                showOpenLockConfirmDialog();
            } else {
                showLockDialog();
            }
        }
    }

    // Driven by messages 1 and 2 from single taps on the video in fullscreen.
    private void setRecordingBarVisible(boolean visible) {
        if (visible) {
            if (fullscreenControls.getVisibility() != View.VISIBLE) {
                fullscreenControls.setVisibility(View.VISIBLE);
            }
        } else {
            fullscreenControls.setVisibility(View.GONE);
        }
    }

    // Fullscreen talk switch, unlike the press-and-hold portrait button: refused during playback,
    // and turning on needs microphone permission already granted, as it does not ask for it.
    private void toggleTalk() {
        if (playbackState == 1) {
            ToastHelper.showTip(getApplication(), getString(R.string.talk_unavailable_in_playback));
            return;
        }
        if (talking) {
            stopLiveStream();
            ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.talk_closed_for_replay));
        } else {
            if (!RecordPermission.isGranted(this)) {
                ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.permission_microphone_denied));
                return;
            }
            beginTalk();
            ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.talk_started));
        }
        updateTalkButtons();
    }

    /**
     * 声音开关
     */
    private void toggleSound() {
        if (audioEnabled) {
            setAudioEnabled(false);
            ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.sound_off));
        } else {
            setAudioEnabled(true);
            ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.sound_on));
        }
        // The flag flips after the player change, so the branch above follows the old value.
        audioEnabled = !audioEnabled;
        updateMuteButtons();
    }

    // Centres the popup under the anchor: an anchor 200 px wide and a popup 300 px wide give an x
    // offset of -50.
    private void showSpeedPopupAbove() {
        liveToggleText.measure(0, 0);
        int width = liveToggleText.getMeasuredWidth();
        optionsPopup.getContentView().measure(0, 0);
        int popupWidth = optionsPopup.getContentView().getMeasuredWidth();
        optionsPopup.showAsDropDown(liveToggleText, (width - popupWidth) / 2, 0);
    }

    // Empty input keeps the dialog open. Otherwise the session is stopped, rebuilt with the new
    // password, reconnected and woken; the server copy is updated later, when the wake-up event
    // sees dialogShown.
    private void updateDevicePassword(Dialog dialog, String deviceId, String deviceType, EditText pwEditText) {
        devicePassword = pwEditText.getText().toString().trim();
        if (TextUtils.isEmpty(devicePassword)) {
            ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.device_password_empty));
            return;
        }
        DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
        dialog.dismiss();
        if (session != null) {
            session.setPassword(devicePassword);
            cleanupSession();
            DeviceSessionManager.getInstance().removeDevice(deviceId);
            String serverAddress = session.getServerAddress();
            DeviceSessionManager.getInstance().addDevice(deviceId, session.getName(), devicePassword, deviceType, session.getShare(), serverAddress);
            // 开始唤醒业务
            DeviceSessionManager.getInstance().connect(deviceId, deviceType);
            uiHandler.post(wakeUpTask);
        }
    }

    private void showSpeedPopupBelow() {
        dateSelectLabel.measure(0, 0);
        int width = dateSelectLabel.getMeasuredWidth();
        optionsPopup.getContentView().measure(0, 0);
        int popupWidth = optionsPopup.getContentView().getMeasuredWidth();
        optionsPopup.showAsDropDown(dateSelectLabel, (width - popupWidth) / 2, 0);
    }

    private void showOpenLockConfirmDialog() {
        new CommonDialog.Builder(this).setMessage(R.string.open_lock_confirm).setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                openDoorLock();
                dialogInterface.dismiss();
            }
        }).setNegativeButton(R.string.dialog_cancel, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                hideNavigationBar();
            }
        }).create().show();
    }

    /**
     * 蜂窝网络播放提示
     */
    private void showExitDialog() {
        // OK clears networkOk and starts live unless in history mode; cancel closes the screen;
        // the checkbox stores whether this reminder is disabled from now on.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
        exitDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, 2131952395)).create();
        exitDialog.setView(view, 0, 0, 0, 0);
        exitDialog.setCanceledOnTouchOutside(false);
        ((TextView) view.findViewById(R.id.cancel_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) view.findViewById(R.id.ok_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkOk = false;
                if (historyAction == 0) {
                    MainPageRouter.startLive(deviceId, VideoManager.getInstance());
                }
                if (exitDialog != null) {
                    exitDialog.dismiss();
                }
            }
        });
        ((LinearLayout) view.findViewById(R.id.mobile_remind_layout)).setVisibility(View.VISIBLE);
        ((CheckBox) view.findViewById(R.id.mobile_remind_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setMobileRemindDisabled(isChecked);
            }
        });
        if (!isFinishing()) {
            exitDialog.show();
        }
    }

    // Starts the stream and then sets display mode 1 on the controller that startPlay just bound.
    private void setupPlayer() {
        startPlay();
        PlayerView controller = videoController;
        if (controller != null) {
            controller.setDisplayMode(1);
        }
    }

    private void registerProximitySensor() {
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    // Starts talk on this device and registers a weakly held level listener for the animation; the
    // player is muted while talking when the device supports it and sound is on.
    private void beginTalk() {
        if (deviceId != null) {
            DeviceSessionManager.getInstance().startTalk(deviceId, 0, 0, 0);
            talking = true;
            if (supportsTalk && audioEnabled) {
                playerSession.mute();
            }
            DeviceSessionManager.getInstance().setTalkLevelListener(deviceId, new WeakVolumeCallback(this));
        }
    }

    private void resetToLive() {
        MainPageRouter.startLive(deviceId, VideoManager.getInstance());
        playbackState = 0;
        playing = false;
        historyAction = 0;
        setDateIfChanged(Calendar.getInstance());
    }

    // With reference counting off, one release drops the lock however often it was acquired.
    // Proximity updates stop as well, and nothing happens without a sensor manager.
    private void releaseWakeLock() {
        if (sensorManager != null) {
            PowerManager.WakeLock lock = wakeLock;
            if (lock != null) {
                lock.setReferenceCounted(false);
                wakeLock.release();
            }
            sensorManager.unregisterListener(this, proximitySensor);
        }
    }

    // Builds the date from its y/m/d string form and formats it in the device's long date style.
    private String formatDate(int year, int month, int day) {
        return DateFormat.getLongDateFormat(this).format(new Date(year + "/" + month + "/" + day));
    }

    // Ends talk, not the video; when supportsTalk is set it schedules message 20 to unmute the
    // player after 2 s.
    private void stopLiveStream() {
        if (deviceId != null && talking) {
            if (supportsTalk) {
                uiHandler.sendEmptyMessageDelayed(20, 2000L);
            }
            DeviceSessionManager.getInstance().stopTalk(deviceId);
            talking = false;
        }
    }

    // While live, every 60 s the ruler moves to now and today's records are reloaded so new
    // recordings appear on it.
    private void startMinuteTicker() {
        disposeQuietly(tickSubscription);
        // 每分钟刷新一次选择的日期
        tickSubscription = Observable.interval(60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        if (playbackState == 0) {
                            Calendar calendar = Calendar.getInstance();
                            int minute = calendar.get(Calendar.MINUTE);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int second = calendar.get(Calendar.SECOND);
                            timeRuler.moveTo(hour, minute, second);
                            queryDayRecords(deviceId, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                    calendar.get(Calendar.DATE));
                        }
                    }
                }).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
    }

    // Confirm passes the typed password to updateDevicePassword; cancel closes both the dialog and
    // the screen.
    private View showPasswordDialog(final Dialog dialog) {
        View rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_bell_call_play_password, null);
        dialog.addContentView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final EditText pwEditText = rootView.findViewById(R.id.pw_edit_text);
        rootView.findViewById(R.id.password_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDevicePassword(dialog, deviceId, deviceType, pwEditText);
            }
        });
        rootView.findViewById(R.id.password_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(rootView);
        return rootView;
    }

    // Finds the row for this user and device and updates only its device_pass column; a missing
    // row changes nothing and database errors are only printed.
    private void saveDevicePassword() {
        try {
            HttpDeviceBean bean = (HttpDeviceBean) deviceDatabase.findFirst(DbQuery.from(HttpDeviceBean.class)
                    .where(DbCondition.of("userName", "=", prefs.getUserName()).and("device_id", "=", deviceId)));
            if (bean != null) {
                bean.setDevice_pass(devicePassword);
                deviceDatabase.update(bean, DbCondition.of("device_id", "==", deviceId), "device_pass");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // Example: on a 1080 x 2340 screen the dialog is 864 px wide and its content at least 538 px
    // tall (2340 * 0.23 = 538.2).
    private void setDialogWindowSize(Dialog dialog, View rootView) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            rootView.setMinimumHeight((int) (metrics.heightPixels * 0.23F));
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = (int) (width * 0.8F);
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(lp);
            }
        }
    }

    // Called from the talk-level listener: level n shows recordDrawables[n - 1] 100 ms later, so
    // level 1 shows the first frame.
    private void scheduleAnimationFrame(int level) {
        Message msg = new Message();
        msg.what = 16;
        msg.obj = level - 1;
        uiHandler.sendMessageDelayed(msg, 100L);
    }

    // Finds the fullscreen controls and wires them to the click handler; titleView shows the
    // cameraName taken in initParams.
    private void initViews() {
        fullscreenControls = findViewById(R.id.fullscreen_controls);
        onlineNumsLabel = findViewById(R.id.online_nums_label);
        flowLabel = findViewById(R.id.flow_label);
        titleView = findViewById(R.id.title_view);
        titleView.setText(cameraName);
        liveToggleText = findViewById(R.id.live_toggle_text);
        liveToggleText.setOnClickListener(this);
        speedToggleLabel = findViewById(R.id.speed_toggle_label);
        speedToggleLabel.setVisibility(View.VISIBLE);
        speedToggleLabel.setOnClickListener(this);
        initVolumeSeekBars();
        flipButton = findViewById(R.id.flip_button);
        calendarButton = findViewById(R.id.calendar_button);
        ImageView exitFullscreenButton = findViewById(R.id.exit_fullscreen_button);
        ImageView snapshotButtonLand = findViewById(R.id.snapshot_button_land);
        muteButtonLandscape = findViewById(R.id.mute_button_landscape);
        talkToggleButton = findViewById(R.id.talk_toggle_button);
        captureButton = findViewById(R.id.capture_button);
        flipButton.setOnClickListener(this);
        exitFullscreenButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        talkToggleButton.setOnClickListener(this);
        muteButtonLandscape.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        snapshotButtonLand.setOnClickListener(this);
        fullscreenContainer = findViewById(R.id.fullscreen_container);
    }

    // Keeps one capture row per device, always with fileType 0: an existing row for the device is
    // deleted before saving, and loadScreenCapture reads the row back on resume.
    private void save_screenCaptureInfo(String imagePath) {
        try {
            ScreenCaptureBean screenCapture = new ScreenCaptureBean();
            screenCapture.setFileType(0);
            screenCapture.setDeviceId(deviceId);
            screenCapture.setImgPath(imagePath);
            DbManager db = DbManager.open(this, "captureimginfo");
            db.allowTransaction(true);
            db.setDebugMode(false);
            if ((ScreenCaptureBean) db.findFirst(DbQuery.from(ScreenCaptureBean.class)
                    .whereColumn("deviceId", "=", screenCapture.getDeviceId())) == null) {
                db.save(screenCapture);
            } else {
                db.delete(ScreenCaptureBean.class, DbCondition.of("deviceId", "==", screenCapture.getDeviceId()));
                db.save(screenCapture);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // Stops everything tied to the stream: the controller saves its last bitmap and stops, talk
    // ends, live stops and audio mutes, playback stops if active, the restore loop is removed and
    // the starting music volume is put back. Returns 0 in every case.
    public int cleanupSession() {
        PlayerView controller = videoController;
        if (controller != null) {
            controller.setUuid(deviceId);
            videoController.setSaveBmp(true);
            videoController.stop();
            VideoManager.getInstance().releaseAll();
        }
        stopLiveStream();
        releasePlayer();
        if (playbackState == 1) {
            MainPageRouter.stopPlayback(deviceId);
            MainPageRouter.stopPlayback(deviceId);
        }
        uiHandler.removeCallbacks(restoreStreamTask);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        return 0;
    }

    // Payload: a zero short, then year, month and day as shorts; every caller here passes zeros.
    public void restoreHighBitrate(String deviceId, int year, int month, int day) {
        AppLogger.log("itl-d", "\u6062\u590d\u4e86\u4e00\u6ce2\u9ad8\u7801\u7387");
        PacketWriter packetWriter = new PacketWriter(16);
        packetWriter.writeShort((short) 0);
        packetWriter.writeShort((short) year);
        packetWriter.writeShort((short) month);
        packetWriter.writeShort((short) day);
        DeviceSessionManager.getInstance().sendCommand(deviceId, 2096, 100, packetWriter.buffer, packetWriter.length);
    }

    // Only for permanent denial: shows the app-settings dialog with the rationale for the request
    // code, 0 for snapshot, 1 for recording, 2 for microphone and 3 for settings.
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            switch (requestCode) {
                case 0:
                    builder.setRationale((String) getText(R.string.permission_storage_snapshot_rationale));
                    break;
                case 1:
                    builder.setRationale((String) getText(R.string.permission_storage_record_rationale));
                    break;
                case 2:
                    builder.setRationale((String) getText(R.string.permission_microphone_rationale));
                    break;
                case 3:
                    builder.setRationale((String) getText(R.string.permission_settings_rationale));
                    break;
                default:
                    break;
            }
            builder.setNegativeButton((String) getText(R.string.dialog_cancel)).build().show();
        }
    }

    // Request code 3 turns bitmap saving on for the controller.
    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        if (requestCode == 3) {
            videoController.setSaveBmp(true);
        }
    }

    // Advances 0 to 1 to 2 to 0, applying that display mode and label, but stores the mode it came
    // from. refreshSharedPrefs reads the stored value and cycles once, so the mode shown before
    // leaving comes back: stored 0 becomes 1 again and is stored as 0.
    public void cycleRecordMode() {
        PlayerView controller = videoController;
        if (controller == null) {
            return;
        }
        if (prefs == null) {
            return;
        }
        switch (recordMode) {
            case 0:
                recordMode = 1;
                controller.setDisplayMode(1);
                speedToggleText.setText(R.string.display_mode_fill);
                speedToggleLabel.setText(R.string.display_mode_fill);
                prefs.setRecordMode(0);
                break;
            case 1:
                recordMode = 2;
                controller.setDisplayMode(2);
                speedToggleText.setText(R.string.display_mode_stretch);
                speedToggleLabel.setText(R.string.display_mode_stretch);
                prefs.setRecordMode(1);
                break;
            case 2:
                recordMode = 0;
                controller.setDisplayMode(0);
                speedToggleText.setText(R.string.display_mode_original);
                speedToggleLabel.setText(R.string.display_mode_original);
                prefs.setRecordMode(2);
                break;
            default:
                break;
        }
    }

    // Builds the event-list dialog on first use and only shows it again afterwards; the list
    // shares eventAdapter and replayList, which each search result refreshes.
    public void showMoreDialog() {
        Dialog dialog = moreDialog;
        if (dialog == null) {
            moreDialog = new AlertDialog.Builder(this).create();
            moreDialog.setCancelable(true);
            moreDialog.setCanceledOnTouchOutside(false);
            moreDialog.show();
            AppLogger.log("itl-u", "\u5f39\u6846.show()");
            Window window = moreDialog.getWindow();
            if (window != null) {
                window.setLayout((int) (displayMetrics.widthPixels * 0.8F), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setBackgroundDrawableResource(2131100896);
                window.setContentView(R.layout.dialog_bell_call_play_more);
                window.setGravity(Gravity.CENTER);
                eventListView = window.findViewById(R.id.event_list_view);
                eventListView.setAdapter(eventAdapter);
                eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // 点击列表时跳转到回播位置
                        ReplayStore.ReplayRecord replayItem = (ReplayStore.ReplayRecord) replayList.get(position);
                        Calendar calendar = Calendar.getInstance();
                        // A tapped record replays from its start time through the same checks as a
                        // ruler selection.
                        scrollToPlaybackTime("" + replayItem.start.hour, "" + replayItem.start.minute,
                                "" + replayItem.start.second, calendar);
                        moreDialog.dismiss();
                    }
                });
                window.findViewById(R.id.more_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreDialog.dismiss();
                    }
                });
            }
            return;
        }
        dialog.show();
    }

    // Result code 257 from the settings screen carries an optional new name and the refresh flag;
    // data is read without a null check in that case.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 257) {
            String modifiedName = data.getStringExtra("modifiedName");
            if (!TextUtils.isEmpty(modifiedName)) {
                deviceNameView.setText(modifiedName);
                deviceInfo.setStrCameraName(modifiedName);
                titleView.setText(modifiedName);
            }
            mustRefresh = data.getBooleanExtra("mustRefresh", false);
        }
    }

    // Updates recordElapsed, which toggleRecording checks before allowing a stop, and replaces the
    // chronometer text with the elapsed time formatted in GMT+0.
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long recordTime = System.currentTimeMillis();
        recordElapsed = recordTime - recordStartTime;
        AppLogger.log("itl-", "\u5f55\u5236\u65f6\u957f: " + recordElapsed);
        chronometer.setText(timeFormat.format(new Date(recordTime - recordStartTime)));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.thumbnail_view:
                if (recording) {
                    ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.stop_recording_first));
                    break;
                }
                playing = false;
                startActivity(new Intent(this, PhotoAndCloudActivity.class));
                break;
            case R.id.exit_fullscreen_button:
                // Set before the rotation so the configuration change it causes is not handled a
                // second time.
                skipConfigChange = true;
                exitFullscreen();
                updateOrientationListener(orientationListener);
                break;
            case R.id.snapshot_button_land:
            case R.id.snapshot_button:
                takeSnapshot();
                break;
            case R.id.fullscreen_button:
                // 切换横竖屏
                skipConfigChange = true;
                if (fullscreen) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
                updateOrientationListener(orientationListener);
                break;
            case R.id.flip_button: {
                Byte state = flipState;
                // 还未查询到翻转状态
                if (state == null) {
                    return;
                }
                // Toggles mirror and flip together between 1 and 0 and updates the cached state
                // without waiting for a reply.
                if (state.byteValue() == 1) {
                    sendMirrorFlip((byte) 0, (byte) 0);
                    flipState = (byte) 0;
                    break;
                }
                if (flipState.byteValue() == 0) {
                    sendMirrorFlip((byte) 1, (byte) 1);
                    flipState = (byte) 1;
                }
                break;
            }
            case R.id.back_button:
                // 点击返回按钮
                if (recording) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.stop_recording_before_back));
                    break;
                }
                // activityClosing stops the record polls and makes onStop skip a second
                // cleanupSession.
                activityClosing = true;
                cleanupSession();
                openMainActivity();
                finish();
                break;
            case R.id.settings_button:
                videoController.setUuid(deviceId);
                videoController.setSaveBmp(true);
                if (recording) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.stop_recording_before_snapshot));
                    break;
                }
                openEventSettings();
                break;
            case R.id.calendar_button:
            case R.id.lock_button:
                handleDeviceSettings();
                break;
            case R.id.capture_button:
            case R.id.record_button_landscape:
                toggleRecording();
                break;
            case R.id.record_time_text:
                // resumeLive leaves playbackState at 0, so the fall-through togglePlayback does
                // nothing on this path.
                resumeLive();
                // 继续执行回放按钮的处理
            case R.id.record_button:
                togglePlayback();
                break;
            case R.id.talk_toggle_button:
                toggleTalk();
                break;
            case R.id.mute_button_landscape:
                muteButtonLandscape.setClickable(false);
                muteButtonLandscape.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        muteButtonLandscape.setClickable(true);
                    }
                }, 1500L);
                // 继续执行竖屏声音按钮的处理
            case R.id.sound_button:
                // A tap disables the button for 1500 ms, so a second tap in that time is ignored;
                // coming from the landscape button both buttons are disabled.
                soundButton.setClickable(false);
                soundButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        soundButton.setClickable(true);
                    }
                }, 1500L);
                toggleSound();
                break;
            case R.id.speed_toggle_text:
            case R.id.speed_toggle_label:
                if (recording) {
                    ToastHelper.showTip(getApplicationContext(), getString(R.string.stop_recording_before_switch));
                    break;
                }
                cycleRecordMode();
                break;
            case R.id.live_toggle_text:
                if (recording) {
                    ToastHelper.showTip(getApplicationContext(), getString(R.string.stop_recording_before_switch));
                    break;
                }
                showSpeedPopupAbove();
                break;
            case R.id.date_select_label:
                if (recording) {
                    ToastHelper.showTip(getApplicationContext(), getString(R.string.stop_recording_before_switch));
                    break;
                }
                showSpeedPopupBelow();
                break;
            case R.id.date_view:
                // 显示选择日期窗口
                if (!prefs.isLoggedIn()) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_login_required));
                    return;
                }
                if (recording) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_stop_recording_first));
                    return;
                }
                calendarPicker.showAtLocation(view, Gravity.CENTER, 0, 0);
                break;
            case R.id.time_select_text: {
                AppLogger.log("itl-d", "\u663e\u793a\u5f39\u6846");
                if (!prefs.isLoggedIn()) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_login_required));
                    return;
                }
                if (talking) {
                    ToastHelper.showTip(getApplicationContext(), "\u8bf7\u5148\u5173\u95ed\u5bf9\u8bb2\u6309\u94ae");
                    return;
                }
                if (recording) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_stop_recording_first));
                    return;
                }
                AppLogger.log("itl-d", "\u663e\u793a\u5f39\u6846");
                // The same search-state checks as a ruler release, run before the event list
                // opens.
                int status = searchStatus;
                if (status == -2) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_searching));
                    break;
                }
                if (status == 0) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_no_record));
                    break;
                }
                if (status == -1) {
                    ToastHelper.showShort(getApplicationContext(), getString(R.string.replay_search_failed));
                    break;
                }
                AppLogger.log("itl-d", "\u663e\u793a\u5f39\u6846");
                showMoreDialog();
                break;
            }
            default:
                break;
        }
    }

    // Handles rotation not started by the buttons: landscape enters fullscreen and portrait leaves
    // it, and an open quality popup is dismissed; button-driven rotations return early and skip
    // all of this.
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (skipConfigChange) {
            skipConfigChange = false;
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullscreen();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            exitFullscreen();
        }
        if (optionsPopup.isShowing()) {
            optionsPopup.dismiss();
        }
    }

    // Clears the shared device, lock and replay singletons, stops playback if active, and
    // disconnects only when demandStop is set and MainActivity is gone. The refresh event is
    // posted after super.onDestroy, then the EventBus registration, pending handler work and wake
    // lock are released.
    @Override
    protected void onDestroy() {
        AppLogger.log("itl-n", "BellCallPlayActivity.onDestroy");
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
        MyDeviceInfo2.Instant().clear();
        MyLockStatus.Instant().setResult(-1, -1);
        ReplayStore.getInstance().reset("", (short) 0, (short) 0, null);
        disposeQuietly(playbackSubscription);
        if (playbackState == 1) {
            MainPageRouter.stopPlayback(deviceId);
            MainPageRouter.resetPlayback(deviceId);
        }
        if (demandStop && isMainActivityClosed()) {
            DeviceSessionManager.getInstance().disconnect(deviceId);
        }
        super.onDestroy();
        if (mustRefresh) {
            EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
        }
        EventBus.getDefault().unregister(this);
        Dialog dialog = exitDialog;
        if (dialog != null && dialog.isShowing()) {
            exitDialog.dismiss();
        }
        uiHandler.removeCallbacksAndMessages(null);
        orientationListener.disable();
        releaseWakeLock();
    }

    // Single entry point for device and app events, delivered on the main thread; each block
    // checks one event name, and several of them ignore events that name another device.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Replay position reports go through message 21 to moveToTime and the watchdogs.
        if (event.get_string().equals("com.auvilink.replay.seek")) {
            Bundle bundle = event.get_bundle();
            Message msg = uiHandler.obtainMessage();
            msg.obj = bundle;
            msg.what = 21;
            uiHandler.sendMessage(msg);
        }
        if (event.get_string().equals("com.auvilink.action.ACTION_FINISH_BELLCALLPLAY_ACTIVITY")) {
            AppLogger.log("itl-p", "\u6536\u5230\u5173\u95ed\u754c\u9762\u7684\u901a\u77e5");
            finish();
        }
        if (event.get_string().equals("com.auvilink.add.finish")) {
            finish();
        }
        if (event.get_string().equals("com.auvilink.flow.rate")) {
            Bundle bundle = event.get_bundle();
            Message msg = new Message();
            msg.obj = bundle;
            msg.what = 9;
            uiHandler.sendMessage(msg);
        }
        // The first playing event after playing was cleared hides the loading view, reads the
        // battery and syncs the time zone; repeats are ignored until playing is cleared again.
        if (event.get_string().equals("com.auvilink.playing") && !playing) {
            AppLogger.log("itl-sp", "\u83b7\u53d6\u5230\u8bbe\u5907\u5f00\u59cb\u76f4\u64ad\u7684\u4e8b\u4ef6 ACTION_PLAYING");
            MainPageRouter.onStreamStarted(deviceId);
            uiHandler.sendEmptyMessage(10);
            playing = true;
            updateBatteryLevel();
            syncTimeZone();
        }
        if (event.get_string().equals("com.auvilink.short.success")) {
            Bitmap bitmap = (Bitmap) event.get_bundle().getParcelable("photo_bitmap");
            Message msg = uiHandler.obtainMessage(11, bitmap);
            uiHandler.sendMessage(msg);
        }
        // With legacy storage the thumbnail and capture row are updated at once; otherwise the
        // file is moved first and the move-success event does the same with the resulting URI.
        if (event.get_string().equals("com.auvilink.recording.success")) {
            String path = event.get_bundle().getString("recording_mp4_path");
            if (StorageMode.isLegacy()) {
                AppLogger.log("itl-mp4",
                        "\u8981\u83b7\u53d6\u7f29\u7565\u56fe\u7684\u89c6\u9891\u8def\u5f84\u4e3a\uff1a" + path);
                thumbnailOverlay.setVisibility(View.VISIBLE);
                ImageLoader.loadVideoFrame(path, thumbnailView);
                save_screenCaptureInfo(path);
            } else {
                AppLogger.log("itl-mp4", "\u5206\u533a\u5b58\u50a8 \u8fd8\u8981\u8f6c\u79fb\u64cd\u4f5c");
                VideoMover.getInstance().move(path);
            }
        }
        if (event.get_string().equals("com.auvilink.recording.move.success")) {
            String strUri = event.get_bundle().getString("VIDEO_URI");
            AppLogger.log("itl-mp4", "\u8981\u83b7\u53d6\u7f29\u7565\u56fe\u7684\u89c6\u9891Uri\u4e3a\uff1a" + strUri);
            thumbnailOverlay.setVisibility(View.VISIBLE);
            ImageLoader.loadVideoFrameUri(Uri.parse(strUri), thumbnailView);
            save_screenCaptureInfo(strUri);
        }
        if (event.get_string().equals("com.auvilink.online.nums")) {
            Message msg = uiHandler.obtainMessage();
            msg.what = 12;
            msg.obj = event.get_bundle();
            uiHandler.sendMessage(msg);
        }
        // Both events show their own toast, then close the screen through message 13 if the bundle
        // names this device, and ask for a list refresh on destroy.
        if (event.get_string().equals("com.auvilink.play.unshare")
                || event.get_string().equals("com.auvilink.play.addyourdevice")) {
            if (event.get_string().equals("com.auvilink.play.unshare")) {
                ToastHelper.showShort(getApplication(), getString(R.string.device_unshared));
            }
            if (event.get_string().equals("com.auvilink.play.addyourdevice")) {
                ToastHelper.showShort(getApplication(), getString(R.string.device_added_elsewhere));
            }
            Bundle bundle = event.get_bundle();
            Message msg = new Message();
            msg.what = 13;
            msg.obj = bundle;
            uiHandler.sendMessage(msg);
            mustRefresh = true;
        }
        // 设备唤醒后重新开始播放流程
        if (event.get_string().equals("com.auvilink.bell.wake.up")) {
            String toId = event.get_bundle().getString("deviceId");
            // Ignored for other devices and while in playback.
            if (!deviceId.equals(toId) || playbackState == 1) {
                return;
            }
            // The device is awake, so the wake-up loop stops; the pending password change, the
            // player start (only while resumed) and the capability-based views follow.
            uiHandler.removeCallbacks(wakeUpTask);
            sendHeartbeat();
            startTimelinePlayback(selectedYear, selectedMonth, 1);
            if (dialogShown) {
                rewriteDevicePassword(deviceId, devicePassword, prefs.getAccount(), prefs.getPassword());
                dialogShown = false;
            }
            if (resumed) {
                setupPlayer();
            }
            DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
            if (session != null) {
                supportsTalk = isSupportsTalk(session);
                recordSupport = isRecordSupport(session);
                setFlipButtonVisible(recordSupport);
                updateRecordButtons(session);
                if (isPlaybackAvailable(session)) {
                    liveToggleText.setVisibility(View.VISIBLE);
                    dateSelectLabel.setVisibility(View.VISIBLE);
                    // The stream info goes to whichever label belongs to the current layout.
                    showStreamInfo(deviceId, fullscreen ? liveToggleText : dateSelectLabel);
                } else {
                    liveToggleText.setVisibility(View.GONE);
                    dateSelectLabel.setVisibility(View.GONE);
                }
            }
            DeviceInfo info = deviceInfo;
            if (info != null && info.deviceType.equals("4")) {
                if (subDeviceId == -1) {
                    showSubDeviceDialog();
                } else {
                    SubDeviceChannel.select(deviceId, subDeviceId);
                }
            }
        }
        if (event.get_string().equals("com.auvilink.action.restore.stream.response")) {
            AppLogger.log("itl-d", "\u5df2\u7ecf\u56de\u5230\u9ad8\u7801\u7387");
            uiHandler.removeCallbacks(restoreStreamTask);
        }
        if (event.get_string().equals("com.auvilink.action.video.isplaying")) {
            AppLogger.log("itl-sp",
                    "\u83b7\u53d6\u5230\u8bbe\u5907\u5f00\u59cb\u76f4\u64ad\u7684\u4e8b\u4ef6 ACTION_VIDEO_PLAYING");
            MainPageRouter.onStreamStarted(deviceId);
            DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
            if (session != null) {
                // liveState decides whether the restore loop starts here and on device-online
                // events.
                liveState = isLiveSupported(session);
            }
            if (liveState == 1) {
                uiHandler.postDelayed(restoreStreamTask, 2000L);
            }
            showStreamInfo(deviceId, fullscreen ? liveToggleText : dateSelectLabel);
        }
        if (event.get_string().equals("com.auvilink.action.event.rx.traffic.slow") && playbackState == 0) {
            ToastHelper.showLong(getApplication(), getString(R.string.network_slow));
        }
        if (event.get_string().equals("com.auvilink.action.event.device.is.online")) {
            String toId = event.get_bundle().getString("deviceId");
            if (toId == null) {
                return;
            }
            if (!toId.equals(deviceId)) {
                return;
            }
            AppLogger.log("itl-d", "\u83b7\u53d6\u5230\u8bbe\u5907\u5728\u7ebf\u7684\u4e8b\u4ef6" + deviceId);
            if (liveState == 1) {
                uiHandler.postDelayed(restoreStreamTask, 2000L);
            }
        }
        // 设备的密码错误
        if (event.get_string().equals("com.auvilink.action_post_device_password_error")) {
            String toId = event.get_bundle().getString("deviceId");
            if (deviceId.equals(toId)) {
                showPasswordErrorDialog();
            }
        }
        // 镜像翻转查询
        if (event.get_string().equals("com.auvilink.picture.query.result")) {
            // Only the flip value is kept; the flip button reads it.
            Bundle ret = event.get_bundle();
            ret.getByte("mirror", (byte) 0);
            flipState = ret.getByte("flip", (byte) 0);
        }
        if (event.get_string().equals("com.auvilink.action.OPEN_DOOR_LOCK_RESP")) {
            if (event.get_bundle().getInt("resp", 0) == 0) {
                ToastHelper.showShort(getApplication(), getString(R.string.door_lock_opened));
            } else {
                ToastHelper.showShort(getApplication(), getString(R.string.door_lock_open_failed));
            }
        }
        // MainActivity 不在时由本页面处理前后台切换
        if (isMainActivityClosed()) {
            if ("com.auvilink.app.is.background".equals(event.get_string())) {
                // Going to background drops the connection; coming back reconnects an online
                // session and restarts the wake-up loop.
                DeviceSessionManager.getInstance().disconnect(deviceId);
            }
            if ("com.auvilink.app.is.foreground".equals(event.get_string())) {
                DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
                if (session != null && session.isOnline()) {
                    DeviceSessionManager.getInstance().connect(deviceId, deviceType);
                    uiHandler.post(wakeUpTask);
                }
            }
        }
        if (event.get_string().equals("com.auvilink.none_sdcard")) {
            String toId = event.get_bundle().getString("deviceId");
            if (!deviceId.equals(toId)) {
                return;
            }
            // A missing card ends the search as failed; in history mode the screen falls back to
            // live with a hint.
            disposeQuietly(queryDaySubscription);
            searchStatus = -1;
            AppLogger.log("VKHistoryFile", "BellCallPlayActivity--> NONE_SD_CARD " + searchStatus);
            if (hasUserSeek) {
                ToastHelper.showLong(getApplicationContext(), getString(R.string.replay_search_failed));
            }
            if (historyAction == 1) {
                resetToLive();
                ToastHelper.showLong(getApplicationContext(), getString(R.string.replay_history_ended));
            }
        }
        if (event.get_string().equals("com.auvilink.none_replay")) {
            String toId = event.get_bundle().getString("deviceId");
            if (!deviceId.equals(toId)) {
                return;
            }
            disposeQuietly(queryDaySubscription);
            AppLogger.log("VKHistoryFile", "BellCallPlayActivity--> NONE_REPLAY_DATA " + searchStatus);
            // A user-picked day only gets a hint, history mode falls back to live, and otherwise
            // searchStatus becomes 0 so ruler selections report no records.
            if (hasUserSeek) {
                ToastHelper.showLong(getApplicationContext(), getString(R.string.replay_no_record));
            } else if (historyAction == 1) {
                resetToLive();
                ToastHelper.showLong(getApplicationContext(), getString(R.string.replay_history_no_record));
            } else {
                searchStatus = 0;
            }
        }
        // 获取到回播时间段
        if (event.get_string().equals("com.auvilink.getreplay.success")) {
            // strArg carries the device id of the results; results for other devices are ignored.
            if (!event.strArg.equals(deviceId)) {
                return;
            }
            disposeQuietly(queryDaySubscription);
            searchStatus = 1;
            ReplayStore.ReplayInfo replayInfo = ReplayStore.getInstance().getReplayInfo();
            // The picked day is adopted before filtering, since filterPlaybackRecords clips
            // against the selected date.
            if (hasUserSeek) {
                selectedYear = seekYear;
                selectedMonth = seekMonth;
                selectedDay = seekDay;
            }
            List records = filterPlaybackRecords(replayInfo.records);
            AppLogger.log("itloser.info-bell",
                    "Event-Bus\u83b7\u53d6\u5230\u4e86\u56de\u64ad\u6570\u636e-\u56de\u64ad\u6570\u636e\u957f\u5ea6\u4e3a\uff1a"
                    + records.size() + "\u6761");
            timeRuler.setRecords(records);
            replayList.clear();
            replayList.addAll(records);
            eventAdapter.setData(records);
            loadTimeRange();
            if (hasUserSeek) {
                selectedYear = seekYear;
                selectedMonth = seekMonth;
                selectedDay = seekDay;
                AppLogger.log("itl-\u5904", "\u8bbe\u7f6e\u4e86mDay = \t" + seekDay);
                dateView.setText(formatDate(selectedYear, selectedMonth, selectedDay));
                uiHandler.removeMessages(22);
                String[] timeArr = new String[3];
                ReplayStore.ReplayTime firstStart = ((ReplayStore.ReplayRecord) records.get(0)).start;
                // Replay starts one second into the first record, capped at 23:59:59. Example: a
                // first start of 08:15:30 is 29730 s, so 29731 s is sent as "8", "15", "31" 600 ms
                // later.
                int startSecond = Math.min(firstStart.hour * 3600 + firstStart.minute * 60 + firstStart.second + 1, 86399);
                timeArr[0] = String.valueOf(startSecond / 3600);
                timeArr[1] = String.valueOf(startSecond / 60 % 60);
                timeArr[2] = String.valueOf(startSecond % 60);
                Message replayMsg = uiHandler.obtainMessage(22, timeArr);
                uiHandler.sendMessageDelayed(replayMsg, 600L);
            }
            // Launched from a history item: replay starts at the time read from parts 3 to 5 of
            // initialTime.
            if (historyAction == 1 && !hasUserSeek) {
                // 移动到历史消息对应的时间
                uiHandler.removeMessages(22);
                String[] timeArr = new String[3];
                int hour = DateParts.get(initialTime, 3);
                int minute = DateParts.get(initialTime, 4);
                int second = DateParts.get(initialTime, 5);
                timeArr[0] = String.valueOf(hour);
                timeArr[1] = String.valueOf(minute);
                timeArr[2] = String.valueOf(second);
                Message replayMsg = uiHandler.obtainMessage(22, timeArr);
                uiHandler.sendMessageDelayed(replayMsg, 600L);
            }
        }
        if (event.get_string().equals("com.auvilink.action.start.play.back_response")) {
            AppLogger.log("itloser.info-bell", "\u5207\u6362\u5230\u56de\u64ad\u6a21\u5f0f\uff0c\u66f4\u65b0\u89c6\u56fe");
            // The device confirmed playback start: the playback subscription is released,
            // recordButton's image changes, and replaying is cleared so the watchdogs run again.
            disposeQuietly(playbackSubscription);
            event.get_bundle().getInt("startPlayBackResult");
            recordButton.setImageResource(2131232318);
            replaying = false;
        }
        if (event.get_string().equals("com.auvilink.action.STOP_PLAY_BACK_RESP")) {
            event.get_bundle().getInt("stopResp");
        }
    }

    // In fullscreen any key other than the volume keys only leaves fullscreen. Back needs two
    // presses within 2000 ms; the second is refused while recording and otherwise closes the
    // screen like the back button.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (fullscreen && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
            exitFullscreen();
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.press_back_again_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else if (recording) {
                ToastHelper.showShort(getApplicationContext(), getResources().getString(R.string.stop_recording_before_back));
            } else {
                activityClosing = true;
                cleanupSession();
                openMainActivity();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.log("itl-n", "BellCallPlayActivity.onPause");
    }

    // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        AppLogger.log("itl-n", "BellCallPlayActivity.onRestart");
        super.onRestart();
    }

    // Logged in with a known device and session: updates the capability views, shows the password
    // dialog for status 2, and starts play unless the type is "4", which starts on the wake-up
    // event. Without a session it fetches the device list, whose listener starts play. Logged out,
    // it plays and connects locally.
    @Override
    protected void onResume() {
        AppLogger.log("itl-n", "BellCallPlayActivity.onResume");
        super.onResume();
        resumed = true;
        hideNavigationBar();
        DeviceSession session = DeviceSessionManager.getInstance().getSession(deviceId);
        if (prefs.isLoggedIn()) {
            if (deviceInfo != null && session != null) {
                setFlipButtonVisible(isRecordSupport(session));
                supportsTalk = isSupportsTalk(session);
                updateRecordButtons(session);
                // 密码错误
                if (session.getStatus() == 2) {
                    showPasswordErrorDialog();
                }
                if (!deviceInfo.deviceType.equals("4")) {
                    setupPlayer();
                }
            } else {
                requestDeviceList(prefs.getAccount(), prefs.getPassword());
            }
        } else {
            // 未登录云账号
            setupPlayer();
            connectLocalDevice(deviceId);
        }
        if (isPlaybackAvailable(session)) {
            dateSelectLabel.setVisibility(View.VISIBLE);
            liveToggleText.setVisibility(View.VISIBLE);
            showStreamInfo(deviceId, fullscreen ? liveToggleText : dateSelectLabel);
        } else {
            dateSelectLabel.setVisibility(View.GONE);
            liveToggleText.setVisibility(View.GONE);
        }
        loadScreenCapture();
        refreshSharedPrefs();
    }

    // Cleans up unless the back path already did, and mutes the player; resumed false keeps the
    // wake-up event from starting the player while hidden.
    @Override
    protected void onStop() {
        AppLogger.log("itl-n", "BellCallPlayActivity.onStop");
        super.onStop();
        resumed = false;
        MyVideoDPI.Instant().setResult("", (short) 0);
        if (!activityClosing) {
            cleanupSession();
        }
        setAudioEnabled(false);
    }

    // Binds player channel 0 to this device and takes its audio player and view. With the network
    // prompt due it waits for that dialog; in history mode the search-result event starts replay
    // instead; otherwise it resumes playback at the ruler time or starts live.
    public void startPlay() {
        sendHeartbeat();
        VideoManager.getInstance().bind(0, deviceId);
        VideoManager.getInstance().init(getApplicationContext(), 0);
        playerSession = VideoManager.getInstance().audioPlayers[0];
        videoController = VideoManager.getInstance().playerViews[0];
        videoController.setUuid(deviceId);
        videoController.setup(false, deviceType, false);
        // Single taps only act in fullscreen, where they toggle the controls through messages 1
        // and 2.
        videoController.setOnSingleTouchListener(new SingleTouchListener() {
            @Override
            public void onSingleTouch(int x, int y, int width, int height) {
                if (fullscreen) {
                    if (fullscreenControls.getVisibility() == View.VISIBLE) {
                        sendSingleMessage(2);
                    } else {
                        sendSingleMessage(1);
                    }
                }
            }
        });
        videoLayout.setVisibility(View.VISIBLE);
        // The container is emptied first so repeated starts leave one video view in it.
        videoLayout.removeAllViews();
        View view = videoView = videoController.getView();
        videoLayout.addView(view);
        if (networkOk && !prefs.isMobileRemindDisabled()) {
            showExitDialog();
        } else if (historyAction == 0) {
            if (playbackState == 1) {
                AppLogger.log("itl-play-status", "\u662f\u56de\u653e");
                int[] currTimes = timeRuler.getCurrTimes();
                disposeQuietly(playbackSubscription);
                playbackSubscription = MainPageRouter.startPlayback(deviceId, selectedYear, selectedMonth, selectedDay,
                        currTimes[0], currTimes[1], currTimes[2]);
            } else {
                liveStartTime = System.currentTimeMillis();
                MainPageRouter.startLive(deviceId, VideoManager.getInstance());
            }
        }
        // A muted setting is applied again to the newly bound player.
        if (!audioEnabled) {
            setAudioEnabled(false);
        }
    }

    // Restores the display mode stored by cycleRecordMode; see there for why one cycle is applied.
    public void refreshSharedPrefs() {
        SharedPrefHelper helper = prefs;
        if (helper == null) {
            return;
        }
        recordMode = helper.getRecordMode();
        cycleRecordMode();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onSensorChanged(SensorEvent event) {}

    /**
     * 按住对讲
     */
    public class TalkTouchListener implements View.OnTouchListener {
        /**
         * Press-and-hold talk: down starts talk unless in playback, up or cancel stops it, moves
         * are consumed and other actions are passed on. performClick keeps the click path in use
         * for accessibility services.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    return action == MotionEvent.ACTION_MOVE;
                }
                stopTalk();
                talkButton.setPressed(false);
                return true;
            }
            // 回播时不能对讲
            if (playbackState == 1) {
                ToastHelper.showTip(getApplication(), getString(R.string.talk_unavailable_in_playback));
                return false;
            }
            talkButton.setPressed(true);
            startTalk();
            talkButton.performClick();
            return true;
        }
    }

    // Given to DeviceSessionManager as the talk-level listener; the weak reference lets a closed
    // activity be collected, after which levels are dropped.
    private static class WeakVolumeCallback implements TalkLevelMonitor.Listener {
        WeakReference activityRef;

        WeakVolumeCallback(BellCallPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLevel(int level) {
            BellCallPlayActivity activity = (BellCallPlayActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            activity.scheduleAnimationFrame(level);
        }
    }
}
