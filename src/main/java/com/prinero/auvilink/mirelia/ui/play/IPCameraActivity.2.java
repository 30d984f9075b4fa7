package com.prinero.auvilink.mirelia.ui.play;

import android.hardware.SensorEventListener;
import android.os.Handler;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;
import com.hjq.permissions.XXPermissions;
import com.rustfisher.uijoystick.view.TouchView;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyNet4gInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.mirelia.bean.FunctionBean;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.PermissionDescriptionHelper;
import com.prinero.auvilink.mirelia.ui.setting.SettingsCache;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.FileRecords;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.widget.ActionMenuPopupWindow;
import com.prinero.auvilink.widget.TextListPopupWindow;
import com.prinero.customviews.dialog.NoiseHintDialog;
import com.prinero.customviews.dialog.NoiseHintDialogFragment;
import com.prinero.util.LogHelper;
import com.prinero.util.PermissionConstants;
import app.common.CodecUtil;
import app.common.ToastUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import joystick.TouchAreaListener;
import media.StreamHelper;
import player.PlayerCallback;
import app.cloud.VideoPlayer;
import timeline.SelectionController;
import util.DensityUtil;

public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener,
        qm.b_2.a_2 {
    /**
     * Delay in ms used when the popup menus schedule message 802.
     */
    protected static long reconnectDelayMs = 5000L;
    private boolean isRecording;
    private TextListPopupWindow alarmDialog;
    private TextView infoText;
    private TextView tipText;
    protected VideoPlayer playerController;
    private boolean playerReady;
    private PlayerCallback playerCallback;
    private TextView batteryLabel;
    private FunctionAdapter functionAdapter;
    private TextView cloudLabel;
    private StreamHelper streamHelper;
    protected TouchView leftTouchView;
    private int cameraType;
    private FrameLayout fullscreenContainer;
    private ImageView soundIcon;
    private TouchView rightTouchView;
    private int selectedYear;
    private TextView progressText;
    private TouchAreaListener touchAreaListener;
    private int selectedMonth;
    protected FrameLayout controlPanel;
    SelectionController selectionController;
    private int selectedDay;
    private ImageView switchButton;
    private Group ptzGroup;
    private TextView durationLabel;
    private TextView modeLabel;
    private Group controlGroup;
    private boolean replayQueried;
    protected PlayViewModel2 playerController2;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    public boolean streamPaused;
    private TextView statusText;
    private LinearLayout functionLayout;
    private CameraDevice deviceConfig;
    private FileRecords.FileDateTime currentFileInfo;
    protected String deviceUid;
    protected RelativeLayout controllerLayout;
    protected LinearLayout controlPanel2;
    private ImageView playIcon;
    private TextView timeText;
    protected String deviceType;
    private TextView progressTimeText;
    protected LinearLayout bottomLayout2;
    private ImageView chargeIcon;
    private ImageView captureButton;
    private TextView batteryText;
    private ImageView soundButton;
    private ImageView cameraIcon;
    private DeviceInfo deviceInfo;
    private ImageView micButton;
    private TextView deviceTimeLabel;
    private byte[] frameBuffer;
    private TextView liveLabel2;
    private ImageView moreButton;
    private byte[] audioBuffer;
    private TextView networkSpeedText;
    private ImageView recordButton;
    private TextView resolutionText;
    private TextView historyStatusText;
    private ActionMenuPopupWindow portraitWindow;
    protected String logTag = getClass().getSimpleName();
    protected boolean isLoading = false;
    protected boolean cloudSubscribed = false;
    private boolean audioStarting = false;
    private int channel = 0;
    private int lastClickId = -1;
    private boolean online = false;
    /**
     * Last stream state: 0 stopped, 1 started, 2 playing. It is kept even while changeStreamState
     * skips its UI updates.
     */
    public int connectState = 0;
    /**
     * -2 marks the record list for the selected day as not yet loaded. requestReplay rejects
     * playback while the value is -2, 0 or -1.
     */
    protected int channelIndex = -2;
    private boolean forceReplayQuery = false;
    private int currentSpeedIndex = 0;
    /**
     * Set once the function list has been built, so later calls to initFunctionList do not rebuild
     * it.
     */
    private boolean functionsInitialized = false;
    private List<FunctionBean> functionBeans = new ArrayList<>();
    private boolean layoutRequested = false;
    /**
     * 8 is View.GONE.
     */
    private int goneVisibility = 8;
    private int fullScreenOffTime = 0;
    protected Handler handler2;

    /**
     * When the first flag is set, the second flag is applied as the talk state. Otherwise the talk
     * UI is reset.
     */
    private void onTalkPairChanged(mk.v_2 talkState) {
        if ((Boolean) talkState.getFirst()) {
            applyTalkState((Boolean) talkState.getSecond());
            return;
        }
        resetTalkState();
    }

    /**
     * Measures the popup and the anchor before showing, because neither has been laid out yet.
     * measure(0, 0) passes UNSPECIFIED specs, so the sizes are the content's natural wrap size.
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
        // The popup's bottom edge sits 2.5 dp above the top of the bottom bar.
        int y = bottomBarLocation[1] - popupHeight - DensityUtil.dp2px(this, 2.5F);
        alarmDialog.highlightItem(currentSpeedIndex);
        // Gravity 0 makes x and y absolute screen coordinates, which matches getLocationOnScreen
        // above.
        alarmDialog.showAtLocation(controlPanel2, 0, x, y);
        // Posts message 802 after reconnectDelayMs (5000 ms by default). The battery-anchored
        // variant posts nothing.
        scheduleDelayedMessage(802, reconnectDelayMs, 801);
    }

    public static void relayNightVisionIcon(IPCameraActivity activity, Integer mode) {
        activity.updateNightVisionIcon(mode);
    }

    static int getChannel(IPCameraActivity activity) {
        return activity.channel;
    }

    /**
     * Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, so March
     * (2) is stored as 3.
     */
    private void onDateSelected(Calendar calendar) {
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        long timeInMillis = calendar.getTimeInMillis();
        // Only a real change of day resets the record list. Setting channelIndex back to -2 makes
        // requestReplay refuse playback until the new query has answered.
        if (currentYear != year || currentMonth != month || currentDay != day) {
            channelIndex = -2;
            clearRecordList();
            updateTimeline(timeInMillis, 0);
            queryRecordList(deviceUid, year, month, day, forceReplayQuery);
            replayQueried = false;
            currentYear = year;
            currentMonth = month;
            currentDay = day;
            selectedYear = year;
            selectedMonth = month;
            selectedDay = day;
            playerController2.setSelectedDate(year, month, day);
            dateTitleText.setText(playerController2.getSelectedDateText());
        }
        // The player gets the selected time even when the day is unchanged, so picking another
        // time on the same day still reaches it.
        playerController.selectDate(year, month, day, timeInMillis);
    }

    private void initTimeIconViews() {
        chargeIcon = (ImageView) findViewById(2131362976);
        batteryText = (TextView) findViewById(2131364283);
        cameraIcon = (ImageView) findViewById(2131362977);
        deviceTimeLabel = (TextView) findViewById(2131364284);
    }

    /**
     * Ignored while the first flag of the talk state is set, so that talking keeps control of the
     * sound icons. Sound is enabled before the icon changes, and disabled after it.
     */
    private void updateSoundIcons(Boolean enabled) {
        if ((Boolean) ((mk.v_2) playerController2.getTalkState().e()).getFirst()) {
            return;
        }
        if (enabled) {
            setSoundEnabled(true);
            soundIcon.setImageResource(2131231839);
            soundButton.setImageResource(2131231839);
            return;
        }
        soundIcon.setImageResource(2131231840);
        soundButton.setImageResource(2131231840);
        setSoundEnabled(false);
    }

    private void seekPlayer(long time) {
        playerController.seekTo(time, true);
    }

    /**
     * Uses a 10 dp gap above the bottom bar. Unlike the other popups, it schedules no delayed
     * message.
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

    static StreamHelper getStreamHelper(IPCameraActivity activity) {
        return activity.streamHelper;
    }

    /**
     * Call buttons are made visible (0 = VISIBLE) and added to controlGroup so they follow the
     * group's visibility. The bottom layout is hidden (8 = GONE).
     */
    private void initLinkViews() {
        fullscreenContainer = (FrameLayout) findViewById(2131362831);
        if (DeviceTypes.hasCallButtons(deviceType)) {
            View voiceButton = (TextView) findViewById(2131364325);
            voiceButton.setVisibility(0);
            IPCameraActivity activity = this;
            voiceButton.setOnClickListener(v -> activity.onVoiceClick(v));
            View videoButton = (TextView) findViewById(2131364324);
            videoButton.setVisibility(0);
            videoButton.setOnClickListener(v -> activity.onVideoClick(v));
            controlGroup.addView(voiceButton);
            controlGroup.addView(videoButton);
            bottomGoneLayout.setVisibility(8);
        }
    }

    /**
     * The entry exists only if initFunctionList added it, hence the index check. A value of 1
     * means checked, and anything else unchecks it.
     */
    private void updateFunctionChecked6(Integer key) {
        int index = findFunctionIndex(6);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    private void resetPlaybackTime() {
        playerController2.setPlaybackTime(0L);
        selectionController.select(-1);
        refreshTimeline();
    }

    public static void relaySwitchState(IPCameraActivity activity, Boolean state) {
        activity.onSwitchStateChanged(state);
    }

    public static void relayModeValue(IPCameraActivity activity, Integer value) {
        activity.onModeValueChanged(value);
    }

    static TextView getProgressTimeText(IPCameraActivity activity) {
        return activity.progressTimeText;
    }

    /**
     * State 0 is stopped, 1 is started or loading, and 2 is playing. While the stream is paused,
     * subscribed to cloud, or in CLOUD or NONE mode, only connectState is recorded and the UI is
     * left alone.
     */
    private void changeStreamState(int state) {
        if (!streamPaused && !cloudSubscribed && getPlayMode() != PlayMode.CLOUD
                && getPlayMode() != PlayMode.NONE) {
            LogHelper.logDebug(logTag, "changeStreamState: " + state + "," + connectState);
            playerController2.setStreamState(state);
            // Any value other than 0, 1 or 2 skips the branches but still updates connectState and
            // fires onStreamStateChanged.
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        onStreamPlaying();
                        if (getPlayMode() == PlayMode.HISTORY) {
                            syncHistoryProgress();
                        }
                    }
                } else {
                    showStreamLoading();
                    showNoiseHintDialog();
                    playerController2.onStreamStarted(getPlayMode(), deviceConfig.getStreamInfo());
                }
            } else {
                if (getPlayMode() == PlayMode.LIVE) {
                    if (DebugSettings.INSTANCE.isEnabled()) {
                        showStreamLoading();
                    } else {
                        showLiveStopped();
                    }
                } else if (getPlayMode() == PlayMode.HISTORY) {
                    if (DebugSettings.INSTANCE.isEnabled()) {
                        showStreamLoading();
                    } else {
                        showHistoryStopped();
                    }
                }
                // This reads the previous state, so it must run before connectState is overwritten
                // below. onPlayingStopped fires only on a 2 to 0 transition, not on a repeated
                // stop.
                if (connectState == 2) {
                    onPlayingStopped();
                }
                playerController2.onStreamStopped(getPlayMode(), deviceConfig.getStreamInfo());
            }
            connectState = state;
            onStreamStateChanged(state);
            return;
        }
        connectState = state;
    }

    /**
     * The four string ids become the menu rows. The click handler receives the same list together
     * with the clicked position. -2 is WRAP_CONTENT for both width and height.
     */
    private void createAlarmPopupWindow() {
        List<Integer> list = new ArrayList<>();
        list.add(Integer.valueOf(2131953457));
        list.add(Integer.valueOf(2131953458));
        list.add(Integer.valueOf(2131953459));
        list.add(Integer.valueOf(2131953460));
        IPCameraActivity activity = this;
        (alarmDialog = new TextListPopupWindow(this, -2, -2, list))
                .setOnItemClickListener(position -> activity.onSpeedItemClick(list, position));
        alarmDialog.setOnDismissListener(this::onPopupDismissed);
    }

    /**
     * Same mapping as updateNightVisionIcon, but for entry 5. Mode 1 and mode 2 get their own icon
     * and text. 0 or any other value falls back to the default pair.
     */
    private void updateDayNightIcon(Integer mode) {
        int index = findFunctionIndex(5);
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

    static TextView getTimeText(IPCameraActivity activity) {
        return activity.timeText;
    }

    /**
     * Updates entry 4. It is a no-op when the device registered entry 5 instead, because
     * findFunctionIndex then returns a negative index.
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
        refreshPlayback();
    }

    static TextView getProgressText(IPCameraActivity activity) {
        return activity.progressText;
    }

    private void fetch4gInfo() {
        MyNet4gInfo.Instant().findNetInfo4g(deviceUid, info -> relay4gInfo(this, (MyNetInfo.Info4g) info));
    }

    /**
     * Only CLOUD mode starts from the view model's cloud start time. Every other mode passes 0.
     * preparePlayer must run before the player is constructed.
     */
    private void initPlayer() {
        preparePlayer();
        long startTime = getPlayMode() == PlayMode.CLOUD ? playerController2.getCloudStartTime() : 0L;
        playerController = new VideoPlayer(deviceInfo.getCloudHost(), this, getVideoContainer(), deviceSession, startTime,
                progressTimeText, playerLayout, playIcon, createPlayerCallback());
    }

    private void updateFunctionChecked11(Integer key) {
        int index = findFunctionIndex(11);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Compares against the device clock's date. Calendar MONTH is zero-based, hence the +1.
     */
    private boolean isViewingToday() {
        Calendar now = Calendar.getInstance();
        return getPlayMode() == PlayMode.HISTORY && currentYear == now.get(1)
                && currentMonth == now.get(2) + 1 && currentDay == now.get(5);
    }

    /**
     * The bars are only shown when isLoading is true. LIVE mode also cancels the pending message
     * 834 and shows the extra live controls.
     */
    private void showControlBars() {
        if (isLoading) {
            findViewById(2131364010).setVisibility(0);
            findViewById(2131363414).setVisibility(0);
            if (getPlayMode() == PlayMode.LIVE) {
                handler2.removeMessages(834);
                setLiveExtraVisibility(0);
            }
        }
    }

    static boolean isForceReplayQuery(IPCameraActivity activity) {
        return activity.forceReplayQuery;
    }

    /**
     * Only changes the background when isLoading is true. Otherwise the mic background is left as
     * it was.
     */
    private void updateMicBackground() {
        if (audioStarting) {
            if (isLoading) {
                micButton.setBackgroundResource(2131232720);
                return;
            }
        } else if (isLoading) {
            micButton.setBackgroundResource(2131232719);
        }
    }

    /**
     * Does nothing until the device config reports ready. Only the function list is built once.
     * The steps after it run on every call.
     */
    private void initFunctionList() {
        CameraDevice config = this.deviceConfig;
        if (config != null && config.isReady()) {
            LogHelper.logInfo(logTag, "initFunction: ");
            // frameBuffer holds the function bytes expanded to bits and audioBuffer holds the raw
            // bytes. The bit tests below index into them, so they assume at least 14 bits and 8
            // bytes respectively.
            this.frameBuffer = CodecUtil.toBits16(this.deviceConfig.getFunctions());
            this.audioBuffer = this.deviceConfig.getFunctions();
            online = isOnline(this.deviceConfig);
            cameraType = getCameraType(this.deviceConfig);
            forceReplayQuery = this.deviceConfig.isSpeedSupported();
            // Guarded so that repeated calls do not add duplicate FunctionBean entries. The flag
            // is set only at the end of the method.
            if (!functionsInitialized) {
                byte[] bits = this.frameBuffer;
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
                if (this.deviceConfig.intelliAlarmCtl.enable() && this.deviceConfig.lightAlarmCtl.enable()
                        && this.deviceConfig.voiceAlarmCtl.enable()) {
                    functionBeans.add(new FunctionBean(6, 2131232543, 2131952681));
                }
                // Ids 5 and 4 are exclusive. nightModeN wins when both are enabled, so at most one
                // night-mode entry exists.
                if (this.deviceConfig.nightModeN.enable()) {
                    functionBeans.add(new FunctionBean(5, 2131231779, 2131953677));
                } else if (this.deviceConfig.nightModeCtl.enable()) {
                    functionBeans.add(new FunctionBean(4, 2131231779, 2131953677));
                }
                if (this.deviceConfig.humanShapeBox.enable()) {
                    functionBeans.add(new FunctionBean(11, 2131232605, 2131953639));
                }
                if (this.deviceConfig.rbLight.enable()) {
                    functionBeans.add(new FunctionBean(8, 2131232666, 2131953720));
                }
                byte[] functions1 = this.audioBuffer;
                if (functions1 != null && CodecUtil.toBits(functions1[6])[7] == 1) {
                    functionBeans.add(new FunctionBean(1, 2131232546, 2131953653));
                }
                // Detection mode adds no list entry. It only subscribes to the player-mode and
                // detection-data flows.
                if (this.deviceConfig.detectionMode.enable()) {
                    playerController2.playerModeFlow().h(this, value -> relayPlayerMode(this, (Integer) value));
                    playerController2.detectionDataFlow().h(this, value -> relayDetectionData(this, (DetectionData) value));
                }
                if (this.deviceConfig.carShapeBox.enable()) {
                    functionBeans.add(new FunctionBean(14, 2131232566, 2131953566));
                }
                if (this.deviceConfig.petShapeBox.enable()) {
                    functionBeans.add(new FunctionBean(16, 2131232648, 2131953683));
                }
                // Sorting by functionId makes the displayed order independent of the order of the
                // checks above.
                functionBeans.sort(Comparator.comparingInt(bean -> bean.functionId));
                functionAdapter.update(functionBeans);
            }
            byte[] functions = this.audioBuffer;
            if (functions != null && CodecUtil.toBits(functions[7])[5] == 1) {
                DeviceInfo info = deviceInfo;
                if (info != null && !info.isShare) {
                    controlGroup.addView(durationLabel);
                    controlGroup.addView(modeLabel);
                    if (ptzGroup.getVisibility() != 0) {
                        controlGroup.setVisibility(0);
                    }
                    showExtraControls();
                }
            }
            bindFunctionObservers();
            initExtraFunctions();
            // Requires the function table to have at least 9 rows with a non-empty row 8.
            if (this.deviceConfig.getFunctionTable() != null && this.deviceConfig.getFunctionTable()[8][0] == 1) {
                playerController2.startRecordCommand();
            }
            requestResolution(deviceUid, isLoading ? historyStatusText : liveLabel2);
            fetchDeviceStatusAsync();
            refreshDeviceStatus();
            preloadSettings();
            releaseCallResources();
            // Set last, so a call made before the config is ready can still build the list later.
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
     * Does nothing while audio is already starting. When permission is missing, it shows the
     * rationale, requests RECORD_AUDIO with request code 2 and closes the talk panel instead of
     * starting.
     */
    private void checkRecordPermission() {
        if (!audioStarting) {
            if (XXPermissions.isGranted(this, PermissionConstants.RECORD_AUDIO)) {
                // Message 834 is removed before talking starts. showControlBars also cancels it in
                // LIVE mode.
                handler2.removeMessages(834);
                startTalk(true);
                return;
            }
            PermissionDescriptionHelper.INSTANCE.showRecordAudioTip(this);
            String[] permissions = {"android.permission.RECORD_AUDIO"};
            qm.b_2.requestPermissions(this, getResources().getString(2131953767), 2, permissions);
            hideTalkPanel();
        }
    }

    /**
     * The bar width and margin are only logged. The placement uses the same centring and 2.5 dp
     * gap as showMenuAboveTime.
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
        scheduleDelayedMessage(802, reconnectDelayMs, 801);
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
     * Each call starts a new thread for the settings preload. Nothing waits for it to finish.
     */
    private void preloadSettings() {
        new Thread(SettingsCache.INSTANCE::preload).start();
    }

    /**
     * Shown at most once while the view model's flag stays set. An existing fragment found by tag
     * is reused, and the dialog is not shown again while it is added.
     */
    private void showNoiseHintDialog() {
        if (!deviceSession.isHintSuppressed() && !playerController2.isNoiseHintShown()) {
            FragmentManager manager = getSupportFragmentManager();
            String tag = NoiseHintDialog.TAG;
            NoiseHintDialogFragment dialog = (NoiseHintDialogFragment) manager.findFragmentByTag(tag);
            if (dialog == null || !dialog.isAdded()) {
                if (dialog == null) {
                    dialog = new NoiseHintDialogFragment();
                }
                if (!dialog.isAdded()) {
                    playerController2.setNoiseHintShown(true);
                    // Allows state loss because stream callbacks may arrive after the activity
                    // state has been saved.
                    dialog.showAllowingStateLoss(getSupportFragmentManager(), tag);
                }
            }
        }
    }

    static void setLastClickId(IPCameraActivity activity, int lastClickId) {
        activity.lastClickId = lastClickId;
    }

    /**
     * The checks run in this order: login, talk, recording, record-list state, then file info.
     * Talking is stopped and playback continues. Every other failed check aborts.
     */
    private void requestReplay(long time) {
        if (DeviceTypes.requiresPlaybackReset(deviceType)) {
            resetForReplay();
        }
        Calendar calendar = Calendar.getInstance();
        if (!deviceSession.isLoggedIn()) {
            ToastUtil.showText(getApplicationContext(), getString(2131954278));
            updateTimeline(System.currentTimeMillis(), 100);
            LogHelper.logInfo(logTag, "\u6ca1\u6709\u767b\u5f55 \u76f4\u63a5\u629b\u51fa");
            return;
        }
        if (audioStarting) {
            stopTalk();
            ToastUtil.showWarning(getApplicationContext(), getResources().getString(2131952290));
            updateTimeline(System.currentTimeMillis(), 100);
            updateMicBackground();
        }
        if (isRecording) {
            ToastUtil.showText(getApplicationContext(), getString(2131954302));
            updateTimeline(System.currentTimeMillis(), 100);
            LogHelper.logInfo(logTag, "\u6b63\u5728\u5f55\u5236 \u76f4\u63a5\u629b\u51fa");
            return;
        }
        // -2 means no list has been loaded for the current day since the last reset. The values 0
        // and -1 each show their own message and also abort.
        int listState = channelIndex;
        if (listState == -2) {
            ToastUtil.showText(getApplicationContext(), getString(2131953510));
            onReplayUnavailable();
            return;
        }
        if (listState == 0) {
            ToastUtil.showText(getApplicationContext(), getString(2131953228));
            onReplayUnavailable();
            return;
        }
        if (listState == -1) {
            ToastUtil.showText(getApplicationContext(), getString(2131953230));
            onReplayUnavailable();
            return;
        }
        if (currentFileInfo == null) {
            return;
        }
        LogHelper.logInfo(logTag, "\u53d1\u9001\u56de\u653e\u6307\u4ee4:" + time);
        // Set before the cloud branch, so cloud and device playback both see the requested time.
        playerController2.setPlaybackTime(time);
        if (playerController2.isCloudPlayback()) {
            playCloudRecord();
            return;
        }
        // Derives the date from the requested time rather than the picker. Example: a time on 5
        // March gives 2026/3/5-style fields with month = 2 + 1 = 3. Current and selected dates
        // both follow it.
        calendar.setTime(new Date(time));
        currentYear = calendar.get(1);
        currentMonth = calendar.get(2) + 1;
        int day = calendar.get(5);
        currentDay = day;
        int year = selectedYear = currentYear;
        int month = selectedMonth = currentMonth;
        selectedDay = day;
        playerController2.setSelectedDate(year, month, day);
        sendReplayCommand(time);
    }

    /**
     * playIcon is not looked up here, so it must already be bound before this runs. The click and
     * touch handlers are attached to the activity itself.
     */
    private void initViews() {
        controllerLayout = (RelativeLayout) findViewById(2131363971);
        controlPanel2 = (LinearLayout) findViewById(2131363414);
        playIcon.setOnClickListener(this);
        networkSpeedText = (TextView) findViewById(2131364894);
        resolutionText = (TextView) findViewById(2131364686);
        (historyStatusText = (TextView) findViewById(2131364824)).setVisibility(0);
        historyStatusText.setOnClickListener(this);
        View backButton = (ImageView) findViewById(2131363081);
        recordButton = (ImageView) findViewById(2131363089);
        soundButton = (ImageView) findViewById(2131363209);
        micButton = (ImageView) findViewById(2131363197);
        captureButton = (ImageView) findViewById(2131363179);
        moreButton = (ImageView) findViewById(2131363177);
        micButton.setOnTouchListener(new TalkTouchListener());
        backButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        (switchButton = (ImageView) findViewById(2131363168)).setOnClickListener(this);
        (leftTouchView = (TouchView) findViewById(2131364253)).setAreaListener(touchAreaListener);
        controlPanel = (FrameLayout) findViewById(2131362814);
        (rightTouchView = (TouchView) findViewById(2131364254)).setAreaListener(touchAreaListener);
    }

    private void updateFunctionChecked16(Integer key) {
        int index = findFunctionIndex(16);
        if (index >= 0) {
            functionBeans.get(index).setChecked(key.intValue() == 1);
            functionAdapter.notifyItemChanged(index);
        }
    }

    /**
     * The control packet is built and sent on a new thread rather than the UI thread, so each call
     * starts another thread.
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
}
