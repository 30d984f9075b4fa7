/* Replacement for the PlayerBase video library, which no registry serves: plays through media3's ExoPlayer. */
package tv.danmaku.ijk.media.player.playerbase.event;

import android.os.Bundle;

/** Hands out the bundles that carry event and provider data. */
public final class BundlePool {
    private BundlePool() {
    }

    public static Bundle obtain() {
        return new Bundle();
    }
}
