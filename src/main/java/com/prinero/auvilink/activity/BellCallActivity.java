/*
 * Runs the full-screen ringing screen for an incoming device call or bell press. onPreSetup works
 * out the device, message type and event time from the launch intent, then either uses the
 * DeviceInfo it was given or looks up the cached camera. If the camera isn't cached, it requests
 * the device list and connects it. initData starts a looping ringtone with vibration on a worker
 * thread and, for types 1 and 11, a 60-second timeout that posts a notification and closes the
 * screen. Once a push-server address is known, CallHandler and pollRunnable fetch the newest event
 * list to show its thumbnail, retrying every two seconds while the list is empty. The accept and
 * cancel buttons, back, view-model CallEvents and EventBus events all stop the ring, cancel the
 * timer and finish.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.common.ImageLoader;
import app.common.NotificationChannelHelper;
import app.common.StringUtil;
import app.common.ToastUtil;

import com.mirelia.model.BaseResponse;
import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.HttpEventListBean;
import com.prinero.auvilink.bean.HttpEventListResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.common.FutureContinuation;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mirelia.http.RetrofitManager;
import com.prinero.auvilink.mirelia.http.model.EventDetailBean;
import com.prinero.auvilink.mirelia.http.model.Values;
import com.prinero.auvilink.mirelia.http.request.EventDetailReq;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.notify.BellCallFragment;
import com.prinero.auvilink.mirelia.ui.notify.BellCallViewModel;
import com.prinero.auvilink.mirelia.ui.notify.CallEvent;
import com.prinero.auvilink.mirelia.ui.play.IPCameraActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.MyRequest;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.util.DateUtils;
import com.prinero.util.LogHelper;
import com.prinero.util.WindowUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import stack.ActivityStack;

public class BellCallActivity extends BaseActivity {
    private static final String BUS_ACTION_FINISH_ACTIVITY = "com.auvilink.action.ACTION_FINISH_BELLCALLPLAY_ACTIVITY";
    /**
     * Starts as the serialized DeviceInfo extra, if one was sent, and is replaced by toDeviceInfo
     * once a camera record is found or connected.
     */
    private DeviceInfo deviceInfo;
    /**
     * Filled from the first event's bird_identify_id when that is non-empty, and passed to the
     * bird playback screen as now_bird_id on accept; it stays null if no event has arrived yet.
     */
    String birdId;
    private String pushServerIp;
    private String deviceId;
    private String deviceType;
    /**
     * Event time in milliseconds; 0 means no source supplied it, and onPreSetup then derives it
     * from pushTime.
     */
    private long utcTime;
    /**
     * Set by both buttons after they have already stopped the ring, so onDestroy does not run
     * stopRingAndVibration a second time.
     */
    boolean skipStopSound;
    /**
     * Stays -1 when no source carries a type. Type 11 switches the heading, ringtone and
     * bird-ignore logic; type 13 switches the layout, ringtone and notification channel and skips
     * the event-list request.
     */
    int msgType;
    String pushTime;
    private String msgId;
    private BellCallViewModel notifyViewModel;
    private CallHandler handler;
    private ImageView birdImageView;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Read and written only inside the two synchronized sound methods. If a stop lands before the
     * worker thread reaches playSound, playSound returns without starting anything.
     */
    private boolean soundStopped;
    /**
     * Handed both to BellCallViewModel and to the playback screen. It is false when DeviceInfo
     * came with the intent, otherwise it is taken from the device type.
     */
    private boolean demandStop;
    private boolean appPush;
    /**
     * True only for the type-13 layout, so initViews skips the button wiring for that layout.
     */
    private boolean layoutInflated = false;

    /**
     * The ticks are ignored; only the finish after 60000 ms matters. It is cancelled on every exit
     * path so a closed screen never posts the missed-call notification.
     */
    private final CountDownTimer timeoutTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Goes through CallHandler so that, if the activity has already been collected, the
            // weak reference drops the timeout instead of acting on a dead screen.
            handler.sendEmptyMessage(CallHandler.MSG_TIMEOUT);
        }
    };

    @Override
    public void initParams() {
        // Paired with the unregister in onDestroy; onEvent below receives the call-cancel and
        // unshare events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        // For the fragment layout, the button and bird-image lookups below are not done at all.
        if (layoutInflated) return;
        ImageButton cancelBtn = findViewById(R.id.ibtnCancel);
        ImageButton okBtn = findViewById(R.id.ibtnOk);
        birdImageView = findViewById(R.id.iv_bird_bg);
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        // Only the bird type changes the heading; every other type keeps the layout's own text.
        if (msgType == 11) {
            TextView bellCallTextView = findViewById(R.id.tvBellCall);
            bellCallTextView.setText(getString(R.string.bird_call));
        }
    }

    @Override
    protected void onPreSetup() {
        // The handler must exist before anything below, because the DeviceInfo branch and
        // handleNotificationEnter both send MSG_REQUEST_EVENT to it.
        super.onPreSetup();
        handler = new CallHandler(this);
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        pushServerIp = getIntent().getStringExtra("pushserverIp");
        deviceId = getIntent().getStringExtra("deviceId");
        deviceType = getIntent().getStringExtra("deviceType");
        pushTime = getIntent().getStringExtra("pushTime");
        utcTime = getIntent().getLongExtra("utcTime",0);
        msgId = getIntent().getStringExtra("msgId");
        appPush = getIntent().getBooleanExtra("appPush", false);
        String msgTypeString;
        // msgType may arrive as a String or an int extra. Bundle returns null from getStringExtra
        // on a type mismatch, so for an int extra 13 the string is empty and getIntExtra yields
        // 13, while a string "11" is parsed to 11. A non-numeric string throws
        // NumberFormatException from parseInt.
        try {
            msgTypeString = getIntent().getStringExtra("msgType");
        }catch (Exception e){
            msgTypeString = "";
        }
        if (StringUtil.isEmpty(msgTypeString)) {
            msgType = getIntent().getIntExtra("msgType", -1);
        }else{
            msgType = Integer.parseInt(msgTypeString);
        }
        LogHelper.logInfo(TAG,"应用内 Intent deviceId 为：" + deviceId);
        LogHelper.logInfo(TAG,"应用内 Intent deviceType 为：" + deviceType);
        LogHelper.logInfo(TAG,"应用内 Intent 时间信息  为" + pushTime + ", " + utcTime);
        LogHelper.logInfo(TAG,"应用内 Intent msgType 为：" + msgType);
        LogHelper.logInfo(TAG,"应用内 Intent 设备唯一码 为：" + msgId);

        // Each fallback below runs only while deviceId is still empty, so the first source that
        // names a device wins and later sources are never read.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getIntent().getStringExtra("deviceId_google");
            deviceType = getIntent().getStringExtra("deviceType_google");
            pushTime = getIntent().getStringExtra("pushTime_google");
            msgId = getIntent().getStringExtra("msgId_google");
            String msgTypeStr = getIntent().getStringExtra("msgType_google");
            if (StringUtil.isEmpty(msgTypeStr)) {
                msgType = -1;
            }else {
                msgType = Integer.parseInt(msgTypeStr);
            }
            LogHelper.logInfo(TAG,"google Intent deviceId 为：" + deviceId);
            LogHelper.logInfo(TAG,"google Intent deviceType 为：" + deviceType);
            LogHelper.logInfo(TAG,"google Intent 时间信息  为" + pushTime);
            LogHelper.logInfo(TAG,"google Intent msgType 为：" + msgType);
            LogHelper.logInfo(TAG,"google Intent 设备唯一码 为：" + msgId);
        }
        // Reads the raw Bundle values and casts them to String, so a non-String value under these
        // keys throws ClassCastException. utcTime is not touched here and keeps whatever the typed
        // extra gave, default 0.
        if (TextUtils.isEmpty(deviceId)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                deviceId = (String) bundle.get("deviceId_google");
                deviceType = (String) bundle.get("deviceType_google");
                pushTime = (String) bundle.get("pushTime_google");
                msgId = getIntent().getStringExtra("msgId_google");
                String msgTypeStr = (String) bundle.get("msgType_google");
                if (StringUtil.isEmpty(msgTypeStr)) {
                    msgType = -1;
                }else {
                    msgType = Integer.parseInt(msgTypeStr);
                }
            }
            LogHelper.logInfo(TAG,"Bundle Intent deviceId 为：" + deviceId);
            LogHelper.logInfo(TAG,"Bundle Intent deviceType 为：" + deviceType);
            LogHelper.logInfo(TAG,"Bundle Intent 时间信息  为" + pushTime);
            LogHelper.logInfo(TAG,"Bundle Intent msgType 为：" + msgType);
            LogHelper.logInfo(TAG,"Bundle Intent 设备唯一码 为：" + msgId);
        }
        // Last source: query parameters of the intent's data URI. For example, msgType=11 with no
        // utcTime gives msgType 11 and utcTime 0. A missing URI leaves every field as it was.
        if (TextUtils.isEmpty(deviceId)) {
            Uri data = getIntent().getData();
            if (data != null) {
                deviceId = data.getQueryParameter("deviceId");
                deviceType = data.getQueryParameter("deviceType");
                pushTime = data.getQueryParameter("pushTime");
                String utcTimeStr = data.getQueryParameter("utcTime");
                String msgTypeStr = data.getQueryParameter("msgType");
                msgId = data.getQueryParameter("msgId");
                if (StringUtil.isEmpty(msgTypeStr)) {
                    msgType = -1;
                }else{
                    msgType = Integer.parseInt(msgTypeStr);
                }
                if (StringUtil.isEmpty(utcTimeStr)) {
                    utcTime = 0;
                }else{
                    utcTime = Long.parseLong(utcTimeStr);
                }
            }
            LogHelper.logInfo(TAG,"Query Intent deviceId 为：" + deviceId);
            LogHelper.logInfo(TAG,"Query Intent deviceType 为：" + deviceType);
            LogHelper.logInfo(TAG,"Query Intent 时间信息  为" + pushTime + ", " + utcTime);
            LogHelper.logInfo(TAG,"Query Intent msgType 为：" + msgType);
            LogHelper.logInfo(TAG,"Query Intent 设备唯一码 为：" + msgId);
        }

        // Falls back to the pushTime string only when no source gave a numeric time.
        if (utcTime == 0 && !TextUtils.isEmpty(pushTime)) {
            utcTime = DateUtils.parseUtcToLocalMillis(pushTime);
        }

        LogHelper.logInfo(TAG,"最终获取到的 时间信息  为" + pushTime + ", " + utcTime);
        LogHelper.logInfo(TAG,"最终获取到的 deviceId 为：" + deviceId);
        LogHelper.logInfo(TAG,"最终获取到的 deviceType 为：" + deviceType);
        LogHelper.logInfo(TAG,"最终获取到的 msgType 为：" + msgType);
        LogHelper.logInfo(TAG,"最终获取到的 设备唯一码 为：" + msgId);
        LogHelper.logInfo(TAG,"最终获取到的 appPush 为：" + appPush);
        LogHelper.logInfo(TAG,"请求前的 pushIp 为：" + pushServerIp);

        // A bird call that has been ignored three or more times skips the ringing screen; a count
        // of 2 still rings. Bird models and non-model-five devices go to BirdPlayActivity, the
        // rest to IPCameraActivity. Cancel raises the count and accept resets it, and initData
        // tests the same condition so no sound starts.
        if (msgType == 11 && prefHelper.getBirdIgnoreCount() >= 3) {
            LogHelper.logInfo(TAG, "鸟播放页 类型判断：" + deviceType + "," + pushTime);
            Intent intent;
            if (DeviceTypes.isBirdModel(deviceType) || !DeviceTypes.isModelFive(deviceType)) {
                intent = new Intent(this, BirdPlayActivity.class);
            } else {
                intent = new Intent(this, IPCameraActivity.class);
            }
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("pushTime", pushTime);
            startActivity(intent);
            finish();
        }
        // With DeviceInfo already in hand, the event request goes out at once (not for type 13).
        // Without it, the camera lookup in handleNotificationEnter supplies one later.
        if (deviceInfo == null) {
            LogHelper.logInfo(TAG, "deviceInfo == null");
            demandStop = DeviceTypes.isSmartCameraType(deviceType);
        } else {
            LogHelper.logInfo(TAG, "deviceInfo != null");
            if (msgType != 13) {
                handler.sendEmptyMessage(CallHandler.MSG_REQUEST_EVENT);
            }
            demandStop = false;
        }
        // A custom factory is needed because BellCallViewModel takes constructor arguments.
        // ViewModelProvider reuses an existing instance for this owner, so the factory runs only
        // on first creation and captures the values resolved at that moment.
        notifyViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new BellCallViewModel(deviceId, deviceType, msgType, utcTime, deviceInfo, demandStop);
            }
        }).get(BellCallViewModel.class);
        // Has to come after notifyViewModel is assigned, since handleNotificationEnter calls
        // setDeviceInfo on it.
        if (deviceInfo == null) {
            LogHelper.logInfo(TAG, "deviceInfo == null");
            handleNotificationEnter();
        }
    }

    @Override
    public void setContentLayout() {
        WindowUtil.applyFullScreen(getWindow());
        // Reads msgType, so it relies on the value already resolved from the intent. Type 13 hosts
        // BellCallFragment and hides the Rl container, and marks the layout so initViews skips its
        // button lookups.
        if (msgType == 13) {
            layoutInflated = true;
            setContentView(R.layout.activity_bell_call2_layout);
            BellCallFragment bellCallFragment = new BellCallFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, bellCallFragment).commit();
            findViewById(R.id.Rl).setVisibility(View.GONE);
        } else {
            setContentView(R.layout.activity_bellcall_layout);
        }
        // Posted after the content is set, for any subscriber listening for this action. onEvent
        // here has no case for it, so this screen does not close itself.
        TestEvent testEvent = new TestEvent(BUS_ACTION_FINISH_ACTIVITY);
        LogHelper.logInfo(TAG,"发送了关闭界面的通知");
        EventBus.getDefault().post(testEvent);
    }

    @Override
    public void initData() {
        insetsController.setAppearanceLightStatusBars(false);
        // Checked before any sound starts, so a logged-out user never hears a ring; finish is
        // called and the rest is skipped.
        if (!prefHelper.isLoggedIn()) {
            LogHelper.logWarn(TAG, "登录已失效，退出呼叫页");
            ToastUtil.showShortResource(AppConst.getInstance(), R.string.token_expired);
            finish();
            return;
        }

        if (msgType == 11 && prefHelper.getBirdIgnoreCount() >= 3) {
            LogHelper.logInfo(TAG, "忽略了 就不播放音频了 直接跳转");
        } else {
            // MediaPlayer.prepare blocks, so playback is started on a separate thread. The
            // synchronized methods keep it ordered with stopRingAndVibration.
            new Thread(this::playSound).start();
            // Only types 1 and 11 time out; other types, such as 13, close through CallEvents, the
            // cancel event or the buttons.
            if (msgType == 1 || msgType == 11) {
                timeoutTimer.start();
            }
        }
        // observeForever delivers even while the activity is stopped, so an Exit or Busy event
        // still closes a screen in the background.
        observeEvents();
    }

    /**
     * The enter value is stored in AppConst.flowRateValue: handleDeviceList passes 0 when the
     * device is missing and onEventDetailResponse passes 1 on a hit. With more than one app task,
     * the others are cleared and MainActivity restarts in a fresh task; otherwise it is started
     * normally. Either way this screen finishes.
     */
    private void launchMainActivity(int enter) {
            int taskCount = getTaskCount(this);
            LogHelper.logDebug(TAG, "checkMultiTask taskCount: " + taskCount);
            if (taskCount > 1) {
                clearOtherTasks(this);
                startMainActivityInStack(enter);
            } else {
                LogHelper.logDebug(TAG, "startActivity normal: ");
                Intent mainIntent = new Intent(this, MainActivity.class);
                AppConst.flowRateValue = enter;
                AppConst.processTag = deviceId;
                mainIntent.putExtra("DEVICE_ID", deviceId);
                startActivity(mainIntent);
                finish();
            }
        }

    private void fetchEventDetail(String pushIp) {
        // Both the device and message ids are needed for the query; without either, no request is
        // made.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(msgId)) {
            return;
        }
        CompletableFuture<BaseResponse<EventDetailBean>> future = new CompletableFuture<>();
        String url = "http://" + pushIp + "/ipc/event/query";
        // The future is handed to the API call as its continuation. onEventDetailResponse runs on
        // whichever thread completes it, and a failed future is only logged.
        RetrofitManager.Companion.getApiService().getEventDetail(url, new EventDetailReq(deviceId, msgId),
                new FutureContinuation(future));
        future.thenAccept(this::onEventDetailResponse)
                .exceptionally(e -> {
                    LogHelper.logError(TAG, "getEventDetail error: " + e);
                    return null;
                });
    }

    private void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // cancelAll clears every notification the app has posted, not only the one for this
            // call.
            notificationManager.cancelAll();
        }
    }

    /**
     * When more than one app task exists, every task except the one at index 1 is finished. For
     * example, with three tasks, indexes 0 and 2 are removed and index 1 stays.
     */
    private void clearOtherTasks(Context context) {
        LogHelper.logDebug(TAG, "clearOtherTask: ");
        ActivityManager manager = (ActivityManager) (context.getSystemService(ACTIVITY_SERVICE));
        if (manager != null) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks != null) {
                if (tasks.size() > 1) {
                    for (int i = 0; i < tasks.size(); i++) {
                        if (i != 1) {
                            tasks.get(i).finishAndRemoveTask();
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 when the system service or its task list is unavailable, which launchMainActivity
     * treats as the single-task case.
     */
    private int getTaskCount(Context context) {
        int resultCount = 0;
        ActivityManager manager = (ActivityManager) (context.getSystemService(ACTIVITY_SERVICE));
        if (manager != null) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks != null) {
                resultCount = tasks.size();
            }
        }
        return resultCount;
    }
    /**
     * Only a non-empty deviceId is looked up in the cached CameraManager list. A vendor push with
     * no cached camera requests the device list, continuing in handleDeviceList and then
     * onCameraConnected. An in-app push with no cached camera does nothing more. A cached camera
     * takes the same steps onCameraConnected takes.
     */
    private void handleNotificationEnter() {
        if (!TextUtils.isEmpty(deviceId)) {
            CameraDevice cameraItem = CameraManager.getInstance().getCamera(deviceId);
            if (appPush) {
                LogHelper.logDebug(TAG, "app内推送: ");
            } else {
                LogHelper.logDebug(TAG, "厂商推送，requestDeviceList: ");
                if (cameraItem == null) {
                    LogHelper.logDebug(TAG, "handleNotificationEnter: CameraItem not exist");
                    requestDeviceList(prefHelper.getUserAddress(), prefHelper.getUserId(), prefHelper.getSessionId());
                    TestEvent testEvent = new TestEvent("com.auvilink.action.event.refresh.dev.list");
                    EventBus.getDefault().post(testEvent);
                }
            }
            if (cameraItem != null) {
                LogHelper.logDebug(TAG, "handleNotificationEnter: CameraItem exist");
                deviceInfo = toDeviceInfo(cameraItem);
                notifyViewModel.setDeviceInfo(deviceInfo);
                pushServerIp = cameraItem.getPushIp();
                if (msgType != 13)
                    handler.sendEmptyMessage(CallHandler.MSG_REQUEST_EVENT);
                if (DeviceTypes.isSmartCameraType(cameraItem.getDeviceType())) {
                    CameraManager.getInstance().startCameraAsync(deviceId, cameraItem.getDeviceType());
                }
                fetchEventDetail(cameraItem.getPushIp());
            }
        }
    }
    /**
     * A null response or a non-zero errcode is dropped silently, and the screen keeps ringing
     * until a timeout or a button press.
     */
    private final HttpRequestAsyncTask.OnCompleteListener deviceListListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object o, String cmd) {
            onDeviceListResponse((HttpDeviceResponse) o, cmd);
        }

        public void onDeviceListResponse(HttpDeviceResponse response, String cmd) {
            if (response != null && response.errcode == 0) {
                List<HttpDeviceBean> beans = response.deviceBeans;
                handleDeviceList(beans);
            }
        }
    };

    /**
     * The first bean whose device_id equals deviceId is added as a camera, and the return stops
     * the search. Its connect string is server IP and port joined by a dash, e.g. host h and port
     * 7 give h-7. When no bean matches, the user is told the device is gone, MainActivity opens
     * with enter 0, and a device-list refresh is posted. A null or empty list does nothing.
     */
    private void handleDeviceList(List<HttpDeviceBean> beans) {
        if (beans != null && !beans.isEmpty()) {
            for (int i = 0; i < beans.size(); i++) {
                HttpDeviceBean bean = beans.get(i);
                if (bean.getDevice_id().equals(deviceId)) {
                    LogHelper.logDebug(TAG, "initCameraItem: ");
                    bean.setUser_id(prefHelper.getUserId());
                    String connectInfo = bean.getP2pserver_ip() + "-" + bean.getP2pserver_port();
                    CameraManager.getInstance().addCameraAsync(deviceId, bean.getDevice_name(), bean.getDevice_pass(),
                            bean.getDeviceType(), bean.getShare(), connectInfo, item -> onCameraConnected(bean, ((CameraDevice) item)));
                    return;
                }
            }
            // The toast is posted to the UI thread because this runs from a request callback.
            runOnUiThread(this::showErrorToast);
            launchMainActivity(0);
            TestEvent testEvent = new TestEvent("com.auvilink.action.event.refresh.dev.list");
            EventBus.getDefault().post(testEvent);
        }
    }

    private void showErrorToast() {
        ToastUtil.showShort(AppConst.getInstance(), getString(R.string.device_not_exist));
    }

    /**
     * Builds a DeviceInfo from the cached camera; the camera id becomes strUUID and the push IP is
     * carried over.
     */
    private DeviceInfo toDeviceInfo(CameraDevice item) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevicePsw(item.getPassword());
        deviceInfo.deviceType = item.getDeviceType();
        deviceInfo.isShare = item.isShare();
        deviceInfo.setP2PConnState(item.getP2pState());
        deviceInfo.strCameraName = item.getCameraName();
        deviceInfo.strUUID = item.getCameraId();
        deviceInfo.setPushIp(item.getPushIp());
        return deviceInfo;
    }

    private void onCameraConnected(HttpDeviceBean bean, CameraDevice item) {
        // The push IP from the server bean is written onto the camera first, so the DeviceInfo
        // built next carries it too.
        item.setPushIp(bean.getPushserver_ip());
        deviceInfo = toDeviceInfo(item);
        notifyViewModel.setDeviceInfo(deviceInfo);
        pushServerIp = bean.getPushserver_ip();
        if (msgType != 13) {
            handler.sendEmptyMessage(CallHandler.MSG_REQUEST_EVENT);
        }
        if (DeviceTypes.isSmartCameraType(item.getDeviceType())) CameraManager.getInstance().startCameraAsync(deviceId, item.getDeviceType());
        fetchEventDetail(bean.getPushserver_ip());
    }

    /**
     * A hit value of 1 means the server flags the event; the user then gets the device_not_exist
     * toast and is sent to MainActivity with enter 1. Any other value leaves the screen ringing,
     * and a null body or missing values is caught and logged.
     */
    private void onEventDetailResponse(BaseResponse<EventDetailBean> detailBeanBaseResponse) {
        try {
            Values values = detailBeanBaseResponse.data().getValues();
            LogHelper.logDebug(TAG, "getEventDetail by future: " + values);
            if (values.getHit() == 1) {
                runOnUiThread(this::showHitToast);
                launchMainActivity(1);
            }
        } catch (Throwable e) {
            LogHelper.logError(TAG, "getEventDetail error: " + detailBeanBaseResponse);
        }
    }

    private void showHitToast() {
        ToastUtil.showShort(BellCallActivity.this, getString(R.string.device_not_exist));
    }

    /**
     * Same cleanup as cancel, but it neither bumps the bird-ignore count nor sets skipStopSound,
     * so onDestroy stops the ring.
     */
    @Override
    public void onBackPressed() {
        ActivityStack.remove(this);
        cancelNotifications();
        timeoutTimer.cancel();
        super.onBackPressed();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View view) {
        // Both buttons stop the ring and any pending poll first. Cancel on a bird call raises the
        // ignore count, e.g. 2 to 3, which makes the next bird call skip this screen. Accept picks
        // the playback screen the same way onPreSetup does, resets the count and passes the device
        // along.
        switch (view.getId()) {
            case R.id.ibtnCancel:
                stopRingAndVibration();
                skipStopSound = true;
                handler.removeCallbacks(pollRunnable);
                timeoutTimer.cancel();
                cancelNotifications();
                ActivityStack.remove(this);
                if (msgType == 11) {
                    int sendCount = prefHelper.getBirdIgnoreCount() + 1;
                    prefHelper.setBirdIgnoreCount(sendCount);
                    LogHelper.logInfo(TAG,"当前鸟门铃忽略次数" + sendCount);
                }
                finish();
                break;
            case R.id.ibtnOk:
                stopRingAndVibration();
                skipStopSound = true;
                handler.removeCallbacks(pollRunnable);
                Intent intent;
                if (msgType == 11) {
                    if (DeviceTypes.isBirdModel(deviceType) || !DeviceTypes.isModelFive(deviceType)) {
                        intent = new Intent(BellCallActivity.this, BirdPlayActivity.class);
                    }else{
                        intent = new Intent(BellCallActivity.this, IPCameraActivity.class);
                    }
                    LogHelper.logInfo(TAG,"即将传给 鸟页面 的 鸟id: " + birdId);
                    intent.putExtra("now_bird_id", birdId);
                    LogHelper.logInfo(TAG,"当前鸟门铃忽略次数 清空");
                    prefHelper.setBirdIgnoreCount(0);
                }else{
                    intent = new Intent(BellCallActivity.this, IPCameraActivity.class);
                }
                intent.putExtra("deviceInfo",deviceInfo);
                intent.putExtra("demandStop", demandStop);
                intent.putExtra("deviceId", deviceId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, which is
                // added just above.
                getApplication().startActivity(intent);
                timeoutTimer.cancel();
                cancelNotifications();
                finish();
            default:
                break;
        }
    }

    /**
     * Shown only on timeout as a missed-call notice. The fixed id 4096 means a later timeout
     * replaces the earlier notice, and tapping it opens MainActivity. Type 13 uses the videoCalls
     * channel, every other type the bell channel.
     */
    private void showNotification(){
        Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String title, msg, channelId;
        if (msgType == 13) {
            title = getString(R.string.video_call);
            msg = getString(R.string.video_call_from, deviceId);
            channelId = "videoCalls";
        } else {
            title = getString(R.string.device_bell);
            msg = getString(R.string.ring_bell);
            channelId = "a_device_bell_0";
        }
        Notification notif = NotificationChannelHelper.createNotificationBuilder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher, 1000)
                .setTicker(msg)                        // the status text
                .setContentTitle(title)                    // the label of the entry
                .setContentInfo(title)
                .setContentText(msg)                // the contents of the entry
                .setAutoCancel(true)                // make the notification automatically be canceled
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();

        if (notifManager != null) {
            notifManager.notify(4096, notif);
        }
    }

    /**
     * Kept in a field so onDestroy can remove the same observer instance that observeEvents added.
     */
    private final Observer<CallEvent> eventObserver = this::onNotifyEvent;

    /**
     * Exit also clears notifications, while Busy only stops the timer and closes; any other event
     * is only logged.
     */
    private void onNotifyEvent(CallEvent event) {
        LogHelper.logDebug(TAG, "observe event: " + event);
        if (event instanceof CallEvent.Exit) {
            cancelNotifications();
            timeoutTimer.cancel();
            finish();
        } else if (event instanceof CallEvent.Busy) {
            timeoutTimer.cancel();
            finish();
        }
    }

    private void observeEvents() {
        notifyViewModel.getStateFlow().observeForever(eventObserver);
    }

    /**
     * Unregistration balances the register call in initParams. All queued handler messages are
     * dropped so no timeout or poll runs after destruction, and the observer is detached from the
     * state flow.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (!skipStopSound) stopRingAndVibration();
        super.onDestroy();
        timeoutTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        notifyViewModel.getStateFlow().removeObserver(eventObserver);
        LogHelper.logInfo(TAG,"BellCall页面 销毁");
    }

    /**
     * Only the first event in the list is used: its file_path1 goes to CallHandler as MSG_PICTURE.
     * A non-zero errcode shows the server's errinfo, and a null response shows connect_fail.
     */
    private final HttpRequestAsyncTask.OnCompleteListener eventListListener = new HttpRequestAsyncTask.OnCompleteListener() {

        @Override
        public void onComplete(Object o, String cmd) {
            onEventListResponse((HttpEventListResponse) o, cmd);
        }

        public void onEventListResponse(HttpEventListResponse pResponse,String pCmd){
            if(pResponse != null) {
                if (pResponse.errcode == 0) {
                    List<HttpEventListBean> list = pResponse.eventListBeans;
                    if (list.size()>0) {
                        // Drops any retry already queued, so no further request goes out once a
                        // picture is found.
                        handler.removeCallbacks(pollRunnable);
                        HttpEventListBean bean = list.get(0);

                        String imagePath = bean.getFile_path1();
                        if(!TextUtils.isEmpty(bean.getBird_identify_id())){
                            birdId = bean.getBird_identify_id();
                        }
                        Message msgSend = handler.obtainMessage();
                        msgSend.what = CallHandler.MSG_PICTURE;
                        msgSend.obj = imagePath;
                        handler.sendMessage(msgSend);
                    }else{
                        list.size();
                        //停留2秒后 再次gethttp 看列表数据有否更新
                        handler.postDelayed(pollRunnable, 2000);
                    }
                }else{
                    ToastUtil.showShort(getApplication(), pResponse.errinfo);
                }
            }else{
                ToastUtil.showShort(getApplication(), getResources().getString(R.string.connect_fail));
            }
        }
    };

    /**
     * Sends the same request as MSG_REQUEST_EVENT, reading pushServerIp when it runs, so a retry
     * uses the latest server address.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            String url = "http://" + pushServerIp + "/ipc";
            String strUser = prefHelper.getUserId();
            String strSession = prefHelper.getSessionId();
            String device_id = deviceId;
            requestEventList(url, strUser, strSession, device_id);
        }
    };

    /**
     * Static, holding only a weak reference, so queued messages never keep a finished activity
     * alive; each message is dropped once the reference clears.
     */
    private static class CallHandler extends Handler {
        private static final int MSG_REQUEST_EVENT = 0x03;
        private static final int MSG_PICTURE = 0x01;
        private static final int MSG_TIMEOUT = 0x02;
        private WeakReference activityRef;
        CallHandler(BellCallActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BellCallActivity weakActivity = (BellCallActivity)activityRef.get();
            if(weakActivity == null)return;
            switch (msg.what) {
                case MSG_PICTURE:
                    try {
                        // A null obj or a failed load is caught and printed, and the placeholder
                        // image stays.
                        String path = msg.obj.toString();
                        ImageLoader.loadThumbnail(path, weakActivity.birdImageView);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
                case MSG_TIMEOUT:
                    // The notice is posted before finish, so the user still sees the missed call
                    // after the screen closes.
                    weakActivity.showNotification();
                    weakActivity.finish();
                    break;
                case MSG_REQUEST_EVENT:
                    String url = "http://" + weakActivity.pushServerIp + "/ipc";
                    String strUser = weakActivity.prefHelper.getUserId();
                    String strSession = weakActivity.prefHelper.getSessionId();
                    String device_id = weakActivity.deviceId;
                    weakActivity.requestEventList(url, strUser, strSession, device_id);
                    break;
            }
        }
    }
    /**
     * Uses the activity as the request context, unlike requestEventList; deviceListListener
     * handles the result.
     */
    private void requestDeviceList(String userAddr, String strUser, String strSession) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        MyRequest params = RequestMaker.getInstance().getDeviceList(this, userAddr, strUser, strSession, prefHelper.getDeviceListParam(), AppConst.getInstance().getCurrentLanguage());
        task.execute(params);
        task.setOnCompleteListener(deviceListListener);
    }
    /**
     * The application context keeps the request from holding the activity. The offset is the
     * zone's now, in milliseconds and with daylight saving, as the events tab sends it, e.g. UTC+8
     * gives 28800000.
     */
    private void requestEventList(String userAddr, String strUser, String strSession, String deviceId) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(AppConst.getInstance());
        MyRequest params = RequestMaker.getInstance().getEventList(getApplicationContext(), userAddr, "event_list", "phone", strUser, strSession, deviceId, 1, 1, pushTime, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
        task.execute(params);
        task.setOnCompleteListener(eventListListener);
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh task, after
     * clearOtherTasks has removed the extra ones.
     */
    private void startMainActivityInStack(int enter) {
        LogHelper.logDebug(TAG, "startActivityInStack1: ");
        Intent mainIntent = new Intent(this, MainActivity.class);
        AppConst.flowRateValue = enter;
        AppConst.processTag = deviceId;
        mainIntent.putExtra("DEVICE_ID", deviceId);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets soundStopped before touching the player, so a playSound call that has not yet run will
     * return at once. Exceptions such as stop on an unprepared player are swallowed.
     */
    private synchronized void stopRingAndVibration() {
        soundStopped = true;
        try {
            if(vibrator != null)vibrator.cancel();
            if(mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }catch (Exception ignore){
        }
    }

    /**
     * The vibration pattern waits 3000 ms, vibrates 3000 ms, and repeats from index 0 until
     * cancelled. The asset is chosen by type, played looping on the ring stream, and its
     * descriptor is closed once setDataSource has taken it. A failure in any step is printed and
     * leaves the vibration running.
     */
    public synchronized void playSound() {
        Log.d(TAG, "PlaySound: ");
        if (soundStopped) return;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{3000, 3000}, 0);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        AssetFileDescriptor file = null;
        try {
            if (msgType == 11) {
                file = getAssets().openFd("bird_sing.mp3");
            }else if(msgType == 13){
                file = getAssets().openFd("video_calls.wav");
            } else {
                file = getAssets().openFd("huawei_call.mp3");
            }
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private static final String TAG = "BellCallActivity";

    /**
     * BACKGROUND mode can deliver off the main thread, hence the runOnUiThread for the toast. A
     * call cancel closes the screen only for the same device and type 13; an unshare closes it for
     * the same device whatever the type.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TestEvent event) {
        switch (event.get_string()) {
            case "com.auvilink.video_call_cancel":
            {
                BaseBundle bundle = event.get_bundle();
                String deviceId = bundle.getString("deviceId");
                LogHelper.logDebug(TAG, "onEvent ACTION_VIDEO_CALL_CANCEL: " +
                        deviceId + "==" + this.deviceId);
                if (Objects.equals(deviceId, this.deviceId) && msgType == 13) {
                    runOnUiThread(() -> ToastUtil.showShortResource(AppConst.getInstance(), R.string.caller_canceled));
                    finish();
                }
                break;
            }
            case "com.auvilink.devicelist.unshare":
            {
                BaseBundle bundle = event.get_bundle();
                String deviceId = bundle.getString("deviceId");
                LogHelper.logDebug(TAG, "onEvent ACTION_SOMEBODY_DEVICELIST_UNSHARE: " +
                        deviceId + "==" + this.deviceId);
                if (Objects.equals(deviceId, this.deviceId)) {
                    timeoutTimer.cancel();
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
