package com.prinero.auvilink.mirelia.ui.play;

import android.content.Intent;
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
import com.prinero.auvilink.bean.Http4gInfoBean;
import com.prinero.auvilink.bean.Http4gInfoResponse;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.FunctionBean;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.MediaPermissions;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.FileRecords;
import com.prinero.auvilink.network.LiveVideoPlayer;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.widget.BatteryLevelView;
import com.prinero.customviews.timeruler.BaseScaleBar;
import com.prinero.customviews.timeruler.TimeRulerBar;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import app.adapter.FileListAdapter;
import app.cloud.CloudVideoView;
import common.BitPair;
import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;
import permission.PermissionHelper;
import app.state2.SessionState;
import app.common.ToastUtil;

public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener, PermissionHelper.PermissionCallbacks {

    /**
     * This is static, so the delay is shared by every instance. It defaults to 5000 ms and times
     * messages 802, 832, 833 and 834.
     */
    protected static long reconnectDelayMs = 5000L;
    protected CloudVideoView playbackController;
    private boolean playerHidden;
    private TextView speedLabel;
    private TextView calendarLabel;
    private FunctionAdapter functionAdapter;
    private TimeRulerBar mainTimeRuler;
    private TimeRulerBar cloudRuler;
    protected boolean coverVisible;
    private int selectedYear;
    private int selectedMonth;
    protected FrameLayout controlPanel;
    FileListAdapter alarmHelper;
    private TextView loadingText;
    private ImageView captureView;
    protected PlayViewModel2 playerController2;
    private PtzPointAdapter recordManager;
    private List ptzPoints;
    private TextView titleText;
    private LinearLayout topBar;
    private BaseDialog alertDialog;
    private CameraDevice deviceConfig;
    private FileRecords.FileDateTime currentFileInfo;
    protected String deviceUid;
    private FileRecords.FileDateTime playbackDevice;
    private LoadingDialog settingsHelper;
    protected LiveVideoPlayer mediaRecorder;
    private Button playButton;
    private Button pauseButton;
    private AudioPlayer cameraController;
    private ImageView backButton9;
    private Button recordButton;
    protected String deviceType;
    private BatteryLevelView batteryView;
    private BatteryLevelView batteryViewSmall;
    private ImageView chargeIcon;
    private TextView batteryText;
    private TextView liveLabel;
    private ImageView speedButton;
    private TextView liveStatusLabel;
    private ImageView cloudIcon2;
    private TextView batteryTextSmall;
    private TextView liveLabel2;
    private LinearLayout alarmPanel;
    private TextView offlineText;
    private ImageView audioIcon;
    private TextView bitrateText;
    private ImageView lockIcon;
    private TextView historyStatusText;
    // 日志标签
    protected String logTag = getClass().getSimpleName();
    protected boolean isLandscape = false;
    protected boolean cloudSubscribed = false;
    private boolean needRequestAudioPermission = false;
    public int connectState = 0;
    private int channelIndex2 = 0;
    private List<FunctionBean> functionBeans = new ArrayList<>();
    private boolean functionsLoaded = false;
    private boolean onlineFlag = false;
    private boolean downloading = false;
    protected Handler handler2;
    private final Runnable hideControlsTask;
    CopyOnWriteArrayList listeners;

    /**
     * The order matters: controls are disabled first while still connecting (connectState 0) in
     * live or history mode. Call resources are released before the resolution, status and network
     * requests go out.
     */
    private void initPlaybackUi() {
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isSpecialModel(deviceType))
            scheduleHide();

        if (connectState == 0 && getPlayMode() != PlayMode.CLOUD && getPlayMode() != PlayMode.NONE) {
            com.prinero.util.LogHelper.logDebug(logTag, "lineEnter isConnecting: ");
            setPlayControlsDisabled();
        }
        releaseCallResources();
        // The resolution goes to the label that belongs to the current orientation.
        requestResolution(deviceUid, isLandscape ? historyStatusText : liveLabel2);
        fetchDeviceStatusAsync();
        requestNetInfoAsync();
        preloadSettings();
        startPlaybackMode();
        syncDeviceTime(deviceUid);
    }

    /**
     * Type F devices always hide this icon, whatever visibility is passed.
     */
    private void setCloudLockVisible(int visibility) {
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isTypeF(deviceType)) {
            cloudIcon2.setVisibility(View.GONE);
            return;
        }
        cloudIcon2.setVisibility(visibility);
    }

    static TextView getResumeLabel(IPCameraActivity activity){
        return activity.bitrateText;
    }

    static void delayedSeek(IPCameraActivity activity, long t, int delay) {

        activity.scheduleSeekTimers(t, delay);
    }

    /**
     * This applies only in landscape. State 1 cancels a pending 833, states 3 and 4 schedule it
     * after reconnectDelayMs, and other states leave it as it is.
     */
    private void onSpeedStateChanged(Integer state) {
        if (isLandscape) {
            if (state.intValue() == 1) {
                handler2.removeMessages(833);
                return;
            }
            if (state.intValue() == 3 || state.intValue() == 4) {
                scheduleDelayedMessage(833, reconnectDelayMs);
            }
        }
    }

    /**
     * A row counts only when it is attached and not clipped at either edge. A position outside the
     * first..last visible range returns false before any child is read.
     */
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

    public static void onSeekRequested(IPCameraActivity activity, long t) {
        activity.seekPlayback(t);
    }

    static TextView getLiveStatusLabel(IPCameraActivity activity){
        return activity.liveStatusLabel;
    }

    static void setMuteIcon(IPCameraActivity activity, boolean muted){
        activity.setMuteState(muted);
    }

    /**
     * This adds function 12 once, only while the list is still unfilled and state is above -1.
     * After that it only restyles the existing item. States outside 0, 1, 10, 11 and 12 reset it
     * to the initial icon and text, and state 12 changes the icon but keeps the initial text.
     */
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
        // Without the item in the list there is nothing to restyle, for example a state of -1
        // before any fill.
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

    /**
     * The video call is requested only for type F devices launched with key_video_call set to
     * true.
     */
    private void startVideoCallIfNeeded() {
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isTypeF(deviceType)) {
            Intent i = getIntent();
            if (i.getBooleanExtra("key_video_call", false)) {
                playerController2.requestVideoCallState();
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

    /**
     * Keys 0..3 map to function ids 10, 9, 13 and 15; any other key is ignored. An item shows its
     * "on" icon only when its own flag is true and the master switch is 1. A flag of true with
     * alarmOpen 0 still shows the "off" icon.
     */
    private void updateFunctionList(AlarmListEvent alarmListEvent) {
        // 确定报警开关总状态
        boolean alarmOpen = (alarmListEvent.getAlarmOpen() == 1);
        // 第一次填充列表
        if (!functionsLoaded && !alarmListEvent.getList().isEmpty()) {
            functionsLoaded = true;
            // 遍历列表，添加功能项并设置对应图标与文字
            for (int i = 0; i < alarmListEvent.getList().size(); i++) {
                BitPair entry = (BitPair) alarmListEvent.getList().get(i);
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
            // Items are kept sorted by functionId, so findFunctionIndex positions shift after an
            // insert. That is why the whole adapter is refreshed here, not single rows.
            functionBeans.sort(Comparator.comparingInt(b -> b.functionId));
            functionAdapter.notifyDataSetChanged();
        } else {
            // 更新已存在的功能项
            for (int i = 0; i < alarmListEvent.getList().size(); i++) {
                BitPair entry = (BitPair) alarmListEvent.getList().get(i);
                int key = (Integer) entry.getFirst();
                int res;
                int idx;

                switch (key) {
                    case 0:
                        res = ((Boolean) entry.getSecond()) && alarmOpen ? 2131231379 : 2131231380;
                        idx = findFunctionIndex(10);

                        if (idx > -1) {
                            // Rebind only when the icon really changes, so repeated events with
                            // the same flags cause no row refresh.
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

    /**
     * Both rulers get the same timestamp. postDelayed runs on the UI thread, and a delay of 0
     * still waits for the next message-loop pass.
     */
    private void scheduleSeekTimers(long tNow, int delay) {
        mainTimeRuler.postDelayed(() -> setCursor(tNow), delay);
        cloudRuler.postDelayed(() -> setTimeCursor(tNow), delay);
    }

    static TextView getPauseLabel(IPCameraActivity activity){
        return activity.offlineText;
    }

    static void refreshDeviceState(IPCameraActivity activity){
        activity.refreshPlaybackState();
    }

    private void takeSnapshot() {

        performSnapshot();
    }

    private void onSnapshotClicked(View v) {

        takeSnapshot();
    }

    private void onSpeakClicked() {

        // The speak state must already hold a value, or unboxing null throws. A negative state
        // shows a toast and opens nothing.
        int state2 = (Integer) playerController2.getSpeakState().getValue();
        if (state2 < 0){
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        openSettingsActivity(2);
    }

    /**
     * Muting stops any running recording and marks downloading. Unmuting hides the indicator
     * again.
     */
    private void setMuteState(boolean isMuted) {
        if (isMuted) {
            downloading = true;
            backButton9.setVisibility(View.VISIBLE);
            backButton9.setImageResource(2131231835);
            playerController2.stopRecord();
            return;
        }
        downloading = false;
        backButton9.setImageResource(2131231836);
        backButton9.setVisibility(View.GONE);
    }

    static TextView getLiveLabel(IPCameraActivity activity){
        return activity.liveLabel;
    }

    /**
     * The cover is saved before stop2, and only outside cloud mode. Device type "4" also passes
     * the channel index. In history mode the replay session is closed before playback is paused.
     * Pending hide-controls runs are dropped before playWithType is called with the current mode.
     */
    private void releaseStreamResources() {
        if (mediaRecorder != null && getPlayMode() != PlayMode.CLOUD) {
            // deviceType must be non-null whenever a recorder exists outside cloud mode, or equals
            // throws.
            if (deviceType.equals("4")) {
                mediaRecorder.saveCover(deviceUid, deviceType, playerController2.getChannelIndex());
            } else {
                mediaRecorder.saveCover(deviceUid, deviceType);
            }
        }

        if (mediaRecorder != null)
            mediaRecorder.stop2();
        stopPlayerAsync();
        refreshPlaybackViews();
        if (getPlayMode() == PlayMode.HISTORY) {
            ReplayCommands.closeSession(deviceUid);
            ReplayCommands.pausePlayback(deviceUid);
        }
        handler2.removeCallbacks(hideControlsTask);

        if (deviceConfig != null) playerController2.playWithType(getPlayMode(), deviceConfig.getStreamCount());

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
        // This needs a set record state, the same as speak. A negative value shows a toast instead
        // of opening settings.
        int state2 = (Integer) playerController2.getRecordState().getValue();
        if (state2 < 0){
            ToastUtil.showLongResource(getApplication(), 2131953269);
            return;
        }
        openSettingsActivity(4);
    }

    public static void onSpeedStateListener(IPCameraActivity activity, Integer value){
        activity.onSpeedStateChanged(value);
    }

    static int getSessionState(IPCameraActivity activity){
        return activity.selectedYear;
    }

    private void updateSegmentsFromList() {
        CopyOnWriteArrayList list = listeners;
        // This takes the last record only, so the list must not be empty: get(-1) throws. The end
        // time goes to currentFileInfo and the start time goes to playbackDevice.
        FileRecords.FileRecordItem fileItem = (FileRecords.FileRecordItem) list.get(list.size() - 1);
        currentFileInfo = fileItem.endTime;
        playbackDevice = fileItem.startTime;
    }

    /**
     * The backward icon is shown first in playback mode, then stream state and play state are
     * reset, then the UI is rebuilt.
     */
    private void onResumePlayback() {

        if (isPlaybackMode()) {
            backButton9.setVisibility(View.VISIBLE);
        }

        onStreamStateChanged(0);
        playerController2.resetPlayState();

        initPlaybackUi();
    }

    /**
     * The online flag is stored before any branch. Coming online cancels pending message 832;
     * going offline schedules it after reconnectDelayMs.
     */
    private void onLineStateChanged(Boolean online) {
        onlineFlag = online;
        if (com.prinero.auvilink.mirelia.helper.DeviceTypes.isSpecialModel(deviceType))
            scheduleHide();
        hideCloudOverlays();
        if (online) {
            handler2.removeMessages(832);
            return;
        }
        scheduleDelayedMessage(832, reconnectDelayMs);
    }

    private boolean isMainActivityAbsent(){
        // 判断 MainActivity 是否未启动
        return AppConst.getInstance().getActivity(MainActivity.class.getName()) == null;
    }

    private void bindCursorListeners() {

        // Pressing enters seeking and shows the time label. Moving updates the text only while
        // dragging. Releasing hides the label with INVISIBLE, so layout does not jump, then sets
        // pending mode 4 and seeks.
        mainTimeRuler.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onCursorReleased(long timestamp) {

                setSeeking(IPCameraActivity.this, false);
                getStatusLabel(IPCameraActivity.this).setVisibility(View.INVISIBLE);
                setPendingMode(IPCameraActivity.this, 4);
                LogHelper.logInfo(logTag,"滚动时间尺抬起");
                seekTo(IPCameraActivity.this, timestamp);
            }

            @Override
            public void onCursorMoved(long timestamp, boolean isDragging) {

                if (isDragging)
                    getStatusLabel(IPCameraActivity.this).setText(DateUtils.formatDateTimeLocal(timestamp));
            }

            @Override
            public void onCursorPressed(long timestamp) {

                setSeeking(IPCameraActivity.this, true);
                getStatusLabel(IPCameraActivity.this).setVisibility(View.VISIBLE);
            }
        });

        cloudRuler.setOnCursorListener(new BaseScaleBar.OnCursorListener() {
            @Override
            public void onCursorReleased(long timestamp) {

                setSeeking(IPCameraActivity.this, false);
                getTimeLabel(IPCameraActivity.this).setVisibility(View.INVISIBLE);
                setPendingMode(IPCameraActivity.this, 4);
                LogHelper.logInfo(logTag,"滚动时间尺抬起");
                seekTo(IPCameraActivity.this, timestamp);
                if (isLandscape)
                    scheduleDelayedMessage(802, reconnectDelayMs, 801);
            }

            @Override
            public void onCursorMoved(long timestamp, boolean isDragging) {

                if (isDragging)
                    getTimeLabel(IPCameraActivity.this).setText(DateUtils.formatDateTimeLocal(timestamp));
            }

            @Override
            public void onCursorPressed(long timestamp) {

                setSeeking(IPCameraActivity.this, true);
                getTimeLabel(IPCameraActivity.this).setVisibility(View.VISIBLE);
                // Message 802 is cancelled while the cloud ruler is held and, in landscape,
                // scheduled again on release, so it cannot fire mid-drag.
                handler2.removeMessages(802);
            }
        });
    }

    public static void onRecordStateChanged(IPCameraActivity activity, Integer value){
        activity.onRecordStateValueChanged(value);
    }

    static LoadingDialog getRecordMonitor(IPCameraActivity activity){
        return activity.settingsHelper;
    }

    /**
     * Media permission is requested only when connected (state 1), not locked, and in live or
     * history mode. shouldShow only controls the landscape 802 timer.
     */
    private void onCloudGuideNeeded(boolean shouldShow) {

        if (connectState == 1 && !isPlaybackLocked()
                && (getPlayMode() == PlayMode.LIVE || getPlayMode() == PlayMode.HISTORY)) {
            MediaPermissions.request(this, value -> onMediaPermissionResult(this, (Boolean) value));
            if (isLandscape && shouldShow) {
                scheduleDelayedMessage(802, reconnectDelayMs, 801);
            }
        }
    }

    /**
     * TextView.setText(int) reads its argument as a string resource id, so each entry of speeds
     * must be a string resource, not a numeric speed. speedIndex must be inside the list or get
     * throws. Both labels always show the same entry.
     */
    private void showSpeedLabel(List speeds, int speedIndex) {

        this.speedLabel.setText(((Integer) speeds.get(speedIndex)).intValue());
        calendarLabel.setText(((Integer) speeds.get(speedIndex)).intValue());
    }

    // 设备在线时按支持的功能订阅各状态
    private void registerFeatureObservers() {
        CameraDevice deviceConfig = this.deviceConfig;
        if (deviceConfig != null && deviceConfig.isConnected()) {
            if (this.deviceConfig.settingFeature.enable() && this.deviceConfig.settingSwitchFeature.enable()) {
                playerController2.getSettingState().observe(this, value -> onSettingStateChanged(this, (Integer) value));
            }
            if (this.deviceConfig.recordFeature.enable()) {
                playerController2.getRecordState().observe(this, value -> onRecordStateChanged(this, (Integer) value));
            } else if (this.deviceConfig.speakFeature.enable()) {
                playerController2.getSpeakState().observe(this, value -> onSpeakStateChanged(this, (Integer) value));
            }
            if (this.deviceConfig.functionIconFeature.enable()) {
                playerController2.getFunctionIconState().observe(this, value -> onFunctionIconChanged(this, (Integer) value));
            }
            if (this.deviceConfig.captureFeature.enable()) {
                playerController2.getCaptureState().observe(this, value -> onCaptureStateChanged(this, (Integer) value));
            }
            if (this.deviceConfig.deviceStateFeature.enable()) {
                playerController2.getDeviceState().observe(this, value -> onDeviceStateChanged(this, (Integer) value));
            }
            if (this.deviceConfig.playStateFeature.enable()) {
                playerController2.getPlayState().observe(this, value -> onPlayStateChanged(this, (Integer) value));
            }
        }
    }

    static PtzPointAdapter getRecordManager(IPCameraActivity activity){
        return activity.recordManager;
    }

    private void refreshPlaybackViews() {
        stopPlaybackStream();
        stopAudio();
    }

    /**
     * The cloud lock is hidden only in live mode when no audio permission request is pending.
     */
    private void hideCloudOverlays() {
        if (isLandscape) {

            findViewById(R.id.cloud_status_label).setVisibility(View.GONE);
            findViewById(R.id.cloud_speed_label).setVisibility(View.GONE);
            if (getPlayMode() == PlayMode.LIVE && !needRequestAudioPermission) {
                setCloudLockVisible(View.GONE);
            }
        }
    }

    /**
     * The index is stored and kept on the device config in every mode, but it is sent to the
     * device only during history playback. Label updates go through runOnUiThread.
     */
    private void onSpeedSelected2(List speeds, int index) {
        channelIndex2 = index;
        if (deviceConfig != null) deviceConfig.setPlaybackSpeed(index);
        if (getPlayMode() == PlayMode.HISTORY) {

            ReplayCommands.setReplaySpeed(deviceUid, channelIndex2);
        }
        runOnUiThread(() -> showSpeedLabel(speeds, index));
        if (isLandscape)
            scheduleDelayedMessage(802, reconnectDelayMs, 801);
        Log.d(logTag, "initSpeedWindow onclick: " + index + ", playType:" + getPlayMode() + ", replaySpeed:" + channelIndex2);
    }

    private void enterOfflineMode() {
        com.prinero.util.LogHelper.logInfo(logTag, "设备以离线模式进入 显示相关UI");
        setPlayControlsDisabled();
        loadingText.setVisibility(View.GONE);
        playerController2.refreshStateOnResume();
    }

    static List getRecordList(IPCameraActivity activity){
        return activity.ptzPoints;
    }

    /**
     * In landscape a visible cloud icon schedules message 834 and returns. In portrait only the
     * audio icon is hidden.
     */
    private void updateCloudIcons() {
        if (isLandscape) {
            if (lockIcon.getVisibility() == View.VISIBLE)
                lockIcon.setVisibility(View.GONE);
            if (cloudIcon2.getVisibility() == View.VISIBLE) {
                scheduleDelayedMessage(834, reconnectDelayMs);
                return;
            }
        }else {
            if (audioIcon.getVisibility() == View.VISIBLE)
                audioIcon.setVisibility(View.GONE);
        }
    }

    /**
     * A null response or a nonzero errcode is ignored. An ICCID match restarts playback and skips
     * the account checks.
     */
    private void handle4gInfo(Http4gInfoResponse response, String tag) {
        if (response != null && response.errcode == 0) {
            Http4gInfoBean info = response.http4gInfoBean;
            if (info.getIccid_match() == 1) {
                restartPlayback();
                return;
            }
            String state = info.getCancel();
            if (state.equals("正常")) {
                if (DebugSettings.instance.isConnectEnabled()) {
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

    /**
     * The controller gets the inverse of muted, so muted true calls setMute(false). Control
     * enabling goes through runOnUiThread, so this works from any thread.
     */
    private void setPtzMuteInternal(boolean muted) {
        if (cameraController != null)
            cameraController.setMute(!muted);
        runOnUiThread(() -> setPlayerControlEnabled(muted));
    }

    public static void onRecordRequestedChanged(IPCameraActivity activity, Boolean value){
        activity.onRecordRequested(value);
    }

    public static void onSimInfoReceived(IPCameraActivity activity, MyNetInfo.Info4g value){
        activity.showSimInfo(value);
    }

    static BaseDialog getDeviceSettings(IPCameraActivity activity){
        return activity.alertDialog;
    }

}
