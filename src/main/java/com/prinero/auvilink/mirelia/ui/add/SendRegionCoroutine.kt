/*
 * Sends the region buffer as command 2319 five times, 300 ms apart, so one run takes about 1.5 s.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.network.CommandBuffer
import com.prinero.auvilink.network.DeviceManager
import kotlinx.coroutines.delay

internal suspend fun SendRegionCoroutine(deviceId: String, bufferOut: CommandBuffer) {
    for (i in 0 until 5) {
        DeviceManager.getInstance().sendCommand(deviceId, 2319, 100, bufferOut.buffer, bufferOut.size)
        delay(300)
    }
}
