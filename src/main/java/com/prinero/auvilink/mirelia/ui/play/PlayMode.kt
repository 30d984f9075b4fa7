package com.prinero.auvilink.mirelia.ui.play

/**
 * What the play screen shows: the live stream, the SD card's recordings (history) or the cloud's.
 * NONE is the step between history and cloud while the other source loads.
 */
enum class PlayMode {
    LIVE, HISTORY, CLOUD, NONE
}
