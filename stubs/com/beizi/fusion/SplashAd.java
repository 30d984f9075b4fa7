/* Stand-in for the BeiZi (AdScope) ad SDK, which no registry serves: it loads no ad. */
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/** A splash request that never fills: loadAd reports a failed load to the listener. */
public class SplashAd {
    /** The error code of an empty fill. */
    public static final int NO_FILL = 3;

    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long totalTime) {
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(NO_FILL));
    }

    public void show(ViewGroup container) {
    }

    public void cancel(Context context) {
    }

    public int getECPM() {
        return 0;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
