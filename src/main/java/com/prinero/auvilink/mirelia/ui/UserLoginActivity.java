/*
 * Runs the sign-in screen: account-and-password login, QQ and WeChat login, and, when started with
 * the "thirdLoginBind" extra, linking a third-party account to a password account. Button taps go
 * through onClick, which debounces them, records the chosen mode in loginMode and, while
 * agreementAccepted is false, shows the agreement dialog; its confirm callback replays the chosen
 * login. Server calls run on HttpRequestAsyncTask and report to one of three completion listeners.
 * Third-party results then pass through messageHandler codes 109, 111, 112, 118 and 119 until the
 * session is saved and MainActivity starts. Until the privacy prompt is accepted, neither SDK
 * instance is created and saved fields stay empty.
 */
package com.prinero.auvilink.mirelia.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ui.binding.FormBinding3;

import app.common.LoadingHelper;
import app.common.StringUtil;
import app.common.ToastUtil;

import app.dialog.AcceptUseDialog;
import app.dialog.EditDialog;
import app.dialog.LoadingDialog;

import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.log.SLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.prinero.auvilink.activity.AgreementActivity;
import com.prinero.auvilink.activity.CountryCodeActivity;
import com.prinero.auvilink.activity.RecoverPasswordActivity;
import com.prinero.auvilink.activity.RegisterActivity;
import com.prinero.auvilink.activity.RegisterEmailActivity;
import com.prinero.auvilink.bean.LoginBean;
import com.prinero.auvilink.bean.LoginResponse;
import com.prinero.auvilink.event.TestEvent;
import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.mirelia.bean.DistrictBean;
import com.prinero.auvilink.mirelia.helper.AccountChecker;
import com.prinero.auvilink.mirelia.helper.DebugSettings;
import com.prinero.auvilink.mirelia.helper.DistrictHelper;
import com.prinero.auvilink.mirelia.helper.PackageVersionUtils;
import com.prinero.auvilink.mirelia.helper.UrlHelper;
import com.prinero.auvilink.mirelia.ui.account.third.ThirdLoginBindActivity;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestMaker;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.customviews.dialog.AlertDialog2;
import com.prinero.customviews.dialog.AnnotatedAlertText;
import com.prinero.customviews.dialog.NormalAlertText;
import com.prinero.util.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;


import app.codec.LocaleWrapper;
import app.codec.LoginSessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.Analytics;

/**
 * Implements View.OnClickListener so that most buttons and the bind toolbar button share the
 * single debounced onClick dispatcher.
 */
public class UserLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Server result of the latest QQ or WeChat login, set in weChatLoginListener and read later by
     * saveLoginProfile and by the 118/119 handler, possibly from another thread.
     */
    LoginBean loginBean;
    /**
     * Set to LOGIN_TYPE_QQ by message 109 or LOGIN_TYPE_WECHAT by the WeChat event.
     * weChatLoginListener uses it to choose the next message, and it is saved with the session or
     * passed to ThirdLoginBindActivity.
     */
    int loginType;

    /**
     * Stays null until initSdks runs, which happens only after the privacy prompt has been
     * accepted.
     */
    private IWXAPI weChatApi;
    private Tencent tencentApi;

    private FormBinding3 layoutBinding;

    /**
     * Built once by showPrivacyDialog and reused on every later show.
     */
    AcceptUseDialog privacyDialog;

    private SharedPrefHelper prefHelper;

    /**
     * Empty until fillSavedLoginFieldsFromPrefs or a country-picker result sets it. Used for the
     * dial-code prefix, region checks and saved sessions.
     */
    private String districtCode = "";

    /**
     * Debounce timestamp shared by onClick (1000 ms), the policy-text links (1000 ms) and the
     * privacy-dialog links (2000 ms), so a tap on any one of them also briefly blocks the others.
     */
    private long lastClickTime = 0L;
    /**
     * Created lazily by showLoadingDialog. Every failure path and onDestroy dismiss it only when
     * non-null, because it may never have been created.
     */
    LoadingDialog loadingDialog;

    /**
     * Found by R.id.remember_check. Its checked state is copied into agreementAccepted, so this
     * box also serves as the agreement consent.
     */
    private CheckBox rememberCheckBox;

    // 第三方登录区域
    private boolean thirdLoginBind = false;
    /**
     * Read from the launching intent. Must be non-null whenever thirdLoginBind is true, because
     * loginWithPassword reads its user id and token in bind mode.
     */
    private LoginBean thirdLoginBean = null;
    private int thirdLoginType = 0;
    /**
     * True only after the WeChat button. onResume uses it to decide whether a leftover spinner
     * should be cleared.
     */
    boolean loginFromWeChat = false;

    private AlertDialog2 agreementDialog;
    private boolean agreementAccepted = false;
    /**
     * 1 = password, 2 = QQ, 3 = WeChat. Set before the agreement check so that performPendingLogin
     * can replay the same action after consent.
     */
    private int loginMode = 1;
    private int secretTapCount = 0;

    /**
     * Kept in a field so that removeCallbacks can cancel the exact instance posted earlier and
     * restart the 2-second window.
     */
    private final Runnable resetTapCountTask = this::resetSecretTapCount;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. So messages 118 and 119, sent from worker threads, are handled where views
     * may be touched.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 109: {
                    // Token put into the bundle by qqLoginListener. The QQ server login reuses
                    // weChatLoginListener, which handles both providers.
                    String accessToken = msg.getData().getString("ACCESS_TOKEN", null);
                    loginType = LoginSessionHelper.LOGIN_TYPE_QQ;
                    HttpRequestAsyncTask loginTask = new HttpRequestAsyncTask(UserLoginActivity.this);
                    loginTask.execute(RequestMaker.getInstance().loginByMobileQQ(UserLoginActivity.this, accessToken));
                    loginTask.setOnCompleteListener(weChatLoginListener);
                    break;
                }
                case 111: {
                    // Asks the QQ SDK for the user profile with the stored QQ token.
                    // qqUserInfoListener ends by sending 118.
                    UserInfo userInfo = new UserInfo(UserLoginActivity.this, tencentApi.getQQToken());
                    userInfo.getUserInfo(qqUserInfoListener);
                    break;
                }
                case 112: {
                    // Non-QQ path: the avatar download in saveLoginProfile blocks on the network,
                    // so it runs on its own thread and reports back with 119.
                    startAvatarSaveThread();
                    break;
                }
                case 118:
                case 119: {
                    // Both the QQ and the other profile paths meet here and continue with
                    // loginBean as the server returned it.
                    handleThirdLoginResult(loginBean);
                    break;
                }
            }
        }
    };

    /**
     * Runs on a worker thread. A missing URL, a failed download or an undecodable image just skips
     * the avatar, and an empty nickname is not stored. Message 119 is sent in every case that
     * returns normally, so the login goes on without the profile.
     */
    private void saveLoginProfile() {
        String headImageUrl = loginBean.getHeadimgurl();
        if (!TextUtils.isEmpty(headImageUrl)) {
            Bitmap avatar = downloadBitmap(headImageUrl);
            if (avatar != null) {
                String avatarBase64 = encodeBitmapToBase64(avatar);
                prefHelper.setOtherLoginTypeImg(avatarBase64);
            }
        }
        String nickname = loginBean.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            prefHelper.setOtherLoginTypeNick(nickname);
        }
        // Returns to the main thread, because handleThirdLoginResult reads views and starts
        // activities.
        messageHandler.sendEmptyMessage(119);
    }

    /**
     * Confirm callback of the agreement dialog. Checking the box fires setAgreementAccepted, so
     * agreementAccepted is already true when the replayed login runs; without it the login would
     * just reopen the dialog.
     */
    private void performPendingLogin() {
        agreementDialog.dismiss();
        rememberCheckBox.setChecked(true);
        if (loginMode == 1) {
            loginWithPassword();
        } else if (loginMode == 2) {
            loginWithQq();
        } else if (loginMode == 3) {
            loginWithWeChat();
        }
    }

    private void dismissAgreementDialog() {
        agreementDialog.dismiss();
    }

    /**
     * linkType comes from the dialog's annotated-text click. Values 1 and 3 match the list
     * positions of the two AnnotatedAlertText entries in createAgreementDialog. Any other value
     * opens the page without a WEB_URL extra, and a null Integer throws when unboxed.
     */
    private void openAgreementWeb(Integer linkType) {
        LogHelper.logDebug("UserLoginActivity", "showAgreementDialog: " + linkType);
        Intent webIntent = new Intent(this, WebCloudActivity.class);
        if (linkType == 1) {
            webIntent.putExtra("WEB_URL", UrlHelper.getHelpArticleUrl());
        } else if (linkType == 3) {
            webIntent.putExtra("WEB_URL", UrlHelper.getArticleUrlByRegion());
        }
        startActivity(webIntent);
    }

    /**
     * Lets a tap anywhere on the row flip the check box, not just on the box itself.
     */
    private void toggleRememberCheck(View rowView) {
        boolean isRemember = layoutBinding.rememberCheckBox.isChecked();
        layoutBinding.rememberCheckBox.setChecked(!isRemember);
    }

    /**
     * Unchecking the box withdraws consent, so the next login attempt shows the agreement dialog
     * again.
     */
    private void setAgreementAccepted(CompoundButton buttonView, boolean isChecked) {
        agreementAccepted = isChecked;
    }

    /**
     * Each tap moves the reset 2000 ms later, so six taps with gaps under 2 s reach the count. For
     * example, taps at 0, 1.5, 3, 4.5, 6 and 7.5 s trigger it, while a 2.5 s pause resets it. The
     * action fires only when the count equals exactly 6; later taps do not repeat it until a
     * reset.
     */
    private void onSecretTap(View view) {
        secretTapCount++;
        if (secretTapCount == 6) {
            DebugSettings debugSettings = DebugSettings.INSTANCE;
            if (debugSettings.isTestEnvActive()) {
                String message = debugSettings.switchEnvironment();
                ToastUtil.showShort(this, message);
                // Rebuilds the screen so the banner and request setup reflect the switched
                // environment.
                recreate();
            } else {
                showTestModeDialog();
            }
        }
        messageHandler.removeCallbacks(resetTapCountTask);
        messageHandler.postDelayed(resetTapCountTask, 2000L);
    }

    private void enterMainAfterThirdBind() {
        // The toast text depends on whether this screen was opened in bind mode. After it, the
        // shared SDK helper is set up before MainActivity starts and this screen closes.
        int messageResId = thirdLoginBind ? 2131953952 : 2131952824;
        ToastUtil.showShort(getApplicationContext(), getResources().getString(messageResId));
        AppConst.getInstance().initSdkHelper();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Used after a password login succeeds, despite its name. It matches enterMainAfterQqBind line
     * for line.
     */
    private void enterMainAfterWeChatLogin() {
        ToastUtil.showShort(getApplicationContext(), getResources().getString(2131952824));
        AppConst.getInstance().initSdkHelper();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void resetSecretTapCount() {
        secretTapCount = 0;
    }

    /**
     * Used when a QQ or WeChat account is already bound.
     */
    private void enterMainAfterQqBind() {
        ToastUtil.showShort(getApplicationContext(), getResources().getString(2131952824));
        AppConst.getInstance().initSdkHelper();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * bean is the bind response. thirdLoginType comes from the launching intent, not from
     * loginType, because in bind mode this screen did not run the third-party flow itself.
     */
    private void onThirdLoginBound(LoginBean bean) {
        boolean remember = layoutBinding.rememberCheckBox.isChecked();
        LoginSessionHelper.saveThirdLogin(this, districtCode, bean, thirdLoginType, remember);
        // Posting through a view delays the move to MainActivity by 1400 ms after the session is
        // saved.
        layoutBinding.submitButton.postDelayed(this::enterMainAfterThirdBind, 1400L);
    }

    /**
     * Completion handler for the bind request. A null result counts as a request failure and shows
     * a generic message; errorMsg is not used. A nonzero errcode shows the server's errinfo.
     */
    private final HttpRequestAsyncTask.OnCompleteListener bindLoginListener = new HttpRequestAsyncTask.OnCompleteListener() {

        public void handleResponse(LoginResponse response, String errorMsg) {
            if (response != null) {
                if (response.errcode == 0) {
                    LogHelper.logDebug("UserLoginActivity", "onLoginBindCompleteListener ok:" + response.loginBean);
                    onThirdLoginBound(response.loginBean);
                } else {
                    ToastUtil.showShort(getApplicationContext(), response.errinfo);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            } else {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953135));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onComplete(Object result, String errorMsg) {
            handleResponse((LoginResponse) result, errorMsg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The following order matters: the banner needs the content view, initViews reads
        // prefHelper, and updateThirdBindVisibility reads the bind extras, so all of these must
        // exist before initViews.
        super.onCreate(savedInstanceState);
        AppConst.getInstance().addActivity(this);
        EdgeToEdge.enable(this, SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, 0));
        layoutBinding = FormBinding3.inflate(getLayoutInflater());
        setContentView(layoutBinding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(layoutBinding.getRoot(), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Only sides and bottom get system-bar padding. Top padding stays 0, so the layout
                // draws under the status bar in edge-to-edge mode.
                v.setPadding(statusBars.left, 0, statusBars.right, statusBars.bottom);
                return insets;
            }
        });
        addRegionBanner();
        prefHelper = SharedPrefHelper.getInstance(this);
        // Paired with unregister in onDestroy. Needed for onEventMainThread to receive the
        // WeChat result and the exit event.
        EventBus.getDefault().register(this);
        thirdLoginBind = getIntent().getBooleanExtra("thirdLoginBind", false);
        thirdLoginBean = (LoginBean) getIntent().getSerializableExtra("thirdLoginBean");
        thirdLoginType = getIntent().getIntExtra("thirdLoginType", 0);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors addActivity in onCreate so the app-wide activity list does not keep this
        // instance.
        AppConst.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHelper.logDebug("UserLoginActivity", "onResume: ");
        // If the WeChat flow started a spinner but no server login is in flight, nothing else
        // would dismiss it when the user comes back.
        if (loginFromWeChat && !waitingWeChatResult && loadingDialog != null) {
            loadingDialog.dismiss();
        }
        layoutBinding.toolbar.thirdBindTitle.setSelected(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LogHelper.logDebug("UserLoginActivity", "attachBaseContext: ");
        // Wraps the context before any resources are loaded, so strings resolve in the chosen
        // locale.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHelper.logDebug("UserLoginActivity", "onStop: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogHelper.logDebug("UserLoginActivity", "onPause: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Every configuration change handed to this activity rebuilds it. weChatAuthState is
        // static, so a pending WeChat result can still match afterwards.
        recreate();
    }

    /**
     * Empty account or password each stop with their own toast; the password is read from
     * emailInput. loginMode is set before the consent gate so the dialog's confirm can replay this
     * call.
     */
    private void loginWithPassword() {
        String account = layoutBinding.nameInput.getText().toString().trim();
        String password = layoutBinding.emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131954320));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortText(getApplicationContext(), getResources().getString(2131952759));
            return;
        }
        loginMode = 1;
        if (!agreementAccepted) {
            showAgreementDialogIfNeeded();
            return;
        }
        // Only after consent does the loading spinner appear and a request start.
        LoadingHelper.clearLoading(this);
        showLoadingDialog();
        String accountType;
        if (StringUtil.isEmail(account)) {
            accountType = "email";
        } else {
            accountType = "phone_no";
        }
        String areaCode = DistrictHelper.INSTANCE.getDistrictBean(districtCode).codeStr();
        // Only phone numbers outside +86 get the dial code prepended. For example, with code
        // "+44", input "7700123" becomes "+447700123", "+86" numbers stay as typed, and email
        // addresses are never prefixed.
        String prefixedAccount = accountType.equals("phone_no") && !areaCode.equals("+86") ? areaCode + account : account;
        // accounts starting with "jj" are user ids and are sent without the area code
        if (!accountType.equals("email") && account.startsWith("jj")) {
            accountType = "user_id";
        } else {
            account = prefixedAccount;
        }
        // Bind mode links thirdLoginBean's user id and token to the typed account instead of
        // starting a new session.
        if (thirdLoginBind) {
            HttpRequestAsyncTask bindTask = new HttpRequestAsyncTask(this);
            bindTask.execute(RequestMaker.getInstance().thirdLoginBind(this,
                    thirdLoginBean.getUser_id(), thirdLoginBean.getUser_token(),
                    accountType, account, password));
            bindTask.setOnCompleteListener(bindLoginListener);
        } else {
            HttpRequestAsyncTask loginTask = new HttpRequestAsyncTask(this);
            // The first argument is the literal "phone" whatever accountType was chosen; the real
            // kind travels in accountType.
            loginTask.execute(RequestMaker.getInstance().getLogin(this,
                    "phone", account, password, accountType));
            loginTask.setOnCompleteListener(passwordLoginListener);
        }
    }

    /**
     * Same shape as bindLoginListener, but success leads to onPasswordLoginSuccess.
     */
    private final HttpRequestAsyncTask.OnCompleteListener passwordLoginListener = new HttpRequestAsyncTask.OnCompleteListener() {

        public void handleResponse(LoginResponse response, String errorMsg) {
            if (response != null) {
                if (response.errcode == 0) {
                    onPasswordLoginSuccess(response.loginBean);
                } else {
                    ToastUtil.showShort(getApplicationContext(), response.errinfo);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            } else {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953135));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onComplete(Object result, String errorMsg) {
            handleResponse((LoginResponse) result, errorMsg);
        }
    };

    private void onPasswordLoginSuccess(LoginBean bean) {
        // Reads the fields again rather than using the prefixed account, so what gets saved is the
        // account as the user typed it.
        String account = layoutBinding.nameInput.getText().toString().trim();
        String password = layoutBinding.emailInput.getText().toString().trim();
        boolean remember = layoutBinding.rememberCheckBox.isChecked();
        LoginSessionHelper.savePasswordLogin(this, districtCode, bean, account, password, remember);
        // Runs the one-time SDK setup before the delayed move to MainActivity.
        AppConst.getInstance().initSdkOnce();
        layoutBinding.submitButton.postDelayed(this::enterMainAfterWeChatLogin, 1400L);
    }


    /**
     * isAlready_bound decides the branch. A bound account saves the session and goes to
     * MainActivity after 1400 ms; otherwise ThirdLoginBindActivity opens with the bean and login
     * type while this screen stays open.
     */
    private void handleThirdLoginResult(LoginBean bean) {
        if (bean.isAlready_bound()) {
            boolean remember = layoutBinding.rememberCheckBox.isChecked();
            LoginSessionHelper.saveThirdLogin(this, districtCode, bean, loginType, remember);
            layoutBinding.submitButton.postDelayed(this::enterMainAfterQqBind, 1400L);
        } else {
            Intent intent = new Intent(this, ThirdLoginBindActivity.class);
            intent.putExtra("loginBean", bean);
            intent.putExtra("otherLoginType", loginType);
            startActivity(intent);
            // Only this branch dismisses the spinner here; in the bound branch it stays until
            // onDestroy dismisses it.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The dialog and its spans are built only on the first call. Later calls just show the same
     * instance.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new AcceptUseDialog(this);
            privacyDialog.title = getString(2131953377);
            privacyDialog.content = getString(2131953381);
            privacyDialog.confirmText = getString(2131953380);
            privacyDialog.cancelText = getString(2131953387);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getColor(2131100947));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getColor(2131100947));
            ForegroundColorSpan colorSpan3 = new ForegroundColorSpan(getColor(2131100947));
            ClickableSpan span3 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // These link handlers use a 2000 ms window on the same lastClickTime that
                    // onClick and the policy links use.
                    long nowTimeLong = System.currentTimeMillis();
                    if (nowTimeLong - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = nowTimeLong;
                    Intent intent = new Intent(UserLoginActivity.this, WebCloudActivity.class);
                    intent.putExtra("WEB_URL", UrlHelper.getHelpArticleUrl());
                    startActivity(intent);
                }
            };
            ClickableSpan span2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    long nowTimeLong = System.currentTimeMillis();
                    if (nowTimeLong - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = nowTimeLong;
                    Intent intent = new Intent(UserLoginActivity.this, WebCloudActivity.class);
                    intent.putExtra("WEB_URL", UrlHelper.getArticleUrlByRegion());
                    startActivity(intent);
                }
            };
            ClickableSpan span1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    long nowTimeLong = System.currentTimeMillis();
                    if (nowTimeLong - lastClickTime < 2000) {
                        return;
                    }
                    lastClickTime = nowTimeLong;
                    Intent intent = new Intent(UserLoginActivity.this, AgreementActivity.class);
                    intent.putExtra("IS_OTHER_SDK", true);
                    startActivity(intent);
                }
            };
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
            String firstName = getString(2131953386);
            String firstNameSuffix = getString(2131953385);
            SpannableString ss1 = new SpannableString(firstName + firstNameSuffix);
            // Color and link cover only the suffix, from firstName.length() to the end. For
            // example, a 4-character name and a 6-character suffix give characters 4 to 9.
            ss1.setSpan(colorSpan1, firstName.length(), ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss1.setSpan(span3, firstName.length(), ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            String secondName = getString(2131953379);
            String secondNameSuffix = getString(2131953384);
            SpannableString ss2 = new SpannableString(secondName + secondNameSuffix);
            ss2.setSpan(colorSpan2, secondName.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss2.setSpan(span2, secondName.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(ss1);
            spannableStringBuilder.append(ss2);
            privacyDialog.spannedContent = spannableStringBuilder;
            privacyDialog.setListener(new AcceptUseDialog.AcceptListener() {
                @Override
                public void onConfirm() {
                    LogHelper.logInfo("itl-sc", "用户点击了同意协议");
                    // initViews treats a stored 0 as not accepted, so storing this value clears
                    // the gate on later starts.
                    prefHelper.setAcceptUse(44);
                    // Order matters: app-wide SDKs first, then this screen's QQ and WeChat
                    // instances, then the fields, which also re-enable the submit button and hide
                    // iconTen.
                    AppConst.getInstance().initSdks();
                    initSdks();
                    fillSavedLoginFieldsFromPrefs();
                    privacyDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    privacyDialog.dismiss();
                    // Declining closes this screen and posts the exit event to other subscribers.
                    // This activity's own handler ignores that event string.
                    finish();
                    TestEvent testEvent = new TestEvent("com.auvilink.exit_app");
                    EventBus.getDefault().post(testEvent);
                }
            });
        }
        privacyDialog.show();
    }

    private void showAgreementDialogIfNeeded() {
        // createAgreementDialog builds only once. The isAdded check stops the same dialog instance
        // from being shown twice after quick repeated taps.
        createAgreementDialog();
        if (agreementDialog.isAdded()) {
            return;
        }
        agreementDialog.show(getSupportFragmentManager(), "agreementDialog");
    }

    private void showLoadingDialog() {
        // One spinner instance is reused, so each dismiss path closes whichever show came last.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.message = getString(2131952798);
        }
        loadingDialog.show();
    }

    private void showTestModeDialog() {
        EditDialog editDialog = new EditDialog(this);
        editDialog.title = "输入密码开启测试模式";
        editDialog.confirmText = getString(2131952359);
        editDialog.cancelText = getString(2131952254);
        editDialog.setListener(new EditDialog.EditListener() {
            @Override
            public void onConfirm(String input) {
                // -1 means test mode was already on, 0 means a wrong password and leaves the
                // dialog open for another try, and 1 means it was enabled. Unlike the switch
                // branch in onSecretTap, success does not recreate the screen.
                int result = DebugSettings.INSTANCE.unlockTestEnv(input);
                if (result == -1) {
                    ToastUtil.showShort(UserLoginActivity.this, "已经是测试模式");
                    editDialog.dismiss();
                } else if (result == 0) {
                    ToastUtil.showShort(UserLoginActivity.this, "密码错误");
                } else if (result == 1) {
                    ToastUtil.showShort(UserLoginActivity.this, "开启测试模式成功");
                    editDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * Called from initViews when consent was stored earlier, or from the privacy dialog's confirm;
     * both paths run only after the user has agreed. The permission flag is set before the Tencent
     * instance is created.
     */
    private void initSdks() {
        String appId = "YOUR_WECHAT_APP_ID";
        weChatApi = WXAPIFactory.createWXAPI(this, appId);
        weChatApi.registerApp(appId);
        String appId_qq = "YOUR_QQ_APP_ID";
        Tencent.setIsPermissionGranted(true);
        String dataDIr = "com.prinero.auvilink.mirelia.fileProvider";
        tencentApi = Tencent.createInstance(appId_qq, this.getApplicationContext(), dataDIr);
    }

    /**
     * True while the server login for a WeChat code is in flight. weChatLoginListener clears it
     * and onResume reads it.
     */
    private boolean waitingWeChatResult = false;
    /**
     * Static so that it outlives a recreate() of this activity. A WeChat result arriving after a
     * configuration change can then still be matched.
     */
    private static String weChatAuthState = null;

    private static String newWeChatAuthState() {
        // 24 random bytes encode to exactly 32 URL-safe Base64 characters (24 / 3 × 4), so
        // dropping padding removes nothing.
        byte[] stateBytes = new byte[24];
        new SecureRandom().nextBytes(stateBytes);
        return Base64.encodeToString(stateBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Performs blocking network I/O, so both callers run it on worker threads; Android rejects
     * network access on the main thread. Returns null on an I/O error, on running out of memory,
     * or when the data cannot be decoded.
     */
    private static Bitmap downloadBitmap(String url) {
        SLog.i("itl-qq", "getbitmap:" + url);

        try {
            URL newurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) newurl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream bitmapIs = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs);
            bitmapIs.close();
            SLog.i("itl-qq", "image download finished." + url);
            return bitmap;
        } catch (OutOfMemoryError e) {
            SLog.e("itl-qq", "getBitmap outOfMemoryError : " + e.getMessage());
            return null;
        } catch (IOException e) {
            SLog.e("itl-qq", "getbitmap IOException : " + e.getMessage());
            return null;
        }
    }

    private String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. Base64.DEFAULT output includes
        // line breaks, and the stored string keeps them.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Result of the QQ login itself, delivered through onActivityResult. A null or empty JSON
     * result toasts and clears the spinner. If one of the three keys is missing, getString throws
     * before message 109 is sent, and the login stops there.
     */
    private final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                ToastUtil.showShortResource(getApplication(), 2131952724);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            JSONObject jsonObject = (JSONObject) o;
            if (jsonObject.length() == 0) {
                ToastUtil.showShortResource(getApplication(), 2131952724);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            try {
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");
                LogHelper.logInfo("itl-qq", "token:\t" + (TextUtils.isEmpty(token) ? "" : "***"));
                LogHelper.logInfo("itl-qq", "expires:\t" + expires);
                LogHelper.logInfo("itl-qq", "openId:\t" + openId);
                Message message = new Message();
                message.what = 109;
                Bundle bundle = new Bundle();
                bundle.putString("ACCESS_TOKEN", token);
                message.setData(bundle);
                // Message 109 is sent even with an empty token; only copying the token into the
                // SDK requires all three values to be non-empty.
                messageHandler.sendMessage(message);

                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    tencentApi.setAccessToken(token, expires);
                    tencentApi.setOpenId(openId);
                }
            } catch (JSONException e) {
                LogHelper.logInfo("itl-qq", e.toString());
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            LogHelper.logInfo("itl-qq", "登录错误\t" + uiError);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onCancel() {
            LogHelper.logInfo("itl-qq", "登录取消\t");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onWarning(int i) {
            LogHelper.logInfo("itl-qq", "登录警告\t");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };
    /**
     * Result of the QQ user-info request in message 111. Success saves the profile and continues
     * the login; an error continues it without the profile; cancels and warnings are only logged.
     */
    private final IUiListener qqUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A worker thread, because the avatar download blocks. The presence of "figureurl"
            // gates the download, but the URL is read from "figureurl_qq_2"; if that key is
            // missing, getString throws and only the avatar is skipped.
            new Thread() {
                @Override
                public void run() {
                    JSONObject objectJson = (JSONObject) o;
                    if (objectJson.has("figureurl")) {
                        try {
                            Bitmap bitmap = downloadBitmap(objectJson.getString("figureurl_qq_2"));
                            if (bitmap != null) {
                                String encodedStr = encodeBitmapToBase64(bitmap);
                                prefHelper.setOtherLoginTypeImg(encodedStr);
                                LogHelper.logInfo("itl-qq", "已经保存QQ头像到本地");
                            }
                        } catch (JSONException e) {
                            SLog.e("itl-qq", "QQ头像 getBitmap() 异常 : " + e.getMessage());
                        }
                    }
                    if (objectJson.has("nickname")) {
                        try {
                            String nickname = objectJson.getString("nickname");
                            prefHelper.setOtherLoginTypeNick(nickname);
                            LogHelper.logInfo("itl-qq", "已经保存QQ昵称到本地");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent whether or not the avatar or nickname was saved, so the login continues
                    // after any profile outcome.
                    messageHandler.sendEmptyMessage(118);
                }
            }.start();
        }

        @Override
        public void onError(UiError uiError) {
            LogHelper.logInfo("itl-qq", "登录错误\t");
            // An error still continues the login without profile data.
            messageHandler.sendEmptyMessage(118);
        }

        @Override
        public void onCancel() {
            LogHelper.logInfo("itl-qq", "登录取消\t");
        }

        @Override
        public void onWarning(int i) {
            LogHelper.logInfo("itl-qq", "登录警告\t");
        }
    };

    /**
     * Keeps the blocking avatar download in saveLoginProfile off the main thread.
     */
    private void startAvatarSaveThread() {
        new Thread(this::saveLoginProfile).start();
    }

    private void loginWithQq() {
        // Needs tencentApi from initSdks. Without QQ installed, the user gets a toast and no
        // spinner.
        boolean isQqInstalled = tencentApi.isQQInstalled(UserLoginActivity.this);
        if (!isQqInstalled) {
            ToastUtil.showShortText(getApplication(), getString(2131954005));
        } else {
            showLoadingDialog();
            if (tencentApi.isSessionValid()) {
                // Logs out any valid session first so every tap starts a fresh QQ authorization.
                tencentApi.logout(UserLoginActivity.this);
            }
            LogHelper.logInfo("itl-qq", "开始登录QQ");
            tencentApi.login(UserLoginActivity.this, "all", qqLoginListener);
        }
    }

    /**
     * Handles the server login for both QQ (message 109) and WeChat codes. loginType 1 goes to
     * message 111 for the QQ profile; any other type goes to 112 for the avatar path.
     */
    private final HttpRequestAsyncTask.OnCompleteListener weChatLoginListener = new HttpRequestAsyncTask.OnCompleteListener() {
        public void handleResponse(LoginResponse response, String errorMsg) {
            // Cleared before anything else so that onResume may dismiss the spinner on any
            // outcome.
            waitingWeChatResult = false;
            if (response != null) {
                if (response.errcode == 0) {
                    loginBean = response.loginBean;
                    if (loginType == 1) {
                        Message message = new Message();
                        message.what = 111;
                        messageHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 112;
                        messageHandler.sendMessage(message);
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), response.errinfo);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            } else {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(2131953135));
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onComplete(Object result, String errorMsg) {
            handleResponse((LoginResponse) result, errorMsg);
        }
    };

    private void loginWithWeChat() {
        boolean isWechatInstalled = weChatApi.isWXAppInstalled();
        if (!isWechatInstalled) {
            ToastUtil.showShortText(getApplication(), getString(2131954006));
        } else {
            showLoadingDialog();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A new state for each request, kept so onEventMainThread can accept only the reply to
            // the latest request.
            weChatAuthState = newWeChatAuthState();
            req.state = weChatAuthState;
            weChatApi.sendReq(req);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TestEvent testEvent) {
        // Reply to sendReq, posted as an event by other code. Only a successful reply whose state
        // equals the last issued one gets through; failures or stale states only clear the
        // spinner.
        if (testEvent.get_string().equals("com.auvilink.wx.login.result")) {
            BaseBundle bundle = testEvent.get_bundle();
            boolean isSuccess = bundle.getBoolean("isSuccess");
            String state = bundle.getString("state");
            boolean stateMatches = weChatAuthState != null && weChatAuthState.equals(state);

            if (isSuccess && stateMatches) {
                // Cleared right away so the same state cannot be accepted a second time.
                weChatAuthState = null;
                showLoadingDialog();
                waitingWeChatResult = true;
                String code = bundle.getString("code");
                LogHelper.logInfo("itl-wx", "授权成功后，拿到的微信Code：" + (TextUtils.isEmpty(code) ? "" : "***"));
                LogHelper.logInfo("itl-wx", "校验的state：" + state);
                loginType = LoginSessionHelper.LOGIN_TYPE_WECHAT;
                HttpRequestAsyncTask loginTask = new HttpRequestAsyncTask(UserLoginActivity.this);
                // Exchanges the WeChat code with the server. The reply goes to
                // weChatLoginListener, which clears waitingWeChatResult.
                loginTask.execute(RequestMaker.getInstance().loginByWeChat(UserLoginActivity.this, code));
                loginTask.setOnCompleteListener(weChatLoginListener);
            } else {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        } else if (testEvent.get_string().equals("com.auvilink.another.login")) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    private void initViews() {
        layoutBinding.labelTwo.setOnClickListener(this);
        layoutBinding.iconTwo.setOnClickListener(this);
        layoutBinding.labelFive.setOnClickListener(this);
        // iconOne responds to taps only in test builds.
        if (PackageVersionUtils.isTestVersion(this)) {
            layoutBinding.iconOne.setOnClickListener(this);
        }
        layoutBinding.rowThree.setOnClickListener(this::toggleRememberCheck);
        layoutBinding.submitButton.setOnClickListener(this);
        layoutBinding.labelFour.setOnClickListener(this);
        layoutBinding.iconFour.setOnClickListener(this);
        layoutBinding.iconFive.setOnClickListener(this);
        layoutBinding.iconTen.setOnClickListener(this);
        rememberCheckBox = findViewById(R.id.remember_check);
        // From here on, the box's state drives agreementAccepted.
        rememberCheckBox.setOnCheckedChangeListener(this::setAgreementAccepted);
        // A stored 0 means consent was never given: the submit button stays disabled, iconTen
        // shows, and the privacy dialog opens. SDK setup and field filling wait for its confirm.
        if (prefHelper.getAcceptUse() == 0) {
            LogHelper.logInfo("itl-u", "用户未授权，弹框");
            layoutBinding.iconTen.setVisibility(View.VISIBLE);
            layoutBinding.submitButton.setEnabled(false);
            showPrivacyDialog();
        } else {
            LogHelper.logInfo("itl-wx", "用户已经授权");
            initSdks();
            fillSavedLoginFieldsFromPrefs();
        }
        // These three calls run in both branches, so bind mode, the agreement dialog and the
        // hidden tap work whether or not consent was given.
        updateThirdBindVisibility();
        createAgreementDialog();
        initSecretTapListener();
    }

    private void fillSavedLoginFieldsFromPrefs() {
        // Undoes the not-consented state set in initViews, which matters when this runs from the
        // privacy dialog's confirm.
        layoutBinding.iconTen.setVisibility(View.GONE);
        layoutBinding.submitButton.setEnabled(true);
        // 读取上次保存的地区
        districtCode = prefHelper.getDistrict();
        LogHelper.logInfo("UserLoginActivity", "本地保存的地区是: " + districtCode);
        DistrictBean districtBean = DistrictHelper.INSTANCE.getDistrictBean(districtCode);
        // With no saved district, the code taken from the returned bean is adopted, so
        // districtCode is non-empty from here on.
        if (TextUtils.isEmpty(districtCode)) {
            districtCode = districtBean.getDistrict();
        }
        layoutBinding.labelTwo.setText(districtBean.showName());
        // 读取上次登录的用户
        if (!TextUtils.isEmpty(prefHelper.getUsetAccount())) {
            layoutBinding.nameInput.setText(prefHelper.getUsetAccount());
        }
        // The saved password is filled in only when the remember flag is set, and filling it also
        // checks the box.
        if (prefHelper.isRemember()) {
            layoutBinding.rememberCheckBox.setChecked(true);
            layoutBinding.emailInput.setText(prefHelper.getPassword());
        }
        // LinkMovementMethod is needed for the ClickableSpans in the policy text to receive taps.
        layoutBinding.labelOne.setMovementMethod(LinkMovementMethod.getInstance());
        layoutBinding.labelOne.setText(createPolicyText());
    }

    private void initSecretTapListener() {
        // iconSix is the hidden control that counts taps toward test mode.
        layoutBinding.iconSix.setOnClickListener(this::onSecretTap);
    }

    private void updateThirdBindVisibility() {
        // In bind mode the toolbar shows the bind title and button, and three entry points are
        // hidden: labelFour, iconFour and iconFive.
        if (thirdLoginBind) {
            layoutBinding.toolbar.thirdBindLayout.setVisibility(View.VISIBLE);
            layoutBinding.toolbar.thirdBindTitle.setText(2131953953);
            layoutBinding.toolbar.thirdBindButton.setOnClickListener(this);
            layoutBinding.labelFour.setVisibility(View.GONE);
            layoutBinding.iconFour.setVisibility(View.GONE);
            layoutBinding.iconFive.setVisibility(View.GONE);
        } else {
            layoutBinding.toolbar.thirdBindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the inline policy line from the same four strings the agreement dialog uses, with
     * only the suffix of each pair colored and clickable. The debounce is 1000 ms, and the
     * underline is removed.
     */
    private SpannableStringBuilder createPolicyText() {
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getColor(2131099806));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getColor(2131099806));
        ClickableSpan span3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long nowTimeLong = System.currentTimeMillis();
                if (nowTimeLong - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = nowTimeLong;
                Intent intent = new Intent(UserLoginActivity.this, WebCloudActivity.class);
                intent.putExtra("WEB_URL", UrlHelper.getHelpArticleUrl());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link color but drops the default underline that ClickableSpan draws.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                long nowTimeLong = System.currentTimeMillis();
                if (nowTimeLong - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = nowTimeLong;
                Intent intent = new Intent(UserLoginActivity.this, WebCloudActivity.class);
                intent.putExtra("WEB_URL", UrlHelper.getArticleUrlByRegion());
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        String noticeName = getString(2131951933);
        String noticeNameSuffix = getString(2131951934);
        SpannableString ss1 = new SpannableString(noticeName + noticeNameSuffix);
        ss1.setSpan(colorSpan1, noticeName.length(), ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss1.setSpan(span3, noticeName.length(), ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String clauseName = getString(2131953379);
        String clauseNameSuffix = getString(2131951935);
        SpannableString ss2 = new SpannableString(clauseName + clauseNameSuffix);
        ss2.setSpan(colorSpan2, clauseName.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss2.setSpan(span2, clauseName.length(), ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(ss1);
        spannableStringBuilder.append(ss2);
        return spannableStringBuilder;
    }

    private void addRegionBanner() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View bannerView = null;
        // The first matching environment wins. When none matches, no banner is added.
        if (DebugSettings.INSTANCE.isDebugDomainEnv()) {
            bannerView = inflater.inflate(2131558949, null);
        } else if (DebugSettings.INSTANCE.isNewTestDomain()) {
            bannerView = inflater.inflate(2131558947, null);
        } else if (DebugSettings.INSTANCE.isOfficialEnv()) {
            bannerView = inflater.inflate(2131558948, null);
        }
        if (bannerView != null) {
            ViewGroup rootView = findViewById(android.R.id.content);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.TOP;
            // Added to android.R.id.content after setContentView, so it sits over the top-end
            // corner of the layout.
            rootView.addView(bannerView, layoutParams);
        }
    }

    private void syncAreaWithServer() {
        boolean isPhone = DistrictHelper.INSTANCE.isPhoneRegion(districtCode);
        int currentCode = prefHelper.getUserAreaCode();
        // A stored 1 means a phone region; any other value counts as non-phone. For example,
        // isPhone true with stored 2 gives true != false, so the code is rewritten to 1 and the
        // area URL is reset; isPhone false with stored 0 gives false != false, so nothing changes.
        boolean needUpdate = (isPhone != (currentCode == 1));
        if (needUpdate) {
            int newCode = isPhone ? 1 : 2;
            prefHelper.setUserAreaCode(newCode);
            RequestMaker.getInstance().setAreaUrl(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This checks resultCode, not requestCode: the country picker returns 2 with a "district"
        // extra, and data must be non-null then. The choice is saved and the request base is
        // switched.
        if (resultCode == 2) {
            districtCode = data.getStringExtra("district");
            LogHelper.logInfo("UserLoginActivity", "选中的地区是: " + districtCode);
            DistrictBean districtBean = DistrictHelper.INSTANCE.getDistrictBean(districtCode);
            layoutBinding.labelTwo.setText(districtBean.showName());
            prefHelper.setDistrict(districtCode);
            RequestMaker.getInstance().setAreaUrl(this);
        }
        // These two request codes belong to the QQ SDK login. Forwarding them lets qqLoginListener
        // receive the result.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    @Override
    public void onClick(View view) {
        long nowTimeLong = System.currentTimeMillis();
        // The absolute value lets clicks through after the clock is set back. For example, last
        // 5000 and now 5600 gives 600 and is ignored; last 10000 and now 3000 gives 7000 and
        // passes.
        if (Math.abs(nowTimeLong - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = nowTimeLong;
        int id = view.getId();
        if (id == R.id.query) {
            showPrivacyDialog();
        } else if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.countryCodeName) {
            Intent intent = new Intent(UserLoginActivity.this, CountryCodeActivity.class);
            // Request code 2; the result is matched by resultCode in onActivityResult.
            startActivityForResult(intent, 2);
        } else if (id == R.id.cleanName) {
            layoutBinding.nameInput.setText("");
            layoutBinding.emailInput.setText("");
        } else if (id == R.id.forgetPassword) {
            // Each login, register and recovery action first aligns the stored area code with the
            // current district.
            syncAreaWithServer();
            Intent intent = new Intent(UserLoginActivity.this, RecoverPasswordActivity.class);
            startActivity(intent);
        } else if (id == R.id.buttonLogin) {
            Analytics.INSTANCE.logEvent("u_login");
            syncAreaWithServer();
            loginFromWeChat = false;
            loginWithPassword();
        } else if (id == R.id.register) {  // 若DistrictHelper.isPhoneRegion返回为true则使用手机注册，否则为邮箱注册
            syncAreaWithServer();
            Intent intent;
            if (DistrictHelper.INSTANCE.isPhoneRegion(districtCode)) {
                Analytics.INSTANCE.logEvent("phone_reg");
                intent = new Intent(UserLoginActivity.this, RegisterActivity.class);
            } else {
                Analytics.INSTANCE.logEvent("email_reg");
                intent = new Intent(UserLoginActivity.this, RegisterEmailActivity.class);
            }
            startActivity(intent);
        } else if (id == R.id.qq) {
            Analytics.INSTANCE.logEvent("qq_login");
            syncAreaWithServer();
            loginMode = 2;
            loginFromWeChat = false;
            // Consent is checked after loginMode is set, so the dialog's confirm resumes the QQ
            // login.
            if (!agreementAccepted) {
                showAgreementDialogIfNeeded();
                return;
            }
            loginWithQq();
        } else if (id == R.id.wechat) {
            Analytics.INSTANCE.logEvent("wechat_login");
            syncAreaWithServer();
            loginMode = 3;
            loginFromWeChat = true;
            if (!agreementAccepted) {
                showAgreementDialogIfNeeded();
                return;
            }
            loginWithWeChat();
        } else if (id == R.id.emailOrPhone) {
            // Fills both fields from AccountChecker's pair.
            kotlin.Pair accountPair = AccountChecker.getAccountPair();
            layoutBinding.nameInput.setText((CharSequence) accountPair.getFirst());
            layoutBinding.emailInput.setText((CharSequence) accountPair.getSecond());
        } else {
            // Any view id not matched above gets a short "nothing" toast.
            ToastUtil.obtainToast(UserLoginActivity.this, "nothing", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the dialog once: plain and annotated texts alternate, confirm replays the pending
     * login, cancel only closes it, and annotated taps open the matching page. Later calls do
     * nothing.
     */
    private void createAgreementDialog() {
        if (agreementDialog == null) {
            agreementDialog = new AlertDialog2();
            List texts = new ArrayList<>();
            String prefix = getString(2131951933);
            String agreement = getString(2131951934);
            String connector = getString(2131953379);
            String privacy = getString(2131951935);
            texts.add(new NormalAlertText(prefix));
            texts.add(new AnnotatedAlertText(agreement));
            texts.add(new NormalAlertText(connector));
            texts.add(new AnnotatedAlertText(privacy));
            agreementDialog.setAlertTexts(texts);
            agreementDialog.setConfirmText(getString(2131951931));
            agreementDialog.setCancelText(getString(2131952452));
            agreementDialog.setCallbacks(this::performPendingLogin, this::dismissAgreementDialog);
            agreementDialog.setOnAnnotatedClick(this::openAgreementWeb);
        }
    }

}
