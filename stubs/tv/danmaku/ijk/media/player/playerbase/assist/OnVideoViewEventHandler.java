/* Replacement for the PlayerBase video library, which no registry serves: plays through media3's ExoPlayer. */
package tv.danmaku.ijk.media.player.playerbase.assist;

import android.os.Bundle;

import tv.danmaku.ijk.media.player.playerbase.widget.BaseVideoView;

/** Receives the video view's events; the app overrides onAssistHandle to act on them. */
public class OnVideoViewEventHandler {
    /** The player failed; the bundle holds the error text under "error". */
    public static final int EVENT_ERROR = -106;

    public void onAssistHandle(BaseVideoView host, int eventCode, Bundle bundle) {
    }
}
