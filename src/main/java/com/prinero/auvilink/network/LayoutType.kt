/*
 * Closed set of display arrangements: normal, column, or a single-pane signal view with a picture
 * index and play mode.
 */
package com.prinero.auvilink.network

import com.prinero.auvilink.mirelia.ui.play.PlayMode

sealed class LayoutType {
    data object Normal : LayoutType()

    data object Column : LayoutType()

    data class Signal(val pic: Int, val playType: PlayMode) : LayoutType()
}
