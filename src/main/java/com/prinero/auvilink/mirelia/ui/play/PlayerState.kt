package com.prinero.auvilink.mirelia.ui.play

/**
 * State of the player area; IPCActivity shows the overlay that belongs to each.
 */
enum class PlayerState {
    Connecting, Playing, Offline, Disconnected, CmdFail, Loading, Idle, Paused, Suspended, Dormant, FileEnd
}
