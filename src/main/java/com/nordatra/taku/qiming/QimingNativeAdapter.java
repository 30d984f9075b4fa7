/*
 * Connects the ad network's feed (self-rendered) and express (template) native ads to the
 * mediation SDK. A load or bidding request is posted to the main thread and handed to the network
 * manager with a NativeLoadCallback. That callback sets placementId and renderType, then calls
 * loadAdByRenderType, which builds one of the two SDK loaders. The SDK listener wraps the first
 * returned ad in a holder and reports it, then forwards clicks, impressions and closes to that
 * holder. destory releases whichever loaders were created.
 */
package com.nordatra.taku.qiming;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.ja.adx.qiming.ad.NativeAd;
import com.ja.adx.qiming.ad.NativeExpressAd;
import com.ja.adx.qiming.ad.bean.NativeAdInfo;
import com.ja.adx.qiming.ad.bean.NativeExpressAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.NativeAdListener;
import com.ja.adx.qiming.ad.listener.NativeExpressAdListener;

import java.util.List;
import java.util.Map;

import q2.AdNetworkManager;

import r2.FeedAdHolder;
import r2.ExpressAdHolder;

import s2.AdDisplayHelper;

public class QimingNativeAdapter extends CustomNativeAdapter {

    private final String renderTypeKey = "renderType";
    /**
     * Set by NativeLoadCallback before any load; used as the network's load id and as the prefix
     * of the bid token.
     */
    String placementId;
    private NativeAd nativeAd;
    private NativeExpressAd nativeExpressAd;
    private FeedAdHolder feedAd;
    private ExpressAdHolder expressAd;
    /**
     * Used when no request has set a type; RenderType.get also falls back to EXPRESS.
     */
    RenderType renderType = RenderType.EXPRESS;

    /**
     * Maps the string code from the local parameters to a loading path: "0" is EXPRESS and "1" is
     * FEED.
     */
    enum RenderType {
        EXPRESS("0"),
        FEED("1");

        private final String type;

        RenderType(String type) {
            this.type = type;
        }

        /**
         * Compares the code exactly against each constant. Null, empty or unmatched codes such as
         * "2" or " 1" resolve to EXPRESS, so the lookup never returns null.
         */
        public static RenderType get(String type) {
            if (TextUtils.isEmpty(type)) {
                return EXPRESS;
            }
            for (RenderType value : RenderType.values()) {
                if (type.equals(value.type)) {
                    return value;
                }
            }
            return EXPRESS;
        }
    }


    /**
     * Requests a feed ad for placementId. The listener reaches feedAd through the outer field, so
     * click, close and impression events that arrive before an ad is received are ignored.
     */
    private void loadFeedAd(final Context context, final ATBiddingListener biddingListener) {
        nativeAd = new NativeAd(context);
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdClose(NativeAdInfo nativeAdInfo) {
                if (feedAd != null) {
                    feedAd.notifyAdDislikeClick();
                }
            }

            @Override
            public void onAdClick(NativeAdInfo nativeAdInfo) {
                if (feedAd != null) {
                    feedAd.notifyAdClicked();
                }
            }

            @Override
            public void onRenderFailed(NativeAdInfo nativeAdInfo, Error error) {
                // A render failure is reported through the same load-failure path, with the
                // numeric code turned into text.
                notifyLoadFailed(biddingListener, String.valueOf(error.getCode()), error.getError());
            }

            @Override
            public void onAdExpose(NativeAdInfo nativeAdInfo) {
                if (feedAd != null) {
                    feedAd.notifyAdImpression();
                }
            }

            @Override
            public void onAdFailed(Error error) {
                notifyLoadFailed(biddingListener, String.valueOf(error.getCode()), error.getError());
            }

            @Override
            public void onAdReceive(List<NativeAdInfo> list) {
                // Only the first entry is used. A null list, an empty list or a null first item is
                // reported as a failure with code "-1".
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    notifyLoadFailed(biddingListener, "-1", "无广告返回");
                    return;
                }
                feedAd = new FeedAdHolder(context, list.get(0));
                if (biddingListener != null) {
                    // The token is the placement id followed by the current milliseconds; for
                    // example "p1" at time 1234 gives "p11234". The price is in RMB cents, and the
                    // holder is passed as the cached ad.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(list.get(0).getBidPrice(), placementId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), feedAd);
                }
                // This is not an else branch, so a bidding request also gets onAdCacheLoaded when
                // a load listener is set.
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(feedAd);
                }

            }
        });
        nativeAd.setMute(true);
        nativeAd.loadAd(placementId);
    }

    private void loadExpressAd(final Context context, final ATBiddingListener biddingListener, Map<String, Object> extrasMap) {
        // The express loader's display settings come from the extras map through
        // AdDisplayHelper.parseConfig, which is why only this path takes extrasMap.
        nativeExpressAd = new NativeExpressAd(context, AdDisplayHelper.parseConfig(extrasMap));
        nativeExpressAd.setListener(new NativeExpressAdListener() {
            @Override
            public void onAdClose(NativeExpressAdInfo nativeExpressAdInfo) {
                if (expressAd != null) {
                    expressAd.notifyAdDislikeClick();
                }

            }

            @Override
            public void onAdClick(NativeExpressAdInfo nativeExpressAdInfo) {
                if (expressAd != null) {
                    expressAd.notifyAdClicked();
                }
            }

            @Override
            public void onRenderFailed(NativeExpressAdInfo nativeExpressAdInfo, Error error) {

                notifyLoadFailed(biddingListener, String.valueOf(error.getCode()), error.getError());
            }

            @Override
            public void onAdExpose(NativeExpressAdInfo nativeExpressAdInfo) {
                if (expressAd != null) {
                    expressAd.notifyAdImpression();
                }
            }

            @Override
            public void onAdFailed(Error error) {

                notifyLoadFailed(biddingListener, String.valueOf(error.getCode()), error.getError());
            }

            @Override
            public void onAdReceive(List<NativeExpressAdInfo> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    notifyLoadFailed(biddingListener, "-1", "无广告返回");
                    return;
                }
                // Unlike the feed holder, the express holder is built from the ad info alone,
                // without the context.
                expressAd = new ExpressAdHolder(list.get(0));
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(list.get(0).getBidPrice(), placementId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), expressAd);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(expressAd);
                }
            }
        });
        nativeExpressAd.setMute(true);
        nativeExpressAd.loadAd(placementId);
    }

    /**
     * Must run after placementId and renderType are set; any value other than FEED takes the
     * express path.
     */
    final void loadAdByRenderType(final Context context, final ATBiddingListener biddingListener, Map<String, Object> extrasMap) {
        if (renderType == RenderType.FEED) {
            loadFeedAd(context, biddingListener);
        } else {
            loadExpressAd(context, biddingListener, extrasMap);
        }
    }


    /**
     * The network manager call is posted to the main thread. The callback carries both maps and
     * the listener, so the later load uses this request's data.
     */
    public void customLoadNetWork(final Context context, final Map<String, Object> localMap, final Map<String, Object> extrasMap, final ATBiddingListener biddingListener) {
        postOnMainThread(() -> {
            AdNetworkManager.getInstance().loadAd(context, localMap, extrasMap, new NativeLoadCallback(QimingNativeAdapter.this, biddingListener, localMap, context, extrasMap));
        });
    }

    @Override
    public void destory() {
        // Each holder is destroyed and cleared only when its loader exists, and then the loader
        // itself is released.
        if (nativeExpressAd != null) {
            if (expressAd != null) {
                expressAd.destroy();
                expressAd = null;
            }
            nativeExpressAd.release();
        }
        if (nativeAd != null) {
            if (feedAd != null) {
                feedAd.destroy();
                feedAd = null;
            }
            nativeAd.release();
        }
    }

    @Override
    public String getNetworkName() {
        return AdNetworkManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return AdNetworkManager.getInstance().getSdkVersion();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> localMap, final Map<String, Object> extrasMap) {
        // A plain load passes a null bidding listener, which routes every result to mLoadListener.
        customLoadNetWork(context, localMap, extrasMap, null);
    }

    /**
     * With a bidding listener, code and message are joined as code_message; for example 1001 and
     * "timeout" give "1001_timeout". Otherwise they go separately to the load listener, and with
     * neither listener the failure is dropped.
     */
    protected void notifyLoadFailed(ATBiddingListener biddingListener, String code, String message) {
        if (biddingListener != null) {
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + "_" + message), null);
        } else {
            ATCustomLoadListener mLoadListener = this.mLoadListener;
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(code, message);
            }
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> localMap, Map<String, Object> serverMap, final ATBiddingListener biddingListener) {
        // Always returns true; the bid result arrives later through biddingListener.
        customLoadNetWork(context, localMap, serverMap, biddingListener);
        return true;
    }
}
