/*
 * One video frame with its timestamp, index, size and raw bytes.
 */
package com.prinero.auvilink.mirelia.ui.play.call

internal data class VideoFrame(
    val timestamp: Long,
    val frameIndex: Int,
    val width: Int,
    val height: Int,
    val data: ByteArray
)
