/*
 * Waits six seconds and then disconnects the device, which gives the login a fixed deadline.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.network.DeviceManager
import kotlinx.coroutines.delay

internal suspend fun TimeoutCoroutine(deviceId: String) {
    delay(6000)
    DeviceManager.getInstance().disconnectDevice(deviceId)
}
