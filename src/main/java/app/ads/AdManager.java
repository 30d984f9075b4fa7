/*
 * Sets up the AnyThink ad SDK and hands out banner and splash ads for the app through the
 * AdDisplayer interface. init starts an asynchronous EU traffic check that may show the GDPR
 * consent screen, then initializes the SDK without waiting for that check. load and show each keep
 * one BannerAdHelper of their own, created on first use and reused after that. showWithListeners
 * builds a new SplashAdHelper on each call, and release destroys both banners and drops them.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.NetTrafficeCallback;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.auvilink.mirelia.helper.AdDisplayer;
import com.prinero.auvilink.mirelia.helper.UuidHelper;
import com.prinero.util.LogHelper;

public class AdManager implements AdDisplayer {

    private BannerAdHelper banner;
    private BannerAdHelper topBanner;

    @Override
    public void init(Context context) {
        ATSDK.setNetworkLogDebug(true);
        // The check reports back later through this callback, so ATSDK.init below can run before
        // the consent screen appears.
        ATSDK.checkIsEuTraffic(context, new NetTrafficeCallback() {
            @Override
            public void onResultCallback(boolean isEu) {
                if (isEu) {
                    // The consent screen appears only for EU traffic, and only when the SDK
                    // reports data level 2.
                    if (ATSDK.getGDPRDataLevel(context) == 2) {
                        ATSDK.showGdprAuth(context);
                    }
                }

            }

            @Override
            public void onErrorCallback(String s) {
                LogHelper.logInfo("TopOnManager", "onErrorCallback:" + s);
            }
        });

        ATSDK.init(context.getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY");
        UuidHelper.INSTANCE.init(context);
    }

    public static void showTestDeviceInfo(Context context, NonNullValueCallback callback) {
        // The method reference turns the caller's callback into the SDK's listener, so whatever
        // the SDK reports goes straight to callback.call.
        ATSDK.testModeDeviceInfo(context, callback::call);
    }


    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void load(Activity activity, ViewGroup adContainer, int width, NonNullValueCallback callback) {
        // topBanner is kept between calls, and BannerAdHelper.show destroys its previous view
        // before loading again, so repeated loads replace the banner instead of stacking them.
        if (topBanner == null) {
            topBanner = new BannerAdHelper("AdBannerTop");
        }
        topBanner.show("YOUR_TOP_BANNER_PLACEMENT_ID", activity, adContainer, width, callback);
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer, int width, NonNullValueCallback callback) {
        if (banner == null) {
            banner = new BannerAdHelper();
        }
        banner.show("YOUR_BANNER_PLACEMENT_ID", activity, adContainer, width, callback);
    }

    @Override
    public void showWithListeners(Activity activity, ViewGroup adContainer, NonNullValueCallback loadCallback, NonNullValueCallback closeCallback) {
        // A helper is made for each call and is not stored, so release never reaches a splash ad.
        SplashAdHelper splashAdHelper = new SplashAdHelper();
        splashAdHelper.show("YOUR_SPLASH_PLACEMENT_ID", activity, adContainer, loadCallback, closeCallback);
    }

    @Override
    public void release(Activity activity) {
        if (banner != null) {
            banner.destroy();
            // Clearing the reference makes the next show or load build a fresh helper.
            banner = null;
        }
        if (topBanner != null) {
            topBanner.destroy();
            topBanner = null;
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        if (banner != null) {
            banner.destroy();
        }
    }


}
