/* Stand-in for the Qiming ADX ad SDK, which no registry serves: it loads no ad. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.error.Error;

public interface RewardAdListener {
    void onAdReceive(RewardAdInfo ad);

    void onAdExpose(RewardAdInfo ad);

    void onAdClick(RewardAdInfo ad);

    void onAdClose(RewardAdInfo ad);

    void onAdReward(RewardAdInfo ad);

    void onVideoCompleted(RewardAdInfo ad);

    void onVideoSkip(RewardAdInfo ad);

    void onVideoError(RewardAdInfo ad, String error);

    void onAdFailed(Error error);
}
