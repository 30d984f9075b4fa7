/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.SplashAdInfo;
import com.ja.adx.qiming.ad.error.Error;

public interface SplashAdListener {
    void onAdReceive(SplashAdInfo ad);

    void onAdExpose(SplashAdInfo ad);

    void onAdClick(SplashAdInfo ad);

    void onAdSkip(SplashAdInfo ad);

    void onAdClose(SplashAdInfo ad);

    void onAdTick(long millisUntilFinished);

    void onAdFailed(Error error);
}
