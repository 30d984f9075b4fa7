/*
 * Runs the sign-in screen: account and password login against the app's backend, plus QQ and
 * WeChat sign-in through their SDKs, with the SDKs set up only after the user accepts an
 * agreement. Typed credentials go through login and loginByAccount to loginCallback, which opens
 * MainActivity. Third-party sign-ins end in wechatLoginCallback, which stores the field loginBean
 * and posts codes to handler; handler fetches or saves the profile on a worker thread, and code
 * 0x13 opens DevicesListActivity. UserCache holds the shared state: account, password, remember
 * flag, login type, agreement state, avatar and nickname.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.prinero.auvilink.bean.LoginBean;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.ui.MainActivity;

import api.ApiClient;
import api.ApiRequest;
import cache.UserCache;
import helper.ActivityUtils;
import logging.Logger;
import util.InputValidator;
import util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private TextView countryCodeText;
    private EditText accountEdit;
    private EditText passwordEdit;

    private LinearLayout countryCodeLayout;
    private ImageView qqLoginButton;
    private ImageView wechatLoginButton;
    private CheckBox rememberCheckBox;
    private ImageView agreementIcon;
    private IWXAPI wxApi;
    private Tencent tencentApi;
    private UserCache userCache;

    /**
     * Shown next to the account field. It is loaded from the cache in initViews and replaced when
     * the picker returns resultCode 2. addCountryCode prefixes it onto phone numbers.
     */
    private String countryCode;

    private ImageView clearAccountButton;
    private ImageView clearPasswordButton;

    /**
     * Set to "email" or "phone_no" by login or checkLoginState, and sent to the backend by
     * loginByAccount. It starts empty, so addCountryCode leaves the account alone until one of
     * those has run.
     */
    private String loginType = "";

    /**
     * State sent with the pending WeChat authorization request, or null when none is pending.
     * onEventMainThread clears it and accepts a result only when the returned state equals it.
     */
    private String wechatAuthState;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * worker threads and SDK callbacks post here to reach the UI thread. Each what code is one
     * step: 0x09 sends a QQ token to the backend, 0x0b asks QQ for the profile, 0x0c saves the
     * profile from loginBean, 0x13 opens the device list, and 0x00 opens MainActivity.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x09:
                    Bundle data = msg.getData();
                    final String token = data.getString("ACCESS_TOKEN", null);
                    ApiRequest qqLoginRequest = new ApiRequest(LoginActivity.this);
                    // Shares wechatLoginCallback with the WeChat flow, so a QQ token exchange also
                    // ends by storing loginBean and posting 0x0b or 0x0c.
                    qqLoginRequest.send(ApiClient.getInstance().qqLogin(LoginActivity.this, token));
                    qqLoginRequest.setOnCompleteListener(wechatLoginCallback);
                    showLoading();
                    break;

                case 0x0b:
                    requestQqUserInfo();
                    break;
                case 0x0c:
                    saveUserProfile();
                    break;
                case 0x13:
                    // Reads the field loginBean, which wechatLoginCallback sets before any step
                    // that leads to 0x13 is posted.
                    navigateToDevices(loginBean);
                    break;
                case 0x00:
                    dismissLoading();
                    Intent it = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(it);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Profile of the last successful third-party sign-in, written by wechatLoginCallback and read
     * by saveUserProfile and the 0x13 step; loginCallback uses a local variable of the same name
     * instead.
     */
    LoginBean loginBean;
    /**
     * Result of the account and password login. On errcode 0 it saves the bean with the trimmed
     * fields as typed, without the country prefix, and opens MainActivity. Any other code shows
     * the server's errinfo, a null response shows the generic failure text, and loading is
     * dismissed on every path.
     */
    private final ApiRequest.ApiCallback<LoginResponse> loginCallback = new ApiRequest.ApiCallback<LoginResponse>() {
        @Override
        public void onComplete(LoginResponse response, String errorMessage) {
            if (response != null) {
                if (response.errcode == 0) {
                    LoginBean loginBean = response.loginBean;

                    String user = accountEdit.getText().toString().trim();
                    String pwd = passwordEdit.getText().toString().trim();
                    saveLoginInfo(loginBean, user, pwd);
                    ToastUtil.show(getApplicationContext(), getResources().getString(R.string.login_success));
                    Intent itMain = new Intent(LoginActivity.this, MainActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, a MainActivity already in the task is brought
                    // forward and the activities above it are closed, instead of a second copy
                    // being stacked on top.
                    if (ActivityUtils.isActivityRunning(LoginActivity.this, MainActivity.class.getName())) {
                        itMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    startActivity(itMain);
                    finish();
                } else {
                    ToastUtil.show(getApplicationContext(), response.errinfo);
                }
            } else {
                ToastUtil.show(getApplicationContext(), getResources().getString(R.string.login_failed));
            }
            dismissLoading();
        }
    };

    /**
     * Blocking image fetch over HttpURLConnection, so its callers in this class run it on worker
     * threads. It returns null when the URL or connection fails with an IOException, when memory
     * runs out while decoding, or when BitmapFactory cannot decode the stream. The stream and the
     * connection are released in finally either way.
     */
    public static Bitmap downloadBitmap(String urlString) {
        Logger.d("itl-qq", "getbitmap:" + urlString);
        URL url;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            url = new URL(urlString);

            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            Logger.d("itl-qq", "image download finished." + urlString);
        } catch (OutOfMemoryError e) {
            Logger.e("itl-qq", "getBitmap outOfMemoryError : " + e.getMessage());
        } catch (IOException e) {
            Logger.e("itl-qq", "getbitmap IOException : " + e.getMessage());

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Only phone logins get the prefix, and never for "+86". With countryCode "+1" and account
     * "5551234" the result is "+15551234"; with "+86" it stays "5551234", and an email address is
     * returned unchanged.
     */
    private String addCountryCode(String account) {
        if (loginType.equals("phone_no")) {
            if (!countryCode.equals("+86")) {
                account = countryCode + account;
            }
        }
        return account;
    }

    /**
     * Validates the trimmed fields, picks the login type, stores the raw account and password in
     * the cache, then logs in. An email goes straight to loginByAccount; any other account first
     * needs the user to confirm the country code, and Cancel ends without a request.
     */
    private void login() {
        final String account = accountEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showWarning(getApplicationContext(), getResources().getString(R.string.account_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showWarning(getApplicationContext(), getResources().getString(R.string.password_empty));
            return;
        }

        if (InputValidator.isEmail(account)) {
            loginType = "email";
        } else {
            loginType = "phone_no";
        }

        // Stored before the prefix is added, so the cache keeps the number as typed.
        userCache.setAccount(account);
        userCache.setPassword(password);

        final String fullAccount = addCountryCode(account);

        userCache.setLoginType(0);

        // addCountryCode returns an email unchanged, so this test agrees with the loginType chosen
        // above.
        if (InputValidator.isEmail(fullAccount)) {
            loginByAccount(fullAccount, password);
        } else {
            // Confirm the country code before logging in with a phone number
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.confirm_country_code_title));
            builder.setMessage(getString(R.string.confirm_country_code_message) + countryCode);
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loginByAccount(fullAccount, password);
                }
            });
            builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void loginByAccount(String account, String password) {
        ApiRequest loginRequest = new ApiRequest(this);
        // The second argument is always "phone", while loginType carries the actual kind. The
        // answer goes to loginCallback.
        loginRequest.send(ApiClient.getInstance().accountLogin(this, "phone", account, password, loginType));
        loginRequest.setOnCompleteListener(loginCallback);
        showLoading();
    }

    private void openCountryCodePicker() {
        Intent intent = new Intent(this, CountryCodeActivity.class);
        // Request code 1. onActivityResult recognizes the picker by its resultCode 2, not by this
        // code.
        startActivityForResult(intent, 1);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_login);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps the output
     * with line breaks, and the cache stores that string as the avatar.
     */
    public String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Returns false and shows the agreement dialog while the cache holds agreement state 0; any
     * other value counts as agreed.
     */
    public boolean checkAuthorized() {
        if (userCache.getAuthorizeState() == 0) {
            Log.i("itl-u", "用户未授权，弹框");
            showAgreementDialog();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the QQ token held by tencentApi, which qqLoginListener sets only when token, expiry and
     * openid are all present. The answer arrives in qqUserInfoListener.
     */
    public void requestQqUserInfo() {
        UserInfo mUserInfoRequest = new UserInfo(this, tencentApi.getQQToken());
        mUserInfoRequest.getUserInfo(qqUserInfoListener);
    }

    /**
     * Runs on a worker thread because downloadBitmap blocks on the network. It saves the avatar as
     * Base64 and the nickname when loginBean has them, skipping either when empty or when the
     * download fails. It posts 0x13 in every case, so navigation goes ahead even without a
     * profile.
     */
    public void saveUserProfile() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String photoUrl = loginBean.getHeadimgurl();
                if (!TextUtils.isEmpty(photoUrl)) {
                    Bitmap bitmap = downloadBitmap(photoUrl);
                    if (bitmap != null) {
                        String base64 = encodeBitmapToBase64(bitmap);
                        userCache.setAvatar(base64);
                    }
                }
                String nickname = loginBean.getNickname();
                if (!TextUtils.isEmpty(nickname)) {
                    userCache.setNickname(nickname);
                }
                Message message = new Message();
                message.what = 0x13;
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    /**
     * Last step of a QQ or WeChat sign-in. It saves the credentials carried by the bean, opens
     * DevicesListActivity (reusing an instance already in the task), and closes this screen.
     */
    public void navigateToDevices(LoginBean loginBean) {
        saveLoginInfo(loginBean, loginBean.getUser_name(), loginBean.getUser_pass());
        ToastUtil.show(getApplicationContext(), getResources().getString(R.string.login_success));
        Intent itMain = new Intent(LoginActivity.this, DevicesListActivity.class);
        if (ActivityUtils.isActivityRunning(LoginActivity.this, DevicesListActivity.class.getName())) {
            itMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(itMain);
        finish();
    }

    /**
     * Created once by showAgreementDialog and reused, so its text and listeners are set up only on
     * the first call.
     */
    AlertDialog loginDialog;

    public void showAgreementDialog() {
        if (loginDialog != null) {
            loginDialog.show();
            Log.i("itl-u", "弹框存在 直接显示");
            return;
        }
        loginDialog = new AlertDialog.Builder(this).create();
        Window window = loginDialog.getWindow();
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // The user cannot close the dialog with Back or by tapping outside it, only with its
        // agree and decline buttons.
        loginDialog.setCancelable(false);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
        Log.i("itl-u", "弹框.show()");
        // The window is sized and given its content only after show. The width is 0.8 of the
        // screen, for example 864 pixels on a 1080-pixel display.
        window.setLayout((int) (screenWidth * 0.8f), WindowManager.LayoutParams.WRAP_CONTENT);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setBackgroundDrawableResource(2131100657);

        window.setContentView(R.layout.dialog_login_agreement);
        window.setGravity(Gravity.CENTER);


        // Three spans of the same color, one per link, because a single span object can mark only
        // one range once the pieces are joined into one text.
        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(getResources().getColor(2131100620));
        ForegroundColorSpan fcsPrivacy = new ForegroundColorSpan(getResources().getColor(2131100620));
        ForegroundColorSpan fcsOtherSdkInfo = new ForegroundColorSpan(getResources().getColor(2131100620));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, AgreementActivity.class));
            }
        };
        ClickableSpan clickPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("IS_YSZC", true);
                startActivity(intent);
            }
        };

        ClickableSpan clickOtherSdkInfo = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("IS_OTHER_SDK", true);
                startActivity(intent);
            }
        };

        SpannableStringBuilder agreementTextBuilder = new SpannableStringBuilder("");

        String s = getString(R.string.agreement_prefix);
        String t = getString(R.string.user_agreement);
        // Each piece is leading text plus a link, and the color and click spans cover only the
        // link. With a 5-character prefix and a 4-character link, both spans cover [5, 9).
        SpannableString spannableString1 = new SpannableString(s + t);
        spannableString1.setSpan(fcsBlue, s.length(), spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(clickableSpan, s.length(), spannableString1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String s2 = getString(R.string.agreement_and);
        String t2 = getString(R.string.privacy_policy);
        SpannableString spannableString2 = new SpannableString(s2 + t2);
        spannableString2.setSpan(fcsPrivacy, s2.length(), spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(clickPrivacy, s2.length(), spannableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        String s3 = getString(R.string.agreement_and_sdk);
        String t3 = getString(R.string.third_party_sdk_info);
        SpannableString spannableString3 = new SpannableString(s3 + t3);
        spannableString3.setSpan(fcsOtherSdkInfo, s3.length(), spannableString3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(clickOtherSdkInfo, s3.length(), spannableString3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Appending keeps the spans of each piece, shifted to their place in the combined text.
        agreementTextBuilder.append(spannableString1).append(spannableString2).append(spannableString3);
        TextView agreementText = window.findViewById(R.id.agreement_text);
        agreementText.setText(agreementTextBuilder);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Agreeing records the state and goes on as a start with the agreement accepted does.
        window.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkAuthorized and checkLoginState treat any state other than 0 as accepted, so
                // the checkLoginState call below hides the icon and sets up the SDKs right away.
                userCache.setAuthorizeState(1);
                loginDialog.dismiss();
                checkLoginState();
            }
        });
        // Declining only closes the dialog; the agreement icon shows it again.
        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        Log.i("itl-u", "弹框不存在 创建");

    }


    void initThirdPartySdk() {
        // The WeChat API object is registered with the app id here, before loginWithWechat sends a
        // request through it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Reached only after the agreement is accepted, because checkLoginState calls
        // initThirdPartySdk only when the agreement state is not 0.
        Tencent.setIsPermissionGranted(true);
        // The last argument is the authority of the app's FileProvider.
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext(), "com.prinero.auvilink.mirelia.fileProvider");
    }

    /**
     * Records login type 1 and starts QQ authorization. The result comes back through
     * onActivityResult into qqLoginListener.
     */
    void loginWithQq() {
        if (!tencentApi.isQQInstalled(this)) {
            ToastUtil.showWarning(this.getApplication(), getString(R.string.qq_not_installed));
            return;
        }

        userCache.setLoginType(1);

        // Both branches call login; with a valid session the old one is logged out first, so a
        // fresh authorization and token always come through qqLoginListener.
        if (!tencentApi.isSessionValid()) {
            Log.i("itl-qq", "登录失效");
            tencentApi.login(this, "all", qqLoginListener);
        } else {
            Log.i("itl-qq", "登录有效");
            tencentApi.logout(this);

            tencentApi.login(this, "all", qqLoginListener);
        }
    }

    void loginWithWechat() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showWarning(this.getApplication(), getString(R.string.qq_not_installed));
            return;
        }

        // Login type 2 marks WeChat. The authorization result arrives later as a TestEvent handled
        // in onEventMainThread.
        userCache.setLoginType(2);

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A new random state for each request lets onEventMainThread reject a result that does not
        // answer this request.
        wechatAuthState = newAuthState();
        req.state = wechatAuthState;
        wxApi.sendReq(req);
    }

    /**
     * 24 random bytes encode to exactly 32 URL-safe characters, so nothing is lost by dropping
     * padding, and NO_WRAP keeps line breaks out.
     */
    private static String newAuthState() {
        byte[] bytes = new byte[24];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The two checks are independent. resultCode 2 comes from the country code picker, while
        // request codes 11101 and 10102 are handed to the QQ SDK so it can call qqLoginListener.
        if (resultCode == 2) {
            String code = data.getStringExtra("countryCode");
            countryCode = code;
            countryCodeText.setText(code);
        }

        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClickEvent(View v) {
        // Handles the clicks that initViews routes to this activity.
        switch (v.getId()) {
            case R.id.layout_country_code:
                openCountryCodePicker();
                break;
            // Emptying the account also empties the password, and both clear buttons call
            // userCache.clear as well.
            case R.id.button_delete_account:
                accountEdit.getText().clear();
                clearAccountButton.setVisibility(View.GONE);
                passwordEdit.getText().clear();
                clearPasswordButton.setVisibility(View.GONE);

                userCache.clear();
                break;
            case R.id.button_delete_password:
                passwordEdit.getText().clear();
                userCache.clear();
                clearPasswordButton.setVisibility(View.GONE);
                break;
            case R.id.button_qq:
                loginWithQq();
                break;
            case R.id.button_wechat:
                loginWithWechat();
                break;
            case R.id.button_login:
                login();
                break;
            case R.id.text_button_forget_password:
                startActivity(new Intent(this, RecoverPasswordActivity.class));
                break;
            case R.id.button_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            // Tapping the agreement icon shows the dialog again while the agreement is not
            // accepted.
            case R.id.agreement_tip:
                checkAuthorized();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops messages still queued for handler, so queued steps such as 0x13 do not run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the QQ authorization result and hands the token to handler as code 0x09.
     */
    IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onError(UiError qqError) {
            Log.i("itl-qq", "登录错误\t");
        }

        @Override
        public void onComplete(Object object) {
            // A null or empty response ends the attempt with a warning and nothing posted.
            if (object == null) {
                ToastUtil.showWarning(getApplication(), "返回为空,登录失败");
                return;
            }
            JSONObject jsonObject = (JSONObject) object;

            if (jsonObject.length() == 0) {
                ToastUtil.showWarning(getApplication(), "返回为空,登录失败");
                return;
            }
            // getString throws JSONException when a key is missing, so a response without any of
            // the three keys is only logged and nothing is posted.
            try {
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");

                // Logs only whether a token arrived, not its value.
                Log.i("itl-qq", "token:\t" + (TextUtils.isEmpty(token) ? "empty" : "received"));
                Log.i("itl-qq", "expires:\t" + expires);
                Log.i("itl-qq", "openId:\t" + openId);

                Message msg = new Message();
                msg.what = 0x09;
                Bundle bundle = new Bundle();
                bundle.putString("ACCESS_TOKEN", token);
                msg.setData(bundle);
                handler.sendMessage(msg);

                // The SDK session is updated only when token, expiry and openid are all non-empty,
                // while the 0x09 message above is posted either way.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    tencentApi.setAccessToken(token, expires);
                    tencentApi.setOpenId(openId);
                }
            } catch (JSONException e) {
                Log.i("itl-qq", e.toString());
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
            Log.i("itl-qq", "登录取消\t");
        }
    };

    /**
     * Receives the QQ profile requested by requestQqUserInfo.
     */
    IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onError(UiError qqError) {
            Log.i("itl-qq", "登录错误\t");
        }

        @Override
        public void onComplete(final Object data) {
            // Runs on a new thread because the avatar download blocks.
            new Thread() {
                @Override
                public void run() {
                    JSONObject response = (JSONObject) data;
                    // The presence of "figureurl" gates reading "figureurl_qq_2". If
                    // "figureurl_qq_2" is missing, JSONException is thrown and logged, and the
                    // nickname step still runs.
                    if (response.has("figureurl")) {
                        try {
                            String fLink = response.getString("figureurl_qq_2");
                            Bitmap bitmap = downloadBitmap(fLink);
                            if (bitmap != null) {
                                String s = encodeBitmapToBase64(bitmap);
                                userCache.setAvatar(s);
                                Log.i("itl-qq", "已经保存QQ头像到本地");
                            }
                        } catch (JSONException e) {
                            Logger.e("itl-qq", "QQ头像 getBitmap() 异常 : " + e.getMessage());
                        }
                    }
                    if (response.has("nickname")) {
                        try {
                            String nickname = response.getString("nickname");
                            userCache.setNickname(nickname);
                            Log.i("itl-qq", "已经保存QQ昵称到本地");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Posted whether or not either field was saved, so the sign-in always
                    // continues to the device list.
                    Message message = new Message();
                    message.what = 0x13;
                    handler.sendMessage(message);
                }
            }.start();
        }

        @Override
        public void onCancel() {
            Log.i("itl-qq", "登录取消\t");
        }
    };

    /**
     * Ends both the QQ and the WeChat backend login. loginBean is stored before posting because
     * handler reads it in both next steps. Cached user type 1 sends 0x0b to ask QQ for the
     * profile; any other value sends 0x0c to save the profile from loginBean. Errors show errinfo
     * or the generic failure text, and loading is dismissed on every path.
     */
    private final ApiRequest.ApiCallback<LoginResponse> wechatLoginCallback = new ApiRequest.ApiCallback<LoginResponse>() {
        @Override
        public void onComplete(LoginResponse response, String errorMessage) {
            if (response != null) {
                if (response.errcode == 0) {
                    loginBean = response.loginBean;
                    if (userCache.getUserType() == 1) {
                        Message message = new Message();
                        message.what = 0x0b;
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 0x0c;
                        handler.sendMessage(message);
                    }

                } else {
                    ToastUtil.show(getApplicationContext(), response.errinfo);
                }
            } else {
                ToastUtil.show(getApplicationContext(), getResources().getString(R.string.login_failed));
            }
            dismissLoading();
        }
    };

    /**
     * EventBus delivers on the main thread. Events with any other action string are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent event) {
        if (event.get_string().equals("com.auvilink.wx.login.result")) {
            Bundle bundle = event.get_bundle();
            String code = bundle.getString("code");
            String state = bundle.getString("state");
            Log.i("itl-wx", "授权成功后，拿到的微信Code：" + (TextUtils.isEmpty(code) ? "empty" : "received"));
            Log.i("itl-wx", "校验的state：" + state);
            // The pending state is read and cleared before the comparison, so one state matches at
            // most one result. A mismatch, or a result with no pending request, is dropped without
            // a message.
            String expectedState = wechatAuthState;
            wechatAuthState = null;
            if (expectedState == null || !expectedState.equals(state)) {
                return;
            }
            ApiRequest loginRequestRequest = new ApiRequest(LoginActivity.this);
            // Sends the WeChat code to the backend; the answer goes to wechatLoginCallback, as in
            // the QQ flow.
            loginRequestRequest.send(ApiClient.getInstance().wechatLogin(LoginActivity.this, code));
            loginRequestRequest.setOnCompleteListener(wechatLoginCallback);
            showLoading();
        }
    }

    /**
     * Keeps the clear buttons and the country code row in step with one field's text, and copies
     * the account into the cache. Each field gets its own instance, told apart by view id.
     */
    private class ClearInputWatcher implements TextWatcher {
        private EditText editText;

        ClearInputWatcher(EditText editText) {
            this.editText = editText;
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit, a deletion included, shows the field's clear button; onTextChanged hides
            // it again once the text is empty.
            switch (editText.getId()) {
                case R.id.edittext_account:
                    clearAccountButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.edittext_password:
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (editText.getId()) {
                case R.id.edittext_account:
                    // The country code row shows from 3 characters without "@" and hides once "@"
                    // appears. At 1 or 2 characters without "@" no branch runs, so the row keeps
                    // its visibility; typing "138" shows it and "a@b" hides it.
                    if (s.length() >= 3 && !s.toString().contains("@")) {
                        countryCodeLayout.setVisibility(View.VISIBLE);
                    } else if (s.toString().contains("@")) {
                        countryCodeLayout.setVisibility(View.GONE);
                    } else if (s.length() == 0) {
                        clearAccountButton.setVisibility(View.GONE);
                        countryCodeLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.edittext_password:
                    if (s.length() == 0) {
                        clearPasswordButton.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void afterTextChanged(Editable s) {
            if (editText.getId() == R.id.edittext_account) {
                // Runs on every change, including setText in onResume, so the cache holds the
                // latest untrimmed text.
                userCache.setAccount(s.toString());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the cached account; setText also fires ClearInputWatcher.
        if (!TextUtils.isEmpty(userCache.getAccount())) {
            accountEdit.setText(userCache.getAccount());
        }

        // The password is restored only with remember on and both values cached. setChecked(true)
        // fires the checkbox listener, which writes the remember flag back. With remember off, the
        // password field is emptied on each resume.
        if (userCache.isRememberPassword()) {
            if (!TextUtils.isEmpty(userCache.getPassword()) && !TextUtils.isEmpty(userCache.getAccount())) {
                passwordEdit.setText(userCache.getPassword());
            }
            rememberCheckBox.setChecked(true);
        } else {
            passwordEdit.setText("");
        }
        // Puts the cursor after the restored account.
        accountEdit.setSelection(accountEdit.getText().length());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Derives loginType from a remembered account the same way login does. It then shows the
     * agreement dialog if needed and runs the cache's automatic login when enabled. Once the
     * agreement is accepted it hides the agreement icon and sets up the QQ and WeChat SDKs;
     * agreeing in the dialog calls this again.
     */
    @Override
    public void checkLoginState() {
        if (!TextUtils.isEmpty(userCache.getAccount()) && !TextUtils.isEmpty(userCache.getPassword()) && userCache.isRememberPassword()) {
            if (InputValidator.isEmail(userCache.getAccount())) {
                loginType = "email";
            } else {
                loginType = "phone_no";
            }
        }

        if (checkAuthorized()) {
            if (userCache.isAutoLogin()) {
                userCache.performAutoLogin();
            }
        }
        if (userCache.getAuthorizeState() != 0) {
            Log.i("itl-wx", "用户已经授权");
            agreementIcon.setVisibility(View.GONE);
            initThirdPartySdk();
        }
    }

    @Override
    public void initData() {
        // userCache has to be set here before initViews and checkLoginState read it. EventBus
        // registration lets onEventMainThread receive WeChat results, and onDestroy undoes it.
        userCache = UserCache.getInstance(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int[] getInputViewIds() {
        // The two text fields, handed to the base class.
        return new int[]{R.id.edittext_account, R.id.edittext_password};
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.text_button_login_other_method)).setOnClickListener(this);
        ((TextView) findViewById(R.id.button_register)).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_button_forget_password)).setOnClickListener(this);

        accountEdit = findViewById(R.id.edittext_account);
        // Each field gets its own watcher, which tells them apart by view id.
        accountEdit.addTextChangedListener(new ClearInputWatcher(accountEdit));
        passwordEdit = findViewById(R.id.edittext_password);
        passwordEdit.addTextChangedListener(new ClearInputWatcher(passwordEdit));
        findViewById(R.id.button_login).setOnClickListener(this);

        rememberCheckBox = findViewById(R.id.checkbox_remember_password);
        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The remember flag is saved as soon as the box changes, without waiting for a
                // login.
                userCache.setRemember(isChecked);
            }
        });

        countryCodeText = findViewById(R.id.text_country_code);
        // The code shown comes from the cache; a picker result later replaces only this field and
        // its label, not the cache.
        countryCode = userCache.getCountryCode();
        countryCodeText.setText(countryCode);

        countryCodeLayout = findViewById(R.id.layout_country_code);
        countryCodeLayout.setOnClickListener(this);
        clearAccountButton = findViewById(R.id.button_delete_account);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton = findViewById(R.id.button_delete_password);
        clearPasswordButton.setOnClickListener(this);

        qqLoginButton = findViewById(R.id.button_qq);
        wechatLoginButton = findViewById(R.id.button_wechat);
        qqLoginButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);

        agreementIcon = findViewById(R.id.agreement_tip);
        agreementIcon.setOnClickListener(this);
    }
}
