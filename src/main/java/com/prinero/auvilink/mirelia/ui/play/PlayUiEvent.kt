/*
 * Closed set of one-shot actions for the play screen, two of which carry an on/off flag.
 */
package com.prinero.auvilink.mirelia.ui.play

sealed class PlayUiEvent {
    data object ExitEvent : PlayUiEvent()
    data object GoCloudEvent : PlayUiEvent()
    data object ShotEvent : PlayUiEvent()
    data class SpeakerSwitchEvent(val open: Boolean) : PlayUiEvent()
    data class RecordVoiceEvent(val open: Boolean) : PlayUiEvent()
    data object Refresh : PlayUiEvent()
}
