/*
 * Supplies BeiZis splash ads to the AnyThink mediation layer. loadCustomNetworkAd takes the unit
 * id from the server extras, measures the screen in dp and posts load to the UI thread. load
 * builds a SplashAd whose callbacks forward load results to mLoadListener and display events to
 * mImpressionListener. show places the ad in the given container, and destory drops the ad so that
 * later show calls do nothing.
 */
package com.prinero.auvilink.ad.adscope;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.prinero.auvilink.mirelia.helper.DisplayHelper;
import com.prinero.util.Logger;

import display.DensityUtil;

import java.util.Map;

public class AdScopeAdapter extends CustomSplashAdapter {
    private static final String TAG = "AdScopeAdapter";
    /**
     * Passed as the SplashAd's final constructor argument in load.
     */
    private int mTotalTime = 3000;
    private SplashAd splashAd;
    private String unitId = "";

    @Override
    public void destory() {
        if (splashAd != null) {
            splashAd = null;
        }
    }

    @Override
    public String getNetworkName() {
        return "BeiZis";
    }

    @Override
    public String getNetworkPlacementId() {
        return unitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return BeiZis.getSdkVersion();
    }

    @Override
    public boolean isAdReady() {
        // True as soon as load has built the SplashAd, whether or not its load has finished.
        return splashAd != null;
    }

    private void load(@NonNull final Context context, String apid, int width, int height) {
        splashAd = new SplashAd(context, null, apid, new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.debug(TAG, "onAdLoaded");
                // If destory ran before the ad finished loading, the cache-loaded callback is not
                // sent.
                if (splashAd != null) {
                    mLoadListener.onAdCacheLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Logger.debug(TAG,"onAdFailedToLoad:" + i);
                // The numeric error code is sent as text, e.g. code 3 becomes "3", with an empty
                // message.
                mLoadListener.onAdLoadError("" + i, "");
            }

            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdShown() {
                Logger.debug(TAG,"onAdShown");
                mImpressionListener.onSplashAdShow();
            }

            @Override
            public void onAdClicked() {
                Logger.debug(TAG,"onAdClick");
                mImpressionListener.onSplashAdClicked();
            }

            @Override
            public void onAdClosed() {
                Logger.debug(TAG,"onAdClosed");
                mImpressionListener.onSplashAdDismiss();
            }
        },mTotalTime);
        Logger.debug(TAG,"loadAd: " + width + "x" + height);
        splashAd.loadAd(width,height);
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        // The context must be an Activity; it is cast here and used both for the screen size and
        // for the UI thread.
        Activity activity = (Activity) context;
        int[] displaySize = DisplayHelper.getScreenSize(activity);
        // The pixel screen size is converted to dp, and these dp values are what load passes to
        // loadAd.
        int adWidth = DensityUtil.pxToDp(context, displaySize[0]);
        int adHeight = DensityUtil.pxToDp(context, displaySize[1]);
        // The unitid key must be present, since toString is called on its value directly.
        unitId = serverExtras.get("unitid").toString();
        Logger.debug(TAG, "load getADNNetworkSlotId: " + unitId + "," + adWidth + "x"+adHeight);

        // With an empty id, nothing is loaded and the load error callback fires.
        if (TextUtils.isEmpty(unitId)) {
            Logger.error(TAG, "广告位id不合法");
            mLoadListener.onAdLoadError("", "unitid is empty");
        } else {
            // The SplashAd is created and loaded on the UI thread; the load result arrives later
            // through its callbacks.
            activity.runOnUiThread(() -> {
                load(context, unitId, adWidth, adHeight);
            });
        }
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (null != splashAd){
            splashAd.show(viewGroup);
        }
    }
}
