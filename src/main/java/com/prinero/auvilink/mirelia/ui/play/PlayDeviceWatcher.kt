package com.prinero.auvilink.mirelia.ui.play

/**
 * The devices whose stream a play screen is showing.
 */
object PlayDeviceWatcher {
    private val watched = mutableSetOf<String>()

    fun startWatch(deviceId: String) {
        synchronized(watched) { watched.add(deviceId) }
    }

    fun stopWatch(deviceId: String) {
        synchronized(watched) { watched.remove(deviceId) }
    }
}
