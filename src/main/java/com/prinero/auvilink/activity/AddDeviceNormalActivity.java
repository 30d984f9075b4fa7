/*
 * Adds a camera by UID. The user types or scans a 12- or 16-character UID, a name and a password.
 * validateAndAdd then either saves a local entry for a guest, or for a signed-in user asks the
 * server for the device's P2P server (mode 198 first checks the ICCID and 4G card status) and
 * registers a session with DeviceSessionManager. Device state broadcasts fill statusList and
 * loginState, and the handler's MESSAGE_WHAT_SEND_UID step picks success, the error guide or the
 * online flow. The online flow pushes the server's preset password to the device, and the device's
 * confirmation triggers the add-device request. goToSuccess, goToErrorGuide and showAddFailed each
 * finish the activity, and onDestroy releases the receiver, EventBus and handler messages.
 */
package com.prinero.auvilink.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.newguide.AddGuideErrorActivity;
import com.prinero.auvilink.bean.AddDeviceBean;
import com.prinero.auvilink.bean.AddDeviceResponse;
import com.prinero.auvilink.bean.AddedSuccessBean;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.Http4gInfoBean;
import com.prinero.auvilink.bean.Http4gInfoResponse;
import com.prinero.auvilink.bean.HttpIccidInfoResponse;
import com.prinero.auvilink.bean.P2PIpBean;
import com.prinero.auvilink.bean.P2PIpResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.AddModeHelper;
import com.prinero.auvilink.mirelia.helper.DeviceTypeHelper;
import com.prinero.auvilink.mirelia.helper.FeatureHelper;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.CallCircleWaveView;

import camera.CameraItem;
import camera.CommandBuffer;
import camera.DeviceSessionManager;
import camera.DeviceStateStore;
import camera.WakeupScheduler;

import codec.ByteConverter;

import dialog.AlertDialogBuilder;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

import logging.AppLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import popup.AddFailedDialog;

import protocol.LocalProtocol;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import utils.StringEncoder;
import utils.ToastHelper;
import utils.TokenProvider;

public class AddDeviceNormalActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final String LOG_TAG = "AddDeviceNormalActivity";
    /**
     * What codes for the inherited handler, which handleMessage dispatches on: 0 re-evaluates the
     * latest device state, 1 drives the repeating wake-up loop and 2 resends the area code. The
     * broadcast receiver posts 0 by its literal value.
     */
    private static final int MESSAGE_WHAT_SEND_UID = 0;
    private static final int MESSAGE_WHAT_QUERY_STATE = 1;
    private static final int MESSAGE_WHAT_SEND_AREA_CODE = 2;
    /**
     * Add modes for 4G card devices, read from the intent. Either one hides the password row,
     * pre-fills admin and submits at once when a UID came with the intent. Only 198 can route
     * through the ICCID check.
     */
    private static final int ACTION_FOUR_G_CARD = 197;
    private static final int ACTION_FOUR_G_CARD_NEW = 198;

    private boolean loading = false;
    LinearLayout inputLayout, progressLayout, passwordLayout;
    private EditText uidInput, nameInput, passwordInput;
    private String deviceUid;
    private String p2pServerAddress;
    private String secondaryAddress = "";
    CallCircleWaveView waveView;
    Button actionButton;
    private TextView firstTipView, secondTipView;
    private String wifiName = "";
    /**
     * Command byte written into the UID packet by sendUidPacket; addResultListener sets it to 107
     * or 105 just before starting a socket thread.
     */
    private int pendingCommand = 0;
    /**
     * Target of the raw local socket. host is set by startWifiConnect or startLocalConnect just
     * before openSocket reads it on a background thread, and port stays at 9999.
     */
    private int port = 9999;
    private String host = "";
    private String serverAddress;
    private int addMode = 0;
    private boolean isNewQr = false;
    private String deviceType;
    /**
     * Last clientLoginState from a state broadcast for this UID. With a clientState of 1,
     * handleMessage treats login 1 as success; login 2 leads to the error guide.
     */
    private int loginState;
    private boolean addFailed;//判断是否已经添加设备
    /**
     * Every clientState received for the current UID, in arrival order; handleMessage only reads
     * the last element.
     */
    private List statusList = new ArrayList();
    private SharedPrefHelper prefHelper;
    /**
     * Preset password returned by the server in presetPassListener, then sent to the device and to
     * the add-device request. The same-named locals in other methods come from the password text
     * box instead.
     */
    private String devicePwd;
    /**
     * Snapshot of UID, name and password taken in fetchPresetPassword. pendingUid selects the
     * session for the password commands and for cleanupPendingDevice.
     */
    String pendingUid;
    String pendingName;
    String pendingPwd;
    /**
     * Cleared before each submit and set on the first successful password acknowledgement.
     * Repeated 1003 broadcasts therefore send the add-device request only once per attempt.
     */
    private boolean passwordSet;


    @Override
    public void onPreInit() {

    }


    /**
     * Handles three local broadcasts. A finish signal closes the page, state updates for the
     * current UID decide when handleMessage runs, and responses of message type 1003 confirm the
     * password command from sendPasswordToDevice.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.auvilink.add.finish".equals(intent.getAction())) {
                finish();
            }
            if ("com.auvilink.mirelia.updateState".equals(intent.getAction())) {
                String targetDeviceUid = deviceUid;
                String clientStrId = intent.getStringExtra("clientStrId");
                // Only state broadcasts about the UID being added are counted; those for other
                // devices fall through untouched.
                if (clientStrId.equals(targetDeviceUid)) {
                    int clientStatus = intent.getIntExtra("clientState", 0);
                    statusList.add(clientStatus);
                    loginState = intent.getIntExtra("clientLoginState", 0);
                    // State 1 with login 1 or 2 replaces any pending evaluation with an immediate
                    // one. Anything else schedules another evaluation 20 seconds later. Example:
                    // state 1 with login 2 is evaluated at once, but handleMessage's first branch
                    // needs login 1, so it ends in the error guide.
                    if ((clientStatus == 1 && loginState == 1) || (clientStatus == 1 && loginState == 2)) {
                        handler.removeMessages(0);
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 20 * 1000);
                    }
                }
            }

            if ("com.auvilink.responsemsg".equals(intent.getAction())) {
                int msgType = intent.getIntExtra("msgType", 0);
                int msgResponse = intent.getIntExtra("msgResponse", 0);
                if (msgType == 1003) {
                    if (msgResponse == 0) {
                        AppLogger.info(LOG_TAG, "接收到设备的回调-设置密码成功");
                        // The password command goes out three times and each copy may be
                        // acknowledged, so passwordSet lets only the first one through. The
                        // request carries the server preset password field, not the text box
                        // value.
                        if (!passwordSet) {
                            passwordSet = true;
                            sendAddDeviceRequest("try_add_device", pendingUid, pendingName, devicePwd, prefHelper.getUserId(), prefHelper.getToken(), deviceType, false);
                        }

                    } else {
                        AppLogger.info(LOG_TAG, "接收到设备的回调-设置密码失败");
                    }

                }
            }
        }
    };

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // The filter covers exactly the three actions stateReceiver checks. On Android 13 and
        // later the receiver is registered as not exported, so broadcasts from other apps do not
        // reach it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.auvilink.add.finish");
        intentFilter.addAction("com.auvilink.mirelia.updateState");
        intentFilter.addAction("com.auvilink.responsemsg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, intentFilter);
        }
        // EventBus delivers the area code confirmation to onEventMainThread; this registration and
        // the receiver are both undone in onDestroy.
        EventBus.getDefault().register(this);
        deviceUid = getIntent().getStringExtra("deviceUid");
        prefHelper = SharedPrefHelper.getInstance(this);
        deviceType = prefHelper.getDeviceType();

    }


    /**
     * Second step of the ICCID path: once the ICCID lookup succeeds, the 4G card status is fetched
     * and p2pListener passes the reply to onHttp4gInfoResult.
     */
    private void query4gInfo(final String deviceUid) {
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance().get4gInfoDeviceId(this, deviceUid));
        asyncTask.setOnCompleteListener(p2pListener);
    }

    /**
     * Receives the preset password from getDevicePwdFromServerFirst. A nonzero errcode is shown as
     * a toast. A reply without preset_pass, or a body that fails to parse, stops the flow without
     * a message.
     */
    HttpRequestAsyncTask.OnCompleteListener<BaseResponse> presetPassListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
        @Override
        public void onComplete(BaseResponse mResponse, String response) {

            if (mResponse != null) {
                if (mResponse.errcode == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("preset_pass")) {
                            devicePwd = jsonObject.getString("preset_pass");
                            AppLogger.info(LOG_TAG, "获取到从服务器获取的密码" + devicePwd);
                            passwordInput.setText(devicePwd);

                            // The password is only pushed when a session for the pending UID
                            // exists; the device then answers with a 1003 broadcast that starts
                            // the add request.
                            CameraItem item = DeviceSessionManager.getInstance().getCamera(pendingUid);
                            if (item != null) {
                                sendPasswordToDevice("admin", devicePwd);
                            } else {
                                AppLogger.info(LOG_TAG, "获取到从服务器获取的密码" + devicePwd);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    ToastHelper.showMessage(getApplicationContext(), mResponse.errinfo);
                }
            }
        }
    };

    HttpRequestAsyncTask.OnCompleteListener<Http4gInfoResponse> p2pListener = (response, responseStr) -> {
        onHttp4gInfoResult(response, responseStr);
    };

    private boolean testCombo = false;

    /**
     * Checks the 4G card reply in order. An iccid_match of 1 opens the error page with pageType 2.
     * A cancel status other than the expected text is toasted and opens the plain error guide.
     * Only a normal status records testCombo and continues to the P2P lookup. A missing response
     * or nonzero errcode also ends in the error guide.
     */
    private void onHttp4gInfoResult(Http4gInfoResponse mResponse, String response) {
        if (mResponse != null) {
            if (mResponse.errcode == 0) {
                Http4gInfoBean bean = mResponse.http4gInfoBean;
                int iccidMatch = bean.getIccid_match();
                if (iccidMatch == 1) {
                    goToErrorGuideWithPage();
                } else {
                    String cancel = bean.getCancel();
                    if (cancel.equals("正常")) {
                        testCombo = bean.getTestCombo() == 1;
                        bean.getSurplus();
                        fetchP2pAddress(deviceUid);
                    } else {
                        AppLogger.error(LOG_TAG, "销户状态异常: " + cancel);
                        ToastHelper.showMessage(getApplicationContext(), cancel);
                        goToErrorGuide();
                    }
                }
            } else {
                ToastHelper.showMessage(getApplicationContext(), mResponse.errinfo);
                goToErrorGuide();
            }
        } else {
            goToErrorGuide();
        }
    }

    /**
     * Returns a blocking channel to host:port, or null when host is empty or connecting throws.
     * Callers pass the result straight to writeBytes and closeChannel, and both accept null. The
     * five-second SO_TIMEOUT applies to reads on the socket, not to the connect.
     */
    private SocketChannel openSocket() {
        if (TextUtils.isEmpty(host)) {
            return null;
        } else {
            try {
                SocketChannel socketChannel = SocketChannel.open();
                socketChannel.configureBlocking(true);
                socketChannel.socket().connect(new InetSocketAddress(host, port));
                socketChannel.socket().setSoTimeout(5000);
                return socketChannel;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    /**
     * 虚拟点击事件数组
     */
    @Override
    public int[] getClickViewIds() {
        return new int[]{
                R.id.device_id,
                R.id.device_name,
                R.id.device_password
        };
    }

    /**
     * 初始化 View
     */

    @Override
    public void initViews() {
        setTopBar(-1, getString(R.string.activity_addnormaldevice_title), 0);
        Intent intent = getIntent();
        // The add mode picks the title in showStatusHint and, for 197 and 198, the automatic 4G
        // submission further down.
        addMode = intent.getIntExtra("com.auvilink.intent.action.add.head", 0);
        isNewQr = intent.getBooleanExtra("isNewQR", false);
        LinearLayout statusLayout = findViewById(R.id.layout_status);
        inputLayout = findViewById(R.id.view_input);
        progressLayout = findViewById(R.id.view_progress);
        firstTipView = findViewById(R.id.view_tip_0);
        secondTipView = findViewById(R.id.view_tip_1);
        waveView = findViewById(R.id.wave_view);
        waveView.setWaveColor(0x2D78D1);
        actionButton = findViewById(R.id.btn_setting);
        actionButton.setOnClickListener(this);
        actionButton.setVisibility(View.GONE);
        showStatusHint(addMode, statusLayout);
        TextView addBtn = findViewById(R.id.device_add);
        addBtn.setOnClickListener(this);
        TextView cameraBtn = findViewById(R.id.add_camera_id);
        TextView nearbyBtn = findViewById(R.id.activity_addnormaldevice_nearbydevice);
        cameraBtn.setOnClickListener(this);
        nearbyBtn.setOnClickListener(this);

        uidInput = findViewById(R.id.device_id);
        nameInput = findViewById(R.id.device_name);
        passwordInput = findViewById(R.id.device_password);
        passwordLayout = findViewById(R.id.layout_device_password);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Names are capped at 8 characters: reaching 8 shows a hint, and going past 8
                // deletes the surplus from the end of the newly inserted text. Example: pasting 5
                // characters after 6 existing ones gives start 6, count 5 and length 11, so
                // positions 8 to 11 are deleted and 8 characters remain.
                if (s.length() >= 8) {
                    ToastHelper.showHintRes(AddDeviceNormalActivity.this, R.string.p_noti_name_length);
                }
                if (s.length() > 8) {
                    Editable editable = (Editable) s;
                    //删除的内容编辑框只剩8个字符
                    editable.delete(Math.max(start, start + count - (s.length() - 8)), start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (!TextUtils.isEmpty(deviceUid)) {
            uidInput.setText(deviceUid);
        }
        // For 4G card modes the password is fixed to admin and its row hidden, and a UID passed in
        // the intent is submitted without a tap.
        if (addMode == ACTION_FOUR_G_CARD || addMode == ACTION_FOUR_G_CARD_NEW) {
            passwordInput.setText("admin");
            passwordLayout.setVisibility(View.GONE);
            hideSoftKeyboard();
            if (!TextUtils.isEmpty(deviceUid)) {
                validateAndAdd();
            }
        }
    }

    /**
     * 设置布局文件
     */
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_addnormaldevice);
    }

    /**
     * A null channel is ignored, and any error while closing the socket or channel is swallowed.
     */
    private void closeChannel(SocketChannel socketChannel) {
        if (socketChannel != null) {
            try {
                socketChannel.socket().close();
                socketChannel.close();
            } catch (Exception e) {
            }

        }
    }

    /**
     * Sends the add-device request with the vendor id from preferences. noAdd picks the listener:
     * true gives addResultListener, false gives addDeviceListener, which the password
     * acknowledgement uses. The session is re-registered at once through addCameraAfterP2p,
     * without waiting for the server reply.
     */
    private void sendAddDeviceRequest(String actionName, String targetDeviceUid, String deviceName, String devicePwd, String userId, String token, String deviceType, boolean noAdd) {
        AppLogger.info(LOG_TAG, "网络添加前的deviceType：" + deviceType);
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance().getAddSingleDevice(this, actionName, prefHelper.getVendorId(), targetDeviceUid, deviceName, devicePwd, deviceType, userId, token));
        if (noAdd) {
            asyncTask.setOnCompleteListener(addResultListener);
        } else {
            asyncTask.setOnCompleteListener(addDeviceListener);
        }
        addCameraAfterP2p(p2pServerAddress);
    }

    private void writeBytes(SocketChannel sc, byte[] bytes) throws IOException {
        if (bytes != null) {
            if (sc != null && sc.isOpen() && sc.isConnected()) {
                ByteBuffer writeBuf = ByteBuffer.wrap(bytes);

                // SocketChannel.write may write only part of the buffer, so it loops until every
                // byte is sent. A null, closed or unconnected channel makes the whole call do
                // nothing.
                while (writeBuf.hasRemaining()) {
                    sc.write(writeBuf);
                }
                sc.socket().getOutputStream().flush();
            }
        }
    }

    private void requestCameraPermission() {
        String perm = Manifest.permission.CAMERA;
        // The scanner opens at once when camera permission is held. Otherwise EasyPermissions asks
        // with request code 1, and the outcome arrives in onPermissionsGranted or
        // onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perm)) {
            openQrScanner();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.p_necessary_camera_reason), 1, perm);
        }
    }

    /**
     * Runs once the device reports online. The snapshot fields are filled before the request so
     * the listener and the later password acknowledgement keep the same UID and name even if the
     * text boxes change.
     */
    public void fetchPresetPassword() {
        pendingUid = deviceUid;
        pendingName = nameInput.getText().toString().trim();
        pendingPwd = passwordInput.getText().toString().trim();

        String userId = prefHelper.getUserId();
        String token = prefHelper.getToken();
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance().getDevicePwdFromServerFirst(this, userId, token, pendingUid));
        asyncTask.setOnCompleteListener(presetPassListener);
    }

    private void validateAndAdd() {
        // The field is overwritten from the text box here, so a UID typed or scanned after launch
        // replaces the one from the intent for every later step.
        deviceUid = uidInput.getText().toString().trim();

        String targetDeviceUid = deviceUid;
        String deviceName = nameInput.getText().toString().trim();
        String devicePwd = passwordInput.getText().toString().trim();

        // Checks run in order and stop at the first failure: UID present, UID of 12 or 16
        // characters, password present, name present. For example, a 14-character UID only gets
        // the length hint.
        if (TextUtils.isEmpty(deviceUid)) {
            ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.p_device_id_limit_16));
        } else if (deviceUid.length() != 16 && deviceUid.length() != 12) {
            ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.p_device_id_not_16_or_12));
        } else if (TextUtils.isEmpty(devicePwd)) {
            ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.p_password_not_null));

        } else if (TextUtils.isEmpty(deviceName)) {
            ToastHelper.showHint(getApplicationContext(), getResources().getString(R.string.input_camera_name));
        } else {
            inputLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);

            passwordSet = false;
            // Signed-in users go through the server. Direct-add mode, and every mode except 198,
            // goes straight to the P2P lookup; 198 checks the ICCID first when that feature is
            // enabled.
            if (prefHelper.isLoggedIn()) {
                AppLogger.info(LOG_TAG, "准备添加设备 action：" + addMode);
                if (AddModeHelper.isDirectAdd()) {
                    fetchP2pAddress(deviceUid);
                } else {
                    if (addMode == ACTION_FOUR_G_CARD_NEW) {
                        if (FeatureHelper.INSTANCE.isIccidCheckEnabled()) {
                            fetchIccid(deviceUid);

                        } else {
                            fetchP2pAddress(deviceUid);
                        }
                    } else {
                        fetchP2pAddress(deviceUid);
                    }


                }

            } else {
                // Guests never contact the server. An existing session for the UID blocks a
                // duplicate; otherwise the device is registered locally.
                AppLogger.info(LOG_TAG, "游客状态，先判断cameraManager里有没有，有就提示不要重复添加，直接添加");
                CameraItem camera = DeviceSessionManager.getInstance().getCamera(targetDeviceUid);
                if (camera != null) {
                    ToastHelper.showHint(getApplication(), "您已添加该设备。请勿重复添加！");
                    return;
                }
                addLocalDeviceToDb(deviceUid, deviceName, devicePwd, getString(R.string.adddevice_defual_type));
            }
        }
    }

    private void fetchP2pAddress(String targetDeviceUid) {
        AppLogger.info(LOG_TAG, "开始获取P2P地址");
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance().queryDeviceP2PServer(this, targetDeviceUid));
        asyncTask.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<P2PIpResponse>() {
            @Override
            public void onComplete(P2PIpResponse mResponse, String response) {
                if (mResponse != null) {
                    if (mResponse.errcode == 0) {
                        List<P2PIpBean> mIpBeans = mResponse.mIpBeans;
                        if (mIpBeans.size() > 0) {
                            P2PIpBean bean = mIpBeans.get(0);
                            p2pServerAddress = bean.getP2pserver_ip() + "-" + bean.getP2pserver_port();
                            if (!TextUtils.isEmpty(bean.getDeviceType())) {
                                String newDeviceType = bean.getDeviceType();
                                deviceType = DeviceTypeHelper.parseType(newDeviceType);
                                AppLogger.info(LOG_TAG, "拿到了设备类型：" + deviceType);
                            }
                        }
                    }
                }
                // The wake-up loop is keyed on the device type saved in preferences, not the one
                // just parsed. Once started it repeats every 1.5 seconds until all handler
                // messages are cleared.
                if (DeviceTypeHelper.needsWakeup(prefHelper.getDeviceType())) {
                    handler.sendEmptyMessage(MESSAGE_WHAT_QUERY_STATE);
                }
                AppLogger.info(LOG_TAG, "拿到了P2P地址");
                addCameraAfterP2p(p2pServerAddress);
            }
        });
    }

    /**
     * First step of the ICCID path for mode 198. Success continues to query4gInfo; an error code
     * or missing response ends in the error guide.
     */
    private void fetchIccid(String targetDeviceUid) {
        HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
        asyncTask.execute(RequestMaker.getInstance().get4gIccid(this, targetDeviceUid));
        asyncTask.setOnCompleteListener((HttpRequestAsyncTask.OnCompleteListener<HttpIccidInfoResponse>) (response, jsonResponse) -> {
            onIccidResult(targetDeviceUid, response, jsonResponse);
        });
    }

    private void onIccidResult(String targetDeviceUid, HttpIccidInfoResponse mResponse, String response) {
        if (mResponse != null) {
            if (mResponse.errcode == 0) {
                AppLogger.info(LOG_TAG, "getIccIdByDeviceId OK");
                query4gInfo(targetDeviceUid);
            } else {
                ToastHelper.showMessage(getApplicationContext(), mResponse.errinfo);
                goToErrorGuide();
            }
        } else {
            goToErrorGuide();
        }
    }

    /**
     * Opens the generic error guide for the current UID and closes this page; 4G card modes also
     * pass deviceType 6.
     */
    private void goToErrorGuide() {
        Intent intent = new Intent(this, AddGuideErrorActivity.class);
        if (addMode == ACTION_FOUR_G_CARD || addMode == ACTION_FOUR_G_CARD_NEW)
            intent.putExtra("deviceType", "6");
        intent.putExtra("deviceId", deviceUid);
        startActivity(intent);
        finish();
    }

    /**
     * Used when the 4G card reply reports an ICCID match of 1: always passes deviceType 6 plus
     * pageType 2, then closes this page.
     */
    private void goToErrorGuideWithPage() {
        Intent intent = new Intent(this, AddGuideErrorActivity.class);
        intent.putExtra("deviceType", "6");
        intent.putExtra("deviceId", deviceUid);
        intent.putExtra("pageType", 2);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the title from the add mode. Modes 1 to 4 each get their own title; mode 2 also shows
     * the status row and mode 4 hides both tips. Mode 0 gets the general title, and 197 replaces
     * the title with the 4G card one. Other values, such as 198, keep the title set in initViews.
     */
    private void showStatusHint(int addMode, LinearLayout statusLayout) {
        if (addMode != 0) {
            if (addMode == 1) {
                setTopBar(-1, getResources().getString(R.string.activity_addnormaldevice_tip), 0);
            } else if (addMode == 2) {
                statusLayout.setVisibility(View.VISIBLE);
                setTopBar(-1, getResources().getString(R.string.activity_addnewdevice_bar_wifi), 0);
            } else if (addMode == 3) {
                setTopBar(-1, getResources().getString(R.string.activity_addnewdevice_bar_4g), 0);
            } else if (addMode == 4) {
                firstTipView.setVisibility(View.GONE);
                secondTipView.setVisibility(View.GONE);
                setTopBar(-1, getResources().getString(R.string.p_guide_not_detect_qr), 0);
            }

            if (addMode == ACTION_FOUR_G_CARD) {
                setTopBar(-1, getResources().getString(R.string.sum_4GCard), 0);
            }
        } else {
            setTopBar(-1, getResources().getString(R.string.activity_addnormaldevice_more), 0);
        }

    }

    /**
     * Packet layout: header, the constant 2, pendingCommand, a UID shorter than 16 left-padded
     * with ASCII zeros to 16, a two-byte length, then the raw bytes of the deviceUid field. With a
     * 12-character field the buffer is 21 + 12 = 33 bytes: 3 leading bytes, 16 padded bytes and 2
     * length bytes before the 12 UID bytes. Write errors are printed and dropped.
     */
    private void sendUidPacket(SocketChannel sc, String deviceUid) {
        StringBuilder deviceIdBuilder = new StringBuilder();
        if (TextUtils.isEmpty(deviceUid)) {
            return;
        }

        if (deviceUid.length() < 16) {
            for (int i = 0; i < 16 - deviceUid.length(); ++i) {
                deviceIdBuilder.append("0");
            }
            deviceIdBuilder.append(deviceUid);
        }
        String deviceId = deviceIdBuilder.toString();
        try {
            byte[] body = new byte[21 + AddDeviceNormalActivity.this.deviceUid.length()];
            ByteBuffer bb = ByteBuffer.wrap(body);
            bb.put((byte) LocalProtocol.HEADER);
            bb.put((byte) 2);
            bb.put((byte) pendingCommand);
            bb.put(deviceId.getBytes());
            bb.putShort((short) AddDeviceNormalActivity.this.deviceUid.length());
            bb.put(AddDeviceNormalActivity.this.deviceUid.getBytes());
            writeBytes(sc, body);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

    }

    /**
     * Starts a background thread that sends command 107 to host on port 9999, keeps the channel
     * open five seconds and then closes it; the caller does not wait. The argument only sets host,
     * while the packet's address field comes from the serverAddress field.
     */
    private void startWifiConnect(final String serverAddress) {
        host = serverAddress;
        Thread thread = new Thread() {
            @Override
            public void run() {
                SocketChannel socketChannel = openSocket();

                sendLocalAddPacket(socketChannel, deviceUid, 107, AddDeviceNormalActivity.this.serverAddress);

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                closeChannel(socketChannel);
            }
        };
        thread.start();

    }

    private void sendLocalAddPacket(SocketChannel sc, String deviceUid, int command, String serverAddress) {

        // The language byte is 0 for Chinese, 2 for Spanish and 3 for Japanese; English and every
        // other language get 1.
        String language = getResources().getConfiguration().locale.getLanguage(); //获得当前的语言环境
        int code = 1;
        if (language.endsWith("zh")) {
            code = 0;
        } else if (language.endsWith("en")) {
            code = 1;
        } else if (language.endsWith("es")) {
            code = 2;
        } else if (language.endsWith("ja")) {
            code = 3;
        }

        StringBuilder serverAddressBuilder = new StringBuilder();
        // The address is left-padded with zeros to 11 characters; for example a 7-character
        // address is preceded by four zeros.
        if (serverAddress.length() < 11) {
            for (int i = 0; i < 11 - serverAddress.length(); ++i) {
                serverAddressBuilder.append("0");
            }
            serverAddressBuilder.append(serverAddress);
        }

        String serverIp = serverAddressBuilder.toString();
        byte[] uidbytes = null;

        int uidLen = deviceUid.length();
        // A UID shorter than 16 is copied into a zero-filled 16-byte array, so it ends in zero
        // bytes, unlike the ASCII-zero padding in sendUidPacket.
        if (uidLen < 16) {
            byte[] temp = deviceUid.getBytes();
            uidbytes = new byte[16];
            for (int i = 0; i < uidLen; ++i) {
                uidbytes[i] = temp[i];
            }
        } else {
            uidbytes = deviceUid.getBytes();
        }
        try {
            String rtoken = TokenProvider.getToken(prefHelper, getApplicationContext());
            // Layout: header, 2, command, 16 UID bytes, length 29, language byte, 0, token bytes,
            // then the 11 address bytes. Both the 50-byte buffer and the length of 29 leave
            // exactly 16 bytes for the token: 29 = 1 + 1 + 16 + 11 and 50 = 3 + 16 + 2 + 29.
            byte[] body = new byte[50];
            ByteBuffer bb = ByteBuffer.wrap(body);
            bb.put((byte) LocalProtocol.HEADER);
            bb.put((byte) 2);
            bb.put((byte) command);
            bb.put(uidbytes);
            bb.putShort((short) 29);
            bb.put((byte) code);
            bb.put((byte) 0);
            bb.put(ByteConverter.toBytes(rtoken));
            bb.put(serverIp.getBytes());
            writeBytes(sc, body);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Confirming abandons the add through showAddFailed. Cancelling only closes the dialog, and
     * the add keeps running.
     */
    private void showExitDialog(String msg) {
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton(getString(R.string.b_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showAddFailed();
                    }
                })
                .setNegativeButton(getString(R.string.b_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消的操作
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    private void openQrScanner() {
        Intent scanCodeIntent = new Intent(this, MipcaActivityCapture.class);
        startActivityForResult(scanCodeIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 16 and 32 carry a scanned or picked UID, which fills the field and text box but
        // does not submit. Any other result changes nothing.
        if (resultCode == 16 || resultCode == 32) {
            String uid = data.getStringExtra("deviceUid");
            deviceUid = uid;
            uidInput.setText(uid);

        }
    }

    /**
     * Guest path: replaces any session for the UID with one using the preference device type and
     * no P2P server. When the deviceType field needs wake-up, that type is applied and the device
     * is woken once.
     */
    private void addLocalDeviceToDb(String targetDeviceUid, String deviceName, String devicePwd, String deviceModel) {
        //本地设备，直接添加一个新的cameraitem
        DeviceSessionManager.getInstance().removeCamera(targetDeviceUid);
        AppLogger.info(LOG_TAG, "从SP里拿到的设备类型：" + prefHelper.getDeviceType());
        DeviceSessionManager.getInstance().addCamera(targetDeviceUid, deviceName, devicePwd, prefHelper.getDeviceType(), false, "");
        if (DeviceTypeHelper.needsWakeup(deviceType)) {
            DeviceSessionManager.getInstance().setDeviceType(targetDeviceUid, deviceType);
            WakeupScheduler.getInstance().wakeup(targetDeviceUid);
        }
    }

    /**
     * Re-registers the session from the current text boxes, removing the old one first so the new
     * address and password take effect. An empty address, as after a failed P2P lookup, falls back
     * to the P2P server saved in preferences. The type is registered as 0 and replaced by the
     * preference type when that type needs wake-up.
     */
    private void addCameraAfterP2p(String p2pServerAddress) {
        AppLogger.info(LOG_TAG, "开始add Camera了");
        String targetDeviceUid = deviceUid;
        String deviceName = nameInput.getText().toString().trim();
        String devicePwd = passwordInput.getText().toString().trim();
        DeviceSessionManager.getInstance().removeCamera(targetDeviceUid);
        String cameraP2pServerAddress = p2pServerAddress;
        if (TextUtils.isEmpty(p2pServerAddress)) {
            cameraP2pServerAddress = prefHelper.getP2pServer();
        }
        AppLogger.info(LOG_TAG, "AddDeviceNormalActivity--> " + cameraP2pServerAddress);
        DeviceSessionManager.getInstance().addCamera(targetDeviceUid, deviceName, devicePwd, "0", false, cameraP2pServerAddress);
        if (DeviceTypeHelper.needsWakeup(prefHelper.getDeviceType())) {
            DeviceSessionManager.getInstance().setDeviceType(targetDeviceUid, prefHelper.getDeviceType());
            WakeupScheduler.getInstance().wakeup(targetDeviceUid);
        }
    }

    /**
     * Drops the pending session and all handler messages before showing the dialog, so no queued
     * evaluation, wake-up or area code runs afterwards. The add.failed event informs other
     * subscribers.
     */
    private void showAddFailed() {
        cleanupPendingDevice();
        AddFailedDialog.create(this).show();
        TestEvent event = new TestEvent("com.auvilink.add.failed");
        EventBus.getDefault().post(event);
        finish();
    }

    public void cleanupPendingDevice() {
        DeviceSessionManager.getInstance().removeCamera(pendingUid);

        //取消之前所有的任务
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when a permission was permanently denied. A plain
        // denial does nothing, so tapping the scan button asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).c((String) getText(R.string.p_necessary_camera_reason)).b((String) getText(R.string.p_necessary_cancel)).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        openQrScanner();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View button) {
        // Add validates and submits, the toolbar back button asks before leaving, and the camera
        // button scans a QR code. The nearby button only opens the nearby page when the saved
        // device type is 0.
        switch (button.getId()) {
            case R.id.device_add:
                hideSoftKeyboard();
                //判断UUID合法之后，添加设备
                validateAndAdd();
                break;
            case R.id.btn_toolbar_left:
                showExitDialog(getString(R.string.page_add_tip1));
                break;
            case R.id.add_camera_id:
                requestCameraPermission();
                break;
            case R.id.activity_addnormaldevice_nearbydevice:
                String deviceType = prefHelper.getDeviceType();
                if ("0".equals(deviceType)) {
                    Intent nearbyIntent = new Intent(this, AddNearbyActivity.class);
                    startActivityForResult(nearbyIntent, 0);
                } else {
                    ToastHelper.showHint(getApplication(), getString(R.string.device_add_nearby));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg, int currentWhat) {
        switch (currentWhat) {
            case MESSAGE_WHAT_SEND_UID:
                // Removing queued copies first means several pending evaluations collapse into
                // this one run.
                handler.removeMessages(MESSAGE_WHAT_SEND_UID);

                dismissLoading();
                String targetDeviceUid = deviceUid;
                String deviceName = nameInput.getText().toString().trim();
                String devicePwd = passwordInput.getText().toString().trim();

                // Only the latest state counts: state 1 with login 1 is success, state 0 means
                // unreachable, login 2 is failure, and any other combination waits for the next
                // broadcast.
                if (!this.statusList.isEmpty()) {
                    int value = (int) this.statusList.get(this.statusList.size() - 1);
                    if ((value == 1) && loginState == 1) {
                        // On the first success, a signed-in user fetches the preset password and
                        // starts the area code loop. A guest instead saves the device locally and
                        // opens the success page. addFailed is then set so later evaluations skip
                        // both actions, and the add listeners clear it on a server error so a
                        // later evaluation can retry.
                        if (prefHelper.isLoggedIn() && !addFailed) {
                            CameraItem camera = DeviceSessionManager.getInstance().getCamera(deviceUid);
                            int doubleLight = camera.getDoubleLight();
                            // A double-light camera is reported to the server as device type 4.
                            if (doubleLight == 1) {
                                deviceType = "4";
                            }
                            fetchPresetPassword();

                            sendAreaCode();

                        } else {
                            if (!addFailed) {
                                AppLogger.info(LOG_TAG, "添加成功，存入数据库。");
                                CameraItem camera = DeviceSessionManager.getInstance().getCamera(targetDeviceUid);
                                String typeName;
                                if (camera != null) {
                                    typeName = camera.getDeviceType();
                                } else {
                                    typeName = prefHelper.getDeviceType();
                                }
                                AppLogger.info(LOG_TAG, "CameraItem里拿到的类型：" + (camera != null ? camera.getDeviceType() : null) + "sp里的类型：" + prefHelper.getDeviceType());
                                DeviceStateStore.getInstance().saveDevice(deviceName, targetDeviceUid, "addmin", devicePwd, null, typeName);

                                startActivity(new Intent(this, AddSuccessActivity.class));
                            }
                        }
                        addFailed = true;
                    } else if (((int) this.statusList.get(this.statusList.size() - 1)) == 0) {
                        // Unreachable device: the session is dropped, a hint is shown and the user
                        // goes to the error guide.
                        DeviceSessionManager.getInstance().removeCamera(targetDeviceUid);
                        ToastHelper.showMessageRes(this.getApplicationContext(), R.string.activity_share_device_cannot_connect_to_device);
                        goToErrorGuide();
                    } else if (loginState == 2) {
                        DeviceSessionManager.getInstance().removeCamera(targetDeviceUid);
                        goToErrorGuide();
                    }
                }
                break;
            case MESSAGE_WHAT_QUERY_STATE:
                // Wakes the device and reschedules itself every 1.5 seconds; removing first keeps
                // a single copy queued.
                handler.removeMessages(MESSAGE_WHAT_QUERY_STATE);
                WakeupScheduler.getInstance().wakeup(deviceUid);
                handler.sendEmptyMessageDelayed(MESSAGE_WHAT_QUERY_STATE, 1500);
                break;
            case MESSAGE_WHAT_SEND_AREA_CODE:
                // Removing first keeps a single resend queued; sendAreaCode schedules the next
                // one.
                handler.removeMessages(MESSAGE_WHAT_SEND_AREA_CODE);
                sendAreaCode();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the saved area code as one int with command 2319 and schedules a resend after one
     * second. The loop ends only when onEventMainThread sees the set.area.code event or all
     * handler messages are cleared.
     */
    private void sendAreaCode() {
        int area = prefHelper.getAreaCode();
        AppLogger.info(LOG_TAG, "开始配置区域码 area:" + area);
        CommandBuffer msg = new CommandBuffer(100);
        msg.putInt(area);
        DeviceSessionManager.getInstance().sendCommand(deviceUid, 2319, 100, msg.data, msg.length);
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT_SEND_AREA_CODE, 1000);
    }

    /**
     * Puts the encoded name and password into 32-byte slots and sends command 2014 to the pending
     * UID three times, 100 ms apart. The sleeps block the calling thread for about 300 ms.
     */
    private void sendPasswordToDevice(String name, String pwd) {
        String encName = StringEncoder.encode(name);
        String encPwd = StringEncoder.encode(pwd);
        CommandBuffer msg = new CommandBuffer(100);
        msg.putString(encName, 32);
        msg.putString(encPwd, 32);
        for (int i = 0; i < 3; i++) {
            AppLogger.info(LOG_TAG, "向设备发送了一次密码");
            DeviceSessionManager.getInstance().sendCommand(pendingUid, 2014, 100, msg.data, msg.length);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Like startWifiConnect, but sends the UID packet only when the socket opened. It also
     * finishes the activity straight away, so the thread keeps running after the page closes.
     */
    private void startLocalConnect(final String serverAddress) {
        host = serverAddress;
        Thread thread = new Thread() {
            @Override
            public void run() {
                SocketChannel socketChannel = openSocket();
                if (socketChannel != null) {
                    sendUidPacket(socketChannel, AddDeviceNormalActivity.this.serverAddress);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    closeChannel(socketChannel);
                }
            }
        };
        thread.start();
        finish();
    }


    /**
     * Listener for requests sent with noAdd true. On success it opens the success page with the
     * preference device type, then starts each local socket send whose target is non-empty. On
     * failure it shows the error and clears addFailed.
     */
    private HttpRequestAsyncTask.OnCompleteListener<BaseResponse> addResultListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
        @Override
        public void onComplete(BaseResponse mResponse, String response) {
            if (mResponse != null) {
                if (mResponse.errcode == 0) {
                    AddedSuccessBean addedSuccessBean = new AddedSuccessBean();
                    addedSuccessBean.deviceName = nameInput.getText().toString().trim();
                    addedSuccessBean.deviceType = prefHelper.getDeviceType();
                    addedSuccessBean.deviceUid = deviceUid;
                    addedSuccessBean.devicePwd = devicePwd;
                    goToSuccess(addedSuccessBean, false);

                    if (!TextUtils.isEmpty(wifiName)) {
                        pendingCommand = 107;
                        startWifiConnect(wifiName);

                    }
                    if (!TextUtils.isEmpty(secondaryAddress)) {
                        pendingCommand = 105;
                        startLocalConnect(secondaryAddress);
                    }
                    finish();
                } else {
                    ToastHelper.showMessage(getApplicationContext(), mResponse.errinfo);
                    //添加失败
                    addFailed = false;
                }

            } else {
                ToastHelper.showMessage(getApplicationContext(), getResources().getString(R.string.p_server_no_response));
                //添加失败
                addFailed = false;
            }
        }
    };

    /**
     * IsQrCode marks the 4G card modes and isNewQR is passed through from the launching intent;
     * this page then finishes.
     */
    private void goToSuccess(AddedSuccessBean addedSuccessBean, boolean errAdded) {
        Intent intent = new Intent(this, AddSuccessActivity.class);
        intent.putExtra("AddedSuccessBean", addedSuccessBean);
        intent.putExtra("IsAdded", errAdded);
        intent.putExtra("IsQrCode", addMode == ACTION_FOUR_G_CARD || addMode == ACTION_FOUR_G_CARD_NEW);
        intent.putExtra("isNewQR", isNewQr);
        startActivity(intent);
        finish();
    }

    /**
     * Listener for the request sent after the device confirms its password. errcode 0 and 200 both
     * count as added. An errinfo other than ok, compared without case, sets IsAdded to true on the
     * success page.
     */
    private final HttpRequestAsyncTask.OnCompleteListener<AddDeviceResponse> addDeviceListener = new HttpRequestAsyncTask.OnCompleteListener<AddDeviceResponse>() {
        @Override
        public void onComplete(AddDeviceResponse addDeviceResponse, String response) {
            dismissLoading();
            if (addDeviceResponse != null) {
                if (addDeviceResponse.errcode == 0 || addDeviceResponse.errcode == 200) {
                    AddDeviceBean mAddDeviceBean = addDeviceResponse.addDeviceBean;
                    AddedSuccessBean addedSuccessBean = new AddedSuccessBean();
                    addedSuccessBean.mAddDeviceBean = mAddDeviceBean;
                    addedSuccessBean.deviceName = nameInput.getText().toString().trim();
                    addedSuccessBean.deviceType = deviceType;
                    addedSuccessBean.deviceUid = deviceUid;
                    addedSuccessBean.devicePwd = devicePwd;
                    if (addDeviceResponse.errinfo.equalsIgnoreCase("ok")) {
                        goToSuccess(addedSuccessBean, false);
                    } else {
                        goToSuccess(addedSuccessBean, true);
                    }
                } else {
                    ToastHelper.showMessage(getApplicationContext(), addDeviceResponse.errinfo);
                    //添加失败
                    addFailed = false;
                }
            } else {
                ToastHelper.showMessage(getApplicationContext(), getResources().getString(R.string.p_server_no_response));
                //添加失败
                addFailed = false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes what initData registered and drops queued handler work, so no wake-up or area
        // code command runs for a destroyed page.
        super.onDestroy();
        unregisterReceiver(stateReceiver);
        EventBus.getDefault().unregister(this);
        //清理所有消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // The device's area code confirmation stops the one-second resend loop started by
        // sendAreaCode.
        if (("com.auvilink.set.area.code").equals(event.get_string())) {
            handler.removeMessages(MESSAGE_WHAT_SEND_AREA_CODE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press opens the exit dialog instead of reaching super, so the page closes
        // through the dialog's confirm. Held-key repeats and other keys go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showExitDialog(getString(R.string.page_add_tip1));
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
