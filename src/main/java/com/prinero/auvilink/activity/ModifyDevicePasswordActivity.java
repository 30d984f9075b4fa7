/*
 * Lets the user set a new password on a camera device and carries it through three steps: a
 * credential control packet sent through CameraManager, an HTTP request, and a local save.
 * initParams reads deviceId and deviceType from the intent and checks whether the camera is logged
 * in. If a smart-camera device is not ready, it shows a progress dialog with a 60-second timer. It
 * also registers the response receiver and the EventBus subscription, which onDestroy undoes. Save
 * posts message 1 to the Handler; the response broadcast then drives message 3 (HTTP request) and,
 * on success, message 4 (local save and list refresh). The refresh-complete event shows success
 * and closes the screen.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.common.CodecUtil;
import app.common.NetworkUtils;
import app.common.PasswordStrengthChecker;
import app.common.StringUtil;
import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.helper.DeviceTypes;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.BackgroundExecutor;
import com.prinero.auvilink.network.CameraDevice;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.PacketWriter;
import com.prinero.util.LogHelper;

import db.DbManager;
import dialog.CustomDialog.AlertDialogBuilder;
import db.DbException;
import eventbus.EventBus;
import eventbus.Subscribe;
import lifecycle.ActivityStack;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import db.QueryBuilder;
import db.WhereBuilder;

public class ModifyDevicePasswordActivity extends BaseActivity {

    private EditText etNewPassword, etConfirmNewPassword;
    private ImageView iv_pswd_strength_prompt_image;
    /**
     * Trimmed text captured by submitNewPassword; the Handler and savePasswordLocally read it
     * later, so it must be set before message 1 is posted.
     */
    private String newPassword;
    private String confirmPassword;

    /**
     * Set true while the wake-up progress dialog is up and cleared when the wake-up event for this
     * device arrives.
     */
    private boolean showingProgress;

    /**
     * deviceReady gates messages 1 and 2; responseReceived lets the receiver act on only one
     * response until retryOrExit clears it; finishAfterSend makes the next 1003/0 response close
     * the screen; operationFailed decides whether leaving retries or just finishes.
     */
    private boolean deviceReady, responseReceived, finishAfterSend, operationFailed;
    private boolean pendingDeviceRefresh = false;
    private String deviceId = "";
    private String deviceType = "";
    private DbManager deviceDb;
    /**
     * Wake-up wait timer, disposed when the wake-up event for this device arrives.
     */
    private Disposable timeoutTask;
    /**
     * Shared by all three timers, so each one fires after 60 seconds.
     */
    private int countdownSeconds = 60;
    /**
     * Started on save; disposed when the first 1003/0 response arrives.
     */
    private Disposable submitTimeout;
    /**
     * Started by message 3 when it sends the HTTP request; disposed on a success response or by
     * the next message 3, which then shows the error instead of resending.
     */
    private Disposable resendTimeout;
    /**
     * Non-null while an error dialog is open; showErrorDialog opens no second one until the close
     * button resets it.
     */
    private AlertDialogBuilder errorDialog;

    @Override
    public void initData() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only warns with a toast; the screen still loads and the user can submit.
        if (!NetworkUtils.isNetworkConnected(connectivityManager)) {
            ToastUtil.showShort(getApplication(), getString(R.string.network_exception_msg));
        }
    }

    @Override
    public void initParams() {
        deviceId = getIntent().getStringExtra("deviceId");
        deviceType = getIntent().getStringExtra("deviceType");

        CameraDevice camera = CameraManager.getInstance().getCamera(deviceId);

        // deviceReady is taken from the camera only when the camera's own type is a smart-camera
        // type; otherwise it stays false.
        if (null != camera && DeviceTypes.isSmartCameraType(camera.getDeviceType())) {
            LogHelper.logInfo("itloser.info", "改密码页---" + deviceId + "--->" + camera.isLoggedIn());
            deviceReady = camera.isLoggedIn();
        }

        // Example: deviceType is a smart-camera type and the camera is not logged in, so a
        // progress dialog waits up to 60 s for the wake-up event before the timer shows the error.
        if (DeviceTypes.isSmartCameraType(deviceType) && !deviceReady) {
            showLoadingWithLog(getString(R.string.dialog_progress_request));
            showingProgress = true;
            timeoutTask = startTimeoutTimer(getString(R.string.timeout_error_msg));
        }
        // The action string must match the one checked in responseReceiver.onReceive.
        registerReceiverCompat(responseReceiver, new IntentFilter("com.auvilink.responsemsg"));

        deviceDb = DbManager.getInstance(this, "DB_DEVICE_LIST_1");

        // Needed for onEventMainThread to receive events; undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int[] getTouchExcludedIds() {
        return new int[]{R.id.et_set_device_password, R.id.et_set_device_password_again};
    }

    @Override
    public void initViews() {
        setupTitleBar( -1, getResources().getString(R.string.setting_modify_logPassword), 0 );
        etNewPassword = (EditText) findViewById( R.id.et_set_device_password );
        etConfirmNewPassword = (EditText) findViewById( R.id.et_set_device_password_again );
        findViewById( R.id.tv_modify_password_save ).setOnClickListener(this);
        iv_pswd_strength_prompt_image = (ImageView) findViewById( R.id.iv_pswd_strength_prompt_image );

        setupInputFilters();
        setupStrengthWatcher();
    }

    private void setupInputFilters() {
        // Returning "" rejects an insertion whose source equals a single space; returning null
        // accepts the insertion unchanged.
        InputFilter spaceFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals( " " )) {
                    return "";
                }
                return null;
            }
        };

        // Caps both fields at 20 characters; with the 8-character minimum in submitNewPassword,
        // accepted passwords are 8 to 20 long.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter( 20 );

        etNewPassword.setFilters( new InputFilter[]{spaceFilter, lengthFilter} );
        etConfirmNewPassword.setFilters( new InputFilter[]{spaceFilter, lengthFilter} );
    }

    @Override
    public void setContentLayout() {
        setContentView( R.layout.activity_modify_passwod );
    }

    @Override
    public void onBackPressed() {
        // Back goes through the confirm dialog, whose confirm button runs retryOrExit.
        showExitConfirmDialog();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                showExitConfirmDialog();
                break;
            case R.id.tv_modify_password_save:
                // The event below is posted even when validation inside submitNewPassword rejected
                // the input, because that method returns nothing.
                submitNewPassword();
                TestEvent NOW_DEVICE_IS_MODIFY_DEVICE_PASSWORD = new TestEvent( "NOW_DEVICE_IS_MODIFY_DEVICE_PASSWORD" );
                EventBus.getDefault().post( NOW_DEVICE_IS_MODIFY_DEVICE_PASSWORD );
                break;
            default:
                break;
        }
    }

    /**
     * Each case first removes queued copies of its own message, so at most one of each is pending
     * and the polling loops do not multiply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handler.removeMessages( 1 );
                    // For these types the packet waits until deviceReady is set. For example, if
                    // the wake-up event arrives 2 s after save, the send happens on the second
                    // poll, at about 3 s.
                    if (deviceType.equals( "1" ) || deviceType.equals( "2" ) || deviceType.equals( "5" )) {
                        if (deviceReady) {
                            sendPassword( "admin", newPassword );
                        } else {
                            handler.sendEmptyMessageDelayed( 1, 1500 );
                        }
                    } else {
                        sendPassword( "admin", newPassword );
                    }
                    break;
                case 2:
                    handler.removeMessages( 2 );
                    // Repeats every 1500 ms until deviceReady is true.
                    BackgroundExecutor.getInstance().runAsync( deviceId );
                    if (!deviceReady) {
                        handler.sendEmptyMessageDelayed( 2, 1500 );
                    }
                    break;
                case 3:
                    handler.removeMessages( 3 );
                    // An active resend timer means an HTTP request was already sent in this
                    // window, so a second message 3 disposes it and shows the error instead of
                    // sending again.
                    if (resendTimeout != null && !resendTimeout.isDisposed()) {
                        resendTimeout.dispose();
                        showErrorDialog( getString( R.string.timeout_error_msg_2 ) );
                        break;
                    }
                    showLoadingWithLog( getString( R.string.retry_progress ) );
                    resendTimeout = startTimeoutTimer( getString( R.string.timeout_error_msg_2 ) );
                    // The request uses the confirm field's text, the account user id and the
                    // stored account password.
                    startPasswordRequest( deviceId, etConfirmNewPassword.getText().toString(), prefHelper.getUserId(), prefHelper.getPassword() );
                    break;
                case 4:
                    handler.removeMessages( 4 );
                    // Saving first, then posting the refresh; the screen closes only when the
                    // refresh-complete event comes back.
                    savePasswordLocally();
                    postRefreshEvent();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister( this );
        unregisterReceiver( responseReceiver );
        // Stops the message 1 and 2 polling loops, which would otherwise keep re-posting after the
        // screen is gone.
        handler.removeCallbacksAndMessages( null );
    }

    /**
     * Delivered on the main thread, so it can dismiss dialogs and finish the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.get_string().equals( "com.auvilink.bell.wake.up" )) { // 门铃 醒来 成功后接到通知
            //   取消进度条
            LogHelper.logInfo( "itloser.info-modify", "收到 门铃 的唤醒成功的通知！" );
            String string = event.get_bundle().getString( "deviceId" );
            // Wake-up events without a deviceId, or for another device, leave the screen waiting.
            if (string == null) return;
            if (string.equals( deviceId )) {
                LogHelper.logInfo( "itloser.info-modify", "取消进度条！" );
                deviceReady = true;
                showingProgress = false;
                dismissLoading();
                if (timeoutTask != null) {
                    timeoutTask.dispose();
                }
            }
        }
        // Expected after the device-list refresh requested by message 4.
        if ("com.auvilink.action.ACTION_COMPLETE_REFRESH_AFTER_MODIFY_PWD".equals( event.get_string() )) {
            ToastUtil.showShort( getApplicationContext(), getString( R.string.setting_modify_Password_success ) );
            dismissLoading();
            finish();
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and stops: length at least 8 after
     * trimming, a digit, a letter, confirm not empty, and both equal. Example: "abcdefgh" fails
     * the digit check, while "abc12345" typed twice passes and starts the 60 s timer and message
     * 1.
     */
    private void submitNewPassword() {
        newPassword = etNewPassword.getText().toString().trim();
        confirmPassword = etConfirmNewPassword.getText().toString().trim();

        if (newPassword.length() < 8) {
            ToastUtil.showShortText( this, getResources().getString( R.string.has_at_least_8_characters ) );
            return;
        }

        if (!StringUtil.containsDigit( newPassword )) {
            ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.safe_check_not_number ) );
            return;
        }

        if (!StringUtil.containsLetter( newPassword )) {
            ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.safe_check_not_letter ) );
            return;
        }

        if (TextUtils.isEmpty( confirmPassword )) {
            ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.confirm_password ) );
            return;
        }
        if (!newPassword.equals( confirmPassword )) {
            ToastUtil.showShortText( getApplicationContext(), getResources().getString( R.string.password_dismatch ) );
            return;
        }

        showLoadingWithLog( getString( R.string.dialog_progress_submit ) );
        submitTimeout = startTimeoutTimer( getString( R.string.timeout_error_msg_1 ) );
        handler.sendEmptyMessage( 1 );
    }

    private void setupStrengthWatcher() {
        etNewPassword.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The strength image becomes visible on the first edit.
                iv_pswd_strength_prompt_image.setVisibility( View.VISIBLE );
            }

            @Override
            public void afterTextChanged(Editable s) {
                int strengthResult = PasswordStrengthChecker.checkStrength(s.toString());

                // Results 0, 1 and 2 map to weak, middle and strong images; any other value keeps
                // the previous image.
                switch (strengthResult) {
                    case 2:
                        iv_pswd_strength_prompt_image.setImageResource( R.drawable.pic_password_strong );
                        break;
                    case 1:
                        iv_pswd_strength_prompt_image.setImageResource( R.drawable.pic_password_middle );
                        break;
                    case 0:
                        iv_pswd_strength_prompt_image.setImageResource( R.drawable.pic_password_weak );
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 提交密码请求
    private void startPasswordRequest(String deviceId, String cfi, String userId, String password) {
        HttpRequestAsyncTask HttpAsyncTask = new HttpRequestAsyncTask( this );
        String getRewriteDevicePsw = RequestMaker.getInstance().getRewriteDevicePsw( this, prefHelper.getType2(), deviceId, cfi, userId, password );
        HttpAsyncTask.execute( getRewriteDevicePsw );
        HttpAsyncTask.setOnCompleteListener( responseListener );
    }

    /**
     * Casts the result to BaseResponse. errcode 0 cancels the resend timer and posts message 4;
     * any other code, or a null result, posts message 3, which shows the error while that timer is
     * still running.
     */
    private HttpRequestAsyncTask.OnCompleteListener responseListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String operate) {
            handleResponse( (BaseResponse) result, operate );
        }

        private void handleResponse(BaseResponse response, String operate) {
            if (null != response) {
                if (response.errcode == 0) {
                    resendTimeout.dispose(); // 取消倒计时
                    handler.sendEmptyMessage( 4 );
                } else { // 失败
                    handler.sendEmptyMessage( 3 );
                }
            } else { // 请求失败
                handler.sendEmptyMessage( 3 );
            }
        }
    };

    private void showErrorDialog(String msg) {
        // Timers can fire after the screen closed or while another screen is on top, so each guard
        // returns without showing anything.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (errorDialog != null) {
            return;
        }
        if (!ActivityStack.isOnTop( this, ModifyDevicePasswordActivity.class.getName() )) {
            return;
        }

        // Non-cancelable; only the close button dismisses it, clears errorDialog and hides the
        // loading dialog.
        errorDialog = new AlertDialogBuilder( this )
                .setMessage( msg )
                .setCancelable( false )
                .setPositiveButton( R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        errorDialog = null;
                        dismissLoading();
                    }
                } );

        errorDialog.create().show();
    }

    private void retryOrExit() {
        // Set by a 1003/0 response. It clears responseReceived so the receiver accepts the next
        // broadcast, sends the credential packet again, and marks finishAfterSend so that response
        // closes the screen.
        if (operationFailed) {
            responseReceived = false;
            showLoadingWithLog( getString( R.string.getting_device_info ) );
            sendPassword( newPassword, "admin" ); // 重新登录
            finishAfterSend = true;
        } else {
            finish();
        }
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post( new TestEvent( "com.auvilink.action.event.refresh.dev.list" ) );
    }

    private void savePasswordLocally() {
        // Re-registers the camera with CameraManager under the new password, keeping its name,
        // type and IP.
        CameraDevice cameraDevice = CameraManager.getInstance().getCamera( deviceId );
        String ipAddressHex = cameraDevice.getCameraIp();
        CameraManager.getInstance().addCameraAsync( deviceId, cameraDevice.getCameraName(), newPassword, cameraDevice.getDeviceType() , false ,
                ipAddressHex, null
        );
        //  保存 密码
        try {
            // Looks up the row for the signed-in user and this device, then updates only its
            // device_pass column; if no row matches, nothing is written.
            HttpDeviceBean list = (HttpDeviceBean) deviceDb.findFirst( QueryBuilder.from(HttpDeviceBean.class)
                    .where(WhereBuilder.create("userName","=",prefHelper.getUserName()).and("device_id","=",deviceId)));
            if (list != null) {
                list.setDevice_pass( newPassword );
                deviceDb.update(list, WhereBuilder.create("device_id","==", deviceId), "device_pass");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts both strings with CodecUtil, writes each into a 32-byte field of packet 100, and
     * sends the same buffer three times, 100 ms apart. It runs on the caller's thread, which for
     * Handler calls is the main thread, blocking it about 300 ms.
     */
    private void sendPassword(String username, String password) {
        String usernameEnc = CodecUtil.encrypt( username );
        String passwordEnc = CodecUtil.encrypt( password );
        int packetId = 100;
        PacketWriter writer = new PacketWriter( packetId );
        writer.writeString( usernameEnc, 32 );
        writer.writeString( passwordEnc, 32 );

        for (int i = 0; i < 3; ++i) {
            CameraManager.getInstance().sendControlData(
                    deviceId,
                    0x7DE,
                    packetId,
                    writer.data,
                    writer.position
            );
            try {
                Thread.sleep( 100 );
            } catch (InterruptedException e) {
                // An interrupt is only printed; the remaining sends still go out.
                e.printStackTrace();
            }
        }
    }

    /**
     * Emits once after countdownSeconds seconds, on the main thread, and shows an error dialog
     * with the given message; disposing the returned Disposable first cancels it.
     */
    private Disposable startTimeoutTimer(String s) {
        return Observable.timer( countdownSeconds, TimeUnit.SECONDS )
                .observeOn( AndroidSchedulers.mainThread() )
                .doOnNext( new Consumer<Long>() {
                    @Override
                    public void accept(Long whichOne) {
                        showErrorDialog( s );
                    }
                } )
                .subscribe();
    }

    private void showExitConfirmDialog() {

        // 构造器
        AlertDialogBuilder customBuilder = new AlertDialogBuilder( this );

        // 设置参数
        customBuilder.setMessageResource( R.string.DEVICE_OPERATE_SUSPEND_PROMPT_TEXT )
                .setNegativeButton( R.string.cancel, null )
                .setPositiveButton( R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retryOrExit();
                    }
                } );
        customBuilder.create().show();
    }

    // 接收 命令 回执
    private BroadcastReceiver responseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.auvilink.responsemsg".equals( intent.getAction() )) {
                if (responseReceived) {
                    return;
                }

                handler.removeMessages( 1 );
                int msgType = intent.getIntExtra( "msgType", 0 );
                int msgResponse = intent.getIntExtra( "msgResponse", 0 );

                // Only msgType 1003 is acted on; other types just set responseReceived. Both
                // extras default to 0 when missing.
                if (msgType == 1003) {
                    if (msgResponse == 0) {
                        // Example: the first 1003/0 response after save posts message 3 to send
                        // the HTTP request; after a retry from the exit dialog, the same response
                        // closes the screen instead.
                        if (!finishAfterSend) {
                            handler.sendEmptyMessage( 3 );
                            submitTimeout.dispose();
                            operationFailed = true;
                        } else {
                            dismissLoading();
                            finish();
                        }
                    } else if (msgResponse == 1) {
                        dismissLoading();
                        operationFailed = false;
                        ToastUtil.showShort( getApplicationContext(), getString( R.string.login_failed ) );
                    }
                }
                responseReceived = true;
            }
        }
    };

}
