package com.prinero.auvilink.mirelia.ui.play

/**
 * State of the bottom bar: live (TB), playback of a reachable device (TI), playback alone with the
 * live buttons hidden (TF), or the function list (LOCAL).
 */
enum class StreamMode {
    PTZ_MODE_TB, PTZ_MODE_TI, PTZ_MODE_TF, PTZ_MODE_LOCAL
}
