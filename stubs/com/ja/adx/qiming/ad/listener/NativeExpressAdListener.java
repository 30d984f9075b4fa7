/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.NativeExpressAdInfo;
import com.ja.adx.qiming.ad.error.Error;

import java.util.List;

public interface NativeExpressAdListener {
    void onAdReceive(List<NativeExpressAdInfo> ads);

    void onAdExpose(NativeExpressAdInfo ad);

    void onAdClick(NativeExpressAdInfo ad);

    void onAdClose(NativeExpressAdInfo ad);

    void onRenderFailed(NativeExpressAdInfo ad, Error error);

    void onAdFailed(Error error);
}
