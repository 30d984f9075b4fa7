/*
 * Sends the encoded credential buffer as command 2014 three times, waiting 300 ms after each send.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.network.CommandBuffer
import com.prinero.auvilink.network.DeviceManager
import kotlinx.coroutines.delay

internal suspend fun SendAuthCoroutine(deviceId: String, bufferOut: CommandBuffer) {
    for (i in 0 until 3) {
        DeviceManager.getInstance().sendCommand(deviceId, 2014, 100, bufferOut.buffer, bufferOut.size)
        delay(300)
    }
}
