package com.prinero.auvilink.mirelia.ui.play;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.bean.PTZPointBean;
import com.prinero.auvilink.bean.ScreenCaptureBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.bean.FunctionBean;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.helper.PermissionHelper;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.ReplayCommands;
import com.prinero.auvilink.network.FileRecords;
import com.prinero.auvilink.network.ConnectType;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.customviews.timeruler.TimeRulerBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import app.cloud.CloudVideoView;
import app.cloud.VideoPlayer;

import app.adapter.FileListAdapter;
import common.BitPair;
import dberror.DbException;
import dbquery.QueryBuilder;
import dbquery.WhereBuilder;
import dbstore.DbManager;
import app.dialog.BaseDialog;
import app.dialog.EditDialog;
import app.dialog.LoadingDialog;
import events.EventDispatcher;
import app.config.TaskExecutor;
import lifecycle.LifecycleEvent;
import permissions.PermissionManager;
import app.common.ToastUtil;

/**
 * Camera screen that switches between live, device replay and cloud playback by getPlayMode. It
 * sends preset, video, light and talk commands to deviceUid through CameraManager.
 */
public class IPCameraActivity extends IPCActivity implements SensorEventListener, Chronometer.OnChronometerTickListener, PermissionManager.PermissionCallbacks {
    protected static long reconnectDelayMs = 5000L;
    public static int dismissTrigger = 1;

    protected Handler handler2;
    protected String logTag = getClass().getSimpleName();

    protected CloudVideoView playbackController;
    private VideoPlayer playerController;
    protected PlayViewModel2 playerController2;

    protected String deviceUid;
    private CameraItem deviceConfig;
    private DeviceInfo deviceInfo;
    protected String deviceType;

    // States
    protected boolean isLandscape = false;
    private boolean audioStarting = false;
    private boolean isBellWake = false;
    private boolean isRecording;
    public int connectState = 0;
    protected int channelIndex = -2;
    private int channelIndex2 = 0;
    private int currentSpeedIndex = 0; // 选中的倍速
    private int speedLevel = 4;
    private long lastTapTime = 0;
    private List functionBeans = new ArrayList<>();

    private EditDialog editDialog;
    private BaseDialog alertDialog;
    private LoadingDialog loadingDialog;
    private Disposable connectSubscription;
    private Disposable frameSubscription;
    private Disposable heartbeatSubscription;

    private int currentYear, currentMonth, currentDay;
    private int selectedYear, selectedMonth, selectedDay;
    private List ptzPoints;
    CopyOnWriteArrayList listeners;

    private com.prinero.auvilink.network.AudioPlayer cameraController;
    FileListAdapter alarmHelper;

    private PtzPointAdapter recordManager;
    private HttpRequestAsyncTask.OnCompleteListener onCompleteListener;

    // Views
    protected LinearLayout bottomBar;
    private LinearLayout bottomBar2, eventPanel, leftControlLayout, rightControlLayout;
    private ImageView muteButton, chargeIcon, recordIcon, cameraIcon, cloudIcon2, alarmIcon;
    private TextView batteryLabel, batteryText, dateText, cloudLabel, deviceTimeLabel, bitrateLabel, timeText2, titleText, p2pStateText;
    private TimeRulerBar cloudRuler;
    private ListView presetListView;
    private RecyclerView presetRecycler;
    private Group controlGroup;
    private Chronometer recordTimer;

    /**
     * Sends every preset whose viewMode is 1 to the device under control code 2315 with operation
     * 2. The layout is a header, a count, three shorts per point, a short at 46, then fixed-width
     * title and image url fields per point.
     */
    private void syncPresetPoints() {
        // 同步本地预置点到设备
        PacketWriter codeWriter = new PacketWriter(816);
        codeWriter.writeInt(2);
        codeWriter.writeInt(0);
        ArrayList array = new ArrayList<>();
        Iterator it = ptzPoints.iterator();
        while (it.hasNext()) {
            PTZPointBean item = (PTZPointBean) it.next();
            if (item.viewMode == 1)
                array.add(item);
        }
        // The count is the filtered list's size, not ptzPoints.size(), and it must match the
        // number of coordinate triples that follow.
        codeWriter.writeShort((short) array.size());
        Iterator it2 = array.iterator();
        while (it2.hasNext()) {
            PTZPointBean item = (PTZPointBean) it2.next();
            // Coordinates are cast to short, so values outside -32768..32767 wrap instead of
            // failing.
            codeWriter.writeShort((short) item.pointX);
            codeWriter.writeShort((short) item.pointY);
            codeWriter.writeShort((short) item.pointZ);
        }
        // Coordinates fill bytes 10 to 45, after two 4-byte ints and the 2-byte count. Six points
        // end exactly at 46, so position is forced to 46 and anything past six is overwritten by
        // the 768 marker.
        codeWriter.position = 46;
        codeWriter.writeShort((short) 768);
        Iterator it3 = array.iterator();
        while (it3.hasNext()) {
            PTZPointBean item = (PTZPointBean) it3.next();
            // Each name entry takes 24 + 104 = 128 bytes from offset 48. Six entries end at 48 + 6
            // * 128 = 816, the buffer size, and 6 * 128 equals the 768 written at 46.
            codeWriter.writeString(item.pointTitle, 24);
            codeWriter.writeString(item.pointImgUrl, 104);
        }
        com.prinero.util.LogHelper.logInfo(logTag, "同步预置位 目前本地数量: " + array.size());
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, codeWriter.data, codeWriter.position);
    }

    private void stopPlayerAsync() {
        TaskExecutor.execute(() -> this.stopPlayerIfActive());
    }

    static LinearLayout getCloudLayout(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.bottomBar2;
    }

    static void callHideCoverIfReady(IPCameraActivity IPCameraActivity) {
        IPCameraActivity.hideCoverIfReady();
    }

    private void onIdleCheck(Long aLong) {
        com.prinero.util.LogHelper.logInfo(logTag, "check4gIdle 一直没有操作, streamState:" + connectState);
        // connectState 1 triggers a live resume when the idle check fires. The hide is scheduled
        // in every case.
        if (connectState == 1)
            resumeLive();
        scheduleHide();
    }

    private void setTimeCursor(long timestamp) {
        cloudRuler.setCursorValue(timestamp);
    }

    /**
     * Uses the same 2315 layout as syncPresetPoints with operation 4 and the target index, but
     * stops after the short at 46. The 48-byte buffer holds the header plus at most six coordinate
     * triples.
     */
    private void gotoPresetPoint(int presetIndex) {
        // 发送预置点指令
        com.prinero.auvilink.network.PacketWriter codeWriter = new PacketWriter(48);
        codeWriter.writeInt(4);
        codeWriter.writeInt(presetIndex);
        ArrayList array = new ArrayList<>();
        Iterator it = ptzPoints.iterator();
        while (true) {
            if (!it.hasNext())
                break;
            PTZPointBean item = (PTZPointBean) it.next();
            if (item.viewMode == 1)
                array.add(item);
        }
        codeWriter.writeShort((short) array.size());
        Iterator it2 = array.iterator();
        while (true) {
            if (!it2.hasNext())
                break;
            PTZPointBean item = (PTZPointBean) it2.next();
            codeWriter.writeShort((short) item.pointX);
            codeWriter.writeShort((short) item.pointY);
            codeWriter.writeShort((short) item.pointZ);
        }
        codeWriter.position = 46;
        codeWriter.writeShort((short) 768);
        com.prinero.util.LogHelper.logInfo(logTag, "转到预置位 准备转到第: " + presetIndex + "个预置位 / 共 " + array.size() + "个预置位");
        // The sent length is position, which is 48 after the short at 46, so any coordinates
        // beyond six are overwritten rather than sent.
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, codeWriter.data, codeWriter.position);
    }

    /**
     * The zoom or focus call is chosen by play mode, with the channel index as argument. The
     * heartbeat subscription is disposed before that.
     */
    private void stopRecording() {
        int recordType = playerController2.getChannelIndex();
        com.prinero.util.LogHelper.logInfo(logTag, "停止录制视频" + recordType);

        disposeRequest(heartbeatSubscription);
        if (getPlayMode() == PlayMode.LIVE) {
            CameraManager.getInstance().setZoomLevelAsync(deviceUid, recordType);
        } else {
            CameraManager.getInstance().setFocusLevelAsync(deviceUid, recordType);
        }

        // 计时器归零
        recordTimer.stop();
        recordTimer.setText(2131954345);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.GONE);
        }
        alarmIcon.setImageResource(2131231799);
        recordIcon.setImageResource(2131231799);
        ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953827));
        // Resetting lastTapTime makes the next tap count as a first tap.
        lastTapTime = 0;
        adjustBottomMargin();
    }

    static LinearLayout getRightControlLayout(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.rightControlLayout;
    }

    static boolean handleListItemClick(IPCameraActivity IPCameraActivity, ListView listView, int position) {
        return IPCameraActivity.isRowFullyVisible(listView, position);
    }

    private void onPlayStateChanged(Integer state) {
        if (state.intValue() == 0 && getPlayMode() == PlayMode.CLOUD) {
            setCloudPlayControls();
        }
        // The event list is shown whenever playback is active, whatever the state value.
        if (isPlaybackActive()) {
            eventListState.update(ListVisibility.SHOW_UP);
        }
    }

    private void setPlayerControlEnabled(boolean enabled) {
        playbackController.setPlayerMode(enabled);
    }

    private void notifyPlaybackStart(long timestamp) {
        // Dropping any queued 819 first means only the newest start time is delivered. A delay of
        // 0 still goes through the handler queue.
        handler2.removeMessages(819);
        int[] fields = ReplayCommands.timestampToFields(timestamp);
        com.prinero.util.LogHelper.logInfo(logTag, "通知开始回播：" + Arrays.toString(fields));
        // fields comes from ReplayCommands.timestampToFields and is passed as the message obj.
        Message message = handler2.obtainMessage(819, fields);
        handler2.sendMessageDelayed(message, 0);
    }

    static LinearLayout getLeftControlLayout(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.leftControlLayout;
    }

    static void callUpdateControls(IPCameraActivity IPCameraActivity) {
        IPCameraActivity.stopPlaybackTimers();
    }

    private void onPlayerModeChanged(Integer type) {
        // The record state switches on the calling thread, and the view update follows on the UI
        // thread.
        playerController2.switchRecordState(type);
        runOnUiThread(() -> this.onPlayStateChanged(type));
    }

    private void showStatusOverlay(String status, int iconType) {
        deviceTimeLabel.setVisibility(View.VISIBLE);
        chargeIcon.setVisibility(View.VISIBLE);
        batteryText.setVisibility(View.VISIBLE);
        cameraIcon.setVisibility(View.VISIBLE);
        deviceTimeLabel.setText(status);
        batteryText.setText(status);
        int drawable;
        // Types 0 to 4 get their own drawable, and any other value falls to the last one.
        switch (iconType) {
            case 0:
                drawable = 2131231556;
                break;
            case 1:
                drawable = 2131231558;
                break;
            case 2:
                drawable = 2131231560;
                break;
            case 3:
                drawable = 2131231562;
                break;
            case 4:
                drawable = 2131231564;
                break;
            default:
                drawable = 2131231566;
                break;
        }
        chargeIcon.setImageResource(drawable);
        cameraIcon.setImageResource(drawable);
    }

    private void invokeSuperHideSystemBars() {
        super.hideSystemBars();
    }

    static ListView getSpeedListView(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.presetListView;
    }

    static boolean isPlayerReady(IPCameraActivity o) {
        return o.isViewingToday();
    }

    private void selectSpeedItem(int position) {
        alarmHelper.setSelectedPosition(position);
    }

    private void showPunchText(String text) {
        p2pStateText.setText(text);
        titleText.setVisibility(View.INVISIBLE);
    }

    private void requestNetInfoAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends an empty 4-byte payload on a new thread, not the caller's.
                PacketWriter codeWriter = new com.prinero.auvilink.network.PacketWriter(4);
                CameraManager.getInstance().sendControlData(deviceUid, 2299, 100, codeWriter.data, codeWriter.position);
            }
        }).start();
    }

    private void invokeSuperShowSystemBars() {
        super.showSystemBars();
    }

    public static void lambdaUpdateSoundIcon(IPCameraActivity IPCameraActivity, Boolean value) {
        IPCameraActivity.updateSoundIcon(value);
    }

    static CameraItem getConnection(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.deviceConfig;
    }

    static void callRefreshStream(IPCameraActivity IPCameraActivity) {
        IPCameraActivity.checkRecordPermission();
    }

    private void request4gInfo() {
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance().get4gInfoDeviceId(this, deviceUid));
        asyncTask.setOnCompleteListener(onCompleteListener);
    }

    private void onPresetItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Not logged in: the ruler resets to now and nothing else happens.
        if (!appPrefs.isLoggedIn()) {
            ToastUtil.showShort(getApplicationContext(), getString(2131954278));
            seekToNow();
            com.prinero.util.LogHelper.logInfo(logTag, "没有登录 直接抛出");
            return;
        }
        // An active talk session is stopped on a background thread, but selection continues.
        if (audioStarting) {
            stopPlayerAsync();
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952290));
            updateBackgroundIcon();
        }
        // Switching files is refused while recording, and the ruler is sent back to now.
        if (isRecording) {
            ToastUtil.showShort(getApplicationContext(), getString(2131954302));
            seekToNow();
            com.prinero.util.LogHelper.logInfo(logTag, "正在录制 直接抛出");
        } else {
            if (DeviceTypes.isSpecialModel(deviceType)) {
                scheduleHide();
            }
            // position indexes listeners, so listeners must match the rows shown in
            // presetListView.
            FileRecords.FileRecordItem fileRecordItem = (FileRecords.FileRecordItem) listeners.get(position);
            presetListView.post(() -> this.selectSpeedItem(position));

            // While history is already playing, only the position moves. The selected and current
            // dates stay as they were.
            if (playerController2.isRecordingHistory()) {
                scheduleSeekTimers(fileRecordItem.start.timeMillis, 0);
                onResumePlayback();
                return;
            }

            FileRecords.TimePoint startTime = fileRecordItem.start;
            selectedYear = startTime.year;
            selectedMonth = startTime.month;
            selectedDay = startTime.day;
            playerController2.emitDate(selectedYear, selectedMonth, selectedDay);
            scrollToPlay(fileRecordItem.start.timeMillis);
            FileRecords.TimePoint point2 = fileRecordItem.start;
            currentYear = point2.year;
            currentMonth = point2.month;
            currentDay = point2.day;
        }
    }

    /**
     * With no deviceConfig the backgrounds keep their current state, and only the texts change.
     * PUNCH and RELAY swap the two backgrounds, and other types get the same one on both.
     */
    private void updateConnectionType(String statusText, String titleText) {
        if (deviceConfig != null) {
            if (deviceConfig.getClientType().equals(ConnectType.PUNCH)) {
                p2pStateText.setBackgroundResource(2131232798);
                this.titleText.setBackgroundResource(2131232811);
            } else if (deviceConfig.getClientType().equals(ConnectType.RELAY)) {
                p2pStateText.setBackgroundResource(2131232811);
                this.titleText.setBackgroundResource(2131232798);
            } else {
                p2pStateText.setBackgroundResource(2131232811);
                this.titleText.setBackgroundResource(2131232811);
            }
        }
        p2pStateText.setText(statusText);
        this.titleText.setText(titleText);
    }

    /**
     * Payload is a zero short, then rotate and reverse bytes: 4 bytes sent out of an 8-byte
     * buffer.
     */
    private void sendVideoControl(byte rotateState, byte reverse) {
        com.prinero.auvilink.network.PacketWriter codeWriter = new com.prinero.auvilink.network.PacketWriter(8);
        codeWriter.writeShort((short) 0);
        codeWriter.writeByte(rotateState);
        codeWriter.writeByte(reverse);
        CameraManager.getInstance().sendControlData(deviceUid, 2076, 100, codeWriter.data, codeWriter.position);
    }

    private void startRefreshTimer() {
        // Disposing first keeps a single 60-second timer, and bindUntilEvent ends it on DESTROY.
        disposeRequest(frameSubscription);
        frameSubscription = Observable.interval(60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer() {
            public void onTick(Long o) {
                // -2 is the initial channelIndex and -1 is also excluded, so no reload runs until
                // a real channel is set. It also never runs while the screen is below RESUMED.
                if (channelIndex != -1 && channelIndex != -2 && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    if (getPlayMode() == PlayMode.LIVE) {
                        callStopTimer(IPCameraActivity.this);
                        Calendar calendar2 = Calendar.getInstance();
                        // Calendar.get(1) is YEAR, get(2) is the zero-based MONTH, hence +1, and
                        // get(5) is DAY_OF_MONTH. For example, March 5 gives month 3, day 5.
                        callStartRecording(IPCameraActivity.this, deviceUid, calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5), true);
                    } else if (IPCameraActivity.isPlayerReady(IPCameraActivity.this)) {
                        Calendar calendar2 = Calendar.getInstance();
                        callStartRecording(IPCameraActivity.this, deviceUid, calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5), true);
                    }
                }
            }

            @Override
            public void accept(Object o) {
                this.onTick((Long) o);
            }
        }).compose(bindUntilEvent(LifecycleEvent.DESTROY)).subscribe();
    }

    static int getRecordDay(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.selectedDay;
    }

    static void callUpdateTimeline(IPCameraActivity IPCameraActivity, int[] times) {
        IPCameraActivity.updateTimeline(times);
    }

    private void onPermissionDialogResult(String requestKey, Bundle result) {
        if (result.getBoolean("never_show_again", false)) {
            appPrefs.setNeverShowAgain(true);
        }
    }

    private void refreshAudioState() {
        if (cameraController != null) {
            cameraController.start();
            boolean isPunchModel;
            // When the talk mode's first value is true, isReady2 decides. Otherwise a true
            // mute-state value unmutes, and false or null mutes.
            if (((Boolean) ((BitPair) playerController2.getTalkMode().getValue()).getFirst()).booleanValue()) {
                isPunchModel = playerController2.isReady2();
            } else {
                isPunchModel = Boolean.TRUE.equals(playerController2.getMuteState().getValue());
            }
            // isPunchModel is a primitive, so this is just !isPunchModel boxed; it never sees
            // null.
            cameraController.setMute(Boolean.FALSE.equals(isPunchModel));
        }
    }

    private void sendWhiteLightMode(int rotateState) {
        // The stored white-light result is reset to -1 values before the request, so a later reply
        // is not mixed with an earlier one.
        MyWhiteLight.Instant().setResult(-1, -1, -1);
        com.prinero.auvilink.network.PacketWriter codeWriter = new com.prinero.auvilink.network.PacketWriter(100);
        codeWriter.writeInt(rotateState);
        // Only the 4-byte mode is sent, because the length is position, not the 100-byte capacity.
        CameraManager.getInstance().sendControlData(deviceUid, 2297, 100, codeWriter.data, codeWriter.position);
    }

    private void tryDownloadCloud() {
        com.prinero.util.LogHelper.logDebug(logTag, "tryDownloadCloud playType: " + getPlayMode());
        if (getPlayMode() == PlayMode.CLOUD) {
            playbackController.retryDownload();
        }
    }

    static ImageView getSnapshotImage(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.cloudIcon2;
    }

    static void callUpdateTimeInfo(IPCameraActivity IPCameraActivity, int year, int month, int day) {
        IPCameraActivity.startRecordingCountdown(year, month, day);
    }

    private void refreshCloudStatus(Long deviceId) {
        playbackController.resumePlayback();
        playbackController.setPlayerMode(Boolean.TRUE.equals(playerController2.getMuteState().getValue()));
    }

    /**
     * audioStarting is set before the talk request, so stopPlayerIfActive can undo it even if
     * later steps fail.
     */
    private void resumePlayback(boolean needUpdate) {
        if (deviceUid != null) {
            audioStarting = true;

            // 檢查 mute 狀態
            if (isBellWake) {
                boolean isMuted = Boolean.TRUE.equals(playerController2.getMuteState().getValue());
                if (isMuted) {
                    setPtzMuteInternal(false);
                }
            }
            CameraManager.getInstance().startRecording(deviceUid, playerController2.getChannelIndex(), 0, 0);
            // cameraController must be non-null here. Unlike refreshAudioState and
            // pauseStreamHandler, this path does not check.
            cameraController.startSpeak();

            if (needUpdate && !isFinishing()) {
                runOnUiThread(() -> updateStatusIcons());
            }
        }
    }

    static int getRecordMonth(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.selectedMonth;
    }

    static void callRefreshRecordDate(IPCameraActivity IPCameraActivity, int year, int month, int day) {
        IPCameraActivity.checkRecordState(year, month, day);
    }

    private void releaseCallResources() {
        if (deviceConfig != null && deviceConfig.isLoggedIn()) {
            // The record status refresh needs both light and voice alarm controls enabled. The
            // light and alarm configs and the alarm listener need only a logged-in connection.
            if ((deviceConfig.lightAlarmCtl.enable() && deviceConfig.voiceAlarmCtl.enable())) {
                playerController2.refreshRecordStatus();
            }
            playerController2.requestLightConfig();
            playerController2.requestAlarmConfig();
            playerController2.listenIntelliAlarm();
        }
    }

    private void onRecordRequested(Boolean needRefresh) {
        com.prinero.util.LogHelper.logDebug(logTag, "requestRecord: " + needRefresh);
        if (needRefresh) {
            playerController2.enterCall(false);
        }
    }

    private void onRecordingTimeout(Long duration) {
        com.prinero.util.LogHelper.logInfo(logTag, "Recording: 已达最长录像时长");
        onCloudGuideNeeded(false);
    }

    /**
     * stopRecording does not clear isRecording itself, so the flag is cleared here first.
     */
    private void stopRecordingIfNeeded() {
        if (isRecording) {
            isRecording = false;
            stopRecording();
        }
    }

    public static void lambdaUpdateFunctionChecked11(IPCameraActivity IPCameraActivity, Integer newState) {
        IPCameraActivity.updateFunctionChecked11(newState);
    }

    static int getSpeedLevel(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.speedLevel;
    }

    static void callStartRecording(IPCameraActivity IPCameraActivity, String mLoginUserId, int year, int month, int day, boolean restart) {
        IPCameraActivity.loadRecordDay(mLoginUserId, year, month, day, restart);
    }

    /**
     * Returns the first matching index, or -1 when no bean has the id.
     */
    private int findFunctionIndex(int functionId) {
        for (int i = 0; i < functionBeans.size(); i++) {
            if (((FunctionBean) functionBeans.get(i)).functionId == functionId) {
                return i;
            }
        }
        return -1;
    }

    private void onVoiceClick(View view) {
        com.prinero.util.LogHelper.logDebug(logTag, "tvVoice click: ");
        PermissionHelper.requestRecordAudio(this, granted -> lambdaVoicePermission(this, (Boolean) granted));
    }

    private void pauseStreamHandler() {
        if (cameraController != null) {
            cameraController.stop();
        }
    }

    public static void lambdaOnFullscreenPausedChanged(IPCameraActivity IPCameraActivity, Boolean paused) {
        IPCameraActivity.onFullscreenPausedChanged(paused);
    }

    static Disposable getStatusDisposable(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.connectSubscription;
    }

    static void callSyncPresetPoints(IPCameraActivity IPCameraActivity) {
        IPCameraActivity.syncPresetPoints();
    }

    private void onCallRequested(Boolean needResume) {
        com.prinero.util.LogHelper.logDebug(logTag, "requestCall: " + needResume);
        if (needResume) {
            playerController2.enterCall(true);
        }
    }

    /**
     * Guarded by audioStarting, so a second call does nothing. It runs off the main thread through
     * stopPlayerAsync, so the icon update is posted to the UI thread.
     */
    private void stopPlayerIfActive() {
        if (deviceUid != null && audioStarting) {
            if (isBellWake) {
                // After a bell wake, message 817 follows two seconds later.
                handler2.sendEmptyMessageDelayed(817, 2000);
            }
            audioStarting = false;
            CameraManager.getInstance().stopRecording(deviceUid);
            cameraController.stopSpeak();
            scheduleImmediateMessage(831);
            runOnUiThread(() -> updateCloudIcons());
        }
    }

    private void sendSettingAsync(int mode) {
        new Thread(() -> com.prinero.auvilink.mirelia.ui.setting.SettingManager.INSTANCE.setValue2171(mode)).start();
    }

    public static void lambdaPostNetworkUpdate(IPCameraActivity IPCameraActivity, MyNetInfo.NetInfoResult netInfoResult) {
        IPCameraActivity.postNetworkUpdate(netInfoResult);
    }

    static int getSelectedDay(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.currentDay;
    }

    static void callGotoPreset(IPCameraActivity IPCameraActivity, int index) {
        IPCameraActivity.gotoPresetPoint(index);
    }

    /**
     * Operation 3 under code 2315 sends only the header and the 768 marker at 46. Bytes 8 to 45
     * are left as the writer holds them.
     */
    private void sendPlaybackQuery() {
        PacketWriter codeWriter = new PacketWriter(48);
        codeWriter.writeInt(3);
        codeWriter.writeInt(0);
        codeWriter.position = 46;
        codeWriter.writeShort((short) 768);
        CameraManager.getInstance().sendControlData(deviceUid, 2315, 100, codeWriter.data, codeWriter.position);
    }

    private void onVideoClick(View view) {
        com.prinero.util.LogHelper.logDebug(logTag, "tvVideo click: ");
        PermissionHelper.requestCall(this, granted -> lambdaVideoPermission(this, (Boolean) granted));
    }

    private void checkLoginAndConnect() {
        if (deviceConfig.getP2pState() == P2PConnState.LOGIN_SUCCESS) {
            requestIFrame();
        }
    }

    /**
     * Keeps at most one capture row per device id by deleting any existing match before saving.
     * The album update event is posted even if the database throws.
     */
    private void saveCaptureImage(String imagePath) {
        try {
            ScreenCaptureBean bean = new ScreenCaptureBean();
            bean.setFileType(0);
            if (deviceInfo.getDeviceType().equals("4")) {
                // Type "4" devices store one capture per channel, for example channel 2 gives
                // "<uid>-2".
                bean.setDeviceId((deviceUid + "-" + playerController2.getChannelIndex()));
            } else {
                bean.setDeviceId(deviceUid);
            }
            bean.setImgPath(imagePath);
            DbManager dbManager = DbManager.open(this, "captureimginfo");
            dbManager.setAllowTransaction(true);
            dbManager.setDebugEnabled(false);
            ScreenCaptureBean queryBean = (ScreenCaptureBean) dbManager.findFirst(QueryBuilder.from(ScreenCaptureBean.class).where("deviceId", "=", bean.getDeviceId()));
            if (queryBean != null) {
                dbManager.delete(ScreenCaptureBean.class, WhereBuilder.create("deviceId", "==", bean.getDeviceId()));
            }
            dbManager.save(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        TestEvent testEvent = new TestEvent("com.auvilink.album.photo.update");
        EventDispatcher.getDefault().post(testEvent);
    }

    static int getSelectedMonth(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.currentMonth;
    }

    static void callUpdateTitle(IPCameraActivity IPCameraActivity, int isEnable) {
        IPCameraActivity.setCloudLockVisible(isEnable);
    }

    private void updateSpeedText(List<Integer> list, int index) {
        // List entries are passed to setText(int), so they must be string resource ids, and index
        // must be in range.
        batteryLabel.setText(list.get(index).intValue());
        cloudLabel.setText(list.get(index).intValue());
    }

    private void resetSpeedSelection() {
        // -1 clears the highlighted row, and the list scrolls back to the top.
        alarmHelper.setSelectedPosition(-1);
        presetListView.setSelection(0);
    }

    static int getSelectedYear(IPCameraActivity IPCameraActivity) {
        return IPCameraActivity.currentYear;
    }

    static void callStopTimer(IPCameraActivity IPCameraActivity) {
        IPCameraActivity.seekToNow();
    }

    private void onSpeedSelected(List<Integer> speedList, int index) {
        currentSpeedIndex = index;
        if (getPlayMode() == PlayMode.CLOUD) {
            int n;
            // Cloud speed multiplier: index 1 is 2x, 2 is 4x, 3 is 8x, and anything else is 1x.
            // currentSpeedIndex is stored in every mode.
            switch (index) {
                case 1:
                    n = 2;
                    break;
                case 2:
                    n = 4;
                    break;
                case 3:
                    n = 8;
                    break;
                default:
                    n = 1;
                    break;
            }
            playerController.setSpeed(n);
        }

        runOnUiThread(() -> updateSpeedText(speedList, index));
        if (isLandscape) {
            // In landscape, message 802 is scheduled after reconnectDelayMs, which is 5000 ms.
            scheduleDelayedMessage(802, reconnectDelayMs, 801);
        }

        Log.d(logTag, "initCloudSpeedWindow onclick: " + index +
                ", playType:" + getPlayMode() +
                ", replaySpeed:" + channelIndex2);
    }
}
