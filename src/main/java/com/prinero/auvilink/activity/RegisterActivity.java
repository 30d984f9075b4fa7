/*
 * Runs phone-number sign-up. The user enters a phone number, password and confirmation, passes a
 * captcha to get a texted code, and then submits. The phone number goes through
 * formatPhoneWithCode, which adds the selected district's dialing code unless it is +86. It then
 * feeds chained HTTP tasks: register and then log in, or, when opened with thirdLoginBind, one
 * bind request instead. The district field is shared state: it is read from preferences in
 * initViews and replaced by the picker result. A successful login sends a package-scoped broadcast
 * that this activity's own receiver turns into finish(); the receiver is registered in
 * setContentLayout and unregistered in onDestroy.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import com.prinero.auvilink.mirelia.helper.AliCaptcha;
import com.prinero.auvilink.mirelia.helper.AliCaptchaBean;
import com.prinero.auvilink.mirelia.helper.DistrictHelper;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.WebCloudActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;

import kotlin.Unit;

/**
 * Every view that registers this activity as its click listener is matched by id in onClickEvent;
 * network results come back through the three listener fields and are chained from there.
 */
public class RegisterActivity extends BaseActivity{

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private EditText verifyCodeEdit;
    private ImageView passwordToggle;
    private ImageView confirmToggle;
    /**
     * Mirrors the agreement checkbox; onRegisterClick stops with a toast while this is false.
     */
    private boolean agreed = false;
    private SharedPrefHelper prefHelper5;
    /**
     * Starts true, so the first tap on the toggle shows plain text with the open-eye icon; each
     * tap then flips it.
     */
    private boolean passwordVisible = true;
    private boolean confirmVisible = true;
    /**
     * Shared by both agreement links, so a tap on either link within 1000 ms of the last accepted
     * tap on either one is ignored.
     */
    private long lastClickTime = 0;
    /**
     * Set by requestVerifyCode to (random·9+1)·100000 cast to int, which always gives a six-digit
     * value from 100000 to 999999.
     */
    private String verifyCode;
    /**
     * Set to "phone_no" in onRegisterClick before any request, and read again when the login
     * follows a successful registration.
     */
    private String verifyType;
    private TextView sendCodeButton;
    /**
     * District key: loaded from preferences in initViews and replaced by a picker result. It
     * chooses the dialing-code prefix and is saved with the login session.
     */
    private String district;
    private LinearLayout layoutOne;
    private LinearLayout layoutTwo;
    private TextView districtView;
    private LinearLayout countryCodeLayout;

    private PopupWindow popupWindow;
    private TextView popupText;
    /**
     * These three third-login fields come from intent extras in initParams and switch registration
     * into the bind path.
     */
    private boolean thirdLoginBind = false;
    private LoginBean thirdLoginBean = null;
    private LinearLayout thirdLoginLayout;
    private int thirdLoginType = 0 ;

    @Override
    public void initParams() {
        Intent intent = getIntent();
        // Absent extras give false, 0 and null. thirdLoginBean is only dereferenced on paths where
        // thirdLoginBind is true.
        thirdLoginBind = intent.getBooleanExtra("thirdLoginBind", false);
        thirdLoginType = intent.getIntExtra("thirdLoginType", 0);
        thirdLoginBean = (LoginBean) intent.getSerializableExtra("thirdLoginBean");
    }


    @Override
    public int[] getTouchExcludedIds() {
        return new int[]{
                R.id.edit_username,
                R.id.edit_password,
                R.id.edit_confirm_password,
                R.id.edit_verify_code
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 2 is handled; any other result leaves the district unchanged. The key
        // is stored, the label is updated and the preference is written before RequestMaker
        // refreshes its area URL.
        if(resultCode==2){
            district = intent.getStringExtra("district");
            districtView.setText(DistrictHelper.INSTANCE.findByDistrict(district).showName());
            prefHelper5.setDistrict(district);
            RequestMaker.getInstance().setAreaUrl(RegisterActivity.this);
        }
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, getResources().getString(R.string.registerActivity), 0);

        // These fields must be bound before any click or network callback runs, since every
        // handler reads them directly.
        phoneEdit = (EditText) findViewById(R.id.edit_username);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        confirmEdit = (EditText) findViewById(R.id.edit_confirm_password);
        verifyCodeEdit = (EditText) findViewById(R.id.edit_verify_code);

        phoneEdit.addTextChangedListener(new EditTextWatcher(phoneEdit));
        passwordEdit.addTextChangedListener(new EditTextWatcher(passwordEdit));
        confirmEdit.addTextChangedListener(new EditTextWatcher(confirmEdit));

        layoutOne = findViewById(R.id.layout_one);
        layoutTwo = findViewById(R.id.layout_two);

        passwordToggle = findViewById(R.id.iv_password_toggle);
        passwordToggle.setOnClickListener(this);
        confirmToggle = findViewById(R.id.iv_confirm_toggle);
        confirmToggle.setOnClickListener(this);

        findViewById(2131363185).setOnClickListener(this);

        TextView btnRegister = findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);

        sendCodeButton = findViewById(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(this);

        TextView agreementText = findViewById(R.id.tv_agreement);
        // Without LinkMovementMethod, the ClickableSpans built by buildAgreementText would not
        // receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(buildAgreementText());

        CheckBox checkBox = findViewById(R.id.cb_agreement);
        // agreed tracks the box state on every change, including when the box is unchecked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
            }
        });




        districtView = findViewById(R.id.district);
        // prefHelper5 must already exist here; setContentLayout creates it.
        district = prefHelper5.getDistrict();
        DistrictBean districtBean = DistrictHelper.INSTANCE.findByDistrict(district);
        // When nothing is stored, the key of the bean that findByDistrict returned is adopted, so
        // prefixing and session saving use that bean's district.
        if (TextUtils.isEmpty(district)) district = districtBean.getDistrict();
        districtView.setText(districtBean.showName());

        countryCodeLayout = findViewById(R.id.layout_country_code);
        countryCodeLayout.setOnClickListener(this);

        initPopupWindow();

        // In bind mode the third-party login row is hidden; otherwise the layout stays as
        // inflated.
        if(thirdLoginBind) {
            thirdLoginLayout = (LinearLayout) findViewById(R.id.layout_third_login);
            thirdLoginLayout.setVisibility(View.GONE);
        }

    }

    private void initPopupWindow() {
        // Builds a wrap-content popup from popup_text_layout and keeps its text view in popupText
        // for later text updates.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_text_layout, null);

        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);


        popupText = popupView.findViewById(R.id.popup_text);
    }


    @Override
    public void initData() {

    }

    @Override
    public void setContentLayout() {
        // prefHelper5 is created here and initViews reads it, so this method has to run before
        // initViews.
        setContentView(R.layout.activity_register);

        prefHelper5 = SharedPrefHelper.getInstance(this);



        // The matching unregisterReceiver is in onDestroy; the broadcast that triggers it is sent
        // in handleLoginResponse.
        registerReceiverCompat(loginSuccessReceiver,
                new IntentFilter("com.auvilink.login.success"));
    }

    @Override
    public void onClickEvent(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ic_back) {
            finish();
        }else if (viewId == R.id.iv_password_toggle) {
            // The eye icon and transformation are chosen from the flag's old value, and the flag
            // is flipped afterwards.
            if (passwordVisible) {
                passwordToggle.setImageResource(R.drawable.ic_eye_open);
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordToggle.setImageResource(R.drawable.ic_eye_closed);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Moves the cursor back to the end of the text after the transformation method is
            // replaced.
            passwordEdit.setSelection(passwordEdit.getText().length());
            passwordVisible = !passwordVisible;
        }else if (viewId == R.id.iv_confirm_toggle) {
            if (confirmVisible) {
                confirmToggle.setImageResource(R.drawable.ic_eye_open);
                confirmEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                confirmToggle.setImageResource(R.drawable.ic_eye_closed);
                confirmEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Same pattern as the password toggle, but driven by its own confirmVisible flag.
            confirmEdit.setSelection(confirmEdit.getText().length());
            confirmVisible = !confirmVisible;
        }else if (viewId == R.id.layout_country_code) {
            openCountryCodePicker();
        }else if (viewId == R.id.btn_send_code) {
            onSendCodeClick();
        }else if (viewId == R.id.btn_register) {
            onRegisterClick();
        }
    }

    /**
     * Builds "prefix + title" twice, once for the agreement and once for the privacy policy. Only
     * each title part is coloured and clickable, and each opens WebCloudActivity with a different
     * WEB_URL.
     */
    private SpannableStringBuilder buildAgreementText() {
        ForegroundColorSpan colorPrimary = new ForegroundColorSpan(getColor(R.color.colorPrimary));
        // A second span instance is needed because both segments end up in one builder, and one
        // span object can cover only one range in a Spannable.
        ForegroundColorSpan colorPrimary2 = new ForegroundColorSpan(getColor(R.color.colorPrimary));

        ClickableSpan clickAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                long currentTime = System.currentTimeMillis();
                // Debounce: with lastClickTime at 5000 ms, a tap at 5600 ms is dropped (600 <
                // 1000) and a tap at 6200 ms is accepted.
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;

                Intent mIntent = new Intent(RegisterActivity.this, WebCloudActivity.class);
                mIntent.putExtra("WEB_URL", UrlHelper.getHelpArticleUrl());
                startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the ForegroundColorSpan but removes the default
                // underline.
                ds.setUnderlineText(false);
            }
        };


        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = currentTime;

                Intent mIntent = new Intent(RegisterActivity.this, WebCloudActivity.class);
                mIntent.putExtra("WEB_URL", UrlHelper.getArticleUrlByRegion());
                startActivity(mIntent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };


        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");

        String agreementPrefix = getString(R.string.agreement_prefix);
        String agreementTitle = getString(R.string.user_agreement);
        // Example: a prefix of length 5 and a title of length 4 give spans over offsets 5 to 9, so
        // only the title reacts.
        SpannableString spannableString = new SpannableString(agreementPrefix + agreementTitle);
        // Colour and click apply only to the title after the prefix, from agreementPrefix.length()
        // to the end.
        spannableString.setSpan(colorPrimary, agreementPrefix.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickAgreement, agreementPrefix.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        String privacyPrefix = getString(R.string.agreement_prefix2) ;
        String privacyTitle = getString(R.string.privacy_policy);
        SpannableString spannableString2 = new SpannableString(privacyPrefix + privacyTitle);
        // Same layout as the first segment, with offsets measured from privacyPrefix.
        spannableString2.setSpan(colorPrimary2, privacyPrefix.length(), spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickPrivacy, privacyPrefix.length(), spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Appending copies each segment's spans, shifting the second segment's offsets by the
        // length of the first.
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append(spannableString2);

        return spannableStringBuilder;
    }

    private void openCountryCodePicker() {
        Intent districtIntent = new Intent(this, CountryCodeActivity.class);
        // Uses request code 1, but onActivityResult checks only the result code.
        startActivityForResult(districtIntent, 1);
    }


    /**
     * Holds the EditText it was attached to; all three callbacks are empty, so typing triggers no
     * validation.
     */
    private class EditTextWatcher implements TextWatcher {
        private EditText editText;

        EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
              }
    }

    /**
     * Only the phone field must be filled before a code is requested; the password fields are
     * checked later, in onRegisterClick.
     */
    private void onSendCodeClick() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmEdit.getText().toString().trim();


        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.enter_phone_number));
            return;
        }

        String fullPhone = formatPhoneWithCode(phone);

        // The code is only requested once the captcha check has passed
        AliCaptcha.sendCheck(this, 1, fullPhone, true,
                (captchaBean) -> {
                    // The first callback receives the captcha result bean and starts the code
                    // request; the second only returns Unit.
                    return requestVerifyCode(fullPhone, captchaBean);
                },
                () -> {
                    return Unit.INSTANCE;
                });
    }

    /**
     * Example: with district code "+1" and input "5551234", the result is "+15551234". With "+86",
     * the input is returned unchanged.
     */
    private String formatPhoneWithCode(String phone) {
        DistrictBean dBean = DistrictHelper.INSTANCE.findByDistrict(district);
        String codeStr = dBean.codeStr();
        if( codeStr.equals("+86")){
            return phone;
        }
        phone = codeStr + phone ;
        return phone;
    }
    private Unit requestVerifyCode(String phone, AliCaptchaBean c) {
        verifyCode = "" + (int) ((Math.random() * 9.0 + 1.0) * 100000.0);

        // The button stays disabled until the request fails or the countdown reaches zero.
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(Color.GRAY);

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(RegisterActivity.this);
        // The scene value sent is 4 in bind mode and 1 otherwise, together with the captcha bean.
        task.execute(RequestMaker.getInstance().getPhoneVerificationCode(RegisterActivity.this, phone, thirdLoginBind ? 4 : 1, c));
        task.setOnCompleteListener(sendCodeListener);

        return Unit.INSTANCE;
    }

    private HttpRequestAsyncTask.OnCompleteListener sendCodeListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String errInfo) {
            handleSendCodeResponse((BaseResponse) result, errInfo);
        }

        private void handleSendCodeResponse(BaseResponse response, String errInfo) {
            if (response != null) {
                // On success the countdown starts one second later. The toast re-reads the phone
                // field at response time and shows it with its prefix.
                if (response.errcode == 0) {
                    String phone = phoneEdit.getText().toString().trim();
                    handler.postDelayed(countdownRunnable, 1000);
                    ToastUtil.showShort(getApplicationContext(),String.format(getString(R.string.registration_code_sent), formatPhoneWithCode(phone)));
                } else
                {
                    // Both failure branches re-enable the button and restore its primary colour so
                    // the user can retry at once.
                    ToastUtil.showShort(RegisterActivity.this,response.errinfo);
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(getColor(R.color.colorPrimary));
                }
            } else {
                ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.errinfoConnFailed));
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(getColor(R.color.colorPrimary));
            }
        }
    };

     /**
      * Checks run in a fixed order: phone, code, empty password, length of at least 8, a letter, a
      * digit, empty confirmation, match, agreement. The first failure shows its toast and stops.
      * Example: "abcdefg1" passes the password checks; "abcdefgh" stops at the digit check.
      */
     private void onRegisterClick() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmEdit.getText().toString().trim();
        String code = verifyCodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.enter_phone_number));
            return;
        }

         // Set before the remaining checks, so it already holds "phone_no" even when validation
         // stops later.
         verifyType = "phone_no";


        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.verifi_code_edit_hint));
            return;
        }


        if(TextUtils.isEmpty(password)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.password_not_be_empty));
            return;
        }

        if (password.length() < 8) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.password_length_tips));
            return;
        }

        if (!StringUtil.containsLetter(password)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.password_letter_tips));
            return;
        }

        if (!StringUtil.containsDigit(password)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.password_number_tips));
            return;
        }


        if(TextUtils.isEmpty(confirmPassword)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.confirm_pwd_not_be_empty));
            return;
        }

        if (!password.equals(confirmPassword)) {
            ToastUtil.showShortText(getApplicationContext(),getResources().getString(R.string.password_not_same));
            return;
        }


        if( !agreed )
        {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(R.string.please_read_agreed));
            return;
        }


        String fullPhone = formatPhoneWithCode(phone);

        LoadingHelper.show(this);

        if(thirdLoginBind)
        {
            // The third-party token is stored before the bind request. The bind sends the
            // third-party user id and pass, along with the typed phone number and password.
            prefHelper5.setLoginToken(thirdLoginBean.getUser_token());
            bindThirdAccount(code,thirdLoginBean.getUser_id(),
                    thirdLoginBean.getUser_pass(), verifyType, fullPhone, password);
        }
        else {
            if (StringUtil.isValidPhone(fullPhone)) {
                registerAccount(fullPhone, password, verifyType, code);
            } else {
                registerAccount(fullPhone, password, verifyType, code);
            }
        }
    }

    /**
     * Chained step one of normal sign-up: registerListener starts the login once this request
     * succeeds.
     */
    private void registerAccount(String phone, String password, String vtype, String vcode) {
        HttpRequestAsyncTask task  = new HttpRequestAsyncTask(RegisterActivity.this);
        task.execute(RequestMaker.getInstance().getRegisterV2(RegisterActivity.this, phone, password, vtype, vcode));
        task.setOnCompleteListener(registerListener);
    }

    private HttpRequestAsyncTask.OnCompleteListener registerListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String errInfo) {
            handleRegisterResponse((RegisterResponse) result, errInfo);
        }

        private void handleRegisterResponse(RegisterResponse response, String errInfo) {


            if (response != null) {
                // displayName holds the trimmed password field text, which becomes the password
                // for the follow-up login.
                String displayName = passwordEdit.getText().toString().trim();

                if (response.errcode == 0) {

                    ToastUtil.showShort(getApplicationContext(),getResources().getString(R.string.login_password_reset_success));

                    String phone = phoneEdit.getText().toString().trim();
                    phone = formatPhoneWithCode(phone);
                    // The phone number is re-read and re-prefixed from the current district, then
                    // passed with verifyType to loginWithPhone.
                    loginWithPhone(phone, displayName, verifyType);

                } else {
                    ToastUtil.showShort(RegisterActivity.this, response.errinfo);
                }
            } else {
                ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.errinfoConnFailed));
            }
        }
    };

    private void loginWithPhone(String phone, String password, String vtype) {

        HttpRequestAsyncTask task = new HttpRequestAsyncTask(RegisterActivity.this);
        // Logs in with login type "phone", the prefixed number, the typed password and verifyType.
        task.execute(RequestMaker.getInstance().getLogin(RegisterActivity.this, "phone", phone, password, vtype));
        task.setOnCompleteListener(loginListener);
    }

    private HttpRequestAsyncTask.OnCompleteListener loginListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String errInfo) {
            handleLoginResponse((LoginResponse) result, errInfo);
        }

        private void handleLoginResponse(LoginResponse response, String errInfo) {
            if (response != null) {

                if (response.errcode == 0) {
                    LoginBean loginBean = response.loginBean;

                    String userId = phoneEdit.getText().toString().trim();
                    String displayName = passwordEdit.getText().toString().trim();
                    ToastUtil.showShortWithCancel(getApplicationContext(),getResources().getString(2131952824), false);
                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);

                    // Saves the session with the current district, the response bean, the raw
                    // phone field text and the password text.
                    LoginSessionHelper.saveLogin(RegisterActivity.this,district,loginBean,userId,displayName,false);

                    // SDK setup runs before MainActivity starts: initSdkOnce first, then
                    // initSdkHelper.
                    AppConst.getInstance().initSdkOnce();
                    AppConst.getInstance().initSdkHelper();
                    RegisterActivity.this.startActivity(intent);
                    // setPackage limits delivery to this app; this activity's loginSuccessReceiver
                    // then finishes it.
                    Intent myintent = new Intent("com.auvilink.login.success");
                    myintent.setPackage(getPackageName());
                    sendBroadcast(myintent);
                } else {
                    ToastUtil.showShortWithCancel(RegisterActivity.this, response.errinfo, false);
                }
            } else {
                ToastUtil.showShortWithCancel(RegisterActivity.this, getResources().getString(R.string.errinfoConnFailed), false);

            }
        }
    };



    /**
     * Finishes the activity only for the login-success action; it is registered in
     * setContentLayout.
     */
    private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.auvilink.login.success")) {
                RegisterActivity.this.finish();
            }
        }
    };
     @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending countdown ticks stops the runnable from touching the button after
        // destruction.
        unregisterReceiver(loginSuccessReceiver);
        handler.removeCallbacks(countdownRunnable);
    }


    /**
     * Seconds left on the send-code button; it is reset to 60 when a countdown finishes.
     */
    private int countdown = 60;
    /**
     * Created with the constructing thread's looper, so postDelayed runs the countdown on that
     * thread.
     */
    Handler handler = new Handler();
    // Ticks once a second on the send-code button until the countdown runs out
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before the update, so ticking continues even if the update
            // throws. Trace: the first run shows "60s" and leaves 59; the run showing "1s" leaves
            // 0, restores the label, cancels the pending tick and resets to 60, for 60 ticks in
            // all.
            handler.postDelayed(countdownRunnable, 1000);
            try {
                sendCodeButton.setText(countdown + "s");
                countdown--;
                if (countdown == 0) {
                    sendCodeButton.setText(getResources().getString(R.string.verifi_code_get));
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setTextColor(getColor(R.color.colorPrimary));
                    handler.removeCallbacks(countdownRunnable);
                    countdown = 60;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * The request gets the application-wide AppConst instance rather than this activity, plus the
     * code, third-party id and pass, type, prefixed phone number and typed password.
     */
    private void bindThirdAccount(String vcode, String userid, String password,String vtype, String fullPhone, String displayName) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(RegisterActivity.this);
        task.execute(RequestMaker.getInstance().bindAccount(AppConst.getInstance(),
                vcode, userid, password, vtype, fullPhone, displayName));
        task.setOnCompleteListener(bindListener);
    }


    private HttpRequestAsyncTask.OnCompleteListener bindListener = new HttpRequestAsyncTask.OnCompleteListener() {
        @Override
        public void onComplete(Object result, String errInfo) {
            handleBindResponse((BaseResponse) result, errInfo);
        }

        private void handleBindResponse(BaseResponse response, String errInfo) {

            if (response != null) {
                if (response.errcode == 0) {
                    String userId = phoneEdit.getText().toString().trim();
                    String displayName = passwordEdit.getText().toString().trim();
                    // After a successful bind, the bean takes the typed password as user_pass and
                    // the phone field as user_name, and is saved with thirdLoginType.
                    thirdLoginBean.setUser_pass(displayName);
                    thirdLoginBean.setUser_name(userId);
                    LoginSessionHelper.saveThirdLogin(RegisterActivity.this,district,thirdLoginBean,thirdLoginType,false);
                    // Posting through phoneEdit delays the move to MainActivity by 400 ms after
                    // the session is saved.
                    phoneEdit.postDelayed(() -> goToMainAfterBind(), 400);
                } else {
                    ToastUtil.showShort(RegisterActivity.this, response.errinfo);
                }
            } else {
                ToastUtil.showShort(RegisterActivity.this, getResources().getString(R.string.errinfoConnFailed));
            }
        }
    };
    /**
     * Message 0 dismisses loading, opens MainActivity, shows a toast and finishes; any other
     * message is ignored.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    dismissLoading();

                    Intent i = new Intent(RegisterActivity.this, MainActivity.class);
                    RegisterActivity.this.startActivity(i);
                    ToastUtil.showShortText(getApplicationContext(),getResources().getString(2131952823));
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Unlike the login path, this path calls only initSdkHelper before opening MainActivity and
     * finishing.
     */
    private void goToMainAfterBind() {

        ToastUtil.showShort(getApplicationContext(),getResources().getString(R.string.account_bound_success_login));


        AppConst.getInstance().initSdkHelper();
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        RegisterActivity.this.startActivity(intent);
        RegisterActivity.this.finish();
    }
}
