/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad.bean;

import android.view.View;

/** A received ad; this stand-in never receives one. */
public abstract class SplashAdInfo {
    public abstract double getBidPrice();

    public abstract View getSplashAdView();
}
