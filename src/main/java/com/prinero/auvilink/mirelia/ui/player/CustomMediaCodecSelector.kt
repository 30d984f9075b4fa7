/*
 * Restricts decoder lookup to software codecs: it queries MediaCodecUtil as usual and keeps, in
 * the same order, only the entries CodecSupport.isSoftwareCodec accepts.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.util.Log
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil

class CustomMediaCodecSelector : MediaCodecSelector {

    @Throws(MediaCodecUtil.DecoderQueryException::class)
    override fun getDecoderInfos( mimeType: String, requiresSecureDecoder: Boolean, requiresTunnelingDecoder: Boolean): List<MediaCodecInfo> {
        Log.d(
            "CustomVideoProcessor",
            "getDecoderInfos: $mimeType"
        )
        // An empty result means no decoder passed the filter, and the renderer is offered none for
        // this type.
        return MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder).filter {
            return@filter CodecSupport.isSoftwareCodec(it)
        }
    }
}
