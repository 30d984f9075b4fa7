package com.prinero.auvilink.mirelia.ui.play;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;

import app.ui.binding.CalendarPanelBinding;
import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.base.ToastEvent;
import com.prinero.auvilink.mirelia.bean.FunctionBean;
import com.prinero.auvilink.mirelia.bean.devcie.LiveNumBean;
import com.prinero.auvilink.mirelia.common.ValueCallback;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mirelia.helper.PermissionDescriptionHelper;
import com.prinero.auvilink.mirelia.helper.PermissionRequestHelper;
import com.prinero.auvilink.mirelia.ui.player.CustomRenderersFactory;
import com.prinero.auvilink.mirelia.ui.player.JjPlayer;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DeviceCommands;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.widget.ActionMenuPopupWindow;
import com.prinero.auvilink.widget.LatticeImageView;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.LogHelper;
import com.prinero.util.WindowUtil;
import io.reactivex.rxjava3.disposables.Disposable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.cloud.CloudVideoView;
import app.cloud.VideoPlayer;
import videoplayer.VideoPlayerImpl;

import app.dialog.BaseDialog;

import events.EventHub;
import permission.PermissionHelper;
import app.common.CodecUtil;
import app.common.ToastUtil;
import touch.OnSingleTouchListener;
import tracker.ActivityStack;
import util.BitPair;

import pub.devrel.easypermissions.AppSettingsDialog;

public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {
    protected static long reconnectDelayMs = 5 * 1000;
    public static int defaultMsgArg;
    private boolean isRecording;
    protected LinearLayout bottomBar;
    protected FrameLayout.LayoutParams bottomBarParams;
    private SimpleDateFormat timeFormat;
    protected CloudVideoView cloudVideoView;
    private long recordStartTime;
    private boolean isDemandStop;
    private FrameLayout snapshotFrame;
    private ListView presetListView;
    private VideoPlayer videoPlayer;
    private TextView resolutionText;
    private FrameLayout talkFrame;
    private FunctionAdapter functionAdapter;
    private TextView speedText;
    private TimeRulerBar mainTimeRuler;
    protected TouchView leftTouchView;
    private boolean isPaused;
    private TimeRulerBar landscapeTimeRuler;
    private int channelCount;
    private FrameLayout cloudPlayerFrame;
    private Disposable replayDisposable;
    private LinearLayout presetLayout;
    private TouchView rightTouchView;
    protected boolean isPortraitPanelShown;
    private int selectedYear;
    private int selectedMonth;
    protected FrameLayout portraitPanel;
    private int selectedDay;
    private TextView offlineText;
    private ImageView portraitIcon;
    protected FrameLayout playerLayout;
    private LinearLayout presetActionLayout;
    LinearLayout ptzTab;
    private Group directionGroup;
    LinearLayout cruiseTab;
    LinearLayout playbackTab;
    LinearLayout settingTab;
    private Group presetGroup;
    LinearLayout alarmTab;
    protected PlayViewModel2 presenter;
    LinearLayout lightTab;
    private PtzPointAdapter ptzPointAdapter;
    LinearLayout shareTab;
    public boolean isDeviceOfflineJoin;
    private TextView netTimeCostText;
    private TextView devTimeCostText;
    private BaseDialog alertDialog;
    private CameraItem cameraItem;
    protected String deviceUid;
    private LatticeImageView latticeView;
    protected FrameLayout videoContainer;
    protected LiveVideoPlayer livePlayer;
    protected LinearLayout controlLayout;
    private AudioPlayer audioPlayer;
    private ImageView voiceListIcon;
    protected String deviceType;
    private TextView statusText;
    protected LinearLayout portraitBottomLayout;
    private ConstraintLayout topBarLayout;
    private FrameLayout recordFrame;
    private ImageView snapshotIcon;
    private ImageView muteIcon;
    private DeviceInfo deviceInfo;
    private byte[] encodedKeyData;
    private LinearLayout doorbellLayout;
    private byte[] keyData;
    private TextView landscapeSpeedText;
    private ImageView zoomIcon;
    private TextView landscapeTitleText;
    private Chronometer recordTimer;
    private TextView liveCountText;
    private ActionMenuPopupWindow actionMenuWindow;
    protected String logTag = this.getClass().getSimpleName();
    protected boolean isFullScreen = false;
    protected boolean isVisitorMode = false;
    private boolean needsPresetRefresh = false;
    private String cameraName = "";
    private boolean batteryDevice = false;
    public int ptzMode = 0;
    private boolean isConnecting = true;
    private boolean useExtendedReplay = false;
    private int replayChannel = 0;
    private List functionBeans = new ArrayList<>();
    private final ValueCallback cursorTimeCallback = value -> onCursorTime(this, (Long) value);
    private final ValueCallback playTimeCallback = value -> onPlayTime(this, (Long) value);
    private boolean isReplayStarted = false;
    protected final OnSingleTouchListener singleTouchListener;
    protected Handler uiHandler;

    @Override
    public void dealLogicBeforeInitView() {
        super.dealLogicBeforeInitView();
        // The presenter is created first because the steps below register callbacks on it and read
        // its state.
        this.presenter = this.createViewModel();

        isDeviceOfflineJoin = getIntent().getBooleanExtra("IS_DEVICE_OFFLINE", false);
        WindowUtil.setupWindow(getWindow());

        EventHub.getDefault().register(this);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo != null) {
            deviceUid = deviceInfo.getStrUUID();
            deviceType = deviceInfo.getDeviceType();
            cameraName = deviceInfo.getStrCameraName();
            // A device that is not P2P online starts in the connecting state.
            isConnecting = !deviceInfo.isP2POnline();
        } else {
            LogHelper.error(logTag, "外部传入的DeviceInfo为空! ");
            deviceInfo = new DeviceInfo();
            deviceUid = "";
            deviceType = "0";
        }
        super.setDeviceUid(deviceUid);
        super.setDeviceType(deviceType);

        cameraItem = CameraManager.getInstance().getCameraItem(deviceUid);
        // finish() does not end this method: the rest still runs with a null cameraItem, which is
        // why the later cameraItem reads are guarded.
        if (cameraItem == null) {
            LogHelper.error(logTag, deviceUid + "finish: 进入播放页异常, CameraItem为空 "
                    + CameraManager.getInstance().cameraItems.size());
            ActivityStack.remove(this);
            finish();
        }
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March gives 2 and is stored as 3. selectedMonth stays
        // 1-based wherever it is passed on, including setSelectedDate and startReplay.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DATE);

        presenter.setTimeCallbacks(playTimeCallback, cursorTimeCallback);

        isDemandStop = getIntent().getBooleanExtra("demandStop", false);
        if (isDemandStop) {
            // Posted rather than run inline, so the stop waits until setup has finished.
            uiHandler.post(demandStopRunnable);
        }

        if (cameraItem != null) {
            encodedKeyData = CodecUtil.encode(cameraItem.getKeyData());
            keyData = cameraItem.getKeyData();

            batteryDevice = isBatteryDevice(cameraItem);
            channelCount = getChannelCount(cameraItem);
            useExtendedReplay = cameraItem.isExtendedReplay();
        }

        initPlayData();

        // The live player must exist before initView, which adds livePlayer.getView() to the
        // container and builds the VideoPlayer from it.
        livePlayer = createLivePlayer();
        audioPlayer = livePlayer.getAudioPlayer();

        LogHelper.debug(logTag, "dealLogicBeforeInitView mDeviceInfo: " + deviceInfo);
        LogHelper.debug(logTag, "dealLogicBeforeInitView isConnecting: " + isConnecting + ", isDeviceOfflineJoin" + isDeviceOfflineJoin);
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
        speakButton.setClickable(true);
        settingTab.setClickable(true);
        shareTab.setClickable(true);
        portraitIcon.setClickable(true);
        muteIcon.setClickable(true);
        liveCountText.setClickable(true);
        snapshotIcon.setClickable(true);
        zoomIcon.setClickable(true);
    }
    protected void onVoiceAction() {
        // Ignored while a replay mode is selected but its stream has not started.
        if (isReplayPending()) {
            return;
        }
        if (presenter.isVoiceSupported()) {
            if (isFullScreen) {
                // In full screen, message 802 fires after reconnectDelayMs, and any queued 801 or
                // 802 is dropped first.
                scheduleMessage(802, reconnectDelayMs, 801);
            }
            checkVoicePermission();
        }
    }
    /**
     * Only LIVE and HISTORY touch controlLayout. In CLOUD its visibility is left as it was. When
     * the layout flag is true it is hidden even outside full screen.
     */
    protected void updateControlLayoutVisibility() {
        if (getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY) {
            BitPair pair = (BitPair) presenter.getLayoutState().getValue();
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
        PermissionRequestHelper.request(this, value -> onVoicePermissionResult(this, (Boolean) value));
    }
    @Override
    protected void initObserver() {
        super.initObserver();

        presenter.getToastEvent().observe(this, value -> onToastEvent(this, (ToastEvent) value));
        presenter.getUiEvent().observe(this, value -> onUiEvent(this, (PlayUiEvent) value));

        // Layout state is observed only for device types that support it.
        if (DeviceTypeHelper.hasLayoutState(deviceType)) {
            presenter.getLayoutState().observe(this, value -> onLayoutStateChanged(this, (BitPair) value));
        }

        presenter.getToggleState().observe(this, value -> onToggleStateChanged(this, (Boolean) value));
        observeExtraData();

    }
    @Override
    protected void onPlayModeChanged(PlayMode playMode) {
        super.onPlayModeChanged(playMode);
        updatePlayModeViews();
    }
    @Override
    public void onBatteryChanged(boolean incharge, int battery, int status) {
        // While charging, the posted event carries 101 whatever the level, but the view update
        // gets the real value. Charging at 40 gives an event with 101 and a view with 40.
        int battery2 = (incharge ? 101 : battery);
        TestEvent ev = new TestEvent("event.battery_changed", deviceUid, battery2);
        EventHub.getDefault().post(ev);
        // Only the view update is moved to the UI thread. The event above is posted on the calling
        // thread.
        runOnUiThread(() -> {
            updateBatteryView(battery, incharge, status);
        });
    }
    protected boolean isReplayPending() {
        // True in HISTORY or CLOUD until startReplay has set the started flag.
        return isReplayMode() && !isReplayStarted;
    }
    @Override
    public void onLiveNumChanged(LiveNumBean liveNumBean2) {
        runOnUiThread(() -> {
            updateLiveNum(liveNumBean2);
        });
    }
    protected void disableAllControls() {
        offlineText.setVisibility(View.VISIBLE);
        updateControlLayoutVisibility();
        leftTouchView.setEnabled(false);
        rightTouchView.setEnabled(false);
        // In visitor mode the back button stays clickable, so the page can still be left while
        // offline.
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
        speakButton.setClickable(false);
        settingTab.setClickable(false);
        shareTab.setClickable(false);
        portraitIcon.setClickable(false);
        snapshotIcon.setClickable(false);
        muteIcon.setClickable(false);
        liveCountText.setClickable(false);
        zoomIcon.setClickable(false);
        // The panel is hidden and its flag cleared, so re-enabling controls does not reopen it.
        portraitPanel.setVisibility(View.GONE);
        isPortraitPanelShown = false;
    }
    protected boolean isReplayMode() {
        return getPlayMode() == PlayMode.HISTORY || getPlayMode() == PlayMode.CLOUD;
    }
    /**
     * Only the playback tab is enabled. Speak follows the sleep state.
     */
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
        speakButton.setClickable(!presenter.isSleeping());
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
    /**
     * The presenter resumes first. startReplay runs only if no replay has started yet.
     */
    public void onReplayResume() {
        presenter.resumeReplay();
        if (!isReplayStarted) {
            startReplay();
        }
    }
    @Override
    protected void onDeviceStateChanged(String uuid) {
        // Without an open action menu there is nothing to refresh.
        if (actionMenuWindow == null) {
            return;
        }
        runOnUiThread(() -> {
            refreshActionMenu();
        });
    }
    /**
     * Unlike enableAllControls, this leaves preset, cruise, mute and zoom disabled.
     */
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
        speakButton.setClickable(true);
        settingTab.setClickable(true);
        shareTab.setClickable(true);
        portraitIcon.setClickable(true);
        muteIcon.setClickable(false);
        liveCountText.setClickable(true);
        snapshotIcon.setClickable(true);
        zoomIcon.setClickable(false);
    }
    @Override
    public void initView() {
        super.initView();
        statusText = findViewById(R.id.status_text);

        voiceListIcon = (ImageView) findViewById(R.id.iv_voice_list);
        initPlayerViews();
        initTimeRulerViews();

        videoContainer = findViewById(R.id.video_container);
        // The view is added only to an empty container, since adding a view that already has a
        // parent throws. On a normal join it is attached later in attachPlayerView.
        if (videoContainer.getChildCount() == 0) {
            if (isDeviceOfflineJoin) {
                videoContainer.addView(livePlayer.getView());
                onPlayerViewAttached();
            }
        }

        bottomBar = findViewById(R.id.deviceid3);
        bottomBarParams = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();

        recordTimer = (Chronometer) findViewById(R.id.iv_record_number_off);
        recordTimer.setOnChronometerTickListener(this);
        // In a GMT+0 formatter a millisecond count prints as plain elapsed time: 3,725,000 ms
        // gives 01:02:05. HH wraps to 00 after 24 hours.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        recordStartTime = System.currentTimeMillis();

        latticeView = findViewById(R.id.kyeLog);
        int showBottomInfo = DebugSettings.INSTANCE.getGridMode();
        // Grid mode 1 uses 8x8 or 4x8 and mode 2 uses 18x16 or 9x16, the larger first value for
        // wide-screen types. Any other mode hides the grid.
        switch (showBottomInfo) {
            case 1:
                latticeView.setVisibility(View.VISIBLE);
                if (DeviceTypeHelper.isWideScreen(deviceType)) {
                    latticeView.setGrid(8, 8, Color.RED);
                } else {
                    latticeView.setGrid(4, 8, Color.RED);
                }
                break;
            case 2:
                latticeView.setVisibility(View.VISIBLE);
                if (DeviceTypeHelper.isWideScreen(deviceType)) {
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
        boolean showDebugInfo = (Boolean) DebugSettings.INSTANCE.getShowConnInfo().getValue();
        if (showDebugInfo) {
            connInfoLayout.setVisibility(View.VISIBLE);
            // Without a relay state only the P2P state is shown. Otherwise punch and relay states
            // are shown.
            if (deviceInfo.getRelayState() == null) {
                showP2pConnState(deviceInfo.getP2PConnState());
            } else {
                showPunchRelayState(deviceInfo.getPunchState(), deviceInfo.getRelayState());
            }
        }

        initTitleViews();
        initPtzViews();
        initFunctionViews();
        initTalkViews();
        initBottomViews();
        initCloudViews();
        doorbellLayout = (LinearLayout) findViewById(R.id.doorbell_layout);
        initDoorbellViews();
        initListeners();
        // The sleep view is applied last, after all views are bound.
        if (presenter.isSleeping()) {
            showSleepView();
        }
    }
    /**
     * With detection, the player is configured with the last flag true and the attach hook runs.
     * Otherwise it gets the single-touch listener instead.
     */
    public void attachPlayerView() {
        resetPlayState();
        if (presenter.hasDetection()) {
            livePlayer.configure(false, deviceType, true);
            onPlayerViewAttached();
        } else {
            livePlayer.configure(false, deviceType, false);
            livePlayer.setOnSingleTouchListener(singleTouchListener);
        }
        if (getPlayMode() == PlayMode.HISTORY) {
            initHistoryPlay();
        }

        // The live view is not added while the cloud player frame is visible, nor a second time
        // into a filled container.
        if (videoContainer.getChildCount() == 0 && cloudPlayerFrame.getVisibility() != View.VISIBLE) {
            videoContainer.addView(livePlayer.getView());
        }
    }
    protected void showDirectionControls() {
        presetGroup.setVisibility(View.GONE);
        directionGroup.setVisibility(View.VISIBLE);
    }
    /**
     * Talk and live stream are stopped and the replay time is reset before the switch. If already
     * in CLOUD, only the offline views are refreshed.
     */
    public void switchToCloud() {
        hideLoadingView();
        if (getPlayMode() != PlayMode.CLOUD) {
            if (presenter.isTalking()) {
                stopTalk();
            }
            stopPlay();
            presenter.setReplayTime(0);
            // The mode is read here, before switchPlayMode changes it, so a device replay is
            // stopped and cleared only when leaving HISTORY.
            if (getPlayMode() == PlayMode.HISTORY) {
                ReplayCommands.stopReplay(deviceUid);
                ReplayCommands.clearReplay(deviceUid);
            }
            presenter.switchPlayMode(PlayMode.CLOUD, cloudVideoView.getVideoCount());
            setCloudMode(true);
        }
        if (isDeviceOfflineJoin || isVisitorMode) {
            updateOfflineViews();
        }
    }

    protected void showPresetControls() {
        // While a preset is being edited (index above -1), the switch is refused and a toast is
        // shown.
        if (ptzPointAdapter.editingIndex > -1) {
            ToastUtil.makeText(this, "请先退出编辑", Toast.LENGTH_SHORT).show();
            return;
        }
        presetGroup.setVisibility(View.VISIBLE);
        directionGroup.setVisibility(View.GONE);
        ptzPointAdapter.setEditingIndex(-1);
        presetActionLayout.setVisibility(View.INVISIBLE);
    }
    public void sendPlayEvent(String mDeviceUID, int str1, int str2, int k) {
        // Four shorts fill 8 of the 16 bytes, and position passes only the written length. Each
        // int is cut to 16 bits: 70000 is sent as 4464.
        PacketWriter packetWriter = new PacketWriter(16);
        packetWriter.writeShort((short) 0);
        packetWriter.writeShort((short) str1);
        packetWriter.writeShort((short) str2);
        packetWriter.writeShort((short) k);
        // command 2096 carries the four shorts written above
        CameraManager.getInstance().sendCommand(mDeviceUID, 2096, 100, packetWriter.data, packetWriter.position);
    }
    @Override
    public void onPermissionsDenied(int requestCode, List perms) {
        PermissionDescriptionHelper.INSTANCE.dismiss();
        // The settings dialog appears only for permanently denied permissions. Request codes 0 to
        // 3 choose the message. Any other code leaves it unset.
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            switch (requestCode) {
                case 0:
                    builder.c((String) getText(R.string.permission_msg_mic));
                    break;
                case 1:
                    builder.c((String) getText(R.string.permission_msg_camera));
                    break;
                case 2:
                    builder.c((String) getText(R.string.permission_msg_mic_and_camera));
                    break;
                case 3:
                    builder.c((String) getText(R.string.permission_msg_external));
                    break;
            }
            builder.b((String) getText(R.string.jjlink_cancel))
                    .a()
                    .d();
        }
    }
    protected void onScaleChanged(int scale) {

    }
    protected VideoPlayer getVideoPlayer() {
        // Built once on first use. livePlayer must already be set.
        if (videoPlayer == null) {
            PlayerView playerView = findViewById(R.id.video_player_view);
            videoPlayer = new VideoPlayerImpl(livePlayer.getView(), new JjPlayer(deviceType, playerView, JjPlayer.Companion.defaultConfig(), new CustomRenderersFactory(playerView.getContext(), livePlayer, JjPlayer.Companion.defaultConfig())));
        }
        return videoPlayer;
    }
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
    /**
     * Any pending message with the same what, and every code in whats, is removed first, so at
     * most one of them stays queued. The int protocol matches obtainMessage(int, Object), so it
     * arrives boxed in msg.obj, not in arg1.
     */
    protected void scheduleMessageWithArg(int what, int protocol, long delay, int... whats) {
        uiHandler.removeMessages(what);
        for (int w : whats) {
            uiHandler.removeMessages(w);
        }
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(what, protocol), delay);
    }
    protected void onPtzScroll(int type) {
        // Scroll input is dropped while talking or unless ptzMode is 1.
        if (presenter.isTalking() || ptzMode != 1) {
            return;
        }
        LogHelper.info(logTag, "云台滚动 方向:" + type);
        // Types 3 and 4 rotate horizontally and 1 and 2 vertically. Other types send no rotation
        // but still reach the refresh below.
        if (type == 3 || type == 4) {
            DeviceCommands.rotateHorizontal(deviceUid, type);
        } else if (type == 1 || type == 2) {
            DeviceCommands.rotateVertical(deviceUid, type);
        }

        if (DeviceTypeHelper.isPtzRefreshNeeded(deviceType)) {
            refreshPtzState();
        }
    }
    protected void scheduleMessage(int what, long delay, int... whats) {
        scheduleMessageWithArg(what, defaultMsgArg, delay, whats);
    }
    protected void sendMessageNow(int what, int... etc) {
        // A delay of -1 is clamped to zero by Handler.sendMessageDelayed, so the message is queued
        // at once after the listed codes are cancelled.
        scheduleMessage(what, -1, etc);
    }
    protected void onTestEvent(TestEvent tEvent) {
    }
    public boolean isToggleOn() {
        // A null toggle value counts as off.
        return Boolean.TRUE.equals(presenter.getToggleState().getValue());
    }
    public void setSelectedDate(int year, int month, int date) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = date;
        presenter.setDate(selectedYear, selectedMonth, selectedDay);
    }
    protected void applyFullScreenHeight() {
        new androidx.constraintlayout.widget.c_2(playerLayout)
                .c(-1)
                .a();
    }
    public PlayMode getPlayMode() {
        return (PlayMode) presenter.getPlayMode().getValue();
    }

    protected void applyPortraitHeight() {
        // The player height is 16:9 of the screen width, with integer division: 1080 gives 607.
        int height = getScreenWidth() * 9 / 16;
        new androidx.constraintlayout.widget.c_2(playerLayout)
                .c(height)
                .a();
    }
    public void startPlay() {
        if (getPlayMode() != PlayMode.LIVE) {

            LogHelper.info(logTag, "是回放");
            // Only the cursor's hour, minute and second are used, in the default time zone. The
            // day always comes from selectedYear, selectedMonth and selectedDay.
            long value2 = mainTimeRuler.getCursorValue();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(value2));
            // The previous replay subscription is disposed first, so only one replay request is
            // live at a time.
            dispose(replayDisposable);
            replayDisposable = ReplayCommands.startReplay(deviceUid, useExtendedReplay, replayChannel, selectedYear, selectedMonth, selectedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));

            if (cameraItem != null) {
                cameraItem.setReplayChannel(replayChannel);
            }
        } else {
            // Type "4" uses the channel-based relay stream and returns early, skipping the control
            // update and the result check below.
            if (deviceType.equals("4")) {
                LogHelper.info(logTag, "是中继器");
                ReplayCommands.startRelayLive(deviceUid, presenter.getChannel(), livePlayer);
                return;
            }

            LogHelper.info(logTag, "是摄像头");

            ReplayCommands.startLive(deviceUid, livePlayer, () -> onLivePlayStarted());
            if (!isDeviceOfflineJoin && !isVisitorMode) {
                updateControlLayoutVisibility();
            }
            // Posting defers the result check until after the work already queued on the UI
            // thread.
            presetListView.post(() -> checkLivePlayResult());
        }
    }
    public boolean isRecording() {
        return isRecording;
    }
    public void stopPlay() {
        // Must stay in step with startPlay: type "4" streams are stopped by channel.
        if (deviceType.equals("4")) {
            ReplayCommands.stopRelayLive(deviceUid, presenter.getChannel());
        } else {
            ReplayCommands.stopLive(deviceUid);
        }
    }
    @Override
    public void enterFullScreen() {
        if (getPlayMode() == PlayMode.LIVE && !isDeviceOfflineJoin) {
            liveCountText.setVisibility(View.VISIBLE);
            landscapeTitleText.setVisibility(View.VISIBLE);
            landscapeTitleText.setVisibility(View.VISIBLE);
            snapshotIcon.setVisibility(View.VISIBLE);
            if (presenter.hasDetection()) {
                setPortraitIconVisibility(View.VISIBLE);
            }
            setRecordIconVisibility(View.VISIBLE);
        } else {
            liveCountText.setVisibility(View.GONE);
            landscapeSpeedText.setVisibility(View.GONE);
            landscapeTitleText.setVisibility(View.GONE);
            setPortraitIconVisibility(View.GONE);
            setRecordIconVisibility(View.GONE);
        }
        if (needsPresetRefresh) {
            refreshPresetList();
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
            if (presenter.isVoiceSupported()) {
                voiceListIcon.setVisibility(View.VISIBLE);
            }
            cloudVideoView.setTimelineVisibility(View.GONE);
        } else if (getPlayMode() == PlayMode.CLOUD) {
            landscapeTimeRuler.setVisibility(View.GONE);
            if (presenter.isVoiceSupported()) {
                voiceListIcon.setVisibility(View.VISIBLE);
            }
            // The cloud timeline is shown only when there is at least one cloud video.
            cloudVideoView.setTimelineVisibility(cloudVideoView.getVideoCount() == 0 ? View.GONE : View.VISIBLE);
        } else {
            landscapeTimeRuler.setVisibility(View.GONE);
            voiceListIcon.setVisibility(View.GONE);
            cloudVideoView.setTimelineVisibility(View.GONE);
        }
        isFullScreen = true;
        hideSystemUi();

        if (topBarLayout != null) {
            topBarLayout.setVisibility(View.GONE);
        }
        portraitBottomLayout.setVisibility(View.GONE);
        // Sends 801 immediately and cancels any queued 801 or 802.
        sendMessageNow(801, 802);
        presenter.setControlsVisible(false);
        hideLoadingView();

        // The camera item is looked up again here rather than taken from the cached field.
        if (isLiveCountSupported(CameraManager.getInstance().getCameraItem(deviceUid))) {
            showLiveCount(deviceUid, liveCountText);
        }

        // The portrait panel is restored only when its icon is visible, following the saved shown
        // flag.
        if (portraitIcon.getVisibility() == View.VISIBLE) {
            if (isPortraitPanelShown) {
                portraitPanel.setVisibility(View.VISIBLE);
            } else {
                portraitPanel.setVisibility(View.GONE);
            }
        }

        // A recording in progress keeps its recording views in full screen.
        if (isRecording) {
            updateRecordingViews(true);
        }
    }
    protected CalendarPanelBinding getCalendarBinding() {
        return getBinding()
                .content
                .calendarPanel;
    }
    protected void setPortraitIconVisibility(int visible) {
        portraitIcon.setVisibility(visible);
    }
}
