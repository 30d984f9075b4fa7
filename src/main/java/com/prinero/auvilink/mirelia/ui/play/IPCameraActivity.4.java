package com.prinero.auvilink.mirelia.ui.play;

import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.bumptech.glide.Glide;
import com.hjq.permissions.XXPermissions;
import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.bean.MyVideoDPI2;
import com.prinero.auvilink.mirelia.base.UiState;
import com.prinero.auvilink.mirelia.bean.devcie.LiveNumBean;
import com.prinero.auvilink.mirelia.helper.SettingAccessHelper;
import com.prinero.auvilink.mirelia.helper.UtcTimeHelper;
import com.prinero.auvilink.mirelia.ui.play.call.VideoCallFragment;
import com.prinero.auvilink.mirelia.ui.setting.DeviceSettingActivity;
import com.prinero.auvilink.mirelia.ui.setting.SettingTextHelper;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.BaseVideoLayout;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.FileRecords;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;
import com.prinero.util.PermissionConstants;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.adapter.FileListAdapter;
import common.BitPair;
import dialog.CellularPromptDialog;
import app.dialog.CheckDialog;
import app.dialog.LoadingDialog;
import display.DensityUtil;
import feature.FeatureHelper;
import app.bytes.FrameCallback;
import permission.PermissionHelper;
import app.cloud.VideoPlayer;
import media.decode.TimeTracker;
import app.common.ToastUtil;

public class IPCameraActivity extends IPCActivity implements SensorEventListener,
        Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {

    /**
     * Static, so every instance shares this delay; used when scheduling message 802 after menu
     * actions.
     */
    protected static long reconnectDelayMs = 5000L;
    public static int globalState;
    private com.prinero.auvilink.widget.TextListPopupWindow ptzDialog;
    private TextView statusText;
    private TextView bandwidthLabel;
    private TextView dateLabel2;
    private CellularPromptDialog cellularPromptDialog;
    private TextView speedLabel;
    private VideoPlayer videoPlayer;
    private TextView speedLabelLandscape;
    private TimeRulerBar mainTimeRuler;
    protected TouchView leftTouchView;
    private TimeRulerBar cloudRuler;
    private VideoCallFragment callController;
    private FrameLayout callContainer;
    private Disposable pendingDisposable;
    private Disposable replaySubscription;
    protected boolean stateFlag;
    private int selectedYear;
    private FeatureHelper featureHelper;
    private int selectedMonth;
    FileListAdapter alarmHelper;
    private int selectedDay;
    private ImageView stateIcon;
    protected FrameLayout liveContainer;
    private com.prinero.auvilink.widget.CalendarPopupWindow calendarView;
    protected PlayPresenter playerController2;
    private int pickedYear;
    private ReplayListPanel replayListPanel;
    private TimeTracker cloudManager;
    private int pickedMonth;
    private int pickedDay;
    private TextView titleText;
    private LinearLayout topBar;
    private LoadingDialog loadingDialog;
    private CameraItem deviceConfig;
    private FileRecords.FileDateTime currentFileInfo;
    protected String deviceUid;
    private CheckDialog checkDialog;
    protected FrameLayout videoContainer;
    private LinearLayout statusLayout;
    protected BaseVideoLayout mediaRecorder;
    protected LinearLayout controlPanel;
    private LinearLayout statusLayoutLandscape;
    protected LinearLayout landscapeBar;
    private BatteryLevelView batteryView;
    protected LinearLayout portraitBar;
    private BatteryLevelView batteryViewSmall;
    private ConstraintLayout headerLayout;
    private TextView liveLabel;
    private DeviceInfo deviceInfo;
    private TextView resolutionLabel;
    private TextView liveLabel2;
    private ImageView hotspotIcon;
    private ImageView loadingView;
    private TextView durationText;
    private ImageView loadingViewLandscape;
    private com.prinero.auvilink.widget.ActionMenuPopupWindow portraitWindow;
    private ImageView fullscreenIcon2;
    protected String logTag = getClass().getSimpleName();
    protected boolean isLandscape = false;
    protected boolean settingsAccessible = false;
    private boolean isRecording = false;
    public int connectState = 0;
    private boolean autoPlayEnabled = true;
    protected int channelIndex = -2;
    private boolean eventReplay = false;
    private int channelIndex2 = 0;  // 选择了哪个速度
    /**
     * Countdown of initial TimeTracker callbacks to ignore, not a speed value.
     */
    private int speedLevel = 4;
    private boolean pendingReload = false;
    private int pendingCount = 0;
    private HttpRequestAsyncTask.OnCompleteListener onCompleteListener;
    protected final FrameCallback frameCallback;
    protected Handler handler;
    int selectedIndex;
    private final Runnable hideControlsTask;
    /**
     * Holds FileRecords.FileRecordItem entries that are scanned in order by the playback time
     * listener.
     */
    CopyOnWriteArrayList listeners;

    private void initPlaybackPicker() {
        (cloudManager = new TimeTracker()).setListener(new TimeTracker.TimeListener() {
            private void refreshSelection() {
                alarmHelper.setSelectedIndex(selectedIndex);
            }

            private void scrollListToSelection() {
                getSpeedListView(IPCameraActivity.this).setSelection(selectedIndex);
            }

            @Override
            public void onTimeChanged(long timestampMs) {
                LogHelper.logInfo(logTag, "收到回调的 回放时间戳: " + DateUtils.formatDateTimeUs(timestampMs));
                playerController2.setSeekTime(timestampMs);
                // 跳过开始的几次回调
                if (getSpeedLevel(IPCameraActivity.this) > 0) {
                    setPlaybackSpeed(IPCameraActivity.this, getSpeedLevel(IPCameraActivity.this) - 1);
                    return;
                }
                int i = 0;
                // Finds the first record whose start and end, both inclusive, contain the
                // timestamp. For example, 10:00:30 matches a record running from 10:00:00 to
                // 10:05:00. A null entry ends the whole callback, so no seek or timeline update
                // follows. If no record matches, selectedIndex is left unchanged.
                while (i < listeners.size()) {
                    FileRecords.FileRecordItem fileRecordItem = (FileRecords.FileRecordItem) listeners.get(i);
                    if (fileRecordItem == null) {
                        return;
                    }
                    if (timestampMs < fileRecordItem.start.timeMillis || timestampMs > fileRecordItem.end.timeMillis) {
                        i++;
                        continue;
                    }
                    // selectedIndex indexes both listeners and the rows of the speed list view, so
                    // the two must stay in the same order.
                    if (selectedIndex != i) {
                        selectedIndex = i;
                        LogHelper.logInfo(logTag, "时间戳匹配\t" + selectedIndex + "  \t开始时间: "
                                + fileRecordItem.start.timeMillis + "\t结束时间: " + fileRecordItem.end.timeMillis);
                        // The adapter highlight is applied 300 ms later rather than right away.
                        getSpeedListView(IPCameraActivity.this).postDelayed(() -> refreshSelection(), 300L);
                        if (getSpeedListView(IPCameraActivity.this).getVisibility() == View.VISIBLE) {
                            if (getSpeedListView(IPCameraActivity.this).getVisibility() != View.VISIBLE) {
                                break;
                            }
                            // When handleListItemClick returns true, the scroll to the selection
                            // below is skipped.
                            if (handleListItemClick(IPCameraActivity.this, getSpeedListView(IPCameraActivity.this), selectedIndex)) {
                                break;
                            }
                        }
                        getSpeedListView(IPCameraActivity.this).post(() -> scrollListToSelection());
                    }
                    break;
                }

                // This counter drops by one on every callback that gets past the skip phase. While
                // it is still above 2 the ruler is treated as being dragged and nothing is seeked.
                // A negative value is clamped back to 0.
                setPendingMode(IPCameraActivity.this, getRetryCount(IPCameraActivity.this) - 1);
                if (getRetryCount(IPCameraActivity.this) > 2) {
                    LogHelper.logInfo(logTag, "拖动中 不处理");
                    return;
                }
                if (getRetryCount(IPCameraActivity.this) < 0) {
                    setPendingMode(IPCameraActivity.this, 0);
                }
                // The seek and the timeline update only happen once the drag counter has fallen to
                // 2 or below.
                delayedSeek(IPCameraActivity.this, timestampMs, 0);
                callUpdateTimeline(IPCameraActivity.this, UtcTimeHelper.toDateFields(timestampMs));
            }
        });

        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;  // Calendar月份从0开始
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Today's date is emitted before the rulers read the last seek time.
        playerController2.emitDate(selectedYear, selectedMonth, selectedDay);

        initTimeRulers();
        calendarView = new com.prinero.auvilink.widget.CalendarPopupWindow(this);
        calendarView.setSelectionListener(new com.prinero.auvilink.widget.CalendarPopupWindow.DateSelectionListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Picking a date resets channelIndex to the same -2 it starts with and reconnects
                // before the new date is requested.
                channelIndex = -2;
                retryConnect(IPCameraActivity.this);
                setDateChanging(IPCameraActivity.this, true);
                setPickedYear(IPCameraActivity.this, year);
                setPickedMonth(IPCameraActivity.this, month);
                setPickedDay(IPCameraActivity.this, day);
                callStartRecording(IPCameraActivity.this, deviceUid, getSelectedYear(IPCameraActivity.this), getSelectedMonth(IPCameraActivity.this),
                        getSelectedDay(IPCameraActivity.this), isPlaybackSupported(IPCameraActivity.this));
                playerController2.emitDate(getSelectedYear(IPCameraActivity.this), getSelectedMonth(IPCameraActivity.this), getSelectedDay(IPCameraActivity.this));
            }

            @Override
            public void onClosed() {}
        });

        calendarView.setOnCalenderScrollListener(new com.prinero.auvilink.widget.CalendarPopupWindow.ScrollListener() {
            @Override
            public void onScroll(int year, int month, int day) {
                callUpdateTimeInfo(IPCameraActivity.this, year, month, day);
            }
        });
    }

    private void updateBattery(int n, boolean charging, int signal) {
        // A negative level leaves both battery views as they are. While charging, only the charge
        // state is set and the level is not updated.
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
        // A signal of 0 or below leaves the signal views untouched. The views are unhidden only
        // when the Ethernet label is not showing, but their icon and text are updated in either
        // case.
        if (signal > 0) {
            if (bandwidthLabel.getVisibility() != View.VISIBLE) {
                hotspotIcon.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                fullscreenIcon2.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
            }

            BitPair channel = SettingTextHelper.instance.getSignalIconSelectedForLevel(signal);
            hotspotIcon.setImageResource((Integer) channel.getFirst());
            durationText.setText((CharSequence) channel.getSecond());
            fullscreenIcon2.setImageResource((Integer) channel.getFirst());
            statusText.setText((CharSequence) channel.getSecond());
        }
    }

    private void onReplayFailed() {
        // n is the gap between the last seek position and the file's end time. Anything from 2 s
        // before the end onward counts as reaching the end and pauses the player. For example, a
        // seek of 58,500 against an end of 60,000 gives -1,500 and pauses, while 50,000 gives
        // -10,000 and leaves the state alone. currentFileInfo must be set before this runs.
        long n = playerController2.getSeekTime() - currentFileInfo.timeMillis;
        LogHelper.logDebug(logTag, "replayFail lastPlayBackTime: " + playerController2.getSeekTime() + ", mFileEndTime:" + currentFileInfo.timeMillis);
        if (n >= -2000L) {
            playerController2.setPausedState();
        }
    }

    private void showPortraitWindow() {
        // portraitWindow is only created when the device was online during initPortraitWindow, so
        // it can still be null here.
        if (portraitWindow == null) {
            return;
        }
        int[] barLocation = new int[2];
        portraitBar.getLocationOnScreen(barLocation);
        int barWidth = portraitBar.getMeasuredWidth();
        int offset = DensityUtil.dp2px(this, 22.0F);
        int[] labelLocation = new int[2];
        resolutionLabel.getLocationOnScreen(labelLocation);
        resolutionLabel.measure(0, 0);
        int labelWidth = resolutionLabel.getMeasuredWidth();
        resolutionLabel.getMeasuredHeight();
        // measure(0, 0) measures with an unspecified size, so the popup's dimensions are known
        // before it is first shown.
        portraitWindow.getContentView().measure(0, 0);
        int windowWidth = portraitWindow.getContentView().getMeasuredWidth();
        int windowHeight = portraitWindow.getContentView().getMeasuredHeight();
        LogHelper.logInfo(logTag, "showPortraitWindow: " + barWidth + "," + offset + "," + portraitWindow.getHeight());
        // Centres the popup horizontally over the resolution label and puts its bottom 10 dp above
        // the top of the bar. For example, a label at x=300 that is 100 px wide, with a 200 px
        // popup, gives x=250.
        int x = labelLocation[0] - (windowWidth - labelWidth) / 2;
        int y = barLocation[1] - windowHeight - DensityUtil.dp2px(this, 10.0F);
        portraitWindow.showAtLocation(portraitBar, 0, x, y);
    }

    public static void onToggleRecordingEvent(IPCameraActivity activity, Boolean flag) {
        activity.toggleRecording(flag);
    }

    static void setSelectedMonth(IPCameraActivity activity, int month) {
        activity.selectedMonth = month;
    }

    private void onRecordClick() {
        // Recording is allowed only in live mode.
        if (getPlayMode() != PlayMode.LIVE) {
            ToastUtil.showShort(getApplication(), getString(2131954294));
            return;
        }
        if (isRecording) {
            stopRecording();
            ToastUtil.showShort(getApplicationContext(), getResources().getString(2131952290));
        } else {
            // Recording permissions are checked before starting, but not before stopping.
            if (!XXPermissions.isGranted(this, PermissionConstants.RECORD_PERMISSIONS)) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953284));
                return;
            }
            startRecording(false);
            ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953283));
        }
        // The record state is refreshed after both a start and a stop.
        refreshRecordState();
    }

    private void initPortraitWindow() {
        CameraItem config = deviceConfig;
        // Offline devices get no resolution menu.
        if (config != null && config.isOnline()) {
            CameraItem config1 = deviceConfig;
            boolean switchable = config1 != null ? config1.isResolutionSwitchable() : false;
            (portraitWindow = new com.prinero.auvilink.widget.ActionMenuPopupWindow(this, -2, -2, switchable))
                    .setOnItemClickListener(new com.prinero.auvilink.widget.ActionMenuPopupWindow.OnItemClickListener() {
                @Override
                public void onFirstOption() {
                    // The menu options map to resolution values 0, 1 and 2. In landscape each one
                    // schedules the same delayed message as the landscape speed menu.
                    setResolution((short) 0, deviceUid);
                    if (isLandscape) {
                        scheduleMessage(802, reconnectDelayMs, 801);
                    }
                }

                @Override
                public void onSecondOption() {
                    setResolution((short) 1, deviceUid);
                    if (isLandscape) {
                        scheduleMessage(802, reconnectDelayMs, 801);
                    }
                }

                @Override
                public void onExtraOption() {}

                @Override
                public void onThirdOption() {
                    setResolution((short) 2, deviceUid);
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

    private void updateNetworkIcons(MyNetInfo.NetInfoResult netInfoResult) {
        // Ethernet views show only when Ethernet is enabled and current is 1, and Wi‑Fi views only
        // when Wi‑Fi is enabled and current is 0. Any other combination keeps the current
        // visibility.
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

    private void stopPlayback() {
        // Local playback is released before the device is told to stop and then clear its
        // playback.
        releasePlayback();
        ReplayCommands.stopPlayback(deviceUid);
        ReplayCommands.clearPlayback(deviceUid);
    }

    private void showLoading() {
        Integer integer = 2131231542;
        if (isLandscape) {
            // The animation is loaded only when the view is GONE, so repeated calls do not restart
            // it. A view that is INVISIBLE is left as it is.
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

    static void setPlaybackSpeed(IPCameraActivity activity, int n) {
        activity.speedLevel = n;
    }

    private void pausePlayback() {
        getVideoPlayer().pause();
    }

    private void showSpeedMenu() {
        CameraItem config = deviceConfig;
        if (config == null || !config.isOnline()) {
            return;
        }
        List<Integer> options = new ArrayList<>();
        // Speed types other than the two listed produce an empty option list. The popup is only
        // built here; the portrait and landscape show methods use ptzDialog, so this must run
        // first.
        switch (deviceConfig.getPlaybackSpeed().getPsType()) {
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
        // The clicked position indexes the options list built above.
        ptzDialog.setOnItemClickListener(position -> onSpeedSelected(options, position));
        ptzDialog.setOnDismissListener(this::hideSystemUi);
    }

    private void postNetworkUpdate(MyNetInfo.NetInfoResult netInfoResult) {
        runOnUiThread(() -> updateNetworkIcons(netInfoResult));
    }

    private void startReplay() {
        ReplayCommands.setVideoLayout(deviceUid, mediaRecorder);
        ReplayCommands.setTimeTracker(deviceUid, cloudManager);
        long cursorValue = mainTimeRuler.getCursorValue();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(cursorValue));
        disposeSafely(replaySubscription);
        // Only the time of day comes from the ruler cursor; the date comes from selectedYear,
        // selectedMonth and selectedDay. The previous subscription is disposed first so that only
        // one replay stream is active.
        replaySubscription = ReplayCommands.startReplay(deviceUid, eventReplay, channelIndex2, selectedYear, selectedMonth, selectedDay,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        CameraItem config = deviceConfig;
        if (config != null) {
            // The speed index used for this replay is also stored on the camera item.
            config.setPlaybackSpeedIndex(channelIndex2);
        }
    }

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
        // Same centring as the portrait menu, but only 2.5 dp above the landscape bar.
        int x = labelLocation[0] - (windowWidth - labelWidth) / 2;
        int y = barLocation[1] - windowHeight - DensityUtil.dp2px(this, 2.5F);
        ptzDialog.setSelectedIndex(channelIndex2);
        ptzDialog.showAtLocation(landscapeBar, 0, x, y);
        scheduleMessage(802, reconnectDelayMs, 801);
    }

    public static void onSeekEvent(IPCameraActivity activity, long timeMs) {
        activity.seekTo(timeMs);
    }

    static void setReplaySubscription(IPCameraActivity activity, Disposable disposable) {
        activity.replaySubscription = disposable;
    }

    private void resumePlayback() {
        getVideoPlayer().play();
    }

    private void initTimeRulers() {
        mainTimeRuler = (TimeRulerBar) findViewById(2131364269);
        long seekTime = playerController2.getSeekTime();
        // A positive earlier seek time puts both rulers back at that position; otherwise they
        // start at the current time.
        if (seekTime > 0) {
            mainTimeRuler.setCursorValue(seekTime);
        } else {
            mainTimeRuler.setCursorValue(System.currentTimeMillis());
        }
        mainTimeRuler.setMode("unit 5 minute");
        cloudRuler = (TimeRulerBar) findViewById(2131364272);
        if (seekTime > 0) {
            cloudRuler.setCursorValue(seekTime);
        } else {
            cloudRuler.setCursorValue(System.currentTimeMillis());
        }
        cloudRuler.setMode("unit 30 minute");
        // Cursor listeners are bound only after both cursors have their starting values.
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
        ptzDialog.setSelectedIndex(channelIndex2);
        ptzDialog.showAtLocation(portraitBar, 0, x, y);
    }

    static void setPickedDay(IPCameraActivity activity, int day) {
        activity.pickedDay = day;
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
        // Only one call fragment is created; later calls return while one exists.
        if (callController != null) {
            return;
        }
        callContainer.setVisibility(View.VISIBLE);
        playerController2.setControlsVisible(false);
        controlPanel.setVisibility(View.GONE);
        liveContainer.setVisibility(View.GONE);
        portraitBar.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        // The live video views are removed and released before the call fragment takes over
        // mediaRecorder. deviceConfig must be non-null for the call info.
        videoContainer.removeAllViews();
        releaseVideoView();
        (callController = VideoCallFragment.Companion.newInstance(flag, deviceConfig.getCallInfo())).setVideoLayout(mediaRecorder);
        getSupportFragmentManager().beginTransaction().replace(2131362831, callController).commit();
        playerController2.setInCall(true);
        applyCallMode(playerController2.getCallMode());
    }

    public static void onUiStateEvent(IPCameraActivity activity, UiState state) {
        activity.applyUiState(state);
    }

    static void setPickedMonth(IPCameraActivity activity, int month) {
        activity.pickedMonth = month;
    }

    private void openSettings() {
        openDeviceSettings(0);
    }

    private void updateViewerCount(LiveNumBean liveNumBean) {
        String label = String.format(getString(2131954269), Integer.valueOf(liveNumBean.component1()));
        liveLabel.setText(label);
        liveLabel2.setText(label);
    }

    static CellularPromptDialog getCellularPromptDialog(IPCameraActivity activity) {
        return activity.cellularPromptDialog;
    }

    static void setPickedYear(IPCameraActivity activity, int year) {
        activity.pickedYear = year;
    }

    private void openDeviceSettings(int entryType) {
        // The settings gate opens if any one of the three conditions holds. After that, device
        // info must be present and the camera online.
        if (!SettingAccessHelper.instance.isAllowed() && connectState != 1 && !settingsAccessible) {
            return;
        }
        CameraItem camera = CameraManager.getInstance().getCamera(deviceUid);
        if (deviceInfo != null && camera != null && camera.isOnline()) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("channelName", playerController2.getChannelName());
            intent.putExtra("entryType", entryType);
            intent.putExtra("channelNameReal", playerController2.getChannelNameReal());
            intent.putExtra("clearData", false);
            // Request code 1 identifies the result coming back from the settings screen.
            startActivityForResult(intent, 1);
            return;
        }
        ToastUtil.showShortResource(getApplicationContext(), 2131953910);
    }

    private void updateResolutionSelection() {
        portraitWindow.setResolution(MyVideoDPI2.Instant().getResult().resolution);
    }

    private void showCellularPrompt() {
        // The dialog is built once and reused on later prompts.
        if (cellularPromptDialog == null) {
            (cellularPromptDialog = new CellularPromptDialog(this)).title = getString(2131954223);
            cellularPromptDialog.message = getString(2131954337);
            cellularPromptDialog.checkLabel = getString(2131953903);
            cellularPromptDialog.positiveText = getString(2131952359);
            cellularPromptDialog.negativeText = getString(2131952254);
            cellularPromptDialog.setListener(new CellularPromptDialog.Listener() {
                @Override
                public void onConfirm(boolean checked) {
                    IPCameraActivity.this.appConfig.setMobileDataConfirmed(checked);
                    setCellularPromptShowing(IPCameraActivity.this, false);
                    getCellularPromptDialog(IPCameraActivity.this).dismiss();
                    // Confirming stores the checkbox choice and starts playback only if nothing is
                    // already playing.
                    if (playerController2.isPlaying()) {
                        return;
                    }
                    startPlay();
                }

                @Override
                public void onCancel() {
                    getCellularPromptDialog(IPCameraActivity.this).dismiss();
                    LogHelper.logDebug(logTag, "finish: CellularPrompt cancel");
                    // Declining mobile data closes the whole screen.
                    finish();
                }
            });
        }
        cellularPromptDialog.show();
    }

    public static void onFunctionCheckedEvent(IPCameraActivity activity, Integer n) {
        activity.updateFunctionChecked(n);
    }

    static boolean isAutoPlayEnabled(IPCameraActivity activity) {
        return activity.autoPlayEnabled;
    }

    static void setSelectedYear(IPCameraActivity activity, int year) {
        activity.selectedYear = year;
    }

    private void onSettingEntryClick() {
        // Both checks assume the LiveData already holds a value. Only share counts from 0 to 9
        // reach the settings screen; negatives and counts of 10 or more show different toasts.
        if (((Integer) playerController2.getShareCountLiveData().getValue()).intValue() < 0) {
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        if (((Integer) playerController2.getShareCountLiveData().getValue()).intValue() >= 10) {
            ToastUtil.showLongResource(getApplication(), 2131953605);
            return;
        }
        openDeviceSettings(5);
    }
}
