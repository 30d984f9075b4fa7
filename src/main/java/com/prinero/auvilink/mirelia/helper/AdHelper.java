/*
 * Lazily created singleton that forwards each overridden AdDisplayer method to an AdManager
 * delegate built in its private constructor, plus a static helper that sizes a splash ad area from
 * the screen. Callers reach it through getInstance(). Show, load, pause, resume, release, init and
 * isReady pass their arguments straight through, and refreshAd reuses the delegate's resume.
 * getSplashSize keeps the full screen width and takes the status bar inset and a fixed 95 dp band
 * off the screen height.
 */
package com.prinero.auvilink.mirelia.helper;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.ads.AdManager;
import app.common.DisplayUtil;

import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.util.LogHelper;

public class AdHelper implements AdDisplayer {

    private AdDisplayer delegate;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile AdHelper instance = null;

    private AdHelper() {
        delegate = new AdManager();
    }

    public static AdHelper getInstance() {
        // The first check skips the lock once the instance exists; the second check, made under
        // the lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (AdHelper.class) {
                if (instance == null) {
                    instance = new AdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Whether the main page (MainActivity, which shows the banners) is on the app's activity stack.
     */
    public boolean isMainPageAlive() {
        // Looks the activity up by its fully qualified class name, so renaming or moving
        // MainActivity makes this return false even while that page is open.
        return AppConst.getInstance().getActivity("com.prinero.auvilink.mirelia.ui.MainActivity") != null;
    }

    private static int getNavStatusBarHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Root insets are null until the decor view is attached to a window, so in that case the
        // height comes from DisplayUtil and is truncated to int.
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(decorView);
        if (windowInsets != null) {
            final int ret = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            LogHelper.logDebug("AdHelper_Google", "getNavStatusBarH: " + ret);
            return ret;
        } else {
            int statusBarPx = (int) DisplayUtil.getStatusBarHeight(activity);
            return statusBarPx;
        }
    }

    public static int[] getSplashSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        int width = DisplayUtil.getScreenWidth(activity);
        int height = DisplayUtil.getScreenHeight(activity);
        int navigationBarHeight = getNavStatusBarHeight(activity);
        // Example: with a 2400 px screen, an 80 px status bar and 95 dp converting to 285 px, the
        // height is 2400 - 285 - 80 = 2035 px.
        height = (int) (height - DisplayUtil.dpToPx(activity, 95.0F) - navigationBarHeight);
        LogHelper.logDebug("AdHelper_Google", "getSplashSize: " + width + "x" + height);
        return new int[]{width, height};
    }

    @Override
    public void show(Activity activity, ViewGroup bannerContainer, int adProvider, NonNullValueCallback callback) {
        delegate.show(activity, bannerContainer, adProvider, callback);
    }

    @Override
    public void showWithListeners(Activity activity, ViewGroup bannerContainer, NonNullValueCallback onAdLoaded, NonNullValueCallback onAdFailedToLoad) {
        delegate.showWithListeners(activity, bannerContainer, onAdLoaded, onAdFailedToLoad);
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public void resume() {
        delegate.resume();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void load(Activity activity, ViewGroup bannerContainer, int adProvider, NonNullValueCallback nonNullValueCallback) {
        delegate.load(activity, bannerContainer, adProvider, nonNullValueCallback);
    }

    @Override
    public void release(Activity activity) {
        delegate.release(activity);
    }

    @Override
    public void init(Context context) {
        delegate.init(context);
    }

    public void refreshAd() {
        // A refresh only resumes the delegate; no new load is requested here.
        delegate.resume();
    }

    /**
     * The interstitial that the main screen offers on the way back home. AdManager has no
     * interstitial slot and isReady() stays false, so none is ever shown.
     */
    public void showInterstitialAd(Activity activity) {
        // Only logs the delegate's readiness; nothing is displayed by this method.
        LogHelper.logDebug("AdHelper", "showInterstitialAd ready: " + isReady());
    }
}
