/* Stand-in for the AnyThink (TopOn) ad SDK, which no registry serves: it loads no ad. */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.BaseAd;

/** A native ad that an adapter hands to the SDK; the SDK's own event handling is absent here. */
public abstract class CustomNativeAd extends BaseAd {
    public void notifyAdClicked() {
    }

    public void notifyAdImpression() {
    }

    public void notifyAdDislikeClick() {
    }

    public void destroy() {
    }
}
