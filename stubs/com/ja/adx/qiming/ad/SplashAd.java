/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.SplashAdListener;

/** An ad request that never fills: loadAd reports a failed load to the listener. */
public class SplashAd {
    private SplashAdListener listener;

    public SplashAd(Context context) {
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(new Error(204, "no ad filled"));
            }
        });
    }

    public void release() {
        listener = null;
    }
}
