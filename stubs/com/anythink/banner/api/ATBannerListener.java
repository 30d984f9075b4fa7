/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.banner.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError error);

    void onBannerClicked(ATAdInfo info);

    void onBannerShow(ATAdInfo info);

    void onBannerClose(ATAdInfo info);

    void onBannerAutoRefreshed(ATAdInfo info);

    void onBannerAutoRefreshFail(AdError error);
}
