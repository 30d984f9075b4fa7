/*
 * Resets a forgotten password with a verification code sent to a phone number or email address.
 * The account typed in is routed by its form: an email goes straight to the server, a bare phone
 * number gets the district dialing code and a confirmation dialog, and a non-email account
 * starting with "jj" is first looked up for its bound phone or email. The lookup result is cached
 * in accountBind until the account text changes, and both the send-code and the reset flows use
 * it. Sending a code disables the send button and, on success, starts a one-second countdown that
 * re-enables it.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.StringUtil;
import app.common.ToastUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.RegisterBean;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.mirelia.common.FutureContinuation;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.AliCaptcha;
import com.prinero.auvilink.mirelia.helper.AliCaptchaBean;
import com.prinero.auvilink.mirelia.helper.DistrictHelper;
import com.prinero.auvilink.mirelia.http.RetrofitManager;
import com.prinero.auvilink.mirelia.http.model.AccountBindBean;
import com.prinero.auvilink.mirelia.http.request.AccountBindReq;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.util.LogHelper;

import java.util.concurrent.CompletableFuture;

import kotlin.Unit;

public class RecoverPasswordActivity extends BaseActivity implements TextWatcher {
    private EditText accountEdit;
    private ImageView passwordToggle;
    private EditText passwordEdit;
    private ImageView confirmToggle;
    private EditText confirmPasswordEdit;
    private EditText verifyCodeEdit;
    private TextView sendCodeButton;
    private TextView countryCodeText;
    private LinearLayout countryLayout;
    /**
     * Key of the selected district, loaded from preferences and replaced by the country picker
     * result; toFullPhone and the labels look up the dialing code and display name from it.
     */
    private String districtCode;
    /** The saved account. */
    private String savedAccount = null;
    /** The is pass word visible. */
    private boolean isPassWordVisible = true;
    /** The is re pass word visible. */
    private boolean isRePassWordVisible = true;
    /** The is E mail cmd. */
    private boolean isEMailCmd = false;
    /** The time. */
    private int time = 60;
    /** The account. */
    private String account;
    /** 倒计时用的 Handler */
    Handler handler = new Handler();
    /** 倒计时runable. */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself first so the tick repeats every second; the removeCallbacks at zero
            // then cancels that pending post. Trace: time 60 shows "(60s)" and becomes 59, and
            // after 60 ticks it hits 0, so the label and colour are restored and time goes back to
            // 60.
            handler.postDelayed(this, 1000);
            try {
                sendCodeButton.setText(getResources().getString(2131953515)
                        + "(" + time + "s)");
                time = time - 1;
                if (time == 0) {
                    sendCodeButton
                            .setText(getResources().getString(2131953423));
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(getColor(2131099806));
                    // Without this the tick posted at the top of run would keep counting into
                    // negative seconds.
                    handler.removeCallbacks(runnable);
                    time = 60;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };
    /**
     * The send code reponse listener.
     */
    private final HttpRequestAsyncTask.OnCompleteListener sendCodeReponseListener = new HttpRequestAsyncTask.OnCompleteListener() {

        /* (non-Javadoc)
         * @see com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.OnCompleteListener#onComplete(java.lang.Object, java.lang.String)
         */
        @Override
        public void onComplete(Object result, String errorinfo) {
            // A null result means no parsed response, so only a generic message is shown and the
            // button is re-enabled; the countdown runs only when errcode is 0.
            if (result != null) {
                BaseResponse response = (BaseResponse) result;
                if (response.errcode == 0) {
                    // The chosen string is formatted with the account field, which by now holds
                    // the resolved email or full phone number rather than the raw input.
                    int msgId = isEMailCmd?2131954317:2131954318;
                    ToastUtil.showShortText(RecoverPasswordActivity.this,
                            String.format(RecoverPasswordActivity.this.getString(msgId),account));
                    // 开始倒计时
                    handler.postDelayed(runnable, 1000);
                } else {
                    ToastUtil.showShort(RecoverPasswordActivity.this,
                            response.errinfo);
                    // On failure the button that requestVerifyCode or requestCodeForBind disabled
                    // is enabled again so the user can retry without waiting.
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(getColor(2131099806));
                }
            } else {
                ToastUtil.showShort(RecoverPasswordActivity.this,
                        getString(2131953135));
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(getColor(2131099806));
            }
        }

    };
    // 绑定信息
    private AccountBindBean accountBind = null;
    /**
     * The reset password listener.
     */
    private final HttpRequestAsyncTask.OnCompleteListener resetPasswordListener = new HttpRequestAsyncTask.OnCompleteListener() {

        @Override
        public void onComplete(Object result, String errorinfo) {
            if (result != null) {
                RegisterBean registerbean = ((RegisterResponse) result).registerBean;
                // Read from the fields at response time, so the saved user name is the typed
                // account, not the resolved phone or email the reset was sent for.
                String account = accountEdit.getText().toString().trim();
                String newPassword = passwordEdit.getText().toString().trim();

                // Only errcode 0 saves the credentials and closes the screen; any other code
                // leaves the form filled so the user can correct it.
                if (((RegisterResponse) result).errcode == 0) {
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(2131954321));
                    prefHelper.setUserName(account);
                    // registerbean is read only on this success branch.
                    prefHelper.setUserId(registerbean.getUser_id());
                    prefHelper.setPassword(newPassword);
                    RecoverPasswordActivity.this.finish();
                } else {
                    ToastUtil.showShort(getApplicationContext(), ((RegisterResponse) result).errinfo);
                }
            } else {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953135));
            }
        }

    };

    @Override
    public void initParams() {
        // 保存用户名，方便初始化
        savedAccount = prefHelper.getUserName();
        // initViews reads savedAccount and districtCode, so these preferences must be loaded
        // before the views are set up.
        districtCode = prefHelper.getDistrict();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(2131952653), 0);
        accountEdit = (EditText) findViewById(R.id.ed_user_account);
        passwordEdit = (EditText) findViewById(R.id.ed_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.ed_check_password);
        verifyCodeEdit = (EditText) findViewById(R.id.ed_verification_code);
        passwordToggle = (ImageView) findViewById(R.id.iv_new_password_show);
        passwordToggle.setOnClickListener(this);
        confirmToggle = (ImageView) findViewById(R.id.iv_check_password_show);
        confirmToggle.setOnClickListener(this);

        /***
         * 如果保存账号不为空，复用用户名
         */
        accountEdit.setText(savedAccount);// null 则只是不设置 这里不必要判断
        // Registering the watcher after the prefill lets the initial text set pass without
        // clearing the bind cache.
        accountEdit.addTextChangedListener(this);

        TextView confirm_button = (TextView) findViewById(R.id.btn_confirm);
        confirm_button.setOnClickListener(this);

        sendCodeButton = (TextView) findViewById(R.id.btn_get_verification_code);
        sendCodeButton.setOnClickListener(this);

        countryCodeText = (TextView) findViewById(R.id.txt_country_code);
        // Shows the district from preferences; onActivityResult updates it when a new district is
        // picked.
        countryCodeText.setText(DistrictHelper.INSTANCE.getDistrict(districtCode).showName());

        countryLayout = (LinearLayout) findViewById(R.id.lly_findpd_country);
        countryLayout.setOnClickListener(this);
    }

    @Override
    public void setContentLayout() {
        setContentView(2131558487);
    }


    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /*
     * (non-Javadoc)
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the account field drops the cached lookup, forcing submitReset and
        // requestVerifyCode to fetch the binding again for the new text.
        accountBind = null;
    }

    /**
     * Handle Account Bind
     *
     * @param bindBean    the account bind bean
     * @param newPassword the new password
     * @param verifyCode  the verify code
     */
    private void handleAccountBind(final AccountBindBean bindBean,
                                   String newPassword, String verifyCode) {
        // A bound phone takes priority over a bound email; the phone is confirmed in a dialog
        // first, while the email is reset directly and stored in account.
        if (!TextUtils.isEmpty(bindBean.getPhone())) {
            showPhoneConfirmDialog(bindBean.getPhone(), newPassword, verifyCode);
        } else if (!TextUtils.isEmpty(bindBean.getEmail())) {
            this.account = bindBean.getEmail();
            resetPassword(this.account, newPassword, verifyCode);
        } else {
            // A binding with neither phone nor email is only logged, so the user gets no feedback
            // and no request is sent.
            LogHelper.logError(RecoverPasswordActivity.class.getSimpleName(), "getPopupInfo server error: " + bindBean);
        }
    }

    private void showPhoneConfirmDialog(String phone, String newPassword, String verifyCode) {
        final String fullPhone = toFullPhone(phone);
        AlertDialog.Builder isDialog = new AlertDialog.Builder(RecoverPasswordActivity.this);
        isDialog.setTitle(getString(2131952371));
        // The message ends with the current district's dialing code so the user can check the
        // prefix before the reset is sent to fullPhone.
        isDialog.setMessage(getString(2131952372) + DistrictHelper.INSTANCE.getDistrict(districtCode).codeStr());
        isDialog.setPositiveButton(getString(2131952359), (dialog, which1) ->
                onPhoneConfirmed(fullPhone, newPassword, verifyCode, dialog, which1));
        isDialog.setNegativeButton(getString(2131952254), (dialog, which) -> dialog.dismiss());
        isDialog.create().show();
    }

    private String toFullPhone(String phone) {
        String code = DistrictHelper.INSTANCE.getDistrict(districtCode).codeStr();
        // Numbers in the "+86" district go out unchanged; any other code is prefixed, e.g. code
        // "+44" and phone "12345" give "+4412345".
        return  code.equals("+86") ? phone : code + phone;
    }

    private void onAccountBindResponse(NonNullValueCallback<Object> callback, com.mirelia.model.BaseResponse response) {
        try {
            // Caches the binding before calling back so later clicks skip the network lookup; if
            // the cast or the callback throws, the error is only logged and the flow stops.
            this.accountBind = (AccountBindBean) response.data();
            callback.call(accountBind);
        } catch (Throwable e) {
            LogHelper.logError(RecoverPasswordActivity.class.getSimpleName(), "getPopupInfo state error: " + e);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_verification_code:
                // Reads the account fresh on every tap, overwriting any resolved value left from
                // an earlier request.
                account = accountEdit.getText().toString().trim();
                requestVerifyCode();
                break;
            case R.id.lly_findpd_country:
                Intent intent = new Intent(RecoverPasswordActivity.this,
                        CountryCodeActivity.class);
                // Request code 1 opens the country picker; onActivityResult checks only the result
                // code.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_confirm:
                submitReset();
                break;

            case R.id.iv_new_password_show:    //控制密码显示与隐藏
                if (isPassWordVisible) {
                    passwordToggle.setImageResource(2131231670);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setImageResource(2131231669);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                passwordEdit.setSelection(passwordEdit.getText().length());
                isPassWordVisible = !isPassWordVisible;
                break;

            case R.id.iv_check_password_show:    //控制密码显示与隐藏
                if (isRePassWordVisible) {
                    confirmToggle.setImageResource(2131231670);
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmToggle.setImageResource(2131231669);
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 设置光标位置
                confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
                isRePassWordVisible = !isRePassWordVisible;
                break;
        }
    }

    /**
     * On AccountBind Found
     *
     * @param newPassword the new password
     * @param verifyCode  the verify code
     * @param o        the account bind bean
     */
    private void onAccountBindFound(String newPassword, String verifyCode, Object o) {
        // Adapts the untyped lookup callback to handleAccountBind; the cast relies on
        // onAccountBindResponse having passed an AccountBindBean.
        handleAccountBind((AccountBindBean) o, newPassword, verifyCode);
    }

    private Unit requestPhoneCode(AliCaptchaBean anyCaptcha) {
        // 发送验证码时按钮不可用 等待倒计时完毕才能再请求发送
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.GRAY);
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(RecoverPasswordActivity.this);
        // Uses the account field, which requestVerifyCode has just set to the full phone number;
        // the captcha bean from the check is passed along with the request.
        httpRequestAsyncTask.execute(RequestMaker.getInstance().getPhoneVerificationCode(RecoverPasswordActivity.this, account, 3, anyCaptcha));
        // 添加监听事件
        httpRequestAsyncTask.setOnCompleteListener(sendCodeReponseListener);
        // Returns Unit because it is handed to the captcha helper as a method reference for a
        // Kotlin function type.
        return Unit.INSTANCE;
    }

    private Unit requestBoundPhoneCode(AliCaptchaBean anyCaptcha) {
        // Does not disable the button itself because requestCodeForBind already did so before
        // starting the captcha check.
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(RecoverPasswordActivity.this);
        httpRequestAsyncTask.execute(RequestMaker.getInstance().getPhoneVerificationCode(RecoverPasswordActivity.this, account, 3, anyCaptcha));
        // 添加监听事件
        httpRequestAsyncTask.setOnCompleteListener(sendCodeReponseListener);
        return Unit.INSTANCE;
    }

    /**
     * Submit the password reset
     */
    private void submitReset() {
        // Checks run in a fixed order and stop at the first failure with its own message: account,
        // code, password present, length, format, characters, confirmation present, confirmation
        // match. For example "abc1234" stops at the length check with 7 characters, while
        // "abc12345" goes on to the format checks.
        String account = accountEdit.getText().toString().trim();
        String newPassword = passwordEdit.getText().toString().trim();
        String rePassword = confirmPasswordEdit.getText().toString().trim();
        String verifyCode = verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952488));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952715));
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952498));
            return;
        }
        if (newPassword.length() < 8) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131954256));
            return;
        }
        if (!StringUtil.isPasswordFormatValid(newPassword)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131954254));
            return;
        }
        if (!StringUtil.isPasswordCharValid(newPassword)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131954255));
            return;
        }

        if (TextUtils.isEmpty(rePassword)) {
            ToastUtil.showShortText(getApplicationContext(),
                    getResources().getString(2131952491));
            return;
        }
        if (!rePassword.equals(newPassword)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131953296));
            return;
        }
        // An account starting with "jj" that is not an email is resolved through its binding; with
        // no cached binding the reset resumes in onAccountBindFound once the lookup returns.
        if (account.startsWith("jj") && !StringUtil.isEmail(account)) {//jj ID
            if (accountBind == null) {
                fetchAccountBind(account, o -> onAccountBindFound(newPassword, verifyCode, o));
                return;
            }
            handleAccountBind(this.accountBind, newPassword, verifyCode);
        } else if (StringUtil.isEmail(account)) {//邮箱
            resetPassword(account, newPassword, verifyCode);
        } else {//手机号
            // A bare phone number is not sent yet; showPhoneConfirmDialog adds the district prefix
            // and waits for the user to confirm.
            showPhoneConfirmDialog(account, newPassword, verifyCode);
        }
    }

    /**
     * On Phone Confirmed
     *
     * @param phone    the phone
     * @param password the new password
     * @param code     the vreify code
     * @param dialog   the dialog
     * @param which    the which
     */
    private void onPhoneConfirmed(String phone, String password, String code, DialogInterface dialog, int which) {
        // Dismisses before the request so the dialog cannot be confirmed twice while the reset is
        // in flight.
        dialog.dismiss();
        resetPassword(phone, password, code);
    }

    /**
     * Reset Password
     *
     * @param account  the account
     * @param password the new password
     * @param code     the vreify code
     */
    private void resetPassword(String account, String password, String code) {
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(RecoverPasswordActivity.this);
        // The password and code are sent as given; the reset listener decides from errcode whether
        // to save them locally and close.
        httpRequestAsyncTask.execute(RequestMaker.getInstance().resetUserPassword(RecoverPasswordActivity.this, account, password, code));
        httpRequestAsyncTask.setOnCompleteListener(this.resetPasswordListener);
    }

    /**
     * Request verify code
     */
    private void requestVerifyCode() {
        // account was set from the field by the click handler, so an empty field stops here before
        // any button state changes.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952488));
            return;
        }

        if (account.startsWith("jj") && !StringUtil.isEmail(account)) {//jj ID
            if (accountBind == null) {
                fetchAccountBind(this.account, o -> requestCodeForBind((AccountBindBean) o));
                return;
            }
            requestCodeForBind(this.accountBind);
        } else if (StringUtil.isEmail(account)) {//邮箱
            // The email branch disables the button itself and sends no captcha; the phone branch
            // leaves that to requestPhoneCode, which runs after the captcha check.
            isEMailCmd = true;
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(Color.GRAY);
            HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(RecoverPasswordActivity.this);
            httpRequestAsyncTask.execute(RequestMaker.getInstance().getEmailVerificationCode(RecoverPasswordActivity.this, account, 3));
            httpRequestAsyncTask.setOnCompleteListener(sendCodeReponseListener);
        } else {//手机号
            String fullPhone = toFullPhone(account);
            // Stores the prefixed number so requestPhoneCode sends it and the success toast shows
            // it.
            this.account = fullPhone;
            // requestPhoneCode receives the captcha result; the second lambda does nothing.
            AliCaptcha.sendCheck(this, 2, fullPhone, true, this::requestPhoneCode, () -> Unit.INSTANCE);
        }
    }

    private void requestCodeForBind(AccountBindBean bindBean) {
        // Disabled before the branches, so if the binding has neither phone nor email the button
        // stays disabled until the screen is reopened.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.GRAY);
        if (!TextUtils.isEmpty(bindBean.getPhone())) {
            String fullPhone = toFullPhone(bindBean.getPhone());
            // The bound phone replaces account, so the code is requested for that number rather
            // than the "jj" account that was typed.
            this.account = fullPhone;
            AliCaptcha.sendCheck(this, 2, fullPhone, true, this::requestBoundPhoneCode, () -> Unit.INSTANCE);
        } else if (!TextUtils.isEmpty(bindBean.getEmail())) {//邮箱
            isEMailCmd = true;
            this.account = bindBean.getEmail();
            HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(RecoverPasswordActivity.this);
            httpRequestAsyncTask.execute(RequestMaker.getInstance().getEmailVerificationCode(RecoverPasswordActivity.this, bindBean.getEmail(), 3));
            httpRequestAsyncTask.setOnCompleteListener(sendCodeReponseListener);
        } else {
            LogHelper.logError(RecoverPasswordActivity.class.getSimpleName(), "getPopupInfo server error: " + bindBean);
        }
    }


    private void fetchAccountBind(String counts, NonNullValueCallback<Object> callback) {
        CompletableFuture<com.mirelia.model.BaseResponse> car = new CompletableFuture<>();
        // The future is passed to FutureContinuation with the request, and the chain below runs
        // only once it completes.
        RetrofitManager.Companion.getApiService().getAccountBind(new AccountBindReq(counts),
                new FutureContinuation(car));
        // Success goes to onAccountBindResponse, which caches the binding and runs the caller's
        // callback; a failed future is only logged, so nothing is sent and no message reaches the
        // user.
        car.thenAccept(imei -> onAccountBindResponse(callback, imei)).
                exceptionally(e -> {
                    LogHelper.logError(RecoverPasswordActivity.class.getSimpleName(), "getMireLiaNoInfo error: " + e);
                    return null;
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 carries a district; any other result keeps the current districtCode
        // and label.
        if (resultCode == 2) {
            // The new district also changes the prefix toFullPhone adds to later requests.
            districtCode = data.getStringExtra("district");
            LogHelper.logInfo(RecoverPasswordActivity.class.getSimpleName(), "选中的地区是: " + districtCode);
            countryCodeText.setText(DistrictHelper.INSTANCE.getDistrict(districtCode).showName());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending countdown tick so it does not update sendCodeButton after the activity
        // is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
