package com.prinero.auvilink.mirelia.ui.play

/**
 * The control panel under the player: live controls, the SD card or cloud recordings, or the
 * function list.
 */
enum class PlaybackSource {
    LiveState, CardPlayback, CloudPlayback, FunctionState
}
