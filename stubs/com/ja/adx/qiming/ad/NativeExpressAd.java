/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.NativeExpressAdListener;

/**
 * An ad request that never fills: loadAd reports a failed load to the listener. The config is
 * whatever the caller builds for an express ad; nothing reads it here.
 */
public class NativeExpressAd {
    private NativeExpressAdListener listener;

    public NativeExpressAd(Context context, Object config) {
    }

    public void setListener(NativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean mute) {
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
