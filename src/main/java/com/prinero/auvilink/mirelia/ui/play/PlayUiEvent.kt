package com.prinero.auvilink.mirelia.ui.play

/**
 * One-off actions from the play screen. open carries the on or off target.
 */
sealed class PlayUiEvent {
    data object Exit : PlayUiEvent()
    data object GoCloud : PlayUiEvent()
    data object Shot : PlayUiEvent()
    data class SpeakerSwitch(val open: Boolean) : PlayUiEvent()
    data class RecordVoice(val open: Boolean) : PlayUiEvent()
}
