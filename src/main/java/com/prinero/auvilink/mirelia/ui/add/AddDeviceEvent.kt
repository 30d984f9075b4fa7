/*
 * Sealed event type; its Device case carries a device's id and name.
 */
package com.prinero.auvilink.mirelia.ui.add

sealed class AddDeviceEvent {
    data class Device(val deviceId: String, val deviceName: String) : AddDeviceEvent()
}
