/*
 * Adds a video renderer ahead of the standard ones. The class overrides only video-renderer
 * construction: it adds a MediaCodecVideoRenderer built with CustomMediaCodecSelector, then lets
 * the parent append its usual video renderers to the same list.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.content.Context
import android.os.Handler
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

@OptIn(UnstableApi::class)
class SoftRenderersFactory(context: Context) :
    DefaultRenderersFactory(context) {
    /**
     * The player tries renderers in list order, so the custom-selector renderer gets first chance
     * at each video format. Only the parent's renderers use the passed-in mediaCodecSelector. The
     * value 50 is the dropped-frame count at which eventListener is notified.
     */
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: @ExtensionRendererMode Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: java.util.ArrayList<Renderer>
    ) {
        // 向首位插入一个使用CustomMediaCodecSelector的视频渲染器，其后是使用默认MediaCodecSelector的渲染器。
        out.add(
            MediaCodecVideoRenderer(
                context,
                codecAdapterFactory,
                CustomMediaCodecSelector(),
                allowedVideoJoiningTimeMs,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                50
            )
        )
        // This call must come after the add above, because calling it first would put the parent's
        // renderers ahead of the custom one.
        super.buildVideoRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            eventHandler,
            eventListener,
            allowedVideoJoiningTimeMs,
            out
        )
    }
}
