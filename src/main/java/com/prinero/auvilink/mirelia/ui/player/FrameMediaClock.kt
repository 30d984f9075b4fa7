/*
 * A media clock for FFmpegVideoRenderer that pairs a StandaloneMediaClock, started and stopped
 * with the renderer, with the time of the last frame the renderer polled. getPositionUs returns
 * whichever of the two is larger.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.util.Log
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.MediaClock
import androidx.media3.exoplayer.StandaloneMediaClock

class FrameMediaClock : MediaClock {

    private val TAG = "MyFFmpegVideoRenderer"

    private var lastUpdateUs: Long = 0
    private var streamOffsetUs: Long = 0
    private val standaloneClock = StandaloneMediaClock(Clock.DEFAULT)

    /**
     * Defaults to 0, which the renderer uses when playback ends; lastUpdateUs keeps its value.
     */
    fun resetPosition(timeUs: Long = 0) {
        standaloneClock.resetPosition(timeUs)
    }

    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {
        standaloneClock.setPlaybackParameters(playbackParameters)
    }

    override fun getPlaybackParameters(): PlaybackParameters {
        return standaloneClock.playbackParameters
    }

    override fun getPositionUs(): Long {
        val localPositionUs =
            standaloneClock.positionUs
        Log.d(TAG, "getPositionUs: $lastUpdateUs--$localPositionUs")
        // With a last frame at 3_000_000 and a standalone clock at 2_400_000 this returns
        // 3_000_000, so the position never falls behind the newest polled frame.
        return lastUpdateUs.coerceAtLeast(
            localPositionUs
        )
    }

    fun start() {
        standaloneClock.start()
    }

    fun stop() {
        standaloneClock.stop()
    }

    fun update(timeUs: Long) {
        Log.d(TAG, "update: $lastUpdateUs")
        lastUpdateUs = timeUs
    }

    fun setStreamOffsetUs(streamOffsetUs: Long) {
        this.streamOffsetUs = streamOffsetUs
    }
}
