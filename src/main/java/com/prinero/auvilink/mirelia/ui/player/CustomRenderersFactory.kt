/*
 * Supplies ExoPlayer with the audio renderers of AudioOnlyRenderersFactory plus one custom video
 * renderer that is given the FrameSink. buildVideoRenderers chooses between an FFmpeg-based
 * renderer and a MediaCodec-based one and keeps the chosen renderer in a field. seekVideoTo later
 * forwards positions to that renderer, so it may only be called after the player has built its
 * renderers.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.content.Context
import android.os.Handler
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.prinero.auvilink.network.FrameSink
import com.prinero.util.LogHelper

/**
 * 自定义渲染工厂
 * 可以完全控制音视频渲染器的创建和配置
 */
@OptIn(UnstableApi::class)
class CustomRenderersFactory(
    context: Context,
    private val streamNotify: FrameSink,
    private val supportHard: Boolean
) : AudioOnlyRenderersFactory(context) {

    /**
     * Assigned only in buildVideoRenderers. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoRenderer: Renderer

    override fun buildAudioRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        audioSink: AudioSink,
        eventHandler: Handler,
        eventListener: AudioRendererEventListener,
        out: ArrayList<Renderer>
    ) {

        // Delegates unchanged, so the audio side is exactly what the parent factory builds.
        super.buildAudioRenderers(
            context,
            extensionRendererMode,
            mediaCodecSelector,
            enableDecoderFallback,
            audioSink,
            eventHandler,
            eventListener,
            out
        )
    }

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

        // ✅ 创建自定义视频渲染器
        videoRenderer = if (JjPlayer.useFfmpegRenderer()) {
            FFmpegVideoRenderer(streamNotify)
        } else {
            // When supportHard is false, CustomMediaCodecSelector replaces the player's selector.
            // The caller's handler and listener still receive the video events.
            CodecVideoRenderer(
                context,
                getCodecAdapterFactory(),
                if (supportHard) mediaCodecSelector else CustomMediaCodecSelector(),
                allowedVideoJoiningTimeMs,
                enableDecoderFallback,
                eventHandler,
                eventListener,
                50,
                streamNotify
            )
        }

        LogHelper.logDebug("CustomVideoProcessor", "CustomRenderersFactory buildVideoRenderers: ${videoRenderer.name}, supportHard: $supportHard")
        // Exactly one video renderer is added, so the player has no other video renderer to fall
        // back to.
        out.add(videoRenderer)
    }

    fun seekVideoTo(position: Long) {
        // Only renderers that implement PlaybackProgressListener receive the position. For any
        // other renderer the call does nothing.
        if (videoRenderer is PlaybackProgressListener) {
            (videoRenderer as PlaybackProgressListener).onProgress(position)
        }
    }

}
