/*
 * Holds the play panel's layout as one of three variants, each carrying a PlaybackSource control
 * area; update returns a copy with the new source and keeps the same variant.
 */
package com.prinero.auvilink.mirelia.ui.play

sealed interface PanelState {

    fun update(state: PlaybackSource): PanelState

    val controlArea: PlaybackSource

    data class Normal(
        override val controlArea: PlaybackSource,
    ) : PanelState {
        override fun update(state: PlaybackSource): PanelState {
            return copy(controlArea = state)
        }
    }

    data class Full(
        override val controlArea: PlaybackSource,
    ) : PanelState {
        override fun update(state: PlaybackSource): PanelState {
            return copy(controlArea = state)
        }
    }

    data class Column(
        override val controlArea: PlaybackSource,
        val showUnfold: Boolean = false,
        val showFold: Boolean = false,
        val showPtz: Boolean = false
    ) : PanelState {
        /**
         * The copy keeps showUnfold, showFold and showPtz, so only the control area changes.
         */
        override fun update(state: PlaybackSource): PanelState {
            return copy(controlArea = state)
        }
    }
}
