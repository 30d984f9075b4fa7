/*
 * Continues a rewarded-video request after network initialization. onSuccess copies "unitid" from
 * the local map into the adapter's placementId and posts loadRewardAd to the main thread. onFailed
 * and a missing unitid report failure to the bidding listener if there is one, otherwise to the
 * adapter's load listener.
 */
package com.nordatra.taku.qiming;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;

import java.util.Map;

import q2.AdLoaderHelper;

class RewardLoadCallback implements AdLoaderHelper.LoadCallback {

    final ATBiddingListener listener;
    final Map params;
    final Context context;
    final QimingRewardAdapter adapter;


    RewardLoadCallback(QimingRewardAdapter adapter, ATBiddingListener biddingListener, Map<String, Object> localMap, Context context) {
        this.adapter = adapter;
        listener = biddingListener;
        params = localMap;
        this.context = context;
    }

    @Override
    public void onFailed(String error) {
        if (listener != null) {
            // The initialization error text is passed on unchanged; on the load-listener path the
            // code is empty.
            listener.onC2SBiddingResultWithCache(ATBiddingResult.fail(error), null);
        } else {
            if (adapter.mLoadListener != null) {
                adapter.mLoadListener.onAdLoadError("", error);
            }
        }

    }

    @Override
    public void onSuccess() {
        if (params.containsKey("unitid")) {
            adapter.placementId = (String) params.get("unitid");
            // The load runs on the main thread through the adapter's postOnMainThread, because the
            // adapter's customLoadNetWork does not post.
            adapter.postOnMainThread(() -> {
                adapter.loadRewardAd(context, listener);
            });
        } else {
            if (listener != null) {
                listener.onC2SBiddingResultWithCache(ATBiddingResult.fail("unitid is empty!"), null);
            } else {
                if (adapter.mLoadListener != null) {
                    adapter.mLoadListener.onAdLoadError("", "unitid is empty!");
                }
            }
        }
    }
}
