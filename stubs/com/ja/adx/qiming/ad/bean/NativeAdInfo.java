/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad.bean;

/** A received ad; this stand-in never receives one. */
public abstract class NativeAdInfo {
    public abstract double getBidPrice();
}
