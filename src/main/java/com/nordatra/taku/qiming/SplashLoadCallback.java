/*
 * Continues a splash request after network initialization by copying "unitid" into the adapter's
 * placementId and calling loadSplashAd directly.
 */
package com.nordatra.taku.qiming;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;

import java.util.Map;

import q2.AdLoaderHelper;

class SplashLoadCallback implements AdLoaderHelper.LoadCallback {

    final ATBiddingListener listener;
    final Map params;
    final Context context;
    final QimingSplashAdapter adapter;

    SplashLoadCallback(QimingSplashAdapter adapter, ATBiddingListener biddingListener, Map<String, Object> localMap, Context context) {
        this.adapter = adapter;
        listener = biddingListener;
        params = localMap;
        this.context = context;
    }

    @Override
    public void onFailed(String error) {
        // Goes through the adapter's notifyLoadFailed with code "-1", so a bidding listener
        // receives "-1:" followed by the error.
        adapter.notifyLoadFailed(listener, "-1", error);
    }

    @Override
    public void onSuccess() {
        // A missing key bypasses notifyLoadFailed and reports "unitid is empty!" with no code
        // prefix.
        if (params.containsKey("unitid")) {
            adapter.placementId = (String) params.get("unitid");
            adapter.loadSplashAd(context, listener);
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
