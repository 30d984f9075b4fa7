/*
 * Requests an AnyThink splash ad and shows it in a caller's container, with the helper acting as
 * its own splash listener. show stores the activity, container and both callbacks, builds the
 * ATSplashAd, then starts loading it. After that the SDK callbacks take over. loadCallback gets
 * true when the ad loads without a timeout, and false on timeout, on no fill or when onAdLoaded
 * reports a timeout. A load that is not a timeout shows the ad in the stored container. On
 * dismiss, closeCallback gets true and the listeners are detached. show must come first, because
 * every callback reads fields that only show sets.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.AdHelper;
import com.prinero.util.LogHelper;
import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class SplashAdHelper implements ATSplashExListener {
    /**
     * This stays null until initSplashAd runs, and release checks for that.
     */
    ATSplashAd splashAd;
    /**
     * The activity and container are kept so onAdLoaded, which runs later from the SDK, can
     * display the ad in them.
     */
    private Activity activity;
    private ViewGroup container;
    /**
     * These callbacks are only reached through the SDK listener methods and are null-checked there
     * in case show was given null.
     */
    private NonNullValueCallback loadCallback;
    private NonNullValueCallback closeCallback;

    private void initSplashAd(String id, String reserved, Activity activity) {
        // 开屏广告可以根据实际的需要来构建广告需要的尺寸来进行广告请求
        splashAd = new ATSplashAd(activity, id, this, 5000, reserved);
        // These entries reach the SDK through setLocalExtra and carry the requested width, the
        // height and the click-confirmation flag.
        Map<String, Object> localMap = new HashMap<>();

        // AdHelper.getSplashSize returns a two-element array whose entries are used directly as
        // the width and the height.
        int[] ps = AdHelper.getSplashSize(activity);
        // 开屏最佳宽 ps[0]
        // 开屏最佳高 ps[1]
        localMap.put("key_width", ps[0]);
        localMap.put("key_height", ps[1]);

        // Ask the user to confirm before acting on an ad click
        localMap.put("ad_click_confirm_status", true);

        // The extras must be in place before loadAd, and show keeps that order by calling
        // initSplashAd before requestAd.
        splashAd.setLocalExtra(localMap);

        // Each ad-source event is only logged under the "ADSplash" tag, and none of them changes
        // state or calls a callback.
        splashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            /**
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceAttempt(ATAdInfo atAdInfo) {
                LogHelper.logInfo("ADSplash", "onAdSourceAttempt: " + atAdInfo.toString());
            }

            /**
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                LogHelper.logInfo("ADSplash", "onAdSourceBiddingAttempt: " + atAdInfo.toString());
            }

            /**
             * Bidding failure callback
             *
             * @param bidInfo The ad source that failed to bid
             * @param adError The bidding error
             */
            @Override
            public void onAdSourceBiddingFail(ATAdInfo bidInfo, AdError adError) {
                LogHelper.logInfo("ADSplash", "onAdSourceBiddingFail Info: " + bidInfo.toString());
                LogHelper.logInfo("ADSplash", "onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
            }

            /**
             * Bidding success callback
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                LogHelper.logInfo("ADSplash", "onAdSourceBiddingFilled: " + atAdInfo.toString());
            }

            /**
             * Ad source load failure callback
             *
             * @param atAdInfo Get the current ad data
             * @param adError  The load error
             */
            @Override
            public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                LogHelper.logInfo("ADSplash", "onAdSourceLoadFail Info: " + atAdInfo.toString());
                LogHelper.logInfo("ADSplash", "onAdSourceLoadFail error: " + adError.getFullErrorInfo());
            }

            /**
             * Ad source load success callback
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                LogHelper.logInfo("ADSplash", "onAdSourceLoadFilled: " + atAdInfo.toString());
            }
        });
    }

    /**
     * This relies on initSplashAd having set splashAd, which show guarantees by calling the two in
     * that order.
     */
    private void requestAd() {
        //Load the ad

        splashAd.loadAd();
    }

    /**
     * This is required by ATSplashExListener, and deeplink results are ignored.
     */
    @Override
    public void onDeeplinkCallback(ATAdInfo entity, boolean isSuccess) {

    }

    /**
     * Download confirmations are left to the SDK, because this override does nothing.
     */
    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
    }

    /**
     * The listeners are detached but splashAd itself is kept, and nothing happens when no ad was
     * ever built.
     */
    public void release() {
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    /**
     * Each call overwrites the stored activity, container and callbacks and builds a new
     * ATSplashAd, so one helper only follows its latest request.
     */
    public void show(String id, Activity activity, ViewGroup container, NonNullValueCallback loadCallback, NonNullValueCallback closeCallback) {
        this.activity = activity;
        this.container = container;
        this.loadCallback = loadCallback;
        this.closeCallback = closeCallback;
        initSplashAd(id, "", activity);
        requestAd();
    }

    @Override
    public void onAdLoadTimeout() {
        //The splash ad did not load within the timeout.
        LogHelper.logInfo("ADSplash", "onAdLoadTimeout---------");
        // A timeout reports false, and no ad is shown from this path.
        if (loadCallback != null) {
            loadCallback.call(false);
        }

    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        // Each click on the splash ad is recorded as the "page_ad_splash" analytics event.
        Analytics.tracker.track("page_ad_splash");
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        LogHelper.logDebug("ADSplash", "onAdDismiss: " + atAdInfo);
        // The close is reported first, and then release detaches the listeners so no later SDK
        // events reach this helper.
        if (closeCallback != null) {
            closeCallback.call(true);
        }
        release();
    }


    @Override
    public void onAdLoaded(boolean isTimeout) {
        LogHelper.logInfo("ADSplash", "onAdLoaded---------isTimeout:" + isTimeout);
        if (loadCallback != null) {
            // For example, onAdLoaded(false) calls loadCallback with true and goes on to show the
            // ad, while onAdLoaded(true) calls it with false and shows nothing.
            loadCallback.call(!isTimeout);
        }

        if (!isTimeout) {
            //Before showing this splash ad, check whether the ad is available.
            if (splashAd.isAdReady()) {
                LogHelper.logInfo("ADSplash", "SplashAd is ready to show.");
                splashAd.show(activity, container);
            } else {
                LogHelper.logInfo("ADSplash", "SplashAd isn't ready to show.");

            }
        }
    }

    @Override
    public void onNoAdError(AdError adError) {
        // With no fill, only loadCallback hears false, and closeCallback is never called on this
        // path.
        LogHelper.logInfo("ADSplash", "onNoAdError---------:" + adError.getFullErrorInfo());
        if (loadCallback != null) {
            loadCallback.call(false);
        }

    }


    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        // Showing the ad is only logged, and no callback is called.
        LogHelper.logDebug("ADSplash", "onAdShow: " + atAdInfo);
    }
}
