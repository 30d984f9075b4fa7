/*
 * Shows the signed-in account's phone and email and offers password change, phone/email binding,
 * logout and account cancellation. initParams registers for EventBus and reads an optional
 * "accountInfo" extra, initViews wires every row to onClickEvent and builds the logout dialogs,
 * and initData then shows that info or fetches it through fetchUserInfo, whose response lands in
 * onAccountInfoResponse and showAccountInfo. Logout runs from the confirm dialog through
 * logoutWithPush3, which clears local session state and, 3000 ms later, posts a TestEvent and
 * dismisses the loading dialog. Cancellation first checks for devices, locally and then from the
 * server, and routes to an unbind prompt, a confirm dialog or CancelAccountActivity. The EventBus
 * registration made in initParams is released in onDestroy, and onEventMainThread refetches
 * account info after a bind succeeds.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import app.common.ToastUtil;

import app.dialog.BaseDialog;
import app.dialog.LoadingDialog;

import app.codec.LoginSessionHelper;

import app.push2.PushManager;

import app.state2.SessionState;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.AccountInfoBean;
import com.prinero.auvilink.bean.AccountInfoResponse;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.ddpush.service.OnlineDDPushService;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.ui.account.bind.BindAccountActivity;
import com.prinero.auvilink.mirelia.ui.account.cancel.CancelAccountActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.ddpush.DDPushService;

import java.util.ArrayList;
import java.util.List;

import net.talvelix.pushv3.http.PushHttpManager;
import net.talvelix.pushv3.webs.CompletionCallback;

import org.greenrobot.eventbus.ThreadMode;

import dialog.DialogBuilder;

import analytics.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.prinero.util.LogHelper;

public class ModifyUserInfoActivity extends BaseActivity {
    /**
     * handlerView is the logout button; it is also used as the queue for the delayed kick-out
     * through postDelayed.
     */
    private TextView userNameView, phoneView, emailView, bindInfoView, handlerView;
    private RelativeLayout modifyPasswordLayout, deviceListLayout, bindAccountLayout;
    private LinearLayout bindPhoneLayout, bindEmailLayout, accountInfoLayout, cancelAccountLayout;

    /**
     * Both dialogs are created by initLogoutDialog from initViews, so they exist before any click
     * handler can show them.
     */
    private BaseDialog logoutDialog;
    private LoadingDialog loadingDialog2;
    /**
     * Null until the intent extra or a successful fetch sets it; the phone and email rows only
     * fetch while it is null.
     */
    private AccountInfoBean accountInfo;
    /**
     * Replaced by the server's deviceBeans in queryDeviceListThenRoute; it starts as an empty
     * list.
     */
    private List deviceList = new ArrayList();

    /**
     * Kept as fields so each request reuses one listener; each lambda only forwards to the typed
     * handler, and onLogoutListener serves the cancel-account request.
     */
    private final HttpRequestAsyncTask.OnCompleteListener onLogoutListener = (HttpRequestAsyncTask.OnCompleteListener<BaseResponse>) (response, requestTag) -> onLogoutResponse(response, requestTag);
    private final HttpRequestAsyncTask.OnCompleteListener onAccountInfoListener = (HttpRequestAsyncTask.OnCompleteListener<AccountInfoResponse>) (response, requestTag) -> onAccountInfoResponse(response, requestTag);

    /**
     * The login way is forwarded as "loginType" when accountInfo is loaded from the intent extra
     * or a fetch.
     */
    private void startCancelAccountActivity() {
        Intent intent = new Intent(this, CancelAccountActivity.class);
        if (this.accountInfo != null) {
            intent.putExtra("loginType", this.accountInfo.getLoginWay());
        }
        startActivity(intent);
    }

    private void initLogoutDialog() {
        logoutDialog = new BaseDialog(this);
        logoutDialog.title = (String) getText(R.string.user_tip_logout);
        logoutDialog.confirmText = (String) getText(R.string.user_logout_confirm);
        logoutDialog.cancelText = (String) getText(R.string.common_cancel);
        // On confirm the loading dialog is shown first so it stays up through the 3000 ms wait;
        // kickOutIfAlive dismisses it later.
        logoutDialog.setListener(new BaseDialog.BaseListener() {
            @Override
            public void onConfirm() {
                loadingDialog2.show();
                logoutDialog.dismiss();
                logoutWithPush3();
                Analytics.INSTANCE.track("page_logout");
            }

            @Override
            public void onCancel() {
                logoutDialog.dismiss();
            }
        });
        loadingDialog2 = new LoadingDialog(this);
        loadingDialog2.message = (String) getText(R.string.user_logout_loading);
    }

    /**
     * The name comes from preferences, not from data. An empty or null phone or email shows the
     * "not bound" text; the password row (accountInfoLayout) is hidden only when both are empty,
     * e.g. phone "" and email null gives GONE.
     */
    private void showAccountInfo(AccountInfoBean data) {
        userNameView.setText(prefHelper.getUserName());
        String phone = data.getPhoneNo();
        String email = data.getEmail();
        if (TextUtils.isEmpty(phone)) {
            phoneView.setText(R.string.user_account_info_not_bound);
        } else {
            phoneView.setText(phone);
        }
        if (TextUtils.isEmpty(email)) {
            emailView.setText(R.string.user_account_info_not_bound);
        } else {
            emailView.setText(email);
        }
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            accountInfoLayout.setVisibility(View.GONE);
        } else {
            accountInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 3s后踢出登录
     */
    private void kickOutToLogin() {
        // Posts the same action as kickOutIfAlive but with no isFinishing check; logout()
        // schedules this one.
        TestEvent event = new TestEvent("com.auvilink.another.login");
        EventBus.getDefault().post(event);
        loadingDialog2.dismiss();
    }

    private void kickOutIfAlive() {
        // The runnable fires 3000 ms after logoutWithPush3, so the activity may already be
        // finishing; in that case no event is posted and the dialog is left alone.
        if (!isFinishing()) {
            TestEvent event = new TestEvent("com.auvilink.another.login");
            EventBus.getDefault().post(event);
            loadingDialog2.dismiss();
        }
    }

    /**
     * Handles the cancel-account reply. errcode 0 toasts success and runs logout(); a nonzero code
     * shows the server's errinfo and keeps the user signed in; a null response (failed request)
     * toasts a generic error and still runs logout(). The loading dialog is dismissed in every
     * case.
     */
    private void onLogoutResponse(BaseResponse response, String requestTag) {
        if (response != null) {
            if (response.errcode == 0) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.user_logout_success));
                logout();
            } else {
                ToastUtil.showShort(this, response.errinfo);
            }
        } else {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.error_task_failed));
            logout();
        }
        dismissLoading();
    }

    /**
     * Only errcode 0 with a non-null bean updates accountInfo and the view; any failure keeps the
     * old value and shows nothing.
     */
    private void onAccountInfoResponse(AccountInfoResponse response, String requestTag) {
        if (response != null && response.errcode == 0) {
            accountInfo = response.accountInfoBean;
            if (accountInfo != null) {
                showAccountInfo(accountInfo);
            }
        }
    }

    /**
     * Full local teardown after cancellation: clear cameras, unregister push, cancel all
     * notifications, clear the session, blank the stored user id, hand the push service a removal
     * action and stop it, then kick out 3000 ms later.
     */
    private void logout() {
        CameraManager.getInstance().clearAllCamerasAsync();
        PushManager.getInstance().unregister();
        dismissLoading();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        LoginSessionHelper.clearSession(this);
        prefHelper.setUserId("");

        // The removal action is enqueued to the push service before stopService is called on it.
        Intent intent = new Intent("com.prinero.ddpush.service.remove.push");
        DDPushService.enqueueService(AppConst.getInstance().getApplicationContext(), OnlineDDPushService.class, intent);
        stopService(new Intent(this, OnlineDDPushService.class));
        handlerView.postDelayed(() -> kickOutToLogin(), 3000);
    }

    /**
     * Logout path from the confirm dialog. Unlike logout() it logs out through PushHttpManager,
     * resets SessionState, and leaves the stored user id and the push service as they are.
     */
    private void logoutWithPush3() {
        CameraManager.getInstance().clearAllCamerasAsync();
        // The callback only logs the counts; the delayed kick-out below is scheduled at once and
        // does not wait for it.
        PushHttpManager.INSTANCE.logout(new CompletionCallback() {
            @Override
            public void onComplete(int count, int total) {
                LogHelper.logInfo("ModifyUserInfoActivity", "push3退出登录成功: " + count + "\t总数: " + total);
            }
        });
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        LoginSessionHelper.clearSession(this);
        SessionState.getInstance().reset();

        handlerView.postDelayed(() -> kickOutIfAlive(), 3000);
    }

    /**
     * Sends the cancel request with the stored user id and token; onLogoutResponse handles the
     * result, so success ends in logout().
     */
    private void cancelAccount2() {
        String userId = prefHelper.getUserId();
        String token = prefHelper.getUserToken();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().cancelAccount(this, null, userId, token));
        task.setOnCompleteListener(onLogoutListener);
    }

    /**
     * Reached when the server reports no devices and the bound count is above 0, but neither a
     * phone nor an email is bound. Confirm shows loading and sends the request straight away.
     * Cancel does nothing, and back or an outside touch cannot close the dialog.
     */
    private void showCancelAccountDialog() {
        AlertDialog dialog = new DialogBuilder.AlertDialogBuilder(this).setTitle(getString(R.string.user_cancel_account_tip))
                .setMessage(getString(R.string.user_logout_password))
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showDefaultLoading();
                        cancelAccount2();
                    }
                })
                .setNegativeButton(R.string.common_edit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        // The dialog can be built from an async response after the activity has started finishing,
        // so it is only shown while the activity is alive.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shown while devices still exist; confirm only closes this screen, and cancellation does not
     * proceed from here.
     */
    private void showUnbindDeviceDialog() {
        AlertDialog dialog = new DialogBuilder.AlertDialogBuilder(this).setTitle(R.string.unbind_device_tip)
                .setMessage(R.string.unbind_device_tip_content)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_edit_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void fetchUserInfo() {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getUserInfo(this, prefHelper.getUserId(), prefHelper.getUserToken()));
        task.setOnCompleteListener(onAccountInfoListener);
    }

    /**
     * Routes the cancel flow from the server's device list. A non-empty list shows the unbind
     * prompt. With an empty list: bound count 2 with no phone and no email bound opens the confirm
     * dialog; bound count 2 with a phone bound opens CancelAccountActivity; bound count 0 also
     * opens CancelAccountActivity.
     */
    private void queryDeviceListThenRoute() {
        showDefaultLoading();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        task.execute(RequestMaker.getInstance().getDeviceList(this, prefHelper.getLanguage(),
                prefHelper.getUserId(), prefHelper.getUserToken(), prefHelper.getServerIp()));
        task.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener() {
            @Override
            public void onComplete(Object response, String requestTag) {
                // A null response means the request failed; both branches dismiss the loading
                // dialog before acting.
                HttpDeviceResponse deviceResponse = (HttpDeviceResponse) response;
                if (deviceResponse != null) {
                    dismissLoading();
                    if (deviceResponse.errcode == 0) {
                        deviceList = deviceResponse.deviceBeans;
                        if (deviceList.size() > 0) {
                            showUnbindDeviceDialog();
                        } else {
                            boolean bindState = prefHelper.getBoundCount() > 0;
                            if (bindState) {
                                if (prefHelper.getBindPhone().isEmpty() && prefHelper.getBindEmail().isEmpty()) {
                                    showCancelAccountDialog();
                                } else {
                                    startCancelAccountActivity();
                                }
                            } else {
                                startCancelAccountActivity();
                            }
                        }
                    } else {
                        // A nonzero errcode only shows the server's message and routes nowhere.
                        ToastUtil.showShort(getApplicationContext(), deviceResponse.errinfo);
                    }
                } else {
                    dismissLoading();
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.error_task_failed));
                }
            }
        });
    }

    @Override
    public void initData() {
        // When the intent supplied the info, no request is made on start.
        if (accountInfo == null) {
            fetchUserInfo();
        } else {
            showAccountInfo(accountInfo);
        }
    }

    @Override
    public void initParams() {
        // Must be paired with the unregister in onDestroy; onEventMainThread only receives events
        // while registered.
        EventBus.getDefault().register(this);
        // A missing extra leaves accountInfo null, which makes initData fetch.
        accountInfo = (AccountInfoBean) getIntent().getSerializableExtra("accountInfo");
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(R.string.user_modify_user_info), 0);
        userNameView = findViewById(R.id.tv_account_name);
        phoneView = findViewById(R.id.tv_bind_phone);
        emailView = findViewById(R.id.tv_bind_email);
        modifyPasswordLayout = findViewById(R.id.rl_modify_user_pwd);
        modifyPasswordLayout.setOnClickListener(this);
        deviceListLayout = findViewById(R.id.rl_device_list);
        deviceListLayout.setOnClickListener(this);
        bindAccountLayout = findViewById(R.id.rl_bind_account);
        bindAccountLayout.setOnClickListener(this);
        bindInfoView = findViewById(R.id.tv_bind_info);
        handlerView = findViewById(R.id.btn_user_logout);
        handlerView.setOnClickListener(this);
        bindPhoneLayout = findViewById(R.id.ll_account_info_phone);
        bindPhoneLayout.setOnClickListener(this);
        bindEmailLayout = findViewById(R.id.ll_account_info_email);
        bindEmailLayout.setOnClickListener(this);
        accountInfoLayout = findViewById(R.id.ll_account_info_pwd);
        accountInfoLayout.setOnClickListener(this);
        cancelAccountLayout = findViewById(R.id.ll_account_cancel_step1);
        cancelAccountLayout.setOnClickListener(this);
        // Creates logoutDialog and loadingDialog2 before any click can reach them.
        initLogoutDialog();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_modify_user_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever its request code, refreshes the bound-account label from
        // preferences; an empty stored value leaves the label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String bindAccount = prefHelper.getBoundAccount();
            if (!bindAccount.isEmpty()) {
                bindInfoView.setVisibility(View.VISIBLE);
                bindInfoView.setText("已绑定：" + bindAccount);
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == R.id.rl_top_left) {
            finish();
            return;
        }
        if (id == R.id.rl_modify_user_pwd) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
            return;
        }

        if (id == R.id.rl_bind_account) {
            String bindAccount = prefHelper.getBoundAccount();
            // With nothing bound, BindAccountActivity opens for a result (code 10076) so that
            // onActivityResult can update the label; otherwise a toast shows the current account.
            if (bindAccount.isEmpty()) {
                startActivityForResult(new Intent(this, BindAccountActivity.class), 10076);
            } else {
                ToastUtil.showShort(this, getString(R.string.user_add_account_bind_title) + prefHelper.getBoundAccount());
            }
            return;
        }

        if (id == R.id.rl_device_list) {
            // Locally known cameras are enough to block cancellation without a network call; only
            // an empty local list queries the server.
            if (CameraManager.getInstance().cameras.size() > 0) {
                showUnbindDeviceDialog();
            } else {
                queryDeviceListThenRoute();
            }
            return;
        }

        if (id == R.id.btn_user_logout) {
            logoutDialog.show();
            return;
        }

        if (id == R.id.ll_account_info_phone) {
            // While info is missing, a tap only starts a fetch; a second tap after it loads opens
            // the bind screen.
            if (accountInfo == null) {
                fetchUserInfo();
            } else {
                Intent intent = new Intent(this, BindAccountActivity.class);
                String phone = accountInfo.getPhoneNo();
                String email = accountInfo.getEmail();
                // The phone row sends bindType 1 when no phone is bound and 3 when one is;
                // hasPassword is true if either a phone or an email exists.
                int bindType = TextUtils.isEmpty(phone) ? 1 : 3;
                boolean hasPassword = !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email);
                intent.putExtra("bindType", bindType);
                intent.putExtra("hasPassword", hasPassword);
                startActivity(intent);
            }
            return;
        }

        if (id == R.id.ll_account_info_email) {
            if (accountInfo == null) {
                fetchUserInfo();
            } else {
                Intent intent = new Intent(this, BindAccountActivity.class);
                String phone = accountInfo.getPhoneNo();
                String email = accountInfo.getEmail();
                // The email row mirrors the phone row: bindType 2 with no email bound, 4 with one.
                int bindType = TextUtils.isEmpty(email) ? 2 : 4;
                boolean hasPassword = !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email);
                intent.putExtra("bindType", bindType);
                intent.putExtra("hasPassword", hasPassword);
                startActivity(intent);
            }
            return;
        }

        if (id == R.id.ll_account_info_pwd) {
            startActivity(new Intent(this, ModifyPasswordActivity.class));
            return;
        }

        if (id == R.id.ll_account_cancel_step1) {
            // Same routing as the device-list row: local cameras show the unbind prompt, otherwise
            // the server is asked.
            if (CameraManager.getInstance().cameras.size() > 0) {
                showUnbindDeviceDialog();
            } else {
                queryDeviceListThenRoute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the logout dialog and drops its reference.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
        // Balances the register call in initParams.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        // Only the bind-success action is handled; other actions, including the kick-out action
        // this class posts, are ignored here.
        final String action = event.get_string();
        // 绑定邮箱、手机成功
        if (action.equals("com.auvilink.bind_info_success")) {
            fetchUserInfo();
        }
    }
}
