/*
 * Runs a camera viewer screen that plays one device's live stream or its recorded replay for a
 * chosen day, with talk, local recording, snapshot, picture flip, door unlock and PTZ controls.
 * initParams reads the intent and device capabilities that initViews and initData then depend on,
 * and each onResume binds slot 0 of ImageDrawerManager and starts live play. Device answers arrive
 * as EventBus events in onEventMainThread, which either updates fields directly or posts numbered
 * messages to uiHandler so view work runs on the main thread. Replay state is shared through
 * year/month/day, the filtered dayRecordList and the rangeStart/rangeEnd points; a ruler pick,
 * list tap or calendar pick ends in message 19, which switches playMode from 0 to 1 and requests
 * the replay. Orientation changes move the inflated replay bar (rootView) between controlRow and
 * fullscreenFrame.
 */
package com.prinero.auvilink.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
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

import app.adapter.FileListAdapter;

import app.codec.CodecSupport;

import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyLockStatus;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.photos.PhotoAndCloudActivity;
import com.prinero.auvilink.mirelia.ui.setting.DeviceSettingActivity;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DateMarkManager;
import com.prinero.auvilink.network.DeviceCommands;
import com.prinero.auvilink.network.GestureCallback;
import com.prinero.auvilink.network.ImageDrawerManager;
import com.prinero.auvilink.network.OpenGLDrawer;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.PlayerController;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.ReplaySearchManager;
import com.prinero.auvilink.network.SpeakSession;
import com.prinero.auvilink.widget.ActionMenuPopupWindow;
import com.prinero.auvilink.widget.CalendarPopupWindow;
import com.prinero.auvilink.widget.CircleImageView;
import com.prinero.auvilink.widget.DirectionControlView;
import com.prinero.auvilink.widget.TimeRulerView;
import com.prinero.auvilink.widget.VerticalSeekBar;
import com.prinero.util.LogHelper;

import db.LocalDatabase;

import db.DatabaseError;

import db.Condition;
import db.QueryBuilder;

import dialog.DialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.common.CodecUtil;
import app.common.DateParser;
import app.common.ImageLoader;
import app.common.IndicatorDrawables;
import app.common.MicrophoneChecker;
import app.common.NetworkUtils;
import app.common.TimeUtil;
import app.common.ToastUtil;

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
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle4.android.ActivityEvent;

import org.greenrobot.eventbus.ThreadMode;

import p2ptran.sdk.p2ptransdk;

import pub.devrel.easypermissions.EasyPermissions;

import ptz.PtzDirectionListener;

import pub.devrel.easypermissions.AppSettingsDialog;

import app.gallery.MediaStoreHelper;
import app.gallery.RecordingMover;

import touch.FrameCallback;

@SuppressLint({"NewApi", "Wakelock"})
public class VideoPlayActivity extends VideoPlayBaseActivity implements SensorEventListener,
        Chronometer.OnChronometerTickListener, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "TestPlayActivity";

    // Device type code from DeviceInfo. "4" selects the channel path:
    // startRelayLive/stopRelayLive, per-channel snapshot and capture ids, and fixed 15 fps
    // recording. "1", "2" and "5" also set the audio type in initParams.
    private String deviceType;
    private View playTopBar;
    // Time of the back press that last showed the exit tip; a second press within 2000 ms of it
    // exits.
    private long lastBackPressTime;
    private TextView deviceNameText;
    private DisplayMetrics displayMetrics;
    // Month of the day being shown, 1-based (Calendar.MONTH + 1), shared with year and day by
    // every replay request and date check.
    private int month;
    private ImageView snapshotIcon;
    private DeviceInfo deviceInfo;
    private int day;
    private FrameLayout.LayoutParams controlLayoutParams;
    private AudioManager audioManager;
    private TextView replayHintText;
    private Chronometer recordChronometer;
    private TextView dateText;
    private ActionMenuPopupWindow actionMenu;
    // Capability bytes decoded by CodecUtil.toFlags from the device ability. Index 12 set to 1
    // turns on the gesture PTZ layout and index 13 set to 1 shows flipIcon. Stays null when
    // CameraManager has no such device, and each reader checks for null first.
    private byte[] deviceFlags;
    private TextView timeTextInner;
    private VerticalSeekBar brightnessSeekBar;
    // Talk level drawables from IndicatorDrawables.load; message 15 indexes into it with level - 1
    // from postTalkLevel.
    private Drawable[] deviceIcons;
    private TextView timeText;
    private Disposable intervalDisposable;
    private ImageView recordIcon;
    private TimeRulerView rulerView;
    // True between the two toggleRecording calls that start and stop a local recording; many
    // actions refuse to run while it is set.
    private boolean isRecording;
    // Replay pause state; set by togglePlayPause, the ruler touch and backToLive, cleared by the
    // start-playback response event. While true, seek reports do not re-arm the stall callbacks.
    private boolean isPaused;
    private String playbackTimeString;
    private LinearLayout recordLayout;
    private ImageView playPauseIcon;
    // 1 when the intent asked to open straight into replay at playbackTimeString, else 0. While 1,
    // setupPlayer and the network dialog skip live startPlay; it drops back to 0 when the replay
    // day changes or live play resumes.
    private int historyAction;
    private SimpleDateFormat timeFormat;
    private Group ptzGroupPortrait;
    private long recordStartTime;
    private CalendarPopupWindow calendarPopup;
    private Group ptzGroupLandscapeA;
    // Set when a date is picked in calendarPopup; the day search handlers then adopt
    // selectedYear/selectedMonth/selectedDay and start play at the first record.
    private boolean datePickerActive;
    private Group ptzGroupLandscapeB;
    private ConnectivityManager connectivityManager;
    private int selectedYear;
    private Group groupAlt;
    private AlertDialog controlDialog;
    private int selectedMonth;
    private ImageView ptzModeIcon;
    private int selectedDay;
    private ImageView ptzPanelIcon;
    // Flip value last reported by the device. The flip button sends the opposite value, keeps it
    // in pendingFlip, and this field takes it only when the set result reports 0.
    private int flipState;
    private LinearLayout controlRowInner;
    private FrameLayout ptzPanelLayout;
    private View rootView;
    // Open state shared by the landscape ptzPanel (mirrorIcon) and the portrait ptzPanelLayout
    // (ptzPanelIcon), so opening one in one orientation shows it open after rotating.
    private boolean flipPanelShown;
    // True when isMobileNetwork sees network type 2, 3 or 4; setupPlayer then shows the network
    // dialog before playing unless the user turned off that reminder.
    private boolean networkUsable;
    private Disposable refreshDisposable;
    private PtzDirectionListener ptzListener;
    private CountDownTimer countDownTimer;
    // Set by updateRecordRange to the end point of the day's last filtered record, so it marks the
    // latest recorded moment; moveToTime and scrollToPlayPosition compare against it.
    private ReplaySearchManager.TimePoint rangeStart;
    private FrameLayout ptzPanel;
    // Taken from the device in initParams; when 1, the video-playing and device-online events
    // schedule restoreStreamRunnable.
    private int packetValue;
    // Start point of that same last record; its hour and day tell whether the record runs up to
    // midnight.
    private ReplaySearchManager.TimePoint rangeEnd;
    private ImageView mirrorIcon;
    private Disposable queryDisposable;
    private LinearLayout controlRow;
    // Set before a button-driven rotation so the onConfigurationChanged it causes is skipped once,
    // since enterLandscape or enterPortrait already ran.
    private boolean ignoreConfigChange;
    private LinearLayout playerContainer;
    // True when deviceFlags[12] is 1 and videoView was set up for gesture PTZ; only then do
    // backToLive, resumeLive and enterReplayMode cast videoView to OpenGLDrawer.
    private boolean isPlaybackMode;
    private RelativeLayout titleBar;
    // When true, onDestroy posts a refresh event for the device list; set by a settings result or
    // an unshare/add event.
    private boolean needRefresh;
    private RelativeLayout playController;
    private TextView titleText;
    private ConstraintLayout controlLayout;
    private VerticalSeekBar volumeSeekBar;
    private TextView onlineCountText;
    private ListView dayRecordListView;
    private TextView flowRateText;
    private boolean subDevSelected;
    private TextView resolutionTextPortrait;
    // Landscape direction pad; setupPlayer lets it be dragged when gesture PTZ is on.
    DirectionControlView directionControl;
    private TextView modeTextPortrait;
    private int screenWidth;
    private TextView statusText;
    private int screenHeight;
    private TextView onlineCountTextLandscape;
    private int navigationBarHeight;
    private TextView flowRateTextLandscape;
    View liveView;
    private TextView resolutionTextLandscape;
    FrameLayout playerFrame;
    private TextView modeTextLandscape;
    // Set right before releasePlayer and finish on a user exit, so onStop skips a second
    // releasePlayer and month searches stop polling.
    boolean isExiting;
    private ImageView talkIconLeft;
    // Channel number from the intent, used for type 4 live play, recording and capture ids.
    int channelIndex;
    private ImageView recordButtonPortrait;
    String channelRealName;
    private ImageView speakerIcon;
    // Current display mode 0, 1 or 2, advanced cyclically by switchDisplayMode.
    int modeState;
    private ImageView unlockIconPortrait;
    long lastPlayStatusTime;
    private Disposable playDisposable;
    private ImageView talkIconRight;
    private ImageView recordButtonLandscape;
    private ImageView speakerIconLandscape;
    private ImageView liveToggleIcon;
    // Second of day last reported by moveToTime, used to skip ruler updates for repeated reports
    // of the same second.
    private int lastSecondOfDay;
    private LinearLayout topLayout;
    private ImageView unlockIconLandscape;
    private String deviceUuid;
    private PlayerController videoView;
    private int year;
    private ImageView fullscreenToggle;
    private ImageView videoBadge;
    AlertDialog listDialog;
    private CircleImageView thumbnail;
    FileListAdapter listAdapter;
    private String cameraName;
    private FrameLayout fullscreenFrame;
    private AudioPlayer audioPlayer;
    private boolean isFullScreen = false;
    private boolean speakerOn = true;
    private boolean isLiveActive = false;
    private int flowRate = 0;
    // Set by the first playing event after a start and cleared whenever a new start begins; gates
    // recording and makes the playing event's one-time work run once per start.
    private boolean isPlaybackStarted = false;
    private final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private boolean packetEnabled = false;
    // Flip value sent to the device and waiting for the set result; -1 until the first flip press.
    private int pendingFlip = -1;
    private int playMode = 0; // 0-> live 1->replay
    // Day search status: stays -2 until the search answers, then 1 on success, 0 for no replay
    // data and -1 for no SD card. Ruler seeks and the record list only go ahead at 1.
    private int searchStatus = -2; // initial state -2
    private int maxVolume = 0;
    private int currentVolume = 0;
    // Number of seek reports moveToTime ignores after a new start; reset to 6 on each ruler pick,
    // list tap and date pick so the first reports after a jump leave the ruler where it was put.
    private int moveSkipCount = 6;

    // Tap handler for videoView when gesture PTZ is off or replay is active: in full screen it
    // posts message 2 to hide a visible playController or 1 to show it; in portrait taps do
    // nothing.
    private final FrameCallback frameCallback = new FrameCallback() {
        @Override
        public void onSingleTouch(int motionX, int motionY, int downX, int downY) {
            LogHelper.info("itl-t", "onSingleTouch");
            if (isFullScreen) {
                if (playController.getVisibility() == View.VISIBLE) {
                    sendControllerMessage(2);
                    return;
                }
                sendControllerMessage(1);
            }
        }
    };

    // Routes the two vertical bars: the ID initSeekBars gives brightnessSeekBar sets screen
    // brightness, the one it gives volumeSeekBar sets the music stream volume. Changes made by
    // code, such as initSeekBarProgress, also arrive here.
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case 2131364067:
                    setBrightness(progress);
                    LogHelper.debug(TAG, "progress1:" + progress);
                    break;
                case 2131364068:
                    setVolume(progress);
                    LogHelper.debug(TAG, "progress2:" + progress);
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

    // Main-thread dispatcher for numbered messages posted from events, talk callbacks and timers.
    // Several cases first remove other queued messages of their own code, so only the one being
    // handled acts.
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    showController(true);
                    return;
                case 2:
                    showController(false);
                    return;
                case 8:
                    removeMessages(8);
                    stopLive();
                    ImageDrawerManager.getInstance().clearDrawers();
                    return;
                case 9: {
                    // Adds each report's rate to the running total flowRate. Below 1024 the total
                    // is shown as is; above, it is shown in units of 1024 with one decimal, e.g.
                    // 2560 gives 2 and (2560 % 1024) / 102.4 = 5, read as 2.5.
                    int rate = ((Bundle) message.obj).getInt("flowRate", 0);
                    flowRate += rate;
                    TextView rateText = isFullScreen ? flowRateTextLandscape : flowRateText;
                    if (flowRate < 1024) {
                        rateText.setText(String.format(getString(2131952774), rate, flowRate));
                        return;
                    }
                    rateText.setText(String.format(getString(2131952944), rate, flowRate / 1024,
                            (int) (flowRate % 1024 / 102.4)));
                    return;
                }
                case 10:
                    topLayout.setVisibility(View.GONE);
                    return;
                case 11: {
                    removeMessages(11);
                    Bitmap bitmap = (Bitmap) message.obj;
                    thumbnail.setImageBitmap(bitmap);
                    if (videoBadge.getVisibility() == View.VISIBLE) {
                        videoBadge.setVisibility(View.GONE);
                    }
                    ToastUtil.showTip(getApplicationContext(), getResources().getString(2131953495));
                    return;
                }
                case 12: {
                    removeMessages(12);
                    Bundle bundle = (Bundle) message.obj;
                    String deviceId = bundle.getString("deviceId");
                    int onlineNums = bundle.getInt("onlineNums");
                    LogHelper.info("itl-sp", deviceId + "在线人数发生变化:" + onlineNums + "/" + bundle.getInt("maxNums"));
                    // A count for another device means the answer is stale, so the count for this
                    // device is queried again instead of shown.
                    if (deviceUuid != null && !deviceUuid.equals(deviceId)) {
                        ReplayCommands.queryOnlineNums(deviceUuid);
                        return;
                    }
                    String onlineText = String.format(getString(2131954269), onlineNums);
                    onlineCountText.setText(onlineText);
                    onlineCountTextLandscape.setText(onlineText);
                    return;
                }
                case 13: {
                    removeMessages(13);
                    Bundle bundle = (Bundle) message.obj;
                    // Finishes only when the unshare or add event names this device.
                    if (deviceUuid.equals(bundle.get("deviceId"))) {
                        finish();
                    }
                    return;
                }
                case 14:
                    removeMessages(14);
                    BackgroundExecutor.getInstance().execute(deviceUuid);
                    return;
                case 15: {
                    removeMessages(15);
                    int level = (Integer) message.obj;
                    // obj is level - 1 from postTalkLevel, so the level picks its drawable from
                    // deviceIcons.
                    recordIcon.setImageDrawable(deviceIcons[level]);
                    return;
                }
                case 17:
                    removeMessages(17);
                    // Sent by stopTalk 2000 ms after talk ends when packetEnabled and speakerOn,
                    // restarting the audio that startTalk stopped.
                    audioPlayer.start();
                    LogHelper.info("itl-音", "VideoPlayActivity收到半双工恢复播放时开启了AudioPlayer");
                    return;
                case 18: {
                    removeMessages(18);
                    Bundle bundle = (Bundle) message.obj;
                    int highTime = bundle.getInt("highTime");
                    int lowTime = bundle.getInt("lowTime");
                    int[] timeFields = new int[7];
                    // The device reports its replay position as two ints; p2ptransdk.HL2Time
                    // unpacks them into timeFields, of which moveToTime reads year, month, day,
                    // hour, minute and second.
                    p2ptransdk.HL2Time(highTime, lowTime, timeFields);
                    moveToTime(timeFields);
                    // Each seek report resets the stall callbacks; while replay plays they are
                    // re-armed, so with no further report for 5 s topLayout shows again and after
                    // 10 s play is requested again from the ruler.
                    removeReplayCallbacks();
                    if (!isPaused && playMode == 1) {
                        postDelayed(showLoadingRunnable, 5000L);
                        postDelayed(timeSync, 10000L);
                    }
                    return;
                }
                case 19: {
                    LogHelper.info("devtag.example-ipc", "开始回播");
                    String[] times = (String[]) message.obj;
                    // The first start from live stops live play, attaches the replay drawer, sets
                    // playMode to 1 and hides live-only views; later starts in replay only request
                    // play at the new time.
                    if (playMode == 0) {
                        stopPlay();
                        ReplayCommands.attachReplayDrawer(deviceUuid, ImageDrawerManager.getInstance());
                        playMode = 1;
                        enterReplayMode();
                        if (resolutionTextLandscape.getVisibility() == View.VISIBLE) {
                            resolutionTextLandscape.setVisibility(View.GONE);
                        }
                        if (resolutionTextPortrait.getVisibility() == View.VISIBLE) {
                            resolutionTextPortrait.setVisibility(View.GONE);
                        }
                        if (flipIcon().getVisibility() == View.VISIBLE) {
                            flipIcon().setVisibility(View.GONE);
                        }
                        if (replayHintText.getVisibility() == View.GONE) {
                            replayHintText.setVisibility(View.VISIBLE);
                        }
                    }
                    // The previous play subscription is disposed before a new one is kept, so only
                    // one request is live at a time.
                    dispose(playDisposable);
                    playDisposable = ReplayCommands.playReplay(deviceUuid, year, month, day,
                            Integer.valueOf(times[0]), Integer.valueOf(times[1]), Integer.valueOf(times[2]));
                    rulerView.setTime(Integer.valueOf(times[0]), Integer.valueOf(times[1]), Integer.valueOf(times[2]));
                    return;
                }
                default:
                    return;
            }
        }
    };

    private ImageView flipIcon;

    private ImageView flipIcon() {
        return flipIcon;
    }

    // Shows topLayout again and clears isPlaybackStarted, so the next playing event hides it and
    // redoes its start work.
    private final Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (topLayout.getVisibility() == View.GONE) {
                topLayout.setVisibility(View.VISIBLE);
                isPlaybackStarted = false;
            }
        }
    };

    // Requests replay again from the ruler's current position; posted 10 s after each seek report
    // as a fallback when reports stop.
    private final Runnable timeSync = new Runnable() {
        @Override
        public void run() {
            int[] currTimes = rulerView.getCurrTimes();
            dispose(playDisposable);
            playDisposable = ReplayCommands.playReplay(deviceUuid, year, month, day,
                    currTimes[0], currTimes[1], currTimes[2]);
        }
    };

    // Sends replay control 0, 0, 0 every 2000 ms by rescheduling itself until the restore-stream
    // response event removes it or the handler is cleared in onStop or onDestroy.
    private final Runnable restoreStreamRunnable = new Runnable() {
        @Override
        public void run() {
            sendReplayControl(deviceUuid, 0, 0, 0);
            uiHandler.postDelayed(this, 2000L);
        }
    };

    // Filtered records for the shown day; listAdapter wraps the same list and the record dialog
    // reads it by tapped position.
    List dayRecordList = new ArrayList<>();
    // Music stream volume at start, put back by releasePlayer.
    int savedVolume = 0;

    private void initSeekBars() {
        brightnessSeekBar = (VerticalSeekBar) findViewById(2131364067); // 亮度调节条
        volumeSeekBar = (VerticalSeekBar) findViewById(2131364068); // 音量调节条
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // On touch-down the brightness bar is first set to the current brightness, so a drag
        // starts from the real level; returning false leaves the touch to the seek bar itself.
        brightnessSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    brightnessSeekBar.performClick();
                    brightnessSeekBar.setProgress(getBrightness());
                }
                return false;
            }
        });
    }

    private void initVolume() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both values are for STREAM_MUSIC, the stream setVolumeControlStream in initData routes
        // hardware keys to.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        savedVolume = currentVolume;
    }

    // Clips the search result to the shown day and returns the kept records, changing each item in
    // place. Dates compare packed as year*10000 + month*100 + day, so month 5 day 4 of year Y
    // becomes Y*10000 + 504.
    public List filterRecords(List list) {
        List arrayList = new ArrayList();
        Iterator it = list.iterator();

        while (it.hasNext()) {
            ReplaySearchManager.RecordItem item = (ReplaySearchManager.RecordItem) it.next();

            // Records whose start and end day-of-month match pass unchanged.
            if (item.start.day == item.end.day) {
                arrayList.add(item);
            } else {
                String previousState = item.start.year + "-" + item.start.month + "-" + item.start.day + " "
                        + item.start.hour + ":" + item.start.minute + ":" + item.start.second + " --- "
                        + item.end.year + "-" + item.end.month + "-" + item.end.day + " " + item.end.hour + ":"
                        + item.end.minute + ":" + item.end.second;

                LogHelper.info("itl-处理前\t", previousState + "\tmDay:" + day);

                // A record ending exactly at 00:00:00 on a later date is cut to end at
                // 23:59:59.999 on the shown day and kept; one ending at midnight on the shown day
                // or earlier is dropped. Its start is left as it is.
                if (item.end.hour < 1 && item.end.minute < 1 && item.end.second < 1) {
                    if (item.end.year * 10000 + item.end.month * 100 + item.end.day
                            > this.year * 10000 + this.month * 100 + this.day) {
                        item.end.year = this.year;
                        item.end.month = this.month;
                        item.end.day = this.day;
                        item.end.hour = 23;
                        item.end.minute = 59;
                        item.end.second = 59;
                        item.end.millisecond = 999;
                        StringBuilder builder = new StringBuilder();
                        builder.append(item.start.year).append("-").append(item.start.month).append("-")
                                .append(item.start.day).append(" ").append(item.start.hour).append(":")
                                .append(item.start.minute).append(":").append(item.start.second)
                                .append(" --- ").append(item.end.year).append("-").append(item.end.month).append("-")
                                .append(item.end.day).append(" ").append(item.end.hour).append(":")
                                .append(item.end.minute).append(":").append(item.end.second);

                        String curState = builder.toString();
                        LogHelper.info("itl-处理后\t", curState);
                        arrayList.add(item);
                    }
                } else {
                    // Other records spanning days: one starting before the shown day is moved to
                    // start at 00:00:00 and kept.
                    int startPart = item.start.year * 10000 + item.start.month * 100 + item.start.day;
                    int endPart = item.end.year * 10000 + item.end.month * 100 + item.end.day;
                    int currentPart = this.year * 10000 + this.month * 100 + this.day;

                    if (startPart < currentPart) {
                        item.start.year = this.year;
                        item.start.month = this.month;
                        item.start.day = this.day;
                        item.start.hour = 0;
                        item.start.minute = 0;
                        item.start.second = 0;
                        StringBuilder builder = new StringBuilder();
                        builder.append(item.start.year).append("-").append(item.start.month).append("-")
                                .append(item.start.day).append(" ").append(item.start.hour).append(":")
                                .append(item.start.minute).append(":").append(item.start.second)
                                .append(" --- ").append(item.end.year).append("-").append(item.end.month).append("-")
                                .append(item.end.day).append(" ").append(item.end.hour).append(":")
                                .append(item.end.minute).append(":").append(item.end.second);

                        String curState = builder.toString();
                        LogHelper.info("itl-处理后\t", curState);
                        arrayList.add(item);
                    }

                    // One ending after the shown day is cut to 23:59:59; it is added here only if
                    // it did not start earlier, since startPart keeps the original start and the
                    // branch above already added such a record, so each is added once.
                    if (endPart > currentPart) {
                        item.end.year = this.year;
                        item.end.month = this.month;
                        item.end.day = this.day;
                        item.end.hour = 23;
                        item.end.minute = 59;
                        item.end.second = 59;
                        StringBuilder builder = new StringBuilder();
                        builder.append(item.start.year).append("-").append(item.start.month).append("-")
                                .append(item.start.day).append(" ").append(item.start.hour).append(":")
                                .append(item.start.minute).append(":").append(item.start.second)
                                .append(" --- ").append(item.end.year).append("-").append(item.end.month).append("-")
                                .append(item.end.day).append(" ").append(item.end.hour).append(":")
                                .append(item.end.minute).append(":").append(item.end.second);

                        String curState = builder.toString();
                        LogHelper.info("itl-处理后\t", curState);
                        if (startPart >= currentPart) {
                            arrayList.add(item);
                        }
                    }
                }
            }
        }

        return arrayList;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int arg1) {
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        if (requestCode == 189) {
            if (Settings.canDrawOverlays(this)) {
                ToastUtil.showText(this, "授权成功，再次点击开启悬浮窗！");
                return;
            }
            ToastUtil.showText(this, "授权失败，请重试！");
            return;
        }
        if (result == 257) {
            String newName = data.getStringExtra("modifiedName");
            channelRealName = newName;
            if (!TextUtils.isEmpty(newName)) {
                deviceNameText.setText(newName);
                titleText.setText(newName);
                deviceInfo.setStrCameraName(newName);
            }

            if (!needRefresh)
                this.needRefresh = data.getBooleanExtra("mustRefresh", false);
        }
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // recordStartTime is set when recording starts, and timeFormat uses GMT+0, so an elapsed
        // 65000 ms reads 00:01:05 without the local offset added.
        long chronometerTime = System.currentTimeMillis() - recordStartTime;
        chronometer.setText(timeFormat.format(new Date(chronometerTime)));
    }

    private void openDeviceSettings() {
        // Settings open only for the device's owner, with request code 1; an edited name comes
        // back through onActivityResult.
        CameraDevice device = CameraManager.getInstance().getDevice(deviceUuid);
        // 进入本设备设置
        if (deviceInfo != null && device != null && device.isOwner()) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("channelName", channelIndex);
            intent.putExtra("channelNameReal", channelRealName);
            startActivityForResult(intent, 1);
        } else {
            ToastUtil.showRes(getApplicationContext(), 2131953910);
        }
    }

    // Returns true only for NetworkUtils types 2, 3 and 4. With no available network it shows a
    // toast and returns false, so the network dialog is not shown.
    private boolean isMobileNetwork(ConnectivityManager manager) {
        if (NetworkUtils.isAvailable(manager)) {
            int result = NetworkUtils.getType(manager);
            if (result != 2 && result != 3 && result != 4) {
                return false;
            }
            return true;
        }
        Toast.makeText(getApplicationContext(), this.getResources().getString(2131953235), 0).show();
        return false;
    }

    // Packs a zero short followed by skipType, skipSpeed and duration as shorts into a 16-byte
    // buffer and sends writer.length bytes as command 2096.
    public void sendReplayControl(String deviceId, int skipType, int skipSpeed, int duration) {
        PacketWriter writer = new PacketWriter(16);
        writer.putShort((short) 0);
        writer.putShort((short) skipType);
        writer.putShort((short) skipSpeed);
        writer.putShort((short) duration);
        CameraManager.getInstance().sendCommand(deviceId, 2096, 100, writer.data, writer.length);
    }

    // Also hides the talk level indicator, which startTalkWithPermission shows.
    private void stopTalkIfActive() {
        if (isLiveActive) {
            stopTalk();
            if (recordIcon.getVisibility() == View.VISIBLE) {
                recordIcon.setVisibility(View.GONE);
            }
        }
    }

    // Acts only in replay. Resuming requests play again from the ruler position and clears
    // isPlaybackStarted so the next playing event runs its start work; pausing drops the stall
    // callbacks first so they cannot request play while paused.
    private void togglePlayPause() {
        if (playMode == 1) {
            if (isPaused) {
                playPauseIcon.setImageResource(2131232496);
                int[] currTimes = rulerView.getCurrTimes();
                dispose(playDisposable);
                isPlaybackStarted = false;
                playDisposable = ReplayCommands.playReplay(deviceUuid, year, month, day, currTimes[0], currTimes[1], currTimes[2]);
            } else {
                removeReplayCallbacks();
                ReplayCommands.pauseReplay(deviceUuid);
                playPauseIcon.setImageResource(2131232497);
            }
            isPaused = !isPaused;
        }
    }

    // Used by the press-and-hold talk buttons; does nothing while talk is already active.
    private void startTalkWithPermission() {
        if (!isLiveActive) {
            if (MicrophoneChecker.hasPermission(this)) {
                if (recordIcon.getVisibility() == View.GONE) {
                    recordIcon.setVisibility(View.VISIBLE);
                }
                startTalk();
            } else {
                // Request code 2 matches the microphone rationale in onPermissionsDenied. The talk indicator
                // stays hidden until permission is granted and talk starts.
                String[] messStrs = new String[]{Manifest.permission.RECORD_AUDIO};
                String text = this.getResources().getString(2131953767);
                EasyPermissions.requestPermissions(this, text, 2, messStrs);
                if (recordIcon.getVisibility() == View.VISIBLE) {
                    recordIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    private void queryPictureParams() {
        // Sends command 2074 with an empty 4-byte buffer from a new thread; the answer is the
        // picture query result event, which sets flipState.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PacketWriter writer = new PacketWriter(4);
                CameraManager.getInstance().sendCommand(deviceUuid, 2074, 100, writer.data, writer.length);
            }
        }).start();
    }

    private void startPlayWatchdog() {
        // Checks once a second for 10 s and cancels as soon as ImageDrawerManager reports playing;
        // otherwise at the end it asks CameraManager to restart video. Each onResume starts a new
        // one and onStop cancels it.
        countDownTimer = new CountDownTimer(10000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ImageDrawerManager.getInstance().isPlaying) {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                if (!ImageDrawerManager.getInstance().isPlaying) {
                    CameraManager.getInstance().restartVideo(deviceUuid);
                }
            }
        }.start();
    }

    // Moves the ruler to a reported replay time, goes back to live when playback reaches the end
    // of today's recording, and follows playback into the next day.
    private void moveToTime(int[] timeFields) {
        // 跳过初始的n条数据
        if (moveSkipCount > 0) {
            moveSkipCount--;
            return;
        }
        int year = timeFields[0];
        int month = timeFields[1];
        int day = timeFields[2];
        int hour = timeFields[3];
        int minute = timeFields[4];
        int second = timeFields[5];
        // rangeStart is the latest recorded moment, so its time is where recording stops. When the
        // last record began at hour 23 and this end reads hour 0, it ran to midnight, and the end
        // is taken as 24:00:00 so no time of the day counts as past it.
        ReplaySearchManager.TimePoint startTime = rangeStart;
        int endHour = startTime.hour;
        int endMinute = startTime.minute;
        int endSecond = startTime.second;
        if (rangeEnd.hour == 23 && endHour == 0) {
            endHour = 24;
            endSecond = 0;
            endMinute = 0;
        }
        LogHelper.info("VkRefreshScale", "moveToTime--> year:" + year + " month:" + month + " day:" + day + " hour:" + hour
                + " minute:" + minute + " second:" + second);
        // 判断是否滚动到末尾的最新时间了
        if (hour > endHour || hour == endHour && minute > endMinute
                || hour == endHour && minute == endMinute && second >= endSecond) {
            // Reaching the end leads back to live only when the last recording is today; at the
            // end of an earlier day this check does nothing more.
            Calendar cal = Calendar.getInstance();
            int cy = cal.get(Calendar.YEAR);
            int cm = cal.get(Calendar.MONTH) + 1;
            int cd = cal.get(Calendar.DAY_OF_MONTH);
            String cdayTime = cy + "-" + (cm < 10 ? "0" + cm : cm) + "-" + (cd < 10 ? "0" + cd : cd) + " 00:00:00";
            long cdt = TimeUtil.parse(cdayTime);

            String bdayTime = rangeStart.year + "-"
                    + (rangeStart.month < 10 ? "0" + rangeStart.month : rangeStart.month) + "-"
                    + (rangeStart.day < 10 ? "0" + rangeStart.day : rangeStart.day) + " 00:00:00";
            long bdt = TimeUtil.parse(bdayTime);
            if (cdt == bdt) {
                // 滚动到末尾了
                ToastUtil.showRes(getApplicationContext(), 2131954303);
                backToLive();
            }
        }

        // Any field larger than the stored one counts as a later day, e.g. reported day 5 against
        // stored day 4: that day's records are requested, the label changes and the new date is
        // adopted, which also ends a pending date pick and a history open.
        if (year > this.year || month > this.month || day > this.day) {
            // 说明正在向后面的一天滚动，需要更新滚动条
            searchReplayDay(deviceUuid, year, month, day);
            // 更新首页日期控件
            dateText.setText(formatDate(year, month, day));
            this.year = year;
            this.month = month;
            this.day = day;
            LogHelper.info("itl-ipc", "自动下一天: " + this.year + "-" + this.month + "-" + this.day);
            datePickerActive = false;
            if (historyAction == 1) {
                historyAction = 0;
            }
        }

        // The ruler only moves when the second of day changes, e.g. two reports at 10:00:05
        // (36005) update it once.
        int currSecOfDay = hour * 3600 + minute * 60 + second;
        if (currSecOfDay != lastSecondOfDay) {
            rulerView.setTime(hour, minute, second);
        }

        lastSecondOfDay = currSecOfDay;
    }

    private void removeReplayCallbacks() {
        // Drops both stall callbacks armed by seek reports.
        uiHandler.removeCallbacks(showLoadingRunnable);
        uiHandler.removeCallbacks(timeSync);
    }

    private void takeSnapshot() {
        // The saved file name is uuid-timestamp, or uuid-(channel+1)-timestamp for type 4, and
        // takeSnapshot gets the same uuid or uuid-channel string loadThumbnail looks up. Without
        // storage permission it asks with request code 0, whose rationale onPermissionsDenied
        // repeats.
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            long timestamp = System.currentTimeMillis();
            String deviceName = deviceInfo.getStrUUID();
            if (deviceInfo.getDeviceType().equals("4")) {
                videoView.setBitName(deviceName + "-" + (channelIndex + 1) + "-" + timestamp);
                videoView.takeSnapshot(true, deviceUuid + "-" + channelIndex, false);
            } else {
                videoView.setBitName(deviceName + "-" + timestamp);
                videoView.takeSnapshot(true, deviceUuid, false);
            }
        } else {
            EasyPermissions.requestPermissions(this, (String) this.getText(2131953769), 0, storagePermissions);
        }
    }

    // Decides where replay starts after a ruler pick or list tap by comparing three dates, each
    // from TimeUtil.parse of a yyyy-MM-dd 00:00:00 string: the shown day (pickedTime), today
    // (todayDate) and the day of the latest recording (lastDate).
    private void scrollToPlayPosition(String hour, String minute, String seconds, Calendar calendar) {
        LogHelper.info("itl-ipc", "滚动到播放位置");
        String year = this.year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + " 00:00:00";
        long pickedTime = TimeUtil.parse(year);
        int selectSecondOfDay = Integer.parseInt(hour) * 3600 + Integer.parseInt(minute) * 60 + Integer.parseInt(seconds);

        LogHelper.info("itl-ipc", "滚动条选中的日期: " + year);
        LogHelper.info("itl-ipc", "滚动条选中的日期: " + pickedTime);
        LogHelper.info("itl-ipc", "滚动条选中的时间: " + selectSecondOfDay);

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        String currentDate = currentYear + "-" +
                (currentMonth < 10 ? "0" + currentMonth : currentMonth) + "-" +
                (currentDay < 10 ? "0" + currentDay : currentDay) + " 00:00:00";
        long todayDate = TimeUtil.parse(currentDate);
        int currentSec = calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                calendar.get(Calendar.MINUTE) * 60 +
                calendar.get(Calendar.SECOND);

        LogHelper.info("itl-ipc", "现在的日期: " + currentDate);
        LogHelper.info("itl-ipc", "现在的日期: " + todayDate);
        LogHelper.info("itl-ipc", "现在的时间: " + currentSec);

        String lastDayDate;
        long lastDate;
        int lastSecond;
        // A last record on one day ends at rangeStart's time. One spanning midnight has rangeStart
        // on the next day, so the previous day is used and recording counts as running to 86399,
        // the last second of the day.
        if (rangeStart.day == rangeEnd.day) {
            lastDayDate = rangeStart.year + "-" +
                    (rangeStart.month < 10 ? "0" + rangeStart.month : rangeStart.month) + "-" +
                    (rangeStart.day < 10 ? "0" + rangeStart.day : rangeStart.day) + " 00:00:00";
            lastDate = TimeUtil.parse(lastDayDate);
            lastSecond = rangeStart.hour * 3600 + rangeStart.minute * 60 + rangeStart.second;
        } else {
            lastDayDate = rangeStart.year + "-" +
                    (rangeStart.month < 10 ? "0" + rangeStart.month : rangeStart.month) + "-" +
                    (rangeStart.day - 1 < 10 ? "0" + (rangeStart.day - 1) : (rangeStart.day - 1)) + " 00:00:00";
            lastDate = TimeUtil.parse(lastDayDate);
            lastSecond = 86399;
        }

        LogHelper.info("itl-ipc", "最后一个文件的日期: " + lastDayDate);
        LogHelper.info("itl-ipc", "最后一个文件的日期: " + lastDate);
        LogHelper.info("itl-ipc", "最后一个文件的时间: " + lastSecond);

        // Latest recording is today: a pick beyond now snaps the ruler back to now, a pick between
        // the end of recording and now is ignored, and anything else plays. E.g. now 36000, end
        // 30000: 40000 snaps back, 33000 is ignored, 20000 plays.
        if (todayDate == lastDate) {
            if (selectSecondOfDay > currentSec) {
                rulerView.setTime(calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND)
                );
                return;
            }
            if (selectSecondOfDay > lastSecond && selectSecondOfDay < currentSec) {
                return;
            }
            notifyStartReplay(hour, minute, seconds); // 开始播放
        } else if (lastDate == pickedTime) {
            if (selectSecondOfDay > lastSecond) {
                if (rangeStart.day == rangeEnd.day) {
                    rulerView.setTime(rangeStart.hour, rangeStart.minute, rangeStart.second);
                    int backSecond = Math.max(lastSecond - 1, 0);
                    hour = String.valueOf(backSecond / 3600);
                    minute = String.valueOf(backSecond / 60 % 60);
                    seconds = String.valueOf(backSecond % 60);
                } else {
                    rulerView.setTime(23, 59, 59);
                    hour = String.valueOf(23);
                    minute = String.valueOf(59);
                    seconds = String.valueOf(59);
                }
            }
            notifyStartReplay(hour, minute, seconds); // 开始播放
        } else {
            LogHelper.info("itl-ipc", "状态异常 未知文件");
        }
        // Runs for every path that did not return early, so the next playing event and the first
        // six seek reports are treated as a fresh start.
        isPlaybackStarted = false;
        moveSkipCount = 6;
    }

    private void searchReplayMonth(int year, int month, int day) {
        if (isExiting) {
            LogHelper.info("itl-", "已经TM的销毁Activity了 搜索你妈 TF卡啊？");
            dispose(intervalDisposable);
        } else {
            // Requests month marks and shows that month, then calls refreshMonthMarks once a
            // second for up to 30 ticks until marks arrive; the poll ends with the activity's
            // DESTROY event.
            ReplayCommands.searchMonth(deviceUuid, year, month, day);
            calendarPopup.showMonth(year, month);
            dispose(intervalDisposable);
            intervalDisposable = Observable.intervalRange(0L, 30L, 1L, 1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Throwable {
                            refreshMonthMarks(year, month, day);
                        }
                    })
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe();
        }
    }

    private void refreshMonthMarks(int year, int month, int day) {
        if (isExiting) {
            LogHelper.info("itl-", "已经TM的销毁Activity了 搜索你妈 TF卡啊？");
            dispose(intervalDisposable);
        } else {
            // While DateMarkManager has no device id the month search is sent again on each tick;
            // once it has one, polling stops and the marks go to calendarPopup.
            if (TextUtils.isEmpty(DateMarkManager.getInstance().getMarks().deviceId)) {
                ReplayCommands.searchMonth(deviceUuid, year, month, day);
                return;
            }
            dispose(intervalDisposable);
            DateMarkManager.Marks dateMarkObj = DateMarkManager.getInstance().getMarks();
            calendarPopup.applyMarks(dateMarkObj);
        }
    }

    private void searchReplayDay(String deviceId, int year, int month, int day) {
        // Only one day search is kept: the previous subscription is disposed first. The answer
        // arrives as the success, no-replay or no-card events in onEventMainThread, each of which
        // disposes queryDisposable.
        dispose(queryDisposable);
        queryDisposable = ReplayCommands.searchDay(
                120,
                deviceId,
                year,
                month,
                day,
                null
        ).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe();
    }

    private void notifyStartReplay(String hour, String minute, String second) {
        // Converts the picked time with ReplayCommands.toDeviceTime and posts message 19 after 500
        // ms; any pending 19 is removed first, so quick repeated picks start only the last one.
        LogHelper.info("itl-ipc", "通知开始回播");
        this.uiHandler.removeMessages(19);
        String[] times = new String[3];
        String[] deviceTimes = ReplayCommands.toDeviceTime(year, month, day, hour, minute, second);
        times[0] = deviceTimes[0];
        times[1] = deviceTimes[1];
        times[2] = deviceTimes[2];
        Message message = uiHandler.obtainMessage(19, times);
        uiHandler.sendMessageDelayed(message, 500L);
    }

    private void openDoorLock() {
        // Sends command 2088 with a zero short, byte 1 and byte 0 in a 100-byte buffer, then
        // resets MyLockStatus to (-1, 0); the device answers with the door-lock response event
        // handled in onEventMainThread.
        PacketWriter writer = new PacketWriter(100);
        writer.putShort((short) 0);
        writer.putByte((byte) 1);
        writer.putByte((byte) 0);
        CameraManager.getInstance().sendCommand(deviceUuid, 2088, 100, writer.data, writer.length);
        MyLockStatus.Instant().setResult(-1, 0);
    }

    private void setPictureFlip(byte mirror, byte flip) {
        // Sends command 2076 with a zero short followed by the mirror and flip bytes; the answer
        // is the picture set result event.
        PacketWriter writer = new PacketWriter(8);
        writer.putShort((short) 0);
        writer.putByte(mirror);
        writer.putByte(flip);
        CameraManager.getInstance().sendCommand(deviceUuid, 2076, 100, writer.data, writer.length);
    }

    private void uploadTimeZone() {
        // Sends the phone's time zone once per device, and only for devices not shared to this
        // user.
        if (!TextUtils.isEmpty(deviceUuid) && !prefHelper.isTimeZoneUploaded(deviceUuid)) {
            if (!deviceInfo.isShare) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int i = 0;

                        while (i < 3) {
                            Calendar cal = Calendar.getInstance();
                            TimeZone tz = cal.getTimeZone();
                            int offset;

                            // The offset is in minutes: raw offset plus the DST offset while
                            // daylight time applies, e.g. 3600000 ms + 3600000 ms gives 120;
                            // otherwise the raw offset alone.
                            if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
                                int dstOffset = cal.get(Calendar.DST_OFFSET);
                                offset = (tz.getRawOffset() + dstOffset) / 60000;
                            } else {
                                offset = tz.getRawOffset() / 1000 / 60;
                            }

                            String time = tz.getID();
                            // Payload is the offset int, the zone id in a 256-byte field and 10
                            // zero bytes, sent as command 2018 three times 500 ms apart.
                            PacketWriter pw = new PacketWriter(300);
                            pw.putInt(offset);
                            pw.putString(time, 256);
                            pw.putBytes(new byte[10]);
                            CameraManager.getInstance().sendCommand(deviceUuid, 2018, 100, pw.data, pw.length);

                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ++i;
                        }

                    }
                }).start();
                // The uploaded flag is stored as soon as the thread starts, before any send has
                // run.
                prefHelper.setTimeZoneUploaded(deviceUuid, true);
            }
        }
    }

    private void sendControllerMessage(int msgCode) {
        // Drops a queued copy of the same show/hide request so only one is pending.
        uiHandler.removeMessages(msgCode);
        uiHandler.sendEmptyMessage(msgCode);
    }

    public void switchDisplayMode() {
        // Advances modeState 0 to 1 to 2 and back to 0, applying it to videoView and both labels.
        // The stored value is the mode before the advance, so restoreDisplayMode, which loads it
        // into modeState and calls this once, lands on the same mode.
        switch (modeState) {
            case 0:
                modeState = 1;
                videoView.setDisplayModel(1);
                modeTextPortrait.setText(2131953361);
                modeTextLandscape.setText(2131953361);
                prefHelper.setDisplayMode(0);
                break;
            case 1:
                modeState = 2;
                videoView.setDisplayModel(2);
                modeTextPortrait.setText(2131953362);
                modeTextLandscape.setText(2131953362);
                prefHelper.setDisplayMode(1);
                break;
            case 2:
                modeState = 0;
                videoView.setDisplayModel(0);
                modeTextPortrait.setText(2131953363);
                modeTextLandscape.setText(2131953363);
                prefHelper.setDisplayMode(2);
                break;
            default:
                break;
        }
    }

    // Tears down playback: asks the drawer to save its last frame (per channel for type 4) before
    // it stops drawing, stops talk and live play, stops replay if active, and puts stream 3
    // (STREAM_MUSIC) back to savedVolume. Runs from user exits and from onStop unless isExiting
    // says an exit already ran it.
    private void releasePlayer() {
        if (videoView != null) {
            videoView.setUuid(deviceUuid);
            if (deviceType.equals("4")) {
                OpenGLDrawer openGLDrawer = (OpenGLDrawer) videoView;
                openGLDrawer.setChannelSaveBmp(true, channelIndex);
            } else {
                videoView.setSaveBmp(true);
            }
            videoView.stopDrawing();
            ImageDrawerManager.getInstance().clearDrawers();
        }

        stopTalk();
        releaseOthers();
        stopLive();

        if (playMode == 1) {
            // 是回放
            ReplayCommands.stopReplay(deviceUuid);
            ReplayCommands.stopReplay(deviceUuid);
        }

        audioManager.setStreamVolume(3, savedVolume, 0);
    }

    private void initRulerListener() {
        // onTouchStart stops replay and shows the paused icon while dragging, onScrolling shows
        // the time under the finger in timeTextInner, and onSelected decides whether to seek.
        rulerView.setOnRulerSelectListener(new TimeRulerView.OnRulerSelectListener() {
            @Override
            public void onSelected(String hour, String minute, String second) {
                dateText.setVisibility(View.VISIBLE);
                timeTextInner.setVisibility(View.INVISIBLE);
                Calendar calendar = Calendar.getInstance();
                String timeStr;
                // Each refusal puts the ruler back to the current time so it does not stay on a
                // position that is not playing.
                if (!prefHelper.isLoggedIn()) {
                    timeStr = getString(2131954278);
                    ToastUtil.showText(getApplicationContext(), timeStr);
                    rulerView.setTime(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND));
                    return;
                }

                // Talk is stopped before seeking, and the seek then goes on.
                if (isLiveActive) {
                    stopTalk();
                    ToastUtil.showTip(getApplicationContext(), getResources().getString(2131952290));
                    updateTalkIcons();
                }

                if (isRecording) {
                    timeStr = getString(2131954302);
                    ToastUtil.showText(getApplicationContext(), timeStr);
                    rulerView.setTime(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND));
                    return;
                }
                // 如果正在获取标记，那么不允许继续操作
                if (searchStatus == -2) {
                    timeStr = getString(2131953510);
                    ToastUtil.showText(getApplicationContext(), timeStr);
                    rulerView.setTime(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND));
                    return;
                }

                // Status 0 means the day search found no replay data and -1 no SD card, both set
                // by the search events.
                if (searchStatus == 0) {
                    timeStr = getString(2131953228);
                    ToastUtil.showText(getApplicationContext(), timeStr);
                    rulerView.setTime(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND));
                    return;
                }

                if (searchStatus == -1) {
                    timeStr = getString(2131953230);
                    ToastUtil.showText(getApplicationContext(), timeStr);
                    rulerView.setTime(calendar.get(Calendar.HOUR_OF_DAY),
                            calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND));
                    return;
                }

                // rangeStart stays null until a day search succeeds and updateRecordRange runs.
                if (rangeStart == null) return;

                scrollToPlayPosition(hour, minute, second, calendar);
            }

            @Override
            public void onTouchStart() {
                dateText.setVisibility(View.INVISIBLE);
                timeTextInner.setVisibility(View.VISIBLE);
                if (playMode == 1) {
                    ReplayCommands.stopReplay(deviceUuid);
                    playPauseIcon.setImageResource(2131232497);
                    isPaused = true;
                }
            }

            @Override
            public void onScrolling(String hour, String minute, String second) {
                // Pads single-digit fields, e.g. hour "9", minute "5", second "30" show as
                // 09:05:30.
                StringBuilder builder = new StringBuilder();
                builder.append(year).append("/");
                builder.append((month < 10 ? "0" + month : month)).append("/");
                builder.append((day < 10 ? "0" + day : day)).append(" ");
                builder.append((hour.length() == 1 ? "0" + hour : hour)).append(":");
                builder.append((minute.length() == 1 ? "0" + minute : minute)).append(":");
                builder.append((second.length() == 1 ? "0" + second : second));
                String timeSelectString = builder.toString();
                LogHelper.info("itl-d", "正在滚动: " + timeSelectString);
                // 更新标题
                timeTextInner.setText(timeSelectString);
            }
        });
    }

    private void updateRecordRange() {
        // Uses the last filtered record, so the filtered list must not be empty; rangeStart takes
        // its end and rangeEnd its start.
        List startRangeList = filterRecords(ReplaySearchManager.getInstance().getResult().records);
        ReplaySearchManager.RecordItem item = (ReplaySearchManager.RecordItem) startRangeList.get(startRangeList.size() - 1);
        this.rangeStart = item.end;
        this.rangeEnd = item.start;
    }

    private void toggleRecording() {
        // Recording needs live video already playing and is refused in replay.
        if (!isPlaybackStarted) {
            return;
        }
        if (playMode == 1) {
            ToastUtil.showRes(getApplication(), 2131954311);
            return;
        }
        if (EasyPermissions.hasPermissions(this, storagePermissions)) {
            isRecording = !isRecording;
            if (isRecording) {
                LogHelper.info("itl-ipc", "开始录制视频channel：" + channelIndex + "getFrameRate()：" + getFrameRate());
                // Type 4 records at a fixed 15 fps with the last flag true; other types use
                // getFrameRate().
                if (deviceInfo.getDeviceType().equals("4"))
                    CameraManager.getInstance().startRecord(deviceUuid, channelIndex, 15, true);
                else
                    CameraManager.getInstance().startRecord(deviceUuid, channelIndex, getFrameRate(), false);
                if (recordLayout.getVisibility() == View.GONE)
                    recordLayout.setVisibility(View.VISIBLE);

                // recordStartTime and the chronometer base are reset together so onChronometerTick
                // counts from zero.
                recordStartTime = System.currentTimeMillis();
                recordChronometer.setBase(SystemClock.elapsedRealtime());
                recordChronometer.start();
                recordButtonPortrait.setBackgroundResource(2131232715);
                recordButtonLandscape.setBackgroundResource(2131232714);
                ToastUtil.showText(getApplicationContext(), this.getResources().getString(2131953818));
            } else {
                LogHelper.info("itl-ipc", "停止录制视频" + channelIndex);
                CameraManager.getInstance().stopRecord(deviceUuid, channelIndex);
                recordChronometer.stop();
                recordChronometer.setText(2131954345);
                if (recordLayout.getVisibility() == View.VISIBLE)
                    recordLayout.setVisibility(View.GONE);

                recordButtonPortrait.setBackgroundResource(2131232713);
                recordButtonLandscape.setBackgroundResource(2131232712);
                ToastUtil.showText(getApplicationContext(), this.getResources().getString(2131953827));
            }
        } else {
            // Request code 1 matches the recording rationale in onPermissionsDenied.
            String text = (String) this.getText(2131953768);
            EasyPermissions.requestPermissions(this, text, 1, storagePermissions);
        }
    }

    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopLive() {
        // Audio is stopped only while speakerOn, since toggleSpeaker already stopped it otherwise.
        stopPlay();
        if (audioPlayer != null && speakerOn)
            audioPlayer.stop();
    }

    private void setAudioPlaying(boolean set) {
        if (set) {
            if (audioPlayer != null) {
                LogHelper.info("itl-音", "VideoPlayActivity开启了AudioPlayer");
                audioPlayer.start();
            }
        } else {
            if (audioPlayer != null) {
                LogHelper.info("itl-音", "VideoPlayActivity停止了AudioPlayer");
                audioPlayer.stop();
            }
        }
    }

    // Leaves replay for live: closes the replay session, starts live play, restores live-only
    // views and moves the ruler to now. isPaused is set with the paused icon, so the
    // togglePlayPause that follows a replayHintText click finds playMode 0 and does nothing. In
    // live mode only the date is reset.
    private void backToLive() {
        Calendar cal = Calendar.getInstance();
        if (playMode == 1) {
            // 是回放
            ReplayCommands.stopReplay(deviceUuid);
            ReplayCommands.closeReplay(deviceUuid);
            playMode = 0;
            startPlay();
            if (isPlaybackMode) {
                OpenGLDrawer openGLDrawer = (OpenGLDrawer) videoView;
                openGLDrawer.setShookHeadModel(true);
                videoView.setOnSingleTouchListener(null);
                mirrorIcon.setVisibility(View.VISIBLE);
            }
            if (resolutionTextLandscape.getVisibility() == View.GONE) {
                resolutionTextLandscape.setVisibility(View.VISIBLE);
            }
            if (resolutionTextPortrait.getVisibility() == View.GONE) {
                resolutionTextPortrait.setVisibility(View.VISIBLE);
            }
            // flipIcon returns only for devices whose flag byte 13 is 1, matching updateFlipIcon.
            if (deviceFlags != null && deviceFlags[13] == 1 && flipIcon.getVisibility() == View.GONE) {
                flipIcon.setVisibility(View.VISIBLE);
            }

            if (replayHintText.getVisibility() == View.VISIBLE) {
                replayHintText.setVisibility(View.GONE);
            }
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            rulerView.setTime(hour, minute, second);
            playPauseIcon.setImageResource(2131232497);

            // 暂停状态按钮为播放
            isPaused = true;
            removeReplayCallbacks();
            if (historyAction == 1) {
                historyAction = 0;
            }
        }

        // 回到直播模式
        resetToDate(cal);
        isPlaybackStarted = false;
    }

    // When the shown date is not today, moves the ruler to now, clears its records, requests
    // today's records and adopts today's date; with today already shown nothing changes.
    private void resetToDate(Calendar cal) {
        int cy = cal.get(Calendar.YEAR);
        int cm = cal.get(Calendar.MONTH) + 1;
        int cd = cal.get(Calendar.DAY_OF_MONTH);
        if (year != cy || month != cm || day != cd) {
            rulerView.setTime(cal.get(Calendar.HOUR_OF_DAY),
                    cal.get(Calendar.MINUTE),
                    cal.get(Calendar.SECOND));
            searchReplayDay(deviceUuid, cy, cm, cd);
            rulerView.clearRecords();
            dateText.setText(formatDate(cy, cm, cd));
            datePickerActive = false;

            year = cy;
            month = cm;
            day = cd;
            LogHelper.info("itl-ipc", "回到直播日期: " + year + "-" + month + "-" + day);
        }
    }

    // Type 4 captures are keyed by uuid and channel, others by uuid alone, the same keys
    // saveCaptureInfo writes. A video's content Uri (scoped storage) shows its frame; a missing file
    // shows the default image. File type 1 is a picture and 0 a video frame; any other type leaves
    // the thumbnail as it is.
    private void loadThumbnail() {
        if (deviceInfo.getDeviceType().equals("4")) {
            ScreenCaptureBean cameraCaptureBean = getScreenCaptureBean(deviceUuid + "-" + channelIndex);
            if (cameraCaptureBean != null) {
                String filePath = cameraCaptureBean.getImgPath();
                int fileType = cameraCaptureBean.getFileType();
                File imageFile = new File(filePath);
                // A content Uri is tested before File.exists, since that string is not a file path
                // and exists would be false, showing the default image instead.
                if (fileType == 0 && filePath.startsWith("content://")) {
                    videoBadge.setVisibility(View.VISIBLE);
                    ImageLoader.loadVideoUri(Uri.parse(filePath), thumbnail);
                } else if (!imageFile.exists()) {
                    if (videoBadge.getVisibility() == View.VISIBLE)
                        videoBadge.setVisibility(View.GONE);
                    thumbnail.setImageResource(2131232703);
                } else {
                    if (fileType == 1) {
                        ImageLoader.loadImage("file://" + filePath, thumbnail);
                    } else if (fileType == 0) {
                        videoBadge.setVisibility(View.VISIBLE);
                        ImageLoader.loadVideoFrame(filePath, thumbnail);
                    }
                }
            }
        } else {
            ScreenCaptureBean cameraCaptureBean = getScreenCaptureBean(deviceUuid);
            if (cameraCaptureBean != null) {
                String filePath = cameraCaptureBean.getImgPath();
                int fileType = cameraCaptureBean.getFileType();
                File imageFile = new File(filePath);
                if (fileType == 0 && filePath.startsWith("content://")) {
                    videoBadge.setVisibility(View.VISIBLE);
                    ImageLoader.loadVideoUri(Uri.parse(filePath), thumbnail);
                } else if (imageFile.exists()) {
                    if (fileType == 1) {
                        ImageLoader.loadImage("file://" + filePath, thumbnail);
                    } else if (fileType == 0) {
                        videoBadge.setVisibility(View.VISIBLE);
                        ImageLoader.loadVideoFrame(filePath, thumbnail);
                    }
                } else {
                    if (videoBadge.getVisibility() == View.VISIBLE)
                        videoBadge.setVisibility(View.GONE);
                    thumbnail.setImageResource(2131232703);
                }
            }
        }
    }

    private void enterLandscape() {
        // Stops talk, forces landscape and fullscreen window flags only when still portrait so a
        // sensor-driven call does not request it again, and swaps the portrait bars for
        // playController.
        if (isLiveActive) {
            stopTalkIfActive();
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        isFullScreen = true;

        controlRow.removeView(rootView);
        // rootView can have only one parent, so it is taken out of controlRow and, if already
        // there, out of fullscreenFrame before being added at index 0, beneath the other landscape
        // controls.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            if (parent.equals(fullscreenFrame))
                fullscreenFrame.removeView(rootView);
        }
        fullscreenFrame.addView(rootView, 0);
        rootView.setBackgroundResource(2131232935);

        enterFullScreen();
        controlLayout.setVisibility(View.GONE);
        playController.setVisibility(View.VISIBLE);
        playTopBar.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);

        controlLayoutParams.gravity = Gravity.END | Gravity.TOP;
        // The resolution label is refreshed only when checkFlagByte accepts the device.
        if (checkFlagByte(CameraManager.getInstance().getDevice(deviceUuid)))
            refreshResolution(deviceUuid, resolutionTextLandscape);

        updateSpeakerIcons();
        fullscreenToggle.setImageResource(2131232718);

        // mirrorIcon appears for devices whose flag byte 12 is 1; the landscape panel then follows
        // the shared flipPanelShown state.
        if (deviceFlags != null && deviceFlags[12] == 1)
            mirrorIcon.setVisibility(View.VISIBLE);

        if (mirrorIcon.getVisibility() == View.VISIBLE) {
            if (flipPanelShown) {
                mirrorIcon.setBackgroundResource(2131232710);
                ptzPanel.setVisibility(View.VISIBLE);
            } else {
                mirrorIcon.setBackgroundResource(2131232708);
                ptzPanel.setVisibility(View.GONE);
            }
        }

        // Syncs the volume bar with the real music volume, which hardware keys may have changed.
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private void showController(boolean isShow) {
        LogHelper.info("itl-t", "showController " + isShow);
        if (isShow) {
            if (playController.getVisibility() != View.VISIBLE)
                playController.setVisibility(View.VISIBLE);
        } else {
            playController.setVisibility(View.GONE);
        }
    }

    private void enterPortrait() {
        // Reverse of enterLandscape: rootView goes back to controlRow at index 3, the slot
        // initReplayViews gave it, and the portrait bars return.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        stopTalkIfActive();
        updateTalkIcons();

        isFullScreen = false;
        fullscreenFrame.removeView(rootView);
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            if (parent.equals(controlRow))
                controlRow.removeView(rootView);
        }
        controlRow.addView(rootView, 3);
        rootView.setBackgroundColor(getResources().getColor(2131100929));

        enterFullScreen();
        playController.setVisibility(View.GONE);
        playTopBar.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        controlLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        if (checkFlagByte(CameraManager.getInstance().getDevice(deviceUuid)))
            refreshResolution(deviceUuid, resolutionTextPortrait);
        if (controlRowInner.getVisibility() == View.GONE) {
            controlRowInner.setVisibility(View.VISIBLE);
        }

        updateSpeakerIcons();
        fullscreenToggle.setImageResource(2131232717);

        // The portrait panel follows flipPanelShown, so a panel opened in landscape stays open
        // here.
        if (ptzGroupPortrait.getVisibility() == View.VISIBLE) {
            if (flipPanelShown) {
                ptzPanelIcon.setBackgroundResource(2131232711);
                ptzPanelLayout.setVisibility(View.VISIBLE);
            } else {
                ptzPanelIcon.setBackgroundResource(2131232709);
                ptzPanelLayout.setVisibility(View.GONE);
            }
        }
    }

    public void showRecordListDialog() {
        // Builds the dialog on first use and only shows it again later. Its width is 80% of the
        // screen, e.g. 1080 px gives 864.
        Dialog dialog = listDialog;
        if (dialog == null) {
            listDialog = new AlertDialog.Builder(this).create();
            listDialog.setCancelable(true);
            listDialog.setCanceledOnTouchOutside(false);
            listDialog.show();
            LogHelper.info("itl-u", "弹框.show()");
            Window window = listDialog.getWindow();
            if (window != null) {
                int width = displayMetrics.widthPixels;
                window.setLayout((int) (width * 0.8f), WindowManager.LayoutParams.WRAP_CONTENT);
                //隐形边缘
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setBackgroundDrawableResource(com.prinero.auvilink.mirelia.R.color.transparent);
                window.setContentView(2131558875);
                window.setGravity(Gravity.CENTER);
                dayRecordListView = (ListView) window.findViewById(2131363526);
                dayRecordListView.setAdapter(listAdapter);
                dayRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                        // dayRecordList and listAdapter hold the same records, so the tapped
                        // position picks the right record, whose start time goes through
                        // scrollToPlayPosition.
                        ReplaySearchManager.RecordItem item = (ReplaySearchManager.RecordItem) dayRecordList.get(position);
                        Calendar calendar = Calendar.getInstance();
                        scrollToPlayPosition("" + item.start.hour, "" + item.start.minute, "" + item.start.second, calendar);

                        listDialog.dismiss();
                    }
                });
                window.findViewById(2131363107).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                    }
                });
            }
            return;
        }
        dialog.show();
    }

    private void updateTalkIcons() {
        // Landscape uses liveToggleIcon, portrait both talk icons; a rotation does not refresh the
        // other set, so enterPortrait calls this after stopping talk.
        if (isLiveActive) {
            if (isFullScreen) {
                liveToggleIcon.setBackgroundResource(2131232720);
            } else {
                talkIconLeft.setBackgroundResource(2131232349);
                talkIconRight.setBackgroundResource(2131232349);
            }
        } else {
            if (isFullScreen) {
                liveToggleIcon.setBackgroundResource(2131232719);
            } else {
                talkIconLeft.setBackgroundResource(2131232348);
                talkIconRight.setBackgroundResource(2131232348);
            }
        }
    }

    private void showResolutionMenuLandscape() {
        // Measures both views unconstrained and shifts the popup by half the width difference to
        // centre it under the label, e.g. label 120 and menu 200 give -40.
        resolutionTextLandscape.measure(0, 0);
        int popupWidth = resolutionTextLandscape.getMeasuredWidth();
        actionMenu.getContentView().measure(0, 0);
        int menuWidth = actionMenu.getContentView().getMeasuredWidth();
        actionMenu.showAsDropDown(resolutionTextLandscape, (popupWidth - menuWidth) / 2, 0);
    }

    private void updateFlipIcon() {
        // With deviceFlags null the icon keeps its layout visibility.
        if (deviceFlags != null && deviceFlags[13] == 1) {
            flipIcon.setVisibility(View.VISIBLE);
        } else {
            if (deviceFlags != null && deviceFlags[13] == 0) {
                flipIcon.setVisibility(View.GONE);
            }
        }
    }

    private void showResolutionMenuPortrait() {
        resolutionTextPortrait.measure(0, 0);
        int popupWidth = resolutionTextPortrait.getMeasuredWidth();
        actionMenu.getContentView().measure(0, 0);
        int menuWidth = actionMenu.getContentView().getMeasuredWidth();
        actionMenu.showAsDropDown(resolutionTextPortrait, (popupWidth - menuWidth) / 2, 0);
    }

    private void updateSettingIcon() {
        // Shown to a logged-in user only for a device that is not shared.
        if (prefHelper.isLoggedIn()) {
            if (deviceInfo != null && !deviceInfo.isShare)
                snapshotIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showNetworkDialog() {
        // Cancel finishes the activity; confirm clears networkUsable and starts live play unless
        // opening into replay; the check box stores the do-not-remind choice setupPlayer reads.
        View view = LayoutInflater.from(this).inflate(2131558893, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(VideoPlayActivity.this,
                2132017969));
        controlDialog = builder.create();
        //去除白边操作！！
        controlDialog.setView(view, 0, 0, 0, 0);

        controlDialog.setCanceledOnTouchOutside(false);
        TextView cancelTextView = (TextView) view.findViewById(2131364610);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.this.finish();
            }
        });

        TextView confirmTextView = (TextView) view.findViewById(2131364628);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkUsable = false;
                if (historyAction == 0) {
                    startPlay();
                }
                if (controlDialog != null) {
                    controlDialog.dismiss();
                }
            }
        });
        LinearLayout subLayout = (LinearLayout) view.findViewById(2131363473);
        subLayout.setVisibility(View.VISIBLE);
        CheckBox subCheckBox = (CheckBox) view.findViewById(2131362415);
        subCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefHelper.setNoNetworkRemind(isChecked);
            }
        });
        // Skips show while finishing, since a dialog cannot be shown for a window that is going
        // away.
        if (!isFinishing()) {
            controlDialog.show();
        }
    }

    private void updateSpeakerIcons() {
        if (speakerOn) {
            speakerIcon.setBackgroundResource(2131232732);
            speakerIconLandscape.setBackgroundResource(2131232731);
        } else {
            speakerIcon.setBackgroundResource(2131232728);
            speakerIconLandscape.setBackgroundResource(2131232727);
        }
    }

    private void startTalk() {
        // With packetEnabled, local audio stops for the talk and stopTalk later posts message 17
        // to restart it. The listener is a WeakCallback so the talk session holds no strong
        // reference to the activity.
        if (deviceUuid != null) {
            isLiveActive = true;
            if (packetEnabled) {
                audioPlayer.stop();
            }
            CameraManager.getInstance().startTalk(deviceUuid, channelIndex, 0, 0);
            SpeakSession.SendListener listener = new WeakCallback(this);
            CameraManager.getInstance().setTalkListener(deviceUuid, listener);
        }
    }

    public void resetPtzPrefs() {
        // Clears the saved drag offsets in the PTZ_P preferences file at start.
        SharedPreferences sharedPreferences = getSharedPreferences("PTZ_P", MODE_PRIVATE);
        sharedPreferences.edit().putInt("draggedLeft", 0).apply();
        sharedPreferences.edit().putInt("draggedRight", 0).apply();
        sharedPreferences.edit().putInt("draggedTop", 0).apply();
        sharedPreferences.edit().putInt("draggedBottom", 0).apply();
    }

    private void stopTalk() {
        // Posts message 17 only when startTalk stopped the audio and the speaker is still on.
        if (deviceUuid != null && isLiveActive) {
            if (packetEnabled && speakerOn)
                uiHandler.sendEmptyMessageDelayed(17, 2000L);
            isLiveActive = false;
            CameraManager.getInstance().stopTalk(deviceUuid);
        }
    }

    private void onUnlockClick() {
        showUnlockDialog();
    }

    private void releaseOthers() {

    }

    private void toggleTalk() {
        // Unlike the hold-to-talk buttons, this landscape toggle does not request the microphone
        // permission; it only shows a tip when it is missing.
        if (playMode == 1) {
            ToastUtil.showTip(getApplication(), getString(2131954294));
            return;
        }
        if (isLiveActive) {
            stopTalk();
            ToastUtil.showTip(getApplicationContext(), getResources().getString(2131952290));
        } else {
            if (!MicrophoneChecker.hasPermission(this)) {
                ToastUtil.showTip(getApplicationContext(), getResources().getString(2131953284));
                return;
            }
            startTalk();
            ToastUtil.showTip(getApplicationContext(), getResources().getString(2131953283));
        }
        updateTalkIcons();
    }

    private void startRulerRefresh() {
        dispose(refreshDisposable);
        // Every 60 s while live, moves the ruler to now and requests today's records again so new
        // recordings appear; ticks during replay do nothing.
        refreshDisposable = Observable.interval(60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        if (playMode == 0) {
                            Calendar calendar = Calendar.getInstance();
                            int minute = calendar.get(Calendar.MINUTE);
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            int second = calendar.get(Calendar.SECOND);
                            rulerView.setTime(hour, minute, second);
                            searchReplayDay(deviceUuid, calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                        }
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

    private void toggleSpeaker() {
        // The audio is switched first and speakerOn flipped after, so the branch reads the state
        // before the click.
        if (speakerOn) {
            LogHelper.info("itl-音", "setSpeakerphoneOn(false) 3");
            setAudioPlaying(false);
            ToastUtil.showTip(getApplicationContext(), this.getResources().getString(2131952294));
        } else {
            LogHelper.info("itl-音", "setSpeakerphoneOn(true) 4");
            setAudioPlaying(true);
            ToastUtil.showTip(getApplicationContext(), this.getResources().getString(2131953285));
        }

        speakerOn ^= true;
        updateSpeakerIcons();
    }

    // Levels come from the talk session through WeakCallback; posting them as message 15 moves the
    // icon change onto the main thread, with level - 1 as the deviceIcons index, so level 1 shows
    // the first drawable.
    private void postTalkLevel(int level) {
        Message message = new Message();
        message.what = 15;
        message.obj = level - 1;
        uiHandler.sendMessageDelayed(message, 100);
    }

    private void showUnlockDialog() {
        new DialogBuilder.AlertDialogBuilder(this)
                .setMessage(2131954224)
                .setPositive(2131952359, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDoorLock();
                        dialog.dismiss();
                    }
                })
                .setNegative(2131952254, null)
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the dialog restores full screen.
                        VideoPlayActivity.this.enterFullScreen();
                    }
                })
                .build()
                .show();
    }

    // Stores a recording path as the thumbnail source under this device's id (device-channel for
    // type 4), file type 0. An existing row with that id is deleted first, so one row per id
    // remains. Database errors are only printed.
    private void saveCaptureInfo(String imgPath) {
        try {
            ScreenCaptureBean cameraCaptureBean = new ScreenCaptureBean();
            cameraCaptureBean.setFileType(0);
            if (deviceInfo.getDeviceType().equals("4")) {
                cameraCaptureBean.setDeviceId(deviceUuid + "-" + channelIndex);
            } else {
                cameraCaptureBean.setDeviceId(deviceUuid);
            }
            cameraCaptureBean.setImgPath(imgPath);
            LocalDatabase imageload = LocalDatabase.open(VideoPlayActivity.this, "captureimginfo");
            imageload.setTransactional(true);
            imageload.setDebug(false);
            ScreenCaptureBean captureBean = (ScreenCaptureBean) imageload.findFirst(QueryBuilder.from(ScreenCaptureBean.class)
                    .where("deviceId", "=", cameraCaptureBean.getDeviceId()));
            if (captureBean != null) {
                imageload.delete(ScreenCaptureBean.class, Condition.of("deviceId", "==", cameraCaptureBean.getDeviceId()));
            }
            imageload.save(cameraCaptureBean);
        } catch (DatabaseError db) {
            db.printStackTrace();
        }
    }

    private void initPlayer() {
        updateFlipIcon();
        setupPlayer();
    }

    private void setVolume(int progress) {
        // Clamps to 0..maxVolume, e.g. max 15 and progress 20 set 15.
        currentVolume = progress;
        if (progress > maxVolume) {
            currentVolume = maxVolume;
        } else if (progress < 0) {
            currentVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    // Binds slot 0 of ImageDrawerManager to this device and takes that slot's audio player and
    // drawer. The drawer view replaces whatever playerContainer held, so the call from each
    // onResume does not stack views.
    public void setupPlayer() {
        ImageDrawerManager.getInstance().bindDevice(0, deviceUuid);
        ImageDrawerManager.getInstance().createViews(getApplicationContext(), 0);
        audioPlayer = ImageDrawerManager.getInstance().audioPlayers[0];
        videoView = ImageDrawerManager.getInstance().drawers[0];
        videoView.setUuid(deviceUuid);
        // With flag byte 12 set to 1 the drawer gets gesture PTZ: scroll commands 3 and 4 pan, 1
        // and 2 tilt, and a single tap toggles playController in full screen.
        if (deviceFlags != null && deviceFlags[12] == 1) {
            videoView.initDrawer(false, deviceType, true);
            isPlaybackMode = true;
            ptzGroupPortrait.setVisibility(View.GONE);
            mirrorIcon.setVisibility(View.GONE);
            ptzPanelLayout.setVisibility(View.VISIBLE);
            ptzGroupLandscapeA.setVisibility(View.GONE);
            ptzGroupLandscapeB.setVisibility(View.VISIBLE);
            directionControl.setCanTouchMove(true);
            videoView.setIGestureInterface(new GestureCallback() {
                @Override
                public void onScroll(int command) {
                    LogHelper.info("itl-t", "云台滚动 方向:" + command);
                    switch (command) {
                        case 3:
                        case 4:
                            DeviceCommands.panCamera(deviceUuid, command);
                            break;
                        case 1:
                        case 2:
                            DeviceCommands.tiltCamera(deviceUuid, command);
                            break;
                    }
                }

                @Override
                public void onSingleDown() {
                    LogHelper.info("itl-t", "PTZ onSingleDown");
                    if (isFullScreen) {
                        if (playController.getVisibility() == View.VISIBLE) {
                            sendControllerMessage(2);
                        } else {
                            sendControllerMessage(1);
                        }
                    }
                }
            });
        } else {
            isPlaybackMode = false;
            videoView.initDrawer(false, deviceType, false);
            ptzGroupPortrait.setVisibility(View.GONE);
            mirrorIcon.setVisibility(View.GONE);
            videoView.setOnSingleTouchListener(frameCallback);
        }
        playerContainer.setVisibility(View.VISIBLE);
        playerContainer.removeAllViews();
        liveView = videoView.getDrawView();
        playerContainer.addView(liveView);

        // Live play waits for the network dialog's confirm when shown; otherwise it starts now
        // unless opening into replay, where message 19 starts play once the day search succeeds.
        if (networkUsable && !prefHelper.isNoNetworkRemind())
            showNetworkDialog();
        else {
            if (historyAction == 0) {
                startPlay();
            }
        }

        keepScreenOn();
        // 默认静音
        if (!speakerOn) {
            LogHelper.info("itl-音", "setSpeakerphoneOn(false) 1");
            setAudioPlaying(false);
        }
    }

    public void startPlay() {
        // In replay it requests play again at the ruler position; in live, type 4 uses
        // startRelayLive with channelIndex and other types startLive, both feeding
        // ImageDrawerManager.
        if (playMode == 1) {
            LogHelper.info("itl-play-status", "是回放");
            int[] currTimes = rulerView.getCurrTimes();
            dispose(playDisposable);
            playDisposable = ReplayCommands.playReplay(
                    deviceUuid,
                    year,
                    month,
                    day,
                    currTimes[0],
                    currTimes[1],
                    currTimes[2]
            );
        } else {
            if (deviceType.equals("4")) {
                LogHelper.info("itl-play-status", "是中继器");
                ReplayCommands.startRelayLive(deviceUuid, channelIndex, ImageDrawerManager.getInstance());
            } else {
                LogHelper.info("itl-play-status", "是摄像头");
                lastPlayStatusTime = System.currentTimeMillis();
                ReplayCommands.startLive(deviceUuid, ImageDrawerManager.getInstance());
            }
        }
    }

    // Called when opening into replay finds no card or no data: starts play, restores the
    // head-shake model for gesture PTZ, and resets the date, mode and history flag to live.
    private void resumeLive() {
        startPlay();

        if (isPlaybackMode) {
            OpenGLDrawer openGLDrawer = (OpenGLDrawer) videoView;
            openGLDrawer.setShookHeadModel(true);
            videoView.setOnSingleTouchListener(null);
        }

        Calendar cal = Calendar.getInstance();
        resetToDate(cal);
        playMode = 0;
        isPlaybackStarted = false;
        historyAction = 0;
    }

    public void stopPlay() {
        if (deviceType.equals("4")) {
            ReplayCommands.stopRelayLive(deviceUuid, channelIndex);
        } else {
            ReplayCommands.stopLive(deviceUuid);
        }
    }

    private String formatDate(int year, int month, int day) {
        // Builds a Date from a "y/m/d" string through the Date(String) parser, which reads it as
        // local midnight, then formats it with the device's long date format.
        java.text.DateFormat format = DateFormat.getLongDateFormat(this);
        return format.format(new Date(year + "/" + month + "/" + day));
    }

    public void restoreDisplayMode() {
        modeState = prefHelper.getDisplayMode();
        switchDisplayMode();
    }

    private void enterReplayMode() {
        // Only for gesture PTZ: turns off head-shake, sends taps to frameCallback, hides the PTZ
        // controls and closes an open panel so flipPanelShown and both icons read closed.
        if (isPlaybackMode) {
            OpenGLDrawer openGLDrawer = (OpenGLDrawer) videoView;
            openGLDrawer.setShookHeadModel(false);
            videoView.setOnSingleTouchListener(frameCallback);
            mirrorIcon.setVisibility(View.GONE);
            ptzGroupPortrait.setVisibility(View.GONE);
            if (flipPanelShown) {
                ptzPanel.setVisibility(View.GONE);
                ptzPanelLayout.setVisibility(View.GONE);
                mirrorIcon.setBackgroundResource(2131232708);
                ptzPanelIcon.setBackgroundResource(2131232709);
                flipPanelShown = false;
            }
        }
    }

    // Looks up the landscape controls and routes their clicks to onClickEvent through the activity
    // listener. It hands ptzListener to the landscape pad, so initPortraitViews, which creates it,
    // must run first.
    private void initLandscapeViews() {
        // 控制条
        playController = (RelativeLayout) findViewById(2131363971);

        onlineCountTextLandscape = (TextView) findViewById(2131364894);
        flowRateTextLandscape = (TextView) findViewById(2131364686);
        titleText = (TextView) findViewById(2131364650);
        titleText.setText(cameraName);
        resolutionTextLandscape = (TextView) findViewById(2131364824);
        resolutionTextLandscape.setVisibility(View.VISIBLE);
        resolutionTextLandscape.setOnClickListener(this);
        modeTextLandscape = (TextView) findViewById(2131364794);
        modeTextLandscape.setVisibility(View.VISIBLE);
        modeTextLandscape.setOnClickListener(this);
        // 音量调节
        initSeekBars();
        ImageView exitFullscreenIcon = (ImageView) findViewById(2131363081);
        ImageView captureIconLandscape = (ImageView) findViewById(2131363089);
        mirrorIcon = (ImageView) findViewById(2131363168);
        flipIcon = (ImageView) findViewById(2131363118);
        unlockIconLandscape = (ImageView) findViewById(2131363147);
        speakerIconLandscape = (ImageView) findViewById(2131363209);
        liveToggleIcon = (ImageView) findViewById(2131363197);
        recordButtonLandscape = (ImageView) findViewById(2131363179);
        mirrorIcon.setOnClickListener(this);
        exitFullscreenIcon.setOnClickListener(this);
        flipIcon.setOnClickListener(this);
        unlockIconLandscape.setOnClickListener(this);
        liveToggleIcon.setOnClickListener(this);
        speakerIconLandscape.setOnClickListener(this);
        recordButtonLandscape.setOnClickListener(this);
        captureIconLandscape.setOnClickListener(this);

        fullscreenFrame = (FrameLayout) findViewById(2131362807);  //全屏界面

        ptzPanel = (FrameLayout) findViewById(2131362814);
        directionControl = (DirectionControlView) findViewById(2131362647);
        directionControl.setOnDirectionChangeListener(ptzListener);
        directionControl.setSharedFileName("PTZ_L");
    }

    // Looks up the portrait bars and wires their clicks; snapshotIcon here opens settings (see
    // onClickEvent). deviceInfo must already be set by initParams.
    private void initPortraitViews() {
        //返回按钮
        findViewById(2131363126).setOnClickListener(this);
        snapshotIcon = (ImageView) findViewById(2131363127);
        snapshotIcon.setOnClickListener(this);
        snapshotIcon.setImageResource(2131232617);
        updateSettingIcon();
        deviceNameText = (TextView) findViewById(2131364708);
        if (deviceInfo.getDeviceType().equals("4"))
            deviceNameText.setText(channelRealName);
        else
            deviceNameText.setText(cameraName);
        //顶部工具栏
        playTopBar = findViewById(2131364950);
        titleBar = (RelativeLayout) findViewById(2131363976);
        onlineCountText = (TextView) findViewById(2131364895);
        flowRateText = (TextView) findViewById(2131364687);
        resolutionTextPortrait = (TextView) findViewById(2131364825);
        resolutionTextPortrait.setVisibility(View.VISIBLE);
        resolutionTextPortrait.setOnClickListener(this);
        modeTextPortrait = (TextView) findViewById(2131364793);
        modeTextPortrait.setVisibility(View.VISIBLE);
        modeTextPortrait.setOnClickListener(this);
        //底部控制栏
        controlLayout = (ConstraintLayout) findViewById(2131362544);
        talkIconLeft = (ImageView) findViewById(2131363196);
        statusText = (TextView) findViewById(2131364853);
        // Both talk icons use hold-to-talk rather than clicks.
        talkIconLeft.setOnTouchListener(new PlaybackTouchListener());
        talkIconRight = (ImageView) findViewById(2131363198);
        talkIconRight.setOnTouchListener(new PlaybackTouchListener());
        ImageView captureIconPortrait = (ImageView) findViewById(2131363090);
        unlockIconPortrait = (ImageView) findViewById(2131363148);
        speakerIcon = (ImageView) findViewById(2131363211);
        thumbnail = (CircleImageView) findViewById(2131362452);
        recordButtonPortrait = (ImageView) findViewById(2131363180);
        videoBadge = (ImageView) findViewById(2131363164);
        ptzPanelIcon = (ImageView) findViewById(2131363169);
        captureIconPortrait.setOnClickListener(this);
        recordButtonPortrait.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);
        unlockIconPortrait.setOnClickListener(this);
        thumbnail.setOnClickListener(this);
        ptzPanelIcon.setOnClickListener(this);
        ptzGroupPortrait = (Group) findViewById(2131362874);
        ptzGroupLandscapeA = (Group) findViewById(2131362878);

        ptzListener = new PtzDirectionListener(deviceUuid);
        ptzPanelLayout = (FrameLayout) findViewById(2131362815);

        // Each pad keeps its own saved state: the portrait one under PTZ_P, the landscape one
        // under PTZ_L.
        DirectionControlView temp = (DirectionControlView) findViewById(2131362648);
        temp.setOnDirectionChangeListener(ptzListener);
        temp.setSharedFileName("PTZ_P");

        ptzGroupLandscapeB = (Group) findViewById(2131362879);
        ptzModeIcon = (ImageView) findViewById(2131363120);
        groupAlt = (Group) findViewById(2131362872);
        ptzModeIcon.setOnClickListener(this);
    }

    private void initTalkIndicator() {
        recordIcon = (ImageView) findViewById(2131363178);
        // The drawables are indexed by talk level in message 15.
        deviceIcons = IndicatorDrawables.load(this);
    }

    private void initReplayViews() {
        // Inflates the replay bar and puts it at index 3 of controlRow; enterPortrait uses the
        // same index when moving it back.
        rootView = LayoutInflater.from(this).inflate(2131558845, null);
        controlRow = (LinearLayout) findViewById(2131363366);
        controlRow.addView(rootView, 3);
        controlRowInner = (LinearLayout) rootView.findViewById(2131363969);

        playPauseIcon = (ImageView) rootView.findViewById(2131363187);
        playPauseIcon.setOnClickListener(this);
        replayHintText = (TextView) rootView.findViewById(2131364597);
        replayHintText.setOnClickListener(this);
        fullscreenToggle = (ImageView) findViewById(2131363091);
        fullscreenToggle.setOnClickListener(this);

        dateText = (TextView) rootView.findViewById(2131364844);
        dateText.setOnClickListener(this);
        timeText = (TextView) rootView.findViewById(2131364846);
        timeText.setOnClickListener(this);
        timeTextInner = (TextView) rootView.findViewById(2131364845);

        Calendar cal = Calendar.getInstance();

        // A history open starts on the day from playbackTimeString fields 0 to 2; otherwise today.
        if (historyAction == 1 && playbackTimeString != null) {
            year = DateParser.getField(playbackTimeString, 0);
            month = DateParser.getField(playbackTimeString, 1);
            day = DateParser.getField(playbackTimeString, 2);
            LogHelper.info("itl-ipc", "初始化回放控件: " + year + "-" + month + "-" + day);
        } else {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
            day = cal.get(Calendar.DAY_OF_MONTH);
            LogHelper.info("itl-ipc", "初始化回放控件2: " + year + "-" + month + "-" + day);
        }

        dateText.setText(formatDate(year, month, day));

        rulerView = (TimeRulerView) rootView.findViewById(2131364274);
        initRulerListener();
        calendarPopup = new CalendarPopupWindow(this);
        calendarPopup.setOnDateSelectListener(new CalendarPopupWindow.DateSelectionListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                datePickerActive = true;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                isPlaybackStarted = false;
                searchReplayDay(deviceUuid, selectedYear, selectedMonth, selectedDay);
                moveSkipCount = 6;
            }

            @Override
            public void onDismissed() {
                enterFullScreen();
            }
        });
        calendarPopup.setOnCalenderScrollListener(new CalendarPopupWindow.ScrollListener() {
            @Override
            public void onScrolled(int year, int month, int day) {
                searchReplayMonth(year, month, day);
            }
        });
    }

    private void initResolutionMenu() {
        // High quality sends resolution 0 and standard 1; the other two entries do nothing.
        actionMenu = new ActionMenuPopupWindow(this, AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        actionMenu.setOnItemClickListener(new ActionMenuPopupWindow.ActionListener() {
            @Override
            public void onHighQualityClick() {
                switchResolution((short) 0, deviceUuid);
            }

            @Override
            public void onStandardQualityClick() {
                switchResolution((short) 1, deviceUuid);
            }

            @Override
            public void onFluentClick() {
            }

            @Override
            public void onAutoClick() {
            }
        });
        actionMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                enterFullScreen();
            }
        });
    }

    // Day and month searches, the 60 s ruler refresh and the network check run only for logged-in
    // users; otherwise searchStatus stays -2, which blocks ruler seeks and the record list.
    @Override
    public void initData() {
        super.initData();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initVolume();
        if (prefHelper.isLoggedIn()) {
            // 重新获取各天的录像记录
            searchReplayDay(deviceUuid, year, month, day);
            searchReplayMonth(year, month, 1);
            startRulerRefresh();
            networkUsable = isMobileNetwork(connectivityManager);
        }
        orientationListener.enable();
        listAdapter = new FileListAdapter(this, dayRecordList);
        initSeekBarProgress();
    }

    @Override
    public void initParams() {
        super.initParams();
        resetPtzPrefs();
        keepScreenOn();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        EventBus.getDefault().register(this);
        displayMetrics = getResources().getDisplayMetrics(); //获取屏幕的长宽等参数
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        channelIndex = getIntent().getIntExtra("channelName", 0); //获取通道号
        channelRealName = getIntent().getStringExtra("channelNameReal");
        LogHelper.info("itl-n", "进入播放页，获取的通道数为：" + channelIndex);
        deviceUuid = deviceInfo.getStrUUID();
        deviceType = deviceInfo.getDeviceType();
        cameraName = deviceInfo.getStrCameraName();

        CameraDevice device = CameraManager.getInstance().getDevice(deviceUuid);
        if (device != null) {
            // Without a registered device, deviceFlags stays null and packetEnabled and
            // packetValue keep their defaults.
            deviceFlags = CodecUtil.toFlags(device.getAbility());
            packetEnabled = isPacketEnabled(device);
            packetValue = getPacketValue(device);
        }

        playbackTimeString = getIntent().getStringExtra("strTime");
        historyAction = getIntent().getIntExtra("history_action", 0);

        if (deviceType.equals("1")) {
            CameraManager.getInstance().setAudioType(deviceUuid, "1");
            BackgroundExecutor.getInstance().execute(deviceUuid);
        }

        if (deviceType.equals("2")) {
            CameraManager.getInstance().setAudioType(deviceUuid, "2");
            BackgroundExecutor.getInstance().execute(deviceUuid);
        }

        if (deviceType.equals("5")) {
            CameraManager.getInstance().setAudioType(deviceUuid, "5");
            BackgroundExecutor.getInstance().execute(deviceUuid);
        }
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        LogHelper.info("devtag-screen", "屏幕宽为：" + screenWidth + "屏幕高为：" + screenHeight);

        // Looks up the system navigation bar height by resource name in the android package.
        navigationBarHeight = this.getResources().getDimensionPixelSize(
                this.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        LogHelper.info("devtag-screen", "虚拟键高为：" + navigationBarHeight);
    }

    @Override
    public void initViews() {
        topLayout = (LinearLayout) findViewById(2131363375);
        if (!CodecSupport.INSTANCE.isSupported()) {
            topLayout.setVisibility(View.VISIBLE);
        }
        initTalkIndicator();
        playerContainer = (LinearLayout) findViewById(2131363505);
        playerFrame = (FrameLayout) findViewById(2131362802);
        recordLayout = (LinearLayout) findViewById(2131363480);
        controlLayoutParams = (FrameLayout.LayoutParams) recordLayout.getLayoutParams();
        recordChronometer = (Chronometer) findViewById(2131362448);
        recordChronometer.setOnChronometerTickListener(this);
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        // GMT+0 makes an elapsed duration format as a clock time from 00:00:00.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        recordStartTime = System.currentTimeMillis();
        initPortraitViews();
        initLandscapeViews();
        initReplayViews();
        initResolutionMenu();
    }

    public void initSeekBarProgress() {
        // Fixed start positions; when a position changes, seekBarListener applies it, setting
        // brightness 124 and music volume 8 clamped to maxVolume.
        brightnessSeekBar.setProgress(124);
        volumeSeekBar.setProgress(8);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            switch (requestCode) {
                case 0:
                    builder.setRationale((String) this.getText(2131953769));
                    break;
                case 1:
                    builder.setRationale((String) this.getText(2131953768));
                    break;
                case 2:
                    builder.setRationale((String) this.getText(2131953767));
                    break;
                case 3:
                    builder.setRationale((String) this.getText(2131953473));
                    break;
                default:
                    break;
            }
            builder.setNegativeButton((String) this.getText(2131952212)).build().show();
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(2131558506);
        LogHelper.info("devtag.example-replay", "在直播Act中");
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Opening the gallery is refused while recording; isPlaybackStarted is cleared so the
            // playing event after returning runs its start work.
            case 2131362452: //进入图库
                if (isRecording) {
                    ToastUtil.showText(getApplicationContext(), getString(2131954306));
                    return;
                }
                isPlaybackStarted = false;
                startActivity(new Intent(this, PhotoAndCloudActivity.class));
                return;
            // Sends the opposite of flipState and keeps it in pendingFlip; flipState changes only
            // when the set result reports 0. A flipState other than 0 or 1 sends nothing.
            case 2131362930:
            case 2131363118:
                if (flipState == 1) {
                    setPictureFlip((byte) 0, (byte) 0);
                    pendingFlip = 0;
                    return;
                }
                if (flipState == 0) {
                    setPictureFlip((byte) 1, (byte) 1);
                    pendingFlip = 1;
                }
                break;
            case 2131363081:
                // enterPortrait requests portrait, which triggers onConfigurationChanged; the flag
                // makes that call skip work already done here.
                ignoreConfigChange = true;
                resetOrientationListener(orientationListener);
                enterPortrait();
                return;
            case 2131363089:
            case 2131363090:
                takeSnapshot();
                return;
            case 2131363091:
                ignoreConfigChange = true;
                if (isFullScreen) {
                    enterPortrait();
                } else {
                    enterLandscape();
                }
                resetOrientationListener(orientationListener);
                return;
            // Back button on the top bar: refused while recording; otherwise marks the exit so
            // onStop does not release twice.
            case 2131363126:
                if (isRecording) {
                    ToastUtil.showText(getApplicationContext(), getString(2131954305));
                    return;
                }
                isExiting = true;
                releasePlayer();
                finish();
                return;
            case 2131363127: // 跳转设置
                if (isRecording) {
                    ToastUtil.showText(getApplicationContext(), getString(2131954308));
                    return;
                }
                openDeviceSettings();
                return;
            case 2131363147:
            case 2131363148:
                onUnlockClick();
                return;
            case 2131363168:
                // Both panel buttons flip the shared flipPanelShown, so the two panels stay in
                // step across rotations.
                if (flipPanelShown) {
                    ptzPanel.setVisibility(View.GONE);
                    mirrorIcon.setBackgroundResource(2131232708);
                } else {
                    ptzPanel.setVisibility(View.VISIBLE);
                    mirrorIcon.setBackgroundResource(2131232710);
                }
                flipPanelShown = !flipPanelShown;
                return;
            case 2131363169:
                if (flipPanelShown) {
                    ptzPanelLayout.setVisibility(View.GONE);
                    ptzPanelIcon.setBackgroundResource(2131232709);
                } else {
                    ptzPanelLayout.setVisibility(View.VISIBLE);
                    ptzPanelIcon.setBackgroundResource(2131232711);
                }
                flipPanelShown = !flipPanelShown;
                return;
            case 2131363179:
            case 2131363180:
                toggleRecording();
                return;
            // backToLive leaves playMode at 0, so the togglePlayPause reached by falling through
            // does nothing; the net effect is the switch to live.
            case 2131364597: // 回到直播模式
                backToLive();
                // falls through to the play/pause toggle
            case 2131363187: // 播放/暂停模式
                togglePlayPause();
                return;
            case 2131363197:
                toggleTalk();
                return;
            case 2131363209: //控制音量
            case 2131363211:
                toggleSpeaker();
                return;
            // Display mode and resolution changes are refused while recording.
            case 2131364793:
            case 2131364794:
                if (isRecording) {
                    ToastUtil.showTip(getApplicationContext(), getString(2131954307));
                    return;
                }
                switchDisplayMode();
                return;
            case 2131364824:
                if (isRecording) {
                    ToastUtil.showTip(getApplicationContext(), getString(2131954307));
                    return;
                }
                showResolutionMenuLandscape();
                return;
            case 2131364825:
                if (isRecording) {
                    ToastUtil.showTip(getApplicationContext(), getString(2131954307));
                    return;
                }
                showResolutionMenuPortrait();
                return;
            // The date label opens the calendar for logged-in users when not recording.
            case 2131364844:
                if (!prefHelper.isLoggedIn()) {
                    ToastUtil.showText(getApplicationContext(), getString(2131954278));
                    return;
                }

                if (isRecording) {
                    ToastUtil.showText(getApplicationContext(), getString(2131954302));
                    return;
                }
                calendarPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
                return;
            // The time label opens the record list under the same gates as a ruler seek, and also
            // refuses while talk is active.
            case 2131364846:
                LogHelper.info("itl-d", "显示弹框");
                if (!prefHelper.isLoggedIn()) {
                    ToastUtil.showText(getApplicationContext(), getString(2131954278));
                    return;
                }

                if (isLiveActive) {
                    ToastUtil.showTip(getApplicationContext(), getResources().getString(2131952290));
                    return;
                }

                if (isRecording) {
                    ToastUtil.showText(getApplicationContext(), getString(2131954302));
                    return;
                }
                LogHelper.info("itl-d", "显示弹框");
                if (searchStatus == -2) {
                    ToastUtil.showText(getApplicationContext(), getString(2131953510));
                    return;
                }
                if (searchStatus == 0) {
                    ToastUtil.showText(getApplicationContext(), getString(2131953228));
                    return;
                }
                if (searchStatus == -1) {
                    ToastUtil.showText(getApplicationContext(), getString(2131953230));
                    return;
                }
                LogHelper.info("itl-d", "显示弹框");
                showRecordListDialog();
                return;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) { // 横竖屏切换
        super.onConfigurationChanged(config);
        if (ignoreConfigChange) {
            ignoreConfigChange = false;
            return;
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterLandscape();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            enterPortrait();
        }
        if (actionMenu.isShowing()) {
            actionMenu.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        LogHelper.info("itl-n", "VideoPlayActivity.onDestroy");
        // 移除所有的消息
        uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        //清除回放数据
        ReplaySearchManager.getInstance().reset("", (short) 0, (short) 0, null);

        dispose(playDisposable);
        if (playMode == 1) {
            ReplayCommands.stopReplay(deviceUuid);
            ReplayCommands.closeReplay(deviceUuid);
        }

        super.onDestroy();

        // Tells the device list to refresh after the name changed or the device was unshared.
        if (needRefresh) {
            EventBus.getDefault().post(new TestEvent("com.auvilink.action.event.refresh.dev.list"));
        }

        if (controlDialog != null && controlDialog.isShowing()) {
            controlDialog.dismiss();
        }

        orientationListener.disable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.get_string().equals("com.auvilink.replay.seek")) {
            Bundle bundle = event.get_bundle();
            Message message = uiHandler.obtainMessage();
            message.obj = bundle;
            message.what = 18;
            uiHandler.sendMessage(message);
        }

        if (event.event.equals("com.auvilink.add.finish")) {
            finish();
        }

        if (event.get_string().equals("com.auvilink.flow.rate")) {
            Bundle bundle = event.get_bundle();
            Message message = new Message();
            message.obj = bundle;
            message.what = 9;
            uiHandler.sendMessage(message);
        }

        // Runs once per start: it queries the online count, hides topLayout with message 10, marks
        // play as started and uploads the time zone.
        if (event.get_string().equals("com.auvilink.playing")
                && !isPlaybackStarted
        ) {
            LogHelper.info("itl-sp", "获取到设备开始直播的事件 ACTION_PLAYING");
            ReplayCommands.queryOnlineNums(deviceUuid);
            uiHandler.sendEmptyMessage(10);
            isPlaybackStarted = true;
            uploadTimeZone();
        }

        if (event.get_string().equals("com.auvilink.short.success")) {
            Bundle bundle = event.get_bundle();
            Bitmap bitmap = (Bitmap) bundle.getParcelable("photo_bitmap");
            Message message = uiHandler.obtainMessage(11, bitmap);
            uiHandler.sendMessage(message);
        }

        if (event.get_string().equals("com.auvilink.recording.success")) {
            Bundle bundle = event.get_bundle();
            String mp4Path = bundle.getString("recording_mp4_path");
            // With legacy storage the mp4 path is shown and saved now; with scoped storage
            // RecordingMover moves it first and the move-success event shows and saves the content
            // Uri.
            if (MediaStoreHelper.isLegacyStorage()) {
                LogHelper.info("itl-mp4", "要获取缩略图的视频路径为：" + mp4Path);
                videoBadge.setVisibility(View.VISIBLE);
                ImageLoader.loadVideoFrame(mp4Path, thumbnail);
                saveCaptureInfo(mp4Path);
            } else {
                LogHelper.info("itl-mp4", "分区存储 还要转移操作");
                RecordingMover.getInstance().move(mp4Path);
            }
        }

        if (event.get_string().equals("com.auvilink.recording.move.success")) {
            Bundle bundle = event.get_bundle();
            String videoUri = bundle.getString("VIDEO_URI");
            LogHelper.info("itl-mp4", "要获取缩略图的视频Uri为：" + videoUri);
            videoBadge.setVisibility(View.VISIBLE);
            ImageLoader.loadVideoUri(Uri.parse(videoUri), thumbnail);
            saveCaptureInfo(videoUri);
        }

        if (event.get_string().equals("com.auvilink.online.nums")) {
            Bundle bundle = event.get_bundle();
            Message message = uiHandler.obtainMessage(12, bundle);
            uiHandler.sendMessage(message);
        }

        if (event.get_string().equals("com.auvilink.play.unshare")
                || event.get_string().equals("com.auvilink.play.addyourdevice")) {
            if (event.get_string().equals("com.auvilink.play.unshare")) {
                ToastUtil.showText(getApplication(), getString(2131952262));
            }
            if (event.get_string().equals("com.auvilink.play.addyourdevice")) {
                ToastUtil.showText(getApplication(), getString(2131954222));
            }
            Bundle bundle = event.get_bundle();
            Message message = new Message();
            message.what = 13;
            message.obj = bundle;
            uiHandler.sendMessage(message);
            needRefresh = true;
        }

        if (event.get_string().equals("com.auvilink.picture.query.result")) {
            Bundle bundle = event.get_bundle();
            // Only the flip value is kept; the mirror value is read and dropped.
            bundle.getByte("mirror", (byte) 0);
            byte flip = bundle.getByte("flip", (byte) 0);
            flipState = flip;
        }

        if (event.get_string().equals("com.auvilink.picture.set.result")) {
            Bundle bundle = event.get_bundle();
            int mirrorResult = bundle.getInt("mirrorResult");
            // flipState takes the pending value only on success (0), so a failed set leaves the
            // button sending the same value next time.
            if (mirrorResult == 0) {
                flipState = pendingFlip;
                ToastUtil.showTip(getApplicationContext(), getString(2131953739));
            }
        }

        if (event.get_string().equals("com.auvilink.action.restore.stream.response")) {
            uiHandler.removeCallbacks(restoreStreamRunnable);
        }

        if (event.get_string().equals("com.auvilink.action.video.isplaying")) {
            LogHelper.info("itl-sp", "获取到设备开始直播的事件 ACTION_VIDEO_PLAYING");
            ReplayCommands.queryOnlineNums(deviceUuid);
            // For packetValue 1 the stream restore loop starts 2000 ms after play begins.
            if (packetValue == 1)
                uiHandler.postDelayed(restoreStreamRunnable, 2000L);
        }

        if (event.get_string().equals("com.auvilink.action.event.rx.traffic.slow")) {
            if (playMode == 0) {
                ToastUtil.showLong(getApplication(), getString(2131954003));
            }
        }

        if (event.get_string().equals("com.auvilink.action.event.device.is.online")) {
            String resultPath = event.get_bundle().getString("deviceId");
            if (resultPath == null || !resultPath.equals(deviceUuid)) {
                return;
            }
            if (packetValue == 1)
                uiHandler.postDelayed(restoreStreamRunnable, 2000L);
        }

        if (event.get_string().equals("com.auvilink.bell.wake.up")) {
            String bellNo = event.get_bundle().getString("deviceId");
            if (!deviceUuid.equals(bellNo)) {
                return;
            }
            // Reads packetEnabled again after the device wakes, then queries picture settings so
            // flipState is current.
            CameraDevice device = CameraManager.getInstance().getDevice(deviceUuid);
            if (device != null) {
                packetEnabled = isPacketEnabled(device);
            }
            queryPictureParams();
        }

        if (event.get_string().equals("com.auvilink.action.OPEN_DOOR_LOCK_RESP")) {
            int resp = event.get_bundle().getInt("resp", 0);
            if (resp == 0)
                ToastUtil.showText(getApplication(), getString(2131952814));
            else
                ToastUtil.showText(getApplication(), getString(2131953606));
        }

        if (event.get_string().equals("com.auvilink.none_sdcard")) {
            String resultPath = event.get_bundle().getString("deviceId");
            if (!deviceUuid.equals(resultPath)) {
                return;
            }
            // A missing card ends the search with status -1, and a history open falls back to
            // live.
            dispose(queryDisposable);
            searchStatus = -1;
            LogHelper.info("VKHistoryFile", "PlayActivity--> NONE_SD_CARD " + searchStatus);

            if (datePickerActive) {
                ToastUtil.showLong(getApplicationContext(), getString(2131953230));
            }

            if (historyAction == 1) {
                resumeLive();
                ToastUtil.showLong(getApplicationContext(), getString(2131953229));
            }
        }

        if (event.get_string().equals("com.auvilink.none_replay")) {
            String resultPath = event.get_bundle().getString("deviceId");
            if (!deviceUuid.equals(resultPath)) {
                return;
            }
            dispose(queryDisposable);
            LogHelper.info("VKHistoryFile", "PlayActivity--> NONE_REPLAY_DATA " + searchStatus);
            // With a date pick pending only the pick is cancelled and searchStatus stays as it
            // was; otherwise a history open falls back to live, else the status becomes 0.
            if (datePickerActive) {
                ToastUtil.showLong(getApplicationContext(), getString(2131953228));
                datePickerActive = false;
            } else {
                if (historyAction == 1) {
                    resumeLive();
                    ToastUtil.showLong(getApplicationContext(), getString(2131953226));
                } else {
                    searchStatus = 0;
                }
            }
        }

        if (event.get_string().equals("com.auvilink.getreplay.success")) {
            if (!event.strArg.equals(deviceUuid)) {
                return;
            }
            dispose(queryDisposable);
            searchStatus = 1;
            // Success fills the ruler, the record list and the adapter from the filtered records,
            // then updateRecordRange takes the last one.
            ReplaySearchManager.SearchResult result = ReplaySearchManager.getInstance().getResult();
            // 选择日期之后滚动条才会自动滚动
            if (datePickerActive) {
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                LogHelper.info("itl-ipc", "获取到回放数据: " + year + "-" + month + "-" + day);
            }
            List list = result.records;
            List list2 = filterRecords(list);
            LogHelper.info("devtag.example-ipc", "回放数据长度为" + list2.size() + "条");
            rulerView.setRecords(list2);
            dayRecordList.clear();
            dayRecordList.addAll(list2);
            listAdapter.setItems(list2);
            updateRecordRange();

            if (datePickerActive) {
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                LogHelper.info("itl-ipc", "获取到回放数据2: " + year + "-" + month + "-" + day);
                dateText.setText(formatDate(year, month, day));
                uiHandler.removeMessages(19);
                String[] times = new String[3];
                // A pending date pick plays from one second after the first record starts, capped
                // at 86399, e.g. 08:30:00 gives 30601, sent as 8, 30, 1.
                ReplaySearchManager.RecordItem item = (ReplaySearchManager.RecordItem) list2.get(0);
                int startSecondOfDay = Math.min(item.start.hour * 3600 + item.start.minute * 60
                        + item.start.second + 1, 86399);
                times[0] = String.valueOf(startSecondOfDay / 3600);
                times[1] = String.valueOf(startSecondOfDay / 60 % 60);
                times[2] = String.valueOf(startSecondOfDay % 60);
                Message message = uiHandler.obtainMessage(19, times);
                uiHandler.sendMessageDelayed(message, 600L);
            }

            if (historyAction == 1) {
                if (!datePickerActive) {
                    uiHandler.removeMessages(19);
                    String[] times = new String[3];
                    // A history open plays from playbackTimeString fields 3 to 5 once its day's
                    // records arrive.
                    int startHour = DateParser.getField(playbackTimeString, 3);
                    int startMinute = DateParser.getField(playbackTimeString, 4);
                    int startSecond = DateParser.getField(playbackTimeString, 5);
                    times[0] = String.valueOf(startHour);
                    times[1] = String.valueOf(startMinute);
                    times[2] = String.valueOf(startSecond);
                    Message message = uiHandler.obtainMessage(19, times);
                    uiHandler.sendMessageDelayed(message, 600L);
                }
            }

        }
        if (event.get_string().equals("com.auvilink.action.start.play.back_response")) {
            LogHelper.info("devtag.example-ipc", "切换到回放模式，更新视图");
            // The device accepted the replay start, so the play icon shows and isPaused clears.
            dispose(playDisposable);
            event.get_bundle().getInt("startPlayBackResult");
            playPauseIcon.setImageResource(2131232496);
            isPaused = false;
        }
        if (event.get_string().equals("com.auvilink.action.ACTION_SELECTED_SUB_DEV_RESP")) {
            // The player is set up once per activity after the sub-device is selected.
            if (!subDevSelected) {
                initPlayer();
            }
            subDevSelected = true;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen any key other than the volume keys returns to portrait and reports the
        // key as not handled.
        if (isFullScreen
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
        ) {
            enterPortrait();
            return false;
        }

        // Back pressed twice within 2000 ms exits, unless recording; the first press only shows
        // the tip.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 设置连续按两次退出
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                ToastUtil.showTip(getApplicationContext(), this.getResources().getString(2131952496));
                lastBackPressTime = System.currentTimeMillis();
            } else if (isRecording) {   //如果录像状态，返回不能退出
                ToastUtil.showText(getApplicationContext(), this.getResources().getString(2131954305));
            } else {
                isExiting = true;
                releasePlayer();
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped();
    }

    @Override
    protected void onPause() {
        LogHelper.info("itl-n", "VideoPlayActivity.onPause");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        LogHelper.info("itl-n", "VideoPlayActivity.onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogHelper.info("itl-n", "VideoPlayActivity.onResume");
        super.onResume();

        // Runs on every resume: refreshes the resolution label for the current orientation,
        // queries picture settings, loads the thumbnail, sets up the player again and starts a new
        // play watchdog.
        enterFullScreen();
        refreshResolution(deviceUuid, isFullScreen ? resolutionTextLandscape : resolutionTextPortrait);

        queryPictureParams();
        loadThumbnail();
        initPlayer();
        restoreDisplayMode();
        enterFullScreen();
        startPlayWatchdog();
    }

    @Override
    public void onSensorChanged(SensorEvent arg0) {
    }

    @Override
    protected void onStop() {
        LogHelper.info("itl-n", "VideoPlayActivity.onStop");
        super.onStop();
        // Clears every queued message and runnable, including restoreStreamRunnable and a pending
        // message 19, then releases the player unless an exit already did. The watchdog from
        // onResume is cancelled and audio stops.
        MyVideoDPI.Instant().setResult("", (short) 0);
        // 移除所有的消息
        uiHandler.removeCallbacksAndMessages(null);
        if (!isExiting) {
            LogHelper.info("itl-n", "isQuit.Leave");
            releasePlayer();
        }
        uiHandler.removeMessages(17);
        countDownTimer.cancel();
        LogHelper.info("itl-音", "setSpeakerphoneOn(false) 5");
        setAudioPlaying(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List perms) {
        // Request code 3 only turns on the drawer's bitmap saving.
        if (requestCode == 3) {
            videoView.setSaveBmp(true);
        }
    }

    // Hold-to-talk for both talk icons. Down (0) starts talk unless replaying, presses both icons
    // and disables the orientation listener while talking; up (1) stops talk and enables it again;
    // move (2) is consumed; other actions return false.
    public class PlaybackTouchListener implements View.OnTouchListener {

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    return action == 2;
                }
                stopTalkIfActive();
                talkIconLeft.setPressed(false);
                talkIconRight.setPressed(false);
                VideoPlayActivity.this.orientationListener.enable();
                return true;
            }
            if (playMode == 1) {
                ToastUtil.showTip(VideoPlayActivity.this.getApplication(), VideoPlayActivity.this.getString(2131954294));
                return false;
            }
            talkIconLeft.setPressed(true);
            talkIconRight.setPressed(true);
            startTalkWithPermission();
            talkIconLeft.performClick();
            talkIconRight.performClick();
            VideoPlayActivity.this.orientationListener.disable();
            return true;
        }
    }

    // Passes talk send levels to the activity through a weak reference, so the talk session does
    // not keep a finished activity alive; once it is gone, levels are dropped.
    private static class WeakCallback implements SpeakSession.SendListener {
        WeakReference activityRef;

        WeakCallback(VideoPlayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSendLevel(int level) {
            VideoPlayActivity play = (VideoPlayActivity) this.activityRef.get();
            if (play == null) {
                return;
            }
            play.postTalkLevel(level);
        }
    }
}
