/*
 * Logs player events for diagnosis without affecting playback. State changes, play and pause, item
 * switches and speed changes go to Log.d. Errors go through LogHelper, with extra detail chosen by
 * the type of the underlying cause.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.prinero.util.LogHelper

class PlayerListener : Player.Listener {
    private val TAG = "PlayerListener"

    /**
     * Only the four Player states are matched, and any other value is skipped without a log line.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> Log.d(TAG, "状态: IDLE")
            Player.STATE_BUFFERING -> Log.d(TAG, "状态: BUFFERING")
            Player.STATE_READY -> Log.d(TAG, "状态: READY")
            Player.STATE_ENDED -> Log.d(TAG, "状态: ENDED")
        }
    }

    /**
     * The fields common to every PlaybackException are logged first, then the cause-specific
     * detail.
     */
    override fun onPlayerError(error: PlaybackException) {
        LogHelper.logError(TAG, "=== 播放错误 ===")
        LogHelper.logError(TAG, "错误代码: ${error.errorCode}")
        LogHelper.logError(TAG, "错误名称: ${error.errorCodeName}")
        LogHelper.logError(TAG, "错误消息: ${error.message}")
        LogHelper.logError(TAG,"时间戳: ${error.timestampMs}")

        val cause = error.cause
        // HTTP failures add their type, and a bad response code also adds its status, message and
        // headers. Decoder setup failures add the codec name, MIME type and whether a secure
        // decoder was required.
        when (cause) {
            is HttpDataSource.HttpDataSourceException -> {
                LogHelper.logError(TAG, "HTTP 错误类型: ${cause.type}")
                if (cause is HttpDataSource.InvalidResponseCodeException) {
                    LogHelper.logError(TAG, "HTTP 状态码: ${cause.responseCode}")
                    LogHelper.logError(TAG, "HTTP 消息: ${cause.responseMessage}")
                    LogHelper.logError(TAG, "响应头: ${cause.headerFields}")
                }
            }
            is MediaCodecRenderer.DecoderInitializationException -> {
                // codecInfo is null when no suitable decoder was found, hence the safe call.
                LogHelper.logError(TAG, "解码器名称: ${cause.codecInfo?.name}")
                LogHelper.logError(TAG, "MIME 类型: ${cause.mimeType}")
                LogHelper.logError(TAG, "是否安全解码器: ${cause.secureDecoderRequired}")
            }
            else -> {
                // Every other cause, including a null cause, ends up here and is handed to
                // LogHelper together with its message.
                LogHelper.logErrorWithThrowable(TAG, "原始错误: ${cause?.message}", cause)
            }
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        Log.d(TAG, "正在播放: $isPlaying")
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        // mediaId prints as null when there is no current item. The reason is logged as the raw
        // Player transition constant.
        Log.d(TAG, "媒体切换: ${mediaItem?.mediaId}, 原因: $reason")
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        Log.d(TAG, "播放速度: ${playbackParameters.speed}")
    }

}
