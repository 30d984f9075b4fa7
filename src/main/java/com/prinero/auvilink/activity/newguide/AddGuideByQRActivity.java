/*
 * Shows a QR code that carries the Wi-Fi name, password, user id, region code and a random
 * six-digit config id, then waits for the camera that scans it to report back and binds that
 * camera to the user's account. Discovery runs on two paths that feed one main-thread Handler: an
 * EventBus broadcast from the LAN listener, which must echo the config id, and a server poll keyed
 * by the same config id. Once a device id is known, a password that came with it goes straight
 * into the bind request. Otherwise the server is polled for a P2P address and preset password, and
 * the camera is connected through CameraManager. The password pair is pushed to the camera after
 * its login or wake-up event, and the bind request goes out when the device confirms the change. A
 * countdown started by the Next button ends on the error page, and releaseResources sets a flag
 * that makes the Handler drop every later message.
 */
package com.prinero.auvilink.activity.newguide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;

import app.common.CodecUtil;
import app.common.QrCodeHelper;
import app.common.ToastUtil;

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
import com.prinero.auvilink.mirelia.ui.add.AddPageTracker;
import com.prinero.auvilink.mirelia.ui.add.AddTypeActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.auvilink.widget.CallCircleWaveView;
import com.prinero.customviews.dialog.NextStepErrorDialog;
import com.prinero.util.LogHelper;

import app.dialog.LoadingDialog;
import blelist.QrEncoder;
import app.lan.LanBroadcastThread;

import com.trello.rxlifecycle4.android.ActivityEvent;

import app.res.DrawableLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import dialog.DialogBuilder;

/**
 * Two panels share the screen: the scroll panel with the agree box and the large QR code, and the
 * guide layout with the small QR code. Tapping either QR image swaps them, and layoutProgress
 * replaces the scroll panel once Next is accepted.
 */
public class AddGuideByQRActivity extends BaseActivity
{
    CallCircleWaveView waveView;
    LinearLayout layoutMain;

    private LinearLayout layoutAgree;
    ImageView ivIllustration;

    LinearLayout layoutProgress;
    LinearLayout layoutLoading;

    /**
     * 第一个页面
     */
    private NestedScrollView scrollPanel;
    TextView tvTip;
    private CheckBox cbAgree;

    /**
     * 第二个页面
     */
    private ConstraintLayout layoutGuide;
    TextView tvNext;
    TextView tvBack;

    TextView tvHint;
    ImageView ivQrCode;
    ImageView ivQrCodeSmall;
    TextView tvHelp;

    /**
     * Id of the camera being added, null until the LAN broadcast or the server poll supplies one.
     * It is the key for every CameraManager call, and events for other devices are ignored by
     * comparing against it.
     */
    private String deviceUid;
    /**
     * Set by releaseResources. Once it is true the Handler ignores every message, so a reschedule
     * posted later by an HTTP listener that completes after release is dropped.
     */
    private boolean released;

    /**
     * Counts bind retries after a null response. The add listener retries only while this is below
     * 2, so at most two extra requests follow the first.
     */
    private int retryCount;
    private String deviceType;
    private String deviceName;

    private String ssid;
    private String wifiPassword;
    private int networkId;

    /**
     * Appended to deviceType as "." plus suffix before binding. It starts empty, so nothing is
     * appended until sendPasswordPairToDevice fills it from DeviceTypes.resolvePlaybackMode.
     */
    private String deviceTypeSuffix = "";
    /**
     * Guards the bind started by the device's password-change reply. The pair is sent several
     * times, so more than one reply may arrive, and only the first one binds.
     */
    private boolean passwordChanged;
    private String userId;
    private Bitmap qrBitmap;
    /**
     * The first tick is sent with no delay and takes it to 200. Each later tick is 1150 ms apart
     * and the value reaches 0 on tick 201, so the page gives up 200 × 1150 ms = 230 s after Next.
     */
    private int countdownSeconds = 201;
    /**
     * Six-digit id written into the QR code. The LAN broadcast must echo it and the server result
     * poll is keyed by it, which ties a reply to the code shown in this session.
     */
    private String configId;
    private LanBroadcastThread soundWaveThread;
    /**
     * Set by the first matching LAN broadcast. Later broadcasts are then ignored and
     * requestWifiConfigResult stops polling.
     */
    private boolean deviceFound;
    /**
     * True once a preset password has been stored in devicePassword. The login and wake-up events
     * only push the password pair when it is set, and it ends the password poll.
     */
    private boolean gotPresetPassword;
    /**
     * True once the P2P address has been applied. It ends the P2P poll and makes later responses
     * ignored.
     */
    private boolean hasP2pAddress;
    /**
     * Thirty-second timer from initData that opens the Wi-Fi help dialog. Checking the agree box
     * disposes it, and it is also bound to the DESTROY event.
     */
    private Disposable timerDisposable;
    private boolean alreadyBound;
    /**
     * False when no SSID was passed in. The LAN listener is then not started, the server result
     * poll starts on its own after 11 s, and the help dialog hides its button.
     */
    private boolean canAddByWifi = true;
    /**
     * While true, both the title-bar back and the hardware back key ask for confirmation before
     * leaving.
     */
    private boolean showExitConfirm = true;
    private String pageTitle;

    private void showGuidePanel() {
        scrollPanel.setVisibility(View.GONE);
        layoutGuide.setVisibility(View.VISIBLE);
    }

    private void showScrollPanel() {
        scrollPanel.setVisibility(View.VISIBLE);
        layoutGuide.setVisibility(View.GONE);
    }

    private static final int MESSAGE_TIMER = 0;
    private static final int MESSAGE_APP_WIFI_CONFIG_RESULT = 1;
    private static final int MESSAGE_INIT_LOW_POWER_CAMERA = 6;
    private static final int MESSAGE_APP_DEVICE_P2P_ADDRESS = 20;
    private static final int MESSAGE_APP_DEVICE_PASSWORD = 21;
    /**
     * Outcome recorded for onResume while navigation is deferred by AppConst.pushReady.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_SUCCESS = 1;
    private static final int ACTION_ERROR = 2;
    /**
     * Every case first removes queued copies of its own code. Because the listeners and the
     * Handler both reschedule the same codes, this collapses them so only one copy stays pending.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (released) {
                return;
            }

            switch (msg.what) {
                case MESSAGE_TIMER:
                    handler.removeMessages(MESSAGE_TIMER);
                    countdownSeconds--;
                    // Time is up: the half-registered camera is removed before the error page
                    // opens.
                    if (countdownSeconds <= 0) {
                        LogHelper.logDebug("AddGuideByQRActivity", "倒计时结束");
                        handler.removeMessages(MESSAGE_TIMER);
                        CameraManager.getInstance().removeCamera(deviceUid);
                        navigateToErrorPage();
                    } else {
                        LogHelper.logDebug("AddGuideByQRActivity", "更新了一次倒计时");
                        // Re-arms the next tick. Without it the countdown stops after one step.
                        handler.sendEmptyMessageDelayed(MESSAGE_TIMER, 1150);
                    }
                    break;
                case MESSAGE_APP_WIFI_CONFIG_RESULT:
                    handler.removeMessages(MESSAGE_APP_WIFI_CONFIG_RESULT);
                    requestWifiConfigResult();
                    break;
                case MESSAGE_APP_DEVICE_P2P_ADDRESS:
                    handler.removeMessages(MESSAGE_APP_DEVICE_P2P_ADDRESS);
                    // Rescheduling before the request keeps the poll alive even when no response
                    // ever comes. The listener's own reschedule is merged by the removeMessages at
                    // the top of the next run.
                    if (!released) {
                        if (!hasP2pAddress) {
                            handler.sendEmptyMessageDelayed(MESSAGE_APP_DEVICE_P2P_ADDRESS, 3000);
                            requestDeviceP2pFromServer();
                        }
                    }
                    break;

                case MESSAGE_APP_DEVICE_PASSWORD:
                    handler.removeMessages(MESSAGE_APP_DEVICE_PASSWORD);
                    if (!released) {
                        // Same pattern as the P2P poll: retry every 3 s until a preset password
                        // has arrived.
                        if (!gotPresetPassword) {
                            handler.sendEmptyMessageDelayed(MESSAGE_APP_DEVICE_PASSWORD, 3000);
                            requestDevicePasswordFromServer();
                        }
                    }
                    break;

                case MESSAGE_INIT_LOW_POWER_CAMERA:
                    handler.removeMessages(MESSAGE_INIT_LOW_POWER_CAMERA);
                    // Wake loop for devices that DeviceTypes.isSmartCameraType accepts. It repeats
                    // every 1.5 s, and only releaseResources clears it, because this case
                    // re-queues itself every time.
                    BackgroundExecutor.getInstance().runAsync(deviceUid);
                    LogHelper.logDebug("AddGuideByQRActivity", "唤醒了一波：" + deviceUid + "低功耗设备");
                    handler.sendEmptyMessageDelayed(MESSAGE_INIT_LOW_POWER_CAMERA, 1500);
                    break;
            }
        }
    };
    private int pendingAction = ACTION_NONE;

    HttpRequestAsyncTask.OnCompleteListener wifiConfigResultListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object results, String jsonString) {

            handleWifiConfigResult((WIFIConfigResultResponse) results, jsonString);
        }

        // Outcomes: errcode 0 with a device id starts binding or the P2P poll, and errcode 0 with
        // no id yet polls again in 6 s. A null result also polls again in 6 s. Any other errcode
        // shows errinfo and schedules nothing further from here.
        public void handleWifiConfigResult(WIFIConfigResultResponse result, String jsonString) {

            if (result != null) {
                int errcode = result.errcode;
                if (errcode == 0) {
                    WIFIConfigBean wifiConfigBean = result.configBean;
                    String deviceId = wifiConfigBean.getDevice_id();// 从服务器返回的设备ID

                    if (!TextUtils.isEmpty(deviceId)) {

                        // The server-supplied id replaces deviceUid before the bind or P2P
                        // request, since both read the field.
                        deviceUid = deviceId;
                        String newDeviceType = wifiConfigBean.getDevice_type();

                        String devicePwd = wifiConfigBean.getDevice_pass(); // 从服务器获取的密码
                        LogHelper.logDebug("AddGuideByQRActivity", "服务器返回成功, 设备ID为:" + deviceUid + ", 设备类型为:" + newDeviceType);
                        deviceType = DeviceTypes.normalizeVersion(newDeviceType);
                        if (!TextUtils.isEmpty(devicePwd)) {
                            // With a password from the server no device handshake is needed, so
                            // the bind request goes out at once. Without one, the P2P poll must
                            // fetch a preset password and address first.
                            devicePassword = devicePwd;
                            requestBindDevice(deviceUid, deviceName, userId, prefHelper.getPassword());
                        } else {
                            handler.sendEmptyMessageDelayed(MESSAGE_APP_DEVICE_P2P_ADDRESS, 3000);
                        }

                    } else {
                        handler.sendEmptyMessageDelayed(MESSAGE_APP_WIFI_CONFIG_RESULT, 6000);
                    }
                    // 提示给用户信息
                } else {
                    ToastUtil.showShort(AddGuideByQRActivity.this.getApplicationContext(), result.errinfo);
                }
            } else {
                handler.sendEmptyMessageDelayed(MESSAGE_APP_WIFI_CONFIG_RESULT, 6000);
            }
        }
    };

    /**
     * Registers the camera with CameraManager as user "admin", passing the server address in the
     * "ip-port" form built by the P2P listener. The user's own P2P address is read here only to be
     * logged.
     */
    private void sendP2pAddressToDevice(String address) {
        String userPref = prefHelper.getP2pAddress();
        LogHelper.logDebug("AddGuideByQRActivity", "用户的P2P地址是：" + userPref);
        CameraManager.getInstance().addCameraAsync(deviceUid, deviceName, "admin", "0", false, address, null);

        // Devices of this type may need repeated wake-ups before they log in. Their "bell.wake.up"
        // event is what later triggers the password push.
        if (DeviceTypes.isSmartCameraType(deviceType)) {
            LogHelper.logDebug("AddGuideByQRActivity", "当前设备为低功耗设别，设备类型：" + deviceType);
            handler.sendEmptyMessage(MESSAGE_INIT_LOW_POWER_CAMERA);
        }
    }

    /**
     * Stops all loops first, then posts "com.auvilink.add.failed". Any subscriber to that event,
     * including this activity's own handler, finishes in response.
     */
    private void handleAddFailure() {
        releaseResources();
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        TestEvent testEvent = new TestEvent("com.auvilink.add.failed");
        EventBus.getDefault().post(testEvent);
        loadingDialog.dismiss();
        finish();
    }

    private void requestDeviceP2pFromServer() {
        LogHelper.logDebug("AddGuideByQRActivity", "尝试从服务器获取设备的P2P_IP");
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
        httpRequestAsyncTask.execute(RequestMaker.getInstance().getDeviceP2PFromServer(this, deviceUid));
        httpRequestAsyncTask.setOnCompleteListener(p2pAddressListener);
    }

    private void requestWifiConfigResult() {
        // Skips the request once the LAN path has found the device. It cannot stop a server result
        // from arriving for a request already in flight.
        if (deviceFound) return;
        LogHelper.logDebug("AddGuideByQRActivity", "向服务器请求了一次 添加结果");
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
        httpRequestAsyncTask.execute(RequestMaker.getInstance().getWIFIConfigResult(this, userId, configId));
        httpRequestAsyncTask.setOnCompleteListener(wifiConfigResultListener);
    }

    private void navigateToErrorPage() {
        handler.removeMessages(MESSAGE_TIMER);
        // While AppConst.pushReady is set, the page switch is deferred: only the outcome is
        // stored, and onResume calls this method again.
        if (AppConst.pushReady) {
            pendingAction = ACTION_ERROR;
        } else {
            Intent targetIntent = new Intent(this, AddGuideErrorActivity.class);
            targetIntent.putExtra("deviceId", deviceUid);
            targetIntent.putExtra("deviceType", deviceType);
            startActivity(targetIntent);
            finish();
        }
    }

    private void navigateToSuccessPage(AddedSuccessBean addedSuccessBean, boolean isAdded) {
        handler.removeMessages(MESSAGE_TIMER);
        // Same deferral as the error page; the bean and flag are kept in fields so onResume can
        // replay the call with them.
        if (AppConst.pushReady) {
            pendingAction = ACTION_SUCCESS;
            this.addedSuccessBean = addedSuccessBean;
            this.alreadyBound = isAdded;
        } else {
            LogHelper.logDebug("AddGuideByQRActivity", "进入绑定成功页");
            Intent targetIntent = new Intent(this, AddSuccessActivity.class);
            targetIntent.putExtra("AddedSuccessBean", addedSuccessBean);
            targetIntent.putExtra("IsAdded", isAdded);
            startActivity(targetIntent);
            finish();
        }
    }

    private final HttpRequestAsyncTask.OnCompleteListener addDeviceListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object results, String jsonString) {

            handleAddDeviceResult((AddDeviceResponse) results, jsonString);
        }

        public void handleAddDeviceResult(AddDeviceResponse result, String jsonString) {
            if (result != null) {
                // errcode 0 and 200 are both treated as success. errinfo "ok" means a fresh bind
                // (isAdded false), and any other text opens the success page with isAdded true.
                // Other errcodes do nothing here and are left to the countdown, if it is running.
                if (result.errcode == 0 || result.errcode == 200) {

                    final AddDeviceBean addDeviceBean = result.addDeviceBean;
                    final AddedSuccessBean addedDevice = new AddedSuccessBean();
                    addedDevice.mAddDeviceBean = addDeviceBean;
                    addedDevice.deviceName = deviceName;
                    addedDevice.deviceType = deviceType;
                    addedDevice.deviceUid = deviceUid;
                    addedDevice.devicePwd = devicePassword;
                    if (result.errinfo.equalsIgnoreCase("ok")) {
                        dismissLoading();
                        LogHelper.logDebug("AddGuideByQRActivity", "给用户添加设备成功");

                        navigateToSuccessPage(addedDevice, false);
                    } else {

                        LogHelper.logDebug("AddGuideByQRActivity", "给用户添加设备成功，但是已经被别人绑定了");
                        navigateToSuccessPage(addedDevice, true);
                    }
                }
            } else {
                // Only a null response is retried, up to two more times. An error response is not
                // retried.
                if (retryCount < 2) {
                    requestBindDevice(deviceUid, deviceName, userId, prefHelper.getPassword());
                    retryCount++;
                }
            }
        }
    };
    private AddedSuccessBean addedSuccessBean;
    String devicePassword;
    private final HttpRequestAsyncTask.OnCompleteListener p2pAddressListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object results, String jsonString) {
            handleP2pResponse((BaseResponse) results, jsonString);
        }

        // Applies the address only when the JSON has both "p2pserver_ip" and "preset_pass" and no
        // address was applied before. A missing "p2pserver_port" throws JSONException and is
        // caught. Every path except the successful return falls through to the 3 s reschedule at
        // the end.
        public void handleP2pResponse(BaseResponse result, String jsonString) {
            if (result != null) {
                final int errcode = result.errcode;
                if (errcode == 0)
                {

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonString);
                        if (jsonObject.has("p2pserver_ip") && jsonObject.has("preset_pass") && !hasP2pAddress) {
                            hasP2pAddress = true;
                            gotPresetPassword = true;
                            // Cancels the queued retry. The flags set above also make any response
                            // still in flight a no-op.
                            handler.removeMessages(MESSAGE_APP_DEVICE_P2P_ADDRESS);
                            String p2pserver_ip = jsonObject.getString("p2pserver_ip");
                            String p2pserver_port = jsonObject.getString("p2pserver_port");
                            String pre_set_pwd = jsonObject.getString("preset_pass");
                            // Also ends the password poll, because gotPresetPassword is set by the
                            // same step.
                            devicePassword = pre_set_pwd;

                            String p2pAddr = p2pserver_ip + "-" + p2pserver_port;
                            LogHelper.logDebug("AddGuideByQRActivity", "拿到了P2P地址和密码" + p2pAddr);
                            sendP2pAddressToDevice(p2pAddr);
                            return;
                        }
                        LogHelper.logDebug("AddGuideByQRActivity", "没有拿到P2P地址");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogHelper.logDebug("AddGuideByQRActivity", "没有拿到P2P地址");
                }
            }
            // Reached for a null result, a non-zero errcode, missing keys or a JSON error, so the
            // poll keeps running.
            handler.sendEmptyMessageDelayed(MESSAGE_APP_DEVICE_P2P_ADDRESS, 3000);
        }
    };

    HttpRequestAsyncTask.OnCompleteListener devicePasswordListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object results, String jsonString) {
            handlePresetPasswordResponse((BaseResponse) results, jsonString);

        }

        // Only the first "preset_pass" is used. If the camera is already registered, the pair is
        // pushed at once; otherwise it is only stored, and the login or wake-up event pushes it
        // later.
        public void handlePresetPasswordResponse(BaseResponse result, String jsonString) {
            if (result != null && result.errcode == 0) {
                try {
                    JSONObject responseJson = new JSONObject(jsonString);
                    if (responseJson.has("preset_pass")) {
                        if (!gotPresetPassword) {
                            gotPresetPassword = true;
                            devicePassword = responseJson.getString("preset_pass");
                            LogHelper.logDebug("AddGuideByQRActivity", "获取到从服务器获取的密码");
                            if (CameraManager.getInstance().getCamera(deviceUid) != null) {
                                sendPasswordPairToDevice("admin", devicePassword);
                            } else {
                                LogHelper.logDebug("AddGuideByQRActivity", "获取到从服务器获取的密码");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * The emitted value is ignored; the help dialog opens only if the agree box was not checked
     * within 30 s, since checking it disposes this timer.
     */
    private void onTimerExpired(Long aLong) {
        showWifiHelpDialog();
    }

    /**
     * Checking the box enables the Next look and cancels the 30 s help timer. Unchecking only
     * greys the button and does not restart the timer.
     */
    private void onAgreeCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tvNext.setBackground(DrawableLoader.getDrawable(this, R.drawable.round_button_selected));
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
        } else {
            tvNext.setBackground(DrawableLoader.getDrawable(this, R.drawable.round_button_unable));
        }
    }

    /**
     * The button that calls this is hidden when canAddByWifi is false, so the SSID passed on is
     * always a real one. The password can still be the "0" placeholder. The clear flags replace
     * the current task with AddTypeActivity.
     */
    private void launchAddTypeActivity(AlertDialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(this, AddTypeActivity.class);
        intent.putExtra("uiType", 0);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("DEV_NAME", deviceName);
        intent.putExtra("SSID", ssid);
        intent.putExtra("PWD", wifiPassword);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The parameters shadow the fields; devicePassword and deviceType are still read from fields.
     * Each caller in this class passes prefHelper.getPassword() as areaCode. Suffix example:
     * deviceType "A" with suffix "b" becomes "A.b", and a second call sees the ".b" ending and
     * leaves it unchanged.
     */
    private void requestBindDevice(String deviceUid, String deviceName, String userId, String areaCode) {
        if (!deviceTypeSuffix.isEmpty() && (deviceType == null || !deviceType.endsWith("." + deviceTypeSuffix))) {
            deviceType = deviceType + "." + deviceTypeSuffix;
        }
        LogHelper.logDebug("AddGuideByQRActivity", "requestAddDevice: ");
        LogHelper.logDebug("AddGuideByQRActivity", "尝试绑定了一次设备" + deviceType);
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
        httpRequestAsyncTask.execute(RequestMaker.getInstance().getAddSingleDevice(this, "try_add_device", prefHelper.getToken(), deviceUid, deviceName, devicePassword, deviceType, userId, areaCode));
        httpRequestAsyncTask.setOnCompleteListener(addDeviceListener);
    }

    private void sendPasswordPairToDevice(String username, String password) {
        // Refreshes deviceTypeSuffix here, so a bind that follows the device's confirmation
        // carries the suffix.
        deviceTypeSuffix = DeviceTypes.resolvePlaybackMode(deviceUid, deviceTypeSuffix);
        String encodedUsername = CodecUtil.encrypt(username);
        String encodedPassword = CodecUtil.encrypt(password);
        // Username and password, each encoded by CodecUtil, go into two 32-byte fields. Command
        // 2014 is sent with cmdOperator.position as its length, which is the number of bytes
        // written so far.
        PacketWriter cmdOperator = new PacketWriter(100);
        cmdOperator.writeString(encodedUsername, 32);
        cmdOperator.writeString(encodedPassword, 32);
        // Sent three times, 100 ms apart. The sleep runs on a separate thread, about 300 ms in
        // all.
        new Thread(() -> {
            for (int i = 0; i < 3; i++) {
                LogHelper.logDebug("AddGuideByQRActivity", "向设备发送了一次密码");
                CameraManager.getInstance().sendControlData(deviceUid, 2014, 100, cmdOperator.data, cmdOperator.position);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Confirm ends the attempt through handleAddFailure. Cancel only closes the dialog, and the
     * countdown and polls keep running.
     */
    private void showExitConfirmDialog(String message) {
        new DialogBuilder.AlertDialogBuilder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handleAddFailure();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void initData() {
        pageTitle = getResources().getString(R.string.AuviLink_Localized509);
        generateQrCode();
        // Sets this window's brightness to 0.6 of full, presumably to help the camera read the
        // code.
        setScreenBrightness(0.6f);
        if (canAddByWifi) {
            this.soundWaveThread = new LanBroadcastThread();
            soundWaveThread.start();
        } else {
            // Without an SSID there is no LAN listener, so the server poll starts on its own after
            // 11 s instead of waiting for Next.
            handler.sendEmptyMessageDelayed(MESSAGE_APP_WIFI_CONFIG_RESULT, 11000);
        }
        timerDisposable = Observable.timer(30L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onTimerExpired)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe();
    }

    @Override
    public void initParams() {
        EventBus.getDefault().register(this);
        AddPageTracker.INSTANCE.onPageIn(getClass().getSimpleName());
        this.deviceName = getIntent().getStringExtra("DEV_NAME");
        this.ssid = getIntent().getStringExtra("SSID");
        this.wifiPassword = getIntent().getStringExtra("PWD");
        if (TextUtils.isEmpty(ssid)) {
            ssid = "0";
            canAddByWifi = false;
        }
        if (TextUtils.isEmpty(wifiPassword)) {
            wifiPassword = "0";
        }
        this.networkId = getIntent().getIntExtra("NETWORK_ID", 0);
        this.deviceType = getIntent().getStringExtra("deviceType");
        userId = prefHelper.getUserId();
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(R.string.AuUiLink_Localized183), 0);
        waveView = findViewById(R.id.call_wave);
        waveView.setWaveColor(0x2d78d1);
        layoutMain = findViewById(R.id.layout_main);
        scrollPanel = findViewById(R.id.view_main);
        layoutGuide = findViewById(R.id.layout_guide);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutLoading = findViewById(R.id.layout_loading);
        tvTip = findViewById(R.id.tv_tip);
        layoutAgree = findViewById(R.id.layout_agree);
        layoutAgree.setOnClickListener(this);
        cbAgree = findViewById(R.id.cb_agree);
        cbAgree.setOnCheckedChangeListener(this::onAgreeCheckChanged);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvHint = findViewById(R.id.tv_hint);
        ivIllustration = findViewById(R.id.iv_1);

        Glide.with(this)
                .load(R.drawable.qr_sound_wave_guide).into(ivIllustration);

        ivQrCode = findViewById(R.id.iv_qr_code);
        ivQrCode.setOnClickListener(this);
        ivQrCodeSmall = findViewById(R.id.iv_qr_code_small);
        ivQrCodeSmall.setOnClickListener(this);
        tvHelp = findViewById(R.id.tv_help);
        tvHelp.setOnClickListener(this);
    }

    /**
     * Flags release before clearing the queue so that any late reschedule is dropped. The image
     * views are cleared before the bitmap is recycled, because a view must not draw a recycled
     * bitmap. onDestroy calls this again after handleAddFailure.
     */
    public void releaseResources() {
        released = true;
        CameraManager.getInstance().removeCamera(deviceUid);
        handler.removeMessages(MESSAGE_TIMER);
        handler.removeMessages(MESSAGE_APP_WIFI_CONFIG_RESULT);
        handler.removeCallbacksAndMessages(null);
        if (soundWaveThread != null) {
            soundWaveThread.stopReceiving();
        }
        ivQrCode.setImageBitmap(null);
        ivQrCodeSmall.setImageBitmap(null);
        if (qrBitmap != null) qrBitmap.recycle();
    }

    public void setScreenBrightness(float brightness) {
        LogHelper.logDebug("AddGuideByQRActivity", "调节屏幕亮度：" + brightness);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_guide_via_qrcode);
    }

    public void generateQrCode() {
        // nextInt(900000) gives 0 to 899999, so configId ranges from 100000 to 999999 and always
        // has six digits.
        this.configId = (100000 + new SecureRandom().nextInt(900000)) + "";
        String areaCode = String.valueOf(prefHelper.getRegionId());
        String info = QrEncoder.Str2HexStrByQR(configId, ssid, wifiPassword, userId, areaCode);
        // Error-correction level Q lets the code survive partial damage or glare when the camera
        // reads it off the screen.
        this.qrBitmap = QrCodeHelper.createQrBitmap(info, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.Q);
        ivQrCode.setImageBitmap(qrBitmap);
        ivQrCodeSmall.setImageBitmap(qrBitmap);
        LogHelper.logDebug("AddGuideByQRActivity", "生成二维码-校验码:" + configId
                + "\tWIFI名称:" + ssid
                + "\t用户ID:" + userId
                + "\t地区码:" + areaCode
        );
    }

    /**
     * Reads the user id again from prefs rather than using the field. Its completion is handled by
     * devicePasswordListener, which keeps only the first preset password.
     */
    public void requestDevicePasswordFromServer() {
        final String userId = prefHelper.getUserId();
        String pref_area_code = prefHelper.getPassword();
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
        httpRequestAsyncTask.execute(RequestMaker.getInstance().getDevicePwdFromServerFirst(this, userId, pref_area_code, deviceUid));
        httpRequestAsyncTask.setOnCompleteListener(devicePasswordListener);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_left_layout:
            case R.id.tv_back:
                if (showExitConfirm) {
                    showExitConfirmDialog(getString(R.string.ConfirmQuitAdding));
                } else {
                    finish();
                }
                break;
            case R.id.tv_help:
                showWifiHelpDialog();
                break;
            case R.id.iv_qr_code:
                showGuidePanel();
                break;
            case R.id.iv_qr_code_small:
                showScrollPanel();
                break;
            case R.id.layout_agree:
                // Toggling the box fires onAgreeCheckChanged, so the whole row acts like the
                // checkbox.
                cbAgree.setChecked(!cbAgree.isChecked());
                break;
            case R.id.tv_next:
                // Starts the countdown at once and the first server result poll after 11 s.
                // Without the agreement, a dialog explains why nothing started.
                if (cbAgree.isChecked()) {
                    showExitConfirm = true;
                    scrollPanel.setVisibility(View.GONE);
                    layoutProgress.setVisibility(View.VISIBLE);
                    setupTitleBar(-1, getString(R.string.txt_start_add_device), 0);
                    ivIllustration.setVisibility(View.GONE);
                    handler.sendEmptyMessage(MESSAGE_TIMER);
                    handler.sendEmptyMessageDelayed(MESSAGE_APP_WIFI_CONFIG_RESULT, 11000);
                } else {
                    NextStepErrorDialog nextStepErrorDialog = new NextStepErrorDialog();
                    nextStepErrorDialog.setTitle(getString(R.string.AuviLink_Localized759));
                    nextStepErrorDialog.setMessage("【" + getString(R.string.AuviLink_Localized702) + "】");
                    nextStepErrorDialog.setButtonLabel(getString(R.string.AuviLink_Localized99));
                    nextStepErrorDialog.setConfirmAction(nextStepErrorDialog::dismiss);
                    nextStepErrorDialog.show(getSupportFragmentManager(), "dialog");
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        AddPageTracker.INSTANCE.onPageOut(getClass().getSimpleName());
        // releaseResources runs before unregistering, so no loop outlives the activity even though
        // EventBus delivery is still possible at this point.
        releaseResources();
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent testEvent) {

        if ("com.auvilink.add.sound.wave.broadcast".equals(testEvent.get_string())) {

            Bundle bundle = testEvent.get_bundle();
            String deviceId = bundle.getString("deviceId");
            short port = bundle.getShort("port");
            String configId = bundle.getString("configid");
            String deviceType = bundle.getString("deviceType");
            String devicePassword = bundle.getString("devicePassword");
            // Accepts a broadcast only while nothing has been found, the id has 16 or 12
            // characters, the port is 6001 and the config id matches this session. The first match
            // wins.
            if (!deviceFound && (deviceId.length() == 16 || deviceId.length() == 12) && port == 6001 && this.configId.equals(configId)) {
                showExitConfirm = true;
                deviceFound = true;
                deviceUid = deviceId;
                soundWaveThread.stopReceiving();
                // Cancels the pending server result poll; the LAN path now owns the flow.
                handler.removeMessages(MESSAGE_APP_WIFI_CONFIG_RESULT);
                LogHelper.logDebug("AddGuideByQRActivity", "局域网收到信息-设备ID:" + deviceId
                        + "设备类型:" + deviceType
                );
                this.deviceType = deviceType;
                // Same split as the server path: with a password, bind now; otherwise fetch the
                // P2P address and preset password.
                if (!TextUtils.isEmpty(devicePassword)) {
                    this.devicePassword = devicePassword;
                    requestBindDevice(deviceId, deviceName, userId, prefHelper.getPassword());
                } else {
                    handler.sendEmptyMessageDelayed(MESSAGE_APP_DEVICE_P2P_ADDRESS, 3000);
                }
            }
        }
        if ("com.auvilink.action.event.device.is.online".equals(testEvent.get_string())) {

        }

        if ("com.auvilink.camera.login.success".equals(testEvent.get_string())) {

            Bundle bundle = testEvent.get_bundle();
            String deviceId = bundle.getString("deviceId");
            LogHelper.logDebug("AddGuideByQRActivity", "收到了设备在线的通知：" + deviceId);
            // Objects.equals tolerates a null deviceUid before any device is known. The pair is
            // sent twice: once with "admin" as the username and once with the password itself as
            // the username.
            if (Objects.equals(deviceUid, deviceId)) {
                if (gotPresetPassword) {
                    sendPasswordPairToDevice("admin", devicePassword);
                    sendPasswordPairToDevice(devicePassword, devicePassword);
                }
            }
        }

        if ("com.auvilink.bell.wake.up".equals(testEvent.get_string())) {

            Bundle bundle = testEvent.get_bundle();
            String deviceId = bundle.getString("deviceId");
            LogHelper.logDebug("AddGuideByQRActivity", "收到了低功耗设备唤醒成功的通知：" + deviceId);
            // Wake-up counterpart of the login branch; it pushes the same two password pairs for a
            // device woken by the low-power loop.
            if (deviceId.equals(deviceUid)) {
                if (gotPresetPassword) {
                    sendPasswordPairToDevice("admin", devicePassword);
                    sendPasswordPairToDevice(devicePassword, devicePassword);
                }
            }
        }

        if (testEvent.get_string().equals("com.auvilink.change_passeword.resp")) {
            LogHelper.logDebug("AddGuideByQRActivity", "接收到设备的回调-设置密码成功");
            // First confirmation only; the bind request reads devicePassword and the suffix that
            // sendPasswordPairToDevice just set.
            if (!passwordChanged) {
                passwordChanged = true;
                requestBindDevice(deviceUid, deviceName, userId, prefHelper.getPassword());
            }
        }

        // Finishes when another screen reports completion or failure, and also when
        // handleAddFailure posts the failure itself.
        if (Objects.equals(testEvent.get_string(), "com.auvilink.add.finish")) {
            finish();
        }

        if (Objects.equals(testEvent.get_string(), "com.auvilink.add.failed")) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means the first press only, so holding the key does not stack
        // dialogs. Returning without calling super keeps the activity from acting on back itself.
        int repCnt = event.getRepeatCount();
        if (keyCode == KeyEvent.KEYCODE_BACK && repCnt == 0) {
            if (showExitConfirm) {
                showExitConfirmDialog(getString(R.string.ConfirmQuitAdding));
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays a deferred outcome. If AppConst.pushReady is still set, the call just records it
        // again and waits for the next resume.
        int action = pendingAction;
        if (action == ACTION_SUCCESS) {
            navigateToSuccessPage(addedSuccessBean, alreadyBound);
        } else if (action == ACTION_ERROR) {
            navigateToErrorPage();
        }
    }

    private void showWifiHelpDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_add_guide_qrcode_help_dialog, null);
        builder.setView(dialogView);
        AlertDialog dialogGuide = builder.create();

        View ivClose = dialogView.findViewById(R.id.tv_back);
        ivClose.setOnClickListener(v -> dialogGuide.dismiss());
        TextView btn_canel = dialogView.findViewById(R.id.tvAddWifiSsidTitle);
        Button btnOK = dialogView.findViewById(R.id.btn_main);
        // Without an SSID the title and the button that restarts with Wi-Fi settings are hidden,
        // leaving only the close control.
        if (!canAddByWifi) {
            btn_canel.setVisibility(View.GONE);
            btnOK.setVisibility(View.GONE);
        } else {
            btnOK.setOnClickListener(v -> launchAddTypeActivity(dialogGuide, v));
        }

        dialogGuide.show();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window dialogWindow = dialogGuide.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This resource background replaces the transparent one set on the line above.
        dialogWindow.setBackgroundDrawableResource(R.color.shape_add_tip_bg);

        // 设置 Dialog 的宽度
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // For example, a 1080 px wide screen gives a dialog 864 px wide. The width is applied
        // after show(), once the dialog's window exists.
        layoutParams.width = (int) (screenWidth * 0.8); // 屏幕宽度的 80%
        dialogGuide.getWindow().setAttributes(layoutParams);
    }
}
