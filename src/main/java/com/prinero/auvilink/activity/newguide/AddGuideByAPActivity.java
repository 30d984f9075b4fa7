/*
 * Adds a camera through its own Wi-Fi hotspot: the phone scans for hotspot SSIDs of the JJ
 * pattern, joins the chosen one, searches the LAN for the device whose uid the SSID contains, and
 * registers that device with CameraManager. On the first P2P login it sends time, timezone and the
 * home Wi-Fi credentials as control commands. It then polls the server for the configuration
 * result, P2P address or device password, sets that password on the device and binds the device to
 * the family account. A main-thread Handler sequences retries and timeouts, EventBus events drive
 * each transition, and one-shot flags keep steps from repeating.
 */
package com.prinero.auvilink.activity.newguide;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CodecUtil;
import app.common.NetworkUtils;
import app.common.ToastUtil;
import app.common.WifiAdmin;
import dialog.DialogBuilder;
import app.lan.LanBroadcastThread;
import com.trello.rxlifecycle4.android.ActivityEvent;
import app.dialog.LoadingDialog;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.AddSuccessActivity;
import com.prinero.auvilink.activity.BaseActivity;
import com.prinero.auvilink.activity.WifiConnector;
import com.prinero.auvilink.bean.AddDeviceBean;
import com.prinero.auvilink.bean.AddDeviceResponse;
import com.prinero.auvilink.bean.AddedSuccessBean;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.WIFIConfigBean;
import com.prinero.auvilink.bean.WIFIConfigResultResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.ui.add.AddPageTracker;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.network.P2PConnState;
import com.prinero.auvilink.widget.CallCircleWaveView;
import com.prinero.util.LogHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import p2ptran.sdk.p2ptransdk;

/**
 * AP配网流程
 *   1. 点击JJWifi
 *   2. 配网，连接设备
 *   3. 获取设备厂家生成的p2p号
 *   4. 关联p2p号
 */
public class AddGuideByAPActivity extends BaseActivity {
    private static final String TAG = "AddGuideByAPActivity";

    /**
     * Holds the hotspot SSIDs kept by scanWifiList; tapping one hands it to onWifiItemClick.
     */
    private TextItemAdapter wifiListAdapter;
    /**
     * Set by the first matching sound-wave broadcast; it blocks later broadcasts and makes
     * fetchWifiConfigResult return without polling.
     */
    private boolean deviceFound;
    private String deviceIp;
    private String pageTitle;
    /**
     * Set on the first password-change reply so that only one bind follows it.
     */
    private boolean passwordChanged;
    /**
     * Held, together with pendingIsAdded, while openSuccessPage defers navigation; onResume
     * replays it.
     */
    private AddedSuccessBean pendingBean;
    /**
     * Becomes true with the first server reply carrying p2pserver_ip; the FETCH_P2P loop stops
     * rescheduling once it is set.
     */
    private boolean p2pFetched;
    private boolean pendingIsAdded;
    /**
     * Set by releaseResources; the password, P2P and wake-up loops check it before scheduling
     * another round.
     */
    boolean isDestroyed;
    /**
     * Started in initData and stopped in releaseResources.
     */
    private LanBroadcastThread lanThread;
    private ProgressBar progressBar;
    private ConstraintLayout mainLayout;
    private TextView statusText;
    private Button retryButton;
    private RecyclerView wifiListView;
    private LinearLayout searchLayout;
    private LinearLayout formLayout;
    /**
     * True once the phone has been sent back to the home Wi-Fi before Android Q, or once the 2334
     * reply has been handled, so those steps run once; releaseResources resets it.
     */
    private boolean wifiConfigured;
    /**
     * True once a device password is known from the server, a P2P reply or the 2334 reply; it ends
     * FETCH_DEV_PWD polling and gates the password commands sent after a login or wake-up.
     */
    private boolean passwordReady;
    private TextView hintText;
    /**
     * SSID of the hotspot the phone joined; it stays empty until a join succeeds, and
     * resumeSearchIfTarget and the confirm button act only once it is set. A nearby device is
     * accepted when its uid appears in it.
     */
    private String targetSsid = "";

    /**
     * 搜索次数
     */
    private int scanCount;

    /**
     * 倒计时次数
     */
    private int countdown = 201;

    /**
     * 连接次数
     */
    private int loginCount = 0;
    private WifiManager wifiManager;
    private String deviceName;

    /**
     * 是否正在搜索
     */
    private boolean isSearching;

    /**
     * 是否正在添加设备
     */
    private boolean isPairing;

    /**
     * Uid of the device being added, taken from the nearby-device event; CameraManager calls,
     * control commands and most server requests key on it.
     */
    private String deviceId;

    /**
     * Type sent in the bind request; the sound-wave event, sendWifiConfigCommand or the server
     * result may replace it, and bindSingleDevice appends deviceSuffix.
     */
    private String deviceType;
    /**
     * Filled by DeviceTypes.resolvePlaybackMode; while it is empty, bindSingleDevice leaves
     * deviceType unchanged.
     */
    private String deviceSuffix = "";
    /**
     * Home network SSID and password from the intent; they are sent to the device and, before
     * Android Q, rejoined by disconnectHotspot.
     */
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Intent network id, used with wifiSsid to look up the home network's security type before
     * Android Q.
     */
    private int networkId;
    private WifiAdmin wifiAdmin;
    /**
     * Security type passed to WifiAdmin.createConfiguration; initData overwrites this default only
     * before Android Q.
     */
    private int wifiEncryption = 3;
    private ArrayList wifiNames = new ArrayList();
    /**
     * Session code from initData: nextInt(900000) yields 0 to 899999, so the code is 100000 to
     * 999999, six digits. It is sent in command 2333, and the sound-wave broadcast and the server
     * result query are matched against it.
     */
    private String randomCode;
    /**
     * Counts sends of both Wi-Fi config commands; resends stop at 10, and a device reply sets it
     * to 10 to end them.
     */
    private int wifiCmdCount = 0;
    /**
     * Counts password sends; the DEV_PWD retry stops once it reaches 100.
     */
    private int passwordCmdCount = 0;
    /**
     * Password set on the device in place of the default admin one and sent in the bind request.
     */
    String devicePassword;
    /**
     * Set only by connectWifi on Android Q and later; while it is null no network callback is
     * registered.
     */
    ConnectivityManager connectivityManager;

    /**
     * Handler message codes. Each case removes its own pending copies before acting, so a burst of
     * sends of one code collapses into a single run.
     */
    private static final int CHECK_PERMISSION_MESSAGE_ID = 11;

    private static final int CHECK_NETWORK_MESSAGE_ID = 2;
    private static final int COUNTDOWN_MESSAGE_ID = 4;
    private static final int BIND_DEVICE_MESSAGE_ID = 31;
    private static final int WIFI_CONFIG_MESSAGE_ID = 33;
    private static final int FETCH_WIFI_RESULT_MESSAGE_ID = 32;
    private static final int FETCH_DEV_PWD_MESSAGE_ID = 21;
    private static final int DEV_PWD_MESSAGE_ID = 30;
    private static final int FETCH_P2P_MESSAGE_ID = 20;

    private static final int CONTINUE_SCAN = 1;

    private static final int WIFI_CONFIG_LEGACY_MESSAGE_ID = 3;
    // 设备的低功耗唤醒
    private static final int INIT_P2P_CLIENT = 6;

    /**
     * Set only when AppConst.pushReady makes openSuccessPage or openErrorPage defer; onResume then
     * opens that page.
     */
    private int resumeAction = 0; // 0:do nothing; 1: success; 2: error;

    /**
     * Main-thread handler for the timed steps; most retries come from a case that schedules its
     * own message again with sendEmptyMessageDelayed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // LAN search loop, one P2PClientScan every 500 ms for 40 rounds. startSearch posts
                // the first round after 1000 ms, so round 40 runs at 1000 + 39 × 500 = 20500 ms
                // and the failure check at 21500 ms; the extra round scheduled from round 40 only
                // raises the count to 41.
                case CONTINUE_SCAN:
                    handler.removeMessages(CONTINUE_SCAN);
                    scanCount++;
                    LogHelper.logInfo(TAG,"当前搜索次数为[ " + scanCount + " ]次");
                    if (scanCount <= 40) {
                        p2ptransdk.P2PClientScan(0);
                        handler.sendEmptyMessageDelayed(CONTINUE_SCAN, 500);
                        if (scanCount == 40) {
                            LogHelper.logInfo(TAG, "发送搜索附近结束的标志");
                            handler.sendEmptyMessageDelayed(CHECK_PERMISSION_MESSAGE_ID, 1000);
                        }
                    }
                    break;

                // The not-found dialog appears only when the count has reached 40.
                case CHECK_PERMISSION_MESSAGE_ID:
                    handler.removeMessages(CHECK_PERMISSION_MESSAGE_ID);
                    if (scanCount >= 40) {
                        LogHelper.logInfo(TAG, "没搜索到附近设备");
                        searchLayout.setVisibility(View.GONE);

                        dismissLoading();
                        showConnectFailDialog();
                    }
                    break;

                case CHECK_NETWORK_MESSAGE_ID:
                    // 网络可用后开始从服务器获取设备密码，否则1秒后再检查
                    handler.removeMessages(CHECK_NETWORK_MESSAGE_ID);
                    if (NetworkUtils.isNetworkConnected(AddGuideByAPActivity.this)) {
                        handler.sendEmptyMessageDelayed(FETCH_DEV_PWD_MESSAGE_ID, 3000);
                    } else {
                        handler.sendEmptyMessageDelayed(CHECK_NETWORK_MESSAGE_ID, 1000);
                    }
                    break;
                case FETCH_DEV_PWD_MESSAGE_ID: {
                    handler.removeMessages(FETCH_DEV_PWD_MESSAGE_ID);
                    // The next poll is scheduled before each request, so polling every 5 s
                    // continues until a reply sets passwordReady or releaseResources sets
                    // isDestroyed.
                    if (!isDestroyed && !passwordReady) {
                        handler.sendEmptyMessageDelayed(FETCH_DEV_PWD_MESSAGE_ID, 5000);
                        fetchDevicePwdFromServer();
                    }
                }

                break;

                case FETCH_P2P_MESSAGE_ID: {
                    handler.removeMessages(FETCH_P2P_MESSAGE_ID);
                    // Same 5 s polling for the P2P address; it ends when p2pListener sets
                    // p2pFetched and removes the pending message, or on release.
                    if (!isDestroyed && !p2pFetched) {
                        handler.sendEmptyMessageDelayed(FETCH_P2P_MESSAGE_ID, 5000);
                        fetchP2pFromServer();
                    }
                }
                break;

                case DEV_PWD_MESSAGE_ID: {
                    handler.removeMessages(DEV_PWD_MESSAGE_ID);
                    // sendPasswordCommand schedules this retry after every send, giving up to 100
                    // sends of admin to devicePassword about a second apart, unless the
                    // change-password reply removes it.
                    if (passwordCmdCount < 100) {
                        sendPasswordCommand("admin", devicePassword);
                    }
                }
                break;

                case COUNTDOWN_MESSAGE_ID:// 倒计时

                    handler.removeMessages(COUNTDOWN_MESSAGE_ID);
                    // Starting at 201, the first tick comes 1000 ms after pairDevice and each
                    // later one 1150 ms after the previous, so zero is reached after 1000 + 200 ×
                    // 1150 = 231000 ms.
                    countdown = countdown - 1;
                    if (countdown <= 0) {
                        LogHelper.logInfo(TAG, "倒计时结束");

                        handler.removeMessages(COUNTDOWN_MESSAGE_ID);
                        CameraManager.getInstance().removeCamera(deviceId);
                        openErrorPage();
                    } else {
                        LogHelper.logInfo(TAG, "更新了一次倒计时");
                        handler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE_ID, 1150);//倒计时
                    }
                    isPairing = true;
                    // On the last tick onAddFailed also runs after openErrorPage: it releases
                    // resources, posts the failure event and finishes.
                    if (countdown == 0) {
                        onAddFailed();
                    }
                    break;

                case FETCH_WIFI_RESULT_MESSAGE_ID: {
                    handler.removeMessages(FETCH_WIFI_RESULT_MESSAGE_ID);
                    fetchWifiConfigResult();
                }
                break;

                case WIFI_CONFIG_LEGACY_MESSAGE_ID:
                    // 重发WiFi配置命令
                    handler.removeMessages(WIFI_CONFIG_LEGACY_MESSAGE_ID);
                    // Each send schedules this again, so command 2004 repeats every second until
                    // wifiCmdCount reaches 10 or the 2005 reply cancels it.
                    if (wifiCmdCount < 10) {
                        sendWifiConfigCommand();
                    }
                    break;

                case BIND_DEVICE_MESSAGE_ID: {
                    handler.removeMessages(BIND_DEVICE_MESSAGE_ID);
                    // Binds with the current deviceId, deviceType and devicePassword fields;
                    // addDeviceListener posts this message again after 2 s when the reply is null.
                    bindSingleDevice(deviceId, deviceName,
                            prefHelper.getFamilyId(),
                            prefHelper.getAccountId());
                    break;
                }

                case INIT_P2P_CLIENT://设备的低功耗唤醒，2秒一次
                    // Wake-up loop: runs BackgroundExecutor.runAsync for deviceId every 2 s until
                    // release, or until a wake-up event arrives while pairing.
                    if (!isDestroyed) {
                        handler.removeMessages(INIT_P2P_CLIENT);
                        BackgroundExecutor.getInstance().runAsync(deviceId);
                        LogHelper.logInfo(TAG, "唤醒了一波：" + deviceId + "低功耗设备");
                        handler.sendEmptyMessageDelayed(INIT_P2P_CLIENT, 2000);
                    }
                    break;

                case WIFI_CONFIG_MESSAGE_ID:
                    handler.removeMessages(WIFI_CONFIG_MESSAGE_ID);
                    // Same once-a-second resend for command 2333, bounded by the shared
                    // wifiCmdCount.
                    if (wifiCmdCount < 10) {
                        sendWifiConfigNewCommand();
                    }
                    break;
            }
        }
    };
    /**
     * SSID requested in connectWifi; it is copied to targetSsid only once the connection succeeds.
     */
    private String connectedSsid = "";
    /**
     * Callback for the hotspot request made on Android Q and later.
     */
    ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // Binding the process routes its new connections over the hotspot network instead of
            // the default one, and the search starts only after that.
            connectivityManager.bindProcessToNetwork(network);
            targetSsid = connectedSsid;
            resumeSearchIfTarget();
            LogHelper.logInfo(TAG, "connect success");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            LogHelper.logInfo(TAG, "connect lost");
            // Losing the hotspot unbinds the process and unregisters this callback through
            // disconnectHotspot.
            disconnectHotspot();
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            LogHelper.logInfo(TAG, "connect faild");
            dismissLoading();
            ToastUtil.showShortResource(AddGuideByAPActivity.this,
                    R.string.connect_wifi_failed_please_connect_jj_manually);
        }
    };

    @Override
    public void initParams() {

        // Reads the home Wi-Fi SSID, password and network id from the intent, then registers for
        // EventBus and scan-result broadcasts, which onDestroy unregisters.
        AddPageTracker.INSTANCE.onPageIn(getClass().getSimpleName());

        deviceName = getIntent().getStringExtra("DEV_NAME");
        wifiSsid = getIntent().getStringExtra("SSID");
        wifiPassword = getIntent().getStringExtra("PWD");
        networkId = getIntent().getIntExtra("mNetworkId", 0);

        EventBus.getDefault().register(this);

        // 注册wifi扫描结果广播
        registerReceiverCompat(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        deviceType = prefHelper.getDeviceType();

        // wifi连接
        wifiAdmin = new WifiAdmin(getApplicationContext());
    }

    @Override
    public void initData() {

        // Before Android Q the home network's security type is looked up for the later rejoin; on
        // Q and later the default stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            wifiEncryption = wifiAdmin.getSecurityForNetwork(wifiSsid, networkId);
        }
        pageTitle = getResources().getString(R.string.add_page_ap);

        // 开始搜索wifi
        startWifiScan();

        //生成一个随机6位数字
        randomCode = "" + (100000 + new SecureRandom().nextInt(900000));

        // Started after randomCode is set; releaseResources stops it.
        lanThread = new LanBroadcastThread();
        lanThread.start();
    }

    @Override
    public void initViews() {
        // 标题
        setupTitleBar(-1,
                getResources().getString(R.string.connect_new_device),
                0);

        mainLayout = findViewById(R.id.search_content_flag);
        formLayout = findViewById(R.id.constraint_layout);
        searchLayout = findViewById(R.id.linear_add_success_flag);

        statusText = findViewById(R.id.textview_one);
        hintText = findViewById(R.id.textview_hint);
        retryButton = this.findViewById(R.id.add_scan_btn);
        // The retry button appears after a scan timeout; tapping it scans again.
        retryButton.setOnClickListener(this);
        CallCircleWaveView circleWaveView = this.findViewById(R.id.scan_circle);
        circleWaveView.setWaveColor(0x2d78d1);
        // Tapping the search area starts pairing with whatever deviceId is set; pairDevice returns
        // at once while it is empty.
        this.searchLayout.setOnClickListener(this);

        // 按下时跳转到系统WiFi设置
        findViewById(R.id.setWifiSetting).setOnTouchListener((v, event) -> onTouchWifiSettings(v, event));
        progressBar = this.findViewById(R.id.progress_bar);

        // 热点列表
        wifiListAdapter = new TextItemAdapter();
        // Tapping a hotspot starts connectWifi with its SSID.
        wifiListAdapter.setOnItemClickListener(s -> onWifiItemClick(s));
        wifiListView = this.findViewById(R.id.recyclerview);
        wifiListView.setAdapter(wifiListAdapter);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_guide_by_ap);
    }

    /**
     * Sends control command 2014 with the old and new passwords, each encrypted by CodecUtil and
     * written into a 32-wide field, then schedules the DEV_PWD retry 1 s later; that retry always
     * resends admin to devicePassword, whatever the arguments were.
     */
    private void sendPasswordCommand(String oldPassword, String newPassword) {
        String oldPwd = CodecUtil.encrypt(oldPassword);
        String newPwd = CodecUtil.encrypt(newPassword);
        PacketWriter packet = new PacketWriter(100);
        packet.writeString(oldPwd, 32);
        packet.writeString(newPwd, 32);
        passwordCmdCount++;
        CameraManager.getInstance().sendControlData(deviceId, 2014,
                100, packet.data, packet.position);
        LogHelper.logInfo(TAG, "发送命令[2014] 配置密码");
        handler.sendEmptyMessageDelayed(DEV_PWD_MESSAGE_ID, 1000);
    }

    /**
     * Asks the server for the preset password of deviceId under the current family and account;
     * devicePwdListener handles the reply, and the FETCH_DEV_PWD loop repeats the request.
     */
    public void fetchDevicePwdFromServer() {
        String familyId = prefHelper.getFamilyId();
        String accountId = prefHelper.getAccountId();

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getDevicePwdFromServerFirst(this, familyId, accountId, deviceId));
        task.setOnCompleteListener(devicePwdListener);
    }

    HttpRequestAsyncTask.OnCompleteListener<BaseResponse> devicePwdListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
        @Override
        public void onComplete(BaseResponse baseResponse,String rawResponse) {

            // A null response is ignored; the FETCH_DEV_PWD loop asks again.
            if (null != baseResponse) {
                int errcode = baseResponse.errcode;
                if (errcode == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(rawResponse);
                        if (jsonObject.has("preset_pass")) {
                            // Only the first preset_pass is used. If the camera is not yet
                            // registered in CameraManager, the password waits for a login or
                            // wake-up event, which sends it because passwordReady is now set.
                            if (!passwordReady) {
                                passwordReady = true;
                                String password = jsonObject.getString("preset_pass");
                                devicePassword = password;
                                LogHelper.logInfo(TAG, "获取到从服务器获取的密码");
                                if (CameraManager.getInstance().getCamera(deviceId) != null) {
                                    sendPasswordCommand("admin", password);
                                } else {
                                    LogHelper.logInfo(TAG, "获取到从服务器获取的密码");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-zero errcode shows the server's errinfo; the loop keeps polling.
                    ToastUtil.showShort(AddGuideByAPActivity.this, baseResponse.errinfo);
                }
            }
        }
    };

    /**
     * Sends the current time as command 2020: Time2HL packs the date and time fields into two
     * ints, which are written timeHL[1] first and then timeHL[0].
     */
    private void sendTimeCommand(String deviceId) {
        TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT+0");
        Time time = new Time(timeZone.toString());
        time.setToNow();
        int[] timeHL = new int[2];
        // Time.month counts from 0, hence the + 1: March is 2 and goes out as 3.
        p2ptransdk.Time2HL(time.year,
                time.month + 1,
                time.monthDay,
                time.hour,
                time.minute,
                time.second, 0, timeHL);
        PacketWriter packet = new PacketWriter(100);
        packet.writeInt(timeHL[1]);
        packet.writeInt(timeHL[0]);
        CameraManager.getInstance().sendControlData(deviceId,
                2020,
                100,
                packet.data,
                packet.position);
        LogHelper.logInfo(TAG, "发送命令 2020 设置设备时间");
    }
     /**
      * Sends command 2018 with the current UTC offset in minutes, the zone ID in a 256-wide field
      * and ten zero bytes.
      */
     private void sendTimezoneCommand() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();

         int offsetMinutes;
         if (!timeZone.useDaylightTime() || !timeZone.inDaylightTime(new Date())) {
             // 只取时间偏移（一般是整分钟，比如：28800000ms = 480分钟）
             offsetMinutes = timeZone.getRawOffset() / 1000 / 60;
         } else {
             // While daylight time is in effect the DST offset is added: a raw offset of -18000000
             // ms plus a DST offset of 3600000 ms gives -14400000 / 60000 = -240 minutes.
             int dstOffset = cal.get(Calendar.DST_OFFSET);
             offsetMinutes = (timeZone.getRawOffset() + dstOffset)/60000;
         }

        String timeZoneName = timeZone.getID();
        PacketWriter packet = new PacketWriter(300);
        packet.writeInt(offsetMinutes);
        packet.writeString(timeZoneName, 256);
        packet.writeBytes(new byte[10]);
        CameraManager.getInstance().sendControlData(deviceId,
                2018,
                100,
                packet.data,
                packet.position);
        LogHelper.logInfo(TAG, "发送 2018 设置设备时区");
    }

    /**
     * Legacy command 2004: SSID and password in 32-wide fields, two zero bytes, then the area code
     * in a 10-wide field.
     */
    private void sendWifiConfigCommand() {
        String mArea = String.valueOf(prefHelper.getArea());
        LogHelper.logInfo(TAG, "开始配置WIFI area:" + mArea);

        wifiCmdCount++;
        PacketWriter packet = new PacketWriter(100);
        packet.writeString(wifiSsid, 32);
        packet.writeString(wifiPassword, 32);
        packet.writeByte((byte) 0);
        packet.writeByte((byte) 0);
        packet.writeString(mArea, 10);

        // Refreshes deviceSuffix and deviceType from deviceId before sending, so a later bind uses
        // them.
        deviceSuffix = DeviceTypes.resolvePlaybackMode(deviceId, deviceSuffix);

        deviceType = DeviceTypes.getModeFromBytes(deviceId);

        CameraManager.getInstance().sendControlData(deviceId,
                2004,
                100,
                packet.data,
                packet.position);
        LogHelper.logInfo(TAG, "发送命令[2004] 配置WIFI\tSSID:" + wifiSsid);

        // Every send pushes the P2P poll back, so polling starts 10 s after the last send.
        handler.sendEmptyMessageDelayed(WIFI_CONFIG_LEGACY_MESSAGE_ID, 1000);
        // 10秒后从服务器获取P2P地址
        handler.removeMessages(FETCH_P2P_MESSAGE_ID);
        handler.sendEmptyMessageDelayed(FETCH_P2P_MESSAGE_ID, 10000);
    }

    /**
     * Command 2333: SSID and password in 64-wide fields, the session randomCode and the family id
     * in 16-wide fields, two zero bytes, the area in a 1-wide field and 13 zero bytes.
     */
    private void sendWifiConfigNewCommand() {
        String mArea = String.valueOf(prefHelper.getArea());
        wifiCmdCount++;
        PacketWriter packet = new PacketWriter(300);
        packet.writeString(wifiSsid, 64);
        packet.writeString(wifiPassword, 64);
        packet.writeString(randomCode, 16);//配网随机码
        packet.writeString(prefHelper.getFamilyId(), 16);
        packet.writeByte((byte) 0);
        packet.writeByte((byte) 0);
        packet.writeString(mArea, 1);
        packet.writeBytes(new byte[13]);

        // Only the suffix is refreshed here; the type comes later from the server result or a
        // broadcast.
        deviceSuffix = DeviceTypes.resolvePlaybackMode(deviceId, deviceSuffix);

        CameraManager.getInstance().sendControlData(deviceId,
                2333,
                100,
                packet.data,
                packet.position);
        LogHelper.logInfo(TAG, "发送命令[2333] 配置WIFI\tSSID:" +
                wifiSsid + "\tarea:" + mArea + "\trandom:" + randomCode);
        // Each send moves the result poll to 6 s after the latest send, so the server is first
        // queried once resends stop.
        handler.sendEmptyMessageDelayed(WIFI_CONFIG_MESSAGE_ID, 1000);
        handler.removeMessages(FETCH_WIFI_RESULT_MESSAGE_ID);
        handler.sendEmptyMessageDelayed(FETCH_WIFI_RESULT_MESSAGE_ID, 6000);
    }

    /**
     * Confirming abandons the add through onAddFailed; cancelling leaves pairing running.
     */
    private void showExitDialog() {
        new DialogBuilder.AlertDialogBuilder(this).
                setMessage(getString(R.string.add_dev_stop_hint_msg)).
                setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onAddFailed();
                    }
                }).
                setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Shown after the LAN search finds nothing; both buttons return to the form, and any exception
     * while building or showing the dialog is printed and dropped.
     */
    private void showConnectFailDialog() {
        try {
            new DialogBuilder.AlertDialogBuilder(this)
                    .setTitle(getResources().getString(R.string.device_not_found))
                    .setMessage(getResources().getString(R.string.config_mode_connect_fail_content))
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            resetToForm();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            resetToForm();
                        }
                    })
                    .create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the user to connect to targetSsid; confirming restarts the LAN search in any case.
     */
    private void showRetryDialog() {
        new DialogBuilder.AlertDialogBuilder(this)
                .setTitle(getResources().getString(R.string.please_connect_device))
                .setMessage(" \n" +
                        getResources().getString(R.string.connect_device_need_to_wifi) +
                        " [ " +
                        targetSsid +
                        " ]\n" +
                        getResources().getString(R.string.back_to_finish_connection))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startSearch();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Starts the search only after a successful join has set targetSsid.
     */
    private void resumeSearchIfTarget() {
        if (!targetSsid.isEmpty()) {
            startSearch();
        }
    }

    /**
     * 连接成功后覆盖原来的时间
     */
    private void startPeriodicSync() {
        // Sends the time and timezone commands five times, 500 ms apart (at 500, 1000, 1500, 2000
        // and 2500 ms); the sixth run resets runCount and posts nothing more.
        final Runnable tick = new Runnable() {
            private int runCount = 0; // 运行次数计数器

            @Override
            public void run() {
                if (runCount < 5) { // 最多运行5次
                    runCount++; // 增加运行次数计数器
                    sendTimeCommand(deviceId);
                    sendTimezoneCommand();
                    handler.postDelayed(this, 500); // 500ms间隔
                } else {
                    runCount = 0; // 如果达到运行次数上限，重置计数器
                }
            }
        };
        handler.postDelayed(tick, 500);
    }

    /**
     * 提交添加设备
     *
     * @param serverIp
     */
    private void addDeviceToCamera(String serverIp) {
        // Registers the camera again, now with the server's address in ip-port form and the
        // current deviceType; smart camera types also start the wake-up loop.
        CameraManager.getInstance().addCameraAsync(deviceId, deviceName, "admin", deviceType,
                false, serverIp, null);

        if (DeviceTypes.isSmartCameraType(deviceType)) {
            handler.sendEmptyMessage(INIT_P2P_CLIENT);
        }
    }

    private void onAddFailed() {
        // Stops every loop and removes the camera before posting the add-failed event and
        // finishing; the loading dialog is dismissed right after it is shown.
        releaseResources();
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        EventBus.getDefault().post(new TestEvent("com.auvilink.add.failed"));
        loadingDialog.dismiss();
        finish();
    }

    /**
     * wifi连接
     *
     * @param ssid
     * @param pwd
     */
    private void connectWifi(String ssid, String pwd) {
        // The SSID is remembered here, but targetSsid is set only after the join succeeds.
        showLoadingWithLog(getResources().getString(R.string.device_connecting));
        connectedSsid = ssid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android Q and later the hotspot is requested by its literal SSID and WPA2
            // passphrase, and the request drops the INTERNET capability so a network without
            // internet access can satisfy it.
            WifiNetworkSpecifier specifier =
                    new WifiNetworkSpecifier.Builder()
                            .setSsidPattern(new PatternMatcher(ssid, PatternMatcher.PATTERN_LITERAL))
                            .setWpa2Passphrase(pwd)
                            .build();
            NetworkRequest request =
                    new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .setNetworkSpecifier(specifier)
                            .build();

            // Assigned here so disconnectHotspot and releaseResources can unbind and unregister
            // later.
            connectivityManager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // The callback's onAvailable and onLost handle the hotspot.
            connectivityManager.requestNetwork(request, networkCallback);
        } else {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Before Android Q the current network is dropped and WifiConnector joins the hotspot
            // as WPA; success starts the search at once, failure asks the user to join by hand.
            boolean isDisconnected = wifiManager.disconnect();
            LogHelper.logInfo(TAG, "connectWifi: WifiManager disconnect: " + isDisconnected);
            boolean result = new WifiConnector(wifiManager).connect(ssid,
                    pwd, WifiConnector.WifiCipher.WIFICIPHER_WPA);
            LogHelper.logInfo(TAG, "connectWifi: WifiManager " + result);
            if (result) {
                targetSsid = connectedSsid;
                resumeSearchIfTarget();
            } else {
                dismissLoading();
                ToastUtil.showShortResource(this, R.string.connect_wifi_failed_please_connect_jj_manually);
            }
        }
    }

    /**
     * 断开WiFi
     */
    private void disconnectHotspot() {
        // On Android Q and later it unbinds the process, unregisters the callback and clears
        // connectivityManager, which must still be set when this runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            connectivityManager = null;
            LogHelper.logInfo(TAG, "断开设备的热点 - connectivityManager ");
        } else {
            //断开连接
            int nowNetworkId = wifiAdmin.getConnectedNetworkId();
            // Before Android Q, disables the current network, if there is one, and rejoins the
            // home Wi-Fi from the intent with the looked-up security type; wifiConfigured marks
            // this as done.
            if (nowNetworkId > -1) {
                LogHelper.logInfo(TAG, "断开设备的热点-nowNetworkId:" + nowNetworkId);
                wifiAdmin.disableNetwork(nowNetworkId);
            }
            LogHelper.logInfo(TAG, "要连接的WIFI信息 - mWifiName " + wifiSsid + " mWifiEncrye " + wifiEncryption);
            WifiConfiguration netId = wifiAdmin.createConfiguration(wifiSsid, wifiPassword, wifiEncryption);
            wifiAdmin.addAndEnableNetwork(netId);//连接
            wifiConfigured = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from initParams and runs releaseResources, which may already
        // have run from onAddFailed; its null check on connectivityManager keeps a second pass
        // from unregistering again.
        super.onDestroy();
        AddPageTracker.INSTANCE.onPageOut(getClass().getSimpleName());
        unregisterReceiver(scanReceiver);
        releaseResources();
        EventBus.getDefault().unregister(this);
    }

    private void fetchP2pFromServer() {
        // Asks the server for the P2P address and preset password of deviceId; p2pListener handles
        // the reply.
        LogHelper.logInfo(TAG, "尝试从服务器获取设备的P2P_IP");

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getDeviceP2PFromServer(AddGuideByAPActivity.this, deviceId));
        task.setOnCompleteListener(p2pListener);
    }

    private final HttpRequestAsyncTask.OnCompleteListener<BaseResponse> p2pListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
        @Override
        public void onComplete(BaseResponse baseResponse, String rawResponse) {
            if (null != baseResponse) {
                int errcode = baseResponse.errcode;
                if (errcode == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(rawResponse);
                        if (jsonObject.has("p2pserver_ip")) {
                            // The first reply with p2pserver_ip wins. The flags are set and
                            // polling is cancelled before the fields are read, so a reply without
                            // p2pserver_port or preset_pass lands in the catch and no further poll
                            // follows.
                            if (!p2pFetched) {
                                p2pFetched = true;
                                passwordReady = true;
                                handler.removeMessages(FETCH_P2P_MESSAGE_ID);
                                String ip = jsonObject.getString("p2pserver_ip");
                                String port = jsonObject.getString("p2pserver_port");
                                String password = jsonObject.getString("preset_pass");
                                devicePassword = password;
                                // Ip and port are joined by a hyphen, the form addDeviceToCamera
                                // passes to CameraManager.
                                String address = ip + "-" + port;
                                LogHelper.logInfo(TAG, "拿到了P2P地址和密码" + address);
                                addDeviceToCamera(address);
                                return;
                            }
                        }
                        LogHelper.logInfo(TAG, "没有拿到P2P地址");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogHelper.logInfo(TAG, "没有拿到P2P地址");
                }
            }
        }
    };

    /**
     * Handles EventBus events on the main thread, keyed on their string; each check is a separate
     * if, so every check is tested for each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if ("com.auvilink.add.sound.wave.broadcast".equals(event.get_string())) {
            Bundle bundle = event.get_bundle();
            String id = bundle.getString("deviceId");
            short port = bundle.getShort("port");
            String configid = bundle.getString("configid");
            String deviceType = bundle.getString("deviceType");
            String devicePassword = bundle.getString("devicePassword");
            // Accepts only the first broadcast whose id is 16 or 12 characters long, whose port is
            // 6001 and whose configid equals this session's randomCode; the bind follows 500 ms
            // later.
            if (!deviceFound && (id.length() == 16 || id.length() == 12) && port == 6001 && randomCode.equals(configid)) {
                deviceFound = true;
                this.deviceType = deviceType;
                this.devicePassword = devicePassword;
                handler.sendEmptyMessageDelayed(BIND_DEVICE_MESSAGE_ID, 500);
            }
        }

        if ("com.auvilink.nearby.device".equals(event.get_string())) {
            String nearbyUid = event.get_bundle().getString("nearbyUid");
            String nearbyIp = event.get_bundle().getString("nearbyIp");
            LogHelper.logInfo(TAG, "event 搜索到的设备：" + nearbyUid);
             // A device whose uid appears in the joined hotspot's SSID ends the search and starts
             // pairing with that uid.
             if (targetSsid.contains(nearbyUid)) {
                 LogHelper.logInfo(TAG, "event 是我要找的，停止搜索");
                 handler.removeMessages(CONTINUE_SCAN);
                scanCount = 99;
                dismissLoading();

                deviceId = nearbyUid;
                deviceIp = nearbyIp;
                LogHelper.logInfo(TAG, "event 搜索到附近设备\tid:" + deviceId + "\tip:" + deviceIp);
                pairDevice();
            }
        }

        if ("com.auvilink.mirelia.updateState".equals(event.get_string())) {
            Bundle bundle = event.get_bundle();
            String deviceid = bundle.getString("deviceId");
            P2PConnState p2PConnState = (P2PConnState) bundle.getSerializable("clientStatus");
            if (p2PConnState != null && p2PConnState == P2PConnState.LOGIN_SUCCESS &&
                    deviceid.equals(deviceId)) {
                // Only the first login of this device starts the time sync and Wi-Fi
                // configuration; later logins just raise loginCount.
                if (loginCount == 0) {
                    LogHelper.logInfo(TAG, "首次登录设备");

                    // 开始周期性同步
                    startPeriodicSync();

                    // 能力位支持时用2333命令配置WiFi，否则用2004命令
                    if (CodecUtil.toBits(CameraManager.getInstance().getCamera(deviceId).getFunctions()[8])[4] == 1) {
                        // The capability check is bit 4 of CodecUtil.toBits applied to entry 8 of
                        // the camera's functions; either command goes out 2 s after the login.
                        handler.sendEmptyMessageDelayed(WIFI_CONFIG_MESSAGE_ID, 2000);
                    } else {
                        handler.sendEmptyMessageDelayed(WIFI_CONFIG_LEGACY_MESSAGE_ID, 2000);
                    }

                }
                loginCount++;
            } else if (p2PConnState != P2PConnState.LOGIN_SUCCESS &&
                    deviceid.equals(deviceId) && DeviceTypes.isSmartCameraType(deviceType)) {
                // Any other state of this device, for a smart camera type, restarts the wake-up
                // loop.
                handler.sendEmptyMessage(INIT_P2P_CLIENT);
            }
        }

        if (event.get_string().equals("com.auvilink.setwifi.success")) {
            LogHelper.logInfo(TAG, "监听到[ 2005 ]设备收到wifi设置的请求 " + event.strArg);
            // Reply to 2004: removes the pending resend and sets wifiCmdCount to 10 so no resend
            // follows; before Android Q the phone then rejoins the home Wi-Fi, once.
            handler.removeMessages(WIFI_CONFIG_LEGACY_MESSAGE_ID);
            wifiCmdCount = 10;
            if (!wifiConfigured && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
                disconnectHotspot();
            }
        }

        if (event.get_string().equals("com.auvilink.setwifi.success.new")) {
            LogHelper.logInfo(TAG, "监听到[ 2334 ]设备收到wifi设置的请求 " + event.strArg);
            handler.removeMessages(WIFI_CONFIG_MESSAGE_ID);
            wifiCmdCount = 10;
            // Handled once: the reply's strArg becomes the device password, and the result poll is
            // restarted 6 s later.
            if (!wifiConfigured) {
                wifiConfigured = true;
                devicePassword = event.strArg;
                passwordReady = true;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    disconnectHotspot();
                }
                handler.removeMessages(FETCH_WIFI_RESULT_MESSAGE_ID);
                handler.sendEmptyMessageDelayed(FETCH_WIFI_RESULT_MESSAGE_ID, 6000);
            }
        }

        if ("com.auvilink.camera.login.success".equals(event.get_string())) {
            String deviceid = event.get_bundle().getString("deviceId");
            LogHelper.logInfo(TAG, "收到了设备在线的通知：" + deviceid);
            if (Objects.equals(deviceId, deviceid)) {
                // Sends admin to the password, then the password to itself; each call also
                // schedules the DEV_PWD retry.
                if (passwordReady) {
                    sendPasswordCommand("admin", devicePassword);
                    sendPasswordCommand(devicePassword, devicePassword);
                }
            }
        }

        if (event.get_string().equals("com.auvilink.bell.wake.up")) {
            String deviceid = event.get_bundle().getString("deviceId");
            if (deviceId.equals(deviceid)) {
                if (passwordReady) {
                    sendPasswordCommand("admin", devicePassword);
                    sendPasswordCommand(devicePassword, devicePassword);
                }
                // The wake-up loop is stopped only while pairing.
                if (!isPairing) {
                    return;
                }
                LogHelper.logInfo(TAG, "移除 低功耗设备的 唤醒");
                handler.removeMessages(INIT_P2P_CLIENT);
            }
        }

        if (event.get_string().equals("com.auvilink.change_passeword.resp")) {
            LogHelper.logInfo(TAG, "接收到设备的回调-设置密码成功");
            handler.removeMessages(DEV_PWD_MESSAGE_ID);
            // The first reply binds at once; passwordChanged blocks any repeat.
            if (!passwordChanged) {
                passwordChanged = true;
                bindSingleDevice(deviceId, deviceName,
                        prefHelper.getFamilyId(),
                        prefHelper.getAccountId());
            }
        }

        if (event.get_string().equals("com.auvilink.change_passeword.resp")) {
            LogHelper.logInfo(TAG, "接收到设备的回调-设置密码成功");
            handler.removeMessages(DEV_PWD_MESSAGE_ID);
            if (!passwordChanged) {
                passwordChanged = true;
                handler.sendEmptyMessageDelayed(BIND_DEVICE_MESSAGE_ID, 500);
            }
        }

    }

    /**
     * Handles the server's result for randomCode. With a device id it fills a missing local
     * password from the reply, or polls again in 6 s if neither side has one; otherwise it
     * normalizes the type and binds the server's device id. Every other outcome polls again 6 s
     * later.
     */
    HttpRequestAsyncTask.OnCompleteListener<WIFIConfigResultResponse> wifiConfigListener = new HttpRequestAsyncTask.OnCompleteListener<WIFIConfigResultResponse>() {
        @Override
        public void onComplete(WIFIConfigResultResponse response, String rawResponse) {

            if (null != response) {
                int errcode = response.errcode;
                if (errcode == 0) {
                    WIFIConfigBean configBean = response.configBean;
                    String deviceId = configBean.getDevice_id();
                    if (!TextUtils.isEmpty(deviceId)) {
                        String type = configBean.getDevice_type();
                        String password = configBean.getDevice_pass();

                        LogHelper.logInfo(TAG, "服务器返回成功, 设备ID为:" + deviceId
                                + ", 设备类型为:" + type);

                        LogHelper.logInfo(TAG, "本地信息为, 设备ID为:" + AddGuideByAPActivity.this.deviceId
                                + ", 设备类型为:" + AddGuideByAPActivity.this.deviceType);

                        if (TextUtils.isEmpty(devicePassword) && !TextUtils.isEmpty(password)) {
                            devicePassword = password;
                        } else if (TextUtils.isEmpty(devicePassword) && TextUtils.isEmpty(password)) {
                            handler.sendEmptyMessageDelayed(FETCH_WIFI_RESULT_MESSAGE_ID, 6000);
                            return;
                        }

                        AddGuideByAPActivity.this.deviceType = DeviceTypes.normalizeVersion(type);
                        bindSingleDevice(deviceId,
                                deviceName,
                                prefHelper.getFamilyId(),
                                prefHelper.getAccountId());
                        return;
                    }
                } else {
                    // An error reply schedules the poll here and again below; when the
                    // FETCH_WIFI_RESULT case runs it removes the pending copy, so one request
                    // follows.
                    ToastUtil.showShort(AddGuideByAPActivity.this, response.errinfo);
                    handler.sendEmptyMessageDelayed(FETCH_WIFI_RESULT_MESSAGE_ID, 6000);
                }
            }
            handler.sendEmptyMessageDelayed(FETCH_WIFI_RESULT_MESSAGE_ID, 6000);
        }
    };

    /**
     * Stops polling once a sound-wave broadcast has found the device; otherwise queries by family
     * id and randomCode.
     */
    private void fetchWifiConfigResult() {
        if (deviceFound) {
            return;
        }
        LogHelper.logInfo(TAG, "向服务器请求了一次 添加结果");
        String familyid = prefHelper.getFamilyId();
        String random = randomCode;
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getWIFIConfigResult(this, familyid, random));
        task.setOnCompleteListener(wifiConfigListener);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_back:
            case R.id.title_right_txt:
                // While pairing, back asks for confirmation; while searching it returns to the
                // form; otherwise it closes the page.
                if (isPairing) {
                    showExitDialog();
                } else if (isSearching) {
                    resetToForm();
                } else {
                    finish();
                }
                break;
            case R.id.add_guide_confirm:
                if (!targetSsid.isEmpty()) {
                    // Only a hotspot whose SSID starts with JJ starts the search directly; any
                    // other joined SSID brings up the connect prompt.
                    if (targetSsid.startsWith("JJ")) {
                        startSearch();
                    } else {
                        showRetryDialog();
                    }
                }
                break;

            case R.id.add_scan_btn:
                // Hides the retry button shown by the scan timeout and scans again.
                retryButton.setVisibility(View.GONE);
                startWifiScan();
                break;
            case R.id.linear_add_success_flag:
                pairDevice();
                break;
            case R.id.setWifiSetting:
                LogHelper.logInfo("TAG", "jumpWifiSetting onClickEvent: ");
                jumpWifiSetting();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 点击返回
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Handles only the first press, and only while pairing or searching, with the same
            // choices as the title back button; these cases return false without calling super.
            if (isPairing) {
                showExitDialog();
                return false;
            } else if (isSearching) {
                resetToForm();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void resetToForm() {
        // Clears the searching flag and shows the main layout again, hiding the form and search
        // layouts and clearing the status text.
        isSearching = false;
        mainLayout.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        statusText.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a navigation that openSuccessPage or openErrorPage deferred while
        // AppConst.pushReady was set.
        if (resumeAction == 1) {
            openSuccessPage(pendingBean, pendingIsAdded);
        } else if (resumeAction == 2) {
            openErrorPage();
        }
    }

    public void startSearch() {
        // Resets the round count and starts the LAN search loop 1 s later.
        isSearching = true;
        scanCount = 0;
        LogHelper.logInfo(TAG,"重置搜索次数为[ " + scanCount + " ]次");
        handler.sendEmptyMessageDelayed(CONTINUE_SCAN, 1000);
    }

    /**
     * 开始配对
     */
    public void pairDevice() {
        // Requires a deviceId. The camera is registered with type 0 and the stored P2P server
        // address, and the countdown starts; login state events drive the rest.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        isPairing = true;
        mainLayout.setVisibility(View.GONE);
        formLayout.setVisibility(View.GONE);
        setupTitleBar(-1, getString(R.string.pairing_device), 0);

        CameraManager.getInstance().addCameraAsync(deviceId, deviceName, "admin", "0", false, prefHelper.getP2pServerAddress(), null);
        handler.sendEmptyMessageDelayed(COUNTDOWN_MESSAGE_ID, 1000);
    }

    private void openErrorPage() {

        // Stops the countdown first; while AppConst.pushReady is set, it records the page for
        // onResume instead of leaving.
        handler.removeMessages(COUNTDOWN_MESSAGE_ID);

        if (AppConst.pushReady) {
            resumeAction = 2;
            return;
        }

        Intent intent = new Intent(this, AddGuideErrorActivity.class);
        intent.putExtra("deviceId", deviceId);

        startActivity(intent);
        finish();
    }

    private void openSuccessPage(AddedSuccessBean bean, boolean onAdd) {

        // Same deferral as openErrorPage, also keeping the bean and the IsAdded flag for the
        // replay.
        handler.removeMessages(COUNTDOWN_MESSAGE_ID);

        if (AppConst.pushReady) {
            resumeAction = 1;
            pendingBean = bean;
            pendingIsAdded = onAdd;
            return;
        }

        LogHelper.logInfo(TAG, "进入绑定成功页");
        Intent intent = new Intent(this, AddSuccessActivity.class);
        intent.putExtra("AddedSuccessBean", bean);
        intent.putExtra("IsAdded", onAdd);
        startActivity(intent);
        finish();
    }

    private void showScanTimeout() {
        this.progressBar.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        this.progressBar.setVisibility(View.GONE);
    }

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.logInfo(TAG, "wifiScanReceiver onReceive: ");
            // The list is read even when the scan did not update, so the cached results are shown.
            boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
            if (!success) {
                // scan failure handling
                LogHelper.logError(TAG, "wifiScanReceiver: fail");
            }
            scanWifiList();
        }
    };

    /**
     * 输出搜索到的WiFi列表
     */
    private void scanWifiList() {

        // 读取WiFi扫描结果
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Collection<ScanResult> scanResults = wifiManager.getScanResults();
        wifiNames.clear();
        // Keeps SSIDs made of JJ, any four characters, eight hex digits and optionally four more
        // hex digits: 14 or 18 characters in all.
        Pattern pattern = Pattern.compile("^JJ.{4}[abcdefABCDEF\\d]{8}(?:[abcdefABCDEF\\d]{4})?$");
        List<String> jjWifiList = scanResults.stream()
                .filter(scanResult -> pattern.matcher(scanResult.SSID).matches())
                .map(r -> r.SSID)
                .collect(Collectors.toList());
        wifiNames.addAll(jjWifiList);

        if (wifiNames.isEmpty()) {
            // With no match, after 30 s the retry button replaces the progress bar, unless the
            // activity is destroyed first.
            Observable.timer(30, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .doOnComplete(AddGuideByAPActivity.this::showScanTimeout)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe();
        } else {
            runOnUiThread(this::hideProgress);
        }

        LogHelper.logInfo(TAG, "getPhoneWifiList: " + wifiNames.size());
        wifiListAdapter.setItems(wifiNames);
    }

    /**
     * Opens the system Wi-Fi settings on the press itself; returning false leaves the touch
     * unconsumed.
     */
    private boolean onTouchWifiSettings(View v, MotionEvent event) {
        // 对不同的触摸事件进行操作
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 触摸开始事件
                LogHelper.logInfo("TAG", "jumpWifiSetting onClickEvent: " + v);
                jumpWifiSetting();
                break;
            case MotionEvent.ACTION_MOVE:
                // 触摸移动事件
                break;
            case MotionEvent.ACTION_UP:
                // 触摸结束事件
                break;
            case MotionEvent.ACTION_CANCEL:
                // 触摸取消事件
                break;
        }

        return false;
    }

    private void onWifiItemClick(String ssid) {
        LogHelper.logInfo(TAG, "mWifiListAdapter click: " + ssid);
        // Every hotspot is joined with the same fixed passphrase.
        connectWifi(ssid, "12345678");
    }

    private void showProgress() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    private void startWifiScan() {
        runOnUiThread(this::showProgress);
        // If startScan refuses, for example because scans are throttled, the cached results are
        // read at once; otherwise scanReceiver reads them when the broadcast arrives.
        boolean scanResult = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).startScan();
        if (!scanResult) {
            LogHelper.logError(TAG, "startScan: false");
            scanWifiList();
        }
    }

    public void jumpWifiSetting() {
        LogHelper.logInfo("TAG", "jumpWifiSetting: ");
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Tears down the flow: unregisters the network callback if one is set, sets isDestroyed so the
     * polling loops stop scheduling, removes the camera, drops every pending handler message and
     * runnable, and stops the LAN thread.
     */
    public void releaseResources() {
        if (this.connectivityManager != null) {
            connectivityManager.bindProcessToNetwork(null);
            connectivityManager.unregisterNetworkCallback(networkCallback);
            connectivityManager = null;
        }
        isDestroyed = true;

        CameraManager.getInstance().removeCamera(deviceId);
        handler.removeMessages(COUNTDOWN_MESSAGE_ID);
        handler.removeMessages(INIT_P2P_CLIENT);
        handler.removeCallbacksAndMessages(null);
        if (lanThread != null) {
            lanThread.stopReceiving();
        }
        wifiConfigured = false;
    }

    /**
     * Sends try_add_device with the given id and name, devicePassword and deviceType. Example:
     * type A1 with suffix P becomes A1.P, and a retry keeps A1.P because it already ends with .P.
     */
    private void bindSingleDevice(String deviceId, String deviceName, String familyId, String accountId) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);

        if (!this.deviceSuffix.isEmpty() && (deviceType == null || !deviceType.endsWith("." + deviceSuffix))) {
            deviceType = deviceType + "." + deviceSuffix;
        }

        LogHelper.logInfo(TAG, "尝试绑定了一次设备:" + deviceType);

        task.execute(RequestMaker.getInstance().getAddSingleDevice(this,
                "try_add_device",
                prefHelper.getUserId(), deviceId, deviceName, devicePassword, deviceType, familyId, accountId));
        task.setOnCompleteListener(this.addDeviceListener);
    }

    private final HttpRequestAsyncTask.OnCompleteListener<AddDeviceResponse> addDeviceListener = new HttpRequestAsyncTask.OnCompleteListener<AddDeviceResponse>() {
        @Override
        public void onComplete(AddDeviceResponse addDeviceResponse, String rawResponse) {
            if (null != addDeviceResponse) {
                int errcode = addDeviceResponse.errcode;
                // Both 0 and 200 count as success: errinfo ok opens the success page with IsAdded
                // false, any other errinfo with IsAdded true. Other codes end here with no retry.
                if (errcode == 0 || errcode == 200) {
                    AddDeviceBean addDeviceBean = addDeviceResponse.addDeviceBean;
                    AddedSuccessBean bean = new AddedSuccessBean();
                    bean.mAddDeviceBean = addDeviceBean;
                    bean.deviceName = deviceName;//设备名
                    bean.deviceType = deviceType;//设备模式
                    bean.deviceUid = deviceId;
                    bean.devicePwd = devicePassword;

                    if (addDeviceResponse.errinfo.equalsIgnoreCase("ok")) {
                        dismissLoading();
                        openSuccessPage(bean, false);
                    } else {
                        openSuccessPage(bean, true);
                    }

                    return;
                }
            } else {
                // A null reply retries the bind 2 s later.
                handler.sendEmptyMessageDelayed(BIND_DEVICE_MESSAGE_ID, 2000);
            }
        }
    };

}
