/*
 * Connects the ad network's rewarded video to the mediation SDK. A load or bidding request goes to
 * the network manager with a RewardLoadCallback, which sets placementId and then posts
 * loadRewardAd to the main thread. The received RewardAdInfo is kept for isAdReady, show and
 * destory, and playback events from the SDK listener are forwarded to mImpressionListener.
 * isBidding, set only by startBiddingRequest, is passed to AdDisplayHelper for the readiness check
 * and display.
 */
package com.nordatra.taku.qiming;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.ja.adx.qiming.ad.RewardAd;
import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.RewardAdListener;

import java.util.Map;

import q2.AdNetworkManager;

import s2.AdDisplayHelper;

public class QimingRewardAdapter extends CustomRewardVideoAdapter {

    String placementId;
    /**
     * Holds the last ad received. It is null before any receive and after destory, and both the
     * ready check and show read it.
     */
    private RewardAdInfo rewardAdInfo;
    /**
     * Once set, it stays true for the adapter's lifetime, since nothing here resets it.
     */
    private boolean isBidding;

    /**
     * Called by RewardLoadCallback after placementId is set. The RewardAd object is held only by
     * this method and its listener; later work uses the received RewardAdInfo.
     */
    final void loadRewardAd(final Context context, final ATBiddingListener biddingListener) {
        final RewardAd rewardAd = new RewardAd(context);
        rewardAd.setListener(new RewardAdListener() {
            @Override
            public void onAdClick(RewardAdInfo rewardAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onAdClose(RewardAdInfo rewardAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdExpose(RewardAdInfo rewardAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdReceive(RewardAdInfo rewardAdInfo) {
                // The info is stored before any listener runs, even when null, so isAdReady and
                // show see the latest result.
                QimingRewardAdapter.this.rewardAdInfo = rewardAdInfo;
                if (biddingListener != null) {
                    if (rewardAdInfo != null) {
                        // Success carries the ad's bid price in RMB cents and a token of
                        // placementId plus the current milliseconds. No ad object is cached here,
                        // unlike in the native adapter.
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(rewardAdInfo.getBidPrice(), placementId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    } else {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告价格为空"), null);
                    }
                } else {
                    // The load listener is told of a cached load only when there is no bidding
                    // listener, and it is told even if the info is null.
                    if (mLoadListener != null) {
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

            @Override
            public void onAdReward(RewardAdInfo rewardAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onVideoCompleted(RewardAdInfo rewardAdInfo) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onVideoError(RewardAdInfo rewardAdInfo, String error) {
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayFailed("0", error);
                }
            }

            @Override
            public void onVideoSkip(RewardAdInfo rewardAdInfo) {
                // A skip is reported as a close, the same as onAdClose.
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdFailed(Error error) {
                if (biddingListener != null) {
                    // The SDK error's code and text are not forwarded; both paths report the fixed
                    // text "ad load failed" with an empty code.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ad load failed"), null);
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "ad load failed");
                    }
                }
            }
        });
        rewardAd.loadAd(placementId);
    }


    public void customLoadNetWork(final Context context, final Map<String, Object> localMap, final Map<String, Object> extrasMap, final ATBiddingListener biddingListener) {
        // Not posted to the main thread here; RewardLoadCallback posts the actual ad load instead.
        AdNetworkManager.getInstance().loadAd(context, localMap, extrasMap, new RewardLoadCallback(this, biddingListener, localMap, context));
    }

    @Override
    public void destory() {
        // Releases the held info and clears it, so a second call does nothing.
        if (rewardAdInfo != null) {
            rewardAdInfo.release();
            this.rewardAdInfo = null;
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
        return AdDisplayHelper.isReady(isBidding, rewardAdInfo);
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> localMap, final Map<String, Object> extrasMap) {
        customLoadNetWork(context, localMap, extrasMap, null);
    }

    @Override
    public void show(Activity activity) {
        AdDisplayHelper.show(isBidding, rewardAdInfo, activity);
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> localMap, Map<String, Object> serverMap, final ATBiddingListener biddingListener) {
        // Set before the load starts, so isAdReady and show take the bidding path for this ad.
        isBidding = true;
        customLoadNetWork(context, localMap, serverMap, biddingListener);
        return true;
    }
}
