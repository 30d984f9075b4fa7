/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.NativeAdInfo;
import com.ja.adx.qiming.ad.error.Error;

import java.util.List;

public interface NativeAdListener {
    void onAdReceive(List<NativeAdInfo> ads);

    void onAdExpose(NativeAdInfo ad);

    void onAdClick(NativeAdInfo ad);

    void onAdClose(NativeAdInfo ad);

    void onRenderFailed(NativeAdInfo ad, Error error);

    void onAdFailed(Error error);
}
