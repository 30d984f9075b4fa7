/*
 * Disconnects the device with the given ID through DeviceManager.
 */
package com.prinero.auvilink.mirelia.ui.add

import com.prinero.auvilink.network.DeviceManager

internal suspend fun CancelConnectCoroutine(deviceId: String) {
    DeviceManager.getInstance().disconnectDevice(deviceId)
}
