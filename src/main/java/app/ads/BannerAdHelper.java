package app.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.prinero.auvilink.mirelia.common.NonNullValueCallback;
import com.prinero.util.LogHelper;
import util.DensityUtil;
import analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one ATBannerView at a time. The tag names the log channel so that separate instances can
 * be told apart.
 */
public class BannerAdHelper {
    private ATBannerView bannerView;
    private String tag = "AdBanner";

    public BannerAdHelper() {
    }

    public BannerAdHelper(String tag) {
        this.tag = tag;
    }

    /**
     * bannerView is nulled after destroy, so a second call does nothing.
     */
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    public void show(String id, Activity activity, ViewGroup container, int width, NonNullValueCallback callback) {
        destroy();
        bannerView = new ATBannerView(activity);
        //Set the placement ID
        bannerView.setPlacementId(id);
        // Fixed 6.4:1 aspect ratio with truncation, e.g. width 640 gives 100 and width 1080 gives
        // 168 (168.75 cut down).
        int height = (int) (width / 6.4f);

        //Customize the ad size
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        bannerView.setLocalExtra(localExtra);
        bannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                //Failed to load the ad
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                // Clicks are tracked only for these two placement IDs; any other ID sends no
                // event.
                if (id.equals("YOUR_TOP_BANNER_PLACEMENT_ID")) {
                    //Click on the ad
                    Analytics.tracker.track("page_ad_banner_1");
                } else if (id.equals("YOUR_BANNER_PLACEMENT_ID")) {
                    Analytics.tracker.track("page_ad_banner_0");
                }

            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                //The ad was displayed.
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                //The ad was closed.
                callback.call(true);
                // Clearing bannerView here makes a later onAdSourceLoadFilled skip the attach.
                destroy();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                //The ad was automatically refreshed.
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                //Failed to automatically refresh the ad
            }
        });
        bannerView.setAdSourceStatusListener(new ATAdSourceStatusListener() {
            /**
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceAttempt(ATAdInfo atAdInfo) {

            }

            /**
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {

            }

            /**
             * Bidding failure callback
             *
             * @param bidInfo The ad source that failed to bid
             * @param adError The bidding error
             */
            @Override
            public void onAdSourceBiddingFail(ATAdInfo bidInfo, AdError adError) {

            }

            /**
             * Bidding success callback
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
            }

            /**
             * Ad source load failure callback
             *
             * @param atAdInfo Get the current ad data
             * @param adError  The load error
             */
            @Override
            public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                LogHelper.logDebug(tag, "onAdSourceLoadFail info: " + atAdInfo);
                LogHelper.logInfo(tag, "onAdSourceLoadFail error: " + adError.getFullErrorInfo());
            }

            /**
             * Ad source load success callback
             *
             * @param atAdInfo Get the current ad data
             */
            @Override
            public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                // The view is attached only while it has no parent, because Android rejects adding
                // a view that already has one. This also skips the case where destroy() has run.
                if (container != null && bannerView != null && bannerView.getParent() == null) {
                    LogHelper.logDebug(tag, "onAdSourceLoadFilled: " + width + "x" + height);
                    bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                    // Clears whatever the container held, such as an earlier banner, before adding
                    // this one.
                    container.removeAllViews();

                    // 4 dp is converted to pixels so the padding scales with screen density.
                    int padding = DensityUtil.dpToPx(container.getContext(), 4f);
                    container.setPadding(padding, padding, padding, padding);
                    container.addView(bannerView, new FrameLayout.LayoutParams(width, bannerView.getLayoutParams().height));
                }
            }
        });
        //Load the ad
        bannerView.loadAd();
        LogHelper.logDebug(tag, "loadBanner: ");


    }
}
