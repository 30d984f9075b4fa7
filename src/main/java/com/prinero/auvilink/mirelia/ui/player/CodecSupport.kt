/*
 * Reports whether a Media3 decoder runs in software. It uses the platform's own flag where one
 * exists and falls back to a check on the name prefix.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.os.Build
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo

@OptIn(UnstableApi::class)
object CodecSupport {
    fun isSoftwareCodec(codecInfo: MediaCodecInfo): Boolean {
        return isSoftwareCodecByName(codecInfo)
    }

    private fun isSoftwareCodecByName(codecInfo: MediaCodecInfo): Boolean {
        // From API 29 the software-only flag is read directly. Older devices instead match the
        // OMX.google and c2.android name prefixes.
        return if (Build.VERSION.SDK_INT >= 29) {
            codecInfo.softwareOnly
        } else {
            codecInfo.name.startsWith("OMX.google") ||
                    codecInfo.name.startsWith("c2.android")
        }
    }
}
