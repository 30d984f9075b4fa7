/*
 * Builds the default renderer set with decoder fallback turned on when the factory is created.
 */
package com.prinero.auvilink.mirelia.ui.player

import android.content.Context

import androidx.media3.exoplayer.DefaultRenderersFactory

open class AudioOnlyRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
    init {
        setEnableDecoderFallback(true)
    }
}
