/*
 * Runs a device-pairing flow that sends Wi-Fi credentials, the user ID, an area code and a random
 * six-digit code as sound, then waits for the device to report back. After the start button is
 * pressed, a worker thread encodes the data through SoundWaveCodec and p2pvoicesdk into PCM frames
 * and writes them to AudioPlayer2. When writing ends, the main-thread Handler starts a LAN
 * listener, a countdown and server polling. The device ID arrives either as a LAN broadcast event
 * or from the Wi-Fi config poll, and the password comes with it or from later P2P and password
 * polls. Once a password is known the device is bound to the account over HTTP, and password
 * frames are sent to the camera when it logs in or wakes. Timers are Handler messages keyed by
 * what, and the stopped flag set in releaseResources halts them all.
 */
package com.prinero.auvilink.activity.newguide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ToastUtil;
import app.common.CodecUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.AddSuccessActivity;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.bean.AddDeviceBean;
import com.prinero.auvilink.bean.AddDeviceResponse;
import com.prinero.auvilink.bean.AddedSuccessBean;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.WIFIConfigBean;
import com.prinero.auvilink.bean.WIFIConfigResultResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.AudioPlayer2;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.widget.CallCircleWaveView;
import com.prinero.util.LogHelper;

import app.lan.LanBroadcastThread;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.Random;

import app.dialog.LoadingDialog;
import helper.SoundWaveCodec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import p2p.voicesdk.p2pvoicesdk;

import dialog.DialogBuilder;

public class AddGuideBySoundActivity extends BaseActivity {
    private static final String TAG = "AddGuideBySoundActivity";
    /**
     * Static, so one 512000-byte buffer is shared by every instance; it only holds the leading
     * GenFlag frame, while each data frame gets its own array.
     */
    private static final byte[] frameBuffer = new byte[512000];
    public AudioPlayer2 voiceSender;
    Random random = new Random();
    private LanBroadcastThread audioPlayer;
    VoiceLineView voiceLineView;
    private int maxVolume;
    /**
     * Read in initParams before startPlayback raises the music stream, and written back after
     * playback ends and in handleAddFailed.
     */
    private int originalVolume;
    /**
     * Set once a LAN broadcast carries this session's code; it makes requestWifiConfigResult
     * return without asking the server and blocks any later broadcast.
     */
    private boolean deviceMatched;
    Button startButton;
    Button cancelButton;
    LinearLayout connectingLayout;
    LinearLayout playingLayout;
    TextView statusText;
    CallCircleWaveView waveView;
    private String deviceName;
    private String deviceId;
    private String wifiSsid;
    private String wifiPassword;
    private String userId;
    private String verifyCode;
    private String deviceType;
    private String titleText;
    private boolean sendingAudio;
    /**
     * Loses one per tick of message 0; the first tick runs at once and later ticks come 1150 ms
     * apart, so it reaches 0 after 200 × 1.15 = 230 s and shows the failure page.
     */
    private int countdown = 201;
    /**
     * Counts retries after a null add-device response; the check retryCount < 2 allows at most two
     * retries.
     */
    private int retryCount;
    String devicePassword;
    /**
     * Keeps a repeated password-change response from binding the device a second time.
     */
    private boolean passwordChanged;
    /**
     * Ends the message 20 polling loop once a full P2P address has been read.
     */
    private boolean p2pAddressReceived;
    /**
     * Ends the message 21 polling loop and gates the password frames sent on login or wake-up.
     */
    private boolean passwordFetched;
    private boolean addedFlag;
    private AddedSuccessBean addedSuccessBean;

    private AudioManager audioManager;
    /**
     * Set by releaseResources; handleMessage returns at once while it is true.
     */
    private boolean stopped;
    private boolean playbackDone;
    /**
     * Filled by sendPasswordFrames through DeviceTypes.resolvePlaybackMode and appended to
     * deviceType in tryAddDevice.
     */
    private String deviceTypeSuffix = "";
    private final HttpRequestAsyncTask.OnCompleteListener addDeviceListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object response, String errDesc) {
            AddDeviceResponse result = (AddDeviceResponse) response;
            if (result != null) {
                LogHelper.logDebug(TAG, "给用户添加设备的网络回调" + result.errcode + "|" + result.errinfo);
                // Both errcode 0 and 200 count as bound; errinfo then tells a fresh binding ("ok",
                // any case) from a device already added elsewhere, passed on as alreadyExists.
                if (result.errcode == 0 || result.errcode == 200) {
                    AddDeviceBean bean = result.addDeviceBean;
                    AddedSuccessBean addedSuccessBean = new AddedSuccessBean();
                    addedSuccessBean.mAddDeviceBean = bean;
                    addedSuccessBean.deviceName = deviceName;
                    addedSuccessBean.deviceType = deviceType;
                    addedSuccessBean.deviceUid = deviceId;
                    addedSuccessBean.devicePwd = devicePassword;
                    if (result.errinfo.equalsIgnoreCase("ok")) {
                        dismissLoading();
                        LogHelper.logDebug(TAG, "绑定成功");
                        showSuccessPage(addedSuccessBean, false);
                    } else {
                        LogHelper.logDebug(TAG, "绑定成功，不过已经是别人添加过的设备");
                        showSuccessPage(addedSuccessBean, true);
                    }
                    return;
                }
            } else {
                // Only a null response retries, reusing the stored ID and name with the current
                // user ID and token; a non-null response with another errcode does nothing, so the
                // countdown ends on the failure page.
                if (retryCount < 2) {
                    tryAddDevice(deviceId, deviceName, prefHelper.getUserId(), prefHelper.getToken());
                    LogHelper.logDebug(TAG, "绑定失败 再次尝试" + retryCount);
                    ++retryCount;
                }
            }
        }
    };
    /**
     * Created with the activity, so messages run on the main thread; each case removes its own
     * pending what before acting, so at most one timer of each kind stays queued.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stopped) {
                return;
            }
            switch (msg.what) {
                case 0:
                    handler.removeMessages(0);
                    --countdown;
                    if (countdown <= 0) {
                        LogHelper.logDebug(TAG, "倒计时结束");
                        handler.removeMessages(0);
                        // On timeout the camera entry for the found ID is dropped before leaving
                        // the page.
                        CameraManager.getInstance().removeCamera(deviceId);
                        showFailedPage();
                    } else {
                        LogHelper.logDebug(TAG, "更新了一次倒计时");
                        handler.sendEmptyMessageDelayed(0, 1150L);
                    }
                    break;
                case 1:
                    handler.removeMessages(1);
                    requestWifiConfigResult();
                    break;
                case 2:
                    handler.removeMessages(2);
                    // Runs after the audio thread finishes: releases the sender, restores the
                    // user's volume and swaps to the waiting layout, then starts the LAN listener,
                    // the countdown at once and the first server poll 11 s later.
                    voiceSender.release();
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
                    LogHelper.logDebug(TAG, "音频播放完毕");
                    playbackDone = true;
                    connectingLayout.setVisibility(View.GONE);
                    playingLayout.setVisibility(View.VISIBLE);
                    setupTitleBar(-1, getString(2131951689), 0);
                    audioPlayer = new LanBroadcastThread();
                    audioPlayer.start();
                    handler.sendEmptyMessage(0);
                    handler.sendEmptyMessageDelayed(1, 11000L);
                    sendingAudio = false;
                    break;
                case 6:
                    handler.removeMessages(6);
                    // Wakes the low-power device every 1.5 s and keeps repeating until
                    // releaseResources sets stopped and clears the queue.
                    BackgroundExecutor.getInstance().runAsync(deviceId);
                    LogHelper.logDebug(TAG, "唤醒了一波：" + deviceId + "低功耗设备");
                    handler.sendEmptyMessageDelayed(6, 1500L);
                    break;
                case 9:
                    handler.removeMessages(9);
                    // Animates the line view with a random level from 0 to 79 every 300 ms, and
                    // stops rescheduling once sendingAudio is false.
                    if (sendingAudio) {
                        voiceLineView.post(() -> voiceLineView.setVolume(random.nextInt(80)));
                        handler.sendEmptyMessageDelayed(9, 300L);
                    }
                    break;
                case 20:
                    handler.removeMessages(20);
                    if (!stopped && !p2pAddressReceived) {
                        // The next poll is queued before the request, so a lost or failed response
                        // does not end polling; it stops once p2pListener sets p2pAddressReceived.
                        handler.sendEmptyMessageDelayed(20, 3000L);
                        requestP2pAddress();
                    }
                    break;
                case 21:
                    handler.removeMessages(21);
                    if (!stopped && !passwordFetched) {
                        // Same pattern as message 20, ending once passwordListener sets
                        // passwordFetched.
                        handler.sendEmptyMessageDelayed(21, 3000L);
                        requestDevicePassword();
                    }
                    break;
            }
        }
    };

    /**
     * 向服务器查询设备的Wifi配置信息
     */
    HttpRequestAsyncTask.OnCompleteListener wifiConfigListener = new HttpRequestAsyncTask.OnCompleteListener() {

        // An empty device ID or a null response polls again after 6 s; a nonzero errcode shows
        // errinfo and polling stops; a found ID stores the type and either binds at once with the
        // returned password or starts P2P polling in 3 s.
        @Override
        public void onComplete(Object response, String errDesc) {
            WIFIConfigResultResponse result = (WIFIConfigResultResponse) response;
            if (result != null) {
                if (result.errcode == 0) {
                    WIFIConfigBean configbean = result.configBean;
                    String deviceId = configbean.getDevice_id();
                    if (!TextUtils.isEmpty(deviceId)) {
                        // The local deviceId shadows the field, so the outer field is set
                        // explicitly.
                        AddGuideBySoundActivity.this.deviceId = deviceId;
                        String deviceType = configbean.getDevice_type();
                        String devicePassword = configbean.getDevice_pass();
                        LogHelper.logDebug(TAG, "服务器返回成功, 设备ID为:" + deviceId + ", 设备类型为:" + deviceType);
                        // Unlike the LAN path, the type from the server goes through
                        // DeviceTypes.normalizeVersion.
                        AddGuideBySoundActivity.this.deviceType = DeviceTypes.normalizeVersion(deviceType);
                        if (!TextUtils.isEmpty(devicePassword)) {
                            AddGuideBySoundActivity.this.devicePassword = devicePassword;
                            tryAddDevice(AddGuideBySoundActivity.this.deviceId, deviceName, userId,
                                    prefHelper.getToken());
                        } else {
                            handler.sendEmptyMessageDelayed(20, 3000L);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(1, 6000L);
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), result.errinfo);
                }
            } else {
                handler.sendEmptyMessageDelayed(1, 6000L);
            }
        }
    };
    /**
     * 去服务器上获取设备的密码
     */
    HttpRequestAsyncTask.OnCompleteListener passwordListener = new HttpRequestAsyncTask.OnCompleteListener() {

        // The response body is read from errDesc as JSON; only the first preset_pass is kept, and
        // it is sent at once only if CameraManager already holds an entry for deviceId, otherwise
        // the login or wake-up events send it later.
        @Override
        public void onComplete(Object response, String errDesc) {
            BaseResponse result = (BaseResponse) response;
            if (result != null) {
                if (result.errcode == 0) {

                    try {
                        JSONObject json = new JSONObject(errDesc);
                        if (json.has("preset_pass")) {
                            if (!passwordFetched) {
                                passwordFetched = true;
                                devicePassword = json.getString("preset_pass");
                                LogHelper.logDebug(TAG, "获取到从服务器获取的密码");
                                if (CameraManager.getInstance().getCamera(deviceId) != null) {
                                    sendPasswordFrames("admin", devicePassword);
                                } else {
                                    LogHelper.logDebug(TAG, "获取到从服务器获取的密码");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), result.errinfo);
                }
            }
        }
    };

    private final HttpRequestAsyncTask.OnCompleteListener p2pListener = new HttpRequestAsyncTask.OnCompleteListener() {

        // A response without p2pserver_ip, or one arriving after the first success, only logs, and
        // message 20 keeps polling until a full address arrives.
        @Override
        public void onComplete(Object response, String errDesc) {
            BaseResponse result = (BaseResponse) response;
            if (result != null) {
                if (result.errcode == 0) {
                    try {
                        JSONObject json = new JSONObject(errDesc);
                        if (json.has("p2pserver_ip")) {
                            if (!p2pAddressReceived) {
                                // Only the first response that contains the full P2P address and
                                // password is used. passwordFetched is also set here, which
                                // enables the password frames when a login or wake-up event arrives.
                                String p2pIp = json.getString("p2pserver_ip");
                                String p2pPort = json.getString("p2pserver_port");
                                String pwd = json.getString("preset_pass");
                                p2pAddressReceived = true;
                                passwordFetched = true;
                                handler.removeMessages(20);
                                devicePassword = pwd;
                                // Joins IP and port with a hyphen, the form passed on to
                                // CameraManager.addCameraAsync.
                                String p2p = p2pIp + "-" + p2pPort;
                                LogHelper.logDebug(TAG, "拿到了P2P地址和密码" + p2p);
                                sendP2pAddress(p2p);
                                return;
                            }
                        }
                        LogHelper.logDebug(TAG, "没有拿到P2P地址");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                LogHelper.logDebug(TAG, "没有拿到P2P地址");
            }
        }

    };
    private int pendingResult = 0;
    private LoadingDialog exitLoadingDialog;

    /**
     * Registers the camera with user admin, password "0" and the P2P address, so a later
     * login-success event can trigger the real password frames; smart camera types also start the
     * 1.5 s wake-up loop.
     */
    private void sendP2pAddress(String p2p) {
        LogHelper.logDebug(TAG, "用户的P2P地址是：" + prefHelper.getP2pAddress());
        CameraManager.getInstance().addCameraAsync(deviceId, deviceName, "admin", "0", false, p2p, null);
        // 连接低功耗设备
        if (DeviceTypes.isSmartCameraType(deviceType)) {
            LogHelper.logDebug(TAG, "当前设备为低功耗设别，设备类型：" + deviceType);
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * Reached from the exit dialog's confirm button: stops all timers and audio, restores the
     * volume, posts the failed event and finishes; the loading dialog shown here is dismissed in
     * onDestroy.
     */
    private void handleAddFailed() {
        releaseResources();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        EventBus.getDefault().post(new TestEvent("com.auvilink.add.failed"));
        exitLoadingDialog = new LoadingDialog(this);
        exitLoadingDialog.show();
        finish();
    }

    /**
     * Called from message 20 every 3 s until the P2P address arrives; p2pListener handles the
     * reply.
     */
    private void requestP2pAddress() {
        LogHelper.logDebug(TAG, "尝试从服务器获取设备的P2P_IP");

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getDeviceP2PFromServer(this, deviceId));
        task.setOnCompleteListener(p2pListener);
    }

    /**
     * Sent through message 1, first 11 s after playback, with the user ID and this session's
     * verifyCode; returns at once once the LAN path has matched.
     */
    private void requestWifiConfigResult() {
        if (deviceMatched) {
            return;
        }
        LogHelper.logDebug(TAG, "向服务器请求了一次 添加结果");
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getWIFIConfigResult(AddGuideBySoundActivity.this,
                prefHelper.getUserId(), verifyCode));
        task.setOnCompleteListener(wifiConfigListener);
    }

    /**
     * While the app is in the background the failure is parked as pendingResult 2 for onResume;
     * otherwise the error page opens with the device ID and this page finishes.
     */
    private void showFailedPage() {
        handler.removeMessages(0);
        if (AppConst.isInBackground) {
            pendingResult = 2;
        } else {
            Intent intent = new Intent(this, AddGuideErrorActivity.class);
            intent.putExtra("deviceId", deviceId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * While in the background the success is parked as pendingResult 1 with its bean and flag;
     * otherwise audio stops and the success page opens with both extras.
     */
    private void showSuccessPage(AddedSuccessBean addedSuccessBean, boolean alreadyExists) {
        handler.removeMessages(0);
        if (AppConst.isInBackground) {
            pendingResult = 1;
            this.addedSuccessBean = addedSuccessBean;
            addedFlag = alreadyExists;
        } else {
            LogHelper.logDebug(TAG, "进入绑定成功页");
            voiceSender.stopPlayback();
            Intent i = new Intent(this, AddSuccessActivity.class);
            i.putExtra("AddedSuccessBean", addedSuccessBean);
            i.putExtra("IsAdded", alreadyExists);
            startActivity(i);
            finish();
        }
    }

    /**
     * Appends .suffix to deviceType only when it is not already there: type T with suffix s gives
     * T.s, and a second call leaves T.s unchanged. The reply goes to addDeviceListener.
     */
    private void tryAddDevice(String id, String name, String hostId, String hostToken) {
        if (!deviceTypeSuffix.isEmpty() && (deviceType == null || !deviceType.endsWith("." + deviceTypeSuffix))) {
            deviceType = deviceType + "." + deviceTypeSuffix;
        }
        LogHelper.logDebug(TAG, "尝试绑定了一次设备" + deviceType);
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getAddSingleDevice(this, "try_add_device",
                prefHelper.getAccount(), id, name, devicePassword, deviceType, hostId, hostToken));
        task.setOnCompleteListener(addDeviceListener);


    }

    /**
     * Builds a 100-byte command holding both passwords, each encrypted by CodecUtil and written
     * into a 32-byte field, and sends it as control type 2014. Each call starts its own thread, so
     * two back-to-back calls can interleave their sends.
     */
    private void sendPasswordFrames(String visitPwd, String adminPwd) {
        deviceTypeSuffix = DeviceTypes.resolvePlaybackMode(deviceId, deviceTypeSuffix);

        String encVisitPwd = CodecUtil.encrypt(visitPwd);
        String encAdminPwd = CodecUtil.encrypt(adminPwd);

        PacketWriter cmd = new PacketWriter(100);
        cmd.writeString(encVisitPwd, 32);
        cmd.writeString(encAdminPwd, 32);

        // The command is sent three times, 100 ms apart, on a separate thread, about 300 ms per
        // call.
        new Thread(() -> {
            for (int i = 0; i < 3; i++) {
                LogHelper.logDebug(TAG, "向设备发送了一次密码");
                CameraManager.getInstance().sendControlData(deviceId, 2014, 100,
                        cmd.data, cmd.position);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Encodes the inputs to a hex string and splits it into groups of eight characters, one byte
     * per character; 20 characters give 20 / 8 = 2 with remainder 4, so three groups, the last
     * padded with four zeros. All frames are generated before any is written, and the flag frame
     * goes out first.
     */
    private void sendAudioFrames(String verifyCode, String wifiName, String wifiPassword, String userId, int areaCode) {
        String audioStr = SoundWaveCodec.encode(verifyCode, wifiName, wifiPassword, userId, areaCode);
        LogHelper.logDebug(TAG, "转16进制字符: " + audioStr);

        int groupCount = audioStr.length() / 8;
        if (audioStr.length() % 8 > 0) {
            ++groupCount;
        }

        LogHelper.logDebug(TAG, "8个字符一组 共分了: " + groupCount + "组");
        // The GenFlag frame is copied into the shared static buffer. Its length, flagLength, must
        // not exceed the buffer's 512000 bytes.
        p2pvoicesdk.GenFlag();
        int flagLength = p2pvoicesdk.GetFrameLength();
        p2pvoicesdk.GetFrameData(frameBuffer, flagLength);
        // Reused for every group; only the first 8 entries are filled, and each group overwrites
        // all of them, so no values carry over.
        byte[] groupBytes = new byte[9];

        int charIndex = 0;
        byte[][] frames = new byte[groupCount][];

        for (int group = 0; group < groupCount; ++group) {

            for (int j = 0; j < 8; ++j) {
                if (charIndex >= audioStr.length()) {
                    groupBytes[j] = 0;
                } else {
                    groupBytes[j] = SoundWaveCodec.hexToByte(audioStr.charAt(charIndex));
                    ++charIndex;
                }
            }

            // Only the last group is generated with the final argument 1; every earlier group uses
            // 0.
            if (group == groupCount - 1) {
                p2pvoicesdk.Gen16(groupBytes, 8, 1);
            } else {
                p2pvoicesdk.Gen16(groupBytes, 8, 0);
            }

            int frameLength = p2pvoicesdk.GetFrameLength();
            frames[group] = new byte[frameLength];
            p2pvoicesdk.GetFrameData(frames[group], frameLength);
        }

        voiceSender.writePcm(frameBuffer, 0, flagLength);

        // 每次最多写入640字节
        for (int group = 0; group < groupCount; ++group) {
            int remaining = frames[group].length;

            int offset = 0;
            for (int chunk = 640; remaining > 0; offset += 640) {
                if (remaining < 640) {
                    chunk = remaining;
                }

                voiceSender.writePcm(frames[group], offset, chunk);
                remaining -= 640;
            }
        }
    }

    /**
     * The positive button abandons the add through handleAddFailed; the negative one only closes
     * the dialog and the flow keeps running.
     */
    private void showExitDialog(String content) {
        new DialogBuilder.AlertDialogBuilder(this)
                .setMessage(content)
                .setPositiveButton(getString(2131953841), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleAddFailed();
                    }
                })
                .setNegativeButton(getString(2131953850), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void initData() {
        titleText = getResources().getString(2131953155);
    }

    @Override
    public void initParams() {
        // Registered here and unregistered in onDestroy; events are delivered on the main thread
        // to onEventMainThread.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        deviceName = intent.getStringExtra("DEV_NAME");
        wifiSsid = intent.getStringExtra("SSID");
        wifiPassword = intent.getStringExtra("PWD");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        userId = prefHelper.getUserId();

        voiceSender = new AudioPlayer2();
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(2131953188), 0);

        voiceLineView = findViewById(R.id.voice_line_view);
        startButton = findViewById(R.id.button_start);
        cancelButton = findViewById(R.id.button_cancel);
        startButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        connectingLayout = findViewById(2131363449);
        playingLayout = findViewById(2131363485);
        statusText = findViewById(2131364703);
        waveView = findViewById(2131362427);
        waveView.setWaveColor(0x2D78D1);
    }

    /**
     * Triggered by message 21, which repeats every 3 s while passwordFetched is false.
     */
    public void requestDevicePassword() {
        String userId = prefHelper.getUserId();
        String token = prefHelper.getToken();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getDevicePwdFromServerFirst(this, userId, token, deviceId));
        task.setOnCompleteListener(passwordListener);
    }

    /**
     * Sets stopped first so any message being dispatched returns, then drops the camera entry,
     * clears the whole handler queue, stops the LAN listener and stops and releases the sender.
     * Runs from handleAddFailed and again from onDestroy.
     */
    public void releaseResources() {
        stopped = true;
        CameraManager.getInstance().removeCamera(deviceId);
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(9);
        handler.removeCallbacksAndMessages(null);
        if (audioPlayer != null) {
            audioPlayer.stopReceiving();
        }
        voiceSender.stopPlayback();
        voiceSender.release();
    }

    @Override
    public void setContentLayout() {
        setContentView(2131558434);
    }

    /**
     * The code is 100000 plus a value below 900000, so always six digits. Music volume is set to
     * 80 % of max, e.g. 15 gives 12. The worker waits 500 ms after starting playback and 500 ms
     * after writing, then message 2 moves to the waiting stage.
     */
    public void startPlayback() {
        // 六位校验码
        verifyCode = Integer.toString(100000 + new SecureRandom().nextInt(900000));
        int areaCode = prefHelper.getAreaCode();
        LogHelper.logDebug(TAG, "开始播放音频-校验码:" + verifyCode + "\tWIFI名称:" + wifiSsid + "\t用户ID:" + userId + "\t地区码:" + areaCode);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) ((float) maxVolume * 0.8f), 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.logDebug(TAG, "音频线程 开启");
                voiceSender.startPlayback();

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // sendingAudio brackets the frame writing so the message 9 animation only runs
                // while data is being sent.
                sendingAudio = true;
                handler.sendEmptyMessageDelayed(9, 300);
                sendAudioFrames(verifyCode, wifiSsid, wifiPassword, userId, areaCode);
                sendingAudio = false;

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    voiceSender.stopPlayback();
                }
                LogHelper.logDebug(TAG, "音频线程 结束");
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
            case R.id.back:
                showExitDialog(getString(2131953971));
                break;
            case R.id.button_start:
                // Disabled so a second tap cannot start another playback.
                startButton.setEnabled(false);
                startPlayback();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        if (exitLoadingDialog != null) {
            exitLoadingDialog.dismiss();
        }
        releaseResources();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {

        // Takes a LAN reply only once, and only with a 16- or 12-character ID, port 6001 and a
        // configid equal to this session's code, so replies from other sessions are ignored.
        if (event.get_string().equals("com.auvilink.add.sound.wave.broadcast")) {
            Bundle bundle = event.get_bundle();
            short port = bundle.getShort("port");
            String suuid = bundle.getString("deviceId");
            String configId = bundle.getString("configid");
            String deviceType = bundle.getString("deviceType");
            String pwd = bundle.getString("devicePassword");


            // 本次回复的 校验码
            if (!deviceMatched && suuid != null && (suuid.length() == 16 || suuid.length() == 12)
                    && port == 6001 && verifyCode.equals(configId)) {

                LogHelper.logDebug(TAG, "接收到局域网的添加回调-设备ID:" + deviceId + "\t设备类型:" + deviceType);
                deviceMatched = true;
                deviceId = suuid;
                // Stops the LAN listener and the server poll (message 1), since the ID is now
                // known.
                audioPlayer.stopReceiving();
                handler.removeMessages(1);
                AddGuideBySoundActivity.this.deviceType = deviceType;
                if (!TextUtils.isEmpty(pwd)) {
                    devicePassword = pwd;
                    tryAddDevice(deviceId, deviceName, userId, prefHelper.getToken());
                } else {
                    handler.sendEmptyMessageDelayed(20, 3000L);
                }
            }
        }

        "com.auvilink.action.event.device.is.online".equals(event.get_string());
        // Sends two password rounds: first visit password admin with the fetched password, then
        // the fetched password for both; passwordFetched must be true so devicePassword holds a
        // value.
        if ("com.auvilink.camera.login.success".equals(event.get_string())) {
            Bundle bundle = event.get_bundle();
            String id = bundle.getString("deviceId");
            LogHelper.logDebug(TAG, "收到了设备在线的通知：" + id);
            if (Objects.equals(id, deviceId) && passwordFetched) {
                sendPasswordFrames("admin", devicePassword);
                sendPasswordFrames(devicePassword, devicePassword);
            }
        }
        // Same two rounds after a low-power device confirms it has woken up.
        if ("com.auvilink.bell.wake.up".equals(event.get_string())) {
            Bundle bundle = event.get_bundle();
            String id = bundle.getString("deviceId");
            LogHelper.logDebug(TAG, "收到了低功耗设备唤醒成功的通知：" + id);
            if (deviceId.equals(id) && passwordFetched) {
                sendPasswordFrames("admin", devicePassword);
                sendPasswordFrames(devicePassword, devicePassword);
            }
        }
        // 修改密码回调
        if (event.get_string().equals("com.auvilink.change_passeword.resp")) {
            LogHelper.logDebug(TAG, "接收到设备的回调-设置密码成功");
            // Binds only after the device confirms the password change, and only on the first
            // confirmation.
            if (!passwordChanged) {
                passwordChanged = true;
                tryAddDevice(deviceId, deviceName, userId, prefHelper.getToken());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press opens the exit dialog and returns false without calling super; repeats
        // from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog(getString(2131953971));
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a result parked while in the background: 1 shows success, 2 shows failure, 0
        // does nothing.
        switch (pendingResult) {
            case 1:
                showSuccessPage(addedSuccessBean, addedFlag);
                break;
            case 2:
                showFailedPage();
                break;
        }
    }

}
