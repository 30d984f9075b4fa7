/* Stand-in for the BeiZi (AdScope) ad SDK, which no registry serves: it loads no ad. */
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdTick(long millisUntilFinished);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
