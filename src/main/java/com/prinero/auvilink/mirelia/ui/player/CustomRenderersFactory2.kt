/*
 * Builds the video renderer list with a MediaCodec renderer placed first that only ever sees the
 * decoders kept by CustomMediaCodecSelector. It then passes the same arguments to the parent
 * factory, so anything the parent appends comes after it. The selector passed in is ignored for
 * the added renderer and reaches only the parent.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.content.Context
import android.os.Handler
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.prinero.util.LogHelper

class CustomRenderersFactory2(context: Context) : AudioOnlyRenderersFactory(context) {


    //视频渲染器
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>
    ) {
        // The trailing 50 is the most frames the renderer drops between dropped-frame reports to
        // eventListener; extensionRendererMode plays no part in building this renderer.
        out.add(
            MediaCodecVideoRenderer(
                context,
                getCodecAdapterFactory(),
                CustomMediaCodecSelector(),
                allowedVideoJoiningTimeMs,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                50
            )
        )
        LogHelper.logDebug(
            "CustomVideoProcessor",
            "SoftRenderersFactory buildVideoRenderers:"
        )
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
