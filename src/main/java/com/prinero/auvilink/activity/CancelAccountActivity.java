/*
 * Deletes the logged-in account after local checks against values cached in prefs. The entered
 * account is normalised and must match the stored email or phone, and the text of mCodeEt must
 * equal the stored password. getMobileCode runs the same checks before asking the server for an
 * email or SMS verification code and starting a 60-second countdown on the button.
 * checkAndSubmitData also requires mPassEt to be filled, asks for confirmation, and sends that
 * field's text as the code. A successful cancel response clears the session, notifications and
 * stored credentials, posts a re-login TestEvent and closes the screen.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;

import session.SessionManager;

import org.greenrobot.eventbus.EventBus;

import dialog.AlertDialogBuilder;

import util.PhoneUtils;
import util.ToastHelper;

/**
 * 注销帐号
 */
public class CancelAccountActivity extends BaseActivity implements TextWatcher {

    /**
     * Account input, either an email or a phone number without the country code, which
     * getRegisterPhone adds.
     */
    private EditText mPhoneOrEmailEt;
    /**
     * Its text is compared with the stored password in both getMobileCode and checkAndSubmitData.
     */
    private EditText mCodeEt;
    /**
     * Its text is sent to the server as the verification code in submitForCancel.
     */
    private EditText mPassEt;
    private Button mCodeBt;
    /**
     * Currently selected country code, starting from prefs and replaced by the CountryCodeActivity
     * result.
     */
    private String mPhone;


    private TextView mCodeTv;
    /**
     * Country-code row. checkUsernameFormat shows it for phone-like input and hides it for emails
     * or empty input.
     */
    private LinearLayout wrongUsernameLogTip;

    /**
     * Set just before a code request so the success toast can tell SMS apart from email.
     */
    private boolean isPhone = false;

    String curLoginName;       //当前登录用户的账号。
    String curPassword;        //当前登录用户的密码。
    private String email;      //当前登录用户的邮箱。
    private String phoneNumber;      //当前登录用户的电话。
    /**
     * The normalised account from the last check, reused in the success toast text.
     */
    private String mCurGrantCode = "";
    /**
     * Seconds left on the countdown; the runnable resets it to 60 when it reaches zero.
     */
    private int remainTime = 60;

    @Override
    public void onPreCreate() {}

    @Override
    public void loadData() {
        // Snapshot taken once at load time, so later changes to prefs are not seen until the
        // activity is recreated.
        curLoginName = prefs.getLoginName();
        curPassword = prefs.getPassword();
        email = prefs.getEmail();
        phoneNumber = prefs.getPhone();
    }


    @Override
    public void initViews() {
        initTitleBar(-1, getString(R.string.cancel_account_title), 0);

        mPhoneOrEmailEt = (EditText) findViewById(R.id.et_phone);
        mCodeEt = (EditText) findViewById(R.id.et_mobile_verification_code);
        mPassEt = (EditText) findViewById(R.id.et_password);

        // Every edit re-evaluates whether the country-code row should show.
        mPhoneOrEmailEt.addTextChangedListener(this);

        Button btnRegister = (Button) findViewById(R.id.btn_cancel);
        btnRegister.setOnClickListener(this);

        mCodeBt = (Button) findViewById(R.id.bt_code);
        mCodeBt.setOnClickListener(this);

        mCodeTv = (TextView) findViewById(R.id.tv_country_code);
        mPhone = prefs.getCountryCode();
        mCodeTv.setText(mPhone);
        wrongUsernameLogTip = (LinearLayout) findViewById(R.id.ll_country_code);
        wrongUsernameLogTip.setOnClickListener(this);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_cancel_account);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 2 carries a new country code, and the request code is not checked.
        if (resultCode == 2) {
            mPhone = data.getStringExtra("countryCode");
            mCodeTv.setText(mPhone);
        }
    }

    //用于检查输入的账号格式
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkUsernameFormat(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    //输入像手机号时显示国家区号，输入邮箱或为空时隐藏。
    private void checkUsernameFormat(CharSequence checkedStr) {
        // For example, "abc" shows the row and "a@b" hides it. "ab" and other inputs of one or two
        // characters without '@' leave the visibility as it was, and only empty input hides it.
        if (checkedStr.length() < 3 || checkedStr.toString().contains("@")) {
            if (checkedStr.toString().contains("@")) {
                wrongUsernameLogTip.setVisibility(View.GONE);
            } else if (checkedStr.length() == 0) {
                wrongUsernameLogTip.setVisibility(View.GONE);
            }
        } else {
            wrongUsernameLogTip.setVisibility(View.VISIBLE);
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.common_btn_back:
                finish();
                break;

            case R.id.bt_code:
                getMobileCode();
                break;
            case R.id.btn_cancel:
                checkAndSubmitData();
                break;

            case R.id.ll_country_code:
                selectCountryCode();
                break;

        }
    }

    //给注销输入框增加最后一步的验证
    private boolean isValidAccountCancel(String userName) {
        // An '@' routes the comparison to the stored email, and anything else is compared with the
        // stored phone, which already includes its prefix.
        if (userName.contains("@")) {
            return userName.equals(email);
        } else {
            return userName.equals(phoneNumber);
        }
    }

    private void checkAndSubmitData() {
        // The account is read into the shared field so the checks and the toast use the same
        // normalised value.
        mCurGrantCode = mPhoneOrEmailEt.getText().toString().trim();
        // Despite its name this holds mCodeEt's text, which is checked against the stored password
        // below.
        String password = mCodeEt.getText().toString().trim();
        // Holds mPassEt's text, which is only checked for emptiness here and is later sent as the
        // verification code.
        String passwordAgain = mPassEt.getText().toString().trim();

        // Anything non-empty not recognised as an email gets the country code prefix. Blank input
        // stays blank, so the empty check below still fires.
        if (!TextUtils.isEmpty(mCurGrantCode) && !PhoneUtils.isEmail(mCurGrantCode)) {
            mCurGrantCode = getRegisterPhone(mCurGrantCode);
        }
        // The checks run in a fixed order and the first failure shows its warning and stops, so no
        // dialog appears.
        if (TextUtils.isEmpty(mCurGrantCode)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.prompt_edit_phone_or_email));
            return;
        } else if (!isValidAccountCancel(mCurGrantCode)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.logout_account_error));
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.prompt_et_register_verification_code));
            return;
        } else if (!curPassword.equals(password)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.logout_password_error));
            return;
        } else if (TextUtils.isEmpty(passwordAgain)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.prompt_et_verification_code));
            return;
        }
        // Only reached when every check passes; the request itself waits for the user's
        // confirmation.
        showConfirmDialog();

    }

    private String getRegisterPhone(String username) {
        // For example, code "+1" and input "5551234" give "+15551234", while with "+86" the number
        // stays "5551234".
        String cCode = mPhone;
        if (cCode.equals("+86")) {
            return username;
        } else {
            return cCode + username;
        }

    }

    private void submitData(String vCode) {
        // Credentials come from prefs here, not from what the user typed.
        String loginName = prefs.getUserName();
        String password = prefs.getPassword();
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        // The response goes to listener S, which clears local state only when errcode is 0.
        task.execute(RequestMaker.getInstance().cancelAccount(this, vCode, loginName, password));
        task.setOnCompleteListener(S);
    }

    //当验证码获取结果后的处理。
    private final HttpRequestAsyncTask.OnCompleteListener geVerifyCodeResult = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {

        @Override
        public void onComplete(BaseResponse baseResp, String url) {

            if (null != baseResp) {
                // errcode 0 means the code was sent, and any other value shows the server's
                // errinfo text.
                if (baseResp.errcode == 0) {
                    // The chosen string is formatted with the account that received the code.
                    int titleId = isPhone ? R.string.get_phone_code_success : R.string.get_email_code_success;

                    String message = String.format(getResources().getString(titleId), mCurGrantCode);
                    ToastHelper.show(getApplicationContext(), message);
                    //获取成功之后，让验证码按钮不可使用
                    mCodeBt.setEnabled(false);
                    // The button stays disabled until the countdown runnable re-enables it 60
                    // ticks later.
                    handler.postDelayed(runnable, 1000);

                } else {
                    ToastHelper.show(CancelAccountActivity.this, baseResp.errinfo);
                }
            } else {
                ToastHelper.show(CancelAccountActivity.this, getString(R.string.network_unavailable));
            }
        }
    };

    private void selectCountryCode() {
        Intent intent = new Intent(CancelAccountActivity.this, CountryCodeActivity.class);
        // Request code 1 starts the picker, and onActivityResult reads its answer by result code
        // 2.
        startActivityForResult(intent, 1);
    }

    private void getMobileCode() {
        // The same checks as checkAndSubmitData are repeated so a code is only requested for the
        // logged-in account with the right password.
        mCurGrantCode = mPhoneOrEmailEt.getText().toString().trim();
        String password = mCodeEt.getText().toString().trim();
        // Unlike checkAndSubmitData, there is no empty check first, so empty input still goes
        // through getRegisterPhone and gets any prefix other than "+86".
        if (!PhoneUtils.isEmail(mCurGrantCode)) {
            mCurGrantCode = getRegisterPhone(mCurGrantCode);
        }

        // This first branch only warns and asks for nothing, because the request branch is the
        // final else.
        if (TextUtils.isEmpty(mCurGrantCode)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.prompt_edit_phone_or_email));
        } else if (!isValidAccountCancel(mCurGrantCode)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.logout_account_error));
            return;
        } else if (TextUtils.isEmpty(password)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.prompt_et_register_verification_code));
            return;
        } else if (!curPassword.equals(password)) {
            ToastHelper.showWarning(getApplicationContext(), getString(R.string.logout_password_error));
            return;
        } else {

            // The last argument 3 is passed unchanged to both the email and the phone request
            // builders.
            if (PhoneUtils.isEmail(mCurGrantCode)) { // 是否是邮箱
                isPhone = false;
                HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
                task.execute(RequestMaker.getInstance().getEmailVerificationCode(this, mCurGrantCode, 3));
                task.setOnCompleteListener(geVerifyCodeResult);

            } else { // 是否是手机
                isPhone = true;
                HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
                task.execute(RequestMaker.getInstance().getPhoneVerificationCode(this, mCurGrantCode, 3));
                task.setOnCompleteListener(geVerifyCodeResult);
            }
        }
    }

    /**
     * A Handler created on the UI thread, so the runnable can update the button directly.
     */
    Handler handler = new Handler();
    /**
     * Countdown tick: it reposts itself every second and counts remainTime down, so starting from
     * 60 the button shows 60s through 1s and then resets.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            // Reposting first keeps the tick running even if the update below throws; the
            // removeCallbacks at zero cancels this new post.
            handler.postDelayed(this, 1000);
            try {
                mCodeBt.setText(getString(R.string.get_verification_code) + "(" + remainTime + "s)");
                // The label shows the value before the decrement, so the last label is "(1s)" and
                // the decrement then brings it to 0.
                remainTime--;
                mCodeBt.setBackgroundResource(R.drawable.roundbutton_on_unable);
                // At zero the button is re-enabled and the counter reset, so a new code request
                // starts a fresh 60-second countdown.
                if (remainTime == 0) {
                    mCodeBt.setText(getResources().getString(R.string.text_get_verification));
                    mCodeBt.setEnabled(true);
                    mCodeBt.setBackgroundResource(R.drawable.roundbutton_on);
                    // Removes the post made at the top of this run, which stops the loop.
                    handler.removeCallbacks(runnable);
                    remainTime = 60;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the runnable does not touch the button after the activity is
        // gone.
        handler.removeCallbacks(runnable);
    }

    //注销帐号请求结果的处理。
    private final HttpRequestAsyncTask.OnCompleteListener S = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {

        @Override
        public void onComplete(BaseResponse baseResp, String url) {
            // A null response counts as a network failure and keeps the session. A
            // server error keeps the session.
            if (null != baseResp) {
                if (baseResp.errcode == 0) {
                    // 注销成功
                    ToastHelper.show(getApplicationContext(), getResources().getString(R.string.logout_success));
                    logOutClear();
                } else {
                    ToastHelper.show(CancelAccountActivity.this, baseResp.errinfo);
                }
            } else {
                ToastHelper.show(getApplicationContext(), getString(R.string.network_unavailable));
            }
            // Runs on every outcome, so the spinner from submitForCancel never stays visible.
            dismissLoading();
        }
    };


    private void logOutClear() {
        // The session is released first, then every notification shown by the app is cleared.
        SessionManager.getInstance().release();
        dismissLoading();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotificationManager) {
            mNotificationManager.cancelAll();
        }
        // The stored login flag, user name, token, password, access key and session id are all
        // reset to empty values.
        prefs.setLoggedIn(false);
        prefs.setUserName("");
        prefs.setToken("");
        prefs.setUserPassword("");
        prefs.setAccessKey("");
        prefs.setSessionId("");
        // Tells other subscribers that a fresh login is needed before this screen closes.
        TestEvent e = new TestEvent("com.auvilink.another.login");
        EventBus.getDefault().post(e);
        finish();
    }

    private void submitForCancel() {
        showLoading();
        // The text from mPassEt is sent as the verification code, after showLoading so the spinner
        // covers the request.
        String verifyCode = mPassEt.getText().toString().trim();
        submitData(verifyCode);

    }


    private void showConfirmDialog() {
        AlertDialogBuilder alertDialog = new AlertDialogBuilder.Builder(this)
                .setTitle(getString(R.string.confirm_title)).setMessage(getString(R.string.cancel_account_confirm_dialog_message))
                .setPositiveButton(R.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only from this positive button; the negative one
                        // just closes the dialog.
                        submitForCancel();
                    }
                })
                .setNegativeButton(R.string.cancel_txt, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .create();
        // Prevents showing a dialog on an activity that is already finishing.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }


}
