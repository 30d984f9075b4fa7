/*
 * Decides on launch whether the user goes to the login screen or the main screen, using the
 * authorization state, server area code, login type and saved login info from prefHelper. Routes
 * that pass through scheduleAd size the status-bar placeholder, wait 500 ms (0 on reload) and hand
 * adLayout to AdHelper. The ad callbacks and the lifecycle methods share readyToEnter and
 * isResumed, so goToMain runs only while the activity is resumed. nextTarget, set by
 * routeByLoginState, picks the destination. A second launcher instance opened into a task that
 * already has activities closes at once.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.common.DisplayUtil;

import com.prinero.auvilink.R;
import com.prinero.auvilink.mirelia.helper.AdHelper;
import com.prinero.auvilink.mirelia.ui.MainActivity;
import com.prinero.auvilink.mirelia.ui.UserLoginActivity;
import com.prinero.util.LogHelper;
import com.prinero.util.WindowUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    //程序是否重启
    private boolean isReload = false;

    boolean loginRequired;
    /**
     * Set once the ad step is over (no ad shown, or ad finished) or when the activity stops;
     * onResume then calls goToMain.
     */
    private boolean readyToEnter;
    /**
     * True between onResume and onPause; the ad callbacks call goToMain only while it is true and
     * otherwise leave it to the next onResume.
     */
    private boolean isResumed = false;
    /**
     * 1 opens UserLoginActivity; any other value, including the initial 0, opens MainActivity.
     * routeByLoginState sets 1 or 2 before calling scheduleAd.
     */
    private int nextTarget = 0;
    private ConstraintLayout loadingLayout;
    private FrameLayout mainLayout;
    private FrameLayout adLayout;
    private View statusBarPlaceholder;

    @Override
    public void initData() {

    }

    /**
     * 获取状态栏高度
     *
     * @return 高度
     */
    private int getStatusBarHeight() {
        int resultHeight = 0;
        // The live inset comes from the decor view; ViewCompat returns null while the view is not
        // attached, and then DisplayUtil supplies the height.
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(getWindow().getDecorView());
        if (rootWindowInsets != null) {
            resultHeight = rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
                    .top;
        } else {
            resultHeight = (int) DisplayUtil.getStatusBarHeight(this);
        }
        //高度至少为 1
        if (resultHeight <= 0) {
            resultHeight = 1;
        }
        LogHelper.logDebug("SplashActivity", "getNavStatusBarH: " + resultHeight);
        return resultHeight;
    }

    @Override
    public void initParams() {
        // As task root nothing is read, so isReload and loginRequired keep their false defaults.
        if (isTaskRoot()) {
            return;
        }
        final Intent intent = getIntent();
        final String action = intent.getAction();

        // The task already holds other activities, so this extra launcher instance closes.
        // The code below is skipped for it, and initViews does not route it.
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
            finish();
            return;
        }

        isReload = getIntent().getBooleanExtra("isReload", false);
        loginRequired = prefHelper.isLoginRequired();
    }

    @Override
    public void initViews() {
        WindowUtil.setupWindow(getWindow(), true, true);
        setContentView(R.layout.activity_splash);
        loadingLayout = findViewById(R.id.splash_loading_ll_loading);
        mainLayout = findViewById(R.id.fl_main);
        adLayout = findViewById(R.id.ad_layout);
        statusBarPlaceholder = findViewById(R.id.status_bar_placeholder);

        // initParams may already have called finish() for a duplicate launcher instance; routing
        // is skipped so it opens no screen.
        if (isFinishing()) {
            return;
        }
        routeByLoginState();
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        //适配  android 12 启动页面
        SplashScreen.installSplashScreen(this);
    }

    /**
     * 跳转首页或登录页
     */
    private void goToMain() {
        LogHelper.logDebug("SplashActivity", "goToMainActivity: " + nextTarget + ",isFinishing:" + isFinishing());
        // goToMain can be reached from the ad callbacks and from onResume; once one call has
        // finished the activity, later calls stop here.
        if (isFinishing()) {
            return;
        }
        if (isReload) {
            finish();
            return;
        }

        // Example: routeByLoginState with an empty area code and isUseApplication true sets
        // nextTarget to 1, so this opens UserLoginActivity after the ad.
        if (nextTarget == 1) {
            startActivity(new Intent(SplashActivity.this, UserLoginActivity.class));
            finish();
        } else {
            final Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ACTIVITY_NAME", SplashActivity.class.getName());
            startActivity(intent);
            finish();
        }
    }

    public static boolean isSplashAdEnabled() {
        return false;
    }

    private void onAdResult(Boolean adShown) {
        // true means the ad is on screen, so the loading view gives way to the main container and
        // entry waits for onAdFinished; false means no ad, so entry happens now or on the next
        // onResume.
        if (adShown) {
            loadingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            readyToEnter = true;
            if (isResumed) {
                goToMain();
            }
        }
    }

    /**
     * The result value is ignored; any end of the ad allows entry.
     */
    private void onAdFinished(Boolean result) {
        readyToEnter = true;
        if (isResumed) {
            goToMain();
        }
    }

    private void showAd() {
        // Both callbacks receive untyped results and cast them to Boolean.
        AdHelper.getInstance().showWithListeners(this, adLayout,
                result -> onAdResult((Boolean) result),
                result -> onAdFinished((Boolean) result));

    }

    private void scheduleAd() {
        isSplashAdEnabled();
        // The placeholder takes the status-bar height, at least 1 px, before the ad is shown.
        final float statusBarHeight = getStatusBarHeight();
        final ViewGroup.LayoutParams statusBarPlaceholderLayoutParams = statusBarPlaceholder.getLayoutParams();
        statusBarPlaceholderLayoutParams.height = (int) statusBarHeight;
        // Example: a normal launch waits 500 ms before showAd, a reload 0 ms. Observable.timer
        // emits on a background scheduler, so observeOn moves showAd to the main thread.
        int delay = isReload ? 0 : 500;
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::showAd)
                .subscribe();
    }

    private void routeByLoginState() {
        LogHelper.logDebug("SplashActivity", "toUseApplication: " + prefHelper.isUseApplication());
        // Checks run in order and the first match wins: no authorization, then an empty server
        // area code, then login type 0 with saved info, then type 1 or 2 with saved info, then
        // everything else. Branches that skip scheduleAd open UserLoginActivity at once and
        // finish.
        if (prefHelper.getAuthorizeState() == 0) {
            LogHelper.logInfo("itl-login", "欢迎页 用户还没授权 进入登录页");
            startActivity(new Intent(SplashActivity.this, UserLoginActivity.class));
            finish();
        } else if (TextUtils.isEmpty(prefHelper.getServerAreaCode())) {
            LogHelper.logInfo("itl-login", "欢迎页 用户授权了 未选择 多服务器区号 进入登录页");
            // With isUseApplication set, the login screen is still the target, but it opens only
            // after the ad step through nextTarget = 1.
            if (prefHelper.isUseApplication()) {
                nextTarget = 1;
                scheduleAd();
            } else {
                startActivity(new Intent(SplashActivity.this, UserLoginActivity.class));
                finish();
            }
        } else if (prefHelper.getLoginType() == 0 && prefHelper.hasLoginInfo()) {
            LogHelper.logInfo("itl-login", "欢迎页 用户授权了 存在用户信息 进入首页");
            nextTarget = 2;
            scheduleAd();
        } else if ((prefHelper.getLoginType() == 1 || prefHelper.getLoginType() == 2) && prefHelper.hasLoginInfo()) {
            LogHelper.logInfo("itl-login", "欢迎页 用户授权了 存在第三方信息 进入首页");
            nextTarget = 2;
            scheduleAd();
        } else {
            LogHelper.logInfo("itl-login", "欢迎页 用户授权了 但是没有登录信息 也不是第三方登录 进入登录页");
            if (prefHelper.isUseApplication()) {
                nextTarget = 1;
                scheduleAd();
            } else {
                startActivity(new Intent(SplashActivity.this, UserLoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.logDebug("SplashActivity", "onDestroy: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (readyToEnter) {
            goToMain();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping counts as ready, so coming back to the screen makes onResume call goToMain even
        // if the ad never reported finishing.
        readyToEnter = true;
    }
}
