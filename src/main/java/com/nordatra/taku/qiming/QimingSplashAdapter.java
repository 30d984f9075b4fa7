/*
 * Connects the ad network's splash ads to the mediation SDK. A request is posted to the main
 * thread and passed to the network manager with a SplashLoadCallback; on success, loadSplashAd
 * builds a SplashAd, which needs an Activity context. The received SplashAdInfo is kept for
 * isAdReady and show, and splash events are forwarded to mImpressionListener. SDK and
 * initialization failures go through notifyLoadFailed, and isBidding, set by startBiddingRequest,
 * selects the bidding path in AdDisplayHelper.
 */
package com.nordatra.taku.qiming;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.ja.adx.qiming.ad.SplashAd;
import com.ja.adx.qiming.ad.bean.SplashAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.SplashAdListener;

import java.util.Map;

import q2.AdNetworkManager;

import s2.AdDisplayHelper;

public class QimingSplashAdapter extends CustomSplashAdapter {

    String placementId;
    private SplashAd splashAd;
    private SplashAdInfo splashAdInfo;
    private boolean isBidding;

    final void loadSplashAd(final Context context, final ATBiddingListener biddingListener) {
        // A non-Activity context ends the request as a failure with an empty code, before any SDK
        // object is created.
        if (!(context instanceof Activity)) {
            notifyLoadFailed(biddingListener, "", "context is not an Activity");
            return;
        }
        splashAd = new SplashAd(context);
        splashAd.setListener(new SplashAdListener() {
            @Override
            public void onAdClick(SplashAdInfo splashAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdClicked();
                }
            }

            @Override
            public void onAdClose(SplashAdInfo splashAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdExpose(SplashAdInfo splashAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdShow();
                }
            }

            @Override
            public void onAdReceive(SplashAdInfo splashAdInfo) {
                // Stored before notifying, so isAdReady and show can use it.
                QimingSplashAdapter.this.splashAdInfo = splashAdInfo;
                if (biddingListener != null) {
                    // Here the token is just the current time in milliseconds as text, without the
                    // placement id that the other adapters prepend.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(splashAdInfo.getBidPrice(), System.currentTimeMillis() + "", null, ATAdConst.CURRENCY.RMB_CENT), null);
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            @Override
            public void onAdSkip(SplashAdInfo splashAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onSplashAdDismiss();
                }
            }

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdFailed(Error error) {
                notifyLoadFailed(biddingListener, String.valueOf(error.getCode()), error.getError());
            }
        });
        splashAd.loadAd(placementId);
    }


    public void customLoadNetWork(final Context context, final Map<String, Object> localMap, final Map<String, Object> extrasMap, final ATBiddingListener biddingListener) {
        postOnMainThread(() -> {
            AdNetworkManager.getInstance().loadAd(context, localMap, extrasMap, new SplashLoadCallback(QimingSplashAdapter.this, biddingListener, localMap, context));
        });
    }

    @Override
    public void destory() {
        // Release happens whenever a SplashAd was created. The info is cleared first.
        if (splashAd != null) {
            splashAdInfo = null;
            splashAd.release();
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
    public boolean isAdReady() {
        return AdDisplayHelper.isReady(isBidding, splashAdInfo);
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> localMap, final Map<String, Object> extrasMap) {
        customLoadNetWork(context, localMap, extrasMap, null);
    }

    /**
     * Routes failures the same way as the native adapter, but the bidding message joins code and
     * message with a colon; for example "-1" and "no fill" give "-1:no fill".
     */
    protected void notifyLoadFailed(ATBiddingListener biddingListener, String code, String message) {
        if (biddingListener != null) {
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + ":" + message), null);
        } else {
            ATCustomLoadListener mLoadListener = this.mLoadListener;
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError(String.valueOf(code), message);
            }
        }
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        // With a container, its old children are removed and the ad's view is added before the
        // display helper runs; the activity is not passed on.
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            View adContainer = splashAdInfo.getSplashAdView();
            viewGroup.addView(adContainer);

        }
        AdDisplayHelper.show(isBidding, splashAdInfo, null);
    }


    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> localMap, Map<String, Object> serverMap, final ATBiddingListener biddingListener) {
        // Set before the load starts, so isAdReady and show take the bidding path for this ad.
        isBidding = true;
        customLoadNetWork(context, localMap, serverMap, biddingListener);
        return true;
    }
}
