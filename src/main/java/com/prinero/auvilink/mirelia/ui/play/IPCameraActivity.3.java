package com.prinero.auvilink.mirelia.ui.play;

import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import alarm.AlarmHelper;
import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.SpacingItemDecoration;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.ConnectType;
import com.prinero.auvilink.network.DeviceCommander;
import com.prinero.auvilink.network.FileRecords;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.auvilink.widget.PopupMenuView;
import com.prinero.util.LogHelper;
import app.dialog.LoadingDialog;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import permission.PermissionHelper;
import result.BitPair;
import talk.TalkHelper;
import app.common.ToastUtil;

public class IPCameraActivity extends IPCActivity implements
        SensorEventListener, Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {
    private TextView streamStatsView;
    private PopupMenuView speedMenu;
    private TextView landscapeStreamStatsView;
    private PopupMenuView bottomBarIndicator;
    private FrameLayout cloudLayout;
    private ImageView snapshotButton;
    private ImageView cloudIcon;
    private FrameLayout historyLayout;
    private ListView presetListView;
    private TextView speedLabel;
    private TextView calendarLabel;
    private FrameLayout cloudControlLayout;
    private TextView batteryLabel;
    private FunctionAdapter functionAdapter;
    private TextView cloudLabel;
    protected TouchView joystickView;
    private boolean stateFlag;
    private RecyclerView thumbnailList;
    private LinearLayout ptzPanel;
    private ImageView muteButton;
    private ImageView micButton;
    private LinearLayout liveControls;
    private ImageView flipButton;
    private int selectedYear;
    private TextView timeText;
    private TalkHelper audioTalkHelper;
    private int selectedMonth;
    private ImageView fullscreenIcon;
    AlarmHelper alarmHelper;
    private int selectedDay;
    private TextView loadingText;
    protected FrameLayout liveContainer;
    private LinearLayout bottomBar2;
    LinearLayout bottomBar3;
    private Group ptzGroup;
    LinearLayout settingsLayout;
    private TextView durationLabel;
    LinearLayout muteLayout;
    private TextView modeLabel;
    LinearLayout centerPanel;
    private ImageView alarmIcon;
    LinearLayout leftPanel;
    private Group controlGroup;
    private boolean awaitingReplayList;
    LinearLayout bottomLayout;
    private RecyclerView presetRecycler;
    protected PlayerController playerController2;
    LinearLayout shareLayout;
    private PtzPointAdapter recordManager;
    LinearLayout bottomPanel;
    private List ptzPoints;
    private LinearLayout topControls;
    private TextView timeText2;
    private LinearLayout bottomControls;
    private TextView dateText;
    private LinearLayout ptzControls;
    private TextView bitrateLabel;
    private TextView statusText;
    private LinearLayout topBar;
    private CameraDevice cameraDevice;
    private FileRecords.RecordTime currentFileInfo;
    private LinearLayout alarmPanel;
    protected String deviceUid;
    private FileRecords.RecordTime playbackDevice;
    private TextView timeLabel;
    private LoadingDialog loadingDialog;
    private TextView hourLabel;
    private LinearLayout eventPanel;
    protected DeviceCommander deviceCommander;
    protected LinearLayout bottomBar4;
    private TextView dayLabel;
    private LinearLayout hiddenLayout;
    private ImageView captureButton;
    private Button playButton;
    private TextView monthLabel;
    private Button pauseButton;
    private TextView progressText;
    private Button recordButton;
    private BatteryLevelView batteryView;
    protected LinearLayout bottomLayout2;
    private boolean presetListShown;
    private BatteryLevelView batteryViewSmall;
    private ConstraintLayout rootLayout;
    private FrameLayout liveContainer2;
    private TextView liveLabel;
    private ImageView previewImage;
    private DeviceInfo deviceInfo;
    private TextView liveStatusLabel;
    private TextView liveLabel2;
    private ImageView firstIndicator;
    private ImageView secondIndicator;
    protected String logTag = getClass().getSimpleName();
    protected boolean started = false;
    private long lastClickTime = 0L;
    protected int channelIndex = -2;
    private int hasRecords = 0;
    private boolean forceReplayQuery = false;
    private int channelIndex2 = 0;
    private List functionBeans = new ArrayList<>();
    /**
     * The value is cast to Long, so the callback must only be fed Long values.
     */
    private final NonNullValueCallback longPressCallback =
            value -> IPCameraActivity.onLongPress(IPCameraActivity.this, (Long) value);
    private final NonNullValueCallback timeCallback =
            value -> IPCameraActivity.onTimeTick(IPCameraActivity.this, (Long) value);
    private boolean isRefreshing = false;
    protected Handler handler2;
    int selectedIndex;

    private void showPunchState(P2PConnState punchState) {
        String punchStr = P2PConnState.Companion.getStateText(punchState, ConnectType.NORMAL);
        runOnUiThread(() -> showPunchText(punchStr));
    }

    /**
     * Static setters and dispatchers let the lambdas and inner listeners reach private members.
     */
    static void setLastClickTime(IPCameraActivity activity, long time) {
        activity.lastClickTime = time;
    }

    /**
     * channelIndex picks the single visible panel: -3 ptzControls, -2 bottomControls, -1
     * alarmPanel, 0 topBar, 1 ptzPanel or the preset list. Any other value leaves visibility
     * unchanged. Every case hides the other panels, so a new panel must be set in each case.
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
                if (playerController2.isPlayingCloudControl()) {
                    // The event list is hidden only while cloud control is playing; otherwise its
                    // state is left as is.
                    eventFlowView.setListVisibility(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                break;
            case -2:
                bottomControls.setVisibility(View.VISIBLE);
                ptzControls.setVisibility(View.GONE);
                alarmPanel.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                ptzPanel.setVisibility(View.GONE);
                if (playerController2.isPlayingCloudControl()) {
                    eventFlowView.setListVisibility(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                break;
            case -1:
                bottomControls.setVisibility(View.GONE);
                ptzControls.setVisibility(View.GONE);
                alarmPanel.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.GONE);
                ptzPanel.setVisibility(View.GONE);
                if (playerController2.isPlayingCloudControl()) {
                    eventFlowView.setListVisibility(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                // Needs deviceInfo to be set. With cloudStatus 0 on a supported device, the hour
                // and day labels replace timeLabel. Otherwise only timeLabel shows.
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
                if (playerController2.isPlayingCloudControl()) {
                    eventFlowView.setListVisibility(ListVisibility.HIDE);
                }
                presetListView.setVisibility(View.GONE);
                // Only a value of exactly 1 selects the first text; any other value selects the
                // second.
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
                // Exactly one of the preset list and the PTZ panel is visible, chosen by
                // presetListShown.
                if (presetListShown) {
                    ptzPanel.setVisibility(View.GONE);
                    presetListView.setVisibility(View.VISIBLE);
                } else {
                    ptzPanel.setVisibility(View.VISIBLE);
                    presetListView.setVisibility(View.GONE);
                }
                // Unlike the other cases, this one shows the event list, and only while playback
                // is active.
                if (isPlaybackActive()) {
                    eventFlowView.setListVisibility(ListVisibility.SHOW_UP);
                }
                break;
        }
    }

    /**
     * The adapter, its list and the 3-column grid are created only on the first call. Every call
     * sends the playback query and queues message 824 for 7000 ms later.
     */
    private void initPtzPoints() {
        if (recordManager == null) {
            ArrayList points = new ArrayList<>();
            // ptzPoints and the adapter share this one list, so items added through ptzPoints
            // reach the adapter.
            ptzPoints = points;
            recordManager = new PtzPointAdapter(points);
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            presetRecycler.setLayoutManager(layoutManager);
            presetRecycler.setAdapter(recordManager);
            recordManager.setOnClickListener(new PtzPointAdapter.PtzPointListener() {
                @Override
                public void onPointSelected(int position) {
                    // A selected position (>= 0) means long-press selection is active. Taps are
                    // ignored until it is cleared.
                    if (getRecordManager(IPCameraActivity.this).selectedPosition >= 0) {
                        return;
                    }
                    refreshDeviceState(IPCameraActivity.this);
                    callGotoPreset(IPCameraActivity.this, position);
                }

                @Override
                public boolean onPointLongPressed(int position) {
                    if (getRecordManager(IPCameraActivity.this).selectedPosition >= 0) {
                        // Returns true even when ignored, so the long press is always consumed.
                        return true;
                    }
                    // Entering selection mode also reveals cloudLayout.
                    getRecordManager(IPCameraActivity.this).setSelectedPosition(position);
                    getCloudLayout(IPCameraActivity.this).setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public void onPointClicked(int position) {
                    if (getRecordManager(IPCameraActivity.this).selectedPosition >= 0) {
                        return;
                    }
                    refreshDeviceState(IPCameraActivity.this);
                    Log.i(IPCameraActivity.this.logTag, "添加预置位 准备添加的下标是: " + position);
                    IPCameraActivity.this.deviceCommander.addPreset(IPCameraActivity.this.deviceUid, position);
                }
            });
        }
        sendPlaybackQuery();
        handler2.sendEmptyMessageDelayed(824, 7000L);
    }

    /**
     * The flag is ignored; the web cloud page opens for deviceUid either way.
     */
    private void onCloudReady(Boolean ready) {
        openWebCloud(deviceUid);
    }

    private void confirmSelectedIndex() {
        // A negative index means nothing is selected. A toast is shown and nothing is submitted.
        // The value must be present, because unboxing a null Integer throws.
        if (((Integer) playerController2.getSelectedIndex().getValue()).intValue() < 0) {
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        playerController2.submitSelectedIndex();
    }

    /**
     * Both texts are computed on the calling thread, and only the view update is posted to the UI
     * thread.
     */
    private void showConnectStates(P2PConnState punchState, P2PConnState relayState) {
        P2PConnState.Companion companion = P2PConnState.Companion;
        String punchText = companion.getStateText(punchState, ConnectType.PUNCH);
        String relayText = companion.getStateText(relayState, ConnectType.RELAY);
        runOnUiThread(() -> updateConnectionType(punchText, relayText));
    }

    public static void dispatchResultPair(IPCameraActivity activity, BitPair pair) {
        activity.handleResultPair(pair);
    }

    static void setSelectedDay(IPCameraActivity activity, int day) {
        activity.selectedDay = day;
    }

    /**
     * deviceUid must already be set, since TalkHelper is created with it. Views are looked up
     * before their listeners are attached, and muteButton before its width is read for the grid
     * spacing.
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
        // Touch listeners rather than click listeners, one instance per view.
        bottomLayout.setOnTouchListener(new PlayTouchListener());
        fullscreenIcon.setOnTouchListener(new PlayTouchListener());
        shareLayout = (LinearLayout) findViewById(2131363426);
        shareLayout.setOnClickListener(this);
        liveContainer = (FrameLayout) findViewById(2131362802);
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
        audioTalkHelper = new TalkHelper(deviceUid, value -> onTalkResult(IPCameraActivity.this, (Boolean) value));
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
        // Only when this debug setting is on are the pause and record buttons made visible, wired,
        // and passed to controlGroup.
        if (DebugSettings.INSTANCE.isReplayFileSdShown()) {
            pauseButton.setVisibility(View.VISIBLE);
            pauseButton.setOnClickListener(this);
            recordButton.setVisibility(View.VISIBLE);
            recordButton.setOnClickListener(this);
            controlGroup.h(pauseButton);
            controlGroup.h(recordButton);
        }
        presetRecycler = (RecyclerView) findViewById(2131364015);
        batteryView = (BatteryLevelView) findViewById(2131362328);
        batteryViewSmall = (BatteryLevelView) findViewById(2131362327);
        thumbnailList = (RecyclerView) findViewById(2131364008);
        ArrayList beans = new ArrayList<>();
        // functionBeans and the adapter share this list.
        functionBeans = beans;
        functionAdapter = new FunctionAdapter(beans);
        // 4 columns, matching the 4 passed to the spacing decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailList.setAdapter(functionAdapter);
        thumbnailList.addItemDecoration(new SpacingItemDecoration(muteButton.getWidth(), 4));
        functionAdapter.setOnClickListener(position -> onFunctionClick(position));
        // Both popup menus are built only once; a later call keeps the existing ones.
        if (speedMenu == null) {
            showSpeedMenu();
        }
        if (bottomBarIndicator == null) {
            initPopupMenu();
        }
        initFunctionList();
    }

    private void enableLiveControls() {
        liveControls.setClickable(true);
    }

    /**
     * Stream state is reset to 0 before playback mode starts. In mode 1 the day's records are
     * reloaded only when forceReplayQuery is set; in every other mode they always are.
     */
    private void restartPlayback() {
        onStreamStateChanged(0);
        startPlaybackMode();
        if (channelIndex == 1 && !forceReplayQuery) {
            return;
        }
        loadRecordDay(deviceUid, selectedYear, selectedMonth, selectedDay, forceReplayQuery);
    }

    /**
     * Default timeout of 30 seconds.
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
     * Expects at least six entries in the order year, month, day, hour, minute, second. If the
     * played time has moved past the selected day, the next day's records are loaded. Otherwise,
     * once playback nears the end of the current record, it checks whether the record is from
     * today.
     */
    private void handlePlaybackTime(int[] time) {
        int year = time[0];
        int month = time[1];
        int day = time[2];
        int hour = time[3];
        int minute = time[4];
        int second = time[5];
        // Any component greater than the selected one counts as a move to a later day. The
        // selected date is updated before loading, so the next tick compares against the new day
        // rather than triggering again.
        if ((year > selectedYear) || (month > selectedMonth) || (day > selectedDay)) {
            // 回放已超出所选日期，加载下一天的录像
            LogHelper.logInfo(logTag, "回放自动搜索下一天");
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            playerController2.emitDate(year, month, day);
            // Cleared so that the list arriving for the new day is treated as a fresh result.
            awaitingReplayList = false;
            loadRecordDay(deviceUid, year, month, day, forceReplayQuery);
            runOnUiThread(() -> {
                refreshTitle();
            });
            return;
        }
        // The end-of-record check runs only when no component is behind the selected date.
        if (year >= selectedYear && month >= selectedMonth && day >= selectedDay) {
            int recordHour = currentFileInfo.hour;
            int recordMinute = currentFileInfo.minute;
            int recordSec = currentFileInfo.second;
            // A segment that starts in hour 23 and ends in hour 0 crossed midnight. Its end is
            // taken as 24:00:00 (86400 s) so it still compares above the current time of day.
            if (playbackDevice.hour == 23 && recordHour == 0) { // 截止段跨天处理
                recordHour = 24;
                recordSec = 0;
                recordMinute = 0;
            }
            // Seconds since midnight, e.g. 14:30:05 gives 14*3600 + 30*60 + 5 = 52205.
            int end = recordHour * 3600 + recordMinute * 60 + recordSec;
            int cur = hour * 3600 + minute * 60 + second;
            // The margin is 8 s when channelIndex2 is 2 or 3, and 2 s otherwise. With end 52205
            // and a 2 s margin, this fires from cur 52203 on.
            if (cur >= end - (channelIndex2 == 2 || channelIndex2 == 3 ? 4 * 2 : 1 * 2)) {
                Calendar calendar = Calendar.getInstance();
                int nyear = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, so +1 gives 1–12.
                int nmonth = calendar.get(Calendar.MONTH) + 1;
                int nday = calendar.get(Calendar.DAY_OF_MONTH);
                // The record belongs to today, so there is no later footage to continue into.
                // Playback hands back to live via onRecordFailed on the UI thread.
                if (nyear == currentFileInfo.year && nmonth == currentFileInfo.month && nday == currentFileInfo.day) {
                    runOnUiThread(() -> {
                        onRecordFailed();
                    });
                    LogHelper.logInfo(logTag, "回放结束 回到直播");
                    return;
                }
                // Skipped for the midnight-crossing case, where recordHour was set to 24.
                if (recordHour <= 23 && recordMinute <= 59 && recordSec <= 59) {
                    LogHelper.logWarn(logTag, "当天回放结束");
                }
            }
        }
    }

    /**
     * The dialog is built once; message and cancelable are set only on that first creation. The
     * pending 823 is removed before a new one is queued, so repeated calls restart the timeout
     * instead of stacking, e.g. 30 gives 30000 ms.
     */
    private void showLoadingDialog(int seconds) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.message = getString(2131952798);
            loadingDialog.cancelable = true;
        }
        loadingDialog.showLoading();
        handler2.removeMessages(823);
        handler2.sendEmptyMessageDelayed(823, seconds * 1000);
    }

    public static void dispatchSaveSnapshot(IPCameraActivity activity, Boolean flag) {
        activity.saveSnapshot(flag);
    }

    public static void dispatchFunctionChecked(IPCameraActivity activity, Integer index) {
        activity.updateFunctionChecked14(index);
    }

    static void setAwaitingReplayList(IPCameraActivity activity, boolean awaiting) {
        activity.awaitingReplayList = awaiting;
    }
}
