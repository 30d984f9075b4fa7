/*
 * Collects an account (email or phone number), a password and a verification code, checks them
 * locally, and asks the server to bind that account to the device whose UID and token are stored
 * in preferences. The send-code and bind buttons run the same account and password checks. Sending
 * a code picks the email or SMS endpoint from the shape of the account, and binding picks
 * accountType the same way. A successful code request disables the button and starts a
 * once-per-second countdown on countdownHandler, which onDestroy cancels. The country code comes
 * from preferences and can be replaced by the result of CountryCodeActivity. Text watchers show or
 * hide the country row and pop up password errors under the account row.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.BaseResponse;

import network.ApiClient;
import network.ApiRequest;
import util.InputValidator;
import util.ToastUtil;

public class BindAccountActivity extends BaseActivity {

    /**
     * Mirrors the checkbox through its change listener; attemptBind refuses to send the request
     * while this is false.
     */
    private boolean agreed = false;

    /**
     * Holds "email" or "phone_no", derived from the account text; addCountryCode reads it, so it
     * has to be assigned before that method is called.
     */
    private String accountType = "";

    /**
     * True while the password is masked; flipped after each tap on passwordToggle.
     */
    private boolean encrypt = true;

    /**
     * Loaded from preferences in initData and overwritten by onActivityResult; addCountryCode
     * calls equals on it, so it must be non-null when a phone number is sent.
     */
    private String countryCode;

    LinearLayout agreementRow;

    CheckBox agreeCheckBox;

    EditText accountInput, passwordInput, codeInput;

    private TextView errorText;

    TextView countryCodeText;

    /**
     * Built once by initErrorPopup; the password watcher fills errorText and shows the popup below
     * errorAnchor.
     */
    private PopupWindow errorPopup;

    LinearLayout countryRow, errorAnchor;

    Button sendCodeButton, bindButton;

    ImageView passwordToggle;

    /**
     * Checks, in order: account present, password present, at least 8 characters, valid format,
     * supported characters, code present, agreement ticked. The first failure shows a warning and
     * returns, so no request is made. Otherwise the bind request is sent and its result arrives in
     * bindCallback.
     */
    private void attemptBind() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String verifyCode = codeInput.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.account_cannot_be_empty));
            return;
        }

        // accountType must be set here, before addCountryCode reads it further down.
        if (InputValidator.isEmail(account)) {
            accountType = "email";
        } else {
            accountType = "phone_no";
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_cannot_be_empty));
            return;
        }

        // The length check comes first, so a short password reports the length message even if its
        // format is also wrong.
        if (password.length() < 8) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_length_error));
            return;
        } else if (!InputValidator.isPasswordFormatValid(password)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_format_error));
            return;
        } else if (!InputValidator.isPasswordCharsSupported(password)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_format_not_support));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.verification_code_cannot_be_empty));
            return;
        }

        if (!agreed) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.cannot_continue_without_agree));
            return;
        }

        // For example, with countryCode "+1" and a phone account "5551234" the server receives
        // "+15551234"; an email account passes through unchanged.
        account = addCountryCode(account);

        String deviceUid = preferences.getDeviceUid();

        String deviceToken = preferences.getDeviceToken();

        // The loading indicator stays up until bindCallback calls hideLoading, on success and on
        // failure alike.
        showLoading();

        ApiRequest req = new ApiRequest(this);
        req.setRequest(
                ApiClient.getInstance().bind(this, verifyCode, deviceUid, deviceToken, accountType, account, password));
        req.setOnCompleteListener(bindCallback);
    }

    // Phone numbers get the selected country code as prefix, except for +86
    private String addCountryCode(String account) {
        // With countryCode "+86" the number is sent as typed; any other code is prepended with no
        // separator.
        if (accountType.equals("phone_no")) {
            if (countryCode.equals("+86")) {
                return account;
            } else {
                account = countryCode + account;
            }
        }
        return account;
    }

    private void initErrorPopup() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without a parent because a PopupWindow, not a view group, hosts the layout.
        View layout = inflater.inflate(R.layout.layout_error_popup, null);

        // WRAP_CONTENT in both directions lets the popup size itself to the error message.
        errorPopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorPopup.setContentView(layout);

        errorText = layout.findViewById(R.id.tv_error);
    }

    /**
     * Runs the same account and password checks as attemptBind, but not the code or agreement
     * checks. It then sends an email code when the account looks like an email and an SMS code
     * otherwise, passing 4 to both endpoints. Both replies go to sendCodeCallback.
     */
    private void requestVerifyCode() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.please_input_phone_or_email));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_cannot_be_empty));
            return;
        }

        if (password.length() < 8) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_length_error));
            return;
        } else if (!InputValidator.isPasswordFormatValid(password)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_format_error));
            return;
        } else if (!InputValidator.isPasswordCharsSupported(password)) {
            ToastUtil.showWarning(getApplicationContext(),
                    getResources().getString(R.string.password_format_not_support));
            return;
        }

        if (InputValidator.isEmail(account)) {
            ApiRequest req = new ApiRequest(this);
            req.setRequest(ApiClient.getInstance().sendEmailCode(this, account, 4));
            req.setOnCompleteListener(sendCodeCallback);
        } else {
            // Set before addCountryCode because that method branches on it; the email branch
            // leaves accountType untouched.
            accountType = "phone_no";
            account = addCountryCode(account);
            ApiRequest req = new ApiRequest(this);
            req.setRequest(ApiClient.getInstance().sendSmsCode(this, account, 4));
            req.setOnCompleteListener(sendCodeCallback);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bind_account);

        passwordToggle = findViewById(R.id.iv_encrypt_or_not);
        passwordToggle.setOnClickListener(this);

        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        codeInput = findViewById(R.id.et_verification_code);

        countryRow = findViewById(R.id.ll_contury_code);
        countryRow.setOnClickListener(this);

        countryCodeText = findViewById(R.id.tv_country_code);

        errorAnchor = findViewById(R.id.ll_account_input);

        sendCodeButton = findViewById(R.id.btn_send_code);
        sendCodeButton.setOnClickListener(this);

        agreementRow = findViewById(R.id.ll_read_agreement);
        agreementRow.setOnClickListener(this);

        bindButton = findViewById(R.id.btn_next);
        bindButton.setOnClickListener(this);

        agreeCheckBox = findViewById(R.id.cb_agree);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });

        // Each watcher keeps its EditText so the shared InputWatcher class can tell which field
        // changed by view id.
        accountInput.addTextChangedListener(new InputWatcher(accountInput));
        passwordInput.addTextChangedListener(new InputWatcher(passwordInput));
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {

        super.onActivityResult(requestCode, responseCode, data);

        // Only result code 2 is handled, and the request code is not checked; for that result,
        // data is read directly, so the result has to carry an intent.
        if (responseCode == 2) {
            countryCode = data.getStringExtra("countryCode");
            countryCodeText.setText(countryCode);
        }
    }

    /**
     * Reacts to typing. On the account field it shows or hides the country row. On the password
     * field it shows the first matching password error in the popup, or dismisses the popup.
     */
    private class InputWatcher implements TextWatcher {

        private EditText target;

        InputWatcher(EditText target) {
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (target.getId() == R.id.et_account) {
                // Example: "138" shows the row, "a@b" hides it, and an empty field hides it; one
                // or two characters without "@" leave the visibility as it was.
                if (s.length() >= 3 && !s.toString().contains("@")) {
                    countryRow.setVisibility(View.VISIBLE);
                } else if (s.toString().contains("@")) {
                    countryRow.setVisibility(View.GONE);
                } else if (s.length() == 0) {
                    countryRow.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (target.getId() == R.id.et_password) {
                // Same order as the submit checks; the length != 0 guards make an emptied field
                // dismiss the popup instead of showing an error.
                if (s.length() < 8 && s.length() != 0) {
                    errorText.setText(getString(R.string.password_length_error));
                    errorPopup.showAsDropDown(errorAnchor);
                } else if (!InputValidator.isPasswordFormatValid(s.toString()) && s.length() != 0) {
                    errorText.setText(getString(R.string.password_format_error));
                    errorPopup.showAsDropDown(errorAnchor);
                } else if (!InputValidator.isPasswordCharsSupported(s.toString()) && s.length() != 0) {
                    errorText.setText(getString(R.string.password_format_not_support));
                    errorPopup.showAsDropDown(errorAnchor);
                } else {
                    errorPopup.dismiss();
                }
            }
        }
    }

    /**
     * On errcode 0 it disables the button and schedules the first countdown tick one second later.
     * Otherwise it shows the server's errinfo, or a generic server error when there is no
     * response.
     */
    private final ApiRequest.ApiCallback<BaseResponse> sendCodeCallback = new ApiRequest.ApiCallback<BaseResponse>() {

        @Override
        public void onComplete(BaseResponse response, String err) {
            if (response != null) {
                if (response.errcode == 0) {

                    sendCodeButton.setEnabled(false);

                    countdownHandler.postDelayed(countdownTask, 1000);

                } else {
                    ToastUtil.show(BindAccountActivity.this, response.errinfo);
                }
            } else {
                ToastUtil.show(BindAccountActivity.this, getString(R.string.server_error));
            }
        }
    };

    private final ApiRequest.ApiCallback<BaseResponse> bindCallback = new ApiRequest.ApiCallback<BaseResponse>() {

        @Override
        public void onComplete(BaseResponse response, String err) {

            if (response != null) {
                if (response.errcode == 0) {
                    ToastUtil.show(getApplicationContext(), "绑定成功！");

                    // Re-reads the fields when the reply arrives, so the saved account is the
                    // typed text without the country-code prefix that was sent.
                    String account = accountInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();

                    preferences.saveAccount(account);
                    preferences.savePassword(password);

                    // RESULT_OK tells the activity that started this one that the bind succeeded.
                    setResult(RESULT_OK);

                    finish();

                } else {
                    ToastUtil.show(BindAccountActivity.this, response.errinfo);
                }
            } else {
                ToastUtil.show(getApplicationContext(), getString(R.string.server_error));
            }

            // Runs on every outcome, pairing with showLoading in attemptBind.
            hideLoading();
        }
    };

    @Override
    public void initViews() {
        initTitleBar(-1, getResources().getString(R.string.account_bind), 0);
        // The popup and errorText must exist before the password watcher first fires, since
        // afterTextChanged uses both without checks.
        initErrorPopup();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.btn_next:
                attemptBind();
                break;
            case R.id.btn_send_code:
                requestVerifyCode();
                break;
            case R.id.ll_contury_code:
                Intent intent = new Intent(this, CountryCodeActivity.class);
                // Request code 1 is not checked later; onActivityResult looks only at the result
                // code.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_read_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.iv_encrypt_or_not:
                if (encrypt) {
                    passwordToggle.setImageResource(R.drawable.show);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggle.setImageResource(R.drawable.hide);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Moves the cursor to the end after the transformation change, so typing continues
                // after the existing text.
                passwordInput.setSelection(passwordInput.getText().length());

                encrypt = !encrypt;
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initData() {
        countryCode = preferences.getCountryCode();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick so the countdown does not touch the button after the activity
        // is gone.
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    /**
     * Seconds left in the countdown; reset to 60 when it reaches zero, so the next send starts
     * fresh.
     */
    private int countdownSeconds = 60;
    Handler countdownHandler = new Handler();
    // Counts the send-code button down once per second, then restores it
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the countdown going even if a later step throws; at zero,
            // removeCallbacks cancels this just-posted repost. Starting from 60, the ticks show
            // "60s" down to "2s". On the 60th tick "1s" is set, the count drops to 0, and the
            // button is restored within that same tick.
            countdownHandler.postDelayed(this, 1000);
            try {
                sendCodeButton.setText(countdownSeconds + "s");
                countdownSeconds--;
                sendCodeButton.setBackgroundResource(R.drawable.shape_btn_sending_code);
                if (countdownSeconds == 0) {
                    sendCodeButton.setText(getResources().getString(R.string.get_sms_verification_code));
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackgroundResource(R.drawable.shape_btn_get_sms_verification_code);
                    countdownHandler.removeCallbacks(countdownTask);
                    countdownSeconds = 60;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
}
