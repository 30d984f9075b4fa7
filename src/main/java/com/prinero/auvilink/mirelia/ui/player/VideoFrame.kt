/*
 * Carries one video frame's width, height, raw byte data and timestamp in timeUs.
 */
package com.prinero.auvilink.mirelia.ui.player

data class VideoFrame(
    val width: Int,
    val height: Int,
    val data: ByteArray,
    val timeUs: Long,
)
