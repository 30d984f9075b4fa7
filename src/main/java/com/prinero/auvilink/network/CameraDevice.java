/*
 * Runs one camera's peer-to-peer session. It decodes the device's login capability bytes and its
 * replies, and drives live, playback, talk and user-data streams over that session. initCamera
 * stores identity and settings; startSession or wakeAndStartSession then builds a connection (a
 * double connection when newProtocol is set), opens the stream readers and starts a worker thread.
 * Login data arriving through p2pCallback sets the device type, feature flags and buffer sizes
 * that later calls depend on. handleResponse turns each reply code into singleton bean updates,
 * Handler messages and EventBus events. The last started live or playback request is remembered so
 * it can be restarted when the connection's client type changes, and stopConnection tears all of
 * this down in a fixed order.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prinero.auvilink.bean.MyBodySenseAll;
import com.prinero.auvilink.bean.MyBodySensity;
import com.prinero.auvilink.bean.MyBodySensity2;
import com.prinero.auvilink.bean.MyCloudStorageOpenState;
import com.prinero.auvilink.bean.MyCloudSwitchAll;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceInfo2;
import com.prinero.auvilink.bean.MyDeviceLedColor;
import com.prinero.auvilink.bean.MyDeviceLevelHomeMode;
import com.prinero.auvilink.bean.MyDeviceVoiceSense;
import com.prinero.auvilink.bean.MyDeviceWifi;
import com.prinero.auvilink.bean.MyDormancyItem;
import com.prinero.auvilink.bean.MyFaceDetection;
import com.prinero.auvilink.bean.MyFishEyeConfig;
import com.prinero.auvilink.bean.MyFishEyeConfigResult;
import com.prinero.auvilink.bean.MyFlipPicture;
import com.prinero.auvilink.bean.MyHumanDetect;
import com.prinero.auvilink.bean.MyHumanShape;
import com.prinero.auvilink.bean.MyInfraredLight;
import com.prinero.auvilink.bean.MyLockInformation;
import com.prinero.auvilink.bean.MyLockStatus;
import com.prinero.auvilink.bean.MyMotionSchedule;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.bean.MyMoveInfo2;
import com.prinero.auvilink.bean.MyMoveInfoAll;
import com.prinero.auvilink.bean.MyNet4gInfo;
import com.prinero.auvilink.bean.MyNetAbilityInfo;
import com.prinero.auvilink.bean.MyNetInfo;
import com.prinero.auvilink.bean.MyPirGap;
import com.prinero.auvilink.bean.MyRecodeMode;
import com.prinero.auvilink.bean.MyRecodeMode2;
import com.prinero.auvilink.bean.MyStatusIndicatorInfo;
import com.prinero.auvilink.bean.MyTimeZone;
import com.prinero.auvilink.bean.MyToneSettings;
import com.prinero.auvilink.bean.MyVibrateAlarm;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.bean.MyVideoDPI2;
import com.prinero.auvilink.bean.MyVoiceLightAlarm;
import com.prinero.auvilink.bean.MyWhiteLight;
import com.prinero.auvilink.bean.PTZPointBean;
import com.prinero.auvilink.bean.WhiteLedPlanBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.bean.devcie.AlarmAreaJ;
import com.prinero.auvilink.mirelia.bean.devcie.AlarmScheduleNewJ;
import com.prinero.auvilink.mirelia.bean.devcie.AutoPauseScreenJ;
import com.prinero.auvilink.mirelia.bean.devcie.CarShapeBoxJ;
import com.prinero.auvilink.mirelia.bean.devcie.CloudVideoDurationJ;
import com.prinero.auvilink.mirelia.bean.devcie.DebugNetInfoJ;
import com.prinero.auvilink.mirelia.bean.devcie.DetectionModeJ;
import com.prinero.auvilink.mirelia.bean.devcie.DeviceFpsJ;
import com.prinero.auvilink.mirelia.bean.devcie.DeviceInfoNewJ;
import com.prinero.auvilink.mirelia.bean.devcie.DeviceVolumeJ;
import com.prinero.auvilink.mirelia.bean.devcie.FlipPictureJ;
import com.prinero.auvilink.mirelia.bean.devcie.GunBallLinkJ;
import com.prinero.auvilink.mirelia.bean.devcie.HumanShapeBoxJ;
import com.prinero.auvilink.mirelia.bean.devcie.IDevice;
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmJ;
import com.prinero.auvilink.mirelia.bean.devcie.IntelliAlarmSensitivityJ;
import com.prinero.auvilink.mirelia.bean.devcie.LightAlarmJ;
import com.prinero.auvilink.mirelia.bean.devcie.LightSwitchJ;
import com.prinero.auvilink.mirelia.bean.devcie.NightModeJ;
import com.prinero.auvilink.mirelia.bean.devcie.NightModeNJ;
import com.prinero.auvilink.mirelia.bean.devcie.PSType;
import com.prinero.auvilink.mirelia.bean.devcie.PetShapeBoxJ;
import com.prinero.auvilink.mirelia.bean.devcie.PlaybackSpeed;
import com.prinero.auvilink.mirelia.bean.devcie.RBLightAlarmJ;
import com.prinero.auvilink.mirelia.bean.devcie.RBLightJ;
import com.prinero.auvilink.mirelia.bean.devcie.RecordModeLPJ;
import com.prinero.auvilink.mirelia.bean.devcie.VoiceAlarmJ;
import com.prinero.auvilink.mirelia.bean.devcie.WiFiInfoJ;
import com.prinero.auvilink.mirelia.common.ValueCallback2;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.tcp.JjTcpClient;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.util.LogHelper;

import app.common.CodecUtil;
import org.greenrobot.eventbus.EventBus;
import media.decode.TimeTracker;
import app.config.TaskExecutor;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import p2ptran.sdk.p2ptransdk;

public class CameraDevice extends IDevice implements Runnable {

    /**
     * Prefix for log tags; initCamera appends the camera id to it, and each call appends again.
     */
    private String logTag = "cam_";
    private String localNatAddress = null;
    private String remoteNatAddress = null;
    /**
     * Supplied by initCamera; sendHandlerMessage dereferences it, so it must be set before any
     * reply that posts a Handler message arrives.
     */
    private Handler handler = null;
    private String cameraId;
    private String cameraIp;
    private String deviceType;
    private boolean isShare = false;
    private String cameraName;
    private String password;

    private final Context context;
    private final String adminUser;

    /**
     * One stream item per channel, created in the constructor while channelCount is 4; the array
     * is never resized later, so every channel index passed in must be 0 to 3.
     */
    private final VideoStreamItem[] channels;

    private final PlaybackItem playbackRecorder;

    /**
     * Talk session; localBufferSize must be non-zero and a connection must exist before requests
     * reach it.
     */
    private SpeakSession recordManager;
    private UserStreamReceiver streamManager;
    private NetworkSession p2pConnection;

    /**
     * Set true in startConnection and false by the worker loop when it exits; nothing in this
     * class reads it except toString.
     */
    private boolean running = false;
    /**
     * Volatile because the worker thread polls it while other threads set it: startConnection
     * clears it before starting the thread, and stopConnection sets it and then joins.
     */
    private volatile boolean ended = true;

    /**
     * Reassigned to 4 at login for device type "4"; the channel loops use it as their bound.
     */
    private int channelCount = 4;
    /**
     * Which stream resumeStreams restarts, together with the live* fields below that hold that
     * request's arguments.
     */
    private int pendingMode = 0; // 0=none, 1=live, 2=playback
    private int liveChannel;
    private int liveStreamId;
    private int liveExtra;
    private FrameSink liveCallback;

    /**
     * Timer that resends the playback start time; it is disposed on the device's 2037 reply, on
     * restart, on stopPlayback and on stopConnection.
     */
    private Disposable replayDisposable;
    /**
     * Playback time tracker; restartPlayback needs it to compute the resume position and does
     * nothing while it is null.
     */
    private TimeTracker replayTimeUpdate;

    /**
     * Last connection state seen; starts null so the first reported state always passes the
     * duplicate check in onP2pStateChanged.
     */
    private P2PConnState clientState;
    private String pushIp;
    /**
     * Raw capability bytes from login, kept only when the device reports capability 1;
     * functionTable is their per-byte bit matrix.
     */
    private byte[] functions;
    private byte[][] functionTable;
    public boolean liveStarted;
    private boolean showPoint = false;
    private boolean flagged;

    private int duplexBuffSize;
    private int rateType;
    private int statusIndicator;

    private int supportLock;
    private int supportVibrate;
    private int supportPin;
    private int supportSubDev;
    /**
     * Starts at 15 and changes only through setVolumeLevel, which ignores values that are not
     * positive.
     */
    private int volumeLevel = 15;
    private int shotResolution = 0;
    private Thread workerThread = null;
    private int sessionId = -1;
    private boolean speedSupported = false;
    private boolean frameRateAdjustable = false;
    private boolean hasDualStream = false;
    public MyFishEyeConfigResult fishEyeConfig = new MyFishEyeConfigResult();


    /**
     * Rebuilt on every login from the status bytes; its speed is set to -1 on stop, which makes
     * sendPlaybackTime leave out the speed byte.
     */
    private PlaybackSpeed playbackSpeed = new PlaybackSpeed(PSType.UNSUPPORTED);
    private boolean newProtocol = false;
    /**
     * Talk buffer length from login; while it is 0, every talk request method returns -1.
     */
    private int localBufferSize = 40;
    /**
     * Upper and lower buffer sizes for the user-data stream; login replaces them only with values
     * from 1 to 1600.
     */
    private int upperBuffer = 120;
    private int lowerBuffer = 50;

    /**
     * Receives connection state changes and forwards them to onP2pStateChanged.
     */
    private final EventListener connStateListener = this::onP2pStateChanged;

    private final SearchListener p2pCallback = new SearchListener() {
        // Every reply from the device enters here and is handed to handleResponse along with its
        // parameter and session tag.
        @Override
        public void onSearchResult(int msg, int param1, PacketReader data, int sessionTag) {
            CameraDevice.this.handleResponse(msg, param1, data, sessionTag);
        }

        // Login data: the status byte array is indexed up to 13, so it must hold at least 14
        // bytes, or an ArrayIndexOutOfBoundsException ends the parse partway.
        @Override
        public void onDataReceived(P2PLoginData loginData) {
            int nDeviceCap = loginData.getCapability();
            int nRecvForwardStreamNum = loginData.getLiveBufSize();
            int nRecvForwardBufLen = loginData.getSpeakBufSize();
            byte[] szStatus = loginData.getFunction();
            int nRecvReverseStreamNum = loginData.getUserdataReadSize();
            int nRecvReverseBufLen = loginData.getUserdataSendSize();

            // 解析设备型号
            updateDeviceType(szStatus);
            // Read before any other handling and passed on to the talk session as its codec type.
            byte recordMode = szStatus[2];

            // 请求设备状态
            requestDeviceStatus();

            // 通道数处理
            if (nDeviceCap == 1) {
                // Only capability 1 sets functions and the bit matrix, so on other devices
                // functions stays null and the frame-rate and dual-stream flags keep their
                // previous values.
                applyFunctions(szStatus);
                if (deviceType.equals("4")) {
                    channelCount = 4;
                }
            }

            // Stored without a range check, unlike the other sizes; a 0 here makes later talk
            // requests fail with -1.
            localBufferSize = nRecvForwardBufLen;
            updateRecordState(recordMode, localBufferSize);
            parseStatusBytes(szStatus);
            // Bytes are signed, so a status value of 128 to 255 arrives negative and
            // setVolumeLevel ignores it.
            setVolumeLevel(szStatus[11]);
            setShotResolution(szStatus[12]);

            // Values outside 1 to 1600 keep the earlier sizes; for example 800 sets every
            // channel's buffer size and the playback buffer limit to 800, while 0 or 2000 changes
            // nothing.
            if (nRecvForwardStreamNum > 0 && nRecvForwardStreamNum <= 1600) {
                applyBitrateToChannels(nRecvForwardStreamNum);
                setPlaybackFrameRate(nRecvForwardStreamNum);
            }

            if (nRecvReverseStreamNum > 0 && nRecvReverseStreamNum <= 1600) {
                upperBuffer = nRecvReverseStreamNum;
            }

            if (nRecvReverseBufLen > 0 && nRecvReverseBufLen <= 1600) {
                lowerBuffer = nRecvReverseBufLen;
            }
        }

        // Forwards online progress as an event carrying the current count, the maximum and the
        // camera id.
        @Override
        public void onProgress(int current, int total) {
            postOnlineNums(current, total, cameraId);
        }
    };
    /**
     * Optional observers: stateCallback gets each new connection state, and clientCallback gets
     * the old client type on each change.
     */
    private ValueCallback2 stateCallback = null;
    /**
     * Passed only to the double connection, so client type changes reach onClientTypeChanged only
     * when newProtocol is set.
     */
    private final StateListener clientChangeCallback = this::onClientTypeChanged;
    private ValueCallback2 clientCallback = null;

    /**
     * Feature controls, each bound to this device; flipPictureCtl also receives the 2075 and 2077
     * replies from handleResponse.
     */
    public final FlipPictureJ flipPictureCtl = new FlipPictureJ(this);

    public final RecordModeLPJ recordModeCtl = new RecordModeLPJ(this);
    public final IntelliAlarmJ intelliAlarmCtl = new IntelliAlarmJ(this);
    public final IntelliAlarmSensitivityJ intelliAlarmSensCtl = new IntelliAlarmSensitivityJ(this);
    public final LightAlarmJ lightAlarmCtl = new LightAlarmJ(this);

    public final DeviceInfoNewJ deviceInfoCtl = new DeviceInfoNewJ(this);
    public final AlarmScheduleNewJ alarmScheduleCtl = new AlarmScheduleNewJ(this);
    public final AlarmAreaJ alarmAreaCtl = new AlarmAreaJ(this);
    public final NightModeJ nightModeCtl = new NightModeJ(this);
    public final VoiceAlarmJ voiceAlarmCtl = new VoiceAlarmJ(this);
    /**
     * Created by initOptionalControls only for double-lens device types and never cleared, so it
     * stays null on other devices.
     */
    public GunBallLinkJ gunBallLink = null;
    public final HumanShapeBoxJ humanShapeBox = new HumanShapeBoxJ(this);
    /**
     * Created by initOptionalControls only for type-F devices; null otherwise.
     */
    public AutoPauseScreenJ autoPauseScreen = null;
    public final CloudVideoDurationJ cloudVideoDuration = new CloudVideoDurationJ(this);
    public final LightSwitchJ lightSwitch = new LightSwitchJ(this);
    public final WiFiInfoJ wifiInfo = new WiFiInfoJ(this);
    public final NightModeNJ nightModeN = new NightModeNJ(this);
    public final DetectionModeJ detectionMode = new DetectionModeJ(this);
    public final RBLightJ rbLight = new RBLightJ(this);
    public final RBLightAlarmJ rbLightAlarm = new RBLightAlarmJ(this);
    public final DebugNetInfoJ debugNetInfo = new DebugNetInfoJ(this);
    public final DeviceVolumeJ deviceVolume = new DeviceVolumeJ(this);
    public final DeviceFpsJ deviceFps = new DeviceFpsJ(this);
    public final CarShapeBoxJ carShapeBox = new CarShapeBoxJ(this);
    public final PetShapeBoxJ petShapeBox = new PetShapeBoxJ(this);



    /**
     * Uses the stored user id as the connection user name, or "admin" when none is stored; the
     * playback, talk and user-data items and all four channels exist from here on, before any
     * connection.
     */
    public CameraDevice(Context context) {
        this.context = context;
        String uid = SharedPrefHelper.getInstance(context).getUserId();
        this.adminUser = TextUtils.isEmpty(uid) ? "admin" : uid;
        this.playbackRecorder = new PlaybackItem(context);
        this.recordManager = new SpeakSession();
        this.streamManager = new UserStreamReceiver();
        channels = new VideoStreamItem[channelCount];
        for (int i = 0; i < channelCount; i++) {
            channels[i] = new VideoStreamItem(context);
        }
    }


    public boolean isNewProtocol() {
        return newProtocol;
    }

    /**
     * Reads the field once into a local, so a concurrent setStateCallback(null) between the check
     * and the call cannot lead to a call on null.
     */
    private void notifyStateListener(P2PConnState state) {
        ValueCallback2 callback = this.stateCallback;
        if (callback != null) {
            callback.call(state);
        }
    }

    /**
     * Posts the lock-info event only when the flag equals 1; any other value does nothing.
     */
    private void notifySupportLockInfo(byte status) {
        if (status == 1) {
            TestEvent event = new TestEvent("com.auvilink.action.ACTION_NOTIFY_SUPPORT_LOCK_INFO");
            event.strArg = cameraId;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * cameraIp holds "host-port"; for example "h-8000" gives host "h" and port "8000". Without a
     * dash, callers that read the second element throw ArrayIndexOutOfBoundsException.
     */
    private String[] splitCameraIp() {
        return cameraIp.split("-");
    }

    /**
     * Duplicate states are dropped, so each transition posts its events once; state must not be
     * null because equals is called on it.
     */
    private void onP2pStateChanged(P2PConnState state) {

        if (state.equals(clientState)) {
            return;
        }
        clientState = state;

        LogHelper.logDebug(logTag, cameraId + " p2p状态变更: " + state);

        switch (state) {
            case CONNECTING:
                postDeviceEvent("com.auvilink.action.event.device.p2p.connecting", cameraId);
                break;
            // On ONLINE, only smart camera types get the wake-up event; others post nothing here.
            case ONLINE:
                sendWakeUpEvent();
                break;
            // Smart camera types get the wake-up event instead of the login-success event, never
            // both.
            case LOGIN_SUCCESS:
                if (DeviceTypes.isSmartCameraType(deviceType)) {
                    postDeviceEvent("com.auvilink.bell.wake.up", cameraId);
                    break;
                }
                postDeviceEvent("com.auvilink.camera.login.success", cameraId);
                break;
            case LOGIN_ERROR_PWD:
                postDeviceEvent("com.auvilink.action_post_device_password_error", cameraId);
                break;
            case TIMEOUT:
                postDeviceEvent("com.auvilink.action.event.device.is.offline", cameraId);
                break;
            default:
                break;
        }
        // Reached for every new state, including those the switch ignores, so listeners see all
        // transitions.
        broadcastClientStatus(state);
    }

    /**
     * On a client type change, streams are resumed on the task executor and, if the user-data
     * stream is running, it is restarted as well. The callback and the event both carry the old
     * type.
     */
    private void onClientTypeChanged(ConnectType oldType, ConnectType newType, long result) {
        LogHelper.logDebug(logTag, "onClientChange: " + oldType + " < " + newType);

        TaskExecutor.execute(this::resumeStreams);
        if (streamManager.isRunning()) {
            scheduleRestartUserStream();
        }
        ValueCallback2 callback = this.clientCallback;
        if (callback != null) {
            callback.call(oldType);
        }
        TestEvent event = new TestEvent("action_update_p2p_client_type");
        event.strArg = cameraId;
        Bundle bundle = new Bundle();
        bundle.putSerializable("client_type", oldType);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * Status byte 4 selects the device type; initOptionalControls runs again because the type may
     * differ from the one given to initCamera.
     */
    private void updateDeviceType(byte[] status) {
        deviceType = DeviceTypes.mapModeCode(status[4]);
        initOptionalControls();
    }

    private void setDuplexBuffSize(int duplexBuffSize) {
        this.duplexBuffSize = duplexBuffSize;
    }

    private void setRateType(int rateType) {
        this.rateType = rateType;
    }

    private void setShotResolution(int shotResolution) {
        this.shotResolution = shotResolution;
    }

    private void setStatusIndicator(int statusIndicator) {
        this.statusIndicator = statusIndicator;
    }

    private void setSupportLock(int supportLock) {
        this.supportLock = supportLock;
    }

    private void setSupportPin(int supportPin) {
        this.supportPin = supportPin;
    }


    private void setSupportSubDev(int supportSubDev) {
        this.supportSubDev = supportSubDev;
    }

    private void setSupportVibrate(int supportVibrate) {
        this.supportVibrate = supportVibrate;
    }

    /**
     * The null checks make repeated calls harmless; a control created for an earlier type is kept
     * even if the type later changes.
     */
    private void initOptionalControls() {
        if (DeviceTypes.isDoubleLens(deviceType) && gunBallLink == null) {
            gunBallLink = new GunBallLinkJ(this);
        }
        if (DeviceTypes.isTypeF(deviceType) && autoPauseScreen == null) {
            autoPauseScreen = new AutoPauseScreenJ(this);
        }
    }

    /**
     * The port text must parse as an int, or NumberFormatException is thrown before any connection
     * object exists.
     */
    private void createConnection() {
        String[] address = splitCameraIp();
        if (newProtocol) {
            p2pConnection = new P2pDoubleConnection(adminUser, cameraId, password,
                    deviceType, address[0], Integer.parseInt(address[1]),
                    connStateListener, p2pCallback, clientChangeCallback);
        } else {
            p2pConnection = new P2PConnManager(adminUser, cameraId, password,
                    deviceType, address[0], Integer.parseInt(address[1]),
                    connStateListener, p2pCallback);
        }
    }

    /**
     * Does nothing if a connection already exists. The flags are set before the worker starts, so
     * its loop does not see ended still true and exit at once.
     */
    private void startConnection() {
        if (p2pConnection != null) {
            return;
        }

        initScope();

        createConnection();
        p2pConnection.start();

        // Every channel reader is created, whatever channel is later used, so live and save calls
        // can address any index up to channelCount.
        for (int i = 0; i < channelCount; i++) {
            channels[i].createReader();
        }
        playbackRecorder.createReader();
        streamManager.createReader();

        running = true;
        ended = false;
        workerThread = new Thread(this);
        workerThread.start();
    }

    /**
     * Starts the user-data stream with the current session handle and buffer sizes before
     * requesting that day's file list, which travels over that stream.
     */
    private void sendUserStreamParams(int year, int month, int day) {
        if (p2pConnection == null) return;
        streamManager.start(cameraId, speedSupported, hasDualStream,
                p2pConnection.getTimestamp(), upperBuffer, lowerBuffer);
        streamManager.requestReplayFileList(cameraId, year, month, day);
    }

    /**
     * The channel argument indexes the channels array directly; the connection's timestamp serves
     * as the session handle for the stream.
     */
    private void startLiveStream(int channel, int streamId, int extra, FrameSink callback) {
        VideoStreamItem item = channels[channel];
        LogHelper.logInfo(logTag, "\tCameraItem.StartLive\t通道id：" + channel + "\tStreamID：" + streamId);
        item.start(p2pConnection.getTimestamp(), channel, streamId, extra, callback);
    }

    /**
     * Called after a client type change to reopen whatever was active, using the arguments saved
     * by startLive or startPlayback.
     */
    private void resumeStreams() {
        // Resume live if it was active
        if (pendingMode == 1) {
            restartLive(liveChannel, liveStreamId, liveExtra, liveCallback);
        } else if (pendingMode == 2) {
            restartPlayback(liveChannel, liveStreamId, liveExtra, liveCallback);
        }
        // Resume the speak session if it was active
        if (recordManager.isSessionActive()) {
            recordManager.restart(p2pConnection.getTimestamp(), localBufferSize);
        }
    }

    /**
     * Like startLiveStream but calls restart on the channel item, reusing the saved arguments and
     * the new session handle.
     */
    private void restartLive(int channel, int streamId, int extra, FrameSink callback) {
        VideoStreamItem item = channels[channel];
        LogHelper.logDebug(logTag, "restartLive: ");
        item.restart(p2pConnection.getTimestamp(), channel, streamId, extra, callback);
    }

    private void startPlaybackStream(int channel, int streamId, int extra, FrameSink callback) {
        playbackRecorder.start(p2pConnection.getTimestamp(), channel, streamId, extra, speedSupported, callback);
    }

    /**
     * The stream is stopped and started again before the tracker is reattached as the recorder's
     * renderer, so the new stream reports into the same tracker.
     */
    private void restartPlayback(int channel, int streamId, int extra, FrameSink callback) {
        LogHelper.logDebug(logTag, "restartPlayback: ");
        if (replayTimeUpdate == null) {
            LogHelper.logError(logTag, "restartPlayback err mReplayTimeUpdate is null");
            return;
        }

        stopPlaybackSave();
        startPlaybackStream(channel, streamId, extra, callback);
        setReplayTimeUpdate(replayTimeUpdate);

        // Resumes one millisecond past the last whole second shown; for example a last second of
        // 100 gives 100001 ms before conversion to high and low words.
        long timeMs = replayTimeUpdate.getLastSecond() * 1000L + 1L;
        final int[] startTimes = TimeConverter.toHLTime(timeMs);

        if (replayDisposable != null) {
            replayDisposable.dispose();
        }

        // Re-send the playback start time three times
        replayDisposable = Observable.intervalRange(0L, 3L, 500L, 300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> startPlaybackAt(startTimes, tick))
                .subscribe();
    }

    /**
     * The first argument indexes the channels array; the second is only logged.
     */
    private void stopLive(int streamId, int port) {
        VideoStreamItem item = channels[streamId];
        LogHelper.logInfo(logTag, "\tCameraItem.StopLive\t通道id：" + streamId + "StreamID：" + port);
        item.stop();
    }

    private void stopPlaybackSave() {
        playbackRecorder.stop();
    }

    /**
     * The tick is ignored; element 1 of the converted time is sent as the high word and element 0
     * as the low word, with the current playback speed.
     */
    private void startPlaybackAt(int[] startTimes, Long tick) {
        sendPlaybackTime(null, startTimes[1], startTimes[0], playbackSpeed.getSpeed());
    }

    /**
     * The restart runs on the task executor; restartUserStream checks the connection and running
     * state again because either may change before the task runs.
     */
    private void scheduleRestartUserStream() {
        if (p2pConnection == null) {
            return;
        }

        TaskExecutor.execute(this::restartUserStream);
    }

    /**
     * Skipped when the stream is not running, so a client type change never starts a stream the
     * caller had not opened.
     */
    private void restartUserStream() {
        if (p2pConnection == null || !streamManager.isRunning()) {
            return;
        }

        LogHelper.logInfo(logTag, "重启了UserStreamItem");
        streamManager.stop();
        streamManager.start(cameraId, speedSupported, hasDualStream,
                p2pConnection.getTimestamp(), upperBuffer, lowerBuffer);
    }

    /**
     * Starts the user-data stream off the calling thread; does nothing when no connection exists.
     */
    public void scheduleStartUserStream() {
        if (p2pConnection == null) {
            return;
        }

        TaskExecutor.execute(this::startUserStream);
    }

    private void startUserStream() {
        if (p2pConnection == null) {
            return;
        }

        streamManager.start(cameraId, speedSupported, hasDualStream,
                p2pConnection.getTimestamp(), upperBuffer, lowerBuffer);
    }

    /**
     * Stops the user-data stream off the calling thread; does nothing when no connection exists.
     */
    public void scheduleCloseUserStream() {
        if (p2pConnection == null) {
            return;
        }

        TaskExecutor.execute(this::stopUserStream);
    }

    /**
     * Resumes the existing connection; there is nothing to resume before startConnection.
     */
    public void resetConnection() {
        if (p2pConnection == null) {
            return;
        }
        p2pConnection.resume();
    }

    private void pauseConnection() {
        if (p2pConnection == null) {
            return;
        }
        p2pConnection.pause();
    }

    /**
     * Payload is a single int 0, four bytes; used to acknowledge the device's 2391 hang-up with
     * the reply's session tag as parameter.
     */
    private void sendZeroIntCommand(int command, int param) {
        PacketWriter builder = new PacketWriter(4);
        builder.writeInt(0);
        sendP2pCommand(command, param, builder.data, builder.position);
    }

    /**
     * Both stop commands carry no payload and parameter 100, the same parameter the playback time
     * command uses.
     */
    void sendStopPlaybackCmd2038() {
        sendP2pCommand(2038, 100, null, 0);
    }

    void sendStopPlaybackCmd2040() {
        sendP2pCommand(2040, 100, null, 0);
    }

    private void sendCommand(int command, int param, byte[] data, int size) {
        sendP2pCommand(command, param, data, size);
    }

    /**
     * Payload is four ints (zeros when recordHours is null), then the time's high and low words,
     * giving 24 bytes. With speed ≥ 0, a speed byte and 3 padding bytes follow, giving 28 bytes; a
     * negative speed sends only 24. The speed is stored before sending, whatever the device answers.
     */
    void sendPlaybackTime(int[] recordHours, int timeHigh, int timeLow, int speed) {
        LogHelper.logInfo(logTag, "CameraItem-播放的回播时间：" + timeHigh + "-" + timeLow + ", speed:" + speed);
        playbackSpeed.setSpeed(speed);

        // Capacity 64 covers the largest payload of 28 bytes.
        PacketWriter builder = new PacketWriter(64);
        if (recordHours == null) {
            builder.writeInt(0);
            builder.writeInt(0);
            builder.writeInt(0);
            builder.writeInt(0);
        } else {
            builder.writeInt(recordHours[0]);
            builder.writeInt(recordHours[1]);
            builder.writeInt(recordHours[2]);
            builder.writeInt(recordHours[3]);
        }
        builder.writeInt(timeHigh);
        builder.writeInt(timeLow);
        if (speed >= 0) {
            builder.writeByte((byte) speed);
            builder.writeString("", 3);
        }
        // The device answers with 2037, which handleResponse uses to cancel the resend timer.
        sendP2pCommand(2036, 100, builder.data, builder.position);
    }

    private void stopUserStream() {
        if (p2pConnection == null) {
            return;
        }
        streamManager.stop();
    }

    public void sendWakeUpEvent() {
        if (DeviceTypes.isSmartCameraType(deviceType)) {
            postDeviceEvent("com.auvilink.bell.wake.up", cameraId);
        }
    }

    /**
     * The value goes into obj as a boxed Integer, and the bundle carries the camera id so one
     * Handler can tell devices apart.
     */
    private void sendHandlerMessage(int what, int value) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = value;
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", cameraId);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Reads the per-feature flags from the login status bytes one bit at a time with
     * CodecUtil.toBits; status[5] bit 7 is posted as an event rather than stored.
     */
    private void parseStatusBytes(byte[] status) {
        // Parse duplexBuffSize from bit 0
        byte[] bits = CodecUtil.toBits(status[3]);
        setDuplexBuffSize(bits[0]);

        // Parse rateType from bit 1
        bits = CodecUtil.toBits(status[3]);
        setRateType(bits[1]);

        // Parse statusIndicator from bit 2
        bits = CodecUtil.toBits(status[3]);
        setStatusIndicator(bits[2]);

        // Parse supportLock from bit 1 of status[5]
        bits = CodecUtil.toBits(status[5]);
        setSupportLock(bits[1]);

        // Parse supportVibrate from bit 2 of status[5]
        bits = CodecUtil.toBits(status[5]);
        setSupportVibrate(bits[2]);

        // Parse supportPIN from bit 6 of status[5]
        bits = CodecUtil.toBits(status[5]);
        setSupportPin(bits[6]);

        // Parse bit 7 of status[5] — support lock info notification
        bits = CodecUtil.toBits(status[5]);
        notifySupportLockInfo(bits[7]);

        // Parse supportSubDev from bit 2 of status[6]
        bits = CodecUtil.toBits(status[6]);
        setSupportSubDev(bits[2]);

        // Parse speedSupported from bit 0 of status[10]
        bits = CodecUtil.toBits(status[10]);
        speedSupported = bits[0] == 1;

        // Parse isFullSpeed from bit 5 of status[13]
        bits = CodecUtil.toBits(status[13]);
        boolean isFullSpeed = bits[5] == 1;

        // Set playbackSpeed type based on params
        PSType psType;
        // Speed bit 0 gives UNSUPPORTED whatever the full-speed bit says; bits 1 and 1 give
        // SPEED_12; 1 and 0 give SPEED_1248.
        if (!speedSupported) {
            psType = PSType.UNSUPPORTED;
        } else if (isFullSpeed) {
            psType = PSType.SPEED_12;
        } else {
            psType = PSType.SPEED_1248;
        }
        // A new object replaces the old one, so any speed chosen before this login is dropped.
        playbackSpeed = new PlaybackSpeed(psType);
        LogHelper.logDebug(logTag, "PlaybackSpeed type: " + psType);
    }

    /**
     * Events built here carry the device id in the bundle; events elsewhere in this class that use
     * strArg instead are read differently by subscribers.
     */
    private void postDeviceEvent(String actionJ, String cameraId) {
        TestEvent event = new TestEvent(actionJ);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", cameraId);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    private void postOnlineNums(int value, int total, String cameraId) {
        TestEvent event = new TestEvent("com.auvilink.online.nums");
        Bundle bundle = new Bundle();
        bundle.putInt("onlineNums", value);
        bundle.putInt("maxNums", total);
        bundle.putString("deviceId", cameraId);
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * True only when count is not negative and count bytes remain from the current position; for
     * example with 100 bytes at position 28, 72 fits and 73 does not. A negative product of signed
     * counts fails the check.
     */
    private static boolean hasRemaining(PacketReader reader, int count) {
        return count >= 0 && reader.data != null && reader.position >= 0
                && reader.position + count <= reader.data.length;
    }

    /**
     * Decodes one device reply by code, where length is the reply's parameter and index its
     * session tag. Cases that read nothing leave position at 0, and the check after the switch
     * then hands the reply to parseResponse. Returns -1 only for an empty record list, otherwise
     * 1.
     */
    public int handleResponse(int type, int length, PacketReader reader, int index) {
        LogHelper.logInfo(logTag, cameraId + "收到CMD:" + type + ", length:" + length);
        String label = "";
        int battery = -1;

        switch (type) {
            // When the newer device-info control is enabled, the legacy parse is skipped and the
            // unread reader falls through to parseResponse.
            case 2001: {
                if (deviceInfoCtl.enable()) {
                    break;
                }
                String firstInfo = reader.readFixedString(64);
                String secondInfo = reader.readFixedString(64);
                String thirdInfo = reader.readFixedString(64);
                int firstSize = reader.readInt();
                int secondSize = reader.readInt();
                // Three 64-byte strings and two ints take 200 bytes; battery is read only when the
                // reply length is at least 204, otherwise it stays -1 and is shown as "-1%".
                if (length >= 204) {
                    battery = reader.readInt();
                }
                MyDeviceInfo.Instant().setResult("" + firstInfo, "" + secondInfo, "" + thirdInfo,
                        firstSize + " MB", secondSize + " MB", battery + "%");
                MyDeviceInfo2.Instant().setResult(cameraId, "" + firstInfo, "" + secondInfo, "" + thirdInfo,
                        firstSize, secondSize, battery);
                sendHandlerMessage(1033, 1);
                sendHandlerMessage(12000, 1);
                TestEvent batteryEvent = new TestEvent("com.auvilink.device_info_battery_get");
                batteryEvent.intArg = battery;
                batteryEvent.strArg = cameraId;
                EventBus.getDefault().post(batteryEvent);
                LogHelper.logInfo(logTag, "设备信息 电量：" + battery + "%  " + firstSize + "," + secondSize);
                break;
            }
            // Record list: a current short, a total short, 24 skipped bytes, then total records of
            // nine ints (36 bytes) each; totals below 0 or above 1000 are dropped.
            case 2003: {
                LogHelper.logInfo(logTag, "收到2003-旧的文件类型");
                short current = reader.readShort();
                short total = reader.readShort();
                LogHelper.logInfo(logTag, "收到2003-收到文件数量\t" + (int) total);
                LogHelper.logInfo(logTag, "收到2003-收到文件下标\t" + (int) current);
                if (total < 0 || total > 1000) {
                    break;
                }
                reader.readFixedString(24);
                ReplaySearchManager.RecordItem[] items = new ReplaySearchManager.RecordItem[total];
                // An empty list with current -1 posts the no-SD-card event and with current 0 the
                // no-recordings event; other current values post nothing. All three return -1.
                if (total == 0) {
                    if (current == -1) {
                        postDeviceEvent("com.auvilink.none_sdcard", cameraId);
                    } else if (current == 0) {
                        postDeviceEvent("com.auvilink.none_replay", cameraId);
                    }
                    return -1;
                }
                // For example a total of 3 needs 108 bytes left; if fewer remain the reply is
                // dropped partway, with position already past 0, so parseResponse is not called
                // either.
                if (!hasRemaining(reader, total * 36)) {
                    break;
                }
                for (int i = 0; i < total; i++) {
                    items[i] = new ReplaySearchManager.RecordItem();
                    items[i].hours = new int[4];
                    items[i].hours[0] = reader.readInt();
                    items[i].hours[1] = reader.readInt();
                    items[i].hours[2] = reader.readInt();
                    items[i].hours[3] = reader.readInt();
                    int startHigh = reader.readInt();
                    int startLow = reader.readInt();
                    int endHigh = reader.readInt();
                    int endLow = reader.readInt();
                    int channel = reader.readInt();
                    int[] times = new int[7];
                    // HL2Time fills the same seven-int array first for the start and then for the
                    // end, each from a high and a low word.
                    p2ptransdk.HL2Time(startHigh, startLow, times);
                    items[i].start = new ReplaySearchManager.TimePoint(times);
                    p2ptransdk.HL2Time(endHigh, endLow, times);
                    items[i].end = new ReplaySearchManager.TimePoint(times);
                    items[i].startMillis = items[i].start.timeMillis;
                    items[i].endMillis = items[i].end.timeMillis;
                    items[i].channel = channel;
                }
                ReplaySearchManager.getInstance().setSearchResult(cameraId, current, total, items);
                TestEvent doneEvent = new TestEvent("com.auvilink.getreplay.success");
                doneEvent.strArg = cameraId;
                EventBus.getDefault().post(doneEvent);
                break;
            }
            case 2005: {
                reader.readInt();
                TestEvent wifiEvent = new TestEvent("com.auvilink.setwifi.success");
                EventBus.getDefault().post(wifiEvent);
                break;
            }
            // Skips a short, reads resolution and frame rate, then skips a short; a resolution
            // other than 0 to 2 keeps an empty label.
            case 2007: {
                reader.readShort();
                short resolution = reader.readShort();
                short frameRate = reader.readShort();
                reader.readShort();
                if (resolution == 0) {
                    label = context.getResources().getString(2131952215);
                } else if (resolution == 1) {
                    label = context.getResources().getString(2131952214);
                } else if (resolution == 2) {
                    // A device without the adjustable frame-rate flag reports 2 as 0, so both
                    // singletons store 0; for example a reply of 2 with the flag clear gives the
                    // same label and value as 0.
                    if (frameRateAdjustable) {
                        label = context.getResources().getString(2131952217);
                    } else {
                        LogHelper.logDebug(logTag, "视频帧率回调，老设备自动将2修改为0 ");
                        label = context.getResources().getString(2131952215);
                        resolution = 0;
                    }
                }
                LogHelper.logInfo(logTag, "视频帧率回调 raw:" + (int) resolution + "\t分辨率：" + label
                        + "\t帧率：" + (int) frameRate + "\t设备：" + cameraId);
                MyVideoDPI.Instant().setResult(label, frameRate);
                MyVideoDPI2.Instant().setResult(resolution, frameRate);
                sendHandlerMessage(12006, 1);
                break;
            }
            // For this and the other set replies below, a -1 result posts no Handler message and
            // any other value is passed through as the message's object.
            case 2009: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1005, result);
                }
                break;
            }
            case 2015: {
                int result = reader.readInt();
                LogHelper.logInfo(logTag, "HandleCamera:修改密码请求结果 " + result);
                if (result != -1) {
                    sendHandlerMessage(1003, result);
                    postDeviceEvent("com.auvilink.change_passeword.resp", cameraId);
                }
                break;
            }
            case 2017: {
                int gmtDiff = reader.readInt();
                String timeZone = reader.readFixedString(256);
                LogHelper.logInfo(logTag, "nGMTDiff: " + gmtDiff + "\tszTimeZoneString: " + timeZone);
                MyTimeZone.Instant().setResult(gmtDiff, timeZone);
                sendHandlerMessage(12016, 1);
                break;
            }
            case 2019: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1001, result);
                    postDeviceEvent("com.auvilink.sync.timezone", cameraId);
                }
                LogHelper.logInfo(logTag, "设置设备时区结果:" + result);
                break;
            }
            case 2021: {
                int result = reader.readInt();
                LogHelper.logDebug(logTag, "设置时间请求结果: " + result);
                if (result != -1) {
                    sendHandlerMessage(1002, result);
                }
                break;
            }
            case 2023: {
                int result = reader.readInt();
                LogHelper.logDebug(logTag, "格式化sd卡请求结果: " + result);
                // Unlike the others, any negative result is suppressed here, not just -1.
                if (result > -1) {
                    sendHandlerMessage(1004, result);
                }
                break;
            }
            // Skips a short, then reads mode and value bytes; only modes 0 to 2 get a label,
            // others keep an empty one.
            case 2025: {
                reader.readShort();
                byte mode = reader.readByte();
                byte value = reader.readByte();
                if (mode == 0) {
                    label = context.getResources().getString(2131952220);
                } else if (mode == 1) {
                    label = context.getResources().getString(2131952219);
                } else if (mode == 2) {
                    label = context.getResources().getString(2131952218);
                }
                MyRecodeMode.Instant().setResult(label, String.valueOf(value));
                MyRecodeMode2.Instant().setResult(mode, value);
                sendHandlerMessage(12024, 1);
                break;
            }
            case 2027: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1006, result);
                }
                break;
            }
            // Levels 0 to 4 each get a label; the label and the raw level go to three singletons,
            // the last one keyed by camera id.
            case 2029: {
                reader.readShort();
                byte level = reader.readByte();
                byte value = reader.readByte();
                if (level == 0) {
                    label = context.getResources().getString(2131952220);
                } else if (level == 1) {
                    label = context.getResources().getString(2131952201);
                } else if (level == 2) {
                    label = context.getResources().getString(2131952205);
                } else if (level == 3) {
                    label = context.getResources().getString(2131952197);
                } else if (level == 4) {
                    label = context.getResources().getString(2131952199);
                }
                MyMoveInfo.Instant().setResult(label, String.valueOf(value));
                MyMoveInfo2.Instant().setResult(level, value);
                MyMoveInfoAll.Instant().setResult(cameraId, level, value);
                sendHandlerMessage(12028, 1);
                break;
            }
            case 2031: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1008, result);
                }
                break;
            }
            case 2033: {
                reader.readShort();
                byte sensitivity = reader.readByte();
                byte value = reader.readByte();
                LogHelper.logDebug(logTag, "请求人体感应灵敏度 回应: " + (int) sensitivity);
                if (sensitivity == 0) {
                    label = context.getResources().getString(2131952220);
                } else if (sensitivity == 1) {
                    // The labels for levels 1 and 4 depend on bit 1 of functions[6]; before
                    // capability data exists (functions null) the first option is used.
                    if (functions == null || CodecUtil.toBits(functions[6])[1] == 0) {
                        label = context.getResources().getString(2131952200);
                    } else {
                        label = context.getResources().getString(2131952201);
                    }
                } else if (sensitivity == 2) {
                    label = context.getResources().getString(2131952204);
                } else if (sensitivity == 3) {
                    label = context.getResources().getString(2131952196);
                } else if (sensitivity == 4) {
                    if (functions == null || CodecUtil.toBits(functions[6])[1] == 0) {
                        label = context.getResources().getString(2131952199);
                    } else {
                        label = context.getResources().getString(2131952197);
                    }
                }
                MyBodySensity.Instant().setResult(label, String.valueOf(value));
                MyBodySensity2.Instant().setResult(sensitivity, value);
                MyBodySenseAll.Instant().setResult(cameraId, sensitivity, value);
                sendHandlerMessage(12032, 1);
                break;
            }
            case 2035: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1007, result);
                }
                break;
            }
            // The device has answered the start-time request, so the pending resends are cancelled
            // before the result is read.
            case 2037: {
                Disposable disposable = this.replayDisposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                int result = reader.readInt();
                TestEvent startEvent = new TestEvent("com.auvilink.action.start.play.back_response");
                Bundle startBundle = new Bundle();
                startBundle.putInt("startPlayBackResult", result);
                startEvent.set_bundle(startBundle);
                EventBus.getDefault().post(startEvent);
                break;
            }
            case 2041: {
                int result = reader.readInt();
                TestEvent stopEvent = new TestEvent("com.auvilink.action.STOP_PLAY_BACK_RESP");
                Bundle stopBundle = new Bundle();
                stopBundle.putInt("stopResp", result);
                stopEvent.set_bundle(stopBundle);
                EventBus.getDefault().post(stopEvent);
                break;
            }
            case 2043: {
                String ssid = reader.readFixedString(32);
                if (!TextUtils.isEmpty(ssid)) {
                    MyDeviceWifi.Instant().setResult(ssid);
                }
                sendHandlerMessage(12042, 1);
                break;
            }
            case 2049: {
                int result = reader.readInt();
                LogHelper.logDebug(logTag, "MSG_PTZ_CONTROL_RESP: " + result);
                // Only negative results are posted; a success produces no event.
                if (result < 0) {
                    TestEvent ptzEvent = new TestEvent("com.auvilink.ptz.control_resp");
                    Bundle ptzBundle = new Bundle();
                    ptzBundle.putInt("result", result);
                    ptzEvent.set_bundle(ptzBundle);
                    EventBus.getDefault().post(ptzEvent);
                }
                break;
            }
            // The event is posted for every result, while the Handler message is skipped on -1.
            case 2061: {
                int result = reader.readInt();
                LogHelper.logDebug(logTag, "HandleCamera 2061: " + result);
                TestEvent updateEvent = new TestEvent("com.auvilink.update_device");
                Bundle updateBundle = new Bundle();
                updateBundle.putInt("result", result);
                updateBundle.putString("deviceId", cameraId);
                updateEvent.set_bundle(updateBundle);
                EventBus.getDefault().post(updateEvent);
                if (result != -1) {
                    sendHandlerMessage(12060, result);
                }
                break;
            }
            // Reads nothing, so parseResponse also receives this reply afterwards.
            case 2063: {
                postDeviceEvent("com.prinero.update.response", cameraId);
                sendHandlerMessage(1032, 0);
                break;
            }
            case 2065: {
                int progress = reader.readInt();
                TestEvent progressEvent = new TestEvent("com.auvilink.update_device_progress");
                Bundle progressBundle = new Bundle();
                progressBundle.putInt("result", progress);
                progressEvent.set_bundle(progressBundle);
                EventBus.getDefault().post(progressEvent);
                break;
            }
            case 2069: {
                reader.readShort();
                byte color = reader.readByte();
                // Colors 0 to 6 get a label; other values keep an empty label, but the event still
                // carries the raw color.
                switch (color) {
                    case 0:
                        label = context.getResources().getString(2131952209);
                        break;
                    case 1:
                        label = context.getResources().getString(2131952194);
                        break;
                    case 2:
                        label = context.getResources().getString(2131952183);
                        break;
                    case 3:
                        label = context.getResources().getString(2131952222);
                        break;
                    case 4:
                        label = context.getResources().getString(2131952208);
                        break;
                    case 5:
                        label = context.getResources().getString(2131952187);
                        break;
                    case 6:
                        label = context.getResources().getString(2131952221);
                        break;
                    default:
                        break;
                }
                MyDeviceLedColor.Instant().setResult(label);
                TestEvent colorEvent = new TestEvent("com.test.ledcolor");
                Bundle colorBundle = new Bundle();
                colorBundle.putInt("ledColor", color);
                colorEvent.set_bundle(colorBundle);
                EventBus.getDefault().post(colorEvent);
                break;
            }
            // Skips a short, then reads type, center x, center y and radius; an exception during
            // the read is logged and the case ends without changing the stored config.
            case 2073:
                try {
                    reader.readShort();
                    short fishType = reader.readShort();
                    LogHelper.logInfo(logTag, "m_strCameraID: " + cameraId + "\ttype: " + (int) fishType);
                    short centerX = reader.readShort();
                    short centerY = reader.readShort();
                    short radius = reader.readShort();
                    fishEyeConfig.setType(fishType);
                    fishEyeConfig.setRadius(radius);
                    fishEyeConfig.setX(centerX);
                    fishEyeConfig.setY(centerY);
                    MyFishEyeConfig.Instant().setResult(fishType, centerX, centerY, radius);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Reads mirror then flip, but passes them to MyFlipPicture as flip, mirror. The reader
            // is then rewound so the flip control parses the whole reply from the start.
            case 2075: {
                reader.readShort();
                byte mirror = reader.readByte();
                byte flip = reader.readByte();
                LogHelper.logInfo(logTag, "查询视频方向 收到了: " + (int) mirror + "," + (int) flip);
                TestEvent queryEvent = new TestEvent("com.auvilink.picture.query.result");
                Bundle queryBundle = new Bundle();
                queryBundle.putByte("mirror", mirror);
                queryBundle.putByte("flip", flip);
                queryEvent.set_bundle(queryBundle);
                EventBus.getDefault().post(queryEvent);
                MyFlipPicture.Instant().setResult(flip, mirror);
                sendHandlerMessage(12074, 1);
                reader.rewind();
                flipPictureCtl.getResponse(reader);
                break;
            }
            // The result is posted first; the reader is then rewound so the flip control parses
            // the reply from the start.
            case 2077: {
                int result = reader.readInt();
                TestEvent setEvent = new TestEvent("com.auvilink.picture.set.result");
                Bundle setBundle = new Bundle();
                setBundle.putInt("mirrorResult", result);
                setEvent.set_bundle(setBundle);
                EventBus.getDefault().post(setEvent);
                reader.rewind();
                flipPictureCtl.setResponse(reader);
                break;
            }
            case 2081: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1011, result);
                }
                break;
            }
            case 2083: {
                reader.readShort();
                byte sense = reader.readByte();
                byte value = reader.readByte();
                MyDeviceVoiceSense.Instant().setResult(sense, String.valueOf(value));
                sendHandlerMessage(12082, 1);
                break;
            }
            case 2087: {
                reader.readShort();
                byte mode = reader.readByte();
                byte value = reader.readByte();
                // Mode 0 and mode 1 each map to a string resource; any other mode gives an empty
                // name.
                String modeName = mode != 0 ? mode != 1 ? "" : context.getString(2131952775) : context.getString(2131953825);
                MyDeviceLevelHomeMode.Instant().setResult(modeName, "" + (int) value);
                break;
            }
            case 2089: {
                int result = reader.readInt();
                TestEvent lockEvent = new TestEvent("com.auvilink.action.OPEN_DOOR_LOCK_RESP");
                Bundle lockBundle = new Bundle();
                lockBundle.putInt("resp", result);
                lockEvent.set_bundle(lockBundle);
                EventBus.getDefault().post(lockEvent);
                break;
            }
            // Only the status byte is stored; the second argument is always 0.
            case 2091: {
                reader.readShort();
                byte lockStatus = reader.readByte();
                MyLockStatus.Instant().setResult(lockStatus, 0);
                break;
            }
            case 2097: {
                TestEvent restoreEvent = new TestEvent("com.auvilink.action.restore.stream.response");
                EventBus.getDefault().post(restoreEvent);
                break;
            }
            case 2099: {
                int result = reader.readInt();
                LogHelper.logInfo(logTag, "设置状态指示灯结果 收到了: " + result);
                if (result != -1) {
                    sendHandlerMessage(1012, result);
                }
                break;
            }
            case 2101: {
                reader.readShort();
                byte indicator = reader.readByte();
                reader.readByte();
                MyStatusIndicatorInfo.Instance().setResult(indicator);
                sendHandlerMessage(12100, 1);
                break;
            }
            case 2113: {
                int result = reader.readInt();
                LogHelper.logInfo(logTag, "设置云存储开关Rsp:" + result);
                TestEvent storageEvent = new TestEvent("com.auvilink.action.cloud.storage.open.state");
                Bundle storageBundle = new Bundle();
                storageBundle.putInt("storageOpenResult", result);
                storageEvent.set_bundle(storageBundle);
                EventBus.getDefault().post(storageEvent);
                if (result != -1) {
                    sendHandlerMessage(1029, result);
                }
                break;
            }
            case 2115: {
                reader.readShort();
                byte storageState = reader.readByte();
                LogHelper.logInfo(logTag, "获取云存储开关Rsp:" + (int) storageState);
                reader.readByte();
                MyCloudStorageOpenState.Instance().setResult(storageState);
                MyCloudSwitchAll.Instant().setResult(cameraId, storageState);
                sendHandlerMessage(12114, storageState);
                break;
            }
            // Layout: 32 data bytes, a 24-byte name, two ints, then two ints read and discarded;
            // the speed flag from login is passed along.
            case 2117: {
                byte[] storageData = reader.readBytes(32);
                String storageName = reader.readFixedString(24);
                int firstValue = reader.readInt();
                int secondValue = reader.readInt();
                reader.readInt();
                reader.readInt();
                DateMarkManager.getInstance().updateDateMarks(storageName, storageData, firstValue, secondValue, speedSupported);
                break;
            }
            case 2121: {
                reader.readInt();
                break;
            }
            case 2123: {
                reader.readShort();
                byte vibrate = reader.readByte();
                byte value = reader.readByte();
                MyVibrateAlarm.Instant().setResult(vibrate, String.valueOf(value));
                break;
            }
            case 2125: {
                int result = reader.readInt();
                LogHelper.logInfo(logTag, "设置提示音结果 收到了" + result);
                if (result != -1) {
                    sendHandlerMessage(1014, result);
                }
                break;
            }
            case 2127: {
                int tone = reader.readInt();
                LogHelper.logInfo(logTag, "查询提示音结果 收到了" + tone);
                MyToneSettings.Instant().setResult(tone, "");
                sendHandlerMessage(12126, 1);
                TestEvent toneEvent = new TestEvent("com.auvilink.action.ACTION_GET_VOICE_LAN_RESP");
                toneEvent.intArg = tone;
                EventBus.getDefault().post(toneEvent);
                break;
            }
            case 2129: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1015, result);
                }
                break;
            }
            case 2131: {
                int detection = reader.readInt();
                MyFaceDetection.Instant().setResult(detection, "");
                break;
            }
            case 2141: {
                String firmVersion = reader.readFixedString(64);
                int highVoltage = reader.readInt();
                int lowVoltage = reader.readInt();
                int batteryValue = reader.readInt();
                MyLockInformation.LockInformation lockInformation = new MyLockInformation.LockInformation();
                lockInformation.firmVersion = firmVersion;
                lockInformation.highVoltage = highVoltage;
                lockInformation.lowVoltage = lowVoltage;
                lockInformation.batteryValue = batteryValue;
                MyLockInformation.instance().setLockInformation(lockInformation);
                EventBus.getDefault().post(new TestEvent("com.auvilink.action.ACTION_SEARCH_LOCK_INFO_RESP"));
                break;
            }
            case 2143: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1016, result);
                }
                break;
            }
            case 2145: {
                reader.readShort();
                byte dormancy = reader.readByte();
                byte value = reader.readByte();
                MyDormancyItem.Instant().setResult(dormancy, String.valueOf(value));
                break;
            }
            case 2151: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1017, result);
                    EventBus.getDefault().post(new TestEvent("com.auvilink.action.ACTION_SELECTED_SUB_DEV_RESP"));
                }
                break;
            }
            // These two pass the result straight through, including -1, unlike the other set
            // replies.
            case 2153:
                sendHandlerMessage(1018, reader.readInt());
                break;
            case 2155:
                sendHandlerMessage(1019, reader.readInt());
                break;
            case 2161:
                EventBus.getDefault().post(new TestEvent("2160收到2161"));
                break;
            // Same layout and checks as the 2003 list, but each record has a tenth int for the
            // file type, so it takes 40 bytes; a total of 3 needs 120.
            case 2162: {
                LogHelper.logInfo(logTag, "收到2162-新的文件类型");

                short current = reader.readShort();
                short total = reader.readShort();
                if (total < 0 || total > 1000) break;
                reader.readFixedString(24);

                ReplaySearchManager.RecordItem[] items = new ReplaySearchManager.RecordItem[total];
                if (total == 0) {
                    if (current == -1) {
                        postDeviceEvent("com.auvilink.none_sdcard", cameraId);
                    } else if (current == 0) {
                        postDeviceEvent("com.auvilink.none_replay", cameraId);
                    }
                    return -1;
                }
                if (!hasRemaining(reader, total * 40)) {
                    break;
                }

                for (int i = 0; i < total; i++) {
                    items[i] = new ReplaySearchManager.RecordItem();
                    items[i].hours = new int[4];
                    items[i].hours[0] = reader.readInt();
                    items[i].hours[1] = reader.readInt();
                    items[i].hours[2] = reader.readInt();
                    items[i].hours[3] = reader.readInt();
                    int startHigh = reader.readInt();
                    int startLow = reader.readInt();
                    int endHigh = reader.readInt();
                    int endLow = reader.readInt();
                    int channel = reader.readInt();
                    int fileType = reader.readInt();
                    LogHelper.logInfo(logTag, "当前文件类型" + fileType);
                    ReplaySearchManager.RecordType recordType;
                    // File type 16 maps to ALARM and 32 to AOV; 1 and every unknown value map to
                    // ALL.
                    switch (fileType) {
                        case 1:
                            recordType = ReplaySearchManager.RecordType.ALL;
                            break;
                        case 16:
                            recordType = ReplaySearchManager.RecordType.ALARM;
                            break;
                        case 32:
                            recordType = ReplaySearchManager.RecordType.AOV;
                            break;
                        default:
                            recordType = ReplaySearchManager.RecordType.ALL;
                    }
                    int[] times = new int[7];
                    p2ptransdk.HL2Time(startHigh, startLow, times);
                    items[i].start = new ReplaySearchManager.TimePoint(times);
                    p2ptransdk.HL2Time(endHigh, endLow, times);
                    items[i].end = new ReplaySearchManager.TimePoint(times);
                    items[i].startMillis = items[i].start.timeMillis;
                    items[i].endMillis = items[i].end.timeMillis;
                    items[i].channel = channel;
                    items[i].type = recordType;
                }
                ReplaySearchManager.getInstance().setSearchResult(cameraId, current, total, items);
                TestEvent doneEvent = new TestEvent("com.auvilink.getreplay.success");
                doneEvent.strArg = cameraId;
                EventBus.getDefault().post(doneEvent);
                break;
            }
            // Logs the whole payload without reading it, so parseResponse also receives it.
            case 2164: {
                LogHelper.logInfo(logTag, "2164收到了: " + Arrays.toString(reader.data));
                TestEvent okEvent = new TestEvent("ITLOSER.INFO.2164.SUC");
                EventBus.getDefault().post(okEvent);
                break;
            }
            // Four header bytes, then a grid of lines times columns bytes; for example 3 lines by
            // 4 columns needs 12 bytes. Bytes are signed, so a header value of 128 or more makes
            // the size negative and the reply is dropped.
            case 2166: {
                byte enable = reader.readByte();
                byte lines = reader.readByte();
                byte columns = reader.readByte();
                byte weight = reader.readByte();
                if (!hasRemaining(reader, lines * columns)) {
                    break;
                }
                byte[] content = reader.readBytes(lines * columns);
                LogHelper.logInfo(logTag, "收到了: " + Arrays.toString(reader.data));
                TestEvent infoEvent = new TestEvent("ITLOSER.INFO.2166.SUC");
                Bundle timeBundle = new Bundle();
                timeBundle.putInt("enable", (int) enable);
                timeBundle.putInt("lines", (int) lines);
                timeBundle.putInt("columns", (int) columns);
                timeBundle.putInt("level", (int) weight);
                timeBundle.putByteArray("bytes", content);
                infoEvent.set_bundle(timeBundle);
                EventBus.getDefault().post(infoEvent);
                break;
            }
            case 2168: {
                LogHelper.logInfo(logTag, "收到时段设置的回调");
                int setTimePeriodResult = reader.readInt();
                if (setTimePeriodResult != -1) {
                    sendHandlerMessage(1020, setTimePeriodResult);
                }
                break;
            }
            // The whole payload is stored and posted without being consumed, so parseResponse also
            // receives it; the Handler message is sent even when data is null.
            case 2170:
                if (reader.data != null) {
                    LogHelper.logInfo(logTag, "收到2170" + Arrays.toString(reader.data));
                    MyMotionSchedule.Instant().setResult(reader.data);

                    TestEvent motionEvent = new TestEvent("com.auvilink.action.ACTION_GET_MOTION_SCHEDULE_RESP");
                    Bundle b = new Bundle();
                    b.putByteArray("motionScheduleData", reader.data);
                    motionEvent.set_bundle(b);
                    EventBus.getDefault().post(motionEvent);
                } else {
                    LogHelper.logInfo(logTag, "收到2170 但是 报警数据为 null");
                }
                sendHandlerMessage(12169, 1);
                break;
            // The result is one byte; -1 suppresses only the Handler message, and the event is
            // posted either way.
            case 2172: {
                byte trackingSetResp = reader.readByte();
                LogHelper.logInfo(logTag, "智能追踪设置resp: " + trackingSetResp);
                if (trackingSetResp != -1) {
                    sendHandlerMessage(1030, trackingSetResp);
                }

                TestEvent trackingEvent = new TestEvent("com.auvilink.auto_tracking_set");
                Bundle bundle = new Bundle();
                bundle.putByte("AutoTracking", trackingSetResp);
                trackingEvent.set_bundle(bundle);
                EventBus.getDefault().post(trackingEvent);

                break;
            }
            // Skips a short, reads the tracking byte and skips one byte; the value is stored, sent
            // as a message and posted as an event.
            case 2174: {
                reader.readShort();
                byte responseTrack = reader.readByte();
                reader.readByte();
                LogHelper.logInfo(logTag, "智能追踪查询resp" + responseTrack);
                MyHumanShape.Instance().setResult(responseTrack);
                sendHandlerMessage(12173, 1);

                TestEvent smartEvent = new TestEvent("com.auvilink.auto_tracking_get");
                Bundle smartBundle = new Bundle();
                smartBundle.putByte("AutoTracking", responseTrack);
                smartEvent.set_bundle(smartBundle);
                EventBus.getDefault().post(smartEvent);
                break;
            }
            case 2176: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1021, result);
                }
                break;
            }
            // Skips a short, reads the alert byte and skips one byte; when data is null only a log
            // line is written.
            case 2178:
                if (reader.data != null) {
                    reader.readShort();
                    byte soundAlert = reader.readByte();
                    reader.readByte();
                    LogHelper.logInfo(logTag, "获取 主动声光 Response：" + soundAlert);
                    MyVoiceLightAlarm.Instance().setResult(soundAlert);
                    break;
                }
                LogHelper.logInfo(logTag, "获取声光报警response null");
                break;
            case 2180: {
                int soundLightResp = reader.readInt();
                if (soundLightResp != -1) {
                    sendHandlerMessage(1023, soundLightResp);
                }
                break;
            }
            case 2182:
                MyPirGap.Instance().setResult(reader);
                sendHandlerMessage(12181, 1);
                break;
            case 2294: {
                int infraredSetResp = reader.readInt();
                if (infraredSetResp != -1) {
                    sendHandlerMessage(1024, infraredSetResp);
                }
                break;
            }
            // The Handler message goes out even when data is null, so listeners are told to
            // refresh either way.
            case 2296:
                if (reader.data != null) {
                    short infraredType = reader.readShort();
                    byte infraredMode = reader.readByte();
                    byte infraredValue = reader.readByte();
                    LogHelper.logInfo(logTag, "获取 红外灯 Response：" + infraredType + "," + (int) infraredMode + "," + infraredValue);
                    MyInfraredLight.Instant().setResult(infraredType, infraredMode, infraredValue);
                } else {
                    LogHelper.logInfo(logTag, "获取 红外灯 response： null");
                }
                sendHandlerMessage(12295, 1);
                break;
            case 2298: {
                int whiteLightSetResp = reader.readInt();
                Log.d(logTag, "SET_WHITE_LIGHT: " + whiteLightSetResp);
                if (whiteLightSetResp != -1) {
                    sendHandlerMessage(1025, whiteLightSetResp);
                    TestEvent setLightEvent = new TestEvent("com.auvilink.white.light.set.result");
                    Bundle bun = new Bundle();
                    bun.putInt("SET_WHITE_LIGHT", whiteLightSetResp);
                    setLightEvent.set_bundle(bun);
                    EventBus.getDefault().post(setLightEvent);
                }
                break;
            }
            // Three ints: enable, intensity range and intensity. Only enable and the camera id are
            // posted; all three are stored.
            case 2300:
                if (reader.data != null) {
                    int whiteLightEnable = reader.readInt();
                    int whiteLightRange = reader.readInt();
                    int whiteLightIntensity = reader.readInt();
                    LogHelper.logInfo(logTag, "获取 白光灯 Response：enable:" + whiteLightEnable + ",intensityRange:" + whiteLightRange + ",intensity:" + whiteLightIntensity);
                    MyWhiteLight.Instant().setResult(whiteLightEnable, whiteLightRange, whiteLightIntensity);

                    TestEvent lightEvent = new TestEvent("com.auvilink.white.light.get.result");
                    Bundle b = new Bundle();
                    b.putInt("WHITE_LIGHT", whiteLightEnable);
                    b.putString("deviceId", cameraId);
                    lightEvent.set_bundle(b);
                    EventBus.getDefault().post(lightEvent);
                } else {
                    LogHelper.logInfo(logTag, "获取 白光灯 response： null");
                }
                sendHandlerMessage(12299, 1);
                break;
            case 2302: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1026, result);
                }
                break;
            }
            // An enable byte and a count byte, then four bytes per period (infinite flag, enable
            // flag, start, end); a count of 3 needs 12 bytes. When they are missing the case
            // breaks before the Handler message.
            case 2304:
                if (reader.data != null) {
                    byte lightPeriodEnable = reader.readByte();
                    byte lightPeriodSize = reader.readByte();
                    LogHelper.logInfo(logTag, "获取到 白光灯计划 总开关: " + lightPeriodEnable + "," + lightPeriodSize);
                    if (!hasRemaining(reader, lightPeriodSize * 4)) {
                        break;
                    }
                    List<WhiteLedPlanBean> lightPeriods = new ArrayList<>();
                    for (int i = 0; i < lightPeriodSize; i++) {
                        byte isInfinite = reader.readByte();
                        byte isEnable = reader.readByte();
                        byte startTime = reader.readByte();
                        byte EndTime = reader.readByte();
                        lightPeriods.add(new WhiteLedPlanBean(isInfinite == 1, isEnable == 1, startTime, EndTime));
                        LogHelper.logInfo(logTag, "获取到 白光灯计划 item: " + isInfinite + "," + isEnable + "," + startTime + "," + EndTime);
                    }
                    MyWhiteLight.Instant().setPlan(lightPeriodEnable, lightPeriodSize, lightPeriods);
                } else {
                    LogHelper.logInfo(logTag, "获取到 白光灯计划  null");
                }
                sendHandlerMessage(12303, 1);
                break;
            case 2308: {
                int lightPeriodSetResp = reader.readInt();
                if (lightPeriodSetResp != -1) {
                    sendHandlerMessage(1027, lightPeriodSetResp);
                }
                break;
            }
            case 2312: {
                int lightSensitySetResp = reader.readInt();
                if (lightSensitySetResp != -1) {
                    sendHandlerMessage(1028, lightSensitySetResp);
                }
                break;
            }
            // A single enable byte; the refresh message is sent even when data is null.
            case 2314:
                if (reader.data != null) {
                    byte lightSensity = reader.readByte();
                    LogHelper.logInfo(logTag, "获取 白光灯报警 Response：enable:" + lightSensity);
                    MyWhiteLight.Instant().setSensity(lightSensity);
                } else {
                    LogHelper.logInfo(logTag, "获取报警 白光灯报警 response： null");
                }
                sendHandlerMessage(12313, 1);
                break;
            // Results -1 and -2 post an event with the result only, as do 4 and 5; results 1 to 3
            // also carry the point list, and any other result posts nothing.
            case 2316: {
                if (reader.data != null) {
                    int ptzType = reader.readInt();
                    LogHelper.logInfo("itl-ip", "预置位回调指令: " + ptzType);
                    TestEvent ptzEvent = new TestEvent("com.auvilink.action.PTZ_POINT_RESULT");
                    Bundle b = new Bundle();
                    b.putInt("PTZ_RESULT", ptzType);
                    if (ptzType != -2 && ptzType != -1) {
                        if (ptzType == 1 || ptzType == 2 || ptzType == 3) {
                            short ptzPointSize = reader.readShort();
                            LogHelper.logInfo("itl-ip", "共获取到 " + ptzPointSize + "个预置位");
                            // Each point is three shorts (6 bytes) following the 4-byte result and
                            // the 2-byte count.
                            if (!hasRemaining(reader, ptzPointSize * 6)) {
                                break;
                            }
                            ArrayList<PTZPointBean> ptzList = new ArrayList<>();
                            for (int i = 0; i < ptzPointSize; i++) {
                                PTZPointBean point = new PTZPointBean();
                                short p1 = reader.readShort();
                                short p2 = reader.readShort();
                                short p3 = reader.readShort();
                                point.pointX = p1;
                                point.pointY = p2;
                                point.pointZ = p3;
                                ptzList.add(point);
                            }

                            // The name block always starts at 42 whatever the count, which equals
                            // 4 + 2 + 6 * 6, just past room for six coordinate triples.
                            reader.position = 42;
                            if (ptzPointSize > 0) {
                                // One skipped short, then for each point a 24-byte title and a
                                // 104-byte image path, 128 bytes per point; two points need 258
                                // bytes from offset 42.
                                if (!hasRemaining(reader, 2 + ptzPointSize * 128)) {
                                    break;
                                }
                                reader.readShort();
                                for (int i = 0; i < ptzPointSize; i++) {
                                    String title = reader.readFixedString(24);
                                    String imgUrl = reader.readFixedString(104);
                                    LogHelper.logInfo("itl-ip", "第" + i + "个预置位名字: " + title + ", URL: " + imgUrl);
                                    ptzList.get(i).pointTitle = title;
                                    ptzList.get(i).pointImgUrl = imgUrl;
                                    ptzList.get(i).isChecked = false;
                                    ptzList.get(i).viewMode = 1;
                                }
                            }

                            // When fewer than six entries exist, a placeholder with view mode 0 is
                            // appended after the real points, which have view mode 1.
                            if (ptzList.size() < 6) {
                                PTZPointBean add = new PTZPointBean();
                                add.viewMode = 0;
                                ptzList.add(add);
                            }

                            b.putSerializable("PTZ_LIST", ptzList);
                            ptzEvent.set_bundle(b);
                            EventBus.getDefault().post(ptzEvent);
                            break;
                        }
                        if (ptzType != 4 && ptzType != 5) {
                            break;
                        }
                    }
                    ptzEvent.set_bundle(b);
                    EventBus.getDefault().post(ptzEvent);
                    break;
                }
                LogHelper.logInfo("itl-ip", "获取预置位信息： null");
                break;
            }
            case 2320:
                if (reader.readInt() != -1) {
                    TestEvent areaEvent = new TestEvent("com.auvilink.set.area.code");
                    EventBus.getDefault().post(areaEvent);
                }
                break;
            // An 18-byte MAC string and a 32-byte host string, stored together.
            case 2322:
                if (reader.data != null) {
                    String macAddress = reader.readFixedString(18);
                    String hostIp = reader.readFixedString(32);
                    MyNetInfo.Instant().setInfoEtc(macAddress, hostIp);
                    LogHelper.logDebug(logTag, "获取 网口网络信息 mac：" + macAddress + ",ip:" + hostIp);
                } else {
                    LogHelper.logDebug(logTag, "获取 网口网络信息 response： null");
                }
                sendHandlerMessage(12321, 1);
                break;
            // Current SIM flag and signal bytes, a 32-byte IP and an 18-byte IMEI, then two SIM
            // blocks of position byte, operator byte and 32-byte ICCID. Each operator is revised
            // from its ICCID before the ICCID itself is revised, and both singletons get the
            // revised values.
            case 2324:
                if (reader.data != null) {
                    byte flag = reader.readByte();
                    byte level = reader.readByte();
                    String ip = reader.readFixedString(32);
                    String imei = reader.readFixedString(18);
                    byte position1 = reader.readByte();
                    byte opt1 = reader.readByte();
                    String iccid1 = reader.readFixedString(32);
                    int revOpt1 = MyNet4gInfo.checkOperator(opt1, iccid1);
                    String revIccid1 = MyNet4gInfo.reviseIccId(revOpt1, iccid1);
                    byte position2 = reader.readByte();
                    byte opt2 = reader.readByte();
                    String iccid2 = reader.readFixedString(32);
                    int revOpt2 = MyNet4gInfo.checkOperator(opt2, iccid2);
                    String revIccid2 = MyNet4gInfo.reviseIccId(revOpt2, iccid2);
                    MyNetInfo.Instant().setInfo4g(flag, level, ip, imei, position1, revOpt1, revIccid1, position2, revOpt2, revIccid2);
                    MyNet4gInfo.Instant().setInfo4g(cameraId, flag, level, ip, imei, position1, revOpt1, revIccid1, position2, revOpt2, revIccid2);
                    LogHelper.logDebug(logTag, "获取 4g网络信息 curSim：" + flag + ",signal:" + level + ",ip:" + ip + ",imei:" + imei + "\n" +
                            "sim1:" + position1 + ",operator1:" + opt1 + ",reviseOperator1:" + revOpt1 + ",iccid1:" + iccid1 + ",reviseIccid1:" + revIccid1 + "\n" +
                            "sim2:" + position2 + ",operator2:" + opt2 + ",reviseOperator2:" + revOpt2 + ",iccid2:" + iccid2 + ",reviseIccid2:" + revIccid2);
                } else {
                    LogHelper.logDebug(logTag, "获取 4g网络信息 response： null");
                }
                sendHandlerMessage(12323, 1);
                break;
            // Four state bytes (Wi-Fi, Ethernet, 4G, current network), stored in both singletons,
            // the second keyed by camera id.
            case 2326:
                if (reader.data != null) {
                    byte wifiState = reader.readByte();
                    byte ethernetState = reader.readByte();
                    byte net4gState = reader.readByte();
                    byte currentNet = reader.readByte();
                    LogHelper.logDebug(logTag, "获取 网络支持信息 wifiEnable：" + wifiState + ",enableEth:" + ethernetState + ",enable4g:" + net4gState + ",current:" + currentNet);
                    MyNetInfo.Instant().setResult(wifiState, ethernetState, net4gState, currentNet);
                    MyNetAbilityInfo.Instant().setNetInfoResult(cameraId, wifiState, ethernetState, net4gState, currentNet);
                } else {
                    LogHelper.logDebug(logTag, "获取网络支持信息 response： null");
                }
                sendHandlerMessage(12325, 1);
                break;
            case 2328: {
                int result = reader.readInt();
                if (result != -1) {
                    sendHandlerMessage(1035, result);
                }
                break;
            }
            case 2330:
                MyHumanDetect.Instant().setResult(reader);
                sendHandlerMessage(12329, 1);
                break;
            // Skips a result int, then passes a 32-byte string through CodecUtil.decrypt and posts
            // the output in strArg.
            case 2334: {
                reader.readInt();
                TestEvent wifiEvent = new TestEvent("com.auvilink.setwifi.success.new");
                String encryptedPwd = reader.readFixedString(32);
                String decryptedPwd = CodecUtil.decrypt(encryptedPwd);
                wifiEvent.strArg = decryptedPwd;
                LogHelper.logDebug(logTag, "新添加 配置wifi请求结果");
                EventBus.getDefault().post(wifiEvent);
                break;
            }
            case 2336: {
                String ssid = reader.readFixedString(64);
                if (!TextUtils.isEmpty(ssid)) {
                    MyDeviceWifi.Instant().setResult(ssid);
                }
                sendHandlerMessage(12335, 1);
                LogHelper.logDebug(logTag, "新添加 查找设备wifi ssid：" + ssid);
                break;
            }
            case 2378: {
                int speedResult = reader.readInt();
                LogHelper.logDebug(logTag, "设置回放倍速结果：" + speedResult);
                break;
            }
            // The device ended the call; the hang-up is posted and acknowledged with 2392, using
            // the reply's session tag as parameter.
            case 2391: {
                byte callResult = reader.readByte();
                LogHelper.logDebug(logTag, "设备挂断视频通话：" + callResult);
                TestEvent videoEvent = new TestEvent("com.auvilink.stop.video.call");
                videoEvent.intArg = callResult;
                EventBus.getDefault().post(videoEvent);
                sendZeroIntCommand(2392, index);
                break;
            }
            default:
                break;
        }
        // Position 0 means no case consumed bytes, for example an unhandled code or a skipped
        // legacy parse; parseResponse then gets the untouched reader.
        if (reader.position == 0) {
            parseResponse(type, reader);
        }
        return 1;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The worker is joined before the connection is nulled, because its loop calls p2pConnection
     * on every pass. Readers, talk and connection are released after the join, then the saved
     * stream state is cleared. Always returns 0, and does nothing without a connection.
     */
    public int stopConnection(boolean deleteCache) {
        if (p2pConnection == null) {
            return 0;
        }

        if (replayDisposable != null) {
            replayDisposable.dispose();
        }

        destroyScope();
        ended = true;
        try {
            workerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < channelCount; i++) {
            channels[i].deleteReader();
        }

        playbackRecorder.release();
        streamManager.releaseReader();
        recordManager.stopAll();

        p2pConnection.stop();
        p2pConnection = null;
        liveChannel = 0;
        liveStreamId = 0;
        liveExtra = 0;
        liveCallback = null;
        pendingMode = 0;
        replayTimeUpdate = null;
        // Speed -1 makes later start-time commands omit the speed byte until a speed is set again.
        playbackSpeed.setSpeed(-1);

        if (deleteCache) {
            clearBean();
        }
        return 0;
    }

    public void resumeConnectionLater() {
        resetConnection();
    }

    /**
     * Pauses the connection on the task executor; resetConnection resumes it.
     */
    public void closeP2pStream() {
        TaskExecutor.execute(this::pauseConnection);
    }

    /**
     * Returns whatever the talk session's stopSpeaking returns.
     */
    public int getSaveVideoStatus() {
        return recordManager.stopSpeaking();
    }

    /**
     * Uses the connection's timestamp as the session handle; with no connection the command is
     * dropped without notice.
     */
    public void sendP2pCommand(int command, int param, byte[] data, int size) {
        if (p2pConnection != null) {
            long id = p2pConnection.getTimestamp();
            LogHelper.logInfo(logTag, cameraId + "发送CMD:" + command);
            p2ptransdk.P2PClientSend(id, command, param, data, size);
        }
    }

    /**
     * Returns whatever the talk session's stopSession returns.
     */
    public int getSaveVideoDuration() {
        return recordManager.stopSession();
    }

    public void sendUserStreamData(int action, byte[] data, int dataSize) {
        streamManager.sendData(action, data, dataSize);
    }

    public void stopFirstChannel() {
        channels[0].resumeCache();
    }

    /**
     * Returns -1 when the talk buffer length is 0 or there is no connection; otherwise the talk
     * session's clearPending result.
     */
    public int getRecordedFrames() {
        if (localBufferSize == 0) {
            return -1;
        }

        if (p2pConnection == null) {
            return -1;
        }

        return recordManager.clearPending();
    }

    public void setCameraIp(String cameraIp) {
        this.cameraIp = cameraIp;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    /**
     * Wakes the device over TCP on port 8800 at the host part of cameraIp, identified by the last
     * eight characters of the id; an id shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    public void sendTcpRequest() {
        String[] address = splitCameraIp();
        String suffix = cameraId.substring(cameraId.length() - 8);
        JjTcpClient tcpClient = new JjTcpClient(suffix, address[0], 8800);
        tcpClient.startWakeupTask();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Ignored without a connection; otherwise the arguments are saved and pendingMode becomes 1,
     * so a later client type change restarts this live stream.
     */
    public void startLive(int channel, int streamId, int extra, FrameSink callback) {
        if (p2pConnection == null) {
            return;
        }

        startLiveStream(channel, streamId, extra, callback);
        liveChannel = channel;
        liveStreamId = streamId;
        liveExtra = extra;
        liveCallback = callback;
        liveStarted = true;
        pendingMode = 1;
    }

    /**
     * Same as startLive but sets pendingMode 2 and leaves liveStarted unchanged; restartPlayback
     * also needs a time tracker set through setReplayTimeUpdate.
     */
    public void startPlayback(int channel, int streamId, int extra, FrameSink callback) {
        if (p2pConnection == null) {
            return;
        }

        startPlaybackStream(channel, streamId, extra, callback);
        liveChannel = channel;
        liveStreamId = streamId;
        liveExtra = extra;
        liveCallback = callback;
        pendingMode = 2;
    }

    /**
     * The state observer is called first; the check-function event is posted only on
     * LOGIN_SUCCESS, and the state event for every state.
     */
    public void broadcastClientStatus(P2PConnState state) {
        notifyStateListener(state);
        if (state.equals(P2PConnState.LOGIN_SUCCESS)) {
            TestEvent checkEvent = new TestEvent("com.auvilink.device.checkfunction");
            Bundle bundle = new Bundle();
            bundle.putString("deviceId", cameraId);
            checkEvent.set_bundle(bundle);
            EventBus.getDefault().post(checkEvent);

        }

        TestEvent statusEvent = new TestEvent("com.auvilink.mirelia.updateState");
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", cameraId);
        bundle.putSerializable("clientStatus", state);
        statusEvent.set_bundle(bundle);
        EventBus.getDefault().post(statusEvent);
    }

    /**
     * Returns -1 when the talk buffer length is 0 or there is no connection; otherwise starts
     * talking with that length and a flag for type-F devices.
     */
    public int sendRecordRequest(int timeout, int port, int limit) {
        if (localBufferSize == 0) {
            return -1;
        }

        if (p2pConnection == null) {
            return -1;
        }

        return recordManager.startSpeaking(p2pConnection.getTimestamp(),
                timeout, port, localBufferSize, limit, DeviceTypes.isTypeF(deviceType));
    }

    /**
     * Clears the saved arguments and pendingMode whatever mode was saved, so no stream is
     * restarted after a client type change.
     */
    public void stopLiveChannel(int streamId, int port) {
        stopLive(streamId, port);
        liveChannel = 0;
        liveStreamId = 0;
        liveExtra = 0;
        liveCallback = null;
        liveStarted = false;
        pendingMode = 0;
    }

    /**
     * The tracker is cleared and the renderer detached before the recorder stops, so
     * restartPlayback has nothing to resume; speed -1 drops the speed byte from later start-time
     * commands.
     */
    public void stopPlayback() {
        replayTimeUpdate = null;
        playbackRecorder.setRenderer(null);
        stopPlaybackSave();
        if (replayDisposable != null) {
            replayDisposable.dispose();
        }
        liveChannel = 0;
        liveStreamId = 0;
        liveExtra = 0;
        liveCallback = null;
        pendingMode = 0;
        playbackSpeed.setSpeed(-1);
        replayTimeUpdate = null;
    }

    /**
     * Four zero bytes as two shorts, sent as code 2072 through the camera manager rather than
     * sendP2pCommand; login calls it before the status bytes are parsed.
     */
    public void requestDeviceStatus() {
        PacketWriter builder = new PacketWriter(4);
        builder.writeShort((short) 0);
        builder.writeShort((short) 0);
        CameraManager.getInstance().sendControlData(cameraId, 2072, 100, builder.data, builder.position);
    }

    public void closeAllSaveVideo() {
        playbackRecorder.clearCache();
    }

    /**
     * The channel id indexes the channels array directly.
     */
    public void closeSaveVideo(int channelId) {
        VideoStreamItem channel = channels[channelId];
        LogHelper.logInfo(logTag, "CameraItem.closeSaveVideo\t通道id：" + channelId);
        channel.clearBuffers();
    }

    public void updateRecordState(int b, int port) {
        recordManager.setCodecType(b, port);
    }

    public void closePlaybackSaveVideo(int channelId) {
        LogHelper.logInfo(logTag, "closeSaveVideoPB\t通道id：" + channelId);
        playbackRecorder.resetAudio();
    }

    /**
     * True only while the connection's session state equals LOGIN_SUCCESS; false with no
     * connection.
     */
    public boolean isLoggedIn() {
        if (p2pConnection == null) {
            return false;
        }
        return Objects.equals(p2pConnection.getSessionInfo(), P2PConnState.LOGIN_SUCCESS);
    }

    public boolean isFrameRateAdjustable() {
        return frameRateAdjustable;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * NORMAL when there is no connection; otherwise the connection's current network status.
     */
    public ConnectType getClientType() {
        if (p2pConnection == null) {
            return ConnectType.NORMAL;
        }
        return p2pConnection.getNetworkStatus();
    }

    public void setChannelParam(int channel, int param) {
        channels[channel].setStreamId(param);
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getDuplexBuffSize() {
        return duplexBuffSize;
    }

    /**
     * Row 13 of the bit matrix gives the frame-rate flag (bit 0) and the dual-stream flag (bit 2),
     * so the array needs at least 14 bytes.
     */
    public void applyFunctions(byte[] functions) {
        this.functions = functions;
        functionTable = CodecUtil.toBitMatrix(functions);
        updateFunction(functionTable);
        byte[] flags = functionTable[13];
        frameRateAdjustable = flags[0] == 1;
        hasDualStream = flags[2] == 1;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Applies the same size to every channel, as login does with the forward stream count.
     */
    public void applyBitrateToChannels(int bitrate) {
        for (int i = 0; i < channelCount; i++) {
            channels[i].setBufferSize(bitrate);
        }
    }

    public byte[][] getFunctionTable() {
        return functionTable;
    }

    public void setFirstChannelOption(int option) {
        channels[0].pauseCache(option);
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setClientCallback(ValueCallback2 clientCallback) {
        this.clientCallback = clientCallback;
    }

    public byte[] getFunctions() {
        return functions;
    }

    public void setStateCallback(ValueCallback2 stateCallback) {
        this.stateCallback = stateCallback;
    }

    public boolean isShare() {
        return isShare;
    }

    /**
     * Sets the playback recorder's buffer limit; login passes the same value it gives the
     * channels.
     */
    public void setPlaybackFrameRate(int frameRate) {
        playbackRecorder.setBufferLimit(frameRate);
    }

    /**
     * 1 when there is no connection; otherwise the connection's own state code.
     */
    public int getLinkMode() {
        if (p2pConnection == null) {
            return 1;
        }
        return p2pConnection.getState();
    }

    /**
     * The tracker is also set as the playback recorder's renderer; restartPlayback needs it for
     * the resume position.
     */
    public void setReplayTimeUpdate(TimeTracker replayTimeUpdate) {
        this.replayTimeUpdate = replayTimeUpdate;
        playbackRecorder.setRenderer(replayTimeUpdate);
    }

    /**
     * Reports CONNECTING when no connection exists.
     */
    public P2PConnState getP2pState() {
        if (p2pConnection == null) {
            return P2PConnState.CONNECTING;
        }
        return p2pConnection.getSessionInfo();
    }

    public void setPushIp(String pushIp) {
        this.pushIp = pushIp;
    }

    public PlaybackSpeed getPlaybackSpeed() {
        return playbackSpeed;
    }

    public String getPushIp() {
        return pushIp;
    }

    /**
     * Updates the stored speed and the recorder's audio mode only; the device learns the speed
     * with the next start-time command.
     */
    public void setPlaybackSpeed(int speed) {
        playbackSpeed.setSpeed(speed);
        playbackRecorder.setAudioMode(speed);
    }

    public int getRateType() {
        return rateType;
    }

    /**
     * Runs on the task executor and starts the user-data stream before requesting that day's file
     * list.
     */
    public void requestReplayFiles(int year, int month, int day) {
        if (p2pConnection == null) {
            return;
        }
        TaskExecutor.execute(() -> sendUserStreamParams(year, month, day));
    }

    public int getShotResolution() {
        return shotResolution;
    }

    public SpeakSession getSpeakSession() {
        return recordManager;
    }

    public int getVolumeLevel() {
        return volumeLevel;
    }

    public void setSpeakListener(SpeakSession.SendListener listener) {
        recordManager.setListener(listener);
    }

    /**
     * Zero and negative values are ignored; for example a login byte of 200 arrives as -56 and the
     * level stays as before.
     */
    public void setVolumeLevel(int volumeLevel) {
        if (volumeLevel > 0) {
            this.volumeLevel = volumeLevel;
        }
    }

    public void setStreamParams(int channel, int value) {}

    public boolean isEnded() {
        return ended;
    }

    /**
     * The type argument, not the stored device type, decides whether a TCP wake-up is sent before
     * connecting; nothing happens if a connection exists.
     */
    public void wakeAndStartSession(String type) {
        if (p2pConnection != null) {
            return;
        }
        if (DeviceTypes.isSmartCameraType(type)) {
            sendTcpRequest();
        }
        startConnection();
    }

    public boolean isSpeedSupported() {
        return speedSupported;
    }

    /**
     * Starts a connection without a TCP wake-up; nothing happens if one exists.
     */
    public void startSession() {
        if (p2pConnection != null) {
            return;
        }
        startConnection();
    }

    /**
     * Worker loop: sleeps 10 ms at a time while not connected and checks again at once while
     * connected, until stopConnection sets ended; running is then cleared.
     */
    @Override
    public void run() {
        while (!ended) {
            if (!p2pConnection.isConnected()) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        running = false;
    }

    /**
     * Sends the command on the task executor, so callers do not block on the network call.
     */
    @Override
    public void sendSetCmd(int cmdReq, int requestId, byte[] data, int length) {
        TaskExecutor.execute(() -> sendCommand(cmdReq, requestId, data, length));
    }

    /**
     * Calls getP2pState, so it prints CONNECTING when no connection exists.
     */
    @Override
    public String toString() {
        return "CameraItem{" +
                ", m_strLocalNATAddreess='" + localNatAddress + '\'' +
                ", m_strRemoteNATAddress='" + remoteNatAddress + '\'' +
                ", m_strCameraID='" + cameraId + '\'' +
                ", m_strCameraIp='" + cameraIp + '\'' +
                ", mDeviceType='" + deviceType + '\'' +
                ", mIsShare=" + isShare +
                ", m_strCameraName='" + cameraName + '\'' +
                ", m_strPassword='" + password + '\'' +
                ", m_isRunning=" + running +
                ", m_isEnd=" + ended +
                ", p2pConnImpl=" + p2pConnection +
                ", P2PConnState=" + getP2pState() +
                ", pushIp='" + pushIp + '\'' +
                ", functions=" + Arrays.toString(functions) +
                ", isShowPoint=" + showPoint +
                ", m_duplexBuffSize=" + duplexBuffSize +
                ", m_rateType=" + rateType +
                ", m_statusIndicator=" + statusIndicator +
                ", m_support_lock=" + supportLock +
                ", m_support_vibrate_ic=" + supportVibrate +
                ", m_supportPIN=" + supportPin +

                ", m_supportSubDev=" + supportSubDev +
                ", localBufferSize=" + localBufferSize +
                '}';
    }

    /**
     * An empty id returns 0 and stores nothing; otherwise the identity, Handler, type, share flag
     * and protocol choice are stored and optional controls created, again returning 0.
     */
    public int initCamera(String cameraId, String cameraName, String password, Handler handler, String deviceType, boolean share, boolean newProtocol) {
        if (TextUtils.isEmpty(cameraId)) {
            return 0;
        }

        logTag = logTag + cameraId;
        this.handler = handler;
        this.cameraId = cameraId;
        this.cameraName = cameraName;
        this.password = password;
        this.deviceType = deviceType;
        this.isShare = share;
        this.newProtocol = newProtocol;
        initOptionalControls();
        return 0;
    }

    /**
     * Passes the current shot resolution, set from status byte 12 at login and 0 before that.
     */
    public void startSaveVideoChannel(String cameraId, int channelId, int bufferLimit, boolean saveFirstFrame) {
        VideoStreamItem channel = channels[channelId];
        LogHelper.logInfo(logTag, "startSaveVideo 通道：" + channelId + "\t帧数：" + bufferLimit + "\t中继器：" + saveFirstFrame + "\tshotResolution：" + shotResolution);
        channel.initConnection(cameraId, getDeviceType(), channelId, bufferLimit, saveFirstFrame, shotResolution);
    }

    public void releaseCamera() {
        release();
    }

    /**
     * Sets up the playback recorder's audio with the current shot resolution and the given codec
     * type.
     */
    public void startPlaybackSaveVideo(String cameraId, int channelId, int frames, boolean saveFirstFrame, int codecType) {
        LogHelper.logInfo(logTag, "startSaveVideoPB 通道：" + channelId + "\t帧数：" + frames + "\t中继器：" + saveFirstFrame + "\tshotResolution：" + shotResolution);
        playbackRecorder.initAudio(cameraId, getDeviceType(), channelId, frames, saveFirstFrame, codecType, shotResolution);
    }

    public String getCameraId() {
        return cameraId;
    }

    /**
     * Returns -1 when the talk buffer length is 0 or there is no connection; otherwise calls the
     * talk session's prepareSpeaking with the same arguments sendRecordRequest uses.
     */
    public int sendPlaybackRecordRequest(int timeout, int port, int limit) {
        if (localBufferSize == 0) {
            return -1;
        }

        if (p2pConnection == null) {
            return -1;
        }

        return recordManager.prepareSpeaking(p2pConnection.getTimestamp(),
                timeout, port, localBufferSize, limit, DeviceTypes.isTypeF(deviceType));
    }

    public String getCameraIp() {
        return cameraIp;
    }

    public String getCameraName() {
        return cameraName;
    }

    /**
     * Same as stopConnection(true), so the cached beans are cleared as well.
     */
    public int stopConnection() {
        return stopConnection(true);
    }
}
