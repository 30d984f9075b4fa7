/*
 * Show and hide events for Port and Land; the show events carry showGunBall.
 */
package com.prinero.auvilink.mirelia.ui.play

sealed class PlayEvent {
    data class ShowPort(val showGunBall: Boolean) : PlayEvent()
    data object HidePort : PlayEvent()

    data class ShowLand(val showGunBall: Boolean) : PlayEvent()
    data class HideLand(val eventSource: Int) : PlayEvent()
}
