/*
 * Runs sign-up by email. The user picks a district, asks for an emailed verification code, fills
 * in the password fields and accepts the terms. The screen then registers and at once logs in with
 * the same credentials. Each network step runs on an HttpRequestAsyncTask whose listener passes
 * control to the next step: a sent code starts a countdown on the code button, a successful
 * register calls loginWithAccount, and a successful login saves the session, opens MainActivity
 * and broadcasts a package-local login-success action. The activity catches that same action and
 * finishes itself. initViews relies on setContentLayout having already loaded the layout and set
 * prefHelper6.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.LoadingHelper;
import app.common.StringUtil;
import app.common.ToastUtil;

import app.codec.LoginSessionHelper;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.LoginBean;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.bean.RegisterResponse;
import com.prinero.auvilink.mirelia.bean.DistrictBean;
import com.prinero.auvilink.mirelia.helper.DistrictHelper;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;


public class RegisterEmailActivity extends BaseActivity {

    /**
     * Mirrors the terms checkbox through its change listener, and attemptRegister refuses to
     * continue while it is false.
     */
    private boolean agreementChecked = false;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText verifyCodeInput;

    private TextView getCodeButton;
    private LinearLayout countryCodeLayout;
    private TextView districtText;

    private ImageView passwordToggle;
    private ImageView confirmToggle;

    /**
     * True while the password field shows dots; each toggle click swaps the eye icon and
     * transformation, then flips this flag.
     */
    private boolean passwordHidden = true;
    private boolean confirmHidden = true;

    /**
     * Shared by both agreement links, so one debounce window covers a click on either of them.
     */
    private long lastClickTime = 0;
    /**
     * Sent as the account type to both the register request and the follow-up login request.
     */
    private String registerType = "email";

    private String district;
    private SharedPrefHelper prefHelper6;

    private String sentVerifyCode;

    /**
     * Counts down the seconds shown on the code button and is reset to 60 once it reaches zero.
     */
    private int countdownSeconds = 60;
    /**
     * Created with the activity, so it posts onto the thread the activity was built on, which lets
     * the runnable touch views.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before doing any work, so the tick keeps repeating until the zero
            // branch removes the pending post.
            handler.postDelayed(this, 1000);
            try {
                // Shows the value before decrementing. Starting from 60, the first tick shows
                // "60s" and leaves 59. The sixtieth tick shows "1s", drops the count to 0 and at
                // once replaces the text with the get-code label.
                getCodeButton.setText(countdownSeconds + "s");
                countdownSeconds--;
                if (countdownSeconds == 0) {
                    getCodeButton.setText(getResources().getString(R.string.txt_get_verify_code));
                    getCodeButton.setEnabled(true);
                    getCodeButton.setTextColor(getColor(R.color.colorText));
                    // Cancels the post queued at the top of this run, which ends the loop.
                    handler.removeCallbacks(countdownRunnable);
                    // Resets the counter so the next successful send counts from 60 again.
                    countdownSeconds = 60;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private HttpRequestAsyncTask.OnCompleteListener sendCodeListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
        @Override
        public void onComplete(BaseResponse baseResponse, String jsonString) {
            handleSendCodeResponse(baseResponse, jsonString);
        }
    };
    private HttpRequestAsyncTask.OnCompleteListener registerListener = new HttpRequestAsyncTask.OnCompleteListener<RegisterResponse>() {
        @Override
        public void onComplete(RegisterResponse registerResponse, String jsonString) {
            handleResponse(registerResponse, jsonString);
        }

        // Reads the password from the field when the response arrives rather than when the request
        // was sent, so any edit made while waiting changes the login that follows.
        public void handleResponse(RegisterResponse registerResponse, String jsonString) {
            if (registerResponse != null) {
                String password = passwordInput.getText().toString().trim();
                if (registerResponse.errcode == 0) {
                    ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.register_success));
                    String account = emailInput.getText().toString().trim();
                    // A successful register logs in straight away with the trimmed email as the
                    // account.
                    loginWithAccount(account, password, registerType);
                } else {
                    ToastUtil.showShort(RegisterEmailActivity.this, registerResponse.errinfo);
                }
            } else {
                // A null response is treated as a network failure.
                ToastUtil.showShort(RegisterEmailActivity.this, getResources().getString(R.string.str_network_unavailable));
            }
        }
    };
    private HttpRequestAsyncTask.OnCompleteListener loginListener = new HttpRequestAsyncTask.OnCompleteListener<LoginResponse>() {
        @Override
        public void onComplete(LoginResponse loginResponse, String jsonString) {
            handleResponse(loginResponse, jsonString);
        }

        public void handleResponse(LoginResponse loginResponse, String jsonString) {
            if (loginResponse != null) {
                if (loginResponse.errcode == 0) {
                    LoginBean loginBean = loginResponse.loginBean;
                    String account = emailInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();
                    ToastUtil.showShortWithCancel(RegisterEmailActivity.this, getResources().getString(R.string.login_success), false);
                    // Stores the district chosen on this screen along with the returned login data
                    // and the typed credentials.
                    LoginSessionHelper.saveLogin(RegisterEmailActivity.this, district, loginBean, account, password, false);
                    AppConst.getInstance().initSdkOnce();
                    AppConst.getInstance().initSdkHelper();
                    Intent intent = new Intent(RegisterEmailActivity.this, MainActivity.class);
                    // Finishes any MainActivity already tracked by AppConst, so only the newly
                    // started one remains.
                    if (AppConst.getInstance().getActivity(MainActivity.class.getName()) != null) {
                        ((Activity) AppConst.getInstance().getActivity(MainActivity.class.getName())).finish();
                    }
                    startActivity(intent);
                    Intent loginSuccess = new Intent("com.auvilink.login.success");
                    // Limiting the broadcast to this package keeps it inside the app; this
                    // activity's own receiver gets it and finishes the screen.
                    loginSuccess.setPackage(getPackageName());
                    sendBroadcast(loginSuccess);
                } else {
                    ToastUtil.showShortWithCancel(RegisterEmailActivity.this, loginResponse.errinfo, false);
                }
            } else {
                ToastUtil.showShortWithCancel(RegisterEmailActivity.this, getResources().getString(R.string.str_network_unavailable), false);
            }
        }
    };
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registered only for this action, so the check just guards the finish call.
            if (intent.getAction().equals("com.auvilink.login.success")) {
                finish();
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_register_email);
        prefHelper6 = SharedPrefHelper.getInstance(this);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiverCompat(loginSuccessReceiver, new IntentFilter("com.auvilink.login.success"));
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getString(R.string.sign_up_by_email), 0);

        countryCodeLayout = findViewById(R.id.ll_country_code);
        countryCodeLayout.setOnClickListener(this);

        emailInput = findViewById(R.id.et_email);
        passwordInput = findViewById(R.id.et_password);
        confirmPasswordInput = findViewById(R.id.et_confirm);
        verifyCodeInput = findViewById(R.id.et_verify_code);

        districtText = findViewById(R.id.tv_district);
        passwordToggle = findViewById(R.id.iv_password);
        passwordToggle.setOnClickListener(this);
        confirmToggle = findViewById(R.id.iv_confirm);
        confirmToggle.setOnClickListener(this);

        // Uses the saved district. When it is empty, the district from findDistrict's fallback
        // result is used instead, and the display name is then looked up again for whichever value
        // won.
        district = prefHelper6.getDistrict();
        DistrictBean districtBean = DistrictHelper.INSTANCE.findDistrict(district);
        if (TextUtils.isEmpty(district)) {
            district = districtBean.getDistrict();
        }
        districtText.setText(DistrictHelper.INSTANCE.findDistrict(district).showName());

        TextView registerButton = findViewById(R.id.btn_ok);
        registerButton.setOnClickListener(this);

        getCodeButton = findViewById(R.id.iv_get_code);
        getCodeButton.setOnClickListener(this);

        TextView agreementText = findViewById(R.id.tv_agreement);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans built
        // in buildAgreementText.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(buildAgreementText());

        CheckBox checkBox = findViewById(R.id.cb_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickEvent(View v) {
        // Both eye toggles follow the same pattern. Show or hide the text, move the cursor back to
        // the end after the transformation change, then flip the matching hidden flag.
        switch (v.getId()) {
            case R.id.iv_left_menu:
                finish();
                break;
            case R.id.ll_country_code:
                openCountryCodeActivity();
                break;
            case R.id.iv_get_code:
                sendVerificationCode();
                break;
            case R.id.btn_ok:
                attemptRegister();
                break;
            case R.id.iv_password:
                if (passwordHidden) {
                    passwordToggle.setImageResource(R.drawable.eye_1);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setImageResource(R.drawable.eye);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordInput.setSelection(passwordInput.getText().length());
                passwordHidden = !passwordHidden;
                break;
            case R.id.iv_confirm:
                if (confirmHidden) {
                    confirmToggle.setImageResource(R.drawable.eye_1);
                    confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmToggle.setImageResource(R.drawable.eye);
                    confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
                confirmHidden = !confirmHidden;
                break;
        }
    }

    private void openCountryCodeActivity() {
        Intent countryIntent = new Intent(this, CountryCodeActivity.class);
        // The result is handled in onActivityResult, which switches on the result code and ignores
        // this request code.
        startActivityForResult(countryIntent, 1);
    }

    /**
     * The same email checks as attemptRegister, in the same order, run before any request is made.
     */
    private void sendVerificationCode() {
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.account_null));
        } else if (!StringUtil.isValidEmail(email)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.wrong_email));
        } else {
            // six-digit number in the range 100000..999999
            double random = Math.random();
            // For example, 0.5 gives (4.5 + 1) * 100000 = 550000. The int cast truncates, so
            // values just under 1,000,000 become 999999.
            random = (random * 9.0 + 1.0) * 100000.0;
            sentVerifyCode = "" + (int) random;
            // The button stays disabled while the request is in flight. handleSendCodeResponse
            // re-enables it on failure, and the countdown re-enables it after success.
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(Color.GRAY);
            HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
            httpRequestAsyncTask.execute(RequestMaker.getInstance().getEmailVerificationCode(this,
                    email, 1));
            httpRequestAsyncTask.setOnCompleteListener(sendCodeListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 means a district came back in the "district" extra. It is shown,
        // saved to preferences, and RequestMaker is told to refresh its area URL. Any other code,
        // such as a cancelled picker, leaves everything unchanged.
        switch (resultCode) {
            case 2:
                district = data.getStringExtra("district");
                districtText.setText(DistrictHelper.INSTANCE.findDistrict(district).showName());
                prefHelper6.setDistrict(district);
                RequestMaker.getInstance().setAreaUrl(this);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the two-part agreement line. Only the text after each lead-in string is coloured and
     * clickable: the terms part opens the help article URL, and the privacy part opens the
     * region-based article URL.
     */
    private SpannableStringBuilder buildAgreementText() {
        int linkColor = getColor(R.color.colorText);
        ForegroundColorSpan termsColorSpan = new ForegroundColorSpan(linkColor);
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(linkColor);
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                long clickTime = System.currentTimeMillis();
                // A 1000 ms debounce. A click at 5000 ms stores 5000, one at 5600 is ignored, and
                // one at 6100 opens the page and stores 6100.
                if (clickTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = clickTime;

                Intent intent = new Intent(RegisterEmailActivity.this, WebCloudActivity.class);
                intent.putExtra("WEB_URL", UrlHelper.getHelpArticleUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the span coloured but removes the default link underline.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = clickTime;

                Intent intent = new Intent(RegisterEmailActivity.this, WebCloudActivity.class);
                intent.putExtra("WEB_URL", UrlHelper.getArticleUrlByRegion());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");

        String termsTextPre = getString(R.string.str_i_have_read_and_agree);
        String termsTextPost = getString(R.string.str_terms_user_agreement);
        SpannableString termsSpannable = new SpannableString(termsTextPre + termsTextPost);
        // The span runs from the end of the lead-in to the end of the combined text, so only the
        // terms wording is highlighted.
        termsSpannable.setSpan(termsColorSpan, termsTextPre.length(),
                termsSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        termsSpannable.setSpan(termsClickableSpan, termsTextPre.length(),
                termsSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String privacyTextPre = getString(R.string.str_and);
        String privacyTextPost = getString(R.string.str_privacy_policy);
        SpannableString privacySpannable = new SpannableString(privacyTextPre + privacyTextPost);
        // Same layout as the terms part: the lead-in stays plain and only the privacy wording is
        // coloured and clickable.
        privacySpannable.setSpan(privacyColorSpan, privacyTextPre.length(),
                privacySpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacySpannable.setSpan(privacyClickableSpan, privacyTextPre.length(),
                privacySpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(termsSpannable);
        spannableStringBuilder.append(privacySpannable);
        return spannableStringBuilder;
    }

    /**
     * Fields are trimmed and checked in a fixed order, and the first failing check shows its own
     * message and stops. The order is email presence, email format, code, password presence,
     * length, allowed characters, complexity, confirmation presence, match, and agreement.
     */
    private void attemptRegister() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        String verifyCode = verifyCodeInput.getText().toString().trim();

        if (TextUtils.isEmpty(email)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.account_null));
            return;
        }
        if (!StringUtil.isValidEmail(email)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.wrong_email));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.hint_verify_code));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.please_input_password));
            return;
        }
        // Length is measured after trimming, so "  abcdefg " counts as 7 characters and is
        // rejected.
        if (password.length() < 8) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.password_input_tip_1));
            return;
        }
        if (!StringUtil.isPasswordCharsValid(password)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.password_input_tip_two));
            return;
        }
        if (!StringUtil.isPasswordComplex(password)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.password_input_tip_three));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.confirm_password_null));
            return;
        }
        if (!password.equals(confirmPassword)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.password_not_same));
            return;
        }
        if (!agreementChecked) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.must_agree_terms_and_condition));
            return;
        }

        // The loading indicator is shown only after every check has passed, right before the
        // register request.
        LoadingHelper.show(this);
        requestRegister(email, password, registerType, verifyCode);
    }

    /**
     * Sends "phone" as the second argument to getLogin whatever the account type is; accountType
     * carries registerType.
     */
    private void loginWithAccount(String account, String password, String accountType) {
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask(this);
        httpRequestAsyncTask.execute(
                RequestMaker.getInstance().getLogin(this,
                        "phone", account, password, accountType)
        );
        httpRequestAsyncTask.setOnCompleteListener(loginListener);
    }

    private void handleSendCodeResponse(BaseResponse baseResponse, String jsonString) {
        if (baseResponse != null) {
            if (baseResponse.errcode == 0) {
                Object[] objs = new Object[]{emailInput.getText().toString().trim()};
                // The first countdown tick runs one second after a successful send, so the button
                // label starts changing at that point.
                handler.postDelayed(countdownRunnable, 1000);
                // The message is formatted with the email read from the field at response time.
                ToastUtil.showShort(getApplicationContext(), String.format(getString(R.string.verify_tip_msg), objs));
            } else {
                ToastUtil.showShort(this, baseResponse.errinfo);
                // On a server error or a null response the button is re-enabled and recoloured at
                // once, so the user can retry without waiting for the countdown.
                getCodeButton.setEnabled(true);
                getCodeButton.setTextColor(getColor(R.color.colorText));
            }
        } else {
            ToastUtil.showShort(this, getResources().getString(R.string.str_network_unavailable));
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(getColor(R.color.colorText));
        }
    }

    /**
     * The task is named loginAsyncTask, but it carries the register request, and its result goes
     * to registerListener.
     */
    private void requestRegister(String email, String password, String accountType, String verifyCode) {
        HttpRequestAsyncTask loginAsyncTask = new HttpRequestAsyncTask(this);
        loginAsyncTask.execute(
                RequestMaker.getInstance().getRegisterV2(this, email,
                        password, accountType, verifyCode));
        loginAsyncTask.setOnCompleteListener(registerListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginSuccessReceiver);
        // Removes any pending countdown tick so the runnable does not touch the button after the
        // activity is destroyed.
        handler.removeCallbacks(countdownRunnable);
    }
}
