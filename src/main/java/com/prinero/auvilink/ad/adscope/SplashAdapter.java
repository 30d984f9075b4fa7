/*
 * Loads BeiZi splash ads for the AnyThink mediation layer, either as a plain load or as a
 * client-side bidding entry. loadCustomNetworkAd and startBiddingRequest both read appid and
 * unitid from the server extras and hand off to startLoad. startLoad reads the pixel size and
 * converts it to dp. Then, on the main thread, it initialises the SDK, reuses or rebuilds the
 * SplashAd and starts loading. mBiddingListener, set on every load, decides whether load results
 * go to the bidding listener or to mLoadListener. notifyBidWin and notifyBidLoss report auction
 * outcomes to the SDK, and show adds the ad to a container on the main thread.
 */
package com.prinero.auvilink.ad.adscope;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.prinero.util.Logger;

import common.ThreadHelper;
import common.SizeConverter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SplashAdapter extends CustomSplashAdapter implements ATBiddingNotice {

    private final String TAG = getClass().getSimpleName();
    private String appId = "";
    private String unitid = "";
    private int width = 0;
    private int height = 0;

    /**
     * Shared across loads; startLoad replaces it only when the timeout changes, and destory
     * cancels and clears it.
     */
    private SplashAd mSplashAd;

    /**
     * Default passed to the SplashAd constructor; a non-empty timeout server extra replaces it in
     * loadCustomNetworkAd.
     */
    private int timeout = 5000;

    /**
     * Timeout the current SplashAd was built with, compared in startLoad to decide whether to
     * rebuild it.
     */
    private int mAdTimeout;

    /**
     * Holds the latest load's bidding listener, or null for a plain load, and is read by the
     * SplashAd callbacks when results arrive.
     */
    private ATBiddingListener mBiddingListener;

    /**
     * Together with a non-null mSplashAd, this makes isAdReady true only after onAdLoaded for the
     * current load.
     */
    private boolean mIsLoaded = false;

    @Override
    public void destory() {
        if (mSplashAd != null) {
            mSplashAd.cancel(null);
        }
        mSplashAd = null;
    }

    @Override
    public String getNetworkName() {
        return "BeiZi";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitid;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        // Prices reported through bidding are in RMB cents, the same currency given with the
        // bidding success in onAdLoaded.
        return ATAdConst.CURRENCY.RMB_CENT;
    }

    @Override
    public boolean isAdReady() {
        return mSplashAd != null && mIsLoaded;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        try {
            // Both keys must be present; a missing one is reported as a load error without
            // starting a load.
            if (!serverExtras.containsKey("appid") || !serverExtras.containsKey("unitid")) {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "appid or unitid is empty!");
                }
                return;
            }

            // The values must be Strings; any other type throws ClassCastException, which the
            // catch below reports as a load error.
            appId = (String) serverExtras.get("appid");
            unitid = (String) serverExtras.get("unitid");

            Logger.info(TAG, "loadCustomNetworkAd appId : " + appId + " , unitid : " + unitid);

            if (serverExtras.containsKey("timeout") && !TextUtils.isEmpty((String) serverExtras.get("timeout"))) {
                // A timeout that is not a whole number throws NumberFormatException, which the
                // catch below also reports, before any load starts.
                timeout = Integer.parseInt((String) serverExtras.get("timeout"));
            }

            // No bidding listener is passed, so this load's results go to mLoadListener.
            startLoad(context, localExtras, null);

        } catch (Exception e) {
            e.printStackTrace();
            if (mLoadListener != null) {
                mLoadListener.onAdLoadError("", e.toString());
            }
        }
    }

    @Override
    public void notifyBidDisplay(boolean isWinner, double displayPrice) {
    }

    @Override
    public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
        try {
            if (mSplashAd == null) {
                return;
            }
            Map map = new HashMap();
            // The price is rounded to a whole number, e.g. 123.6 is sent as "124", and a price of
            // 0 or less is sent as "0".
            map.put("winPrice", winPrice > 0 ? String.valueOf((int) (Math.round(winPrice))) : "0");
            map.put("adnId", "9999");
            // The AnyThink loss code is translated by BeiZiATInitManager before it is sent.
            map.put("lossReason", BeiZiATInitManager.getInstance().getLossReason(lossCode));
            mSplashAd.sendLossNotificationWithInfo(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyBidWin(double winPrice, double highestLossPrice, Map<String, Object> extra) {
        try {
            if (mSplashAd == null) {
                return;
            }
            Map map = new HashMap();
            // The win notice carries this ad's own eCPM as the win price, not the winPrice
            // argument.
            map.put("winPrice", String.valueOf(mSplashAd.getECPM()));
            // Rounded like the loss price: 99.4 is sent as "99", and prices of 0 or less as "0".
            map.put("highestLossPrice", highestLossPrice > 0 ? String.valueOf((int) (Math.round(highestLossPrice))) : "0");
            map.put("adnId", "9999");
            mSplashAd.sendWinNotificationWithInfo(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(final Activity activity, final ViewGroup container) {
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread at show time, so a destory that ran
                // before this runnable prevents the show.
                if (mSplashAd != null) {
                    mSplashAd.show(container);
                }
            }
        });
    }

    // 竞价
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        // Missing keys are reported through the bidding listener, and true is returned either way.
        if (serverExtras.containsKey("appid") && serverExtras.containsKey("unitid")) {
            appId = (String) serverExtras.get("appid");
            unitid = (String) serverExtras.get("unitid");
            Logger.info(TAG, "startBiddingRequest appId : " + appId + " , unitid : " + unitid);
            // Unlike loadCustomNetworkAd, this path does not read the timeout extra, so the last
            // value set, or the default, applies.
            startLoad(context, localExtras, biddingListener);
        } else {
            if (biddingListener != null) {
                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("appid or unitid is empty!"), null);
            }
        }
        return true;
    }

    private void startLoad(final Context context, final Map<String, Object> localExtras, final ATBiddingListener biddingListener) {
        try {
            // Width and height are parsed in separate try blocks so a bad width does not stop the
            // height from being read; a missing or unparsable value keeps the previous one, which
            // starts at 0.
            if (localExtras.containsKey("key_width")) {
                width = Integer.parseInt(localExtras.get("key_width").toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (localExtras.containsKey("key_height")) {
                height = Integer.parseInt(localExtras.get("key_height").toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Sizes arrive in pixels and are converted to dp before being passed to loadAd.
        final int widthDp = SizeConverter.pxToDp(context, width);
        final int heightDp = SizeConverter.pxToDp(context, height);

        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // SDK initialisation is requested on every load with the current appId.
                BeiZiATInitManager.getInstance().initSDK(context, appId);

                // Assigned before the SplashAd may be reused, so its callbacks report to this
                // load's listener; a null value sends results to mLoadListener instead.
                mBiddingListener = biddingListener;
                // The SplashAd is rebuilt only when the timeout changes. Its listener reads the
                // bidding listener of the latest load.
                if (mSplashAd == null || mAdTimeout != timeout) {
                    mAdTimeout = timeout;
                    Logger.info(TAG, "appId : " + appId + " , unitid : " + unitid);

                    mSplashAd = new SplashAd(context, null, unitid, new AdListener() {

                        @Override
                        public void onAdShown() {
                            Logger.info(TAG, "SplashAd onAdShown()");
                            if (mImpressionListener != null) {
                                mImpressionListener.onSplashAdShow();
                            }

                        }

                        @Override
                        public void onAdClicked() {
                            Logger.info(TAG, "SplashAd onAdClicked()");
                            if (mImpressionListener != null) {
                                mImpressionListener.onSplashAdClicked();
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            Logger.info(TAG, "SplashAd onAdClosed()");
                            if (mImpressionListener != null) {
                                mImpressionListener.onSplashAdDismiss();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            Logger.info(TAG, "SplashAd onAdLoaded() ");
                            // mIsLoaded is set before any listener is notified, so isAdReady is
                            // already true when the bidding or load listener is called.
                            mIsLoaded = true;
                            if (mBiddingListener != null) {
                                double price = mSplashAd.getECPM();
                                Logger.info(TAG, "SplashAd ecpm : " + price);
                                // A negative eCPM is bid as 0, e.g. -1 becomes 0.
                                price = price < 0 ? 0 : price;


                                ATAdConst.CURRENCY _Currency = ATAdConst.CURRENCY.RMB_CENT;
                                // A random UUID serves as the bid token, and this adapter instance
                                // is passed as the bidding result's ad object.
                                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(price,UUID.randomUUID().toString(),SplashAdapter.this,_Currency),null);
                            } else {
                                if (mLoadListener != null) {
                                    mLoadListener.onAdCacheLoaded();
                                }
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Logger.info(TAG, "SplashAd onAdFailedToLoad() i : " + i);
                            if (mBiddingListener != null) {
                                // A bidding load reports failure only to the bidding listener,
                                // with the error code as text; a plain load reports it to
                                // mLoadListener.
                                mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("" + i),null);
                            } else if (mLoadListener != null) {
                                mLoadListener.onAdLoadError("" + i, "");
                            }
                        }

                        @Override
                        public void onAdTick(long l) {

                        }
                    }, timeout);
                }

                // Cleared before loadAd so that a reused SplashAd is not reported ready until the
                // new load completes.
                mIsLoaded = false;
                mSplashAd.loadAd(widthDp, heightDp);
            }
        });
    }
}
