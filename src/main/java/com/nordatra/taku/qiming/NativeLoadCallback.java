/*
 * Continues a native ad request once the network has initialized: onSuccess copies "unitid" and
 * "renderType" from the local map onto the adapter and starts the load. Failures go to the bidding
 * listener when one was given, otherwise to the adapter's load listener.
 */
package com.nordatra.taku.qiming;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;

import java.util.Map;

import q2.AdLoaderHelper;

class NativeLoadCallback implements AdLoaderHelper.LoadCallback {

    final ATBiddingListener listener;
    final Map params;
    final Context context;
    final Map extras;
    final QimingNativeAdapter adapter;

    NativeLoadCallback(QimingNativeAdapter adapter, ATBiddingListener biddingListener, Map<String, Object> localMap, Context context, Map<String, Object> extrasMap) {
        this.adapter = adapter;
        listener = biddingListener;
        params = localMap;
        this.context = context;
        extras = extrasMap;
    }

    @Override
    public void onFailed(String error) {
        // A non-null bidding listener marks a bidding request, so errors travel as a failed
        // bidding result with no cached ad instead of through the load listener.
        if (listener != null) {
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
            // placementId must be set before loadAdByRenderType, because both load paths pass it
            // to loadAd.
            adapter.placementId = (String) params.get("unitid");

            // A missing, empty or unknown code yields EXPRESS; for example "1" selects FEED and
            // "2" falls back to EXPRESS.
            adapter.renderType = QimingNativeAdapter.RenderType.get((String) params.get("renderType"));
            adapter.loadAdByRenderType(context, listener, extras);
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
